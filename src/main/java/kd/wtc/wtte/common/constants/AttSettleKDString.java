/*
 * Supplies the localized texts of the settlement pages. Each method loads one text by its own key
 * under the same module. Where a method takes arguments, they fill the %s placeholders in order.
 */
package kd.wtc.wtte.common.constants;

import kd.bos.dataentity.resource.ResManager;

/**
 * @Description 考勤结算提示语
 */
public class AttSettleKDString {
    private static final String MODULE = "wtc-wtte-common";

    public static String getHoursStr() {
        return ResManager.loadKDString("小时", "AttSettleKDString_0", MODULE);
    }

    public static String getMinuteStr() {
        return ResManager.loadKDString("分", "AttSettleKDString_1", MODULE);
    }

    public static String getSecondStr() {
        return ResManager.loadKDString("秒", "AttSettleKDString_2", MODULE);
    }

    public static String getOnlyTasksWithTaskStatusInProgressCanBeTerminatedTips() {
        return ResManager.loadKDString("仅任务状态为“%s”的任务可以终止。", "AttSettleKDString_3", MODULE);
    }

    public static String getTaskIsTerminatingTips() {
        return ResManager.loadKDString("任务正在终止，请稍后刷新查看。", "AttSettleKDString_4", MODULE);
    }

    public static String getShortCutSettleTaskConfirmTips(String number, String typeName) {
        // number fills the first %s and typeName the second.
        return ResManager.loadKDString("确定对结算单%s执行“%s”吗？", "AttSettleKDString_5", MODULE, number, typeName);
    }

    public static String getOnlySupportsSummarizingSealedTaskTips() {
        return ResManager.loadKDString("仅支持汇总已封存的结算任务。", "AttSettleKDString_6", MODULE);
    }

    public static String getOnlySupportsSumSuccessfulOrPartiallySuccessfulTasksTips() {
        return ResManager.loadKDString("仅支持汇总结算成功或部分成功的任务。", "AttSettleKDString_7", MODULE);
    }

    public static String getNoSumFunctionPermissionTips() {
        return ResManager.loadKDString("无“快速汇总”的功能权限。", "AttSettleKDString_8", MODULE);
    }

    public static String getOnlySupportsReExecuteOwnTips() {
        return ResManager.loadKDString("仅支持重新执行自己创建的结算任务。", "AttSettleKDString_9", MODULE);
    }

    public static String getDoNotReExecuteTips() {
        return ResManager.loadKDString("该结算任务没有结算失败的人员，无需重新执行。", "AttSettleKDString_10", MODULE);
    }

    public static String getOnlyReExecuteTaskMeetTheConditionsTips() {
        return ResManager.loadKDString("仅结算失败或部分成功，且任务全部完结、部分完结或已终止的结算单可以重新执行。", "AttSettleKDString_11", MODULE);
    }

    public static String getTaskEndTips(String taskStatus, int succeed, int failed) {
        // SettleFormService.settleTaskEndCloseBack passes the status description, then the
        // succeeded count, then the failed count.
        return ResManager.loadKDString("结算任务%s：成功%s人，失败%s人。", "AttSettleKDString_12", MODULE, taskStatus, succeed, failed);
    }

    public static String getShortCutSettleNotAllowedTips() {
        // Shown by SettleFormService.verifyShortCutSettleType when a quick settle is refused.
        return ResManager.loadKDString("结算单的结算类型或结算方式未知，或没有结算期间，不能执行该操作。", "AttSettleKDString_13", MODULE);
    }

    public static String getSelectOneRowTips() {
        // Shown by SettleFormService.hyperLinkClickCheck when the list has no focus row.
        return ResManager.loadKDString("请选择一行数据。", "AttSettleKDString_14", MODULE);
    }
}
