/*
 * Contract for any source that hands out a Set of elements.
 */
package util.internal;

import java.util.Set;

public interface ElementsProvider {
    Set getElements();
}
