// Stand-in for the form platform's database (the platform is not here): entity objects kept in
// memory by entity name. The tests and the example put their data in through it.
package kd.bos.orm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.orm.query.QFilter;

public final class EntityStore {
    private static final Map<String, List<DynamicObject>> ENTITIES = new HashMap<>();

    private EntityStore() {
    }

    /**
     * Makes an object of a new type that holds the given names, each followed by its value.
     */
    public static DynamicObject object(Object... namesAndValues) {
        DynamicObject obj = new DynamicObject(new DynamicObjectType());
        for (int i = 0; i < namesAndValues.length; i += 2) {
            DynamicSimpleProperty prop = new DynamicSimpleProperty();
            prop.setName((String) namesAndValues[i]);
            obj.getDataEntityType().getProperties().add(prop);
            obj.set(prop.getName(), namesAndValues[i + 1]);
        }
        return obj;
    }

    public static void add(String entityName, DynamicObject... objects) {
        ENTITIES.computeIfAbsent(entityName, name -> new ArrayList<>()).addAll(Arrays.asList(objects));
    }

    /**
     * The entity's objects that match every filter, in the order they were added.
     */
    public static List<DynamicObject> query(String entityName, QFilter... filters) {
        return ENTITIES.getOrDefault(entityName, Collections.emptyList()).stream()
                .filter(obj -> Arrays.stream(filters).allMatch(filter -> filter.test(obj)))
                .collect(Collectors.toList());
    }

    public static void clear() {
        ENTITIES.clear();
    }
}
