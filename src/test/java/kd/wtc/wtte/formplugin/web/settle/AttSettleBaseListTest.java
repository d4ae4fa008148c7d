/*
 * Drives the settlement list through row selection, list operations, hyperlinks and child forms,
 * then checks messages, the rows written through SETTLES and TASKS, and the parameters handed to
 * each opened child. run selects rows, clears the messages and reports the first message of the
 * operation. Confirm prompts are answered with answerConfirm. The list is reopened on freshly
 * seeded data before each test, and the host switches are cleared after it.
 */
package kd.wtc.wtte.formplugin.web.settle;

import static kd.wtc.wtte.example.HostExample.parameter;
import static kd.wtc.wtte.example.HostExample.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtte.example.HostExample;

public class AttSettleBaseListTest {
    private static final HRBaseServiceHelper SETTLES = new HRBaseServiceHelper("wtte_settle");
    private static final HRBaseServiceHelper TASKS = new HRBaseServiceHelper("wtte_settletask");
    private ListView list;

    /**
     * Reseeds before opening, so rows changed with row() or saveOne in one test do not reach
     * another.
     */
    @Before
    public void open() {
        HostExample.seed();
        list = (ListView) FormView.open(parameter("wtte_settle"));
    }

    /**
     * Clears the frozen-button switch, the current user and the pay task permission that some
     * tests set.
     */
    @After
    public void clearSettings() {
        Arrays.asList("kd.host.frozenOpen", "kd.host.userId", "kd.host.permission.wtis_payatttask").forEach(System::clearProperty);
    }

    /**
     * Messages are cleared before the operation, so the returned first message belongs to this
     * operation; null means it showed nothing.
     */
    private String run(String operateKey, Object... selected) {
        list.select(selected);
        list.getMessages().clear();
        list.invokeOperation(operateKey);
        return list.getMessages().isEmpty() ? null : list.getMessages().get(0);
    }

    /**
     * Throws if no row with that id is listed, because findFirst().get() is called on an empty
     * result.
     */
    private String costTime(long settleId) {
        return list.getRows().stream().filter(row -> row.getLong("id") == settleId).findFirst().get().getString("costtime");
    }

    /**
     * The second column indexes expected. 90000 ms gives 1分30秒, 5000 gives 5秒, 999 is shown as 1秒,
     * and 93600000 gives 26小时0分0秒: hours never roll into days, and zero minutes and seconds are
     * still written once there are hours.
     */
    @Test
    public void rowsShowTaskTimeCost() {
        assertEquals("1小时2分3秒", costTime(31L));
        long[][] cases = {{90000L, 0}, {5000L, 1}, {999L, 2}, {93600000L, 3}};
        String[] expected = {"1分30秒", "5秒", "1秒", "26小时0分0秒"};
        for (long[] c : cases) {
            row("wtte_settletask", "id", 52L, "timecost", c[0]);
            list.refresh();
            assertEquals(expected[(int) c[1]], costTime(32L));
        }
    }

    /**
     * The list is reopened after the property is set, because the button state is checked on a
     * newly opened list.
     */
    @Test
    public void frozenButtonsHiddenOnlyWhenParameterIsOff() {
        assertTrue(list.isVisible("button_frozen"));
        System.setProperty("kd.host.frozenOpen", "false");
        list = (ListView) FormView.open(parameter("wtte_settle"));
        assertFalse(list.isVisible("button_frozen"));
        assertFalse(list.isVisible("button_unfrozen"));
    }

    /**
     * Refusals come in order. First the state check: status alone is not enough while task 52 is
     * unfinished, and finishing it alone is not enough either. Next comes the check for failed
     * people, after settle 32 gets code "3". Last comes the creator check, once another user is
     * set. No task page opens.
     */
    @Test
    public void replayChecksStatusFailedPeopleThenCreator() {
        String conditions = "error: 仅结算失败或部分成功，且任务全部完结、部分完结或已终止的结算单可以重新执行。";
        assertEquals(conditions, run("replay", 32L));
        row("wtte_settletask", "id", 52L, "taskstatus", "4");
        assertEquals(conditions, run("replay", 32L));
        row("wtte_settle", "id", 32L, "settlestatus", "3");
        assertEquals("error: 该结算任务没有结算失败的人员，无需重新执行。", run("replay", 32L));
        System.setProperty("kd.host.userId", "2");
        assertEquals("error: 仅支持重新执行自己创建的结算任务。", run("replay", 31L));
        assertNull(list.child("wtte_settletask"));
    }

    /**
     * The new task runs once for the one failed person of settle 31, and its id is cached under
     * taskId. Closing the task page reports its counts.
     */
    @Test
    public void replayRunsFailedPeopleAgainAndTaskCloseReportsIt() {
        assertNull(run("replay", 31L));
        long taskId = SETTLES.queryOne(31L).getLong("task.id");
        assertEquals(String.valueOf(taskId), list.getPageCache().get("taskId"));
        assertEquals(1, TASKS.queryOne(taskId).getInt("runattperson"));
        list.child("wtte_settletask").close();
        assertEquals("message: 结算任务运行中：成功0人，失败0人。", list.getMessages().get(0));
    }

    /**
     * Task 51 of settle 31 is not running and keeps status "2"; task 52 of settle 32 moves to "4".
     */
    @Test
    public void stopEndsOnlyRunningTasks() {
        assertEquals("error: 仅任务状态为“运行中”的任务可以终止。", run("stop", 31L));
        assertEquals("2", TASKS.queryOne(51L).getString("taskstatus"));
        assertEquals("message: 任务正在终止，请稍后刷新查看。", run("stop", 32L));
        assertEquals("4", TASKS.queryOne(52L).getString("taskstatus"));
    }

    /**
     * Frozen opens a form with org ids 1 and 2, and closing it leaves settles 31 to 33 listed.
     * Lock asks for confirmation: No and an unknown callback id create nothing, while Yes writes a
     * new settle with code "3" and a task for three people whose id is cached.
     */
    @Test
    public void settleOperationsOpenFormOrConfirmShortcut() {
        run("frozen");
        FormView form = list.child("wtte_settlefrozen");
        assertEquals(Arrays.asList(1L, 2L), form.getFormShowParameter().getCustomParam("orgIds"));
        row("wtte_settle", "id", 33L, "task", TASKS.queryOne(52L));
        form.close();
        assertEquals(3, list.getRows().stream().filter(settle -> settle.getLong("id") >= 31L && settle.getLong("id") <= 33L).count());

        assertEquals("confirm: 确定对结算单JS001执行“锁定”吗？", run("lock", 31L));
        list.answerConfirm(MessageBoxResult.No);
        list.getPlugins().get(0).confirmCallBack(new MessageBoxClosedEvent(list, "unknown", MessageBoxResult.Yes));
        assertNull(list.child("wtte_settletask"));
        list.answerConfirm(MessageBoxResult.Yes);
        DynamicObject[] settles = SETTLES.query("", null);
        DynamicObject shortcut = settles[settles.length - 1];
        assertEquals("3", shortcut.getString("settletype"));
        assertEquals(3, shortcut.getInt("task.runattperson"));
        assertEquals(String.valueOf(shortcut.getLong("task.id")), list.getPageCache().get("taskId"));

        row("wtte_settle", "id", 32L, "settlemode", null);
        // Without a settlement mode, unlock is refused before anything opens.
        assertEquals("error: 结算单的结算类型或结算方式未知，或没有结算期间，不能执行该操作。", run("unlock", 32L));
    }

    /**
     * With no row selected, a tip is shown; with one row, the process form receives that settle's
     * task status and failed count.
     */
    @Test
    public void flowDiagramShowsFocusedSettlementProcess() {
        assertEquals("tip: 请选择一行数据。", run("flowdiagram"));
        run("flowdiagram", 31L);
        FormView process = list.child("wtte_settleprocess");
        assertEquals("2", process.getFormShowParameter().getCustomParam("task.taskstatus"));
        assertEquals(1, process.getFormShowParameter().getCustomParam("task.failedattperson"));
    }

    /**
     * Closing task detail without returned data opens nothing; returning a task id opens the
     * settlement view of settle 31.
     */
    @Test
    public void taskDetailCloseWithTaskIdOpensSettlementView() {
        run("taskdetail", 31L);
        FormView detail = list.child("wtbs_taskdetail");
        assertEquals("JS001任务详情", detail.getFormShowParameter().getCaption());
        detail.close();
        assertNull(list.child("wtte_settleview"));
        run("taskdetail", 31L);
        list.child("wtbs_taskdetail").returnDataToParent(51L);
        list.child("wtbs_taskdetail").close();
        assertEquals(31L, list.child("wtte_settleview").getFormShowParameter().getCustomParam("settleId"));
    }

    /**
     * The summary child receives exactly the pay task list's parameters. Running total again opens
     * a new pay task page, and the old page is no longer found.
     */
    @Test
    public void quickSumOpensPayTaskListAndSummary() {
        run("total", 31L);
        FormView payTasks = list.child("wtis_payatttask");
        assertEquals(new HashSet<>(Arrays.asList(11L, 12L)), payTasks.getFormShowParameter().getCustomParam("attfileid"));
        assertEquals(41L, payTasks.getFormShowParameter().getCustomParam("period"));
        assertEquals(1L, payTasks.getFormShowParameter().getCustomParam("org"));
        assertEquals(payTasks.getFormShowParameter().getCustomParams(), payTasks.child("wtis_quicksum").getFormShowParameter().getCustomParams());
        run("total", 31L);
        assertTrue(payTasks != list.child("wtis_payatttask"));
        assertNull(list.getView(payTasks.getPageId()));
    }

    /**
     * Refusals come in order. First every selected settle must be stored: 32 is set to code "5".
     * Next it must have succeeded or partly succeeded. Last the user needs the pay task
     * permission; no list opens on refusal.
     */
    @Test
    public void quickSumRefusals() {
        assertEquals("error: 仅支持汇总已封存的结算任务。", run("total", 31L, 32L));
        row("wtte_settle", "id", 32L, "settletype", "5");
        assertEquals("error: 仅支持汇总结算成功或部分成功的任务。", run("total", 31L, 32L));
        System.setProperty("kd.host.permission.wtis_payatttask", "false");
        assertEquals("error: 无“快速汇总”的功能权限。", run("total", 31L));
        assertNull(list.child("wtis_payatttask"));
    }

    /**
     * Each link field opens the settlement view on its tab; org is not a link and opens nothing.
     */
    @Test
    public void hyperLinksOpenSettlementViewOnTheirTab() {
        String[][] cases = {{"number", "accounttab"}, {"task_runattperson", "accounttab"}, {"task_succeedattperson", "successaccounttab"},
                {"task_failedattperson", "failaccounttab"}, {"task_notrunattperson", "notaccounttab"}};
        list.select(31L);
        for (String[] c : cases) {
            list.hyperLinkClick(c[0]);
            assertEquals(c[1], list.child("wtte_settleview").getFormShowParameter().getCustomParam("tabKey"));
            list.child("wtte_settleview").close();
        }
        list.hyperLinkClick("org");
        assertNull(list.child("wtte_settleview"));
    }
}
