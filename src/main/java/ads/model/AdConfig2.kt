/*
 * Declares an empty abstract base type with no members or behavior.
 */
package ads.model

abstract class AdConfig2
