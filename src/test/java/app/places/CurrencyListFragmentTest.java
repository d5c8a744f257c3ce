/*
 * Opens the currency page, waits for its rate rows, types amounts and checks the formatted
 * conversion in each row. It then makes a clicked row the new base and checks that a recreated
 * view lists the rates again. start() clears CurrencyRepository's static instance through
 * reflection, so no state from an earlier test carries over. The h2000dp qualifier gives a screen
 * tall enough that rows down to position 13 are laid out, which findViewHolderForAdapterPosition
 * needs in order to find them.
 */
package app.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.currency.CurrencyRepository;
import backend.StandIn;
import hr.calbelix.dubrovnikapp.Pages;
import hr.calbelix.dubrovnikapp.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CurrencyListFragmentTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private RecyclerView list;
    private EditText amount;

    @Before
    public void start() throws Exception {
        // Sets the private static field named instance to null; if that field is renamed,
        // getDeclaredField throws and every test fails in setup.
        Field instance = CurrencyRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Text of the row's amount, e.g. "13.2716 EUR"; rows are ordered by currency symbol. */
    private String row(int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.value)).getText().toString();
    }

    /**
     * Advances the main looper clock by 400 ms rather than just idling, so tasks posted with a
     * delay of up to that long run before rows are read.
     */
    private void type(String text) {
        amount.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void showRates(View host) throws InterruptedException {
        list = host.findViewById(R.id.recycler_view);
        amount = host.findViewById(R.id.value);
        // Waits up to 400 rounds of 50 ms, about 20 seconds, until an adapter with rows is
        // attached.
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the stand-in's 13 rates and HRK: AUD CAD CHF CZK DKK EUR GBP HRK HUF JPY NOK PLN SEK USD
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void fetchesTheRatesThenConvertsFromTheChosenBase() throws Exception {
        CurrencyListFragment page = Pages.open(R.id.nav_currency_list, CurrencyListFragment.class);
        View host = page.requireView();
        showRates(host);

        // With HRK as base, 100 HRK giving 13.2716 EUR and 13.8865 USD means 0.132716 EUR and
        // 0.138865 USD per kuna; the HUF row shows comma grouping and four decimals.
        type("100");
        assertEquals("13.2716 EUR", row(5));
        assertEquals("100 HRK", row(7));
        assertEquals("5,392.8096 HUF", row(8));
        assertEquals("13.8865 USD", row(13));

        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Euro", ((TextView) host.findViewById(R.id.value_label)).getText().toString());
        // With EUR as base: 100 / 0.132716 ≈ 753.4912 HRK and 100 × 0.138865 / 0.132716 ≈ 104.6336
        // USD, the same rates seen from the other side.
        assertEquals("100 EUR", row(5));
        assertEquals("753.4912 HRK", row(7));
        assertEquals("104.6336 USD", row(13));

        // A lone "." counts as zero, so every row shows 0.
        type(".");
        assertEquals("0 EUR", row(5));
        assertEquals("0 USD", row(13));

        // a view made again, as when the page comes back from the back stack, lists the rates too
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        showRates(page.requireView());
    }
}
