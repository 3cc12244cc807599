/*
 * Runs three promo page stacks inside one activity. init builds each stack's manager, parser,
 * controller and router, wires them to a shared grid manager and image pool, creates one pager
 * view per stack and starts the managers. The show methods open a full-screen dialog through
 * ensureDialog, and each pager's onShow inflates the page into it through tryAddView; onPageClosed
 * undoes both and notifies the listener. Calls made before init set pending flags that init
 * replays. handleSelection keeps the chosen secondary creative in selection, which loadAndShow,
 * resume and commitSelection then use.
 */
package com.ixtenix.promo.news;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.inventory.renderer.common.WindowInsetsHelper;
import logging.Logging;
import app.logging2.Logger3;
import app.logging2.NameRegistry;
import app.talbevio.TalbeVioButtonHandler;
import app.talbevio.TalbeVioContext;
import app.talbevio.TalbeVioController;
import app.talbevio.TalbeVioCreativeParser;
import app.talbevio.TalbeVioData;
import app.talbevio.TalbeVioDataParser;
import app.talbevio.TalbeVioManager;
import app.talbevio.TalbeVioType;
import app.torvoro.TorvoRoView;
import zenmevia.ZenmeViaController;
import zenmevia.ZenmeViaDialogFactory;
import zenmevia.ZenmeViaManager;
import zenmevia.ZenmeViaPresenterFactory;
import zenmevia.ZenmeViaTypeSpec;
import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.felis.core.inlineinstall.InlineInstallHelper;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.core.session.SessionHelper;
import com.ixtenix.felis.ui.immersive.ImmersiveDialog;
import com.ixtenix.promo.news.manual.TalbeVioPlacementPolicy;
import graphics.bitmap.BitmapDecoder;
import promo.image.PromoCreativeImageCachePool;
import promo.image.PromoCreativeImageHandler;
import promo.image.PromoCreativeImageHandlerPool;
import promo.news.InterstitialPromoController;
import promo.news.InterstitialPromoFactory;
import promo.news.InterstitialPromoHandler;
import promo.news.NewsFetcher;
import promo.news.NewsItemParser;

import java.util.List;

public class NewsPlugin implements NewsCallback, Session.SessionListener {

	public static final Logger3 logger = NameRegistry.interned("NewsPlugin");

	/**
	 * Set when the session ends before init; init clears it and runs onSessionEnd again.
	 */
	public boolean pendingStart;
	/**
	 * Set when deferPause runs before init; init then calls deferPause, which refreshes the grid
	 * manager and clears the flag.
	 */
	public boolean pendingPause;
	/**
	 * Set when deferShow runs before init; init clears it.
	 */
	public boolean pendingResume;
	/**
	 * Set by loadAndShow on the inline path; the next resume shows the secondary page again,
	 * applies the selection and clears it.
	 */
	public boolean pendingRefresh;
	public FragmentActivity activity;
	/**
	 * pageView, pagerView and dialog exist only while a pager is on screen: tryAddView fills the
	 * views, and onPageClosed clears all three.
	 */
	public View pageView;
	public Dialog dialog;
	/**
	 * reloadIfNotPaused skips closing the page while this is true.
	 */
	public boolean paused = false;
	/**
	 * False until init has built and wired everything; the deferred calls check it.
	 */
	public boolean initialized;

	/**
	 * Grid manager shared by all three stacks, both as their settings and by their routers.
	 */
	public NewsGridManager manager;

	/**
	 * Primary stack, shown by showPrimary through promoPager.
	 */
	public ZenmeViaManager primaryPage;
	public ZenmeViaDialogFactory preloader;
	public ZenmeViaPresenterFactory adapter;
	public ZenmeViaController tracker;
	public ZenmeViaTypeSpec mediator;

	/**
	 * Secondary stack; selection is the creative handler that handleSelection last picked for it.
	 */
	public TalbeVioManager secondaryPage;
	public TalbeVioDataParser pageFactory;
	public TalbeVioCreativeParser selector;
	public TalbeVioController secondaryState;
	public TalbeVioType router;
	public TalbeVioButtonHandler selection;

	/**
	 * Tertiary stack, shown by showSecondary through extraPager and reloaded by refresh.
	 */
	public NewsFetcher tertiaryPage;
	public NewsItemParser tertiaryState;
	public InterstitialPromoFactory tertiaryLoader;
	public InterstitialPromoController tertiaryAdapter;
	public InterstitialPromoHandler tertiaryRouter;

	/**
	 * The handler pool is the cache for all three page managers and draws from the cache pool.
	 */
	public PromoCreativeImageCachePool carousel;
	public PromoCreativeImageHandlerPool carouselAdapter;

	/**
	 * One pager view per stack, created in createPagers; pagerView wraps the inflated page while
	 * it is shown.
	 */
	public NewsStatusView newsPager;
	public TorvoRoView pagerView;
	public NewsOverlayView promoPager;
	public NewsPanelView extraPager;

	/**
	 * Receives every outward notification; it is null after start(), and then every notification
	 * is skipped.
	 */
	public NewsCreativeListener callback;

	/**
	 * Only records the activity and registers for session events; the components are built later
	 * by init.
	 */
	public NewsPlugin(FragmentActivity activity) {
		this.activity = activity;
		initialized = false;
		pendingPause = false;
		Session session = FelisLocator.getSession();
		session.addListener(this);
		// The session outlives the activity, so the listener goes when the activity is destroyed.
		activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
			@Override
			public void onDestroy(LifecycleOwner owner) {
				session.removeListener(NewsPlugin.this);
			}
		});
	}

	public static Logger3 getLogger() {
		return logger;
	}

	@Override
	public void onSessionEnd() {
		if (FelisLocator.getSession().isActive()) {
			return;
		}

		if (!initialized) {
			pendingStart = true;
			return;
		}
		if (primaryPage != null) {
			primaryPage.reshowCurrent();
		}
	}

	/**
	 * Steps run in a fixed order: wireComponents needs the built components and reads
	 * callback.canClose, and createPagers needs the components before it starts the managers.
	 * Deferred requests are replayed only after initialized is set, so each takes its live path.
	 * The plugin is published to NewsPluginHolder last, once fully set up.
	 */
	public void init(NewsCreativeListener listener) {
		callback = listener;

		Logging.logger();
		createComponents();
		wireComponents();
		createPagers();
		initialized = true;
		if (pendingStart) {
			pendingStart = false;
			onSessionEnd();
		}
		if (pendingPause) {
			deferPause();
		}
		if (pendingResume) {
			pendingResume = false;
			deferShow();
		}

		NewsPluginHolder.setPlugin(this);
	}

	/**
	 * Initializes without a listener, so callback stays null.
	 */
	public void start() {
		init(null);
	}

	/**
	 * Opens the named page in newsPager when the secondary manager is ready; otherwise reports the
	 * page closed and then the plugin closed.
	 */
	public void selectPage(String pageName) {
		Logging.logger();
		if (secondaryPage == null || !secondaryPage.isReady()) {
			if (callback != null) {
				callback.onPageClosed(secondaryPage);
				callback.onClosed();
			}
			return;
		}
		newsPager.start(pageName);
	}

	/**
	 * Shows the secondary page, either by handling the selected creative in place when the page
	 * data skips the full-screen check, or in the full-screen dialog. A manager that is not ready
	 * is reported closed.
	 */
	public void loadAndShow() {
		Logging.logger();

		if (secondaryPage == null || !secondaryPage.isReady()) {
			if (callback != null) {
				callback.onPageClosed(secondaryPage);
				callback.onClosed();
			}
			return;
		}

		// A click is recorded only when a creative with data is selected.
		if (secondaryState != null && selection != null && selection.getCreativeData() != null) {
			secondaryState.trackClick(selection);
		}

		if (secondaryPage.getCurrent().getData().isSkipFullScreenCheck()) {
			// Makes the next resume finish this flow.
			pendingRefresh = true;
			NewsContext context = secondaryPage.getCurrent();
			List<NewsCreativeRef> refs = context.getPreparer().getPendingHandlers();
			boolean success = selection != null && selection.getCreativeData() != null;
			// -1 stands for no selection; refs are matched against this position.
			int position = success ? selection.getCreativeData().getPosition() : -1;
			// If nothing is selected or the inline install does not launch, only the first ref at
			// the selected position is shown with click handling, and the loop stops.
			if (!success || !InlineInstallHelper.INSTANCE.launch(selection.getCreativeData().getAdvertisedAppId(), selection.getCreativeData().getClickUrl(), activity, null)) {
				Logging.logger();
				for (NewsCreativeRef creative : refs) {
					if (creative.getCreativeData().getPosition() != position) continue;

					showAd(secondaryState, context, creative, true);
					secondaryState.handleShowWithHandler(context, creative);
					break;
				}
			} else {
				// The launch succeeded: one second later the page closes unless paused; if paused,
				// resume closes it through pendingRefresh.
				new Handler(Looper.getMainLooper()).postDelayed(NewsPlugin.this::reloadIfNotPaused, 1000);
				// With full-screen time tracking, every ref at the position is shown without click
				// handling, since this loop has no break.
				if (secondaryPage.getCurrent().getData().isTrackFullScreenTime()) {
					for (NewsCreativeRef creative : refs) {
						if (creative.getCreativeData().getPosition() != position) continue;

						showAd(secondaryState, context, creative, false);
						secondaryState.handleShowWithHandler(context, creative);
					}
				}
			}
		} else {
			// If the dialog cannot be built, the page is reported closed.
			if (ensureDialog()) {
				newsPager.setDialog(dialog);
				newsPager.show();
			} else {
				if (callback != null) {
					callback.onPageClosed(secondaryPage);
					callback.onClosed();
				}
			}
		}
	}

	/**
	 * Posted from loadAndShow; closes the secondary page only while the activity is not paused.
	 */
	public final void reloadIfNotPaused() {
		if (!paused)
			onPageClosed(secondaryPage);
	}

	/**
	 * Shows the primary page in the dialog and tells the listener that swiping is off; a page that
	 * is not ready, or a failed dialog, is reported closed.
	 */
	public void showPrimary() {
		Logging.logger();

		if (primaryPage != null && primaryPage.isReady()) {
			if (ensureDialog()) {
				promoPager.setDialog(dialog);
				promoPager.show();
				if (callback != null) callback.onSwipeChanged(false);
			} else {
				if (callback != null) {
					callback.onPageClosed(primaryPage);
					callback.onClosed();
				}
			}
		} else {
			if (callback != null) {
				callback.onPageClosed(primaryPage);
				callback.onClosed();
			}
		}
	}

	/**
	 * Unlike the other show methods, this one also reports the outcome to NewsPluginHolder as open
	 * or error. When the page is not ready, only the error goes out and the listener is not told.
	 */
	public void showSecondary() {
		Logging.logger();

		if (tertiaryPage == null || !tertiaryPage.isReady()) {
			NewsPluginHolder.notifyError();
			return;
		}

		if (ensureDialog()) {
			extraPager.setDialog(dialog);
			extraPager.show();
			NewsPluginHolder.notifyOpen();
		} else {
			if (callback != null) {
				callback.onPageClosed(tertiaryPage);
				callback.onClosed();
			}
			NewsPluginHolder.notifyError();
		}
	}

	/**
	 * Needs init to have run, since tertiaryPage is created there.
	 */
	public void refresh() {
		tertiaryPage.requestNews();
	}

	public void resume() {
		paused = false;
		// Finishes a pending inline flow: shows the current secondary page again, then
		// applySelection saves the position and closes the page.
		if (pendingRefresh) {
			secondaryState.handleShow(secondaryPage.getCurrent());
			applySelection(selection);
			pendingRefresh = false;
		}
		if (pagerView != null) {
			pagerView.onResume();
		}
	}

	/**
	 * Only marks the plugin paused and forwards the pause to the page view if one is shown.
	 */
	public void pause(boolean isFinishing) {
		paused = true;
		if (pagerView != null) {
			pagerView.onPause();
		}
	}

	@Override
	public void onPageClosed(NewsManager page) {
		Logging.logger();
		final boolean showBlueMark;
		if (page instanceof TalbeVioManager) {
			showBlueMark = page.isReady();
			newsPager.dismiss();
			// Recomputes the selection as a failed pick, so the listener gets a message for the
			// new state.
			handleSelection(null, true);
		} else if (page instanceof ZenmeViaManager) {
			showBlueMark = false;
			promoPager.dismiss();
		} else if (page instanceof NewsFetcher) {
			showBlueMark = false;
			extraPager.dismiss();
		} else {
			showBlueMark = false;
		}
		// Detaches the page view so it is not left in the old window.
		if (pageView != null && pageView.getParent() != null) {
			((ViewGroup)pageView.getParent()).removeView(pageView);
		}
		pagerView = null;
		pageView = null;
		if (dialog != null) {
			// Dismiss failures are logged and ignored so the rest of the teardown still runs.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Logging.logger();
			}
		}
		// Clearing the dialog from every pager and from the field makes ensureDialog build a new
		// one next time.
		newsPager.setDialog(null);
		promoPager.setDialog(null);
		extraPager.setDialog(null);
		dialog = null;
		// Pairs with enterLanviTecScene in tryAddView.
		SessionHelper.enterGameplayScene();
		if (showBlueMark) {
			// Handler() binds to the calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onPageClosed(page);
					}
				}
			}, 250); // show delayed
		} else {
			if (callback != null)
				callback.onPageClosed(page);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Forwards configuration changes only while a page view is shown.
		if (pagerView != null) {
			pagerView.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Each stack is wired the same way: its manager gets the grid manager, its factory, its router
	 * as listener, the shared handler pool and the application context. The factory gets its
	 * creative parser, the controller gets the manager and the router, and the router gets the
	 * grid manager. Only the tertiary manager also gets a parser.
	 */
	public void wireComponents() {
		manager.setContext(activity.getApplicationContext());

		primaryPage.setSettings(manager);
		primaryPage.setFactory(preloader);
		primaryPage.setListener(mediator);
		primaryPage.setCache(carouselAdapter);
		primaryPage.setContext(activity.getApplicationContext());
		// setClearOnNextLoad follows the listener's canClose; without a listener it is left alone.
		if (callback != null) {
			primaryPage.setClearOnNextLoad(callback.canClose());
		}

		preloader.setCreativeParser(adapter);

		tracker.setManager(primaryPage);
		tracker.setListener(mediator);

		mediator.setGridManager(manager);

		secondaryPage.setSettings(manager);
		secondaryPage.setFactory(pageFactory);
		secondaryPage.setListener(router);
		secondaryPage.setCache(carouselAdapter);
		secondaryPage.setContext(activity.getApplicationContext());

		pageFactory.setCreativeParser(selector);

		secondaryState.setManager(secondaryPage);
		secondaryState.setListener(router);

		router.setGridManager(manager);

		tertiaryPage.setSettings(manager);
		tertiaryPage.setFactory(tertiaryState);
		tertiaryPage.setListener(tertiaryRouter);
		tertiaryPage.setCache(carouselAdapter);
		tertiaryPage.setParser(tertiaryState);
		tertiaryPage.setContext(activity.getApplicationContext());

		tertiaryState.setCreativeParser(tertiaryLoader);

		tertiaryAdapter.setManager(tertiaryPage);
		tertiaryAdapter.setListener(tertiaryRouter);

		tertiaryRouter.setGridManager(manager);

		carouselAdapter.setCachePool(carousel);

		Logging.logger();
	}

	/**
	 * Builds new instances for every stack and both image pools; calling it again replaces them.
	 */
	public void createComponents() {
		manager = new NewsGridManager();

		primaryPage = new ZenmeViaManager();
		preloader = new ZenmeViaDialogFactory();
		adapter = new ZenmeViaPresenterFactory();
		tracker = new ZenmeViaController();
		mediator = new ZenmeViaTypeSpec();

		secondaryPage = new TalbeVioManager();
		pageFactory = new TalbeVioDataParser();
		selector = new TalbeVioCreativeParser();
		secondaryState = new TalbeVioController();
		router = new TalbeVioType();

		tertiaryPage = new NewsFetcher();
		tertiaryState = new NewsItemParser();
		tertiaryLoader = new InterstitialPromoFactory();
		tertiaryAdapter = new InterstitialPromoController();
		tertiaryRouter = new InterstitialPromoHandler();

		carousel = new PromoCreativeImageCachePool();
		carouselAdapter = new PromoCreativeImageHandlerPool();

		Logging.logger();
	}


	/**
	 * Each pager's onShow attaches a page view through tryAddView and reports the page closed if
	 * that fails; onAction closes the page view that is shown.
	 */
	public void createPagers() {
		newsPager = new NewsStatusView(activity, R.id.news_view_pager) {

			@Override
			public void onAction() {
				if (pagerView != null) {
					pagerView.close();
				}
				// Disables the secondary controller and drops its source; onShow restores both
				// from the pager's pending and payload fields.
				secondaryState.setEnabled(false);
				secondaryState.setSource(null);
			}

			@Override
			public void onShow() {
				super.onShow();
				secondaryState.setEnabled(pending);
				secondaryState.setSource(payload);
				if (!tryAddView(secondaryPage, secondaryState)) {
					if (callback != null) {
						callback.onPageClosed(secondaryPage);
						callback.onClosed();
					}
				}
			}
		};

		promoPager = new NewsOverlayView(activity, R.id.news_view_pager) {

			@Override
			public void onAction() {
				if (pagerView != null) {
					pagerView.close();
				}
			}

			@Override
			public void onShow() {
				super.onShow();
				if (!tryAddView(primaryPage, tracker)) {
					if (callback != null) {
						callback.onPageClosed(primaryPage);
						callback.onClosed();
					}
				}
			}
		};

		extraPager = new NewsPanelView(activity, R.id.news_view_pager) {

			@Override
			public void onAction() {
				if (pagerView != null) {
					pagerView.close();
				}
			}

			@Override
			public void onShow() {
				super.onShow();
				if (!tryAddView(tertiaryPage, tertiaryAdapter)) {
					if (callback != null) {
						callback.onPageClosed(tertiaryPage);
						callback.onClosed();
					}
					// The tertiary pager also reports the failure to NewsPluginHolder.
					NewsPluginHolder.notifyError();
				}
			}
		};


		// The managers are started with sessionListener only after the grid manager is
		// initialized.
		manager.init();

		primaryPage.start(sessionListener);
		secondaryPage.start(sessionListener);
		tertiaryPage.start(sessionListener);


		Logging.logger();
	}

	@Override
	public void showAd(NewsInteraction action, NewsContext data, NewsCreativeRef creative, boolean handleClick) {
		action.handleClick(data, creative, activity, handleClick);
	}

	/**
	 * Needs a dialog already shown by ensureDialog. Inflates the page layout, wraps it in a
	 * TorvoRoView bound to this plugin and the interaction, and adds it full size to the dialog
	 * window. Returns false when the manager is not ready or any step throws.
	 */
	public boolean tryAddView(NewsManager pager, NewsInteraction state) {
		// A local flag, separate from the field of the same name; it is true only after every step
		// has succeeded.
		boolean initialized = false;
		if (pager == null || !pager.isReady()) {
			Logging.logger();
			return false;
		}
		try {
			Logging.logger();
			pageView = activity.getLayoutInflater().inflate(R.layout.news_view_pager, null);
			pagerView = new TorvoRoView(activity, this, pageView, state);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.getWindow().addContentView(pageView, params);
			SessionHelper.enterLanviTecScene();
			initialized = true;
			Logging.logger();
		} catch (Exception e) {
			Logging.logger();
		}
		return initialized;
	}

	/**
	 * Refreshes the grid manager now when initialized; otherwise remembers the request for init.
	 */
	public void deferPause() {
		if (initialized) {
			pendingPause = false;
			Logging.logger();
			manager.refresh();
		} else {
			Logging.logger();
			pendingPause = true;
		}
	}

	/**
	 * Only records the request before init; after init it does nothing.
	 */
	public void deferShow() {
		if (!initialized) {
			pendingResume = true;
		}
	}

	public TalbeVioController getSecondaryState() {
		return secondaryState;
	}

	/**
	 * Checks the pagers in the order news, promo, extra and asks only the first one showing to
	 * dismiss. Returns false if none is showing or init has not run.
	 */
	public boolean onBackPressed() {
		boolean handled = false;
		if (initialized) {
			if (newsPager != null && newsPager.isShowing()) {
				handled = true;
				Logging.logger();
				newsPager.canDismiss();
			} else if (promoPager != null && promoPager.isShowing()) {
				handled = true;
				Logging.logger();
				promoPager.canDismiss();
			} else if (extraPager != null && extraPager.isShowing()) {
				handled = true;
				Logging.logger();
				extraPager.canDismiss();
			}
		}
		if (!handled) {
			Logging.logger();
		}
		return handled;
	}

	/**
	 * The field initializer runs before the constructor body, so the listener already exists when
	 * createPagers hands it to the managers.
	 */
	public NewsStateListener sessionListener = new NewsStateListener() {

		@Override
		public void onSwiping(boolean isSwiping) {
			Logging.logger();
			// Swipe state goes out only while the primary page is ready; the secondary state JSON
			// is sent whenever the secondary manager exists.
			NewsManager page = primaryPage;
			if (page != null && page.isReady() && callback != null) {
				callback.onSwipeChanged(isSwiping);
			}
			page = secondaryPage;
			if (page != null) {
				String data = secondaryPage.getStateJson();
				if (callback != null) {
					callback.onLinkOpened(data);
				}
			}
		}

		@Override
		public void onClickable(boolean isClickable) {
			Logging.logger();
			if (callback != null) {
				callback.onVisibilityChanged(isClickable);
			}
		}

		@Override
		public void onData(Object data) {
			Logging.logger();
			handleSelection(data, false);
		}
	};

	/**
	 * Picks the secondary creative to offer and reports it through onMessage. Null data with fail
	 * false clears the selection and sends null. Otherwise, if the current page has no placement
	 * policies or includes DEFAULT, the recommended handler is chosen: a handler whose cached file
	 * has a path sends that path, any other handler sends "default", and no handler sends null.
	 * Policies without DEFAULT send null and leave selection as it was.
	 */
	public void handleSelection(Object data, boolean fail) {
		if (secondaryState == null) {
			return;
		}
		if (data != null || fail) {
			NewsContext context = (NewsContext) secondaryState.getManager().getCurrent();
			List<?> placements = null;
			if (context != null) {
				TalbeVioData pageData = (TalbeVioData)context.getData();
				if (pageData != null) {
					placements = pageData.getPlacementPolicies();
				}
			}
			if (placements == null || placements.contains(TalbeVioPlacementPolicy.DEFAULT)) {
				selection = context != null ? secondaryState.getRecommendedHandler(context) : null;
				Logging.logger();
				if (selection != null) {
					Logging.logger();
					PromoCreativeImageHandler handler = selection.getRequest();
					String action = "default";
					if (handler != null && selection.getRequest().getCache().getFilePath() != null) {
						action = selection.getRequest().getCache().getFilePath();
						try {
							// If the cached content does not decode to a bitmap, the creative is
							// shown directly and "default" is sent instead of the path. Exceptions
							// and errors from decoding are logged, and the path is still sent.
							if (BitmapDecoder.decode(selection.getContent()) == null) {
								secondaryState.tryShow(context, selection);
								if (callback != null) {
									callback.onMessage("default");
								}
								return;
							}
						} catch (Exception e) {
							Logging.logger();
						} catch (Error e) {
							Logging.logger();
						}
					}
					if (callback != null) {
						callback.onMessage(action);
					}
				} else {
					if (callback != null) {
						callback.onMessage(null);
					}
				}
			} else {
				Logging.logger();
				if (callback != null) {
					callback.onMessage(null);
				}
			}
		} else {
			selection = null;
			if (callback != null) {
				callback.onMessage(null);
			}
		}
	}

	/**
	 * For a TalbeVio context, stores the creative's position as the last one shown, then
	 * recomputes the selection as failed and closes the secondary page.
	 */
	public final void applySelection(TalbeVioButtonHandler creative) {
		if (secondaryPage != null && creative != null) {
			NewsContext context = secondaryPage.getCurrent();
			if (context instanceof TalbeVioContext) {
				TalbeVioContext locator = (TalbeVioContext) context;
				secondaryPage.saveLastNextShownPosition(locator, creative.getCreativeData().getPosition());
			}
		}
		handleSelection(null, true);
		onPageClosed(secondaryPage);
	}

	/**
	 * Records an impression for the current selection, if there is one.
	 */
	public void commitSelection() {
		if (secondaryState == null)
			return;

		if (selection != null) {
			secondaryState.trackImpression(selection);
		}
	}

	/**
	 * Reuses a dialog that is already showing; otherwise builds and shows a new full-screen
	 * immersive one. If anything throws, it dismisses any partly built dialog and returns false,
	 * and callers then report the page closed.
	 */
	public boolean ensureDialog() {
		boolean result = true;
		try {
			if (dialog == null || !dialog.isShowing()) {
				dialog = new ImmersiveDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

					@Override
					public void onBackPressed() {
						NewsPlugin.this.onBackPressed();
					}

					@Override
					public void onWindowFocusChanged(boolean hasFocus) {
						super.onWindowFocusChanged(hasFocus);
						// When focus returns while an activity owns the dialog, edge-to-edge
						// insets are applied again.
						if (hasFocus && getOwnerActivity() != null) {
							final Window window = getWindow();
							WindowInsetsHelper.applyEdgeToEdge(window, window.getDecorView());
						}
					}

				};
				dialog.setContentView(R.layout.soft_view_placeholder);
				// Not cancelable; back is routed only through onBackPressed to the visible pager.
				dialog.setCancelable(false);
				dialog.setOwnerActivity(activity);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
						// The first search key press is consumed; repeats fall through.
						if (keyCode == KeyEvent.KEYCODE_SEARCH && e.getRepeatCount() == 0) {
							return true;
						}
						return false;
					}
				});
				// Gives the window a transparent background.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.show();
			}
		} catch (Exception e) {
			Logging.logger();
			if (dialog != null) {
				dialog.dismiss();
			}
			result = false;
		}
		return result;
	}
}
