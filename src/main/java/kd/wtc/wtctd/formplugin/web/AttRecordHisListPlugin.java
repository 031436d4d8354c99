/*
 * Attaches an anonymous list provider that enriches each page before display. The provider fetches
 * the page through the base class. It loads the distinct attmain records from wtctd_atttotalbase
 * in one query and indexes them by id. It then adds six string columns via buildDyProp and fills
 * them per row via fillDyProp, with names read from each record's attfilevid. Unlike
 * AttPeriodTotalListProvider, it returns values without any rounding.
 */
package kd.wtc.wtctd.formplugin.web;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.wtc.wtbs.common.util.WTCCollectionIndexUtil;

/**
 * @Description 日期总计详情历史
 */
public class AttRecordHisListPlugin extends HRDataBaseList {

    /**
     * This is static and shared across plugin instances; it is used only to load the attmain
     * records for a page.
     */
    private static final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtctd_atttotalbase");

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // The anonymous provider calls this plugin's private helpers, so each page's enrichment
        // runs through this plugin instance.
        args.setListDataProvider(new ListDataProvider(){
            @Override
            public DynamicObjectCollection getData(int start, int limit) {
                DynamicObjectCollection rows = super.getData(start, limit);
                // Empty pages return before any query or column setup.
                if(rows.isEmpty()) return rows;
                Set<Long> attMainIds = rows.stream().map(dy -> dy.getDynamicObject("attmain"))
                        .filter(Objects::nonNull)
                        .map(dy -> dy.getLong("id"))
                        .collect(Collectors.toSet());
                DynamicObject[] attMainDys = serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("id","in",attMainIds)});
                // Keyed by attmain id; putIfAbsent keeps the first record for a repeated id.
                Map<Long,DynamicObject> attBaseMap = new HashMap<>();
                for(DynamicObject attMainDy : attMainDys) {
                    attBaseMap.putIfAbsent(attMainDy.getLong("id"),attMainDy);
                }
                // The columns are added before fillDyProp writes into them for every row.
                buildDyProp(rows);
                rows.forEach(row -> fillDyProp(attBaseMap,row));
                return rows;
            }
        });
    }

    /**
     * Looks up the row's attmain in the preloaded map and copies the name of each non-null
     * reference on its attfilevid into the matching added column. The agreedlocation name goes to
     * agreedworkplace. A missing attmain, map entry or attfilevid leaves all six columns unset.
     */
    private void fillDyProp(Map<Long, DynamicObject> attBaseMap, DynamicObject row) {
        DynamicObject base = row.getDynamicObject("attmain");
        if(base == null) return;
        base = attBaseMap.get(base.getLong("id"));
        if(base == null) return;
        DynamicObject attfilevid = base.getDynamicObject("attfilevid");
        if(attfilevid == null) return;
        DynamicObject managingScope = attfilevid.getDynamicObject("managingscope");
        if(managingScope != null) {
            row.set("managingscope",managingScope.getString("name"));
        }
        DynamicObject empGroup = attfilevid.getDynamicObject("empgroup");
        if(empGroup != null) {
            row.set("empgroup",empGroup.getString("name"));
        }
        DynamicObject dependency = attfilevid.getDynamicObject("dependency");
        if(dependency != null) {
            row.set("dependency",dependency.getString("name"));
        }
        DynamicObject dependencyType = attfilevid.getDynamicObject("dependencytype");
        if(dependencyType != null) {
            row.set("dependencytype",dependencyType.getString("name"));
        }
        DynamicObject agreedLocation = attfilevid.getDynamicObject("agreedlocation");
        if(agreedLocation != null) {
            row.set("agreedworkplace",agreedLocation.getString("name"));
        }
        DynamicObject workplace = attfilevid.getDynamicObject("workplace");
        if(workplace != null) {
            row.set("workplace",workplace.getString("name"));
        }
    }

    /**
     * Returns without changes on an empty list; otherwise it adds the six column names as
     * DynamicSimpleProperty entries to the first row's entity type.
     */
    private void buildDyProp(DynamicObjectCollection rows) {
        DynamicObject dynamicObject = WTCCollectionIndexUtil.getEleFromList(rows, 0).isPresent()
                ? WTCCollectionIndexUtil.getEleFromList(rows, 0).get() : null;
        if (dynamicObject == null) {
            return;
        }
        DynamicSimpleProperty prop = new DynamicSimpleProperty();
        prop.setName("managingscope");
        dynamicObject.getDataEntityType().getProperties().add(prop);
        prop = new DynamicSimpleProperty();
        prop.setName("empgroup");
        dynamicObject.getDataEntityType().getProperties().add(prop);
        prop = new DynamicSimpleProperty();
        prop.setName("dependency");
        dynamicObject.getDataEntityType().getProperties().add(prop);
        prop = new DynamicSimpleProperty();
        prop.setName("dependencytype");
        dynamicObject.getDataEntityType().getProperties().add(prop);
        prop = new DynamicSimpleProperty();
        prop.setName("agreedworkplace");
        dynamicObject.getDataEntityType().getProperties().add(prop);
        prop = new DynamicSimpleProperty();
        prop.setName("workplace");
        dynamicObject.getDataEntityType().getProperties().add(prop);
    }
}
