/*
 * Pairs parsed news data with the preparer that works on it. The constructor rejects null for
 * either one, and toString prints only the data.
 */
package com.ixtenix.promo.news;

public class NewsContext {

    public NewsData data;

    public NewsPreparer preparer;

    public NewsContext(NewsData data, NewsPreparer newsPreparer) {
        // Both checks run before any field is assigned, so a failed check leaves no partly built
        // object behind.
        NewsPreconditions.requireNonNull(data, "data must not be null");
        NewsPreconditions.requireNonNull(newsPreparer, "preparer must not be null");
        this.data = data;
        this.preparer = newsPreparer;
    }

    public NewsData getData() {
        return data;
    }

    public NewsPreparer getPreparer() {
        return preparer;
    }

    @Override
    public String toString() {
        return "[NewsContext: "
                + "Data= " + data
            + "]";
    }
}
