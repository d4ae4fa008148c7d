/* Stand-in of the maker's other module (not served anywhere): hands on to commons-lang3. */
package kd.wtc.wtbs.common.util.third.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
