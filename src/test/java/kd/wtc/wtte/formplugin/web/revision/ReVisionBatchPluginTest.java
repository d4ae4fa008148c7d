/*
 * Drives a batch revision page that is opened as a child of a single-adjustment page, then checks
 * sub-pages, date-driven enabling, the attendance-file and item pickers, the picked-people list
 * and save. Each test first calls open, which replaces the shared single and batch views, so a
 * test that opens twice checks only the second page afterwards. The helpers pick, f7 and save read
 * results back through the batch page cache, the child views and the data the parent receives.
 * Host data is reseeded before each test, and the host switches set through system properties are
 * cleared after it.
 */
package kd.wtc.wtte.formplugin.web.revision;

import static kd.wtc.wtte.example.HostExample.items;
import static kd.wtc.wtte.example.HostExample.parameter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.hr.ruleengine.controls.TargetCondition;
import kd.bos.form.field.BasedataEdit;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtte.example.HostExample;

public class ReVisionBatchPluginTest {
    /**
     * Reads attendance item rows by id; the tests use items 21, 22 and 23.
     */
    private static final HRBaseServiceHelper ITEMS = new HRBaseServiceHelper("wtbd_attitem");
    private FormView single;
    private FormView batch;

    /**
     * Reseeds host data before each test, because some tests change rows (for example making file
     * 13 unusable) and other tests expect the seeded values.
     */
    @Before
    public void seed() {
        HostExample.seed();
    }

    /**
     * Removes the system properties that tests use to switch host behaviour, so a data rule or
     * size limit does not carry into the next test.
     */
    @After
    public void clearSettings() {
        Arrays.asList("kd.host.dataRule.attfilebase", "kd.host.adminOrgIds", "kd.wtc.wtte.revision.selectAttfileMaxSize").forEach(System::clearProperty);
    }

    /**
     * The single page id is the batch id with "batch" removed, so "wtte_batchdaydetailtrim" opens
     * "wtte_daydetailtrim". Org 7 is set on the single page before the batch is shown, which is
     * why openTakesOrgAndOpensFirstSubPage finds 7 on the batch.
     */
    private void open(String batchFormId) {
        single = FormView.open(parameter(batchFormId.replace("batch", "")));
        single.getModel().setValue("org", 7L);
        single.showForm(parameter(batchFormId));
        batch = single.child(batchFormId);
    }

    /**
     * Fixed range from 2026-12-01 to 2026-12-15; later asserts look for the end date in the picker
     * scope and in the saved map.
     */
    private void dates() {
        batch.getModel().setValue("startdate", Date.valueOf("2026-12-01"));
        batch.getModel().setValue("enddate", Date.valueOf("2026-12-15"));
    }

    /**
     * The batch page cache holds, under the batch's own entity id, a map whose values are sub-page
     * ids; its size is the number of open sub-pages.
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> subPages() {
        return batch.getPageCache().get(batch.getEntityId(), Map.class);
    }

    /**
     * Returns the view for the first page id the sub-page map yields.
     */
    private FormView sub() {
        return (FormView) batch.getView(subPages().values().iterator().next());
    }

    /**
     * Clicks the field's basedata edit and returns the list it opened: attendance files for
     * attfilebase, items for any other field. Null means the plugin refused to open a list.
     */
    private ListView f7(String field) {
        batch.<BasedataEdit>getControl(field).click();
        return (ListView) batch.child(field.equals("attfilebase") ? "wtp_attfilebase" : "wtbd_attitem");
    }

    /**
     * The list is closed after returning its rows because the tests expect the picked people to
     * appear only once the picker closes.
     */
    private void pick(Object... attFileIds) {
        batch.invokeOperation("add");
        ListView f7 = (ListView) batch.child("wtp_attfilebase");
        f7.select(attFileIds);
        f7.returnDataToParent(f7.getSelectedRows());
        f7.close();
    }

    /**
     * Keeps display order, so asserts compare ordered ids.
     */
    private static List<Long> ids(ListView list) {
        return list.getRows().stream().map(row -> row.getLong("id")).collect(Collectors.toList());
    }

    private String lastMessage() {
        List<String> messages = batch.getMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Null means the save was refused and nothing reached the single page; refusals are always
     * checked together with lastMessage.
     */
    private Map<?, ?> save() {
        batch.invokeOperation("save");
        return (Map<?, ?>) single.getReceivedData();
    }

    /**
     * On a move page, the item field starts locked and the target item field is visible.
     */
    @Test
    public void openTakesOrgAndOpensFirstSubPage() {
        open("wtte_batchdaydetailmove");
        assertEquals(7L, batch.getModel().getValue("org"));
        assertEquals(1, subPages().size());
        assertFalse(sub().isEnable("attitem", -1));
        assertTrue(sub().isVisible("attitemto"));
    }

    /**
     * buttonap adds a second sub-page; picking people does not change the count, and closing a
     * sub-page removes its entry from the cached map.
     */
    @Test
    public void buttonAddsSubPageAndClosingOneDropsIt() {
        open("wtte_batchdaydetailtrim");
        dates();
        batch.getControl("buttonap").click();
        assertEquals(2, subPages().size());
        assertTrue(sub().isEnable("attitem", -1));
        assertFalse(sub().isVisible("attitemto"));
        pick(11L);
        assertEquals(2, subPages().size());
        sub().close();
        assertEquals(1, subPages().size());
    }

    /**
     * Clearing the end date locks items and empties the item chosen on row 0. On a period page,
     * one datefield value also becomes enddate and unlocks items.
     */
    @Test
    public void datesEnableOrClearItems() {
        open("wtte_batchdaydetailtrim");
        batch.invokeOperation("newentry");
        dates();
        assertTrue(sub().isEnable("attitem", -1));
        batch.getModel().setValue("attitem", items(ITEMS.queryOne(21L)), 0);
        batch.getModel().setValue("enddate", null);
        assertFalse(sub().isEnable("attitem", -1));
        assertNull(batch.getModel().getEntryEntity("entryentity").get(0).get("attitem"));

        open("wtte_batchperiodtrim");
        batch.getModel().setValue("datefield", Date.valueOf("2026-12-01"));
        assertEquals(Date.valueOf("2026-12-01"), batch.getModel().getValue("enddate"));
        assertTrue(sub().isEnable("attitem", -1));
    }

    /**
     * File 11 is already picked, so the second picker offers only 12 and 13. It is multi-select,
     * carries the single page id as orgEntityId and has a date scope containing the end date
     * 2026-12-15.
     */
    @Test
    public void addOpensAttFileF7LeavingOutPickedPeople() {
        open("wtte_batchdaydetailtrim");
        dates();
        pick(11L);
        batch.invokeOperation("add");
        ListView f7 = (ListView) batch.child("wtp_attfilebase");
        assertEquals(Arrays.asList(12L, 13L), ids(f7));
        assertTrue(((kd.bos.list.ListShowParameter) f7.getFormShowParameter()).isMultiSelect());
        assertEquals("wtte_daydetailtrim", f7.getFormShowParameter().getCustomParam("orgEntityId"));
        assertTrue(String.valueOf(f7.getFormShowParameter().getCustomParam("dateScope")).contains("2026-12-15"));
    }

    /**
     * The data rule allows files 101 and 103 and the admin org setting allows org 1; file 11 is
     * the only file that passes both.
     */
    @Test
    public void attFileF7KeepsDataRuleAndAdminOrgs() {
        System.setProperty("kd.host.dataRule.attfilebase", "101,103");
        System.setProperty("kd.host.adminOrgIds", "1");
        open("wtte_batchdaydetailtrim");
        dates();
        assertEquals(Arrays.asList(11L), ids(f7("attfilebase")));
    }

    /**
     * Picking files 11 and 12 puts person ids 101 and 102 in the person_id cache. A delete with
     * nothing selected removes no row, while deleting file 11 drops both its row and person 101.
     */
    @Test
    public void closingF7WithRowsShowsPickedPeopleAndDeleteRemovesSelected() {
        open("wtte_batchdaydetailtrim");
        dates();
        pick(11L, 12L);
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L)), batch.getPageCache().get("person_id", Set.class));
        ListView people = (ListView) batch.getView(batch.getPageCache().get("personpageid"));
        assertEquals(Arrays.asList(11L, 12L), ids(people));
        batch.invokeOperation("delete");
        assertEquals(2, ids(people).size());
        people.select(11L);
        batch.invokeOperation("delete");
        assertEquals(Arrays.asList(12L), ids(people));
        assertEquals(new HashSet<>(Arrays.asList(102L)), batch.getPageCache().get("person_id", Set.class));
    }

    /**
     * The last case opens the batch without a single parent, so no item list opens even with dates
     * set, and no message appears.
     */
    @Test
    public void itemF7FiltersByRangeAndKind() {
        open("wtte_batchdaydetailtrim");
        dates();
        assertEquals(Arrays.asList(21L, 22L), ids(f7("attitem")));
        open("wtte_batchperiodmove");
        batch.getModel().setValue("datefield", Date.valueOf("2026-12-01"));
        assertEquals(Arrays.asList(23L), ids(f7("attitemto")));

        batch = FormView.open(parameter("wtte_batchdaydetailtrim"));
        dates();
        assertNull(f7("attitem"));
        assertNull(lastMessage());
    }

    /**
     * Each row of the table gives a page, a picker field and the message shown when that page's
     * dates are missing.
     */
    @Test
    public void f7sGiveEachPageItsDateMessage() {
        String[][] cases = {
                {"wtte_batchdaydetailreset", "attfilebase", "请先填写生效日期。"},
                {"wtte_batchperiodtrim", "attfilebase", "请先填写期间调整的日期，再添加人员。"},
                {"wtte_batchperiodmove", "attfilebase", "请先填写期间调入的日期，再添加人员。"},
                {"wtte_batchperiodreset", "attfilebase", "请先填写期间重置的日期，再添加人员。"},
                {"wtte_batchdaydetailmove", "attitemto", "请先填写日明细的起止日期，再选择考勤项目。"},
                {"wtte_batchperiodtrim", "attitem", "请先填写期间调整的日期，再选择考勤项目。"},
                {"wtte_batchperiodmove", "attitem", "请先填写期间调入的日期，再选择考勤项目。"},
                {"wtte_batchperiodreset", "attitem", "请先填写期间重置的日期，再选择考勤项目。"}};
        for (String[] c : cases) {
            open(c[0]);
            assertNull(f7(c[1]));
            assertEquals("error: " + c[2], lastMessage());
        }
    }

    /**
     * Item 23 sets the row unit to "day". On a move page, each target-item change is checked
     * against the item on the same row: a different unit gives one error, and the same item gives
     * another.
     */
    @Test
    public void itemChangeSetsUnitAndMovePagesCheckThePair() {
        open("wtte_batchdaydetailtrim");
        batch.invokeOperation("newentry");
        batch.getModel().setValue("attitem", items(ITEMS.queryOne(23L)), 0);
        assertEquals("day", batch.getModel().getEntryEntity("entryentity").get(0).get("itemunit"));

        open("wtte_batchperiodmove");
        batch.invokeOperation("newentry");
        batch.getModel().setValue("attitem", ITEMS.queryOne(21L), 0);
        batch.getModel().setValue("attitemto", ITEMS.queryOne(23L), 0);
        assertEquals("error: 考勤项目与调入考勤项目的单位不一致。", lastMessage());
        batch.getModel().setValue("attitemto", ITEMS.queryOne(21L), 0);
        assertEquals("error: 考勤项目与调入考勤项目不能相同。", lastMessage());
    }

    /**
     * New rows keep item fields locked until the first row has dates. After that, the third row
     * copies the first row's end date, unlocks items and locks daterangefieldnew. On a period
     * page, a new row copies datefield from the first row.
     */
    @Test
    public void newEntryCopiesFirstRowDatesOrLocksItems() {
        open("wtte_batchdaydetailtrim");
        batch.invokeOperation("newentry");
        assertFalse(batch.isEnable("attitem", 0));
        batch.invokeOperation("newentry");
        assertFalse(batch.isEnable("attitemto", 1));
        batch.getModel().setValue("startdate1", Date.valueOf("2026-12-01"), 0);
        batch.getModel().setValue("enddate1", Date.valueOf("2026-12-02"), 0);
        batch.invokeOperation("newentry");
        DynamicObject third = batch.getModel().getEntryEntity("entryentity").get(2);
        assertEquals(Date.valueOf("2026-12-02"), third.getDate("enddate1"));
        assertTrue(batch.isEnable("attitem", 2));
        assertFalse(batch.isEnable("daterangefieldnew", 2));

        open("wtte_batchperiodtrim");
        batch.invokeOperation("newentry");
        batch.getModel().setValue("datefield", Date.valueOf("2026-12-01"), 0);
        batch.invokeOperation("newentry");
        assertEquals(Date.valueOf("2026-12-01"), batch.getModel().getEntryEntity("entryentity").get(1).getDate("datefield"));
    }

    /**
     * The parent receives one file, two items, one item info entry and the end date, and the batch
     * page is closed afterwards.
     */
    @Test
    public void saveHandsMapToParentAndCloses() {
        open("wtte_batchdaydetailtrim");
        dates();
        pick(11L);
        sub().getModel().setValue("attitem", items(ITEMS.queryOne(21L), ITEMS.queryOne(22L)));
        Map<?, ?> result = save();
        assertEquals(1, ((List<?>) result.get("attfile")).size());
        assertEquals(2, ((List<?>) result.get("attitem")).size());
        assertEquals(1, ((List<?>) result.get("attItemInfoEntry")).size());
        assertEquals(Date.valueOf("2026-12-15"), result.get("enddate"));
        assertNull(single.child("wtte_batchdaydetailtrim"));
    }

    /**
     * Checks run in this order: dates first, then each condition case, then items. A null
     * condition and an empty conditionList both fall through to the no-people error, while
     * unparsable JSON and the unsupported operator stop earlier. Both name conditions end in the
     * no-match error.
     */
    @Test
    public void saveChecksDatesPeopleAndCondition() {
        HRBaseServiceHelper attFiles = new HRBaseServiceHelper("wtp_attfilebase");
        DynamicObject unusable = attFiles.queryOne(13L);
        unusable.set("usablestatus", "1");
        attFiles.saveOne(unusable);
        open("wtte_batchdaydetailtrim");
        assertNull(save());
        assertEquals("error: 请先填写生效日期。", lastMessage());
        dates();
        String noPeople = "error: 日明细调整人员不能为空。";
        String[][] cases = {{null, noPeople}, {"{bad", "error: 条件配置无法解析。"}, {"{\"conditionList\":[]}", noPeople},
                {"{\"conditionList\":[{\"field\":\"name\",\"operator\":\"is_or_isSub\",\"value\":\"x\"}]}", "tip: 暂不支持“等于/...的下级“，请选择其他选项。"},
                {"{\"conditionList\":[{\"field\":\"name\",\"operator\":\"=\",\"value\":\"nobody\"}]}", "error: 没有符合条件的考勤档案。"},
                {"{\"conditionList\":[{\"field\":\"name\",\"operator\":\"=\",\"value\":\"王五\"}]}", "error: 没有符合条件的考勤档案。"}};
        for (String[] c : cases) {
            batch.<TargetCondition>getControl("targetconditionap").setValue(c[0]);
            assertNull(save());
            assertEquals(c[1], lastMessage());
        }
        batch.<TargetCondition>getControl("targetconditionap").setValue(null);
        pick(11L);
        assertNull(save());
        assertEquals("error: 日明细调整至少需要一个考勤项目。", lastMessage());
    }

    /**
     * With the limit set to 2 and one row on the single page, the condition plus pick 11 exceeds
     * the limit. Once that row is deleted, the same save passes with two files.
     */
    @Test
    public void saveMergesConditionWithPicksOnceAndCountsParentRows() {
        System.setProperty("kd.wtc.wtte.revision.selectAttfileMaxSize", "2");
        open("wtte_batchdaydetailreset");
        single.getModel().createNewEntryRow("entryentity");
        dates();
        sub().getModel().setValue("attitem", items(ITEMS.queryOne(21L)));
        batch.<TargetCondition>getControl("targetconditionap").setValue(
                "{\"conditionList\":[{\"field\":\"atttag.attendstatus\",\"operator\":\"=\",\"value\":\"1\"}]}");
        pick(11L);
        assertNull(save());
        assertEquals("error: 考勤档案不能超过2个。", lastMessage());
        single.getModel().deleteEntryRow("entryentity", 0);
        List<?> attFiles = (List<?>) save().get("attfile");
        assertEquals(2, attFiles.size());
    }

    /**
     * Each case changes the item pair on the sub-page and expects the save to be refused. Pair 21
     * and 22 is accepted and gives one item info entry.
     */
    @Test
    public void saveOnMovePagesChecksEachItemPair() {
        open("wtte_batchperiodmove");
        batch.getModel().setValue("datefield", Date.valueOf("2026-12-01"));
        pick(11L);
        Object[][] cases = {{21L, null, "error: 请填写调入考勤项目。"}, {21L, 23L, "error: 考勤项目与调入考勤项目的单位不一致。"},
                {21L, 21L, "error: 考勤项目与调入考勤项目不能相同。"}};
        for (Object[] c : cases) {
            sub().getModel().setValue("attitem", ITEMS.queryOne(c[0]));
            sub().getModel().setValue("attitemto", c[1] == null ? null : ITEMS.queryOne(c[1]));
            assertNull(save());
            assertEquals(c[2], lastMessage());
        }
        sub().getModel().setValue("attitemto", ITEMS.queryOne(22L));
        assertEquals(1, ((List<?>) save().get("attItemInfoEntry")).size());
    }
}
