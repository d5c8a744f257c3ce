package app.base;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import hr.calbelix.dubrovnikapp.R;

/** Base of the app's pages, with a helper that asks for runtime permissions. */
public class BaseFragment extends Fragment {

    private final SparseArray<PermissionCallback> pendingRequests = new SparseArray<>();

    /** The toggle a page adds to the activity's drawer; it is taken off again with the view. */
    protected ActionBarDrawerToggle drawerToggle;

    public BaseFragment() {
    }

    /**
     * Starts a permission request: {@code withPermissions(a, b).setCallback(cb).request(code)}.
     */
    public PermissionRequest withPermissions(String... permissions) {
        return new PermissionRequest(permissions);
    }

    public class PermissionRequest {
        private final String[] permissions;
        private PermissionCallback callback;

        PermissionRequest(String[] permissions) {
            this.permissions = permissions;
        }

        public PermissionRequest setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Calls onGranted at once when every permission is already held; otherwise asks the user,
         * and the answer arrives in onRequestPermissionsResult under the given code.
         */
        public void request(int requestCode) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    pendingRequests.put(requestCode, callback);
                    requestPermissions(permissions, requestCode);
                    return;
                }
            }
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (drawerToggle != null) {
            ((DrawerLayout) requireActivity().findViewById(R.id.drawer_layout)).removeDrawerListener(drawerToggle);
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = pendingRequests.get(requestCode);
        if (callback == null) {
            return;
        }
        pendingRequests.remove(requestCode);
        // Granted only when every asked permission was; an interrupted request (no results) is a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
