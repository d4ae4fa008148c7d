/* Stand-in of the maker's other module (not served anywhere). */
package kd.wtc.wtbs.common.util;

import java.util.List;
import java.util.Optional;

public class WTCCollectionIndexUtil {
    public static <T> Optional<T> getEleFromList(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? Optional.empty() : Optional.ofNullable(list.get(index));
    }
}
