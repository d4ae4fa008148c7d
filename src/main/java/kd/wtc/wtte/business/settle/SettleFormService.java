/*
 * Drives the settlement list's actions: re-running a settlement's failed people, creating a
 * settlement of another type from an existing one, and opening the process, view and task pages.
 * reExecute and settleShortCut each copy detail rows into a new running task through newTask and
 * link a settlement to it. showTask then caches the task id and opens the task page with callback
 * action "task". settleTaskEndCloseBack later reads that cached id to report the outcome.
 */
package kd.wtc.wtte.business.settle;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.id.ID;
import kd.bos.list.IListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.task.common.WTCTaskDetailStatus;
import kd.wtc.wtbs.business.task.common.WTCTaskStatus;
import kd.wtc.wtte.common.constants.AttSettleKDString;
import kd.wtc.wtte.common.enums.attsettle.SettleStatusEnum;
import kd.wtc.wtte.common.enums.attsettle.SettleTypeEnum;

/**
 * @Description 考勤结算页面服务
 */
public class SettleFormService {
    private static final SettleFormService INSTANCE = new SettleFormService();
    private final HRBaseServiceHelper settleHelper = new HRBaseServiceHelper("wtte_settle");
    private final HRBaseServiceHelper taskHelper = new HRBaseServiceHelper("wtte_settletask");
    private final HRBaseServiceHelper taskDetailHelper = new HRBaseServiceHelper("wtte_settletaskdetail");

    public static SettleFormService getInstance() {
        return INSTANCE;
    }

    /**
     * 为结算失败的人员新建任务并打开任务页面
     */
    public DynamicObject reExecute(AbstractFormPlugin plugin, IFormView view, Object settleId, IPageCache pageCache) {
        // An unknown settlement id returns null and changes nothing.
        DynamicObject settle = settleHelper.queryOne(settleId);
        if (settle == null) {
            return null;
        }
        // Only the current task's details in the failed state are copied. For example, task 51,
        // with two succeeded and one failed, yields a new task for one person.
        DynamicObject[] failedDetails = taskDetailHelper.query("attfile, attfileboid", new QFilter[]{
                new QFilter("task", "=", settle.getLong("task")), new QFilter("taskdetailstate", "=", WTCTaskDetailStatus.FAILED)});
        DynamicObject task = newTask(failedDetails);
        // The settlement is moved to the new task; the old task and its details stay stored.
        settle.set("task", task);
        settle.set("settlestatus", SettleStatusEnum.SETTLEMENTING.getSettleStatus());
        settleHelper.saveOne(settle);
        showTask(plugin, view, pageCache, task);
        return settle;
    }

    public void settleTaskEndCloseBack(IPageCache pageCache, IFormView view, AbstractFormPlugin plugin, boolean refresh) {
        String taskId = pageCache.get("taskId");
        // A missing task id gives no message. A non-numeric id makes Long.valueOf throw.
        DynamicObject task = HRStringUtils.isEmpty(taskId) ? null : taskHelper.queryOne(Long.valueOf(taskId));
        if (task != null) {
            // A status code with no matching WTCTaskStatus gives an empty status text.
            String taskStatus = Arrays.stream(WTCTaskStatus.values()).filter(status -> status.getCode().equals(task.getString("taskstatus")))
                    .map(WTCTaskStatus::getDesc).findFirst().orElse("");
            view.showMessage(AttSettleKDString.getTaskEndTips(taskStatus, task.getInt("succeedattperson"), task.getInt("failedattperson")));
        }
        if (refresh) {
            ((IListView) view).refresh();
        }
    }

    /**
     * 结算类型或方式未知、或没有结算期间时不能快捷结算，返回true
     */
    public boolean verifyShortCutSettleType(IFormView view, String settleType, String settleMode, DynamicObject settle) {
        // Quick settling is allowed only when the type matches a SettleTypeEnum code, the mode is
        // non-empty and a period is set. If the type is unknown, the settle row is not read.
        boolean knownType = Arrays.stream(SettleTypeEnum.values()).anyMatch(type -> type.getSettleType().equals(settleType));
        if (knownType && HRStringUtils.isNotEmpty(settleMode) && settle.get("settleperiod") != null) {
            return false;
        }
        view.showErrorNotification(AttSettleKDString.getShortCutSettleNotAllowedTips());
        return true;
    }

    /**
     * 按所选结算单的组织、期间、方式和人员新建该类型的结算单；settleDy 为空时按 settleId 查询
     */
    public void settleShortCut(AbstractFormPlugin plugin, IFormView view, Object settleId, SettleTypeEnum settleTypeEnum, DynamicObject settleDy) {
        DynamicObject source = settleDy != null ? settleDy : settleHelper.queryOne(settleId);
        if (source == null) {
            return;
        }
        // Unlike reExecute, this copies every detail of the source task, whatever its state.
        DynamicObject[] details = taskDetailHelper.query("attfile, attfileboid", new QFilter[]{new QFilter("task", "=", source.getLong("task"))});
        DynamicObject task = newTask(details);
        DynamicObject creator = new HRBaseServiceHelper("bos_user").generateEmptyDynamicObject();
        creator.set("id", UserServiceHelper.getCurrentUserId());
        DynamicObject settle = settleHelper.generateEmptyDynamicObject();
        // The id is generated first so the number matches it; for example, id 123 gives "JS123".
        long id = ID.genLongId();
        settle.set("id", id);
        settle.set("number", "JS" + id);
        settle.set("settletype", settleTypeEnum.getSettleType());
        settle.set("settlemode", source.get("settlemode"));
        settle.set("settleperiod", source.get("settleperiod"));
        settle.set("org", source.get("org"));
        settle.set("creator", creator);
        settle.set("settlestatus", SettleStatusEnum.SETTLEMENTING.getSettleStatus());
        settle.set("task", task);
        settleHelper.saveOne(settle);
        // The task id goes into the view's own page cache, where reExecute uses the cache the
        // caller passes.
        showTask(plugin, view, view.getPageCache(), task);
    }

    /**
     * Only builds the modal parameter; the caller must show it.
     */
    public FormShowParameter genShowAttSettleFormPage(String formId, SettleTypeEnum settleTypeEnum, List<Long> orgIds, CloseCallBack closeCallBack) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setCustomParam("settletype", settleTypeEnum.getSettleType());
        parameter.setCustomParam("orgIds", orgIds);
        parameter.setCloseCallBack(closeCallBack);
        return parameter;
    }

    /**
     * 结算流程：结算状态、任务状态及人数
     */
    public void showSettleProcessCase(IFormView view) {
        if (hyperLinkClickCheck(view)) {
            return;
        }
        DynamicObject settle = settleHelper.queryOne(((IListView) view).getFocusRowPkId());
        if (settle == null) {
            return;
        }
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("wtte_settleprocess");
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        // Dotted names read through the settlement's task, and each value is passed on under the
        // same key.
        for (String field : new String[]{"settlestatus", "task.taskstatus", "task.runattperson", "task.succeedattperson",
                "task.failedattperson", "task.notrunattperson"}) {
            parameter.setCustomParam(field, settle.get(field));
        }
        view.showForm(parameter);
    }

    /**
     * 没有焦点行时提示，返回true
     */
    public boolean hyperLinkClickCheck(IFormView view) {
        // The view must be a list view, or the cast throws.
        if (((IListView) view).getFocusRowPkId() != null) {
            return false;
        }
        view.showTipNotification(AttSettleKDString.getSelectOneRowTips());
        return true;
    }

    public void showViewSettle(Long settleId, String tabKey, IFormView view) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("wtte_settleview");
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        parameter.setCustomParam("settleId", settleId);
        parameter.setCustomParam("tabKey", tabKey);
        view.showForm(parameter);
    }

    public void showViewSettleByTaskId(Long taskId, String tabKey, IFormView view) {
        DynamicObject[] settles = settleHelper.query("id", new QFilter[]{new QFilter("task", "=", taskId)});
        // Only the first settlement linked to the task is opened; none opens nothing.
        if (settles.length > 0) {
            showViewSettle(settles[0].getLong("id"), tabKey, view);
        }
    }

    /**
     * Counts start with run and not-run both equal to the number of details, and success and
     * failure at zero. For example, one failed detail gives 1 run and 1 not run. An empty array
     * still saves a task with all zeros.
     */
    private DynamicObject newTask(DynamicObject[] details) {
        DynamicObject task = taskHelper.generateEmptyDynamicObject();
        task.set("taskstatus", WTCTaskStatus.RUNNING.getCode());
        task.set("runattperson", details.length);
        task.set("succeedattperson", 0);
        task.set("failedattperson", 0);
        task.set("notrunattperson", details.length);
        task.set("timecost", 0L);
        // The task is saved before its details so that each detail links to a stored task.
        taskHelper.saveOne(task);
        for (DynamicObject detail : details) {
            DynamicObject newDetail = taskDetailHelper.generateEmptyDynamicObject();
            newDetail.set("task", task);
            newDetail.set("attfile", detail.get("attfile"));
            newDetail.set("attfileboid", detail.get("attfileboid"));
            newDetail.set("taskdetailstate", WTCTaskDetailStatus.NOT_RUN);
            taskDetailHelper.saveOne(newDetail);
        }
        return task;
    }

    private void showTask(AbstractFormPlugin plugin, IFormView view, IPageCache pageCache, DynamicObject task) {
        // The key is cached as text, and settleTaskEndCloseBack parses it back with Long.valueOf.
        pageCache.put("taskId", String.valueOf(task.getPkValue()));
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("wtte_settletask");
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setCustomParam("taskId", task.getPkValue());
        parameter.setCloseCallBack(new CloseCallBack(plugin, "task"));
        view.showForm(parameter);
    }
}
