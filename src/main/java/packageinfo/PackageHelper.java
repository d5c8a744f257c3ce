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

    public int checkPermission(String permission, String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Looks up the ApplicationInfo with flags 0 first, so an unknown package name throws
     * NameNotFoundException before any label is read.
     */
    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
