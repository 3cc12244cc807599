package app.util.errors;

public abstract class ExceptionUtils {
    /**
     * A null cause returns str unchanged, even when str is null. A null str leaves out the "; "
     * separator.
     */
    public static String withCause(String str, Throwable th) {
        if (th == null) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        if (str != null) {
            sb.append(str);
            sb.append("; ");
        }
        sb.append("nested exception is ");
        sb.append(th);
        return sb.toString();
    }
}
