/* Plain stand-in of the host platform: a shown page. */
package kd.bos.form;

import java.util.List;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;

public interface IFormView {
    String getEntityId();

    String getPageId();

    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    <T extends Control> T getControl(String key);

    IFormView getView(String pageId);

    IFormView getViewNoPlugin(String pageId);

    IFormView getParentView();

    IPageCache getPageCache();

    List<AbstractFormPlugin> getPlugins();

    void setEnable(Boolean enable, String... keys);

    void setEnable(Boolean enable, int row, String... keys);

    void setVisible(Boolean visible, String... keys);

    void showForm(FormShowParameter parameter);

    void returnDataToParent(Object data);

    void close();

    void sendFormAction(IFormView view);

    OperationResult invokeOperation(String operateKey);

    void showErrorNotification(String message);

    void showTipNotification(String message);

    void showMessage(String message);

    void showConfirm(String message, String title, MessageBoxOptions options, ConfirmTypes types, ConfirmCallBackListener listener);
}
