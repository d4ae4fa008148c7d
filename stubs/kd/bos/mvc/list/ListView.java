/* Plain stand-in of the host platform: a shown list; its rows can be selected and focused as a user would. */
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSONArray;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;

public class ListView extends FormView implements IListView {
    String entity;
    private ListDataProvider provider = new ListDataProvider();
    private DynamicObjectCollection rows;
    private ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private Object focusRowPkId;

    @Override
    protected void afterCreate() {
        entity = meta.getString("list");
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs();
        listPlugins().forEach(plugin -> plugin.beforeCreateListDataProvider(args));
        if (args.getListDataProvider() != null) {
            provider = args.getListDataProvider();
        }
        provider.listView = this;
        listPlugins().forEach(plugin -> plugin.beforeCreateListColumns(new BeforeCreateListColumnsArgs()));
        refresh();
    }

    /** The shown parameter's filters, and "paramFilter": [field, custom parameter] of the metadata as field in that parameter. */
    QFilter[] filters() {
        List<QFilter> filters = new ArrayList<>();
        if (getFormShowParameter() instanceof ListShowParameter) {
            filters.addAll(((ListShowParameter) getFormShowParameter()).getQFilters());
        }
        JSONArray byParam = meta.getJSONArray("paramFilter");
        if (byParam != null) {
            filters.add(new QFilter(byParam.getString(0), "in", getFormShowParameter().getCustomParam(byParam.getString(1))));
        }
        return filters.toArray(new QFilter[0]);
    }

    @Override
    public void refresh() {
        rows = provider.getData(0, 1000);
    }

    public DynamicObjectCollection getRows() {
        return rows;
    }

    /** Selects these rows and focuses the first, as a user's click does. */
    public void select(Object... pkValues) {
        selectedRows = new ListSelectedRowCollection();
        for (Object pkValue : pkValues) {
            selectedRows.add(new ListSelectedRow(pkValue));
        }
        focusRowPkId = pkValues.length == 0 ? null : pkValues[0];
    }

    @Override
    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    @Override
    public Object getFocusRowPkId() {
        return focusRowPkId;
    }

    public void hyperLinkClick(String fieldName) {
        HyperLinkClickArgs args = new HyperLinkClickArgs(fieldName);
        listPlugins().forEach(plugin -> plugin.billListHyperLinkClick(args));
    }

    private Stream<AbstractListPlugin> listPlugins() {
        return getPlugins().stream().filter(AbstractListPlugin.class::isInstance).map(AbstractListPlugin.class::cast);
    }
}
