/*
 * Fetches current weather and then the forecast for a city through two chained ApiConfig requests,
 * and hands both to a ForecastCallback once the second succeeds. The forecast list is cut into
 * consecutive blocks of eight entries. Each block is condensed into one WeatherItem per day by
 * combining its numeric fields. Any request or parsing failure ends in onResult(null, null).
 */
package app.weather;

import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiConfig;

public class WeatherService {
    private static final String TAG = "c";

    /** Fetches current weather, then the forecast grouped into days, and reports both to the callback */
    public void fetchWeather(String city, final ForecastCallback callback) {
        // The forecast request starts only after this one succeeds, and the current-weather JSON
        // is carried along so both are parsed together.
        ApiConfig.fetchWeather(city, new ApiCallback("Get Weather Info ERROR", TAG) {
            @Override
            public void onSuccess(JSONObject json) {
                fetchForecast(city, callback, json);
            }

            @Override
            public void onError(String message) {
                callback.onResult(null, null);
            }
        });
    }

    private void fetchForecast(String city, final ForecastCallback callback, JSONObject weatherJson) {
        ApiConfig.fetchForecast(city, new ApiCallback("Get Forecast Info ERROR", TAG) {
            @Override
            public void onSuccess(JSONObject forecastJson) {
                deliverForecast(callback, weatherJson, forecastJson);
            }
            @Override
            public void onError(String errorMessage) {
                callback.onResult(null, null);
            }
        });
    }

    /**
     * Parsing happens only once both responses have arrived. Any exception, such as one from a
     * missing object or array, is printed and reported as null, null. Because onResult runs inside
     * the try, an exception thrown by the callback itself also leads to a second call with nulls.
     */
    private void deliverForecast(ForecastCallback callback, JSONObject weatherJson, JSONObject forecastJson) {
        try {
            WeatherItem current = parseWeather(weatherJson);
            ArrayList<WeatherItem> daily = parseForecastList(forecastJson);
            callback.onResult(current, daily);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(null, null);
        }
    }

    /* Core aggregation and parsing logic */

    private ArrayList<WeatherItem> parseForecastList(JSONObject forecastJson) {
        ArrayList<WeatherItem> daily = new ArrayList<>();
        JSONArray list = forecastJson.optJSONArray("list");
        // Eight entries make one day, so 40 entries give 5 days and 38 give 4, with the trailing 6
        // dropped. A missing list makes optJSONArray return null, and the resulting exception is
        // caught by deliverForecast.
        final int entriesPerDay = 8;
        int days = list.length() / entriesPerDay;
        for (int d = 0; d < days; d++) {
            int start = d * entriesPerDay;
            int end = start + entriesPerDay; // end - index exclusive
            WeatherItem agg = aggregateDay(start, end, list);
            daily.add(agg);
        }
        return daily;
    }

    /**
     * Expects endIdxExclusive to be startIdx + 8, so that startIdx + 7 is the block's last entry.
     * A null entry at any index throws inside parseWeather.
     */
    private WeatherItem aggregateDay(int startIdx, int endIdxExclusive, JSONArray list) {
        List<Double> temps = new ArrayList<>();
        List<Double> tmin  = new ArrayList<>();
        List<Double> tmax  = new ArrayList<>();
        List<Double> pres  = new ArrayList<>();
        List<Double> hum   = new ArrayList<>();
        List<Integer> vis  = new ArrayList<>();
        List<Double> wspd  = new ArrayList<>();
        List<Double> wdeg  = new ArrayList<>();

        // Time, condition, icon, sun times and name come from the entry at startIdx + 7
        WeatherItem noon = parseWeather(list.optJSONObject(startIdx + 7));

        for (int i = startIdx; i < endIdxExclusive; i++) {
            JSONObject o = list.optJSONObject(i);
            WeatherItem wi = parseWeather(o);
            temps.add(wi.temp);
            tmin.add(wi.tempMin);
            tmax.add(wi.tempMax);
            hum.add(wi.humidity);
            pres.add(wi.pressure);
            vis.add(wi.visibility);
            wspd.add(wi.windSpeed);
            wdeg.add(wi.windDeg);
        }
        // Numeric fields are arithmetic means over the block, except tempMin and tempMax, which
        // are the lowest minimum and the highest maximum (minima 14, 12 and 15 give 12), and the
        // wind direction, which is the mean compass direction.
        return new WeatherItem(
                noon.timestamp,
                noon.condition,
                noon.description,
                noon.iconRes,
                average(temps),
                average(pres),
                average(hum),
                Collections.min(tmin),
                Collections.max(tmax),
                averageInt(vis),
                average(wspd),
                averageDegrees(wdeg),
                noon.sunrise,
                noon.sunset,
                noon.cityName);
    }

    /**
     * Missing numbers default to 0, the icon to "01d" and the name to the empty string. A missing
     * weather array or main, wind or sys object throws a NullPointerException. dt arrives in
     * seconds and is scaled to milliseconds, so dt 60 becomes 60000.
     */
    private WeatherItem parseWeather(JSONObject wJson) {
        JSONObject weather = wJson.optJSONArray("weather").optJSONObject(0);
        JSONObject main = wJson.optJSONObject("main");
        JSONObject wind = wJson.optJSONObject("wind");
        JSONObject sys =  wJson.optJSONObject("sys");
        long dt = wJson.optLong("dt") * 1000L;
        String icon = weather.optString("icon", "01d");

        WeatherItem item = new WeatherItem(dt, weather.optString("main"), weather.optString("description"), iconToResource(icon),
                main.optDouble("temp", 0.0), main.optDouble("pressure", 0.0), main.optDouble("humidity", 0.0), main.optDouble("temp_min", 0.0), main.optDouble("temp_max", 0.0),
                wJson.optInt("visibility", 0), wind.optDouble("speed", 0.0), wind.optDouble("deg", 0.0),
                sys.optLong("sunrise", 0L), sys.optLong("sunset", 0L), wJson.optString("name", ""));
        return item;
    }

    /**
     * Any code not listed, including an empty one, falls back to the 01d drawable.
     */
    private int iconToResource(String icon) {
        switch (icon) {
            case "01d": return R.drawable.ic_weather_01d;
            case "01n": return R.drawable.ic_weather_01n;
            case "02d": return R.drawable.ic_weather_02d;
            case "02n": return R.drawable.ic_weather_02n;
            case "03d": return R.drawable.ic_weather_03d;
            case "03n": return R.drawable.ic_weather_03n;
            case "04d": return R.drawable.ic_weather_04d;
            case "04n": return R.drawable.ic_weather_04n;
            case "09d": return R.drawable.ic_weather_09d;
            case "09n": return R.drawable.ic_weather_09n;
            case "10d": return R.drawable.ic_weather_10d;
            case "10n": return R.drawable.ic_weather_09n;
            case "11d": return R.drawable.ic_weather_11d;
            case "11n": return R.drawable.ic_weather_11n;
            case "13d": return R.drawable.ic_weather_13d;
            case "13n": return R.drawable.ic_weather_13d;
            case "50d": return R.drawable.ic_weather_50d;
            case "50n": return R.drawable.ic_weather_50n;
            default:
                return R.drawable.ic_weather_01d;
        }
    }

    /**
     * An empty or null list averages to 0 instead of dividing by zero.
     */
    private double average(List<Double> vals) {
        if (vals == null || vals.isEmpty()) return 0;
        double s=0; for(double v:vals) s+=v; return s/vals.size();
    }

    /**
     * The mean direction of compass degrees, through their unit vectors, so 350 and 10 give 0.
     */
    private double averageDegrees(List<Double> vals) {
        double x = 0, y = 0;
        for (double v : vals) { x += Math.cos(Math.toRadians(v)); y += Math.sin(Math.toRadians(v)); }
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * Sums and divides as ints, so the result truncates: 10000 and 9999 give 19999 / 2 = 9999.
     */
    private int averageInt(List<Integer> vals) {
        if (vals == null || vals.isEmpty()) return 0;
        int s=0; for(int v:vals) s+=v; return s/vals.size();
    }
}
