/*
 * Single-method contract that receives an untyped object to load; implementations decide how to
 * interpret it.
 */
package app.loader;

public interface Loader {

    void load(Object data);
}
