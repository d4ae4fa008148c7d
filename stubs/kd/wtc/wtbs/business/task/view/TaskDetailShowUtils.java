/* Stand-in of the maker's other module (not served anywhere): shows a task's detail page, wtbs_taskdetail. */
package kd.wtc.wtbs.business.task.view;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;

public class TaskDetailShowUtils {
    public static String genCaption(String number) {
        return ResManager.loadKDString("%s任务详情", "TaskDetailShowUtils_0", "wtc-wtbs-business", number);
    }

    /** The page hands the task id back when the user asks to see the task's source. */
    public static void showTaskDetail(IFormView view, long taskId, String entity, String caption) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("wtbs_taskdetail");
        parameter.setCaption(caption);
        parameter.setCustomParam("taskId", taskId);
        parameter.setCustomParam("entity", entity);
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        parameter.setCloseCallBack(new CloseCallBack(view.getPlugins().get(0), "showdetailcallback"));
        view.showForm(parameter);
    }
}
