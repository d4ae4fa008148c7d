/* Plain stand-in of the host platform: a row type whose property list can grow. */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.ArrayList;
import java.util.List;

public class DynamicObjectType {
    private final String name;
    private final List<DynamicSimpleProperty> properties = new ArrayList<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DynamicSimpleProperty> getProperties() {
        return properties;
    }
}
