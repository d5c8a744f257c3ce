/*
 * Wraps the context's default SharedPreferences; the private constructor leaves create as the only
 * way to get an instance.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's key-value storage: its default shared preferences. */
public class StorageProvider {

    private final SharedPreferences preferences;

    private StorageProvider(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static StorageProvider create(Context context) {
        return new StorageProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
