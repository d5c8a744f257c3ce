/*
 * Checks that CurrencyRepository.fetchRates stores rates in the currency table and then posts
 * event 2 on the EventBus. The table is read back through a new CurrencyDatabase on the same
 * application.
 */
package app.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.EventBus;
import backend.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CurrencyRepositoryTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void startServer() throws Exception {
        // the repository is an app-wide singleton: start from this test's application
        Field instance = CurrencyRepository.class.getDeclaredField("instance");
        // The field is private and static, so it is made accessible and then set with a null
        // target.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void storesTheRatesAndPostsEventTwo() throws Exception {
        CountDownLatch stored = new CountDownLatch(1);
        // The latch is released by event 2, so the queries below run only after the store has
        // finished.
        EventBus.getInstance().addListener((what, data) -> stored.countDown(), 2);
        CurrencyRepository.getInstance().fetchRates();
        assertTrue(stored.await(20, TimeUnit.SECONDS));

        SQLiteDatabase db = new CurrencyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Each row is looked up by its _id; 14 rows are expected in all, with HRK at 999 among
        // them.
        Cursor aud = db.rawQuery("select valuta, jedinica, srednji_tecaj from currency where _id = ?", new String[]{"36"});
        assertTrue(aud.moveToFirst());
        assertEquals("AUD", aud.getString(0));
        assertEquals(4.912345, aud.getDouble(2), 1e-9);
        Cursor hrk = db.rawQuery("select valuta, srednji_tecaj from currency where _id = ?", new String[]{"999"});
        assertTrue(hrk.moveToFirst());
        assertEquals("HRK", hrk.getString(0));
        assertEquals(1.0, hrk.getDouble(1), 0);
        Cursor all = db.rawQuery("select count(*) from currency", null);
        all.moveToFirst();
        assertEquals(14, all.getInt(0));
    }
}
