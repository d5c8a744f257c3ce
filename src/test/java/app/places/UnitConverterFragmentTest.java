/*
 * Opens the unit converter page, checks its six tabs, and on the temperature and length tabs types
 * values and reads the converted rows. openTab() selects a tab, idles, and fetches that tab's
 * fragment view by the tag built from the pager id and the position. type(), row() and value() all
 * read the tab field, so a test sets it from openTab() before using them.
 */
package app.places;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hr.calbelix.dubrovnikapp.Pages;
import hr.calbelix.dubrovnikapp.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UnitConverterFragmentTest {

    private UnitConverterFragment page;
    private View tab;

    /** Selects the tab and returns its page's view. */
    private View openTab(int position) {
        TabLayout tabs = page.getView().findViewById(R.id.tabs);
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag gives null if the pager has not created the page yet, and getView()
        // then throws.
        return page.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    private void type(String text) {
        ((EditText) tab.findViewById(R.id.value)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        return ((RecyclerView) tab.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position);
    }

    private String value(int position) {
        return ((TextView) row(position).itemView.findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void convertsTemperatureAndLength() {
        page = Pages.open(R.id.nav_unit_converter, UnitConverterFragment.class);
        TabLayout tabs = page.requireView().findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        assertEquals("Temperature", tabs.getTabAt(5).getText().toString());

        // Celsius is the first unit and the default source; then Fahrenheit, Kelvin
        tab = openTab(5);
        type("100");
        // 100 × 9 / 5 + 32 = 212 °F and 100 + 273.15 = 373.15 K; whole results show no decimal
        // part.
        assertEquals("212", value(1));
        assertEquals("373.15", value(2));

        // length: mm, cm, m, km...; choosing km makes it the source
        tab = openTab(2);
        // Position 3 is km; clicking it makes km the source unit.
        row(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kilometre (km)", ((TextView) tab.findViewById(R.id.value_label)).getText().toString());
        type("1");
        // 1 km is 1,000 m at position 2 and 1,000,000 mm at position 0, with comma grouping.
        assertEquals("1,000", value(2));
        assertEquals("1,000,000", value(0));
    }
}
