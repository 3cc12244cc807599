/*
 * Holds the offline mode tag; the field is static but not final.
 */
package app.offline;

public abstract class OfflineConstants {

    public static String OFFLINE_MODE_TAG = "o7offline";

}
