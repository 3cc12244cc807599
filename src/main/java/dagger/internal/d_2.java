/*
 * Subinterface of g with no members of its own; b_2, e_2 and i implement it.
 */
package dagger.internal;

public interface d_2<T> extends g<T> {
}
