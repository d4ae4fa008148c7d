/* Stand-in of the maker's other module (not served anywhere). */
package kd.wtc.wtbs.business.web;

import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

public class DataBaseEditService {
    public static ListShowParameter getListShowParameter(String formId, QFilter filter, ShowType showType) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId(formId);
        parameter.setBillFormId(formId);
        parameter.getOpenStyle().setShowType(showType);
        if (filter != null) {
            parameter.getQFilters().add(filter);
        }
        return parameter;
    }
}
