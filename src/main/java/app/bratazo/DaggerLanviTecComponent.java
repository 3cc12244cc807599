/*
 * Wires the LanviTec feature objects for one FragmentActivity on top of a parent FelisComponent2.
 * factory().create() null-checks both arguments and builds LanviTecComponentImpl, whose
 * constructor runs initialize() to set up providers. Some are small nested adapters that read a
 * value from the parent on every get(). Others are DoubleCheck wrappers that keep a single
 * repository, API, warmup and Ads object for the component's lifetime. The interface methods build
 * promo button, hub and offer objects anew on every call. Static hub and hub feature come from
 * AppModule.Providers using the stored activity.
 */
package app.bratazo;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;
import app.lifecycle.ApplicationState;

import com.ixtenix.felis.ads.Ads;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.rtb.Rtb;
import com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver;
import com.ixtenix.felis.lanvitec.ZenmeViaIapOfferImpl;
import com.ixtenix.felis.lanvitec.LanviTecApi;
import com.ixtenix.felis.lanvitec.welcomescreen.LanviTecRequest;
import com.ixtenix.felis.lanvitec.HubImpl;
import com.ixtenix.felis.lanvitec.PromoButtonImpl;
import com.ixtenix.felis.lanvitec.api.LanviTec;
import com.ixtenix.felis.lanvitec.hub.HubRepository;
import com.ixtenix.felis.lanvitec.hub.HubRepositoryFactory;
import com.ixtenix.felis.lanvitec.hub.InitialHubConfigRequestWarmup;
import com.ixtenix.felis.lanvitec.hub.InitialHubConfigRequestWarmupFactory;
import com.ixtenix.felis.lanvitec.promobutton.PromoButtonRepository;
import com.ixtenix.felis.lanvitec.promobutton.PromoButtonRepositoryFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

/**
 * Component implementation of {@link LanviTecComponent}.
 */
public abstract class DaggerLanviTecComponent {

	public static LanviTecComponent.Factory factory() {
		return new ComponentFactory();
	}

	public static final class ComponentFactory implements LanviTecComponent.Factory {

		public ComponentFactory() {
			
		}

		@Override
		public LanviTecComponent create(
			final FelisComponent2 component,
			final FragmentActivity activity
		) {
			// A null parent or activity fails here at creation, not later when a provider first
			// reads it.
			Preconditions.checkNotNull(component);
			Preconditions.checkNotNull(activity);
			return new LanviTecComponentImpl(
				component,
				activity
			);
		}
	}

	public static final class LanviTecComponentImpl implements
		LanviTecComponent {

		public final FelisComponent2 component;

		public final FragmentActivity activity;

		public final LanviTecComponentImpl self = 
			this;

		/**
		 * The plain adapter providers below hold no copy of their value. Each get() asks the
		 * parent component again.
		 */
		public Provider<Context> contextProviderField;

		public Provider<Config> configProviderField;

		public Provider<Rtb> rtbProviderField;

		public Provider<JsonParser> jsonParserProviderField;

		public Provider<ApplicationState>
			applicationStateProviderField;

		public Provider<ConnectivityObserver>
			connectivityProviderField;

		public Provider<DeviceTimeLifecycleObserver>
			timeProviderField;

		/**
		 * Holds a DoubleCheck, so the first get() builds the LanviTecApi from Retrofit and later
		 * calls return that same object.
		 */
		public Provider<LanviTecApi> lanviTecRequestProvider;

		public Provider<Retrofit> retrofitProviderField;

		/**
		 * Supplies the component's main scope; PromoButtonImpl receives it wrapped in a
		 * Lazy.
		 */
		public Provider<CoroutineScope>
			mainScopeProvider;

		/**
		 * Built once on first get() from seven parent-backed providers, then shared by every
		 * PromoButtonImpl this component creates.
		 */
		public Provider<PromoButtonRepository>
			promoButtonRepositoryProvider;

		/**
		 * Built once on first get() from config, RTB, application state, connectivity and time
		 * providers, then shared by every HubImpl.
		 */
		public Provider<HubRepository> hubRepositoryProvider;

		/**
		 * Built once from the activity and config providers; every hub from this component gets
		 * the same warmup object.
		 */
		public Provider<InitialHubConfigRequestWarmup>
			initialHubConfigWarmupProvider;

		/**
		 * Wraps the activity given at creation; every get() returns that same activity.
		 */
		public Provider<FragmentActivity> fragmentActivityProvider;

		/**
		 * Built once on first get(), so every HubImpl from this component shares one Ads object
		 * tied to the activity.
		 */
		public Provider<Ads> adsProvider;

		public LanviTecComponentImpl(
			final FelisComponent2 component,
			final FragmentActivity activity
		) {
			this.component = component;
			this.activity = activity;
			initialize(
				component,
				activity
			);
		}

		/**
		 * Each factory call must come after the fields it reads have been assigned above it; a
		 * field used too early would be passed as null. No get() is called here, so no parent
		 * value is read during setup.
		 */
		public final void initialize(
			final FelisComponent2 felisComponent2,
			final FragmentActivity activity
		) {
			this.contextProviderField = 
				new LanviTecComponentImpl.ContextProvider(felisComponent2);
			this.configProviderField = 
				new LanviTecComponentImpl.ConfigProvider(felisComponent2);
			this.rtbProviderField = 
				new LanviTecComponentImpl.RtbProvider(felisComponent2);
			this.jsonParserProviderField = 
				new LanviTecComponentImpl.JsonParserProvider(felisComponent2);
			this.applicationStateProviderField = 
				new LanviTecComponentImpl.EventTrackerProvider(felisComponent2);
			this.connectivityProviderField = 
				new LanviTecComponentImpl.ConnectivityProvider(felisComponent2);
			this.timeProviderField = 
				new LanviTecComponentImpl.TimeProvider(felisComponent2);
			// Inputs are passed as providers, not values, so the parent is queried only when the
			// repository is first built.
			this.promoButtonRepositoryProvider = 
					DoubleCheck.provider(PromoButtonRepositoryFactory.create(this.contextProviderField, this.configProviderField, this.rtbProviderField, this.jsonParserProviderField, this.applicationStateProviderField, this.connectivityProviderField, this.timeProviderField));
			this.retrofitProviderField = 
				new LanviTecComponentImpl.RetrofitProvider(felisComponent2);
			this.lanviTecRequestProvider = 
				DoubleCheck.provider(LanviTecApiProvider.create(this.retrofitProviderField));
			this.mainScopeProvider = 
				new LanviTecComponentImpl.CoroutineScopeProvider(felisComponent2);
			this.hubRepositoryProvider = 
					DoubleCheck.provider(HubRepositoryFactory.create(this.configProviderField, this.rtbProviderField, this.applicationStateProviderField, this.connectivityProviderField, this.timeProviderField));
			this.fragmentActivityProvider = 
					InstanceFactory.create(activity);
			this.initialHubConfigWarmupProvider = 
					DoubleCheck.provider(InitialHubConfigRequestWarmupFactory.create(this.fragmentActivityProvider, this.configProviderField));
			this.adsProvider = 
					DoubleCheck.provider(AdsModuleProvider.create(this.fragmentActivityProvider));
		}

		/**
		 * Each call builds a new PromoButtonImpl and LanviTecRequest, while the repository
		 * inside is shared.
		 */
		public PromoButtonImpl createPromoButton() {
			// The install detector and compute dispatcher are read from the parent on each call.
			// checkNotNullFromComponent throws if the parent returns null.
			return new PromoButtonImpl(
				this.promoButtonRepositoryProvider.get()/* Value from field */,
				Preconditions.checkNotNullFromComponent(
					this.component.getInstallDetector()
				)/* Value from module-component dependency */,
				this.createLanviTecRequest(),
				DoubleCheck.lazy(this.mainScopeProvider)/* Value from field */,
				Preconditions.checkNotNullFromComponent(this.component.getComputeDispatcher())/* Value from module-component dependency */
			);
		}

		/**
		 * The API arrives as a Lazy, so it is built only when LanviTecRequest first asks for it,
		 * and is reused afterwards.
		 */
		public LanviTecRequest createLanviTecRequest() {
			// The HTTP client is read from the parent right away, when the request object is
			// built; only the API is deferred.
			return new LanviTecRequest(
				DoubleCheck.lazy(this.lanviTecRequestProvider)/* Value from field */,
				Preconditions.checkNotNullFromComponent(this.component.getFelisHttpClient())/* Value from module-component dependency */
			);
		}

		/**
		 * Billing comes from a static call made each time instead of a provider field. Config and
		 * the compute dispatcher are read from the parent on every call.
		 */
		public ZenmeViaIapOfferImpl createZenmeViaIapOffer() {
			return new ZenmeViaIapOfferImpl(
				BillingModule.provideBilling(),
				Preconditions.checkNotNullFromComponent(this.component.getConfig())/* Value from module-component dependency */,
				Preconditions.checkNotNullFromComponent(this.component.getComputeDispatcher())/* Value from module-component dependency */
			);
		}

		/**
		 * Mixes per-call parent values (config, JSON parser, install detector, main dispatcher)
		 * with the single repository, warmup and Ads objects. As a result, two hubs from one
		 * component share those last three.
		 */
		public HubImpl createHub() {
			return new HubImpl(
				Preconditions.checkNotNullFromComponent(this.component.getConfig())/* Value from module-component dependency */,
				this.hubRepositoryProvider.get()/* Value from field */,
				this.initialHubConfigWarmupProvider.get()/* Value from field */,
				Preconditions.checkNotNullFromComponent(this.component.getJsonParser())/* Value from module-component dependency */,
				this.adsProvider.get()/* Value from field */,
				Preconditions.checkNotNullFromComponent(this.component.getInstallDetector())/* Value from module-component dependency */,
				Preconditions.checkNotNullFromComponent(this.component.getMainDispatcher())/* Value from module-component dependency */
			);
		}

		/**
		 * Returns a new button on every call, so a caller that needs one button must keep the
		 * result.
		 */
		@Override
		public LanviTec.PromoButton promoButton() {
			return createPromoButton();
		}

		/**
		 * Not cached: each call asks AppModule.Providers again with the activity stored at
		 * creation.
		 */
		@Override
		public LanviTec.StaticHub staticHub() {
			return AppModule.Providers.provideStaticHub(this.activity);
		}

		@Override
		public LanviTec.HubFeature hubFeature() {
			return AppModule.Providers.provideHubFeature(this.activity);
		}

		@Override
		public LanviTec.IapOfferSource zenmeViaOffer() {
			return createZenmeViaIapOffer();
		}

		@Override
		public LanviTec.Hub hub() {
			return createHub();
		}

		/**
		 * Defers to the parent on every get() and throws if the parent returns null. The other
		 * nested providers follow the same pattern with a different getter.
		 */
		public static final class ContextProvider implements Provider<Context> {

			public final FelisComponent2 component;

			public ContextProvider(
				final FelisComponent2 component
			) {
				this.component = component;
			}

			@Override
			public Context get() {
				return Preconditions.checkNotNullFromComponent(
					this.component.getContext()
				);
			}
		}

		public static final class ConfigProvider implements Provider<Config> {

			public final FelisComponent2 component;

			public ConfigProvider(
				final FelisComponent2 component
			) {
				this.component = component;
			}

			@Override
			public Config get() {
				return Preconditions.checkNotNullFromComponent(
					this.component.getConfig()
				);
			}
		}

		public static final class RtbProvider implements Provider<Rtb> {

			public final FelisComponent2 component;

			public RtbProvider(
				final FelisComponent2 component
			) {
				this.component = component;
			}

			@Override
			public Rtb get() {
				return Preconditions.checkNotNullFromComponent(
					this.component.getRtb()
				);
			}
		}

		public static final class JsonParserProvider implements Provider<JsonParser> {

			public final FelisComponent2 component;

			public JsonParserProvider(
				final FelisComponent2 component
			) {
				this.component = component;
			}

			@Override
			public JsonParser get() {
				return Preconditions.checkNotNullFromComponent(
					this.component.getJsonParser()
				);
			}
		}

		/**
		 * Supplies the ApplicationState by returning the parent's getCoreModule().
		 */
		public static final class EventTrackerProvider implements Provider<ApplicationState> {

			public final FelisComponent2 component;

			public EventTrackerProvider(
				final FelisComponent2 component
			) {
				this.component = component;
			}

			@Override
			public ApplicationState get() {
				return Preconditions.checkNotNullFromComponent(
					this.component.getCoreModule()
				);
			}
		}

		public static final class ConnectivityProvider implements Provider<ConnectivityObserver> {

			public final FelisComponent2 component;

			public ConnectivityProvider(
				final FelisComponent2 component
			) {
				this.component = component;
			}

			@Override
			public ConnectivityObserver get() {
				return Preconditions.checkNotNullFromComponent(
					this.component.getConnectivityObserver()
				);
			}
		}

		public static final class TimeProvider implements Provider<DeviceTimeLifecycleObserver> {

			public final FelisComponent2 component;

			public TimeProvider(
				final FelisComponent2 component
			) {
				this.component = component;
			}

			@Override
			public DeviceTimeLifecycleObserver get() {
				return Preconditions.checkNotNullFromComponent(
					this.component.getDeviceTimeLifecycleObserver()
				);
			}
		}

		public static final class RetrofitProvider implements Provider<Retrofit> {

			public final FelisComponent2 component;

			public RetrofitProvider(
				final FelisComponent2 component
			) {
				this.component = component;
			}

			@Override
			public Retrofit get() {
				return Preconditions.checkNotNullFromComponent(
					this.component.getRetrofit()
				);
			}
		}

		public static final class CoroutineScopeProvider implements Provider<CoroutineScope> {

			public final FelisComponent2 component;

			public CoroutineScopeProvider(
				final FelisComponent2 component
			) {
				this.component = component;
			}

			@Override
			public CoroutineScope get() {
				// Returns the main scope from the component: the promo button opens the store in it.
				return Preconditions.checkNotNullFromComponent(
					this.component.getMainScope()
				);
			}
		}

	}
}
