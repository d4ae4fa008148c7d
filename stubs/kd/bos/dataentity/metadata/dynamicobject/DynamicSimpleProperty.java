/* Plain stand-in of the host platform: a named property. */
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicSimpleProperty {
    private final String name;

    public DynamicSimpleProperty(String name, Class<?> propertyType, Object defaultValue) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
