/*
 * Subclass of LanviTecRedirectConfig with only a no-argument constructor and no changes.
 */
package app.privatra;

import cross.promo.LanviTecRedirectConfig;

public class LanviTecConfig extends LanviTecRedirectConfig {
    public LanviTecConfig() {
        super();
    }
}
