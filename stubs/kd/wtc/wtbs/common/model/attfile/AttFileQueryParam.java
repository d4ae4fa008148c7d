/* Stand-in of the maker's other module (not served anywhere): what to query of the attendance files. */
package kd.wtc.wtbs.common.model.attfile;

import kd.bos.orm.query.QFilter;

public class AttFileQueryParam {
    private QFilter qFilter;
    private String properties;

    /** The flag asks for a permission check, which this stand-in leaves to the filter it is given. */
    public AttFileQueryParam(boolean checkPermission) {
    }

    public QFilter getqFilter() {
        return qFilter;
    }

    public void setqFilter(QFilter qFilter) {
        this.qFilter = qFilter;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}
