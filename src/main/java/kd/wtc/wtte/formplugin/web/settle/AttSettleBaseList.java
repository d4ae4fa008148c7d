/*
 * Extends the settlement list page for wtte_settle records with duration formatting, operation
 * guards and follow-up actions. A custom data provider adds a text column showing each row's task
 * time cost in hours, minutes and seconds. Before an operation runs, beforeDoOperation checks the
 * selected record and can cancel replay or stop. After an operation succeeds, afterDoOperation
 * sends shortcut settlement, stop, replay, task-detail and quick-sum actions to SettleFormService
 * and related helpers. Confirm and close callbacks finish what those actions started, keyed by
 * callback ids, and the page cache carries the task id and the last opened summary page between
 * calls.
 */
package kd.wtc.wtte.formplugin.web.settle;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.id.ID;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.wtc.wtbs.business.task.common.WTCTaskDetailStatus;
import kd.wtc.wtbs.business.task.common.WTCTaskStatus;
import kd.wtc.wtbs.business.task.view.TaskDetailShowUtils;
import kd.wtc.wtbs.business.util.WTCOrgUtils;
import kd.wtc.wtbs.business.util.WtbsBusinessUtils;
import kd.wtc.wtbs.business.web.DataBaseEditService;
import kd.wtc.wtbs.common.util.SystemParamQueryUtil;
import kd.wtc.wtbs.common.util.WTCCollectionIndexUtil;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wtte.business.settle.AttSettleQueryServiceImpl;
import kd.wtc.wtte.business.settle.SettleFormService;
import kd.wtc.wtte.business.settle.task.SettleTaskHandleService;
import kd.wtc.wtte.common.constants.AttSettleKDString;
import kd.wtc.wtte.common.enums.attsettle.SettleStatusEnum;
import kd.wtc.wtte.common.enums.attsettle.SettleTypeEnum;

public class AttSettleBaseList extends HRDataBaseList {

    /**
     * Dotted paths such as task.taskstatus read fields of the linked task record through one query
     * on wtte_settle.
     */
    private static final String TASK_FAILEDATTPERSON = "task.failedattperson";
    private static final String TASK_TASKSTATUS = "task.taskstatus";
    private static final String SETTLESTATUS_TASK_TASKSTATUS_TASK_FAILEDATTPERSON_CREATOR = "settlestatus, task.taskstatus, task.failedattperson, creator";
    private static final String ACCOUNTTAB = "accounttab";

    /**
     * The task_* keys are list field names compared against the clicked hyperlink field in
     * billListHyperLinkClick; each is paired with the tab key it opens.
     */
    private static final String TASK_RUNATTPERSON = "task_runattperson";

    //结算未执行页面Tab页
    private static final String NOTACCOUNTTAB = "notaccounttab";

    private static final String TASK_NOTRUNATTPERSON = "task_notrunattperson";

    //结算失败页面Tab页
    private static final String FAILACCOUNTTAB = "failaccounttab";

    private static final String FAILEDATTPERSON = "task_failedattperson";

    //结算成功页面Tab页
    private static final String SUCCESSACCOUNTTAB = "successaccounttab";

    private static final String TASK_SUCCEEDATTPERSON = "task_succeedattperson";

    // 任务耗时
    private static final String TASK_TIMECOST = "task.timecost";
    // 动态列耗时
    private static final String COSTTIME = "costtime";

    /**
     * Action id of the close callback that refreshes this list once a form opened by settleOp is
     * closed.
     */
    private static final String REFRESH_LIST_CLOSE_BACK = "refreshlist";

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // Replaces the list data provider so every page of rows gets a computed costtime value
        // before it is shown.
        args.setListDataProvider(new ListDataProvider() {
            @Override
            public DynamicObjectCollection getData(int start, int limit) {
                DynamicObjectCollection rowDys = super.getData(start, limit);
                // The property is added to the entity type of the first row only when the page has
                // rows, so an empty page adds nothing; without it, rowDy.set(COSTTIME, ...) would
                // have no property to write.
                if (!rowDys.isEmpty()) {
                    rowDys.get(0).getDataEntityType().getProperties().add(new DynamicSimpleProperty(COSTTIME, String.class, ""));
                }
                rowDys.forEach(rowDy -> {
                    // Rows with no task property are skipped and are left without a costtime
                    // value.
                    if (!rowDy.containsProperty("task")) {
                        return;
                    }
                    // task.timecost is read as milliseconds: dividing by 1000 gives whole seconds,
                    // and each further step truncates toward zero.
                    long timeCost = rowDy.getLong(TASK_TIMECOST);
                    long sTime = timeCost / 1000;
                    long mTime = sTime / 60;
                    long hTime = mTime / 60;
                    long dTime = hTime / 24;
                    // Adding dTime * 24 back to hTime % 24 gives the total hours again, so days
                    // are never shown separately; for example 26 h gives 2 + 24 = 26.
                    long wrapperHours = hTime % 24;
                    wrapperHours += dTime * 24;
                    StringBuilder builder = new StringBuilder();
                    // The largest nonzero unit decides the format. For example 3,723,500 ms gives
                    // sTime 3723, mTime 62 and hTime 1, so the text is 1 hour, 2 minutes and 3
                    // seconds; 90,000 ms gives 1 minute 30 seconds.
                    if (wrapperHours != 0) {
                        builder.append(wrapperHours).append(AttSettleKDString.getHoursStr())
                                .append(mTime % 60).append(AttSettleKDString.getMinuteStr())
                                .append(sTime % 60).append(AttSettleKDString.getSecondStr());
                    } else {
                        if (mTime != 0) {
                            builder.append(mTime % 60).append(AttSettleKDString.getMinuteStr())
                                    .append(sTime % 60).append(AttSettleKDString.getSecondStr());
                        } else {
                            if (sTime != 0) {
                                builder.append(sTime % 60).append(AttSettleKDString.getSecondStr());
                            } else {
                                builder.append(1).append(AttSettleKDString.getSecondStr()); // 不足1s显示为1s
                            }
                        }
                    }
                    // The formatted text is written back into the row that is returned, so the
                    // costtime list column can display it.
                    rowDy.set(COSTTIME, builder.toString());
                });
                return rowDys;
            }
        });
    }

    @Override
    public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
        // The frozen and unfrozen buttons are hidden only when the system parameter is explicitly
        // FALSE; a null result leaves them visible.
        Boolean frozenOpen = SystemParamQueryUtil.isFrozenOpen();
        if (Boolean.FALSE.equals(frozenOpen)) {
            this.getView().setVisible(Boolean.FALSE, "button_frozen", "button_unfrozen");
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        // Only replay and stop are checked here; every other operation key goes through after the
        // base class check.
        String operateKey = ((FormOperate) args.getSource()).getOperateKey();
        if ("replay".equals(operateKey)) {
            checkDataReplay(args);
        } else if ("stop".equals(operateKey)) {
            checkDataStop(args);
        }
    }

    /**
     * Cancels stop unless the first selected settlement's task is RUNNING; with no selection the
     * check is skipped and the operation is not cancelled.
     */
    private void checkDataStop(BeforeDoOperationEventArgs args) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtte_settle");
        if (CollectionUtils.isEmpty(getSelectedRows())) {
            return;
        }
        // Only the first selected row is checked, so with several rows selected the others are not
        // checked.
        DynamicObject dy = helper.queryOne(TASK_TASKSTATUS, getSelectedRows().get(0).getPrimaryKeyValue());
        if (!WTCTaskStatus.RUNNING.getCode().equals(dy.getString(TASK_TASKSTATUS))) {
            getView().showErrorNotification(String.format(AttSettleKDString.getOnlyTasksWithTaskStatusInProgressCanBeTerminatedTips(), WTCTaskStatus.RUNNING.getDesc()));
            args.setCancel(true);
        } else {
            getView().showMessage(AttSettleKDString.getTaskIsTerminatingTips());
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();
        // Follow-up actions run only when there is no operation result or the result reports
        // success.
        if (args.getOperationResult() != null && !args.getOperationResult().isSuccess()) {
            return;
        }
        // Each operation key maps to one follow-up action; unknown keys do nothing.
        switch (operateKey) {
            case "frozen":
            case "unfrozen":
            case "lock":
            case "unlock":
            case "storage":
            case "unstorage":
                settleOp(operateKey);
                break;
            case "stop":
                terminateSettleTask();
                break;
            case "replay":
                // reExecute returns the settlement with its task; the new task id is cached as
                // taskId, presumably for the task close callback in closedCallBack to use.
                DynamicObject dy = SettleFormService.getInstance().reExecute(this, getView(), getFocusRowPkId(), getPageCache());
                if (dy != null) {
                    getPageCache().put("taskId", String.valueOf(dy.getLong("task.id")));
                }
                break;
            case "flowdiagram":
                SettleFormService.getInstance().showSettleProcessCase(this.getView());
                break;
            case "taskdetail":
                showSettleTaskDetail();
                break;
            case "total":
                quickSum();
                break;
            default: break;
        }
    }

    /**
     * Handles the freeze, lock and storage shortcut keys. With no usable selected record it opens
     * the settlement form for the default orgs; otherwise it verifies the shortcut and asks for
     * confirmation.
     */
    private void settleOp(String operateKey) {
        CloseCallBack closeCallBack = new CloseCallBack(this, REFRESH_LIST_CLOSE_BACK);
        // getEleFromList gives an empty Optional when the selection has no element at index 0, so
        // pkVal stays null and the form branch is used.
        Optional<ListSelectedRow> eleFromList = WTCCollectionIndexUtil.getEleFromList(getSelectedRows(), 0);
        Object pkVal = eleFromList.map(ListSelectedRow::getPrimaryKeyValue).orElse(null);
        DynamicObject settleDy = null;
        if (pkVal != null) {
            HRBaseServiceHelper wtteSettleHelper = new HRBaseServiceHelper("wtte_settle");
            settleDy = wtteSettleHelper.queryOne("number, settletype, settlemode, settleperiod", pkVal);
        }
        // Maps the operation key to its settlement type. Its form id, message and opKey drive both
        // branches below, and confirmCallBack reverses the mapping from the callback id.
        SettleTypeEnum settleTypeEnum = SettleTypeEnum.getSettleTypeByOpKey(operateKey);

        // 单据不存在，显示页面找单据
        if (settleDy == null) {
            // Also used when the selected id no longer matches a record. The close callback
            // refreshes the list once that form closes.
            this.getView().showForm(SettleFormService.getInstance().genShowAttSettleFormPage(settleTypeEnum.getFormId(), settleTypeEnum, WTCOrgUtils.getDefaultSelectOrgIds((ListView) this.getView(), "org"), closeCallBack));
        } else {
            // 检查当前点击简单操作的合法性
            boolean isVerifyFailed = SettleFormService.getInstance().verifyShortCutSettleType(getView(), settleDy.getString("settletype"), settleDy.getString("settlemode"), settleDy);
            // The verifier returns true when the shortcut should not continue, so no confirmation
            // is shown. Otherwise the confirm box uses the type's opKey as its callback id, which
            // confirmCallBack maps back to the same settlement type.
            if (isVerifyFailed) {
                return;
            }
            // 显示确认框
            this.getView().showConfirm(AttSettleKDString.getShortCutSettleTaskConfirmTips(settleDy.getString("number"), settleTypeEnum.getMsg().loadKDString()),
                    "", MessageBoxOptions.OKCancel, ConfirmTypes.Default,
                    new ConfirmCallBackListener(settleTypeEnum.getOpKey(), this));
        }
    }

    /**
     * Opens the payroll attendance task list for a summary. Every selected settlement must be a
     * storage type, have a succeeded or partially successful status, and the user must hold a
     * fixed permission on wtis_payatttask.
     */
    private void quickSum() {
        ListSelectedRowCollection selectedRows = ((ListView) this.getView()).getSelectedRows();
        List<Object> pkValues = selectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).collect(Collectors.toList());
        DynamicObject[] settleDys = AttSettleQueryServiceImpl.getInstance().queryAttSettle("settletype, settlestatus, settleperiod, task, org", pkValues, null);
        // With no selection or no matching records, nothing is shown.
        if (settleDys == null || settleDys.length == 0) {
            return;
        }

        // Each rule stops at its first failure with its own notification, so at most one error is
        // shown.
        boolean allDataIsStorage = Arrays.stream(settleDys).allMatch(settleDy -> SettleTypeEnum.STORAGE.getSettleType().equals(settleDy.getString("settletype")));
        if (!allDataIsStorage) {
            getView().showErrorNotification(AttSettleKDString.getOnlySupportsSummarizingSealedTaskTips());
            return;
        }

        boolean allDataIsSuccessOrPartSuccess = Arrays.stream(settleDys).allMatch(settleDy ->
                SettleStatusEnum.SETTLEMENTSUCCEEDED.getSettleStatus().equals(settleDy.getString("settlestatus")) ||
                        SettleStatusEnum.PARTIALLYSUCCESSFUL.getSettleStatus().equals(settleDy.getString("settlestatus")));
        if (!allDataIsSuccessOrPartSuccess) {
            getView().showErrorNotification(AttSettleKDString.getOnlySupportsSumSuccessfulOrPartiallySuccessfulTasksTips());
            return;
        }

        // The permission is checked only after both data checks pass.
        boolean hasPerm = PermissionServiceHelper.checkPermission(UserServiceHelper.getCurrentUserId(),
                "wtis", "wtis_payatttask", "47156aff000000ac");
        if (!hasPerm) {
            getView().showErrorNotification(AttSettleKDString.getNoSumFunctionPermissionTips());
            return;
        }

        // Only the first settlement supplies the task, period and org that are passed on; any
        // other selected records only count toward the checks above.
        DynamicObject settleDy = settleDys[0];
        long taskId = settleDy.getLong("task");
        // Only task details in SUCCESS state are kept, so the attfile ids passed on cover just the
        // people who settled successfully.
        QFilter qFilter = new QFilter("taskdetailstate", "=", WTCTaskDetailStatus.SUCCESS);
        DynamicObject[] settleTaskDetails = AttSettleQueryServiceImpl.getInstance().queryAttSettleTaskDetail(
                "attfile, attfileboid",
                Lists.newArrayList(taskId), qFilter);

        // Collected into a set, so attfile ids that appear in several details are passed once.
        Set<Long> attFileVerIds = Arrays.stream(settleTaskDetails).map(detail -> detail.getLong("attfile")).collect(Collectors.toSet());

        ListShowParameter listShowParameter = DataBaseEditService.getListShowParameter("wtis_payatttask", null, ShowType.MainNewTabPage);
        listShowParameter.setCustomParam("sourceFormId", "wtte_settle");
        long period = settleDy.getLong("settleperiod");
        listShowParameter.setCustomParam("period", period);

        // 关闭上次打开的合计页面
        String pageId = this.getView().getPageId() + '_' + ID.genLongId();
        // A summary page opened earlier from this list is closed first, and sendFormAction pushes
        // that close to the client, so only one summary page stays open.
        String cachePageId = this.getPageCache().get("pageIdCache");
        if (StringUtils.isNotEmpty(cachePageId)) {
            IFormView view = this.getView().getView(cachePageId);
            if (view != null) {
                view.close();
                this.getView().sendFormAction(view);
            }
        }
        // The new page id joins this page's id with a freshly generated id, so every open gets a
        // new page.
        listShowParameter.setCustomParam("org", settleDy.getLong("org"));
        listShowParameter.setCustomParam("attfileid", attFileVerIds);
        listShowParameter.setPageId(pageId);
        // After opening, the target view is looked up by page id. If it cannot be found, the id is
        // not cached and no quick-sum dialog is shown.
        WtbsBusinessUtils.openTargetFormView(this.getView(), listShowParameter, "wtis");
        IFormView viewNoPlugin = this.getView().getViewNoPlugin(pageId);
        if (viewNoPlugin == null) {
            return;
        }
        // Caching the page id lets the next quickSum call find and close this page.
        this.getPageCache().put("pageIdCache", pageId);
        FormShowParameter formParam = new FormShowParameter();
        formParam.setFormId("wtis_quicksum");
        // The dialog receives the same custom parameters the list page was opened with: period,
        // org, attfile ids and the source form.
        formParam.setCustomParams(viewNoPlugin.getFormShowParameter().getCustomParams());
        // The close callback names a plugin class on the opened wtis list, so the result is
        // handled on that page rather than here.
        formParam.setCloseCallBack(new CloseCallBack("kd.wtc.wtis.fromplugin.web.integration.AttDataGenerateList", "wtis_quicksum"));
        formParam.getOpenStyle().setShowType(ShowType.Modal);
        viewNoPlugin.showForm(formParam);
        this.getView().sendFormAction(viewNoPlugin);
    }


    /**
     * Only a Yes answer with a callback id that maps to a settlement type runs the shortcut, on
     * the first selected record. pkVal may be null when nothing is selected.
     */
    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        MessageBoxResult result = messageBoxClosedEvent.getResult();
        if (MessageBoxResult.Yes == result) {
            String callBackId = messageBoxClosedEvent.getCallBackId();
            SettleTypeEnum settleTypeEnum = SettleTypeEnum.getSettleTypeByOpKey(callBackId);
            if (settleTypeEnum != null) {
                Optional<ListSelectedRow> eleFromList = WTCCollectionIndexUtil.getEleFromList(getSelectedRows(), 0);
                Object pkVal = eleFromList.map(ListSelectedRow::getPrimaryKeyValue).orElse(null);
                SettleFormService.getInstance().settleShortCut(this, getView(), pkVal, settleTypeEnum, null);
            }
        }
    }

    /**
     * Callback ids come from settleOp (refreshlist), from task handling (task) and from the task
     * detail view (showdetailcallback).
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        switch (actionId) {
            case REFRESH_LIST_CLOSE_BACK:
                ListView view = (ListView) this.getView();
                view.refresh();
                break;
            case "task":
                SettleFormService.getInstance().settleTaskEndCloseBack(this.getPageCache(), this.getView(), this, true);
                break;
            // When the detail page returns a task id, the settlement view for that task is opened;
            // the list is refreshed in either case.
            case "showdetailcallback":
                Object returnData = closedCallBackEvent.getReturnData();
                if (returnData != null) {
                    SettleFormService.getInstance().showViewSettleByTaskId((Long) returnData, null, this.getView());
                }
                ((IListView) this.getView()).refresh();
                break;
            default:
                break;
        }
    }

    /**
     * 显示当前结算单据对应的任务详情
     */
    private void showSettleTaskDetail() {
        // A true result from the check stops the task detail from opening.
        if (SettleFormService.getInstance().hyperLinkClickCheck(getView())) {
            return;
        }
        // The cast assumes the focused row's key is a non-null Long; if it is not, the cast fails.
        long pkId = (Long) getFocusRowPkId();
        // queryOriginalOne returns null when the record is gone, and then no detail is shown.
        DynamicObject dy = new HRBaseServiceHelper("wtte_settle").queryOriginalOne("number,task.id", pkId);
        if (dy != null) {
            String caption = TaskDetailShowUtils.genCaption(dy.getString("number"));
            TaskDetailShowUtils.showTaskDetail(getView(), dy.getLong("task.id"), "wtte_settle", caption);
        }
    }

    /**
     * 终止结算任务
     */
    private void terminateSettleTask() {
        // Ends the task linked to the focused settlement. The stop checks in beforeDoOperation
        // only looked at the first selected row, not the focused row.
        Object pkId = getFocusRowPkId();
        DynamicObject dy = new HRBaseServiceHelper("wtte_settle").queryOriginalOne(
                "task.id", pkId);
        if (dy != null) {
            SettleTaskHandleService.getInstance().terminateSettleTask(dy.getLong("task.id"));
        }
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // The default hyperlink handling is always cancelled, so a click only opens the settlement
        // view chosen below.
        args.setCancel(true);

        if (checkTaskStatusByShowDetail()) {
            return;
        }

        String fieldName = args.getFieldName();
        String formKey = "";
        // Each count field opens the settlement view on its matching tab: succeeded, failed, not
        // run, or all.
        switch (fieldName) {
            case TASK_SUCCEEDATTPERSON:
                formKey = SUCCESSACCOUNTTAB;
                break;
            case FAILEDATTPERSON:
                formKey = FAILACCOUNTTAB;
                break;
            case TASK_NOTRUNATTPERSON:
                formKey = NOTACCOUNTTAB;
                break;
            case TASK_RUNATTPERSON:
            // Clicking the document number opens the same all-records tab as the run count.
            case "number":
                formKey = ACCOUNTTAB;
                break;
            default: break;
        }
        // Fields not listed leave formKey empty, so nothing opens.
        if (HRStringUtils.isNotEmpty(formKey)) {
            SettleFormService.getInstance().showViewSettle((Long) getFocusRowPkId(), formKey, this.getView());
        }
    }

    private boolean checkTaskStatusByShowDetail() {
        return false;
    }

    /**
     * 重新执行前的校验
     */
    private void checkDataReplay(BeforeDoOperationEventArgs args) {
        // Checks run in order and stop at the first failure: status pair, then failed-person
        // count, then creator. Each failure cancels the operation and shows one error.
        ListSelectedRowCollection selectedRows = this.getSelectedRows();
        if (CollectionUtils.isEmpty(selectedRows)) {
            return;
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtte_settle");
        // Reads the first selected row's status, task status, failed-person count and creator in a
        // single query.
        DynamicObject settleDy = helper.queryOne(SETTLESTATUS_TASK_TASKSTATUS_TASK_FAILEDATTPERSON_CREATOR,
                selectedRows.get(0).getPrimaryKeyValue());

        // 检查重新执行的结算单据的结算状态
        if (checkSettleStatusAndTaskStatus(args, settleDy)) return;

        /*检查重新执行的结算任务中是否有执行失败的人*/
        if (checkFailedAttPerson(args, settleDy)) return;

        /*检查重新执行的结算任务是不是自己的*/
        checkOperateUser(args, settleDy);
    }

    /**
     * Only the settlement's creator may replay it. args is cancelled here and again inside
     * showNotification.
     */
    private void checkOperateUser(BeforeDoOperationEventArgs args, DynamicObject settleDy) {
        long creatorID = settleDy.getLong("creator.id");
        long currentUserId = UserServiceHelper.getCurrentUserId();
        if (creatorID != currentUserId) {
            args.setCancel(true);
            showNotification(args, AttSettleKDString.getOnlySupportsReExecuteOwnTips());
        }
    }

    /**
     * A task with zero failed people has nothing to run again, so replay is refused. Returning
     * true tells checkDataReplay to stop.
     */
    private boolean checkFailedAttPerson(BeforeDoOperationEventArgs args, DynamicObject settleDy) {
        int failedAttPerson = settleDy.getInt(TASK_FAILEDATTPERSON);
        if (failedAttPerson == 0) {
            return showNotification(args, AttSettleKDString.getDoNotReExecuteTips());
        }
        return false;
    }

    /**
     * Returns true and cancels when the pair is not allowed. Replay needs both a failed or
     * partially successful settlement and a task that is all finished, partially finished or
     * terminated. For example a failed settlement whose task is still running is rejected.
     */
    private boolean checkSettleStatusAndTaskStatus(BeforeDoOperationEventArgs args, DynamicObject settleDy) {
        String settleStatus = settleDy.getString("settlestatus");
        boolean settleStatusCheckPassed = SettleStatusEnum.SETTLEMENTFAILED.getSettleStatus().equals(settleStatus) || SettleStatusEnum.PARTIALLYSUCCESSFUL.getSettleStatus().equals(settleStatus);
        // 当前任务的状态 （全部终结/部分终结/已终止）
        String taskStatus = settleDy.getString(TASK_TASKSTATUS);
        boolean taskStatusCheckPassed = WTCTaskStatus.ALL_FINISHED.getCode().equals(taskStatus)
                || WTCTaskStatus.PARTIALLY_FINISHED.getCode().equals(taskStatus) ||
                WTCTaskStatus.TERMINATED.getCode().equals(taskStatus);
        // 结算单据 和 结算任务的状态 必须同时满足条件
        if (settleStatusCheckPassed && taskStatusCheckPassed) {
            return false;
        }
        return showNotification(args, AttSettleKDString.getOnlyReExecuteTaskMeetTheConditionsTips());
    }

    /**
     * Always cancels the operation and always returns true, so callers can return its result
     * directly as the failed result.
     */
    private boolean showNotification(BeforeDoOperationEventArgs args, String tips) {
        args.setCancel(true);
        this.getView().showErrorNotification(tips);
        return true;
    }

}
