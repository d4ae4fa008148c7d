/* Plain stand-in of the host platform: a page's cache, in memory, values kept as they were put. */
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class IPageCache {
    private final Map<String, Object> values = new HashMap<>();

    public String get(String key) {
        return (String) values.get(key);
    }

    public <T> T get(String key, Class<T> type) {
        return type.cast(values.get(key));
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
