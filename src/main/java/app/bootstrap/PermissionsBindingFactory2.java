/*
 * Adapts PermissionsBindingFactory.createPermissionsBinding to the Factory interface, feeding it
 * an activity, the engine messenger and a JSON parser taken from three stored providers. The
 * component wraps it in DoubleCheck, so the binding is created once per component.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.engine.permissions.PermissionsBinding;
import com.ixtenix.felis.core.networking.util.JsonParser;

import app.bootstrap.Factory;
import dagger.internal.Preconditions;

public final class PermissionsBindingFactory2 implements Factory<PermissionsBinding> {
    public final dagger.internal.Provider<FragmentActivity> activityProvider;

    public final dagger.internal.Provider<EngineMessenger> messengerProvider;

    public final dagger.internal.Provider<JsonParser> parserProvider;

    public PermissionsBindingFactory2(dagger.internal.Provider<FragmentActivity> provider, dagger.internal.Provider<EngineMessenger> provider2, dagger.internal.Provider<JsonParser> provider3) {
        this.activityProvider = provider;
        this.messengerProvider = provider2;
        this.parserProvider = provider3;
    }

    public static PermissionsBindingFactory2 create(dagger.internal.Provider<FragmentActivity> provider, dagger.internal.Provider<EngineMessenger> provider2, dagger.internal.Provider<JsonParser> provider3) {
        return new PermissionsBindingFactory2(provider, provider2, provider3);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if createPermissionsBinding returns
     * null.
     */
    public static PermissionsBinding provideInstance(FragmentActivity fragmentActivity, EngineMessenger engineMessenger, JsonParser jsonParser) {
        return Preconditions.checkNotNullFromProvides(PermissionsBindingFactory.createPermissionsBinding(fragmentActivity, engineMessenger, jsonParser));
    }

    @Override
    public PermissionsBinding get() {
        // Pulls activity, messenger and parser in that order; with JsonParserFactory as the parser
        // provider, this also triggers a ServiceLocator.getJsonParser call.
        return provideInstance(activityProvider.get(), messengerProvider.get(), parserProvider.get());
    }
}
