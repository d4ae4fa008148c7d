/* Plain stand-in of the host platform: reads a page of a list's rows from the store. */
package kd.bos.mvc.list;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ListDataProvider {
    ListView listView;

    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObject[] rows = new HRBaseServiceHelper(listView.entity).query("", listView.filters());
        DynamicObjectCollection page = new DynamicObjectCollection();
        for (int i = start; i < Math.min(rows.length, start + limit); i++) {
            page.add(rows[i]);
        }
        return page;
    }
}
