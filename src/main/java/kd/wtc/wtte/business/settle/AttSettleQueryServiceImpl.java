/*
 * Queries settlements by id and task details by task id. Each query adds the caller's filter next
 * to its id filter.
 */
package kd.wtc.wtte.business.settle;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @Description 考勤结算查询
 */
public class AttSettleQueryServiceImpl {
    private static final AttSettleQueryServiceImpl INSTANCE = new AttSettleQueryServiceImpl();

    public static AttSettleQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    public DynamicObject[] queryAttSettle(String fields, List<Object> ids, QFilter qFilter) {
        // Null or empty ids return an empty array with no query. queryAttSettleTaskDetail has no
        // such check and passes taskIds straight into its filter.
        if (ids == null || ids.isEmpty()) {
            return new DynamicObject[0];
        }
        return new HRBaseServiceHelper("wtte_settle").query(fields, new QFilter[]{new QFilter("id", "in", ids), qFilter});
    }

    public DynamicObject[] queryAttSettleTaskDetail(String fields, List<Long> taskIds, QFilter qFilter) {
        return new HRBaseServiceHelper("wtte_settletaskdetail").query(fields, new QFilter[]{new QFilter("task", "in", taskIds), qFilter});
    }
}
