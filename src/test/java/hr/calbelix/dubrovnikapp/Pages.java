package hr.calbelix.dubrovnikapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.robolectric.Robolectric;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import app.api.HttpClientHolder;
import app.list.MenuListAdapter;

/** Opens pages the way a user does: MainActivity started, a drawer item clicked. */
public final class Pages {

    /** Starts MainActivity and lets its first page open. */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    /** Starts MainActivity and opens the page of navId from the drawer. */
    public static <T extends Fragment> T open(int navId, Class<T> pageClass) {
        MainActivity activity = start();
        click(activity, navId);
        return pageClass.cast(activity.getSupportFragmentManager().findFragmentByTag(pageClass.getSimpleName()));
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

    /** This host has no Fresco native code: images are kept in Java memory and resized in Java. */
    public static void useJavaImageCodecs(Context context) {
        Fresco.initialize(context, OkHttpImagePipelineConfigFactory.newBuilder(context, HttpClientHolder.getClient())
                .setDownsampleEnabled(true).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
