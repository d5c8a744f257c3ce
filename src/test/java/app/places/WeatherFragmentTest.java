/*
 * Opens the weather page, waits for its list to get an adapter, and checks the rows, the first
 * row's labels and the empty view. The second test points the api.host system property at an error
 * path first, so the adapter comes back with no rows and the empty view shows. The h2000dp
 * qualifier gives room for all six rows to be laid out for findViewHolderForAdapterPosition.
 */
package app.places;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandIn;
import hr.calbelix.dubrovnikapp.Pages;
import hr.calbelix.dubrovnikapp.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WeatherFragmentTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private View host;
    private RecyclerView list;

    private void open() throws InterruptedException {
        host = Pages.open(R.id.nav_weather, WeatherFragment.class).requireView();
        list = host.findViewById(R.id.recycler_view);
        // The loop stops once an adapter is attached, not once it has rows, and the asserts read
        // the count at once, so both tests expect the adapter to carry its final rows when it is
        // set.
        for (int i = 0; i < 400 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private String text(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodayAndFiveDays() throws Exception {
        open();
        // Six rows: today plus five days.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Today", text(0, R.id.date));
        assertEquals("14°", text(0, R.id.temperature));
        assertEquals(View.GONE, host.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aServerErrorLeavesTheEmptyView() throws Exception {
        // every request then goes to a path the server answers with an error
        System.setProperty("api.host", standIn.server.url() + "/missing");
        open();
        // An adapter is still attached, but it holds no rows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty_view).getVisibility());
    }
}
