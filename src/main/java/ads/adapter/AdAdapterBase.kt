/*
 * Empty abstract type, used as the return type of createCachedState.
 */
package ads.adapter

abstract class AdAdapterBase
