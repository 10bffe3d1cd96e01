// Stand-in host: the one place where the stand-in game prints what it shows, one line each.
package stubs.host;

import java.util.ArrayList;
import java.util.List;

public final class Log {
    private static final List<String> LINES = new ArrayList<>();
    private static boolean echo = true;

    private Log() {
    }

    public static synchronized void line(String text) {
        LINES.add(text);
        if (echo) {
            System.out.println(text);
        }
    }

    /** Every line shown so far, oldest first. */
    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }

    public static synchronized void setEcho(boolean printToStdout) {
        echo = printToStdout;
    }
}
