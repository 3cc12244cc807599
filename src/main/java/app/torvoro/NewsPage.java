/*
 * Builds and drives one promotional news page: it inflates a layout, binds a background image, an
 * optional overlay title image, a styled action button and an optional video player, and sends
 * taps to the action listener. Images load in stages: loadWhenReady polls the image handler every
 * 500 ms until it is done, ImageLoadTask decodes the bytes on a background executor, and
 * ImageApplyTask applies the bitmap on the UI thread. Applying the background then chains overlay
 * loading, button styling, the width notification and sensor registration. For panoramic creatives
 * the background is scaled to the view height and shifted sideways by gyroscope or accelerometer
 * readings, within half the overflow width. createView must run first because it assigns the views
 * the other methods use, and release tears them down.
 */
package app.torvoro;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.concurrent.Executor;

import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.promo.news.NewsButtonType;
import com.ixtenix.promo.news.NewsCallback;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsContextListener;
import com.ixtenix.promo.news.NewsCreativeRef;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.NewsProgressListener;
import com.ixtenix.promo.news.R;
import com.ixtenix.promo.news.ui.NewsVideoView;
import graphics.bitmap.BitmapDecoder;
import promo.image.PromoCreativeImageHandler;
import app.locator.TimestampFormats;

/**
 * The touch listeners below return true without calling performClick, which is what this lint
 * check reports.
 */
@SuppressLint("ClickableViewAccessibility")
public class NewsPage implements SensorEventListener, NewsProgressListener {

    /**
     * These collaborators come from the constructor. If pageHost, newsItem or newsContent is null,
     * createView returns the bare layout and leaves the view fields below null.
     */
    public FragmentActivity activity;
    public NewsInteraction pageHost;
    public NewsContext newsItem;
    public NewsCreativeRef newsContent;
    public NewsCallback actionListener;
    /**
     * Set through setCallback and checked for null at each use. It receives onPrepared after the
     * creative width is read and onDismissed each time the panning sensors register.
     */
    public NewsContextListener callback;
    public ViewGroup rootView;

    public NewsVideoView videoView;
    public GestureDetector gestureDetector;
    /**
     * Set true when the page first becomes visible and not reset in this class. registerSensor
     * does nothing until it is true.
     */
    public boolean shown;
    public AppCompatButton playButton;
    public ImageView creativeImage;
    public ImageView titleImage;
    public boolean landscape;
    public ProgressBar progressBar;
    /**
     * Becomes true once the player reports playWhenReady as true. After that, setVisibleState no
     * longer starts playback.
     */
    public boolean textureMode;
    /**
     * Set by a confirmed tap. The host reads it through isTouched and resets it through
     * setTouchedState.
     */
    public boolean touched;

    public boolean panoramicEnabled;
    public SensorManager sensorManager;
    public boolean hasGyroscope;
    /**
     * The image x position captured when the sensors register. Pan offsets are added to it, and
     * unregisterSensor restores it.
     */
    public float baseX;
    /**
     * Set by applyPanorama to half the width overflow of the scaled image. offsetX is clamped to
     * plus or minus this value.
     */
    public float maxPanOffset;
    public float offsetX;
    /**
     * Nanosecond timestamp of the previous sensor event. Zero means there is no previous sample,
     * so the first event after registering only records its time.
     */
    public long lastSensorTime;
    public boolean sensorActive;
    /**
     * A value of 1.0 means no scaling. applyLandscapeScale replaces it, and applyButtonStyle then
     * scales the button and its bottom margin by it.
     */
    public float scaleFactor = 1.0f;
    /**
     * notifyWidthReady reads the width and calls back only when this is true.
     */
    public boolean scaleApplied;
    public int imageWidth = 0;
    /**
     * A one-slot holder shared between the decode task and the UI-thread apply task. The
     * background and overlay loads both write here, so it holds whichever bitmap was decoded last,
     * and that is the one release recycles.
     */
    public final Bitmap[] bitmapHolder = new Bitmap[1];

    /**
     * Only stores collaborators; no views exist until createView runs. newsContent must be
     * non-null, because its creative data is read here.
     */
    public NewsPage(FragmentActivity activity, NewsInteraction pageHost, NewsContext newsItem, NewsCreativeRef newsContent, NewsCallback actionListener) {
        this.activity = activity;
        this.pageHost = pageHost;
        this.newsItem = newsItem;
        this.newsContent = newsContent;
        this.actionListener = actionListener;
        this.panoramicEnabled = newsContent.getCreativeData().isPanoramicView();
    }

    /**
     * true shows the whole image letterboxed; false fills the view and crops the overflow.
     * creativeImage must already be bound by createView.
     */
    public void setFitCenter(boolean visible) {
        if (visible)
            creativeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        else
            creativeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Only confirmed single taps act, not the first tap of a double tap. The event counts as
     * handled even when there is no action listener.
     */
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (actionListener != null) {
                actionListener.showAd(pageHost, newsItem, newsContent, true);
                // The video is paused and the page marked touched only when a listener received
                // the tap.
                pauseVideo();
                touched = true;
            }
            return true;
        }
    }

    /**
     * Does nothing unless applyLandscapeScale set scaleApplied. Otherwise it reads the width in a
     * message posted to the main looper, so the read happens later than the calling code.
     */
    public void notifyWidthReady() {
        if (!scaleApplied) {
            return;
        }
        NewsPage currentPage = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                imageWidth = creativeImage.getWidth();
                if (callback != null) {
                    callback.onPrepared(currentPage);
                }
            }
        });
    }

    /**
     * If the handler is not done, a Runnable re-posts itself every 500 ms on the main looper for
     * as long as isDone stays false, then calls loadImage. If it is already done, the image loads
     * at once on the calling thread.
     */
    public final void loadWhenReady(final ImageView view, final PromoCreativeImageHandler handler, final boolean fitCenter) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (!handler.isDone()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!handler.isDone()) {
                        // Re-posts this same Runnable, so each check runs 500 ms after the
                        // previous one.
                        mainHandler.postDelayed(this, 500);
                    }
                    else {
                        loadImage(view, handler, fitCenter);
                    }
                }
            }, 500);
        } else {
            loadImage(view, handler, fitCenter);
        }
    }

    /**
     * Done and ready are separate states: a finished handler that is not ready falls back to the
     * bundled default image.
     */
    public final void loadImage(final ImageView view, final PromoCreativeImageHandler handler, final boolean fitCenter) {

        if (!handler.isReady()) {
            showDefaultImage(view, fitCenter);
            return;
        }

        layoutImage(view, handler, fitCenter);
    }

    /**
     * Detaches all child views, drops the image and button drawables, then recycles the last
     * decoded bitmap. After this the page cannot draw that bitmap again. The view fields must have
     * been bound by createView.
     */
    public void release() {
        rootView.removeAllViews();
        creativeImage.setImageDrawable(null);
        titleImage.setImageDrawable(null);
        playButton.setBackgroundDrawable(null);
        if (bitmapHolder[0] != null) {
            bitmapHolder[0].recycle();
        }
    }

    /**
     * Inflates the page layout with attachToRoot false, adds it to parent explicitly, then wires
     * up the page. The order matters: the progress bar and images are bound before initVideo,
     * which hides creativeImage when a ready video exists. Touch listeners come last because they
     * attach to views found in those steps.
     */
    public View createView(LayoutInflater inflater, final ViewGroup parent) {

        rootView = (ViewGroup) inflater.inflate(R.layout.news_page, parent, false);
        // Fully transparent, so whatever is behind the page shows through until an image is drawn.
        rootView.setBackgroundColor(0x00000000);

        parent.addView(rootView);

        if (pageHost == null || newsItem == null || newsContent == null) {
            return rootView;
        }

        gestureDetector = new GestureDetector(activity, new TapGestureListener());
        playButton = rootView.findViewById(R.id.button_play);

        // Every touch is passed to the gesture detector and consumed, so only confirmed single
        // taps lead to an action.
        View.OnTouchListener onGestureTouchListener = (v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        };

        initProgressBar();
        bindImages();
        initVideo();

        // When only the button is clickable, touches on the image and title get no listener.
        if (newsContent.getCreativeData().isOnlyButtonClickable()) {
            playButton.setOnTouchListener(onGestureTouchListener);
        } else {
            creativeImage.setOnTouchListener(onGestureTouchListener);
            playButton.setOnTouchListener(onGestureTouchListener);
            titleImage.setOnTouchListener(onGestureTouchListener);
        }
        return rootView;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Pauses only when a ready video file exists and the player view is visible; otherwise it does
     * nothing.
     */
    public final void pauseVideo() {
        if (videoView != null && newsContent.getVideoFile() != null && newsContent.getVideoFile().isReady()) {
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.setPlayWhenReady(false);
            }
        }
    }

    /**
     * A missing background file shows the default creative at once. Otherwise loading runs
     * asynchronously, with fitCenter false marking this as the background image.
     */
    public final void bindImages() {
        creativeImage = rootView.findViewById(R.id.image_creative);
        titleImage = rootView.findViewById(R.id.image_title);

        PromoCreativeImageHandler imageHandler = newsContent.getBackgroundFile();
        if (imageHandler == null) {
            showDefaultImage(creativeImage, false);
        } else {
            loadWhenReady(creativeImage, imageHandler, false);
        }
    }

    /**
     * Maps the creative's button type to a theme style and a text color, then sets the label, its
     * color and a vector background themed by that style. NO_BUTTON leaves styleID at -1. That
     * case, like a null or empty label, clears the background and sets no text. Types not listed
     * fall back to the rose style.
     */
    public final void applyButtonStyle() {

        int styleID = -1;
        int colorID = -1;
        String buttonText;

        switch (newsContent.getCreativeData().getButtonType()) {
            case YELLOW:
                styleID = R.style.YellowButton;
                colorID = R.color.button_text_style_yellow;
                break;
            case LIME:
                styleID = R.style.LimeButton;
                colorID = R.color.button_text_style_lime;
                break;
            case GRASS:
                styleID = R.style.GrassButton;
                colorID = R.color.button_text_style_grass;
                break;
            case ORANGE:
                styleID = R.style.OrangeButton;
                colorID = R.color.button_text_style_orange;
                break;
            case GOLD:
                styleID = R.style.GoldButton;
                colorID = R.color.button_text_style_gold;
                break;
            case ROSE:
                styleID = R.style.RoseButton;
                colorID = R.color.button_text_style_rose_magenta;
                break;
            case MAGENTA:
                styleID = R.style.MagentaButton;
                colorID = R.color.button_text_style_rose_magenta;
                break;
            case RED:
                styleID = R.style.RedButton;
                colorID = R.color.white;
                break;
            case BURGUNDY:
                styleID = R.style.BurgundyButton;
                colorID = R.color.white;
                break;
            case PURPLE:
                styleID = R.style.PurpleButton;
                colorID = R.color.white;
                break;
            case LIGHT_PURPLE:
                styleID = R.style.LightPurpleButton;
                colorID = R.color.white;
                break;
            case GRAY:
                styleID = R.style.GrayButton;
                colorID = R.color.button_text_style_gray;
                break;
            case BLACK:
                styleID = R.style.BlackButton;
                colorID = R.color.button_text_style_black;
                break;
            case COBALT:
                styleID = R.style.CobaltButton;
                colorID = R.color.button_text_style_cobalt;
                break;
            case CYAN:
                styleID = R.style.CyanButton;
                colorID = R.color.button_text_style_cyan;
                break;
            case AZURE:
                styleID = R.style.AzureButton;
                colorID = R.color.white;
                break;
            case LAVENDER:
                styleID = R.style.LavenderButton;
                colorID = R.color.button_text_style_lavender;
                break;
            case NO_BUTTON:
                colorID = R.color.button_text_style_nobutton;
                break;
            default:
                styleID = R.style.RoseButton;
                colorID = R.color.button_text_style_rose_magenta;
        }

        buttonText = newsContent.getCreativeData().getButtonText();

        // The wrapper's theme is passed to the vector drawable below, so the drawable's theme
        // attributes resolve against the chosen style.
        ContextThemeWrapper buttonStyle = new ContextThemeWrapper(activity, styleID);

        if (styleID == -1  || buttonText == null || buttonText.isEmpty()) {
            playButton.setBackground(null);
        } else {
            playButton.setText(buttonText);
            if (activity != null) {
                playButton.setTextColor(ContextCompat.getColor(activity, colorID));
                Drawable drawable = VectorDrawableCompat.create(activity.getResources(), R.drawable.button_default, buttonStyle.getTheme());
                playButton.setBackground(drawable);
            }
        }

        // This only raises visibility to VISIBLE and never lowers it, so a NO_BUTTON button keeps
        // whatever visibility the layout gave it.
        if (newsContent.getCreativeData().getButtonType() != NewsButtonType.NO_BUTTON) {
            playButton.setVisibility(View.VISIBLE);
        }

        // If News is video news then hide play button
        if (newsContent.getVideoFile() != null && newsContent.getVideoFile().isReady()) {
            playButton.setVisibility(View.INVISIBLE);
        }

        // Example: with scaleFactor 1.5 and a 40 px bottom margin, the button is drawn at 150% and
        // the margin becomes 60 px. The compound multiplication truncates the result back to an
        // int.
        if (scaleFactor != 1.0f) {
            playButton.setScaleX(scaleFactor);
            playButton.setScaleY(scaleFactor);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playButton.getLayoutParams();
            layoutParams.bottomMargin *= scaleFactor;
            playButton.setLayoutParams(layoutParams);
        }

        // Apply pulse animation
        Animator pulse = PulseAnimations.createPulseFromView(playButton, 400, 1.15F);
        AnimatorAttachListener.startWhenAttached(playButton, pulse);
    }

    /**
     * Video takes over only when the creative has a video URL and its file is ready. In that case
     * the player is shown, the still image hidden, and the player initialised with this page as
     * its progress listener. restartVideo calls this again, which re-runs init and replaces the
     * touch listener.
     */
    public final void initVideo() {
        videoView = rootView.findViewById(R.id.player_view);

        if (newsContent.getCreativeData().getVideoUrl() != null && newsContent.getVideoFile().isReady()) {
            videoView.setVisibility(View.VISIBLE);
            creativeImage.setVisibility(View.INVISIBLE);

            videoView.init(activity, newsContent.getVideoUrl(), this);

            // Taps on the video go through the same gesture detector, so they open the ad too.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

    /**
     * Tints the spinner white with SRC_ATOP, which keeps its shape but replaces its color. It
     * stays visible until showBitmap hides it.
     */
    public final void initProgressBar() {
        progressBar = rootView.findViewById(R.id.progress_bar);
        Drawable progressBarDrawable = progressBar.getIndeterminateDrawable();
        progressBarDrawable.setColorFilter(
                ContextCompat.getColor(activity, R.color.white),
                PorterDuff.Mode.SRC_ATOP
        );
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Returns at once when the sensors are not active, so repeated calls are harmless. Otherwise
     * it stops sensor callbacks and moves the image back to baseX, discarding any pan offset.
     */
    public void unregisterSensor() {
        if (!sensorActive) {
            return;
        }

        sensorActive = false;

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        creativeImage.setX(baseX);
    }

    public boolean isTouched() {
        return touched;
    }

    public boolean isPanoramic() {
        return panoramicEnabled;
    }

    /**
     * Compares by identity, letting the host match a view to the page that created it.
     */
    public boolean isRootView(View view) {
        return view == rootView;
    }

    @Override
    public void onStart() {
        // not needed
    }

    /**
     * When play is requested on a TextureView surface, the still image and button are shown and
     * the player view is hidden. The textureMode flag then stops setVisibleState from starting
     * playback again. A false value is passed back to the player as a pause.
     */
    public void onPlayWhenReadyChanged(boolean playWhenReady) {
        if (videoView != null) {
            if (playWhenReady) {
                textureMode = true;
                if (videoView.getVideoSurfaceView() instanceof TextureView) {
                    creativeImage.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);

                    if (newsContent.getOverlayFile() != null) {
                        titleImage.setVisibility(View.VISIBLE);
                    }

                    videoView.setVisibility(View.INVISIBLE);
                }
            } else {
                videoView.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Releases the player whatever the restart flag says.
     */
    public void onVideoStopped(boolean restart) {
        if (videoView != null) {
            videoView.releasePlayer();
        }
    }

    /**
     * Becoming visible records shown, tries to register the panning sensors, reports the show to
     * the host and, unless textureMode is set, starts playback. Becoming hidden only pauses the
     * player; it leaves the sensors registered.
     */
    public void setVisibleState(boolean state) {
        if (state) {
            shown = true;

            registerSensor();
            pageHost.handleShowWithHandler(newsItem, newsContent);

            if (!textureMode) {
                videoView.setPlayWhenReady(true);
            }
        } else {
            videoView.setPlayWhenReady(false);
        }
    }

    /**
     * On a TextureView surface the still image replaces the player view. The title and play button
     * appear only when an overlay file exists.
     */
    @Override
    public void onProgress(float stopPointMs) {

        if (videoView.getVideoSurfaceView() instanceof TextureView) {
            creativeImage.setVisibility(View.VISIBLE);

            if (newsContent.getOverlayFile() != null) {
                titleImage.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }

            videoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requires a ready video file; otherwise nothing happens. It re-initialises the player view,
     * seeks to the start, and hides the title and button while the video plays again.
     */
    public void restartVideo() {
        if (videoView != null && newsContent.getVideoFile() != null && newsContent.getVideoFile().isReady()) {
            initVideo();

            videoView.getPlayer().seekTo(0);
            titleImage.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            videoView.setPlayWhenReady(true);
        }
    }

    // Sensor related data
    public final void registerSensor() {
        // Runs only for panoramic creatives on a page that has been shown, and only when
        // applyPanorama has tagged the image. It unregisters first, so a repeat call resets baseX
        // and the offset instead of adding another listener. The sensor manager is looked up once.
        // If the first lookup finds neither a gyroscope nor an accelerometer feature, it returns
        // before registering.
        if (!panoramicEnabled || !shown) {
            return;
        }

        // Only applyPanorama sets this tag, so an image shown without panorama scaling never gets
        // sensor panning.
        if (creativeImage.getTag() != "panoramic") {
            unregisterSensor();
            return;
        }

        unregisterSensor();

        if (sensorManager == null) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

            if (sensorManager != null) {
                hasGyroscope=FelisLocator.getEnvironmentInfo().getDeviceInfo().hasFeature("gyroscope");
                if (!hasGyroscope && !FelisLocator.getEnvironmentInfo().getDeviceInfo().hasFeature("accelerometer")) {
                    return;
                }
            } else {
                return;
            }
        }

        if (hasGyroscope) {
            // The gyroscope is preferred and registered at delay 0, which is SENSOR_DELAY_FASTEST.
            // The accelerometer is the fallback and uses the game rate.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), 0);
        } else {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }

        // The current x becomes the pan origin. The offset and the previous timestamp reset, so
        // the first event only records its time.
        baseX = creativeImage.getX();
        offsetX = 0.0f;
        lastSensorTime = 0L;

        if (callback != null) {
            callback.onDismissed(this);
        }

        sensorActive = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not needed
    }

    /**
     * For the gyroscope, values[1] is the rotation rate about the device y axis in rad/s, with a
     * 0.005 dead zone. For the accelerometer, values[0] is the x-axis acceleration in m/s², with a
     * 0.25 dead zone.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!sensorActive) {
            return;
        }

        if (hasGyroscope && event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            updatePanOffset(event.values[1], event.timestamp, 0.005f);
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            updatePanOffset(event.values[0], event.timestamp, 0.25f);
        }
    }

    /**
     * Multiplies the reading by the time since the last event and a gain of 7.5, then converts
     * radians to degrees and uses the result as pixels. Example: reading 0.2 with events 16 ms
     * apart gives dT = 0.016, 0.2 × 0.016 × 7.5 = 0.024, and 0.024 × 180/π ≈ 1.375 px. With
     * offsetX 99 and maxPanOffset 100 the sum 100.375 is over the limit, so offsetX clamps to 100.
     */
    public final void updatePanOffset(float velocity, long timestamp, float threshold) {
        if (lastSensorTime != 0 && Math.abs(velocity) > threshold) {
            // nanoseconds to seconds
            float dT = (timestamp - lastSensorTime) * 1.0E-9f;

            double deltaXRad = velocity * dT * 7.5;
            float deltaX = (float) (deltaXRad * 180.0 / Math.PI);

            if (offsetX + deltaX > maxPanOffset) {
                offsetX = maxPanOffset;
            }
            else if (offsetX + deltaX < -maxPanOffset) {
                offsetX = -maxPanOffset;
            }
            else {
                offsetX += deltaX;
            }
            if (creativeImage != null) {
                creativeImage.setX(baseX + offsetX);
            }
        }

        // Updated even when the reading is inside the dead zone, so the next dT covers only one
        // event interval.
        lastSensorTime = timestamp;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Runs on the background executor. It decodes the handler's bytes into the shared slot, then
     * posts an ImageApplyTask to the UI thread whenever an activity is present. Because Throwable
     * is caught, any decode failure, including running out of memory, leaves the slot null, and
     * the apply step then shows the default image.
     */
    public class ImageLoadTask implements Runnable {
        public final NewsPage page;
        public final PromoCreativeImageHandler handler;
        public final boolean fit;
        public final ImageView view;

        public ImageLoadTask(NewsPage page, PromoCreativeImageHandler handler, boolean fit, ImageView view) {
            this.page = page;
            this.handler = handler;
            this.fit = fit;
            this.view = view;
        }

        @Override
        public void run() {
            try {
                page.bitmapHolder[0] = BitmapDecoder.decode(handler.getData());
                if (page.bitmapHolder[0] != null) {
                    // Asks the bitmap to prepare its drawing data ahead of its first draw, while
                    // still off the UI thread.
                    page.bitmapHolder[0].prepareToDraw();
                }
            }
            catch (Throwable e) {
                TimestampFormats.INSTANCE.logger();
                page.bitmapHolder[0] = null;
            }

            if (page.activity != null) {
                page.activity.runOnUiThread(new ImageApplyTask(this));
            }
        }
    }

    /**
     * Runs on the UI thread. fit is true for the overlay and false for the background. A
     * background bitmap is panned when the page is panoramic and shown directly otherwise. It then
     * loads the overlay, styles the button on non-panoramic pages, sends the width notification
     * and registers sensors. An overlay bitmap is simply shown.
     */
    public class ImageApplyTask implements Runnable {
        public final ImageLoadTask loadTask;

        public ImageApplyTask(ImageLoadTask loadTask) {
            this.loadTask = loadTask;
        }

        @Override
        public void run() {
            NewsPage page = loadTask.page;

            if (page.bitmapHolder[0] != null) {
                // Overlays are never panned, even on panoramic pages.
                if (!loadTask.fit && page.panoramicEnabled) {
                    page.applyPanorama(loadTask.view, page.bitmapHolder[0]);
                } else {
                    page.showBitmap(loadTask.view, page.bitmapHolder[0]);
                }

                if (!loadTask.fit) {
                    PromoCreativeImageHandler imageHandler = page.newsContent.getOverlayFile();
                    if (imageHandler != null) {
                        page.loadWhenReady(page.titleImage, imageHandler, true);
                    }

                    // On panoramic pages the button is not styled in this step.
                    if (!page.panoramicEnabled) {
                        page.applyButtonStyle();
                    }
                }

                if (!loadTask.fit) {
                    page.notifyWidthReady();
                }

                if (!loadTask.fit) {
                    page.registerSensor();
                }
            } else {
                page.showDefaultImage(loadTask.view, loadTask.fit);
            }
        }
    }

    /**
     * For overlays (fitCenter true), first re-constrains the view inside the root: full width and
     * wrap-content height. It is pinned to the parent's sides and to the center, to the bottom, or
     * to the top by default, as the creative's overlay position says. Decoding is then queued on
     * the network executor. rootView must be a ConstraintLayout, or the cast throws.
     */
    public final void layoutImage(final ImageView view, final PromoCreativeImageHandler handler, final boolean fitCenter) {
        if (fitCenter) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.constrainHeight(view.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainWidth(view.getId(), ConstraintSet.MATCH_CONSTRAINT);

            switch (newsContent.getCreativeData().getOverlayImagePosition()) {
                case CENTER:
                    constraintSet.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    break;
                case BOTTOM:
                    constraintSet.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    break;
                default:
                    constraintSet.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    break;
            }

            constraintSet.applyTo((ConstraintLayout) rootView);
        }

        Executor bitmapProcessingExecutor = CoroutineExecutors.getNetworkExecutor();
        bitmapProcessingExecutor.execute(new ImageLoadTask(this, handler, fitCenter, view));
    }

    public void setCallback(NewsContextListener callback) {
        this.callback = callback;
    }

    public void setTouchedState(boolean touchedState) {
        this.touched = touchedState;
    }

    /**
     * Scales the bitmap so its height equals the view height while keeping its aspect ratio, and
     * turns off the root's clipping so the wider image can extend past it. Example: a 1080×1920
     * view and a 3000×2000 bitmap give a scaled width of 1920 × 1.5 = 2880, so maxPanOffset =
     * |2880 − 1080| / 2 = 900 px each way. The local imageWidth is separate from the field of the
     * same name. The tag and offset are set even if scaling then fails.
     */
    public final void applyPanorama(ImageView view, Bitmap bitmap) {
        view.setTag("panoramic");
        rootView.setClipChildren(false);

        int height = view.getHeight();
        int width = view.getWidth();

        int imageWidth = (int) (height * ((float) bitmap.getWidth() / bitmap.getHeight()));    // make image height same as screen so we can pan horizontally

        maxPanOffset = (float) Math.abs(imageWidth - width) / 2.0f;

        try {
            showBitmap(view, Bitmap.createScaledBitmap(bitmap, imageWidth, height, true));    // scale bitmap
        }
        catch (Throwable e) {
            TimestampFormats.INSTANCE.logger();
        }
    }

    /**
     * For the background (fitCenter false), shows the bundled default creative, hides the play
     * button, clears the title and runs notifyWidthReady. In both cases the host's isCurrent is
     * called only when recordMarkState reports a first or changed state for this creative id.
     */
    public final void showDefaultImage(ImageView view, boolean fitCenter) {
        if (!fitCenter) {
            if (activity != null) {
                // The _l drawable is used when the resource flag is set and the page is not in
                // landscape; otherwise the plain default is used.
                int templateId = (activity.getResources().getBoolean(R.bool.promoNewsLandscapeMark) && !landscape) ?
                        R.drawable.default_promo_creative_l : R.drawable.default_promo_creative;

                BitmapDrawable defaultCreative = (BitmapDrawable) ContextCompat.getDrawable(activity, templateId);

                // Scaling is decided before notifyWidthReady runs below, so scaleApplied is
                // already set when it checks.
                applyLandscapeScale(view, defaultCreative.getBitmap());

                showBitmap(view, defaultCreative.getBitmap());
            }

            playButton.setVisibility(View.GONE);

            try {
                titleImage.setImageBitmap(null);
            } catch (Throwable e) {
                TimestampFormats.INSTANCE.logger();
            }

            notifyWidthReady();
        }

        if (recordMarkState(newsContent.getCreativeData().getId(), fitCenter)) {
            pageHost.isCurrent(newsItem, newsContent, fitCenter);
        }
    }

    /**
     * When a ready video exists, the image is set but kept invisible behind the player. The
     * spinner is hidden in every case.
     */
    public final void showBitmap(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);

        if (newsContent.getVideoFile() != null && newsContent.getVideoFile().isReady()) {
            view.setVisibility(View.INVISIBLE);
        }

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only a portrait bitmap on a landscape page is affected: the view width becomes wrap-content,
     * and the scale factor is parsed from a string resource. Parsing throws NumberFormatException
     * if that string is not a float.
     */
    public void applyLandscapeScale(ImageView imageView, Bitmap bitmap) {
        if (landscape && bitmap.getWidth() < bitmap.getHeight()) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(layoutParams);

            scaleFactor = Float.parseFloat(activity.getString(R.string.promoNewsLandscapeScaleFactor));
            scaleApplied = true;
        }
    }

    /**
     * Uses a static map shared by all pages and keyed by creative id. The first call for a key
     * stores newState and returns true. Later calls only report whether newState differs from the
     * stored value and never update it. Example: a first call with false stores false and returns
     * true; every later call with true then returns true.
     */
    public final boolean recordMarkState(String key, boolean newState) {
        Boolean oldMarkState = NewsCreativeRef.markCache.get(key);
        if (oldMarkState == null) {
            NewsCreativeRef.markCache.put(key, newState);
            return true;
        } else {
            return oldMarkState != newState;
        }
    }
}
