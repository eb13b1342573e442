/*
 * Holds one broadcast name as a shared string constant.
 */
package cn.briretix.yxt.util;

public class PermissionUtil {
    public  static final String BROADCAET_PERMISSION= "broadcast_permission";
}
