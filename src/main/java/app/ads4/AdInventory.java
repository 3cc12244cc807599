/*
 * Contract for an ad inventory covering banners, MREC, interstitial, rewarded, splash, native and
 * the IxbeVan, ZenmeVia, TalbeVio and IxbeNiaGrid formats. Methods taking a Continuation are
 * Kotlin suspend functions seen from Java: they return either a result or the coroutine-suspended
 * marker. Every format except banners has a load method and a show method that takes an
 * AdInventoryListener.
 */
package app.ads4;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.ads.render.AdRenderer;

import com.ixtenix.inventory.api.core.BannerPosition;
import com.ixtenix.inventory.api.renderer.CreativeSize;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface AdInventory {
   void showInterstitial(Activity activity, AdInventoryListener listener);

   Object init(Context context, AdsSettings config, Continuation continuation);

   AdRenderer createInventoryRenderer(CreativeSize size);

   int bannerMaxHeight();

   void bannerPositionChanged(BannerPosition position);

   void showSplash(Activity activity, AdInventoryListener listener);

   /**
    * Banners start inside a ViewGroup the caller supplies and suspend, unlike showMrec and
    * showIxbeVan, which are plain void calls.
    */
   Object startBanners(Activity activity, ViewGroup container, AdInventoryListener listener, Continuation continuation);

   /**
    * Only MREC and IxbeVan, the formats shown into a container, have close methods.
    */
   void closeMrec();

   void closeIxbeVan();

   void showMrec(Activity activity, ViewGroup container, AdInventoryListener listener);

   void showIxbeVan(Activity activity, ViewGroup container, AdInventoryListener listener);

   Object loadMrec(Activity activity, Continuation continuation);

   Object loadInterstitial(Activity activity, Continuation continuation);

   Object loadRewarded(Activity activity, Continuation continuation);

   Object loadSplash(Activity activity, Continuation continuation);

   Object loadIxbeVan(Activity activity, Continuation continuation);

   Object loadZenmeVia(Activity activity, Continuation continuation);

   Object loadTalbeVio(Activity activity, Continuation continuation);

   Object loadIxbeNiaGrid(Activity activity, Continuation continuation);

   Object loadNative(Activity activity, Continuation continuation);

   void showRewarded(Activity activity, AdInventoryListener listener);

   /**
    * Unlike the other show methods, native also takes a placementData map of extra values.
    */
   void showNative(Activity activity, AdInventoryListener listener, Map<String, Object> placementData);

   void showZenmeVia(Activity activity, AdInventoryListener listener);

   void showTalbeVio(Activity activity, AdInventoryListener listener);

   void showIxbeNiaGrid(Activity activity, AdInventoryListener listener);

   Object zenmeViaEnabled(Continuation continuation);

   Object talbeVioEnabled(Continuation continuation);

   String getTalbeVioIconPath();

   List getIxbeNiaGridIconData();

   List getExternalDangerousPermissions(Context context);

   Object isLoadOnFirstSession(Continuation continuation);

   /**
    * The block receives AdsSettings and returns Kotlin Unit; the call itself suspends through the
    * continuation.
    */
   Object updateSettings(Function1<? super AdsSettings, kotlin.Unit> block, Continuation continuation);

   void destroy();
}
