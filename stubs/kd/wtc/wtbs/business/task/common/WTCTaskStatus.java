/* Stand-in of the maker's other module (not served anywhere): a task's status, its code stored in taskstatus. */
package kd.wtc.wtbs.business.task.common;

import kd.bos.dataentity.resource.ResManager;

public enum WTCTaskStatus {
    RUNNING("1", "运行中"),
    ALL_FINISHED("2", "全部完结"),
    PARTIALLY_FINISHED("3", "部分完结"),
    TERMINATED("4", "已终止");

    private final String code;
    private final String desc;

    WTCTaskStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return ResManager.loadKDString(desc, "WTCTaskStatus_" + code, "wtc-wtbs-business");
    }
}
