/*
 * Plays the host's part: seeds the in-memory store, opens a single page and from it a batch form, acts there as a
 * user, then opens the settlement list. Everything the host shows or says is printed.
 */
package kd.wtc.wtte.example;

import java.sql.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class HostExample {
    public static void main(String[] args) {
        // seed runs first because the steps below name stored ids: people 11 and 12, item 21, and
        // settlements 31 and 32.
        seed();
        FormView single = FormView.open(parameter("wtte_daydetailtrim"));
        // The org is set on the single page because RevisionBatchViewService.setOrgBatchPage reads
        // the parent view's org when it fills a batch page. row saves org 1 again and returns the
        // stored row.
        single.getModel().setValue("org", row("bos_adminorg", "id", 1L));
        FormShowParameter batchParameter = parameter("wtte_batchdaydetailtrim");
        // The callback names this class and the action "batch". What the batch page returns to its
        // parent is read back from the single page at the end.
        batchParameter.setCloseCallBack(new CloseCallBack(HostExample.class.getName(), "batch"));
        single.showForm(batchParameter);
        FormView batch = single.child("wtte_batchdaydetailtrim");
        // Adding once before the dates are set and once after them gives one item sub page created
        // without dates and one created with both. addSubPage enables attitem only in the second
        // case.
        batch.invokeOperation("add");
        batch.getModel().setValue("startdate", Date.valueOf("2026-12-01"));
        batch.getModel().setValue("enddate", Date.valueOf("2026-12-15"));
        batch.invokeOperation("add");
        // This is the attendance-file picker opened from the batch page. 11 and 12 are the two
        // seeded people in org 1; 13 belongs to org 2.
        ListView f7 = (ListView) batch.child("wtp_attfilebase");
        f7.select(11L, 12L);
        f7.returnDataToParent(f7.getSelectedRows());
        f7.close();
        // Item 21 is wrapped as a multi-select value, the shape that getItems unwraps through
        // fbasedataid.
        batch.child("wtte_revisionitem").getModel().setValue("attitem", items(new HRBaseServiceHelper("wtbd_attitem").queryOne(21L)));
        batch.invokeOperation("save");
        // The received data must be a Map, or the cast throws ClassCastException. Only its keys
        // are printed.
        System.out.println("the single page received " + ((Map<?, ?>) single.getReceivedData()).keySet());

        ListView settles = (ListView) FormView.open(parameter("wtte_settle"));
        settles.getRows().forEach(settle -> System.out.println(settle.getString("number") + " took " + settle.getString("costtime")));
        settles.select(31L);
        // Settlement 31 points to task 51, whose counts are three run, two succeeded and one
        // failed.
        settles.invokeOperation("replay");
        // wtte_settletask is the form that SettleFormService.showTask opens for a new task. It is
        // closed before the next selection.
        settles.child("wtte_settletask").close();
        settles.select(32L);
        // Settlement 32 points to task 52, which has one person run and that same person not yet
        // run.
        settles.invokeOperation("total");
    }

    /** People, items and settlements with their tasks; saving again resets the seeded rows. */
    public static void seed() {
        DynamicObject org1 = row("bos_adminorg", "id", 1L);
        DynamicObject org2 = row("bos_adminorg", "id", 2L);
        Date bsed = Date.valueOf("2020-01-01");
        Date bsled = Date.valueOf("2099-12-31");
        // Each entry holds id, boid, name, the attendance status for the person's tag, and org;
        // the tag row reuses the person's id.
        Object[][] people = {{11L, 101L, "张三", "1", org1}, {12L, 102L, "李四", "1", org1}, {13L, 103L, "王五", "2", org2}};
        for (Object[] person : people) {
            row("wtp_attfilebase", "id", person[0], "boid", person[1], "name", person[2], "usablestatus", "0",
                    "iscurrentversion", true, "bsed", bsed, "bsled", bsled,
                    "atttag", row("wtp_atttag", "id", person[0], "attendstatus", person[3]), "affiliateadminorg", person[4]);
        }
        // Items 21 and 22 are day items counted in hours, and 23 is a period item counted in days.
        // So getItemQFilter with isDayDetail true matches only 21 and 22 for a range inside
        // bsed..bsled.
        row("wtbd_attitem", "id", 21L, "boid", 201L, "name", "加班", "unit", "hour", "itemtype", "day", "bsed", bsed, "bsled", bsled);
        row("wtbd_attitem", "id", 22L, "boid", 202L, "name", "调休", "unit", "hour", "itemtype", "day", "bsed", bsed, "bsled", bsled);
        row("wtbd_attitem", "id", 23L, "boid", 203L, "name", "出勤天数", "unit", "day", "itemtype", "period", "bsed", bsed, "bsled", bsled);
        // Task 51's counts add up: 2 succeeded plus 1 failed equals 3 run, with 0 not run. Task 52
        // has its 1 person not run.
        DynamicObject task51 = row("wtte_settletask", "id", 51L, "taskstatus", "2", "runattperson", 3, "succeedattperson", 2,
                "failedattperson", 1, "notrunattperson", 0, "timecost", 3723500L);
        DynamicObject task52 = row("wtte_settletask", "id", 52L, "taskstatus", "1", "runattperson", 1, "succeedattperson", 0,
                "failedattperson", 0, "notrunattperson", 1, "timecost", 400L);
        // Details 61 to 63 give task 51 one row per person; detail 64 gives task 52 only person
        // 11.
        row("wtte_settletaskdetail", "id", 61L, "task", task51, "attfile", 11L, "attfileboid", 101L, "taskdetailstate", "1");
        row("wtte_settletaskdetail", "id", 62L, "task", task51, "attfile", 12L, "attfileboid", 102L, "taskdetailstate", "1");
        row("wtte_settletaskdetail", "id", 63L, "task", task51, "attfile", 13L, "attfileboid", 103L, "taskdetailstate", "2");
        row("wtte_settletaskdetail", "id", 64L, "task", task52, "attfile", 11L, "attfileboid", 101L, "taskdetailstate", "0");
        row("wtte_settle", "id", 31L, "number", "JS001", "settletype", "5", "settlemode", "1", "settleperiod", 41L, "settlestatus", "2",
                "org", org1, "creator", row("bos_user", "id", 1L), "task", task51);
        row("wtte_settle", "id", 32L, "number", "JS002", "settletype", "1", "settlemode", "1", "settleperiod", 41L, "settlestatus", "0",
                "org", org2, "creator", row("bos_user", "id", 2L), "task", task52);
    }

    /** Saves a row of the entity from name, value pairs and returns it. */
    public static DynamicObject row(String entity, Object... namesAndValues) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject row = helper.generateEmptyDynamicObject();
        // Names and values alternate. An odd count fails with ArrayIndexOutOfBoundsException after
        // the last name, and a name that is not a String fails the cast.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        helper.saveOne(row);
        // The row is read back by its key, so the caller gets what the store holds rather than the
        // object built above.
        return helper.queryOne(row.getPkValue());
    }

    /** A multi-select value of these items, as a user's pick gives it. */
    public static MulBasedataDynamicObjectCollection items(DynamicObject... items) {
        // Passing no items gives an empty collection.
        MulBasedataDynamicObjectCollection value = new MulBasedataDynamicObjectCollection();
        for (DynamicObject item : items) {
            // Each pick row carries both the item object and its primary key, under fbasedataid
            // and fbasedataid_id.
            DynamicObject row = new DynamicObject(new DynamicObjectType("attitem"));
            row.set("fbasedataid", item);
            row.set("fbasedataid_id", item.getPkValue());
            value.add(row);
        }
        return value;
    }

    public static FormShowParameter parameter(String formId) {
        // Only the form id is set. Show type and close callback keep their defaults unless the
        // caller sets them.
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        return parameter;
    }
}
