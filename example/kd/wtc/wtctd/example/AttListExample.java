// Example: plays the form platform's part for both list plug-ins, on sample data in the
// stand-in store of stubs/. All it prints comes from the plug-ins' own code.
package kd.wtc.wtctd.example;

import static kd.bos.orm.EntityStore.object;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.events.EnableCustomSumEvent;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.EntityStore;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.wtc.wtctd.formplugin.web.AttPeriodTotalList;
import kd.wtc.wtctd.formplugin.web.AttRecordHisListPlugin;

public class AttListExample {

    /**
     * Row columns printed after the ids and value; the row's agreedworkplace is expected to hold
     * the name that file() stores under agreedlocation.
     */
    private static final String[] COLUMNS = {"managingscope", "empgroup", "dependency", "dependencytype",
            "agreedworkplace", "workplace"};

    public static void main(String[] args) {
        // Three items with different dataaccuracy and precisiontail values, so the rows below,
        // which all carry 7.4562, show whether a list changes valuelong per item.
        EntityStore.add("wtbd_attitem", object("id", 1L, "dataaccuracy", 2, "precisiontail", "2"),
                object("id", 2L, "dataaccuracy", 1, "precisiontail", "3"),
                object("id", 3L, "dataaccuracy", 0, "precisiontail", "1"));
        // attmain 10 has a file in both the history entity and the current one, with different
        // prefixes, so the printed names show which entity each list reads; attmain 11 has no
        // file.
        EntityStore.add("wtctd_atttotalbasehis", object("id", 10L, "attfilevid", file("History ")),
                object("id", 11L, "attfilevid", null));
        EntityStore.add("wtctd_atttotalbase", object("id", 10L, "attfilevid", file("Current ")),
                object("id", 11L, "attfilevid", null));
        // Both list entities get the same three rows: items 1 and 2 point at attmain 10, and item
        // 3 points at attmain 11.
        for (String list : new String[]{"attperiodtotalhis", "attrecordhis"}) {
            for (long item = 1; item <= 3; item++) {
                EntityStore.add(list, object("attmain", object("id", item == 3 ? 11L : 10L),
                        "attitemid", object("id", item), "valuelong", new BigDecimal("7.4562")));
            }
        }
        AttPeriodTotalList periodList = new AttPeriodTotalList();
        // Set to TRUE first so that the printed value shows whether the plug-in overrides it; the
        // test expects false from AttPeriodTotalList.
        EnableCustomSumEvent sumEvent = new EnableCustomSumEvent();
        sumEvent.setEnableCustomSum(Boolean.TRUE);
        periodList.setEnableCustomSum(sumEvent);
        System.out.println("AttPeriodTotalList custom sums: " + sumEvent.getEnableCustomSum());
        show(periodList, "attperiodtotalhis");
        show(new AttRecordHisListPlugin(), "attrecordhis");
    }

    /**
     * Follows the platform's order: fire the event, take the provider that the plug-in put into
     * the args, point it at the list entity, then read a page. setEntityName fails if the plug-in
     * set no provider.
     */
    private static void show(HRDataBaseList plugin, String listEntity) {
        BeforeCreateListDataProviderArgs providerArgs = new BeforeCreateListDataProviderArgs();
        plugin.beforeCreateListDataProvider(providerArgs);
        ListDataProvider provider = providerArgs.getListDataProvider();
        provider.setEntityName(listEntity);
        System.out.println(plugin.getClass().getSimpleName() + " rows:");
        // One page of up to 50 rows; each list here has three, in the order they were added.
        for (DynamicObject row : provider.getData(0, 50)) {
            // attmain.id and attitemid.id go through the referenced object; a missing reference
            // prints as 0.
            StringBuilder line = new StringBuilder("  attmain=" + row.getLong("attmain.id")
                    + " attitem=" + row.getLong("attitemid.id") + " valuelong=" + row.getBigDecimal("valuelong"));
            for (String column : COLUMNS) {
                // A name the plug-in left unset prints as the text null, because StringBuilder
                // appends a null String that way.
                line.append(' ').append(column).append('=').append(row.getString(column));
            }
            System.out.println(line);
        }
    }

    /**
     * An attendance file whose six references are named after the prefix and the reference.
     */
    private static DynamicObject file(String prefix) {
        // Matches COLUMNS except for agreedlocation, the file's name for what the row shows as
        // agreedworkplace.
        String[] references = {"managingscope", "empgroup", "dependency", "dependencytype", "agreedlocation",
                "workplace"};
        // Names and values alternate as object() expects: with prefix "History ", slot 0 is
        // managingscope and slot 1 is an object named "History managingscope".
        Object[] namesAndValues = new Object[2 * references.length];
        for (int i = 0; i < references.length; i++) {
            namesAndValues[2 * i] = references[i];
            namesAndValues[2 * i + 1] = object("name", prefix + references[i]);
        }
        // Each call builds a new type that holds just these six references.
        return object(namesAndValues);
    }
}
