/* Stand-in of the maker's other module (not served anywhere): the module's parameters are system properties. */
package kd.wtc.wtbs.common.helper;

public class WTCAppContextHelper {
    public static WTCParam getWTCParamWithProjectCompat() {
        return new WTCParam();
    }

    public static class WTCParam {
        public int getIntValue(String key, int defaultValue) {
            return Integer.getInteger(key, defaultValue);
        }
    }
}
