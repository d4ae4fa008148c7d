/* Plain stand-in of the host platform: a basedata field; click() opens the F7 list of its entity unless a listener cancels. */
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;

public class BasedataEdit extends Control {
    private final String entity;
    private final List<BeforeF7SelectListener> listeners = new ArrayList<>();

    public BasedataEdit(String key, FormView view, String entity) {
        super(key, view);
        this.entity = entity;
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        listeners.add(listener);
    }

    @Override
    public void click() {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId(entity);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        // The property handed to listeners holds only the field key typed as Object, not the
        // field's real metadata as in the platform.
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(this, new DynamicSimpleProperty(key, Object.class, null), parameter);
        listeners.forEach(listener -> listener.beforeF7Select(event));
        if (!event.isCancel()) {
            view.showForm(parameter);
        }
    }
}
