/* Plain stand-in of the host platform: returns the text itself, formatted with its args when there are any. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String module, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
