/* Plain stand-in of the host platform. */
package kd.hr.hbp.common.util;

public class HRObjectUtils {
    public static boolean isEmpty(Object value) {
        return value == null;
    }
}
