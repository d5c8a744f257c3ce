package app.base;

/** Told whether the runtime permissions asked for through BaseFragment.withPermissions were granted. */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
