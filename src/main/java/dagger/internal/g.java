/*
 * Empty subinterface of nc.a_2, used as the provider type throughout this package.
 */
package dagger.internal;

public interface g<T> extends nc.a_2<T> {
}
