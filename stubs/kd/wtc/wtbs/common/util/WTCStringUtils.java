/* Stand-in of the maker's other module (not served anywhere). */
package kd.wtc.wtbs.common.util;

public class WTCStringUtils {
    public static String joinOnComma(String... values) {
        return String.join(",", values);
    }
}
