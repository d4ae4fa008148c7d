/* Stand-in of the maker's other module (not served anywhere): typed values in a view's page cache. */
package kd.wtc.wtbs.common.util;

import kd.bos.form.IFormView;

public class WTCPageCache {
    private final IFormView view;

    public WTCPageCache(IFormView view) {
        this.view = view;
    }

    public <T> T get(String key, Class<T> type) {
        return view.getPageCache().get(key, type);
    }

    public void put(String key, Object value) {
        view.getPageCache().put(key, value);
    }
}
