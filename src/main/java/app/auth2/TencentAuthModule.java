/*
 * Supplies TencentAuthCallback instances that give a TencentAuthentication its dependency, a
 * UiLoginProvider, when onAuthenticated is called. create returns a Factory, and Factory.create
 * rejects a null component and returns an Injector. The Injector keeps nothing from the component
 * and sets the field through the generated members injector.
 */
package app.auth2;

import app.injection.FelisComponents;

import com.ixtenix.felis.authentication.tencent.TencentAuthentication;
import com.ixtenix.felis.authentication.tencent.TencentAuthentication_MembersInjector;
import com.ixtenix.felis.authentication.tencent.UiLoginProvider;

import dagger.internal.Preconditions;

public final class TencentAuthModule {
  public static TencentAuthCallback.TencentAuthCallbackFactory create() {
    return new Factory();
  }

  public static final class Factory implements TencentAuthCallback.TencentAuthCallbackFactory {
    @Override
    public TencentAuthCallback create(FelisComponents component) {
      Preconditions.checkNotNull(component);
      return new Injector(component);
    }
  }

  public static final class Injector implements TencentAuthCallback {
    public final Injector self = this;

    public Injector(FelisComponents component) {

    }

    public final TencentAuthentication injectAuthentication(TencentAuthentication instance) {
      // Each call builds a new UiLoginProvider, so no two instances share one.
      TencentAuthentication_MembersInjector.injectField(instance, new UiLoginProvider());
      return instance;
    }

    @Override
    public void onAuthenticated(TencentAuthentication authentication) {
      injectAuthentication(authentication);
    }
  }
}
