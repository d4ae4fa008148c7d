/* Plain stand-in of the host platform: prints to standard error. */
package kd.bos.logging;

public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void error(String format, Object... args) {
        System.err.println("ERROR " + name + " " + String.format(format, args));
    }
}
