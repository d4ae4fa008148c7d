/* Stand-in of the maker's other module (not served anywhere): the frozen switch is the system property kd.host.frozenOpen, null when unset. */
package kd.wtc.wtbs.common.util;

public class SystemParamQueryUtil {
    public static Boolean isFrozenOpen() {
        String value = System.getProperty("kd.host.frozenOpen");
        return value == null ? null : Boolean.valueOf(value);
    }
}
