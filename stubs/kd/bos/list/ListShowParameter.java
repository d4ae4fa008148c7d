/* Plain stand-in of the host platform: a list to show, with its filters. */
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormShowParameter;
import kd.bos.orm.query.QFilter;

public class ListShowParameter extends FormShowParameter {
    private final List<QFilter> qFilters = new ArrayList<>();
    private String billFormId;
    private boolean multiSelect;
    private boolean hasRight;

    public List<QFilter> getQFilters() {
        return qFilters;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }
}
