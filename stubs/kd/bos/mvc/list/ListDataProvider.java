// Stand-in for the form platform's list data provider (the platform is not here): pages of the
// listed entity's objects from the in-memory EntityStore.
package kd.bos.mvc.list;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.orm.EntityStore;

public class ListDataProvider {
    private String entityName;

    /**
     * The platform points the provider at the entity that its list shows.
     */
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * Rows start to start+limit-1, copied into new objects that share one type, as a query gives
     * them.
     */
    public DynamicObjectCollection getData(int start, int limit) {
        List<DynamicObject> all = EntityStore.query(entityName);
        DynamicObjectType type = new DynamicObjectType();
        DynamicObjectCollection page = new DynamicObjectCollection();
        for (DynamicObject row : all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size()))) {
            DynamicObject copy = new DynamicObject(type);
            for (DynamicSimpleProperty prop : row.getDataEntityType().getProperties()) {
                if (!type.hasProperty(prop.getName())) type.getProperties().add(prop);
                copy.set(prop.getName(), row.get(prop.getName()));
            }
            page.add(copy);
        }
        return page;
    }
}
