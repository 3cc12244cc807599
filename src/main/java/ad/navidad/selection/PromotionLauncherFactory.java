/*
 * Supplies PromotionLauncher by reading it from NavidadServicesModule.Companion on every get();
 * one stateless factory object is shared through the nested holder.
 */
package ad.navidad.selection;

import app.services.PromotionLauncher;
import dagger.internal.Factory;

public final class PromotionLauncherFactory implements Factory<PromotionLauncher> {
    public static PromotionLauncherFactory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * The value is returned as is, without the checkNotNullFromProvides wrapper the other provide
     * methods use.
     */
    public static PromotionLauncher providePromotionLauncher() {
        return NavidadServicesModule.Companion.getPromotionLauncher();
    }

    @Override
    public PromotionLauncher get() {
        return providePromotionLauncher();
    }

    public static final class InstanceHolder {
        public static final PromotionLauncherFactory INSTANCE = new PromotionLauncherFactory();

        public static PromotionLauncherFactory getInstance() {
            return INSTANCE;
        }
    }
}
