/*
 * Describes one ad request: position, priority, cache and timeout settings, a label, enabled
 * state, ad types, the storage it draws from and an attached fetch task. Requests are made through
 * AdRequestBuilder. The builder either starts from a storage with every other field at its
 * default, or copies an existing request and then changes label, types, enabled, priority or
 * selection. The static accessors read the fields of a given request and are what the copying
 * builder uses.
 */
package adconfig;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.api.core.AdTypes;

public class AdRequest2 {
    public final AdTypes adTypes;
    public boolean enabled;
    public final int position;
    public String label;
    public final int priority;
    /**
     * Mutable, like enabled, label and source; copies made through the builder point at the same
     * AdFetchTask object, so its fetching flag and listener are shared with the original.
     */
    public AdFetchTask selection;
    public final boolean cached;
    public final int timeout;
    public AdStorage source;

    public AdRequest2(int position, int priority, boolean cached, int timeout, AdFetchTask selection, String label, AdStorage source, boolean enabled, AdTypes adTypes) {
        this.position = position;
        this.priority = priority;
        this.cached = cached;
        this.timeout = timeout;
        this.selection = selection;
        this.label = label;
        this.source = source;
        this.enabled = enabled;
        this.adTypes = adTypes;
    }

    public String getLabel() {
        return this.label;
    }

    public AdTypes getAdTypesValue() {
        return this.adTypes;
    }

    public int getSourceHeight() {
        // Asks the storage how many entries are available; a request built without a source throws
        // NullPointerException here.
        return this.source.countAvailable();
    }

    public int getPriorityValue() {
        return this.priority;
    }

    public long getTimeoutMillis() {
        // Reads the timestamp of the attached fetch task, so the request must have a selection
        // set.
        return this.selection.getTimestamp();
    }

    public AdFetchTask getSelectionValue() {
        return this.selection;
    }

    public boolean isEnabledValue() {
        return this.enabled;
    }

    public static String getPosition(AdRequest2 adRequest2) {
        return adRequest2.label;
    }

    public static AdStorage getSource(AdRequest2 adRequest2) {
        return adRequest2.source;
    }

    public static AdTypes getAdTypes(AdRequest2 adRequest2) {
        return adRequest2.adTypes;
    }

    public static boolean isCached(AdRequest2 adRequest2) {
        return adRequest2.cached;
    }

    public static int getTimeout(AdRequest2 adRequest2) {
        return adRequest2.timeout;
    }

    public static boolean isEnabled(AdRequest2 adRequest2) {
        return adRequest2.enabled;
    }

    public static int getPriority(AdRequest2 adRequest2) {
        return adRequest2.priority;
    }

    public static int getPositionValue(AdRequest2 adRequest2) {
        return adRequest2.position;
    }

    public static AdFetchTask getSelection(AdRequest2 adRequest2) {
        return adRequest2.selection;
    }

    public static class AdRequestBuilder {
        public AdTypes adTypes;
        public boolean enabled;
        public int position;
        public String label;
        public int priority;
        public AdFetchTask selection;
        public boolean cached;
        public int timeout;
        public AdStorage source;

        /**
         * Starts from a storage alone: position, priority and timeout are 0, cached and enabled
         * are false, and label, selection and ad types are null until set.
         */
        public AdRequestBuilder(AdStorage source) {
            this.source = source;
        }

        /**
         * Copies every field, including the storage and fetch task references, so build() with no
         * changes yields a request equal field by field to the one copied.
         */
        public AdRequestBuilder(AdRequest2 adRequest2) {
            this.position = AdRequest2.getPositionValue(adRequest2);
            this.priority = AdRequest2.getPriority(adRequest2);
            this.cached = AdRequest2.isCached(adRequest2);
            this.timeout = AdRequest2.getTimeout(adRequest2);
            this.source = AdRequest2.getSource(adRequest2);
            this.selection = AdRequest2.getSelection(adRequest2);
            this.label = AdRequest2.getPosition(adRequest2);
            this.enabled = AdRequest2.isEnabled(adRequest2);
            this.adTypes = AdRequest2.getAdTypes(adRequest2);
        }

        public AdRequestBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public AdRequestBuilder setAdTypes(AdTypes adTypes) {
            this.adTypes = adTypes;
            return this;
        }

        /**
         * Position, cached and timeout have no setters; they keep the copied or default value
         * unless the public fields are assigned directly.
         */
        public AdRequest2 build() {
            return new AdRequest2(this.position, this.priority, this.cached, this.timeout, this.selection, this.label, this.source, this.enabled, this.adTypes);
        }

        public AdRequestBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AdRequestBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AdRequestBuilder setSelection(AdFetchTask selection) {
            this.selection = selection;
            return this;
        }
    }
}
