/*
 * Forwards permission, application-info, label and package-info lookups to the PackageManager of
 * the stored Context, fetching the manager again on each call.
 */
package packageinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageHelper {
    private final Context context;

    public PackageHelper(Context context){
        this.context = context;
    }

    public int checkPermission(String string, String string2) {
        return this.context.getPackageManager().checkPermission(string, string2);
    }

    public ApplicationInfo getApplicationInfo(String string, int n) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(string, n);
    }

    /**
     * Looks up the ApplicationInfo with flags 0 first, so an unknown package name throws
     * NameNotFoundException before any label is read.
     */
    public CharSequence getApplicationLabel(String applicationInfo) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(applicationInfo, 0));
    }

    public PackageInfo getPackageInfo(final String string, final int n) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(string, n);
    }
}
