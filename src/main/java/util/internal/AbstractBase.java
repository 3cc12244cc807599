/*
 * Empty abstract base with no members; subclasses inherit nothing from it.
 */
package util.internal;

public abstract class AbstractBase {
}
