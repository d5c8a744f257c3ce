/*
 * Adapts a database Cursor to a RecyclerView: the row count comes from the cursor, and each bind
 * moves the one shared cursor to the row's position before handing it to the subclass's bindView.
 * A DataSetObserver registered on the current cursor flips a validity flag and triggers a full
 * refresh. changeCursor replaces the cursor, moves the observer to the new one and closes the
 * previous one. A Handler also runs a timed purge over grouped, timestamped entries, asking for a
 * row refresh for each entry it drops.
 */
package app.list;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH> {

    /**
     * Volatile, so each read sees the latest write from any thread; it is false whenever cursor is
     * null, because both the constructor and swapCursor set it from the null check.
     */
    private volatile boolean cursorValid;
    /**
     * -1 when there is no cursor. The constructor's getColumnIndex also yields -1 when "_id" is
     * absent, while swapCursor throws in that case.
     */
    private int idColumn;
    private Cursor cursor;
    private DataSetObserver changeObserver;
    private Handler handler;
    private Runnable cleanupTask;

    /**
     * Maps a group key to an entry key to a CacheEntry; purgeExpired walks every group and drops
     * entries by age.
     */
    private Map<String, Map<String, CacheEntry>> entriesByGroup = new HashMap<>();
    private boolean cleanupScheduled = false;

    public CursorRecyclerAdapter(Cursor cursor) {
        this.cursor = cursor;
        cursorValid = cursor != null;
        // The no-argument Handler binds to the Looper of the constructing thread, so the adapter
        // must be built on a thread that has one, and cleanupTask runs there.
        handler = new Handler();
        this.idColumn = cursorValid ? this.cursor.getColumnIndex("_id") : -1;
        changeObserver = new CursorChangeObserver();
        if (cursor != null) cursor.registerDataSetObserver(changeObserver);

        cleanupTask = new Runnable() {
            @Override
            public void run() {
                purgeExpired();
            }
        };
    }

    /**
     * id is the value handed to notifyItemChanged when the entry is removed, and timestamp is
     * compared against AppUtils.now() to judge its age.
     */
    private class CacheEntry {
        int id;
        long timestamp;
    }

    /**
     * Removes entries at least 5000 ms old, passing each removed id to notifyItemChanged.
     * Reschedules itself every 1000 ms while any group still holds entries, otherwise clears
     * cleanupScheduled.
     */
    private void purgeExpired() {

        long now = AppUtils.now();
        boolean more = false;

        for (String key : entriesByGroup.keySet()) {
            ArrayList<String> idsToDelete = new ArrayList<>();
            Map<String, CacheEntry> entries = entriesByGroup.get(key);

            Map.Entry<String, CacheEntry> entry;
            // Keys are gathered first and removed in a second pass, because calling entries.remove
            // while this iterator is live would make its next step throw
            // ConcurrentModificationException.
            Iterator<Map.Entry<String, CacheEntry>> i = entries.entrySet().iterator();
            while (i.hasNext()) {
                entry = i.next();
                // Example: with now = 10000, a timestamp of 5000 is exactly 5000 old and is
                // removed, while 5001 stays for a later pass.
                if (now - entry.getValue().timestamp >= 5000L) {
                    idsToDelete.add(entry.getKey());
                }
            }

            for (int j = idsToDelete.size() - 1; j >= 0; j--) {
                CacheEntry ce = entries.get(idsToDelete.get(j));
                int id = ce.id;
                entries.remove(idsToDelete.get(j));

                notifyItemChanged(id);
            }
            // Once true, more stays true, so a single non-empty group is enough to reschedule.
            more = more || (entries.size() > 0);
        }
        if (more) {
            handler.postDelayed(cleanupTask, 1000);
        } else {
            cleanupScheduled = false;
        }
    }

    public abstract void bindView(final VH holder, final Cursor cursor, int position);

    private Cursor swapCursor(Cursor cursor) {
        boolean valid;
        // Passing the current cursor returns null and sends no refresh, so changeCursor does not
        // close a cursor that is still in use.
        if (cursor == this.cursor) {
            return null;
        } else {
            Cursor oldCursor = this.cursor;
            // The observer moves to the new cursor, so change signals from the replaced cursor no
            // longer reach this adapter.
            if (oldCursor != null && this.changeObserver != null) {
                oldCursor.unregisterDataSetObserver(this.changeObserver);
            }

            this.cursor = cursor;
            if (cursor != null) {
                if (this.changeObserver != null) {
                    cursor.registerDataSetObserver(this.changeObserver);
                }

                // Unlike the constructor, a cursor without an "_id" column throws
                // IllegalArgumentException here, after the cursor and observer have already been
                // switched.
                this.idColumn = cursor.getColumnIndexOrThrow("_id");
                valid = true;
            } else {
                this.idColumn = -1;
                valid = false;
            }

            this.cursorValid = valid;

            notifyDataSetChanged();
            return oldCursor;
        }
    }

    /**
     * Closes whatever cursor the swap returns, so the adapter owns every cursor passed in and
     * closes it on the next change.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override public int getItemCount() {
        // Any exception from getCount is printed and treated as an empty list, as is an invalid or
        // null cursor.
        try {
            if (this.cursorValid && this.cursor != null) {
                return this.cursor.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the adapter's own cursor moved to position, so a later bind or call that moves it
     * changes what the caller sees. Returns null if the cursor is invalid or absent, or if the
     * move fails (position below 0, or at or past the count).
     */
    public Cursor getCursorAt(int position) {
        if (this.cursorValid && this.cursor != null) {
            if (this.cursor.moveToPosition(position)) {
                return cursor;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        // bindView only runs with the cursor sitting at position; an invalid cursor or a failed
        // move throws instead of binding.
        if (!this.cursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        } else {
            this.bindView(vh, this.cursor, position);
        }
    }

    /**
     * onChanged marks the cursor usable and onInvalidated marks it unusable. Both force a full
     * rebind, since these callbacks carry no row range.
     */
    private class CursorChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            cursorValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            cursorValid = false;
            notifyDataSetChanged();
        }
    }
}
