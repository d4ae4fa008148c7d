/* Stand-in of the maker's other module (not served anywhere). */
package kd.wtc.wtbs.business.util;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.mvc.list.ListView;

public class WTCOrgUtils {
    /** The distinct orgs of the list's rows. */
    public static List<Long> getDefaultSelectOrgIds(ListView listView, String orgField) {
        return listView.getRows().stream().map(row -> row.getLong(orgField)).distinct().collect(Collectors.toList());
    }
}
