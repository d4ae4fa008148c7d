/* Stand-in of the maker's other module (not served anywhere). */
package kd.wtc.wtbs.business.util;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;

public class WtbsBusinessUtils {
    public static void openTargetFormView(IFormView view, FormShowParameter parameter, String appId) {
        parameter.setCheckRightAppId(appId);
        view.showForm(parameter);
    }
}
