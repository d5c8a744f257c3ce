package hr.calbelix.dubrovnikapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.robolectric.Robolectric;

import app.list.MenuListAdapter;

/** Opens pages the way a user does: MainActivity started, a drawer item clicked. */
public final class Pages {

    /** Starts MainActivity, lets its first page open, then opens the page of navId. */
    public static MainActivity open(int navId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        click(activity, navId);
        return activity;
    }

    /** Clicks the drawer item of navId and lets the deferred page switch run. */
    public static void click(MainActivity activity, int navId) {
        RecyclerView menu = activity.findViewById(R.id.menu_recycler);
        MenuListAdapter adapter = (MenuListAdapter) menu.getAdapter();
        String title = activity.getString(adapter.findItem(navId).title);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            menu.scrollToPosition(i);
            idle(20);
            RecyclerView.ViewHolder holder = menu.findViewHolderForAdapterPosition(i);
            if (title.contentEquals(((TextView) holder.itemView.findViewById(R.id.title)).getText())) {
                holder.itemView.performClick();
                idle(400);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
