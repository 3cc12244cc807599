/*
 * Contract for logging a plain message or a leveled, formatted one.
 */
package app.logging2;

public interface Logger2 {
    void log(String message);

    void logFormatted(Logger3  level, String format, Object... args);
}
