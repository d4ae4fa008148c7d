/*
 * Plain stand-in of the host platform: a shown page, built from the forms' metadata (forms.json) with the
 * plug-ins it names. It prints each page it shows and each message, and keeps them for reading.
 */
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.ext.hr.ruleengine.controls.TargetCondition;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Control;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.mvc.list.ListView;

public class FormView implements IFormView {
    private static final JSONObject FORMS = loadForms();
    protected JSONObject meta;
    private FormShowParameter parameter;
    private FormView parent;
    private Map<String, IFormView> views;
    private IDataModel model;
    private final IPageCache pageCache = new IPageCache();
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final List<FormView> children = new ArrayList<>();
    private final Map<String, Control> controls = new HashMap<>();
    private final Set<String> disabled = new HashSet<>();
    private final Set<String> hidden = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private ConfirmCallBackListener confirm;
    private Object returnData;
    private Object receivedData;

    /** Each key of forms.json names one or more form ids, separated by spaces. */
    private static JSONObject loadForms() {
        try (InputStream in = FormView.class.getResourceAsStream("/forms.json")) {
            JSONObject forms = new JSONObject();
            ((JSONObject) JSON.parseObject(in, JSONObject.class)).forEach((ids, meta) -> {
                for (String id : ids.split(" ")) {
                    forms.put(id, meta);
                }
            });
            return forms;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a page that has no parent, as a user does from the menu. */
    public static FormView open(FormShowParameter parameter) {
        return create(parameter, null, new HashMap<>());
    }

    private static FormView create(FormShowParameter parameter, FormView parent, Map<String, IFormView> views) {
        JSONObject meta = FORMS.getJSONObject(parameter.getFormId());
        if (meta == null) {
            throw new IllegalArgumentException("no metadata for form " + parameter.getFormId());
        }
        FormView view = meta.containsKey("list") ? new ListView() : new FormView();
        view.meta = meta;
        view.parameter = parameter;
        view.parent = parent;
        view.views = views;
        view.model = new IDataModel(view, meta.getString("entry"));
        views.put(parameter.getPageId(), view);
        if (parent != null) {
            parent.children.add(view);
        }
        System.out.println("show " + parameter.getFormId() + " " + parameter.getCustomParams());
        String pluginClass = meta.getString("plugin");
        if (pluginClass != null) {
            try {
                // At most one plug-in is attached per page, the one named in the metadata, while
                // the platform can attach several to a form.
                AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(pluginClass).newInstance();
                plugin.setView(view);
                view.plugins.add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        view.plugins.forEach(plugin -> plugin.registerListener(new EventObject(view)));
        view.afterCreate();
        return view;
    }

    protected void afterCreate() {
        plugins.forEach(plugin -> plugin.afterCreateNewData(new EventObject(this)));
    }

    @Override
    public String getEntityId() {
        return parameter.getFormId();
    }

    @Override
    public String getPageId() {
        return parameter.getPageId();
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        JSONObject defined = meta.getJSONObject("controls");
        String kind = defined == null ? null : defined.getString(key);
        if (kind == null) {
            return null;
        }
        return (T) controls.computeIfAbsent(key, k -> kind.startsWith("basedata:") ? new BasedataEdit(k, this, kind.substring(9))
                : "condition".equals(kind) ? new TargetCondition(k, this) : new Control(k, this));
    }

    @Override
    public IFormView getView(String pageId) {
        return views.get(pageId);
    }

    @Override
    public IFormView getViewNoPlugin(String pageId) {
        return views.get(pageId);
    }

    @Override
    public IFormView getParentView() {
        return parent;
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public List<AbstractFormPlugin> getPlugins() {
        return plugins;
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        setEnable(enable, -1, keys);
    }

    @Override
    public void setEnable(Boolean enable, int row, String... keys) {
        for (String key : keys) {
            String id = row < 0 ? key : key + "#" + row;
            if (enable) {
                disabled.remove(id);
            } else {
                disabled.add(id);
            }
        }
    }

    /** Row -1 is the header. */
    public boolean isEnable(String key, int row) {
        return !disabled.contains(row < 0 ? key : key + "#" + row);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            if (visible) {
                hidden.remove(key);
            } else {
                hidden.add(key);
            }
        }
    }

    public boolean isVisible(String key) {
        return !hidden.contains(key);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        create(parameter, this, views);
    }

    /** The newest open page shown from this one with that form id, or null. */
    public FormView child(String formId) {
        FormView found = null;
        for (FormView child : children) {
            found = child.getEntityId().equals(formId) ? child : found;
        }
        return found;
    }

    @Override
    public void returnDataToParent(Object data) {
        returnData = data;
    }

    /** What the last page closed from this one handed back. */
    public Object getReceivedData() {
        return receivedData;
    }

    @Override
    public void close() {
        views.remove(getPageId());
        System.out.println("close " + getEntityId());
        if (parent == null) {
            return;
        }
        parent.children.remove(this);
        parent.receivedData = returnData;
        CloseCallBack callBack = parameter.getCloseCallBack();
        if (callBack != null) {
            for (AbstractFormPlugin plugin : new ArrayList<>(parent.plugins)) {
                if (callBack.isFor(plugin)) {
                    plugin.closedCallBack(new ClosedCallBackEvent(this, callBack.getActionId(), returnData));
                }
            }
        }
    }

    /** No client to push changes to: the views are read directly. */
    @Override
    public void sendFormAction(IFormView view) {
    }

    @Override
    public OperationResult invokeOperation(String operateKey) {
        // Only newentry and deleteentry change data here, the latter removing the last row if
        // there is one. Any other key just fires both events and succeeds, unlike the platform,
        // which runs the operation set up for the key and can fail.
        FormOperate operate = new FormOperate(operateKey);
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
        plugins.forEach(plugin -> plugin.beforeDoOperation(before));
        if (before.isCancel()) {
            return new OperationResult(false);
        }
        String entry = meta.getString("entry");
        if ("newentry".equals(operateKey)) {
            model.createNewEntryRow(entry);
        } else if ("deleteentry".equals(operateKey) && !model.getEntryEntity(entry).isEmpty()) {
            model.deleteEntryRow(entry, model.getEntryEntity(entry).size() - 1);
        }
        OperationResult result = new OperationResult(true);
        plugins.forEach(plugin -> plugin.afterDoOperation(new AfterDoOperationEventArgs(operate, result)));
        return result;
    }

    @Override
    public void showErrorNotification(String message) {
        tell("error", message);
    }

    @Override
    public void showTipNotification(String message) {
        tell("tip", message);
    }

    @Override
    public void showMessage(String message) {
        tell("message", message);
    }

    @Override
    public void showConfirm(String message, String title, MessageBoxOptions options, ConfirmTypes types, ConfirmCallBackListener listener) {
        // No dialog opens here. The listener waits for answerConfirm, and a later confirm replaces
        // it, whereas in the platform the user's answer calls back.
        confirm = listener;
        tell("confirm", message);
    }

    /** Answers the last confirm as a user would. */
    public void answerConfirm(MessageBoxResult result) {
        confirm.getPlugin().confirmCallBack(new MessageBoxClosedEvent(this, confirm.getCallBackId(), result));
    }

    /** Each message as "kind: text", kind being error, tip, message or confirm. */
    public List<String> getMessages() {
        return messages;
    }

    private void tell(String kind, String message) {
        messages.add(kind + ": " + message);
        System.out.println(getEntityId() + " " + kind + ": " + message);
    }
}
