/*
 * Backs the batch revision page: it copies the org from the single page, opens and tracks item sub
 * pages, and checks and collects their picks. It also keeps the set of chosen people. openSubPage
 * resets the sub page map that addSubPage and closeSub update, and getSubViews resolves that map
 * back into live views for the check and collect methods. buildSuppleAttFileCache and deletePerson
 * share the "person_id" set of boids.
 */
package kd.wtc.wtte.business.revision;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.id.ID;
import kd.bos.list.IListView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.common.util.WTCPageCache;

/**
 * @Description 批量调整页面服务；状态都在页面及其缓存中：实体id下缓存考勤项目子页面（回调标识 -> 页面id），
 * "person_id" 下缓存已选人员的boid
 */
public class RevisionBatchViewService {
    private static final RevisionBatchViewService INSTANCE = new RevisionBatchViewService();
    /**
     * Both person methods use this to turn attendance-file ids into boids.
     */
    private static final HRBaseServiceHelper ATT_FILE_HELPER = new HRBaseServiceHelper("wtp_attfilebase");

    public static RevisionBatchViewService getInstance() {
        return INSTANCE;
    }

    /**
     * 批量页面的组织取自单条页面
     */
    public void setOrgBatchPage(IFormView view) {
        IFormView parentView = view.getParentView();
        // Nothing is copied when the page has no parent or the parent's org is empty.
        if (parentView != null && parentView.getModel().getValue("org") != null) {
            view.getModel().setValue("org", parentView.getModel().getValue("org"));
        }
    }

    public void openSubPage(IFormView view, AbstractFormPlugin plugin) {
        // Replacing the map with an empty one drops any sub pages tracked earlier, before the
        // first new one is added.
        new WTCPageCache(view).put(view.getEntityId(), new LinkedHashMap<String, String>());
        addSubPage(view, plugin);
    }

    /**
     * 新增考勤项目子页面；调入页面才有调入考勤项目，有起止日期才可选考勤项目
     */
    public void addSubPage(IFormView view, AbstractFormPlugin plugin) {
        // The generated id makes each sub page's action unique. It is the callback key the plugin
        // receives and the map key that closeSub removes.
        String actionId = "attitemsub_" + ID.genLongId();
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("wtte_revisionitem");
        parameter.getOpenStyle().setShowType(ShowType.InContainer);
        parameter.getOpenStyle().setTargetKey("itemflex");
        parameter.setCloseCallBack(new CloseCallBack(plugin, actionId));
        view.showForm(parameter);
        // The sub view can be looked up only after showForm has given the parameter its page id.
        IFormView subView = view.getView(parameter.getPageId());
        IDataModel model = view.getModel();
        subView.setVisible(RevisionViewService.MOVE_ITEM_SET.contains(view.getEntityId()), "attitemto");
        // The item field stays locked until both dates on the batch page are filled.
        subView.setEnable(model.getValue("startdate") != null && model.getValue("enddate") != null, "attitem");
        Map<String, String> pageIdMap = getSubPageIdMap(view);
        pageIdMap.put(actionId, parameter.getPageId());
        new WTCPageCache(view).put(view.getEntityId(), pageIdMap);
    }

    public void closeSub(String actionId, IFormView view) {
        Map<String, String> pageIdMap = getSubPageIdMap(view);
        // The cache is rewritten only when the action was tracked; an unknown action leaves it
        // unchanged.
        if (pageIdMap.remove(actionId) != null) {
            new WTCPageCache(view).put(view.getEntityId(), pageIdMap);
        }
    }

    /**
     * 调入页面：每个已选考勤项目都要有调入考勤项目，单位相同且不是同一项目
     */
    public boolean checkAttItemInfo(IFormView view) {
        if (!RevisionViewService.MOVE_ITEM_SET.contains(view.getEntityId())) {
            return true;
        }
        // The checks stop at the first failing sub page and show one error. The order is: target
        // missing, then unit mismatch, then same item. For example, item 21 (hours) with target 23
        // (days) gives notSameUnit.
        for (IFormView subView : getSubViews(view)) {
            DynamicObject attItem = (DynamicObject) subView.getModel().getValue("attitem");
            DynamicObject attItemTo = (DynamicObject) subView.getModel().getValue("attitemto");
            String error = null;
            if (attItem == null) {
                continue;
            } else if (attItemTo == null) {
                error = RevisionKDStringHelper.attItemToEmpty();
            } else if (!HRStringUtils.equals(attItem.getString("unit"), attItemTo.getString("unit"))) {
                error = RevisionKDStringHelper.notSameUnit();
            } else if (attItem.getLong("boid") == attItemTo.getLong("boid")) {
                error = RevisionKDStringHelper.sameItem();
            }
            if (error != null) {
                view.showErrorNotification(error);
                return false;
            }
        }
        return true;
    }

    /**
     * 每个选了考勤项目的子页面一行
     */
    public DynamicObjectCollection getAttItemInfoNew(IFormView view) {
        boolean move = RevisionViewService.MOVE_ITEM_SET.contains(view.getEntityId());
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (IFormView subView : getSubViews(view)) {
            Object attItem = subView.getModel().getValue("attitem");
            // Sub pages with nothing picked add no row. The row keeps the raw value, whether it is
            // one item or a multi-select.
            if (getItems(attItem).isEmpty()) {
                continue;
            }
            DynamicObject row = new DynamicObject(new DynamicObjectType("attiteminfo"));
            row.set("attitem", attItem);
            if (move) {
                row.set("attitemto", subView.getModel().getValue("attitemto"));
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * 所有子页面选中的考勤项目
     */
    public List<DynamicObject> getAttItemInfo(IFormView view) {
        // A multi-select holding two items adds both, so the list can be longer than the number of
        // sub pages.
        return getSubViews(view).stream().flatMap(subView -> getItems(subView.getModel().getValue("attitem")).stream())
                .collect(Collectors.toList());
    }

    public void buildSuppleAttFileCache(Object[] attFileIds, WTCPageCache pageCache) {
        // The ids are converted to boids and merged into any set already cached. For example, ids
        // 11 and 12 add boids 101 and 102, and a repeated person collapses into one entry.
        Set<Long> idSet = pageCache.get("person_id", Set.class);
        if (idSet == null) {
            idSet = new HashSet<>();
        }
        for (DynamicObject attFile : ATT_FILE_HELPER.query("boid", new QFilter[]{new QFilter("id", "in", attFileIds)})) {
            idSet.add(attFile.getLong("boid"));
        }
        pageCache.put("person_id", idSet);
    }

    /**
     * 人员列表中选中的人员移出已选人员
     */
    public void deletePerson(IFormView view) {
        WTCPageCache pageCache = new WTCPageCache(view);
        String pageId = pageCache.get("personpageid", String.class);
        IListView listView = pageId == null ? null : (IListView) view.getView(pageId);
        Set<Long> idSet = pageCache.get("person_id", Set.class);
        // The method returns silently when there is no person page, no cached set or no selection.
        if (listView == null || idSet == null || listView.getSelectedRows().isEmpty()) {
            return;
        }
        Object[] attFileIds = listView.getSelectedRows().getPrimaryKeyValues();
        for (DynamicObject attFile : ATT_FILE_HELPER.query("boid", new QFilter[]{new QFilter("id", "in", attFileIds)})) {
            idSet.remove(attFile.getLong("boid"));
        }
        pageCache.put("person_id", idSet);
        // The list's "id" parameter is set to the remaining boids before the refresh.
        listView.getFormShowParameter().setCustomParam("id", idSet);
        listView.refresh();
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> getSubPageIdMap(IFormView view) {
        Map<String, String> pageIdMap = new WTCPageCache(view).get(view.getEntityId(), Map.class);
        // A missing map gives a fresh empty one, which is not cached until a caller puts it.
        return pageIdMap == null ? new LinkedHashMap<>() : pageIdMap;
    }

    private List<IFormView> getSubViews(IFormView view) {
        List<IFormView> subViews = new ArrayList<>();
        for (String pageId : getSubPageIdMap(view).values()) {
            IFormView subView = view.getView(pageId);
            // Page ids whose view can no longer be found are skipped.
            if (subView != null) {
                subViews.add(subView);
            }
        }
        return subViews;
    }

    private List<DynamicObject> getItems(Object attItem) {
        // A multi-select yields the fbasedataid of each of its rows, a single item yields a
        // one-element list, and null yields an empty list.
        if (attItem instanceof MulBasedataDynamicObjectCollection) {
            return ((MulBasedataDynamicObjectCollection) attItem).stream().map(row -> row.getDynamicObject("fbasedataid")).collect(Collectors.toList());
        }
        return attItem == null ? Collections.emptyList() : Collections.singletonList((DynamicObject) attItem);
    }
}
