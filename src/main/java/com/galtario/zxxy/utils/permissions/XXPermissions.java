/*
 * Each instance runs one permission request. with and the builder calls set the activity, the
 * permissions and the retry mode. request either answers at once, when everything is already held,
 * or registers a launcher under a fresh key and launches the system dialog. onResult splits the
 * answer into granted and denied. It launches again while constantRequest is on and nothing is
 * denied for good; otherwise it unregisters the launcher and reports to the callback.
 */
package com.galtario.zxxy.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions through the activity's result registry and reports the outcome to
 * an OnPermission. The activity must be a ComponentActivity (every AppCompatActivity is).
 */
public class XXPermissions {

    /**
     * Shared by all instances, so every registration gets its own key and two requests on one
     * activity do not replace each other.
     */
    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final Activity mActivity;
    private String[] mPermissions;
    private boolean mConstant;
    private OnPermission mCallback;
    private ActivityResultLauncher<String[]> mLauncher;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Asks again as long as a denied permission is not denied for good.
     */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    public XXPermissions permission(String[] permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        mCallback = callback;
        // permission must be called before this, because mPermissions is read here. When
        // everything is already held, no launcher is registered.
        if (isHasPermission(mActivity, mPermissions)) {
            callback.hasPermission(Arrays.asList(mPermissions), true);
            return;
        }
        // Registering straight on the registry, rather than through registerForActivityResult,
        // allows a request after the activity has started. The launcher must then be unregistered
        // by hand, which onResult does.
        mLauncher = ((ComponentActivity) mActivity).getActivityResultRegistry().register(
                "XXPermissions#" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
        mLauncher.launch(mPermissions);
    }

    public static boolean isHasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void onResult(Map<String, Boolean> result) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (String permission : mPermissions) {
            // A permission missing from the result map counts as denied, because equals on a null
            // Boolean is false.
            if (Boolean.TRUE.equals(result.get(permission))) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // No rationale right after a denial is taken to mean the system will not ask
                // again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    quick = true;
                }
            }
        }
        // Example: CAMERA is granted and both storage permissions are denied but can still be
        // asked. A constant request launches again. Otherwise hasPermission gets [CAMERA] with
        // false, then noPermission gets the storage pair with false.
        if (!denied.isEmpty() && mConstant && !quick) {
            mLauncher.launch(mPermissions);
            return;
        }
        mLauncher.unregister();
        if (!granted.isEmpty()) {
            mCallback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            mCallback.noPermission(denied, quick);
        }
    }
}
