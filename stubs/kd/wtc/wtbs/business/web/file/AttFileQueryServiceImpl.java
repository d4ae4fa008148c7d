/*
 * Stand-in of the maker's other module (not served anywhere): queries the attendance files of the store, and
 * limits an F7 to the admin orgs in the system property kd.host.adminOrgIds (comma-separated; unset: all).
 */
package kd.wtc.wtbs.business.web.file;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;

public class AttFileQueryServiceImpl {
    private static final AttFileQueryServiceImpl INSTANCE = new AttFileQueryServiceImpl();

    public static AttFileQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    public List<DynamicObject> queryAttFiles(AttFileQueryParam param) {
        return new ArrayList<>(Arrays.asList(new HRBaseServiceHelper("wtp_attfilebase")
                .query(param.getProperties(), new QFilter[]{param.getqFilter()})));
    }

    public void setFileF7OrgPerm(FormShowParameter parameter, String entityId, String appId) {
        String orgIds = System.getProperty("kd.host.adminOrgIds");
        if (orgIds != null) {
            List<Long> ids = Arrays.stream(orgIds.split(",")).map(String::trim).map(Long::valueOf).collect(Collectors.toList());
            ((ListShowParameter) parameter).getQFilters().add(new QFilter("affiliateadminorg", "in", ids));
        }
    }
}
