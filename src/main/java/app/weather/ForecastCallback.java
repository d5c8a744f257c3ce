/*
 * Gets current weather and the daily forecast; both are null on any failure.
 */
package app.weather;

import java.util.ArrayList;

public interface ForecastCallback {
    void onResult(WeatherItem current, ArrayList<WeatherItem> forecast);
}
