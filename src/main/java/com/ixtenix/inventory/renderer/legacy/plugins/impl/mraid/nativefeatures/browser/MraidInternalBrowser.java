/*
 * An in-app browser activity that builds its layout in code: a WebView above a bottom row of back,
 * forward, refresh and close buttons. It loads the URL from the "OPEN_URL_KEY" extra and hands
 * page events to MraidWebViewClient. onCreate builds the views before it configures settings, the
 * client, the URL and the listeners, because each of those steps touches memWebView or the
 * buttons. onResume installs a progress-tracking WebChromeClient and onPause removes it, and
 * cookie sync is started and stopped alongside it.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixtenix.inventory.renderer.R;

import browser.MraidWebViewClient;

public class MraidInternalBrowser extends ComponentActivity {

    /**
     * Records whether the window accepted the progress feature in onCreate; isProgressEnabled
     * reads it.
     */
    public boolean memProgressEnabled;

    /**
     * Created in createContentLayout, then destroyed and nulled in onDestroy; the lifecycle and
     * click methods all dereference it, so they rely on that window.
     */
    public WebView memWebView;

    /**
     * Assigned by createContentLayout and read by setupListeners and getButton, so they stay null
     * until the layout is built.
     */
    public ImageButton memBackButton;
    public ImageButton memForwardButton;
    public ImageButton memRefreshButton;
    public ImageButton memCloseButton;

    public static boolean isProgressEnabled(MraidInternalBrowser browser) {
        return browser.memProgressEnabled;
    }

    @Override
    public void finish() {
        // Detaches the whole view tree, WebView included, from the window before the activity
        // closes; the close button goes through this path too.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        viewGroup.removeAllViews();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 51251 closes the browser too; results for other codes are
        // ignored.
        if (requestCode == 51251) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before any content is added, so it comes first; its return
        // value says whether the feature was granted.
        memProgressEnabled = getWindow().requestFeature(Window.FEATURE_PROGRESS);
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // Sets the result up front, so the caller gets RESULT_OK whichever path later finishes the
        // activity.
        setResult(RESULT_OK);

        if (memProgressEnabled) {
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        }

        // The layout is built before the next steps, because configureWebSettings and
        // setupListeners read the WebView and the buttons it creates.
        LinearLayout contentLayout = createContentLayout();
        setContentView(contentLayout);

        configureWebSettings();

        MraidWebViewClient webClient = new MraidWebViewClient(this);
        memWebView.setWebViewClient(webClient);
        memWebView.loadUrl(getIntent().getStringExtra("OPEN_URL_KEY"));

        setupListeners();

        // createInstance has to precede every getInstance call, including the ones in onPause and
        // onResume.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        memWebView.destroy();
        memWebView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
        // Detaching the chrome client stops title updates while paused; onResume installs a fresh
        // one.
        memWebView.setWebChromeClient(null);

        // When the activity is finishing, loading stops and an empty URL replaces the page.
        if (isFinishing()) {
            memWebView.stopLoading();
            memWebView.loadUrl("");
        }
        memWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();

        memWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the title shows the page URL; any lower value, for example 40, shows
                // "Loading...".
                if (newProgress == 100) {
                    setTitle(view.getUrl());
                } else {
                    setTitle("Loading...");
                }

                MraidInternalBrowser.isProgressEnabled(MraidInternalBrowser.this);
            }
        });
        memWebView.onResume();
    }

    /**
     * Nests a RelativeLayout inside a vertical LinearLayout. The button row is pinned to the
     * bottom of it, and the WebView is placed above that row, so the page fills whatever space the
     * buttons leave.
     */
    public final LinearLayout createContentLayout() {
        LinearLayout mainLinearLayout = new LinearLayout(this);
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mainLinearLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        );

        mainLinearLayout.addView(relativeLayout);

        LinearLayout buttonLayout = new LinearLayout(this);
        // Id 1 is the anchor for the WebView's ABOVE rule, so changing one means changing the
        // other.
        buttonLayout.setId(1);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayout.setLayoutParams(buttonLayoutParams);

        relativeLayout.addView(buttonLayout);

        // The back button reuses the forward icon, mirrored
        memBackButton = createButton(R.drawable.navidad_renderer_forward, buttonLayout, true);
        // Forward uses the same icon as back, but unmirrored; buttons appear left to right in the
        // order they are added.
        memForwardButton = createButton(R.drawable.navidad_renderer_forward, buttonLayout, false);
        memRefreshButton = createButton(R.drawable.navidad_renderer_refresh, buttonLayout, false);
        memCloseButton = createButton(R.drawable.navidad_renderer_close, buttonLayout, false);

        memWebView = new WebView(this);
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        webViewLayoutParams.addRule(RelativeLayout.ABOVE, 1);
        memWebView.setLayoutParams(webViewLayoutParams);

        relativeLayout.addView(memWebView);

        return mainLinearLayout;
    }

    /**
     * Each button gets a weight of 1.0 with a wrap_content width, so the buttons split the row's
     * spare width evenly. Each is also appended to viewGroup.
     */
    public final ImageButton createButton(int buttonResId, ViewGroup viewGroup, boolean mirror) {
        Resources resources = getResources();
        ImageButton imageButton = new ImageButton(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageButton.setLayoutParams(layoutParams);
        imageButton.setImageDrawable(ResourcesCompat.getDrawable(resources, buttonResId, null));
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        if (mirror) {
            // A scaleX of -1 flips the image around the view's centre, turning the forward arrow
            // into a back arrow.
            imageButton.setScaleX(-1.0f);
        }

        imageButton.setBackground(ContextCompat.getDrawable(this, R.drawable.navidad_renderer_default_ripple));
        viewGroup.addView(imageButton);
        return imageButton;
    }

    public final void setupListeners() {
        memBackButton.setOnClickListener(this::onBackClick);
        memForwardButton.setOnClickListener(this::onForwardClick);
        memRefreshButton.setOnClickListener(this::onRefreshClick);
        memCloseButton.setOnClickListener(this::onCloseClick);
    }

    public final void configureWebSettings() {
        WebSettings webSettings = memWebView.getSettings();

        // JavaScript and DOM storage are switched on so that scripted pages can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
    }

    public final void onBackClick(View view) {
        // The guard makes the button do nothing on the first page of history; the forward button
        // works the same way.
        if (memWebView.canGoBack()) {
            memWebView.goBack();
        }
    }

    public final void onForwardClick(View view) {
        if (memWebView.canGoForward()) {
            memWebView.goForward();
        }
    }

    public final void onRefreshClick(View view) {
        memWebView.reload();
    }

    public final void onCloseClick(View view) {
        finish();
    }

    /**
     * Maps each button constant to its ImageButton. The default branch returns null for any other
     * constant, and a null argument throws NullPointerException.
     */
    public ImageButton getButton(BrowserButton browserButton) {
        return switch (browserButton) {
            case BACK -> memBackButton;
            case FORWARD -> memForwardButton;
            case REFRESH -> memRefreshButton;
            case CLOSE -> memCloseButton;
            default -> null;
        };
    }
}
