package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.lanvitec.api.LanviTec;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Unscoped, and unlike its sibling factories it does no null check. A null from getLanviTec
 * passes straight to consumers.
 */
public final class LanviTecFactory implements Factory<LanviTec> {
    public final Provider<FragmentActivity> activityProvider;

    public LanviTecFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static LanviTecFactory create(Provider<FragmentActivity> activityProvider) {
        return new LanviTecFactory(activityProvider);
    }

    @Override
    public LanviTec get() {
        return provideLanviTec(activityProvider.get());
    }

    public static LanviTec provideLanviTec(FragmentActivity activity) {
        return ServiceLocator.factory.getLanviTec(activity);
    }
}
