/*
 * Logger2 implementation whose methods do nothing, discarding every message and argument.
 */
package app.logging2;

public class NullLogger implements Logger2 {
    @Override
    public void log(String message) {
    }

    @Override
    public void logFormatted(Logger3 level, String format, Object... args) {
    }
}
