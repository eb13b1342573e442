// Stand-in for XXPermissions (com.hjq.permissions, not served): the permission names the tree asks for.
package com.hjq.permissions;

public final class Permission {
    public static final String SCHEDULE_EXACT_ALARM = "android.permission.SCHEDULE_EXACT_ALARM";
}
