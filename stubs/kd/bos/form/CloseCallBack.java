/* Plain stand-in of the host platform: names the plug-in, by instance or class name, told of a page's close. */
package kd.bos.form;

import kd.bos.form.plugin.AbstractFormPlugin;

public class CloseCallBack {
    private final Object plugin;
    private final String actionId;

    public CloseCallBack(AbstractFormPlugin plugin, String actionId) {
        this.plugin = plugin;
        this.actionId = actionId;
    }

    public CloseCallBack(String className, String actionId) {
        this.plugin = className;
        this.actionId = actionId;
    }

    public boolean isFor(AbstractFormPlugin candidate) {
        return plugin == candidate || candidate.getClass().getName().equals(plugin);
    }

    public String getActionId() {
        return actionId;
    }
}
