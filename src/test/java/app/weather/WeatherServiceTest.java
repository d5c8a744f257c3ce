/*
 * Calls WeatherService.fetchWeather and blocks on a CountDownLatch until the callback stores the
 * current weather and the forecast in fields. It checks the parsed values for a known city and
 * that an unknown city yields null for both. The callback has to run even on failure, or await
 * times out.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandIn;
import hr.calbelix.dubrovnikapp.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private WeatherItem current;
    private ArrayList<WeatherItem> days;

    private void fetch(String city) throws InterruptedException {
        // One count, released by the callback; await returns false after 20 seconds without it,
        // which fails the assertTrue. The latch also makes the fields written in the callback
        // visible to the test thread after await.
        CountDownLatch done = new CountDownLatch(1);
        new WeatherService().fetchWeather(city, (current, forecast) -> {
            this.current = current;
            days = forecast;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void parsesTheCurrentWeatherAndFiveDays() throws Exception {
        fetch("Dubrovnik");
        assertEquals(14.2, current.temp, 0.001);
        assertEquals("SE", current.windDirection);
        assertEquals(R.drawable.ic_weather_01d, current.iconRes);
        // Five daily entries, each built from eight readings, as the next check shows.
        assertEquals(5, days.size());
        // a day is the lowest minimum and the highest maximum of its eight entries
        assertEquals(7.5, days.get(0).tempMin, 0.001);
        assertEquals(14.3, days.get(0).tempMax, 0.001);
        // The days come in ascending timestamp order.
        assertTrue(days.get(1).timestamp > days.get(0).timestamp);
        // a day's winds from 340 to 15 degrees blow from the north
        assertEquals("N", days.get(3).windDirection);
    }

    @Test
    public void anUnknownCityGivesNothing() throws Exception {
        fetch("Atlantis");
        // Both nulls mean the callback ran with nothing rather than being skipped, since the latch
        // did count down.
        assertNull(current);
        assertNull(days);
    }
}
