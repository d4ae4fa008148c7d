/*
 * Supplies the localized prompts of the batch revision pages. Each method loads one text by its
 * own resource key under the same module name. Where a method takes arguments, they fill the
 * text's %s placeholders.
 */
package kd.wtc.wtte.business.revision;

import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtte.common.enums.RevisionFunEnum;

/**
 * @Description 批量调整提示语
 */
public class RevisionKDStringHelper {
    private static final String MODULE = "wtc-wtte-business";

    public static String dateEmpty() {
        return ResManager.loadKDString("请先填写生效日期。", "RevisionKDStringHelper_0", MODULE);
    }

    public static String dailyDateEmpty() {
        return ResManager.loadKDString("请先填写日明细的起止日期，再选择考勤项目。", "RevisionKDStringHelper_1", MODULE);
    }

    public static String periodTrimDateEmpty() {
        return ResManager.loadKDString("请先填写期间调整的日期，再选择考勤项目。", "RevisionKDStringHelper_2", MODULE);
    }

    public static String periodMoveDateEmpty() {
        return ResManager.loadKDString("请先填写期间调入的日期，再选择考勤项目。", "RevisionKDStringHelper_3", MODULE);
    }

    public static String periodResetDateEmpty() {
        return ResManager.loadKDString("请先填写期间重置的日期，再选择考勤项目。", "RevisionKDStringHelper_4", MODULE);
    }

    public static String periodTrimDateAddPersonEmpty() {
        return ResManager.loadKDString("请先填写期间调整的日期，再添加人员。", "RevisionKDStringHelper_5", MODULE);
    }

    public static String periodMoveDateAddPersonEmpty() {
        return ResManager.loadKDString("请先填写期间调入的日期，再添加人员。", "RevisionKDStringHelper_6", MODULE);
    }

    public static String periodResetDateAddPersonEmpty() {
        return ResManager.loadKDString("请先填写期间重置的日期，再添加人员。", "RevisionKDStringHelper_7", MODULE);
    }

    public static String notSameUnit() {
        return ResManager.loadKDString("考勤项目与调入考勤项目的单位不一致。", "RevisionKDStringHelper_8", MODULE);
    }

    public static String sameItem() {
        return ResManager.loadKDString("考勤项目与调入考勤项目不能相同。", "RevisionKDStringHelper_9", MODULE);
    }

    public static String attItemToEmpty() {
        return ResManager.loadKDString("请填写调入考勤项目。", "RevisionKDStringHelper_10", MODULE);
    }

    public static String emptyAttFile() {
        return ResManager.loadKDString("没有符合条件的考勤档案。", "RevisionKDStringHelper_11", MODULE);
    }

    public static String attFileEmpty(String name) {
        // name fills the %s, for example the label of the empty field.
        return ResManager.loadKDString("%s不能为空。", "RevisionKDStringHelper_12", MODULE, name);
    }

    public static String getPersonFlexMessage(String formId) {
        // Stripping "batch" maps a batch form to its single form, so "wtte_batchdaydetailtrim" is
        // looked up as "wtte_daydetailtrim". A form with no match gives an empty function name
        // before "人员".
        RevisionFunEnum fun = RevisionFunEnum.getByOpenPage(formId.replace("batch", ""));
        return ResManager.loadKDString("%s人员", "RevisionKDStringHelper_13", MODULE, fun == null ? "" : fun.getName());
    }

    public static String attFileMaxNumber(int max) {
        // max fills the %s as the highest allowed number of files.
        return ResManager.loadKDString("考勤档案不能超过%s个。", "RevisionKDStringHelper_14", MODULE, max);
    }

    public static String leastOne(RevisionFunEnum fun) {
        // fun must not be null, because its name is read directly, unlike in getPersonFlexMessage.
        return ResManager.loadKDString("%s至少需要一个考勤项目。", "RevisionKDStringHelper_15", MODULE, fun.getName());
    }
}
