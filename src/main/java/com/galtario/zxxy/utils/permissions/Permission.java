package com.galtario.zxxy.utils.permissions;

import android.Manifest;

/**
 * Runtime permission groups the app asks for.
 */
public final class Permission {

    private Permission() {
    }

    /**
     * Each group is checked and requested as a whole; XXPermissions reports every entry of it.
     */
    public static final class Group {

        private Group() {
        }

        /** Camera and reading/writing the shared storage (for picking and taking pictures). */
        public static final String[] CAMERACARD = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
