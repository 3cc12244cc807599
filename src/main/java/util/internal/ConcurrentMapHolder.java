/*
 * Wraps one ConcurrentHashMap created with the holder; the static getter returns that same map.
 */
package util.internal;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentMapHolder {
    public final ConcurrentHashMap map = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap getMap(ConcurrentMapHolder holder) { return holder.map; }
}
