/*
 * Provides the PermissionsBinding from the activity, engine messenger and JSON parser held by
 * three providers. get() reads them in that order and passes them to a static method that creates
 * the binding and null-checks it. Nothing is cached here. EngineComponent wraps this factory in
 * DoubleCheck, so the binding is created once per component and the three inputs are read only at
 * that moment.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.engine.permissions.PermissionsBinding;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PermissionsBindingFactory implements Factory<PermissionsBinding> {
    public final Provider<FragmentActivity> activityProvider;
    public final Provider<EngineMessengerApi> messagingProvider;
    public final Provider<JsonParser> jsonParserProvider;

    public PermissionsBindingFactory(Provider<FragmentActivity> activityProvider, Provider<EngineMessengerApi> messagingProvider, Provider<JsonParser> jsonParserProvider) {
        this.activityProvider = activityProvider;
        this.messagingProvider = messagingProvider;
        this.jsonParserProvider = jsonParserProvider;
    }

    public static PermissionsBindingFactory create(Provider<FragmentActivity> activityProvider, Provider<EngineMessengerApi> messagingProvider, Provider<JsonParser> jsonParserProvider) {
        return new PermissionsBindingFactory(activityProvider, messagingProvider, jsonParserProvider);
    }

    @Override
    public PermissionsBinding get() {
        // In EngineComponent the parser provider is JsonParserModule, so the parser is looked up
        // when this runs, not when the factory is created.
        return PermissionsBindingFactory.providePermissionsBinding(this.activityProvider.get(), this.messagingProvider.get(), this.jsonParserProvider.get());
    }

    /**
     * Goes through app.bootstrap.PermissionsBindingFactory rather than ServiceLocator. A null result throws
     * NullPointerException.
     */
    public static PermissionsBinding providePermissionsBinding(FragmentActivity activity, EngineMessengerApi engineMessenger, JsonParser jsonParser) {
        return Preconditions.checkNotNullFromProvides(
                app.bootstrap.PermissionsBindingFactory.createPermissionsBinding(activity, engineMessenger, jsonParser));
    }
}
