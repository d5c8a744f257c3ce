/*
 * Hands out one shared PackageHelper. The holder is built when the class loads, and its helper is
 * created on the first get and reused afterwards.
 */
package packageinfo;

import android.content.Context;

public class PackageHelperHolder {
    private static PackageHelperHolder instance;
    private PackageHelper packageHelper = null;

    private final synchronized PackageHelper getOrCreatePackageHelper(Context context){
        if(this.packageHelper == null){
            // Later callers' contexts are ignored once the helper exists.
            context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.packageHelper = new PackageHelper(context);
        }

        return this.packageHelper;
    }

    static {
        PackageHelperHolder.instance = new PackageHelperHolder();
    }

    public static PackageHelper get(Context context){
        return PackageHelperHolder.instance.getOrCreatePackageHelper(context);
    }

}
