/*
 * Backs the batch adjustment form for daily details and periods (trim, move, reset): the user
 * picks attendance files through an F7 list, a rule condition, or both, and chooses attendance
 * items on sub pages that the service opens. The attendance-file F7 filters out people already
 * picked, and its "add" close callback stores the chosen ids in the page cache under "person_id"
 * and shows them in an embedded list. Changing the date fields enables or clears the item fields
 * on every sub page whose page id is cached under the entity id. Save checks the input, merges
 * condition matches with the explicit picks, removes duplicates by boid, checks the total against
 * the parent's row limit, returns the result to the parent view and closes.
 */
package kd.wtc.wtte.formplugin.web.revision;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.ext.hr.ruleengine.controls.TargetCondition;
import kd.bos.ext.hr.ruleengine.infos.RuleConditionInfo;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.wtc.wtbs.business.model.attfile.AttFileF7DateScope;
import kd.wtc.wtbs.business.personfilter.utils.JudgeConditionService;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.business.web.mservice.HRCSMServiceImpl;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.util.WTCPageCache;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtte.business.attcalculate.TieTaskFormProcessorService;
import kd.wtc.wtte.business.revision.RevisionBatchViewService;
import kd.wtc.wtte.business.revision.RevisionKDStringHelper;
import kd.wtc.wtte.business.revision.RevisionViewService;
import kd.wtc.wtte.common.constants.RevisionCommonConstants;
import kd.wtc.wtte.common.enums.RevisionFunEnum;

/**
 * @Description 批量调整（日明细/期间）页面插件
 */
public class ReVisionBatchPlugin extends HRDataBaseEdit implements ClickListener, RevisionCommonConstants, BeforeF7SelectListener {
    private static final Log LOG = LogFactory.getLog(ReVisionBatchPlugin.class);
    /**
     * Maps each batch form id to its single-record form id. That value is the entity id for the
     * data-rule permission lookups and picks the function name in the "at least one item" message.
     * The map is static and is filled once in the static block below.
     */
    private static Map<String, String> PARAMMAP = Maps.newHashMapWithExpectedSize(8);
    /**
     *最大容量
     */
    private final int MAX_NUMBER = WTCAppContextHelper.getWTCParamWithProjectCompat().getIntValue("kd.wtc.wtte.revision.selectAttfileMaxSize", 4000);
    /**
     * Used only in propertyChanged, to reload a full attendance item so that its "unit" can be
     * read from a multi-select value.
     */
    private static final HRBaseServiceHelper attItemServiceHelper;
    /**
     * Every instance shares the singleton view service, which keeps its state in the view and page
     * cache rather than in this plugin.
     */
    private RevisionBatchViewService service = RevisionBatchViewService.getInstance();

    static {
        PARAMMAP.put("wtte_batchdaydetailtrim", "wtte_daydetailtrim");
        PARAMMAP.put("wtte_batchdaydetailreset", "wtte_daydetailreset");
        PARAMMAP.put("wtte_batchdaydetailmove", "wtte_daydetailmove");
        PARAMMAP.put("wtte_batchperiodtrim", "wtte_periodtrim");
        PARAMMAP.put("wtte_batchperiodmove", "wtte_periodmove");
        PARAMMAP.put("wtte_batchperiodreset", "wtte_periodreset");
        // Unlike the mapping entries, the item helper is built here because it is final and needs
        // the "wtbd_attitem" entity.
        attItemServiceHelper = new HRBaseServiceHelper("wtbd_attitem");
    }

    @Override
    public void registerListener(EventObject eventObject) {
        // Only the "buttonap" control gets a click listener, so click below reacts to that button
        // alone; toolbar items arrive as operations.
        super.registerListener(eventObject);
        //toolbar区按钮
        addItemClickListeners("toolbarap");
        addClickListeners("buttonap");
        BasedataEdit attFileEdit = getControl("attfilebase");
        attFileEdit.addBeforeF7SelectListener(this);
        //考勤项目监听
        String entityId = this.getView().getEntityId();
        // Some batch form variants may lack the item fields, so each control is null-checked
        // before the listener is attached.
        BasedataEdit attItemEdit = this.getView().getControl("attitem");
        if (null != attItemEdit) {
            attItemEdit.addBeforeF7SelectListener(this);
        }
        // Only move pages have a target item field, so "attitemto" gets its F7 listener only when
        // the entity id is in MOVE_ITEM_SET.
        if (RevisionViewService.MOVE_ITEM_SET.contains(entityId)) {//调入考勤项目
            BasedataEdit attItemToEdit = this.getView().getControl("attitemto");
            if (null != attItemToEdit) {
                attItemToEdit.addBeforeF7SelectListener(this);
            }
        }
    }

    /**
     * 新建数据后初始化页面
     */
    @Override
    public void afterCreateNewData(EventObject eventObject) {
        super.afterCreateNewData(eventObject);
        // The org setup runs before the sub pages are opened, so the sub pages are created after
        // the batch page's org is set.
        service.setOrgBatchPage(this.getView());
        service.openSubPage(this.getView(), this);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control source = (Control) evt.getSource();
        if (HRStringUtils.equals(source.getKey(), "buttonap")) {
            // Each press of the button asks the service to add another item sub page under this
            // view.
            service.addSubPage(this.getView(), this);
        }
    }

    /**
     * 重写beforeDoOperation
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        String operateKey = operate.getOperateKey();
        // "save" runs the full check and hand-back; "add" starts the F7 instead of adding a row;
        // "delete" lets the service remove picked people.
        if (HRStringUtils.equals("save", operateKey)) {
            beforeDoOperationOfSave(args);
        } else if (HRStringUtils.equals("add", operateKey)) {
            BasedataEdit basedataEdit = this.getControl("attfilebase");
            // A programmatic click on the attendance-file field opens its F7. That goes through
            // beforeF7Select, which sets the filters and the "add" close callback.
            basedataEdit.click();
        } else if (HRStringUtils.equals("delete", operateKey)) {
            service.deletePerson(this.getView());
        }
    }

    /**
     * 重写afterDoOperation
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        String operateKey = operate.getOperateKey();
        if (HRStringUtils.equals("newentry", operateKey) || HRStringUtils.equals("deleteentry", operateKey)) {
            newEntry();
        }
    }

    /**
     * 新增entry
     */
    private void newEntry() {
        // Fills the newest entry row from the first row. On a period page the first row's
        // "datefield" is copied; on a daily page its "startdate1" and "enddate1" are copied. If
        // those values are missing, the item fields of the new row are locked instead. For
        // example, with three rows, row index 2 takes row 0's dates. With one row or none, row 0's
        // item fields are locked.
        DynamicObjectCollection entryentity = this.getModel().getEntryEntity("entryentity");
        int size = entryentity.size();
        String entityId = this.getView().getEntityId();
        boolean periodPage = isPeriodPage(entityId);
        if (size > 1) {
            DynamicObject firstEntryRow = entryentity.get(0);//第一行
            if (periodPage) {//周期
                Date date = firstEntryRow.getDate("datefield");
                if (date == null) {//设置为空，不可编辑
                    getView().setEnable(false, size - 1, "attitem", "attitemto");
                } else {//赋值
                    getModel().setValue("datefield", date, size - 1);
                }
            } else {//日流水
                Date startdate = firstEntryRow.getDate("startdate1");
                Date enddate = firstEntryRow.getDate("enddate1");
                if (startdate == null || enddate == null) {
                    getView().setEnable(false, size - 1, "attitem", "attitemto");
                } else {
                    getModel().setValue("startdate1", startdate, size - 1);
                    getModel().setValue("enddate1", enddate, size - 1);
                }
            }
            // Date fields on added rows are always locked, so only the first row's dates can be
            // edited.
            getView().setEnable(false, size - 1, "daterangefieldnew", "datefield");
        } else {
            getView().setEnable(false, 0, "attitem", "attitemto");
        }
    }

    /**
     * 是否为周期页面
     *
     * @param entityId 当前实体
     * @return 是否为周期页面
     */
    private boolean isPeriodPage(String entityId) {
        // The three batch period ids; every other id is handled as a daily-detail page.
        return entityId.equals("wtte_batchperiodtrim")
                || entityId.equals("wtte_batchperiodmove")
                || entityId.equals("wtte_batchperiodreset");
    }

    /**
     * 是否为调整调入页面
     *
     * @param entityId 当前页面
     * @return 是否为调整调入页面
     */
    private boolean isMove(String entityId) {
        // Move pages are the only ones with an "attitemto" field, so only they clear it along with
        // "attitem".
        return entityId.equals("wtte_batchdaydetailmove") || entityId.equals("wtte_batchperiodmove");
    }


    /**
     * 保存之前
     */
    private void beforeDoOperationOfSave(BeforeDoOperationEventArgs args) {
        // Runs every check before save. Only a failed condition check cancels the operation; every
        // other failure just shows an error and returns early, without handing data back.
        DynamicObject dataEntity = this.getModel().getDataEntity();
        //生效日期终
        Date endDate = dataEntity.getDate("enddate");
        //生效日期
        Date startDate = dataEntity.getDate("startdate");
        if (startDate == null || endDate == null) {//日期为空
            getView().showErrorNotification(RevisionKDStringHelper.dateEmpty());
            return;
        }
        //校验考勤项目
        if (!service.checkAttItemInfo(this.getView())) {
            return;
        }

        //缓存
        WTCPageCache pageCache = new WTCPageCache(this.getView());
        //人员id
        Set<Long> idSet = (Set<Long>) pageCache.get("person_id", Set.class);

        TargetCondition targetConditionAp = this.getView().getControl("targetconditionap");
        String configJson = targetConditionAp.getValue();
        // checkCondition needs the raw condition JSON, which may be null or empty when no
        // condition has been set.
        boolean checkCondition = checkCondition(idSet, configJson);
        if (!checkCondition) {
            args.setCancel(true);
            return;
        }

        //封装参数
        Map<String, Object> queryParams = Maps.newHashMapWithExpectedSize(4);
        queryParams.put("configJson", configJson);
        queryParams.put("startdate", startDate);
        queryParams.put("enddate", endDate);
        //根据查询对象，生效日期和配置，查找符合条件的考勤档案
        TieTaskFormProcessorService tieTaskFormProcessorService = new TieTaskFormProcessorService();
        // Builds the current user's data-rule filter for "attfilebase" in the wtte app, against
        // the single-record form mapped from this form id. The result may be null, meaning no rule
        // applies.
        QFilter qFilter = HRCSMServiceImpl.getInstance().getDataRuleForBdProp(
                UserServiceHelper.getCurrentUserId(),
                AppMetadataCache.getAppInfo("wtte").getId(),
                PARAMMAP.get(this.getView().getFormShowParameter().getFormId()),
                "attfilebase",
                "47150e89000000ac",
                null);
        //需要查询的属性
        String needQueryColumn = this.getNeedQueryColumn();
        queryParams.put("needQueryColumn", needQueryColumn);
        //只取可用状态的档案
        QFilter usableStatusQFilter = new QFilter("usablestatus", "=", "0");
        if (qFilter != null) {
            qFilter.and(usableStatusQFilter);
        } else {
            qFilter = usableStatusQFilter;
        }
        List<DynamicObject> mergeAttFile = tieTaskFormProcessorService.getMergeAttFile(queryParams, qFilter);
        // A set holding only 0L counts as no selection, just like null or empty. For example, {0}
        // with no condition matches means an error.
        boolean isEmpty = CollectionUtils.isEmpty(idSet) || (idSet.size() == 1 && idSet.contains(0L));
        if (isEmpty) {
            if (mergeAttFile.isEmpty()) {
                getView().showErrorNotification(RevisionKDStringHelper.emptyAttFile());
                return;
            }
        }
        // Explicitly picked people are queried by boid with the same columns and added after the
        // condition matches.
        if (null != idSet && !idSet.isEmpty()) {
            AttFileQueryParam attFileQueryParam = new AttFileQueryParam(false);
            QFilter selectId = new QFilter("boid", "in", new ArrayList<>(idSet));
            selectId.and(usableStatusQFilter);
            attFileQueryParam.setqFilter(selectId);
            attFileQueryParam.setProperties(needQueryColumn);
            List<DynamicObject> attFiles = AttFileQueryServiceImpl.getInstance().queryAttFiles(attFileQueryParam);
            mergeAttFile.addAll(attFiles);
        }
        // Duplicates are removed by boid, keeping the first occurrence. A person found by the
        // condition and also picked by hand therefore keeps the condition query's record.
        List<DynamicObject> boAttFile = mergeAttFile.stream().filter(distinctByKey(ob -> ob.getLong("boid"))).collect(Collectors.toList());
        if (boAttFile.isEmpty()) {
            getView().showErrorNotification(RevisionKDStringHelper.attFileEmpty(RevisionKDStringHelper.getPersonFlexMessage(getView().getFormShowParameter().getFormId())));
            return;
        }
        IFormView parentView = this.getView().getParentView();
        DynamicObjectCollection entryEntity = parentView.getModel().getEntryEntity("entryentity");
        // The limit counts the parent's existing entry rows too. With the default of 4000, 3990
        // existing rows plus 20 new files gives 4010, which is rejected.
        if (boAttFile.size() + entryEntity.size() > MAX_NUMBER) {
            getView().showErrorNotification(RevisionKDStringHelper.attFileMaxNumber(MAX_NUMBER));
            return;
        }
        // Two item views are read: a list that is sent back as "attitem", and the entry collection
        // whose emptiness is checked here.
        List<DynamicObject> attItemInfo = service.getAttItemInfo(this.getView());
        DynamicObjectCollection attItemInfoEntry = service.getAttItemInfoNew(this.getView());
        //考勤项目
        if (attItemInfoEntry.isEmpty()) {
            // The message names the function by mapping this entity id through PARAMMAP to its
            // single-record page.
            getView().showErrorNotification(RevisionKDStringHelper.leastOne(RevisionFunEnum.getByOpenPage(PARAMMAP.get(getView().getEntityId()))));
            return;
        }
        // These keys are what the parent's close callback receives. The map sized for four holds
        // five entries, which a HashMap just resizes.
        Map<String, Object> map = Maps.newHashMapWithExpectedSize(4);
        map.put("attitem", attItemInfo);
        map.put("attfile", boAttFile);
        map.put("startdate", startDate);
        map.put("enddate", endDate);
        map.put("attItemInfoEntry", attItemInfoEntry);
        // Data is handed back before the close, so the parent's callback gets the map when this
        // view shuts.
        getView().returnDataToParent(map);
        getView().close();
    }

    /**
     * 按键去重，保留每个键的第一个元素
     *
     * @param keyExtractor 取键函数
     * @param <T>          元素类型
     * @return 过滤条件
     */
    private <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
        // Each call makes a fresh map, so the predicate has state and is only good for one stream.
        // putIfAbsent returns null only the first time a key is seen. Boids come from getLong, so
        // the keys are never null, which ConcurrentHashMap would reject.
        Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

    private String getNeedQueryColumn() {
        // The same comma-joined columns are used by the condition query and the explicit-pick
        // query, so merged records carry the same properties.
        return WTCStringUtils.joinOnComma("iscurrentversion", "boid", "atttag.attendstatus", "bsed", "bsled");
    }

    /**
     * 校验查询条件的合法性
     *
     * @param idSet      选择的人员ids
     * @param configJson 查询条件的条件设置
     * @return 是否通过校验
     */
    private boolean checkCondition(Set<Long> idSet, String configJson) {
        // Same "no selection" rule as in save: null, empty, or the single id 0L.
        boolean isEmpty = CollectionUtils.isEmpty(idSet) || (idSet.size() == 1 && idSet.contains(0L));
        // A null condition with no picked people means there is nothing to process.
        if (isEmpty && configJson == null) {//未设置查询条件
            getView().showErrorNotification(RevisionKDStringHelper.attFileEmpty(RevisionKDStringHelper.getPersonFlexMessage(getView().getFormShowParameter().getFormId())));
            return false;
        }
        //校验查询条件
        if (configJson == null || HRStringUtils.isEmpty(configJson)) {//查询条件可以为空
            return true;
        }
        Map<String, Object> checkRes = JudgeConditionService.checkConfigJson(configJson);
        // This is an identity check on Boolean.FALSE, so only an explicit false result from the
        // checker blocks the save.
        if (checkRes.get("isSucess") == Boolean.FALSE) {
            getView().showErrorNotification(String.valueOf(checkRes.get("errorMsg")));
            return false;
        }
        RuleConditionInfo accessDto;
        try {
            // If parsing fails, the error is logged and false is returned, which cancels the save
            // without showing a notification.
            accessDto = SerializationUtils.fromJsonString(configJson, RuleConditionInfo.class);
        } catch (Exception e) {
            LOG.error("无法解析数据源配置表达式:%s", e.getMessage());
            return false;
        }
        // A condition with no clauses is handled like no condition when nobody was picked by hand.
        if (accessDto.getConditionList().isEmpty() && isEmpty) {
            getView().showErrorNotification(RevisionKDStringHelper.attFileEmpty(RevisionKDStringHelper.getPersonFlexMessage(getView().getFormShowParameter().getFormId())));
            return false;
        }
        //查询条件不支持下级
        if (configJson.contains("is_or_isSub")) {
            getView().showTipNotification(ResManager.loadKDString("暂不支持“等于/...的下级“，请选择其他选项。", "CalculateTaskPlugin_6", "wtc-wtte-formplugin"));
            return false;
        }
        return true;
    }

    /**
     * 弹出页面的回调函数
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        // 获取按钮的标识
        String actionId = closedCallBackEvent.getActionId();
        // The service is told about every closing sub form, whatever its action id, before the
        // "add" case is handled.
        service.closeSub(actionId, this.getView());
        //人员信息返回
        if (HRStringUtils.equals(actionId, "add")) {
            // 获取返回值
            Object returnData = closedCallBackEvent.getReturnData();
            // A null return value means the F7 closed without a selection, so nothing changes.
            if (null == returnData) {
                return;
            }
            // The selected rows' primary keys go to the service together with the page cache; the
            // list opened below reads "person_id" from that same cache.
            Object[] attFileIds = ((ListSelectedRowCollection) returnData).getPrimaryKeyValues();
            //缓存
            WTCPageCache pageCache = new WTCPageCache(this.getView());
            //加载列表
            service.buildSuppleAttFileCache(attFileIds, pageCache);
            // 打开人员列表
            ListShowParameter personListParam = new ListShowParameter();
            // The list's page id is kept in the cache under "personpageid", so other code using
            // the cache can reach the embedded list.
            pageCache.put("personpageid", personListParam.getPageId());
            personListParam.getOpenStyle().setShowType(ShowType.InContainer);
            personListParam.getOpenStyle().setTargetKey("personflex");
            // The list shows the cached id set, passed as the custom parameter "id".
            personListParam.setCustomParam("id", pageCache.get("person_id", Set.class));
            personListParam.setFormId("wtte_reattfilebaquerylist");
            personListParam.setBillFormId("wtte_reattfilebasequery");
            personListParam.setHasRight(true);
            this.getView().showForm(personListParam);
        }

    }


    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        super.propertyChanged(args);
        // Date edits cascade to the item fields first; the item-specific handling below then uses
        // only the first change in the set.
        String changeKey = args.getProperty().getName();
        if (HRStringUtils.equals(changeKey, "datefield")) {//日期框
            setAttItem();
        }
        if (HRStringUtils.equals(changeKey, "startdate") || HRStringUtils.equals(changeKey, "enddate")) {
            setDateRangeValueAttItem(args);//日期段
        }
        ChangeData changeData = args.getChangeSet()[0];
        String formId = this.getView().getFormShowParameter().getFormId();

        if (HRStringUtils.equals(changeKey, "attitem")) {
            int rowIndex = changeData.getRowIndex();
            DynamicObject newValue = null;
            // On move pages "attitem" is a single basedata value. On the other pages it is
            // multi-select, so the first chosen item is reloaded by its "fbasedataid_id" to get
            // the full record.
            if (formId.equals("wtte_batchdaydetailmove") || formId.equals("wtte_batchperiodmove")) {
                newValue = (DynamicObject) changeData.getNewValue();
            } else {
                MulBasedataDynamicObjectCollection mulBasedataNewValue = (MulBasedataDynamicObjectCollection) changeData.getNewValue();
                if (mulBasedataNewValue != null && mulBasedataNewValue.size() > 0) {
                    newValue = mulBasedataNewValue.get(0);//取值
                    newValue = attItemServiceHelper.queryOne(newValue.get("fbasedataid_id"));
                }
            }
            // The row's unit follows the chosen item and is cleared when the item is cleared.
            if (newValue == null) {
                this.getModel().setValue("itemunit", null, rowIndex);
            } else {
                this.getModel().setValue("itemunit", newValue.getString("unit"), rowIndex);
            }
        }
        // On move pages, a change to either item field re-checks that row's source and target
        // pair.
        if ((HRStringUtils.equals("attitem", changeKey) || HRStringUtils.equals("attitemto", changeKey))//调入考勤项目
                && (formId.equals("wtte_batchdaydetailmove") || formId.equals("wtte_batchperiodmove"))) {
            int rowIndex = changeData.getRowIndex();
            DynamicObjectCollection entryentity = this.getModel().getEntryEntity("entryentity");
            DynamicObject dynamicObject = entryentity.get(rowIndex);
            propertyChangedOfMove(dynamicObject);
        }
    }

    /**
     * 单行校验.
     * 比较考勤项目和被调入考勤项目的单位及是否为同一项目
     *
     * @param row 分录行
     */
    private void propertyChangedOfMove(DynamicObject row) {
        //考勤项目
        DynamicObject attItem = row.getDynamicObject("attitem");
        //被调入考勤项目
        DynamicObject attItemTo = row.getDynamicObject("attitemto");
        // The check runs only once both items are set, and it only shows notifications; the values
        // stay as entered.
        if (HRObjectUtils.isEmpty(attItem) || HRObjectUtils.isEmpty(attItemTo)) {
            return;
        }
        String unit = attItem.getString("unit");
        String unit2 = attItemTo.getString("unit");
        if (!HRStringUtils.equals(unit, unit2)) {
            getView().showErrorNotification(RevisionKDStringHelper.notSameUnit());
        }
        // Items are compared by boid, so two versions of the same item count as the same item.
        long toBoId = attItemTo.getLong("boid");
        long boId = attItem.getLong("boid");
        if (toBoId == boId) {
            getView().showErrorNotification(RevisionKDStringHelper.sameItem());
        }
    }

    /**
     * 日期框影响考勤项目级联操作
     */
    private void setAttItem() {
        // On period pages one date sets both "startdate" and "enddate". Clearing the date wipes
        // every row's items, plus the target items on move pages.
        DynamicObjectCollection entryentity = this.getModel().getEntryEntity("entryentity");
        Object date = this.getModel().getValue("datefield");//日期框
        boolean enable = date != null;
        for (int i = 0; i < entryentity.size(); i++) {
            if (!enable) {//为空时清空考勤项目
                this.getModel().setValue("attitem", null, i);
                if (isMove(this.getView().getEntityId())) {
                    this.getModel().setValue("attitemto", null, i);
                }
            }
        }
        if (enable) {//有值
            //联动
            this.getModel().setValue("startdate", date);
            this.getModel().setValue("enddate", date);
        } else {
            this.getModel().setValue("startdate", null);
            this.getModel().setValue("enddate", null);
        }

        String page = this.getView().getEntityId();
        WTCPageCache pageCache = new WTCPageCache(this.getView());
        // The cache maps this entity id to the item sub pages' ids. Each sub page has its
        // "attitem" enabled only while a date exists, and sendFormAction pushes the change to the
        // client.
        Map<String, String> pageIdMap = (Map<String, String>) pageCache.get(page, Map.class);
        for (Iterator<Map.Entry<String, String>> iterator = pageIdMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> next = iterator.next();
            String pageId = next.getValue();
            if (HRStringUtils.isNotEmpty(pageId)) {
                IFormView subView = this.getView().getView(pageId);
                subView.setEnable(enable, "attitem");
                this.getView().sendFormAction(subView);
            }
        }
    }

    /**
     * 日期段影响考勤项目级联操作
     */
    private void setDateRangeValueAttItem(PropertyChangedArgs args) {
        // The daily-page version of setAttItem: items are usable only when both the start and end
        // dates are set, and are cleared on every row otherwise.
        Object startDate = this.getModel().getValue("startdate");
        Object endDate = this.getModel().getValue("enddate");
        boolean enable = startDate != null && endDate != null;
        DynamicObjectCollection entryentity = this.getModel().getEntryEntity("entryentity");
        for (int i = 0; i < entryentity.size(); i++) {
            if (!enable) {
                this.getModel().setValue("attitem", null, i);
                if (isMove(this.getView().getEntityId())) {
                    this.getModel().setValue("attitemto", null, i);
                }
            }
        }
        String page = this.getView().getEntityId();
        WTCPageCache pageCache = new WTCPageCache(this.getView());
        // The same per-sub-page enabling as in setAttItem, read from the cache under the entity
        // id.
        Map<String, String> pageIdMap = (Map<String, String>) pageCache.get(page, Map.class);
        for (Iterator<Map.Entry<String, String>> iterator = pageIdMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> next = iterator.next();
            String pageId = next.getValue();
            if (HRStringUtils.isNotEmpty(pageId)) {
                IFormView subView = this.getView().getView(pageId);
                subView.setEnable(enable, "attitem");
                this.getView().sendFormAction(subView);
            }
        }
    }

    /**
     * F7事件
     */
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        //属性,人员信息考勤档案
        String propName = beforeF7SelectEvent.getProperty().getName();
        // The attendance-file F7 needs both effective dates. Each batch period page has its own
        // message, and the other pages share the generic date-empty message.
        if ("attfilebase".equals(propName)) {
            String formId = PARAMMAP.get(this.getView().getFormShowParameter().getFormId());
            QFilter qFilter = HRCSMServiceImpl.getInstance().
                    getDataRuleForBdProp(UserServiceHelper.getCurrentUserId(),
                            AppMetadataCache.getAppInfo("wtte").getId(),
                            formId,
                            "attfilebase",
                            "47150e89000000ac",
                            null);
            DynamicObject dataEntity = getModel().getDataEntity();
            Date endDate = dataEntity.getDate("enddate");
            //生效日期
            Date startDate = dataEntity.getDate("startdate");
            String entityId = this.getView().getEntityId();
            if (startDate == null || endDate == null) {
                if (HRStringUtils.equals("wtte_batchperiodtrim", entityId)) {
                    getView().showErrorNotification(RevisionKDStringHelper.periodTrimDateAddPersonEmpty());
                } else if (HRStringUtils.equals("wtte_batchperiodmove", entityId)) {
                    getView().showErrorNotification(RevisionKDStringHelper.periodMoveDateAddPersonEmpty());
                } else if (HRStringUtils.equals("wtte_batchperiodreset", entityId)) {
                    getView().showErrorNotification(RevisionKDStringHelper.periodResetDateAddPersonEmpty());
                } else {
                    getView().showErrorNotification(RevisionKDStringHelper.dateEmpty());
                }
                beforeF7SelectEvent.setCancel(true);
                return;
            }
            WTCPageCache pageCache = new WTCPageCache(this.getView());
            Set<Long> idSet = (Set<Long>) pageCache.get("person_id", Set.class);
            ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
            if (!CollectionUtils.isEmpty(idSet)) {//过滤已选择的人员
                // People already picked are excluded with "not in". The permission filter is
                // extended, or replaced when it was null.
                QFilter idQFilter = new QFilter("boid", "not in", idSet);
                if (qFilter != null) {
                    qFilter.and(idQFilter);
                } else {
                    qFilter = idQFilter;
                }
            }
            //设置多选控制
            formShowParameter.setMultiSelect(true);
            if (qFilter != null) {//过滤权限
                beforeF7SelectEvent.addCustomQFilter(qFilter);
            }
            //回调
            formShowParameter.setCloseCallBack(new CloseCallBack(this, "add"));
            // 设置生效日期
            AttFileF7DateScope dateScope = new AttFileF7DateScope(startDate, endDate, false);
            formShowParameter.setCustomParam("dateScope", JSON.toJSONString(dateScope));
            // 控制分配型权限
            FormShowParameter parameter = this.getView().getFormShowParameter();
            // The app id, the mapped form id and the admin-org field let the list apply
            // assigned-org permissions.
            formShowParameter.setCustomParam("orgAppId", parameter.getCheckRightAppId());
            formShowParameter.setCustomParam("orgEntityId", formId);
            formShowParameter.setCustomParam("orgField", "attfilebase.affiliateadminorg");
            // 设置考勤人员权限范围
            AttFileQueryServiceImpl.getInstance().setFileF7OrgPerm(beforeF7SelectEvent.getFormShowParameter(), formId,
                    parameter.getCheckRightAppId());
        } else if ("attitem".equals(propName) || "attitemto".equals(propName)) {
            // The item F7 is refused when there is no parent view to attach to.
            IFormView parentView = getView().getParentView();
            if (parentView == null) {
                beforeF7SelectEvent.setCancel(true);
                return;
            }

            String entityId = this.getView().getEntityId();
            // Daily pages filter items by the start and end dates; period pages use the single
            // "datefield" as both ends of the range.
            boolean isDayDetail = !isPeriodPage(entityId);//日
            DynamicObject dataEntity = getModel().getDataEntity();
            Date startDate;
            Date endDate;
            if (isDayDetail) {
                startDate = dataEntity.getDate("startdate");
                endDate = dataEntity.getDate("enddate");
            } else {
                startDate = dataEntity.getDate("datefield");
                endDate = dataEntity.getDate("datefield");
            }

            if (startDate == null || endDate == null) {
                getView().showErrorNotification(getNotification(entityId));
                beforeF7SelectEvent.setCancel(true);
                return;
            }
            // The item-type filter from the view service depends on the range and on whether the
            // page is daily or period.
            QFilter itemType = RevisionViewService.getInstance().getItemQFilter(startDate, endDate, isDayDetail);
            beforeF7SelectEvent.addCustomQFilter(itemType);
        }
    }

    private String getNotification(String entityId) {
        // The fallback is the generic message. All daily-detail pages share the daily one, and
        // each period page has its own.
        String errorNotification = RevisionKDStringHelper.dateEmpty();
        //日明细
        if (entityId.equals("wtte_batchdaydetailtrim")) {
            errorNotification = RevisionKDStringHelper.dailyDateEmpty();
        } else if (entityId.equals("wtte_batchdaydetailreset")) {
            errorNotification = RevisionKDStringHelper.dailyDateEmpty();
        } else if (entityId.equals("wtte_batchdaydetailmove")) {
            errorNotification = RevisionKDStringHelper.dailyDateEmpty();
        } else if (entityId.equals("wtte_batchperiodtrim")) {
            errorNotification = RevisionKDStringHelper.periodTrimDateEmpty();
        } else if (entityId.equals("wtte_batchperiodmove")) {
            errorNotification = RevisionKDStringHelper.periodMoveDateEmpty();
        } else if (entityId.equals("wtte_batchperiodreset")) {
            errorNotification = RevisionKDStringHelper.periodResetDateEmpty();
        }
        return errorNotification;
    }

}
