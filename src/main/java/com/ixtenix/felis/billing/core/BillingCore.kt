/*
 * Shared billing logic behind the Billing API, with platform subclasses supplying the
 * store-specific hooks: connectBilling, loadProductDetails, loadPurchases, verifyPurchase,
 * confirmPurchase and startPurchaseFlow. load runs initialize, which pulls every collaborator from
 * BillingComponent, wires the repositories and the purchase processor to those hooks, and observes
 * the app lifecycle. A purchase claims the notifier's pending slot, sets purchaseRequested and
 * runs startPurchaseFlow through serviceConnection. The subclass then reports through
 * onPurchaseSuccess or onPurchaseError, which clear that flag and cancel the timeout task. The
 * mutable flags purchasing, productsInvalidated, purchaseRequested and pendingTimeoutTask are
 * shared between these paths and handleAppResume, and load must run first because every lateinit
 * field is read by the other members.
 */
package com.ixtenix.felis.billing.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.billing.BillingComponent
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.BillingError
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.SdkProductDetails
import billing.InAppPurchase
import com.ixtenix.felis.billing.core.exceptions.CompletedPurchaseNotFound
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import com.ixtenix.felis.billing.core.repository.ProductRepository
import com.ixtenix.felis.billing.core.repository.PurchaseRepository
import com.ixtenix.felis.billing.core.util.BillingProgressDialog
import com.ixtenix.felis.billing.core.util.ContinuationCallback
import com.ixtenix.felis.billing.core.util.WeakActivityHolder
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.iap.OnBuyFailedEvent
import app.iap.OnBuyPendingEvent
import app.iap.OnBuySuccessfulEvent
import app.iap.ProvideContentEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.lifecycle.ApplicationState
import billing.mapping.toInAppPurchase
import billing.mapping.toApiProductDetails
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException

abstract class BillingCore : Billing {
  /**
   * Holds the application context, which initialize takes from the passed Context, so no Activity
   * is retained by this long-lived object.
   */
  @SuppressLint("StaticFieldLeak")
  protected lateinit var context: Context
  /**
   * Every lateinit field here is assigned in initComponents; reading one before load throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var component: BillingComponent
  internal lateinit var applicationState: ApplicationState
  internal lateinit var scope: CoroutineScope
  internal lateinit var dispatcher: CoroutineDispatcher
  internal lateinit var serviceConnection: ServiceConnection
  protected lateinit var productRepository: ProductRepository
  protected lateinit var purchaseRepository: PurchaseRepository
  internal lateinit var historyRepository: HistoryRepository
  protected lateinit var purchaseProcessor: PurchaseProcessor
  protected lateinit var purchaseNotifier: PurchaseNotifier
  internal lateinit var paidUser: PaidUser
  internal lateinit var purchaseCache: BillingExtension
  internal lateinit var preferences: PreferencesStore
  internal lateinit var analytics: AnalyticsStore
  protected lateinit var progressDialog: BillingProgressDialog

  /**
   * Fixed at construction; a subclass overrides these to report other capabilities.
   */
  override val isAvailable: Boolean = true
  override fun isPaidUser(): Boolean = paidUser.isPaid()
  override val isSubscriptionCenterAvailable: Boolean = false
  /**
   * Uses isAdsFree, a different check from the isPaid call behind isPaidUser.
   */
  val hasPaidAccess: Boolean
    get() = paidUser.isAdsFree()

  /**
   * Only onResume does work; the other callbacks just delegate to the interface's default
   * implementations.
   */
  private val lifecycleObserver =
    object : DefaultLifecycleObserver {
      override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
      }

      override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
      }

      override fun onResume(owner: LifecycleOwner) {
        // called every time the app comes back to the foreground
        handleAppResume()
      }

      override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
      }

      override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
      }

      override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
      }
    }

  /**
   * purchasing is true from the moment startPurchaseFlow is about to run until handleIntent,
   * handleAppResume or a failed request resets it; it blocks reloads on resume and picks the
   * timeout delay. productsInvalidated turns true after each successful product load.
   */
  protected var purchasing = false
  protected var productsInvalidated = false

  /**
   * Called after the repositories and processor are wired, but before the connection registrar and
   * lifecycle observer are set.
   */
  protected open fun onInitialize(context: Context) {
  }

  /**
   * The default answer false makes a resume refresh and store purchases instead of reloading the
   * whole product list.
   */
  protected open fun loadProductsCallbackDefault(listener: BillingCallback<Boolean>) {
    listener.onSuccess(false)
  }

  /**
   * Does nothing unless an attached activity is at least RESUMED. Failures in the reload step are
   * swallowed by runCatching, so the timeout check and the purchasing reset still run. The early
   * return after a full reload skips both of them.
   */
  private fun handleAppResume() {
    scope.launch {
      val activity = currentActivity
      val state = activity?.lifecycle?.currentState
      if (state == null || !state.isAtLeast(Lifecycle.State.RESUMED)) {
        return@launch
      }
      runCatching {
        if (!purchasing && productsInvalidated) {
          // Turns the callback hook into a suspension; a synchronous throw from the hook resumes
          // with that exception, which runCatching then absorbs.
          val reloadProducts =
            suspendCancellableCoroutine<Boolean> { cont ->
              val callback = ContinuationCallback(cont)
              try {
                loadProductsCallbackDefault(callback)
              } catch (ex: Throwable) {
                cont.resumeWithException(ex)
              }
            }
          if (reloadProducts) {
            refreshProducts()
            return@launch
          }
          // productsInvalidated stays true on this path, so every later resume repeats the
          // refresh.
          purchaseRepository.insertPurchases(productRepository.refreshProducts())
        }
      }
      // a purchase was started but its timeout task is gone, so schedule it again
      if (purchaseRequested.get() && pendingTimeoutTask == null) {
        // Runs before purchasing is reset below, so the delay is still chosen from the old value:
        // 10000 ms if a flow was in progress, else 1000 ms.
        schedulePurchaseTimeout()
      }
      purchasing = false
    }
  }

  /**
   * Clears the flag before reloading, so later resumes do not reload again until this load
   * succeeds and sets it once more.
   */
  private suspend fun refreshProducts() {
    if (productsInvalidated) {
      productsInvalidated = false

      loadProducts(productRepository.refreshProducts())
    }
  }

  /**
   * initComponents must run first because the listeners registered below use the repositories it
   * assigns.
   */
  protected fun initialize(context: Context) {
    FelisErrorReporting.reportBreadcrumb("BillingCore", "load start")
    this.context = context.applicationContext
    initComponents()

    // The repository's update listener suspends until the subclass answers loadPurchases through
    // the callback.
    purchaseRepository.setUpdateListener { purchases ->
      suspendCancellableCoroutine { cont -> loadPurchases(purchases, ContinuationCallback(cont)) }
    }
    productRepository.setProductsListener { productIds, callback ->
      loadProductDetails(productIds, callback)
    }
    // The processor only gets forwarding lambdas, so all store-specific confirm and verify work
    // stays in the subclass.
    purchaseProcessor.initialize(
      { product, purchase, callback -> confirmPurchase(product, purchase, callback) },
      { product, purchase, sku, callback ->
        verifyPurchase(product, purchase, sku, callback)
      }
    )

    onInitialize(context)

    // Whenever the service connection needs a listener registered, it asks the subclass through
    // connectBilling.
    serviceConnection.setListenerRegistrar(
      object : ServiceConnection.ListenerRegistrar {
        override fun register(listener: BillingConnectionListener) {
          connectBilling(listener)
        }
      }
    )

    applicationState.lifecycle.addObserver(lifecycleObserver)

    FelisErrorReporting.reportBreadcrumb("BillingCore", "load end")
  }

  protected abstract fun connectBilling(listener: BillingConnectionListener)

  /**
   * Each `!!` aborts initialization with a NullPointerException if the component returns null for
   * that collaborator.
   */
  fun initComponents() {
    component = BillingComponent.getOrCreate()
    applicationState = component.getApplicationState()!!
    scope = component.getScope()!!
    dispatcher = component.getDispatcher()!!
    serviceConnection = component.getServiceConnection()!!
    productRepository = component.getBillingStore()!!
    purchaseRepository = component.getPurchaseRepository()!!
    historyRepository = component.getHistoryRepository()!!
    purchaseProcessor = component.getPurchaseProcessor()!!
    purchaseNotifier = component.getPurchaseNotifier()
    paidUser = component.getPaidUser()!!
    purchaseCache = component.getBillingExtension()!!
    preferences = component.getPreferencesStore()!!
    analytics = component.getAnalytics()!!
    progressDialog = component.getProgressDialog()
  }

  /**
   * productsLoadJob is non-null only while a load is running; lastProducts is the list last
   * requested.
   */
  private var productsLoadJob: Job? = null
  private var lastProducts: List<InAppProduct>? = null

  /**
   * A call with an equal list while a load is running is ignored; any other call cancels the
   * running job. For example, [a, b] twice in a row starts one job, while [a, b] then [a] cancels
   * the first job and loads [a].
   */
  final override fun loadProducts(products: List<InAppProduct>) {
    if (lastProducts == products && productsLoadJob != null) {
      // same list is already loading
      return
    }
    // cancel previous loading
    productsLoadJob?.cancel(CancellationException("new product list load request, cancel old one"))

    productsLoadJob =
      scope.launch {
        runCatching {
          lastProducts = products
          component.getLoadProductsTask()!!.execute(
            products,
            purchaseNotifier::notifyLoadFailure
          )
        }
          .onSuccess { loadedProducts ->
            productsLoadJob = null
            // Product processing starts only after the loaded products are announced, and the
            // invalidated flag makes the next resume refresh purchases.
            productsInvalidated = true
            purchaseNotifier.notifyProductsLoaded(loadedProducts)
            purchaseProcessor.startProcessingPurchases()
          }
          .onFailure { productsLoadJob = null }
      }
  }

  override fun getProductDetails(productId: String): ProductDetails? {
    // Returns null when the repository has no details for the id.
    return productRepository.getProductDetails(productId)?.toApiProductDetails(null)
  }

  override fun handleIntent(intent: Intent) {
    // An incoming intent only clears the in-flight flag; the intent itself is not read.
    purchasing = false
  }

  /**
   * Only NonConsumable products are accepted. The last confirmed purchase is re-confirmed as a
   * Consumable copy of the product, so the subclass's confirmPurchase treats it as consumable. Any
   * failure, including no stored purchase, yields false instead of throwing.
   */
  override suspend fun forceConsumePurchase(
    product: InAppProduct,
    refreshPurchases: Boolean
  ): Boolean {
    if (product.type != InAppProduct.InAppProductType.NonConsumable) {
      return false
    }

    return withContext(scope.coroutineContext) {
      try {
        val purchase = purchaseRepository.getLastConfirmedPurchase(product.id)
        if (purchase == null) {
          throw Exception("purchase not found")
        }

        val consumableProduct =
          InAppProductImpl(product.id, InAppProduct.InAppProductType.Consumable, product.isAvailable())
        // The confirm request runs through the service connection and suspends until the
        // subclass's callback answers.
        serviceConnection.execute(
          request = {
            suspendCancellableCoroutine<Unit> { cont ->
              try {
                confirmPurchase(consumableProduct, purchase.toInAppPurchase(), ContinuationCallback(cont))
              } catch (ex: Throwable) {
                cont.resumeWithException(ex)
              }
            }
          }
        )

        if (refreshPurchases) {
          val purchases = productRepository.refreshProducts()
          purchaseRepository.insertPurchases(purchases)
        }

        true
      } catch (ex: Throwable) {
        false
      }
    }
  }

  abstract fun loadProductDetails(products: List<InAppProduct>, callback: BillingCallback<List<SdkProductDetails>>)

  abstract fun loadPurchases(purchases: List<InAppPurchase>, callback: BillingCallback<List<InAppPurchase>>)

  abstract fun verifyPurchase(
    details: InAppProductDetails,
    purchase: InAppPurchase,
    sku: String?,
    callback: BillingCallback<Purchase.PurchaseReceipt>
  )

  abstract fun confirmPurchase(
    product: InAppProduct,
    purchase: InAppPurchase,
    callback: BillingCallback<Unit>
  )

  /**
   * The callback resumes the suspended request in purchase; an error delivered through it reaches
   * onPurchaseError via the catch there.
   */
  abstract fun startPurchaseFlow(
    activity: Activity,
    product: InAppProduct,
    callback: BillingCallback<Unit>
  )

  /**
   * Timeout tasks are posted to and cancelled on the main looper through this handler, created on
   * first use.
   */
  private val mainHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
  }

  /**
   * A weak holder, so an attached activity can still be garbage collected.
   */
  private var activityHolder: WeakActivityHolder? = null

  internal val currentActivity: FragmentActivity?
    get() = activityHolder?.getActivity()

  // set while a purchase started by the user is in progress
  private val purchaseRequested = AtomicBoolean(false)

  /**
   * Set by schedulePurchaseTimeout and cleared by onPurchaseSuccess and onPurchaseError. Null
   * while purchaseRequested is true makes the next resume schedule it again.
   */
  internal var pendingTimeoutTask: PurchaseTimeoutTask? = null
  /**
   * The flag and timeout are cleared synchronously; notification runs later on scope. With no
   * pending product id, only the pending purchase is cleared and the dialog hidden.
   */
  internal fun onPurchaseError(failReason: BillingError) {
    purchaseRequested.set(false)

    pendingTimeoutTask?.cancel(mainHandler, null)
    pendingTimeoutTask = null

    scope.launch {
      purchaseNotifier.getPendingProductId()?.let { productId ->
        productRepository.getProduct(productId)?.let { inAppProduct ->
          purchaseNotifier.notifyPurchaseFailed(inAppProduct, failReason)
        }
        // Drops the payload that purchase stored under this product id.
        preferences.remove(productId)
        analytics.track(
          OnBuyFailedEvent(productId, failReason, failReason.message)
        )
      }
      purchaseNotifier.clearPendingPurchase(null)
      progressDialog.hide(currentActivity)
    }
  }

  /**
   * The purchase is stored with its product type and the payload saved by purchase. If the product
   * is unknown or storing fails, no analytics event is sent, but the dialog is still hidden and
   * the payload removed.
   */
  protected fun onPurchaseSuccess(purchase: InAppPurchase) {
    purchaseRequested.set(false)

    pendingTimeoutTask?.cancel(mainHandler, purchase.productId)
    pendingTimeoutTask = null

    scope.launch {
      runCatching {
        val product =
          productRepository.getProduct(purchase.productId)
            ?: throw Exception("product not found for purchase '$purchase'")
        purchaseRepository.addOrUpdatePurchase(
          purchase,
          product.type,
          preferences.getString2(purchase.productId)
        )
      }
        .onSuccess {
          // A pending purchase is tracked separately from a completed one; a null token is sent as
          // an empty string.
          if (purchase.state == Purchase.PurchaseState.Pending) {
            analytics.track(
              OnBuyPendingEvent(
                purchase.productId,
                purchase.token ?: "",
                purchase.paymentType
              )
            )
          } else {
            analytics.track(
              OnBuySuccessfulEvent(
                purchase.productId,
                purchase.token ?: "",
                purchase.paymentType
              )
            )
          }
        }

      progressDialog.hide(currentActivity)

      preferences.remove(purchase.productId)
    }
  }

  /**
   * With no pending product id nothing is posted and pendingTimeoutTask is left as it was.
   */
  open fun schedulePurchaseTimeout() {
    val productId = purchaseNotifier.getPendingProductId()
    if (productId != null) {
      val task = PurchaseTimeoutTask(this, purchaseNotifier, productId)
      val delay = if (purchasing) 10000L else 1000L
      mainHandler.postDelayed(task, delay)
      pendingTimeoutTask = task
    }
  }

  protected open fun showSubscriptionCenter(activity: Activity, productId: String?) {
    // Throws IllegalStateException; openSubscriptionCenter calls this inside scope.launch, so the
    // error surfaces in that coroutine.
    error("Current billing implementation does not support opening subscription center")
  }

  final override fun addOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
    purchaseNotifier.addOnProductsLoadedListener(listener)
  }

  final override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
    paidUser.addListener(listener)
  }

  final override fun addOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdateListener) {
    purchaseNotifier.addOnPurchaseUpdatedListener(listener)
  }

  override fun attachActivity(activity: FragmentActivity) {
    val currentHolderActivity = activityHolder?.getActivity()
    // Reattaching the same activity keeps the existing holder; a different one releases the old
    // weak reference first.
    if (currentHolderActivity != activity) {
      activityHolder?.let { holder ->
        // release current weak reference
        holder.release()
      }

      activityHolder = WeakActivityHolder(activity)
    }
  }

  /**
   * Marks the newest completed purchase as ConfirmedByConsumer. If none exists,
   * CompletedPurchaseNotFound is absorbed by runCatching and no event is tracked.
   */
  final override fun confirmPurchase(product: InAppProduct) {
    scope.launch {
      runCatching {
        val purchase =
          purchaseRepository.getLastCompletedPurchase(product.id) ?: throw CompletedPurchaseNotFound()
        purchaseRepository.updatePurchaseState(purchase.id, ProcessorState.ConfirmedByConsumer)
        purchase
      }
        .onSuccess { purchase ->
          analytics.track(
            ProvideContentEvent(product.id, purchase.transactionId)
          )
        }
    }
  }

  override fun load(arg: Context) {
    initialize(arg)
  }

  final override fun openSubscriptionCenter(activity: Activity, productId: String?) {
    scope.launch {
      showSubscriptionCenter(activity, productId)
    }
  }

  final override fun purchase(
    activity: FragmentActivity,
    productId: String,
    contents: String?
  ): Boolean {
    // An unknown product id returns false without starting anything.
    val product = productRepository.getProduct(productId) ?: return false

    return purchase(activity, product, contents)
  }

  /**
   * Returns false when the notifier refuses the pending slot. true means the flow was launched,
   * not that it finished. The payload is stored before the flow so onPurchaseSuccess can attach
   * it.
   */
  final override fun purchase(
    activity: FragmentActivity,
    product: InAppProduct,
    payload: String?
  ): Boolean {
    if (!purchaseNotifier.tryClaimPendingPurchase(product)) {
      return false
    }

    purchaseRequested.set(true)
    scope.launch {
      preferences.putString(product.id, payload)
      try {
        serviceConnection.execute(
          request = {
            suspendCancellableCoroutine<Unit> { cont ->
              try {
                // Set inside the request, so it turns true only once the connection actually runs
                // the request.
                purchasing = true
                progressDialog.show(activity)
                startPurchaseFlow(activity, product, ContinuationCallback(cont))
              } catch (ex: Throwable) {
                cont.resumeWithException(ex)
              }
            }
          }
        )
      } catch (ex: Throwable) {
        // A failed or thrown request resets the flag and reports a ThrowableError, which also
        // clears the pending purchase.
        purchasing = false
        onPurchaseError(BillingError.ThrowableError(ex))
      }
    }

    return true
  }

  final override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
    paidUser.removeListener(listener)
  }

  final override fun removeOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
    purchaseNotifier.removeOnProductsLoadedListener(listener)
  }

  override fun removeOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdateListener) {
    purchaseNotifier.removeOnPurchaseUpdatedListener(listener)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
  }

  /**
   * Reflects purchaseRequested, which stays true through the whole user flow until success or
   * error, unlike purchasing.
   */
  override fun isPurchaseInProgress(): Boolean = purchaseRequested.get()

  override fun hasPendingPurchases(): Boolean = purchaseNotifier.getPendingProductId() != null

  override fun consumeProduct(product: InAppProduct) {
    // Same as confirmPurchase: the purchase is only marked ConfirmedByConsumer locally.
    confirmPurchase(product)
  }

  override fun showSubscriptionCenter(activity: FragmentActivity) {
    // Only attaches the activity; no subscription center is opened here.
    attachActivity(activity)
  }
}
