/* Plain stand-in of the host platform's rule-engine control: holds the condition JSON a user set. */
package kd.bos.ext.hr.ruleengine.controls;

import kd.bos.form.control.Control;
import kd.bos.mvc.form.FormView;

public class TargetCondition extends Control {
    private String value;

    public TargetCondition(String key, FormView view) {
        super(key, view);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
