/* Plain stand-in of the host platform: a page's data, one header row and one entry; setValue fires propertyChanged. */
package kd.bos.entity.datamodel;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IFormView;

public class IDataModel {
    private final IFormView view;
    private final String entryKey;
    private final DynamicObject dataEntity;

    public IDataModel(IFormView view, String entryKey) {
        this.view = view;
        this.entryKey = entryKey;
        this.dataEntity = new DynamicObject(new DynamicObjectType(view.getEntityId()));
        if (entryKey != null) {
            dataEntity.set(entryKey, new DynamicObjectCollection());
        }
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public DynamicObjectCollection getEntryEntity(String key) {
        return (DynamicObjectCollection) dataEntity.get(key);
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public void setValue(String key, Object value) {
        change(dataEntity, key, value, 0);
    }

    /**
     * This stub always takes the row from the entry named when the model was built, whatever entry
     * holds the field; the platform's model finds the entry that owns the field.
     */
    public void setValue(String key, Object value, int row) {
        change(getEntryEntity(entryKey).get(row), key, value, row);
    }

    public int createNewEntryRow(String key) {
        getEntryEntity(key).add(new DynamicObject(new DynamicObjectType(key)));
        return getEntryEntity(key).size() - 1;
    }

    public void deleteEntryRow(String key, int row) {
        getEntryEntity(key).remove(row);
    }

    private void change(DynamicObject target, String key, Object value, int row) {
        Object old = target.get(key);
        target.set(key, value);
        if (!Objects.equals(old, value)) {
            PropertyChangedArgs args = new PropertyChangedArgs(new DynamicSimpleProperty(key, Object.class, null),
                    new ChangeData[]{new ChangeData(row, old, value)});
            view.getPlugins().forEach(plugin -> plugin.propertyChanged(args));
        }
    }
}
