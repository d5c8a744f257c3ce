/*
 * Holds one weather reading, either a single API entry or a day aggregated from several, with
 * public fields set by the constructor. The constructor also turns windDeg into a localized
 * compass name through the application context, so that context must be available whenever an item
 * is created.
 */
package app.weather;


import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;

/**
 * Weather info with a derived wind direction
 * */

public class WeatherItem {

    // Raw data
    public long   timestamp;   // dt * 1000
    public String condition;   // main
    public String description; // description
    public int    iconRes;     // drawable id

    /**
     * For an aggregated day, temp, pressure and humidity are means over the day's entries, while
     * tempMin and tempMax are the lowest minimum and the highest maximum.
     */
    public double temp;
    public double pressure;
    public double humidity;
    public double tempMin, tempMax;

    public int    visibility;
    public double windSpeed;
    public double windDeg;     // degrees

    /**
     * Copied from the entry's sys object as given, without the times-1000 scaling applied to
     * timestamp.
     */
    public long   sunrise;     // sys.sunrise
    public long   sunset;      // sys.sunset
    public String cityName;    // name

    // Derived
    public String windDirection; // localized compass direction from windDeg

    /**
     * windDirection is derived only here, so assigning windDeg afterwards leaves it stale.
     */
    public WeatherItem(long timestamp, String condition, String description, int iconRes,
                       double temp, double pressure, double humidity, double tempMin, double tempMax,
                       int visibility, double windSpeed, double windDeg,
                       long sunrise, long sunset, String cityName) {
        this.timestamp   = timestamp;
        this.condition   = condition;
        this.description = description;
        this.iconRes     = iconRes;

        this.temp        = temp;
        this.pressure    = pressure;
        this.humidity    = humidity;
        this.tempMin     = tempMin;
        this.tempMax     = tempMax;

        this.visibility  = visibility;
        this.windSpeed   = windSpeed;
        this.windDeg     = windDeg;

        this.sunrise     = sunrise;
        this.sunset      = sunset;

        this.cityName    = cityName;

        this.windDirection = windDirectionFor(windDeg);
    }

    /**
     * Splits the circle into eight 45-degree sectors centred on the compass points, with the lower
     * bound inclusive: 22.5 gives northeast and 350 gives north. Values of 360 or more and all
     * negatives also fall into north. Only NaN fails every test and returns the empty string.
     */
    private String windDirectionFor(double deg) {
        if (deg >= 337.5 || deg < 22.5)   return AppInit.getAppContext().getString(R.string.north);
        if (deg >= 22.5  && deg < 67.5)   return AppInit.getAppContext().getString(R.string.northeast);
        if (deg >= 67.5  && deg < 112.5)  return AppInit.getAppContext().getString(R.string.east);
        if (deg >= 112.5 && deg < 157.5)  return AppInit.getAppContext().getString(R.string.southeast);
        if (deg >= 157.5 && deg < 202.5)  return AppInit.getAppContext().getString(R.string.south);
        if (deg >= 202.5 && deg < 247.5)  return AppInit.getAppContext().getString(R.string.southwest);
        if (deg >= 247.5 && deg < 292.5)  return AppInit.getAppContext().getString(R.string.west);
        if (deg >= 292.5 && deg < 337.5)  return AppInit.getAppContext().getString(R.string.northwest);
        return "";
    }

    // Converts the fields to strings; the results are discarded.
    public void dump() {
        String.valueOf(timestamp);
        String.valueOf(iconRes);
        String.valueOf(temp);
        String.valueOf(pressure);
        String.valueOf(humidity);
        String.valueOf(tempMin);
        String.valueOf(tempMax);
        String.valueOf(visibility);
        String.valueOf(windSpeed);
        String.valueOf(windDeg);
        String.valueOf(sunrise);
        String.valueOf(sunset);
    }
}
