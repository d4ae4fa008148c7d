/* Plain stand-in of the host platform: the current user is the system property kd.host.userId (default 1). */
package kd.bos.servicehelper.user;

public class UserServiceHelper {
    public static long getCurrentUserId() {
        return Long.getLong("kd.host.userId", 1L);
    }
}
