/*
 * Terminates a settlement task by saving it with the terminated status code. An id with no row is
 * ignored.
 */
package kd.wtc.wtte.business.settle.task;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.task.common.WTCTaskStatus;

/**
 * @Description 结算任务处理
 */
public class SettleTaskHandleService {
    private static final SettleTaskHandleService INSTANCE = new SettleTaskHandleService();

    public static SettleTaskHandleService getInstance() {
        return INSTANCE;
    }

    public void terminateSettleTask(long taskId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtte_settletask");
        DynamicObject task = helper.queryOne(taskId);
        if (task != null) {
            // Only the status changes; the counts and details stay as they were.
            task.set("taskstatus", WTCTaskStatus.TERMINATED.getCode());
            helper.saveOne(task);
        }
    }
}
