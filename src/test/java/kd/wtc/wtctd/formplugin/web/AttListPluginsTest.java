/*
 * Checks, through the events the platform fires, that both list plug-ins fill each row's six name
 * columns from the attendance file of the row's attmain, and that each handles valuelong per
 * attendance item in its own way. It also checks that the period list turns custom sums off. Every
 * test seeds EntityStore under fixed entity names plus LIST, then reads one page through page().
 * The store is static and shared, so clearStore runs before each test.
 */
package kd.wtc.wtctd.formplugin.web;

import static kd.bos.orm.EntityStore.object;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.events.EnableCustomSumEvent;
import kd.bos.orm.EntityStore;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

class AttListPluginsTest {

    /**
     * Entity that page() points the provider at; each test seeds the rows under test here.
     */
    private static final String LIST = "list";

    /**
     * Without this, rows seeded by one test would show up in the next, since EntityStore is
     * static.
     */
    @BeforeEach
    void clearStore() {
        EntityStore.clear();
    }

    @Test
    void periodTotalListKeepsCustomSumsOff() {
        // Starts at TRUE so that the assertion proves the plug-in sets it to false rather than
        // leaving it as it is.
        EnableCustomSumEvent event = new EnableCustomSumEvent();
        event.setEnableCustomSum(Boolean.TRUE);
        new AttPeriodTotalList().setEnableCustomSum(event);
        assertFalse(event.getEnableCustomSum());
    }

    @Test
    void periodRowsTakeNamesFromHistoryAttMain() {
        // set works here because file() gave this type a workplace property; the result keeps five
        // names and no workplace.
        DynamicObject noWorkplace = file("p");
        noWorkplace.set("workplace", null);
        EntityStore.add("wtctd_atttotalbasehis", attMain(1, file("h")), attMain(2, null), attMain(3, noWorkplace));
        // Five rows in page order: attmain 1 with a full file, no attmain at all, attmain 9 which
        // is not in the store, attmain 2 with no file, and attmain 3 whose file lacks workplace.
        EntityStore.add(LIST, row(1, 0, null), row(null, 0, null), row(9, 0, null), row(2, 0, null), row(3, 0, null));
        DynamicObjectCollection rows = page(new AttPeriodTotalList());
        assertEquals(Arrays.asList("hscope", "hgroup", "hdep", "hdeptype", "hagreed", "hwork"), names(rows.get(0)));
        // Rows 1 to 3 each lose a link on the way from row to file, so all six names stay null.
        List<String> unset = Arrays.asList(null, null, null, null, null, null);
        assertEquals(unset, names(rows.get(1)));
        assertEquals(unset, names(rows.get(2)));
        assertEquals(unset, names(rows.get(3)));
        // Only the name missing from the file is null; agreedworkplace is expected to carry the
        // file's agreedlocation name.
        assertEquals(Arrays.asList("pscope", "pgroup", "pdep", "pdeptype", "pagreed", null), names(rows.get(4)));
    }

    @Test
    void emptyPageComesBackEmpty() {
        // Nothing is seeded under LIST, so the page must come back empty rather than fail.
        assertTrue(page(new AttPeriodTotalList()).isEmpty());
    }

    @Test
    void periodValuesRoundByAttItem() {
        // All three items carry dataaccuracy 2 and differ only in precisiontail.
        EntityStore.add("wtbd_attitem", item(1, "2"), item(2, "3"), item(3, "1"));
        // Ids 1 to 4; id 4 is not in wtbd_attitem, so that row has no item to round by.
        for (long id = 1; id <= 4; id++) {
            EntityStore.add(LIST, row(null, id, new BigDecimal("1.2351")));
        }
        DynamicObjectCollection rows = page(new AttPeriodTotalList());
        // From 1.2351, item 1 gives 1.23, items 2 and 3 give 1.24, and item 4 keeps all four
        // places.
        assertEquals(new BigDecimal("1.23"), rows.get(0).getBigDecimal("valuelong"));
        assertEquals(new BigDecimal("1.24"), rows.get(1).getBigDecimal("valuelong"));
        assertEquals(new BigDecimal("1.24"), rows.get(2).getBigDecimal("valuelong"));
        assertEquals(new BigDecimal("1.2351"), rows.get(3).getBigDecimal("valuelong"));
    }

    @Test
    void recordHisRowsTakeNamesFromAttTotalBaseAndKeepValues() {
        // attmain 1 exists in both entities, with prefixes h and b, so the expected names show
        // which entity this plug-in reads.
        EntityStore.add("wtctd_atttotalbasehis", attMain(1, file("h")));
        EntityStore.add("wtctd_atttotalbase", attMain(1, file("b")));
        EntityStore.add("wtbd_attitem", item(1, "2"));
        EntityStore.add(LIST, row(1, 1, new BigDecimal("1.2351")));
        DynamicObject row = page(new AttRecordHisListPlugin()).get(0);
        assertEquals(Arrays.asList("bscope", "bgroup", "bdep", "bdeptype", "bagreed", "bwork"), names(row));
        // On the period list item 1 would turn 1.2351 into 1.23, but this list keeps the value.
        assertEquals(new BigDecimal("1.2351"), row.getBigDecimal("valuelong"));
    }

    /**
     * Fires the event as the platform does, then reads the first page through the provider set.
     */
    private static DynamicObjectCollection page(HRDataBaseList plugin) {
        // The provider is read back from args after the event, so this works only for a plug-in
        // that sets one; HRDataBaseList leaves it null.
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs();
        plugin.beforeCreateListDataProvider(args);
        args.getListDataProvider().setEntityName(LIST);
        // Returns at most 20 rows, more than any test seeds.
        return args.getListDataProvider().getData(0, 20);
    }

    /**
     * The six name columns in a fixed order; a column the plug-in left unset reads as null.
     */
    private static List<String> names(DynamicObject row) {
        return Arrays.asList(row.getString("managingscope"), row.getString("empgroup"), row.getString("dependency"),
                row.getString("dependencytype"), row.getString("agreedworkplace"), row.getString("workplace"));
    }

    /**
     * Each reference is named by the prefix plus a short suffix; for example, prefix h gives
     * managingscope the name hscope.
     */
    private static DynamicObject file(String prefix) {
        return object("managingscope", object("name", prefix + "scope"), "empgroup", object("name", prefix + "group"),
                "dependency", object("name", prefix + "dep"), "dependencytype", object("name", prefix + "deptype"),
                "agreedlocation", object("name", prefix + "agreed"), "workplace", object("name", prefix + "work"));
    }

    private static DynamicObject attMain(long id, DynamicObject attFile) {
        return object("id", id, "attfilevid", attFile);
    }

    private static DynamicObject item(long id, String precisionTail) {
        return object("id", id, "dataaccuracy", 2, "precisiontail", precisionTail);
    }

    /**
     * A null attMainId leaves attmain null, and a dotted read such as attmain.id then treats it as
     * a missing reference.
     */
    private static DynamicObject row(Integer attMainId, long attItemId, BigDecimal valueLong) {
        return object("attmain", attMainId == null ? null : object("id", (long) attMainId),
                "attitemid", object("id", attItemId), "valuelong", valueLong);
    }
}
