/* Stand-in of the maker's other module (not served anywhere): hands on to Guava. */
package kd.wtc.wtbs.common.util.third.collect;

import java.util.ArrayList;

public class Lists {
    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        return com.google.common.collect.Lists.newArrayList(elements);
    }
}
