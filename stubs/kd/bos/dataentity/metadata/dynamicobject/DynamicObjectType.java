// Stand-in for the form platform's entity type (the platform is not here): its property list.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.ArrayList;
import java.util.List;

public class DynamicObjectType {
    private final List<DynamicSimpleProperty> properties = new ArrayList<>();

    public List<DynamicSimpleProperty> getProperties() {
        return properties;
    }

    public boolean hasProperty(String name) {
        return properties.stream().anyMatch(prop -> prop.getName().equals(name));
    }
}
