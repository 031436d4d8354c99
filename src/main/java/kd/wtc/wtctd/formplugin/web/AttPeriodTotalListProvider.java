/*
 * Fetches one page of list rows and enriches it before display. getData gets the page from the
 * base provider and collects the distinct attmain ids. It loads those records from
 * wtctd_atttotalbasehis in one query and indexes them by id. It then adds six string columns with
 * buildDyProp and fills them per row with fillDyProp, using names from each record's attfilevid.
 * Last, it rounds each row's valuelong by its attendance item's precision settings.
 */
package kd.wtc.wtctd.formplugin.web;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCCollectionIndexUtil;

/**
 * @Description: 考勤期间总计数据提供者
 */
public class AttPeriodTotalListProvider extends ListDataProvider {

    /**
     * This is shared by every provider instance; getData looks up a page's attmain ids against
     * this entity.
     */
    private static final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtctd_atttotalbasehis");

    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = super.getData(start, limit);
        // An empty page skips the lookup query and the column setup, which needs a first row.
        if (rows.isEmpty()) return rows;
        //获取考勤档案快照
        Set<Long> attMainIds = rows.stream().map(dy -> dy.getDynamicObject("attmain"))
                .filter(Objects::nonNull)
                .map(dy -> dy.getLong("id"))
                .collect(Collectors.toSet());
        //加载对象
        DynamicObject[] attMainDys = serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("id","in",attMainIds)});
        // Maps attmain id to the loaded record; putIfAbsent keeps the first record seen if an id
        // comes back twice.
        Map<Long,DynamicObject> attBaseMap = new HashMap<>();
        for(DynamicObject attMainDy : attMainDys) {
            attBaseMap.putIfAbsent(attMainDy.getLong("id"),attMainDy);
        }
        // This must run before fillDyProp so that the six names it writes exist on the row's
        // entity type.
        buildDyProp(rows);
        rows.forEach(row -> fillDyProp(attBaseMap,row));
        for (DynamicObject row : rows) {
            //列表数值进行格式化，补位，取整等
            Long attItemId = row.getLong("attitemid.id");
            BigDecimal valueLong = row.getBigDecimal("valuelong");
            BigDecimal formatValue = getFormatValue(attItemId, valueLong);
            row.set("valuelong", formatValue);
        }
        return rows;
    }

    /**
     * Reads the item's dataaccuracy and precisiontail and rescales the value. A precisiontail of 2
     * truncates toward zero, 3 rounds away from zero, and anything else rounds half up. With
     * dataaccuracy 2, the value 1.235 becomes 1.24 under half up, 1.23 under 2 and 1.24 under 3.
     */
    private BigDecimal getFormatValue(Long attItemId, BigDecimal valueLong) {
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtbd_attitem");
        String selectProperties = "dataaccuracy,precisiontail";
        DynamicObject attItem = hrBaseServiceHelper.queryOne(selectProperties, new QFilter[]{new QFilter("id", "=", attItemId)});
        // An unknown item id leaves the value at its stored scale.
        if (attItem == null) return valueLong;
        int dataAccuracy = attItem.getInt("dataaccuracy");
        String precisionTail = attItem.getString("precisiontail");
        RoundingMode roundingMode = RoundingMode.HALF_UP;
        switch (precisionTail) {
            case "2":
                roundingMode = RoundingMode.DOWN;
                break;
            case "3":
                roundingMode = RoundingMode.UP;
                break;
            default:
        }
        return valueLong.setScale(dataAccuracy, roundingMode);
    }

    /**
     * Finds the row's attmain in the preloaded map. It then writes the name of each of six
     * references on its attfilevid into the row's added columns. A missing link, map entry or
     * reference leaves the affected columns unset.
     */
    private void fillDyProp(Map<Long,DynamicObject> attBaseMap,DynamicObject row) {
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
            // The source reference is agreedlocation, but the column filled is agreedworkplace.
            row.set("agreedworkplace",agreedLocation.getString("name"));
        }
        DynamicObject workplace = attfilevid.getDynamicObject("workplace");
        if(workplace != null) {
            row.set("workplace",workplace.getString("name"));
        }
    }

    /**
     * Adds six DynamicSimpleProperty entries, named after the enrichment columns, to the first
     * row's entity type; with no first row, nothing is added.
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
