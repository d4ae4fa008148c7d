/* Plain stand-in of the host platform: an enum's text, loaded through ResManager. */
package kd.bos.dataentity.resource;

public class MultiLangEnumBridge {
    private final String text;
    private final String key;
    private final String module;

    public MultiLangEnumBridge(String text, String key, String module) {
        this.text = text;
        this.key = key;
        this.module = module;
    }

    public String loadKDString() {
        return ResManager.loadKDString(text, key, module);
    }
}
