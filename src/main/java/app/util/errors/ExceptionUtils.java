package app.util.errors;

public abstract class ExceptionUtils {
    /**
     * A null cause returns message unchanged, even when message is null. A null message leaves out
     * the "; " separator.
     */
    public static String withCause(String message, Throwable cause) {
        if (cause == null) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        if (message != null) {
            sb.append(message);
            sb.append("; ");
        }
        sb.append("nested exception is ");
        sb.append(cause);
        return sb.toString();
    }
}
