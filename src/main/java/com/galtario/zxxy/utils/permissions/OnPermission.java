package com.galtario.zxxy.utils.permissions;

import java.util.List;

/**
 * Result of an XXPermissions request.
 */
public interface OnPermission {

    /**
     * Some or all permissions were granted; isAll tells whether every requested one was.
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * Some permissions were denied; quick is true when at least one of them was denied for good
     * (the system will not ask again).
     */
    void noPermission(List<String> denied, boolean quick);
}
