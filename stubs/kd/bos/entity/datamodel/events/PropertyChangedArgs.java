/* Plain stand-in of the host platform: the argument of propertyChanged. */
package kd.bos.entity.datamodel.events;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class PropertyChangedArgs {
    private final DynamicSimpleProperty property;
    private final ChangeData[] changeSet;

    public PropertyChangedArgs(DynamicSimpleProperty property, ChangeData[] changeSet) {
        this.property = property;
        this.changeSet = changeSet;
    }

    public DynamicSimpleProperty getProperty() {
        return property;
    }

    public ChangeData[] getChangeSet() {
        return changeSet;
    }
}
