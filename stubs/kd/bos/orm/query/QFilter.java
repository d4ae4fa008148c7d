/* Plain stand-in of the host platform: a filter on the store's rows for =, in, not in, <=, >=, joined by and. */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public boolean test(DynamicObject row) {
        Object actual = plain(row.get(property));
        boolean match;
        switch (cp) {
            case "=":
                match = same(actual, value);
                break;
            case "in":
                match = values().anyMatch(v -> same(actual, v));
                break;
            case "not in":
                match = values().noneMatch(v -> same(actual, v));
                break;
            case "<=":
                match = actual != null && compare(actual, value) <= 0;
                break;
            case ">=":
                match = actual != null && compare(actual, value) >= 0;
                break;
            default:
                // Operators the platform's QFilter accepts, such as like, >, < and !=, make this
                // stub throw instead of filtering.
                throw new IllegalArgumentException("unsupported operator " + cp);
        }
        return match && ands.stream().allMatch(filter -> filter.test(row));
    }

    private Stream<?> values() {
        if (value instanceof Collection) {
            return ((Collection<?>) value).stream();
        }
        return value instanceof Object[] ? Arrays.stream((Object[]) value) : value == null ? Stream.empty() : Stream.of(value);
    }

    private static Object plain(Object value) {
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    private static boolean same(Object actual, Object expected) {
        if (actual == null || expected == null) {
            return actual == expected;
        }
        if (actual instanceof Number && expected instanceof Number) {
            // Numbers are compared as longs in this stub, so 1.5 and 1 count as equal, unlike the
            // platform's filter, which keeps decimals.
            return ((Number) actual).longValue() == ((Number) expected).longValue();
        }
        return String.valueOf(actual).equals(String.valueOf(expected));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return Long.compare(((Number) actual).longValue(), ((Number) expected).longValue());
        }
        if (actual instanceof Date && expected instanceof Date) {
            return ((Date) actual).compareTo((Date) expected);
        }
        return ((Comparable) String.valueOf(actual)).compareTo(String.valueOf(expected));
    }
}
