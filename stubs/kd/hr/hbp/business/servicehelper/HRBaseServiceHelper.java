// Stand-in for the form platform's HR data service (the platform is not here): reads one
// entity's objects from the in-memory EntityStore.
package kd.hr.hbp.business.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return EntityStore.query(entityName, filters).toArray(new DynamicObject[0]);
    }

    /**
     * The first match, or null; it holds all its properties, not only the selected ones.
     */
    public DynamicObject queryOne(String selectProperties, QFilter[] filters) {
        List<DynamicObject> found = EntityStore.query(entityName, filters);
        return found.isEmpty() ? null : found.get(0);
    }
}
