/* Plain stand-in of the host platform: permission on an entity unless the system property kd.host.permission.<entity> is false. */
package kd.bos.servicehelper.permission;

public class PermissionServiceHelper {
    public static boolean checkPermission(Long userId, String appId, String entityNum, String permItemId) {
        return Boolean.parseBoolean(System.getProperty("kd.host.permission." + entityNum, "true"));
    }
}
