package app.promo.news;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.ixtenix.felis.core.FelisComponentHolder;
import com.ixtenix.felis.core.compat.ExecutorsCompat;
import com.ixtenix.promo.news.NewsButtonType;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsContextListener;
import com.ixtenix.promo.news.NewsCreativeRequest;
import com.ixtenix.promo.news.NewsEventListener;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.NewsProgressListener;
import com.ixtenix.promo.news.R;
import com.ixtenix.promo.news.ui.NewsVideoView;

import app.bitmap.BitmapLoader;
import app.image.ImageHandler;
import logging.Loggers;

/**
 * Shows a single news page: the creative image, the title, the play button and an
 * optional video. Panoramic creatives are panned with the device sensors.
 */
public class NewsPageView implements SensorEventListener, NewsProgressListener {

    private ViewGroup root;
    private boolean engaged;
    private boolean scaled;
    private float scaleFactor = 1.0f;
    private boolean landscape;
    private int imageWidth = 0;
    /**
     * Single slot holding the most recently decoded bitmap. It is written on the network executor
     * and read on the UI thread. Both creative and title loads write it, and release() recycles
     * whatever it holds.
     */
    private final Bitmap[] bitmapCache = new Bitmap[1];

    private boolean panoramicEnabled;
    private boolean sensorActive;
    private boolean videoShown;
    private boolean started;
    private boolean useGyro;
    private float baseX;
    private float maxPan;
    /**
     * Current pan offset in pixels, relative to baseX. lastTimestamp == 0 means no sensor event
     * has been seen since the sensors started.
     */
    private float offsetX;
    private long lastTimestamp;
    private @Nullable SensorManager sensorManager;

    private AppCompatButton playButton;
    private NewsVideoView videoView;

    private ImageView creativeView;
    private ImageView titleView;
    private GestureDetector gestureDetector;
    private FragmentActivity activity;
    private NewsInteraction adHandler;
    private NewsContext newsItem;
    private NewsCreativeRequest pageData;
    private ProgressBar progressBar;
    private NewsEventListener clickListener;

    private NewsContextListener callback;

    public NewsPageView(
            FragmentActivity activity,
            NewsInteraction adHandler,
            NewsContext newsContext,
            NewsCreativeRequest pageDataFactory,
            NewsEventListener clickListener
    ) {
        this.activity = activity;
        this.adHandler = adHandler;
        this.newsItem = newsContext;
        this.pageData = pageDataFactory;
        this.clickListener = clickListener;

        // The panoramic mode is fixed when the page is created.
        panoramicEnabled = pageData.getCreativeData().isPanoramic();
    }

    /**
     * Controls whether the creative scales to fit the view or fills it.
     * @param shrinkEnabled if true, the creative scales down to fit the view; if false,
     *                      it fills the view and is cropped.
     */
    public void setCreativeScale(boolean shrinkEnabled) {
        // This requires inflateView to have run first, since creativeView is set there.
        if (shrinkEnabled) {
            creativeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            creativeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Posts a task that stores the width of the creative view and notifies the callback,
     * so that it runs after the current layout pass.
     */
    public void notifyWidthChanged() {
        // Posting defers reading the width until after the pending layout pass. Before that,
        // getWidth() can still return the old size or 0.
        if (scaled) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    imageWidth = creativeView.getWidth();
                    if (callback != null) {
                        callback.onFailed(NewsPageView.this);
                    }
                }
            });
        }
    }

    /**
     * Renders the creative image on the immersive page.
     *
     * @param adHandler        The handler that provides the image data.
     * @param relayout         Indicates if a relayout is needed.
     * @param imageView        The ImageView used to display the creative image.
     */
    private void loadCreative(ImageView imageView, ImageHandler adHandler, boolean relayout) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (!adHandler.isDone()) {
            // Polls every 500 ms on the main thread until the handler reports done. There is no
            // limit on the number of attempts.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Check the state of the adHandler during each iteration
                    if (!adHandler.isDone()) {
                        // If the handler is not done, repeat after 500ms
                        mainHandler.postDelayed(this, 500);
                    } else {
                        // If the handler is done, bind the creative
                        bindCreative(imageView, adHandler, relayout);
                    }
                }
            }, 500);
        } else {
            // If the handler is already done, bind the creative immediately
            bindCreative(imageView, adHandler, relayout);
        }

    }

    private void bindCreative(ImageView imageView, ImageHandler adHandler, boolean relayout) {
        if (!adHandler.hasData()) {
            setDefaultCreative(imageView,relayout);
        } else {
            bindCreativeWithLayout(imageView, adHandler, relayout);
        }

    }

    /**
     * Clears the views and images and recycles the loaded bitmap.
     */
    public void release() {
        // Views drop their drawables before the bitmap is recycled, so nothing draws a recycled
        // bitmap.
        root.removeAllViews();
        creativeView.setImageDrawable(null);
        titleView.setImageDrawable(null);
        playButton.setBackgroundDrawable(null);
        if (bitmapCache[0] != null) {
            bitmapCache[0].recycle();
        }
    }

    /**
     * Inflates the view `news_page` and sets up the views
     * as well as handling user interactions with the view.
     *
     * @param inflater  The LayoutInflater to inflate the view.
     * @param container The parent ViewGroup to which this view will be attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        root = (ViewGroup) inflater.inflate(R.layout.news_page, container, false);
        root.setBackgroundColor(Color.TRANSPARENT);
        // The root is attached even when the page data is missing. Callers then get an empty page
        // and no listeners.
        container.addView(root);

        if (adHandler == null || newsItem == null || pageData == null) {
            return root;
        }

        gestureDetector = new GestureDetector(activity, new GestureListener());

        // Set up the play button.
        playButton = root.findViewById(R.id.button_play);

         View.OnTouchListener touchListener =  (view, motionEvent) -> handleTouch(view, motionEvent);

        initProgressBar();
        initCreative();
        initVideo();

        // Set up on touch listeners and views.
        if (pageData.getCreativeData().isButtonOnly()) {
            playButton.setOnTouchListener(touchListener);
        } else {
            creativeView.setOnTouchListener(touchListener);
            playButton.setOnTouchListener(touchListener);
            titleView.setOnTouchListener(touchListener);
        }

        return root;
    }

    /**
     * Returns the width of the image view.
     * @return the width of the image view.
     */
    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Pauses the video if it is visible and the background is ready.
     */
    private void pauseVideo() {
        if (videoView != null && pageData.getPromoCreative() != null && pageData.getPromoCreative().isBackgroundReady()) {
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Initializes the creative and title view.
     */
    private void initCreative() {
        creativeView = root.findViewById(R.id.image_creative);
        titleView = root.findViewById(R.id.image_title);

        ImageHandler handler = pageData.getImageHandler();

        if (handler == null) {
            setDefaultCreative(creativeView, false);
        } else {
            loadCreative(creativeView, handler, false);
        }
    }

    /**
     * Sets up the play button with the desired style and text.
     */
    private void updateButtonStyle() {
        int styleId;
        int textColor;
        switch (pageData.getCreativeData().getButtonType()) {
            case YELLOW:
                styleId = R.style.YellowButton;
                textColor = R.color.button_text_style_yellow;
                break;
            case LIME:
                styleId = R.style.LimeButton;
                textColor = R.color.button_text_style_lime;
                break;
            case GRASS:
                styleId = R.style.GrassButton;
                textColor = R.color.button_text_style_grass;
                break;
            case ORANGE:
                styleId = R.style.OrangeButton;
                textColor = R.color.button_text_style_orange;
                break;
            case GOLD:
                styleId = R.style.GoldButton;
                textColor = R.color.button_text_style_gold;
                break;
            case ROSE:
                styleId = R.style.RoseButton;
                textColor = R.color.button_text_style_rose_magenta;
                break;
            case MAGENTA:
                styleId = R.style.MagentaButton;
                textColor = R.color.button_text_style_rose_magenta;
                break;
            case RED:
                styleId = R.style.RedButton;
                textColor = R.color.white;
                break;
            case BURGUNDY:
                styleId = R.style.BurgundyButton;
                textColor = R.color.white;
                break;
            case PURPLE:
                styleId = R.style.PurpleButton;
                textColor = R.color.white;
                break;
            case LIGHT_PURPLE:
                styleId = R.style.LightPurpleButton;
                textColor = R.color.white;
                break;
            case GRAY:
                styleId = R.style.GrayButton;
                textColor = R.color.button_text_style_gray;
                break;
            case BLACK:
                styleId = R.style.BlackButton;
                textColor = R.color.button_text_style_black;
                break;
            case COBALT:
                styleId = R.style.CobaltButton;
                textColor = R.color.button_text_style_cobalt;
                break;
            case CYAN:
                styleId = R.style.CyanButton;
                textColor = R.color.button_text_style_cyan;
                break;
            case AZURE:
                styleId = R.style.AzureButton;
                textColor = R.color.white;
                break;
            case LAVENDER:
                styleId = R.style.LavenderButton;
                textColor = R.color.button_text_style_lavender;
                break;
            case NO_BUTTON:
                styleId = -1;
                textColor = R.color.button_text_style_nobutton;
                break;
            default:
                styleId = R.style.RoseButton;
                textColor = R.color.button_text_style_rose_magenta;
                break;
        }

        String buttonText = pageData.getCreativeData().getButtonText();

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, styleId);

        // Apply the button's style and content
        if (styleId != -1 && buttonText != null && !buttonText.isEmpty()) {
            playButton.setText(buttonText);
            if (activity != null) {
                playButton.setTextColor(ContextCompat.getColor(activity, textColor));
                @SuppressLint("RestrictedApi")
                Drawable buttonDrawable = VectorDrawableCompat.create(
                        activity.getResources(),
                        R.drawable.button_default,
                        contextThemeWrapper.getTheme()
                );
                playButton.setBackground(buttonDrawable);
            }
        } else {
            playButton.setBackground(null);
        }

        // Set button visibility based on button type and background state
        if (pageData.getCreativeData().getButtonType() != NewsButtonType.NO_BUTTON) {
            playButton.setVisibility(View.VISIBLE);
        }

        // This check comes after the NO_BUTTON check so that a ready video background always hides
        // the button.
        if (pageData.getPromoCreative() != null && pageData.getPromoCreative().isBackgroundReady()) {
            playButton.setVisibility(View.INVISIBLE);
        }

        // Apply scaling if needed
        if (scaleFactor != 1.0f) {
            playButton.setScaleX(scaleFactor);
            playButton.setScaleY(scaleFactor);

            // Scale the bottom margin by the same factor
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playButton.getLayoutParams();
            // The compound assignment truncates to int. For example, 45 px * 0.75 gives 33 px.
            params.bottomMargin *= scaleFactor;
            playButton.setLayoutParams(params);
        }

        Animator pulse = ViewAnimator.createPulse(playButton, 400, 1.15f);
        AnimationHelper.start(playButton, pulse);
    }

    /**
     * Initializes the NewsVideoView with the video URL and sets an OnTouchListener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {
        videoView = root.findViewById(R.id.player_view);
        // When the video and its background are ready, the video covers the creative. The creative
        // stays in layout but is invisible.
        if (pageData.getCreativeData().getVideo() != null && pageData.getPromoCreative() != null && pageData.getPromoCreative().isBackgroundReady()) {
            videoView.setVisibility(View.VISIBLE);
            creativeView.setVisibility(View.INVISIBLE);
            videoView.load(activity, pageData.getVideoUrl(), this);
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
     * Tints the progress bar white and shows it.
     */
    private void initProgressBar() {
        progressBar = root.findViewById(R.id.progress_bar);
        // SRC_ATOP tints the spinner white while keeping its own transparency.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_ATOP);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Safe to call at any time. It does nothing unless the sensors are active, and it puts the
     * creative back at its unpanned X.
     */
    public void stopSensors() {
        if (!sensorActive) {
            return;
        }
        sensorActive = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        creativeView.setX(baseX);
    }

    public boolean isEngaged() {
        return engaged;
    }

    public boolean isPanoramicEnabled() {
        return panoramicEnabled;
    }

    public boolean isRootView(View view) {
        return view == root;
    }

    /**
     * Returning true consumes the whole touch sequence. The GestureDetector then receives the DOWN
     * event it needs to recognise a tap.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Passing false only pauses playback; it leaves videoShown unchanged.
     */
    public void setVideoShown(boolean videoShown) {
        if (videoView != null) {
            if (videoShown) {
                this.videoShown = true;
                if (videoView.getVideoSurfaceView() instanceof TextureView) {
                    creativeView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    if (pageData.getTitleHandler() != null) {
                        titleView.setVisibility(View.VISIBLE);
                    }
                    videoView.setVisibility(View.INVISIBLE);
                }
            } else {
                videoView.setPlayWhenReady(false);
            }
        }
    }

    public void releaseVideo(boolean releaseVideo) {
        if (videoView != null) {
            videoView.releasePlayer();
        }
    }

    private void applySensorRotation(float axis, long timestamp, float threshold) {
        // The first event after start (lastTimestamp == 0) only records its time. Readings at or
        // below the threshold are ignored so that sensor noise does not make the image drift.
        if (lastTimestamp != 0 && Math.abs(axis) > threshold) {
            // SensorEvent timestamps are in nanoseconds, so this converts the gap since the
            // previous event to seconds.
            final float dT = (timestamp - lastTimestamp) * (1.0f / 1000000000.0f);
            // Converts the axis reading from radians to degrees and applies a gain of 7.5 to get a
            // pixel shift. For example, 0.5 rad/s over 0.016 s gives 0.5 * 0.016 * 7.5 * 57.3 ≈
            // 3.4 px.
            float delta = (float) (axis * dT * 7.5 * 180 / Math.PI);
            // offsetX is kept within [-maxPan, maxPan], so the image never slides past either edge
            // of the panorama.
            if (offsetX + delta > maxPan) {
                offsetX = maxPan;
            } else if (offsetX + delta < -maxPan) {
                offsetX = -maxPan;
            } else {
                offsetX += delta;
            }
            if (creativeView != null) {
                creativeView.setX(baseX + offsetX);
            }
        }
        // This is updated even for ignored readings, so the next dT covers only the gap since the
        // last event.
        lastTimestamp = timestamp;
    }

    /**
     * Set the state of landscape orientation.
     *
     * @param landscape `true` if in landscape mode, `false` otherwise.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    private void bindCreativeWithLayout(ImageView imageView, ImageHandler adHandler, boolean relayout) {
        if (relayout) {
            ConstraintSet set = new ConstraintSet();

            set.constrainHeight(imageView.getId(), ConstraintSet.WRAP_CONTENT);
            // A width of 0 is MATCH_CONSTRAINT, so the view spans from the parent's left edge to
            // its right edge. The alignment decides which vertical edges it is pinned to.
            set.constrainWidth(imageView.getId(), 0);

            switch (pageData.getCreativeData().getImageAlignment()) {
                case CENTER:
                    set.connect(imageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    set.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    set.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(imageView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    break;
                case BOTTOM:
                    set.connect(imageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    set.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    set.connect(imageView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    break;
                default:
                    set.connect(imageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    set.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    set.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    break;
            }
            set.applyTo((ConstraintLayout) root);
        }
        // Decode the image off the UI thread
        CreativeLoader creativeLoader = new CreativeLoader(this, adHandler, relayout, imageView);
        ExecutorsCompat.getNetworkExecutor().execute(creativeLoader);

    }

    public void setEngaged(boolean engaged) {
        this.engaged = engaged;
    }

    /**
     * Sets a default creative image on the provided ImageView when the
     * actual creative is not available.
     *
     * @param imageView The ImageView to display the default creative.
     * @param relayout Indicates if a relayout is needed.
     */
    private void setDefaultCreative(ImageView imageView, boolean relayout) {
        if (!relayout) {
            if (activity != null) {
                boolean landscapeMark = activity.getResources().getBoolean(R.bool.promoNewsLandscapeMark);
                int creative = R.drawable.default_promo_creative;
                // A portrait page uses the "_l" default when the promoNewsLandscapeMark resource
                // is set.
                if (landscapeMark && !landscape) {
                    creative = R.drawable.default_promo_creative_l;
                }

                // The cast requires both default drawables to be bitmap resources.
                BitmapDrawable creativeDrawable = (BitmapDrawable) ContextCompat.getDrawable(activity, creative);
                adjustLandscapeLayout(imageView, creativeDrawable.getBitmap());
                Bitmap creativeBitmap = creativeDrawable.getBitmap();
                showBitmap(imageView, creativeBitmap);
            }
            playButton.setVisibility(View.GONE);

            try {
                // Safely remove the title
                titleView.setImageBitmap(null);
            } catch (Throwable th) {
                Loggers.felisLogger().warn("ImageViewOverlay '{}%", new Object[]{th});
            }
            // This posts only if adjustLandscapeLayout marked the page as scaled.
            notifyWidthChanged();
        }
        // Reports the texture failure through the ad handler, at most once per creative and
        // relayout value, as decided by updateShownState.
        if (updateShownState(pageData.getCreativeData().getCreativeId(), relayout)) {
            adHandler.handleTextureFailed(newsItem, pageData, relayout);
        }

    }

    private void showBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // When the video background is ready, the video replaces the image, so the image stays
        // hidden. The progress bar goes away in either case.
        if (pageData.getPromoCreative() != null && pageData.getPromoCreative().isBackgroundReady()) {
            imageView.setVisibility(View.INVISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    public void setCallback(NewsContextListener callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    /**
     * Every activation reports the page as shown. The video autoplays only if setVideoShown(true)
     * has not been called.
     */
    public void setPlaybackActive(boolean active) {
        if (active) {
            started = true;
            startSensorsIfReady();
            adHandler.handleShown(newsItem, pageData);
            if (!videoShown) {
                videoView.setPlayWhenReady(true);
            }
        } else {
            videoView.setPlayWhenReady(false);
        }
    }

    @Override
    public void onProgress(float progress) {
        // With a TextureView surface, the creative, not the video, is shown while progress is
        // reported. The title and button appear only when a title exists.
        if (videoView.getVideoSurfaceView() instanceof TextureView) {
            // make sure the creative is visible and ready to display
            creativeView.setVisibility(View.VISIBLE);
            if (pageData.getTitleHandler() != null) {
                titleView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    public void restartVideo() {
        if (videoView != null && pageData.getPromoCreative() != null && pageData.getPromoCreative().isBackgroundReady()) {
            // Re-runs initVideo to reload the video and re-attach the touch listener, then plays
            // from the start without the title or button.
            initVideo();
            videoView.getPlayer().seekTo(0); // seek to the beginning
            titleView.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            videoView.setPlayWhenReady(true);
        }
    }

    /**
     * This runs from two places: setPlaybackActive(true) sets started, and CreativeLoader sets the
     * panoramic tag. Whichever happens last starts the sensors.
     */
    private void startSensorsIfReady() {
        if (panoramicEnabled && started) {
            if (creativeView.getTag() != "panoramic") {
                stopSensors();
                return;
            }
            // Unregisters any previous listener and restores the base X first, so calling this
            // repeatedly never registers twice or accumulates offsets.
            stopSensors();
            // Sensor detection and the gyro/accelerometer choice happen only when the manager is
            // first obtained.
            if (sensorManager == null) {
                sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

                if (sensorManager == null) {
                    return;
                }
                useGyro = FelisComponentHolder.getComponent().getDeviceInfo().hasSensor("gyroscope");
                if (!useGyro) {
                    if (FelisComponentHolder.getComponent().getDeviceInfo().hasSensor("accelerometer")) {
                        // use accelerometer instead
                    } else {
                        // no sensors to use
                        return;
                    }
                }
            }

            if (useGyro) {
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            }
            // baseX is read after stopSensors has moved the view back, so it is the unpanned
            // position. Resetting lastTimestamp makes the first new event only prime the timing.
            baseX = creativeView.getX();
            offsetX = 0;
            lastTimestamp = 0;
            if (callback != null) {
                callback.onPrepared(this);
            }
            // This is set last: onSensorChanged drops events until registration and the reset are
            // complete.
            sensorActive = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // no op
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!sensorActive) {
            return;
        }
        // The gyroscope's values[1] is the rotation rate around the device's y axis in rad/s. The
        // accelerometer's values[0] is the x-axis acceleration in m/s², so it needs a much larger
        // threshold.
        if (useGyro && event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            final float axisX = event.values[1];
            applySensorRotation(axisX, event.timestamp, 0.005f);
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            final float axisX = event.values[0];
            applySensorRotation(axisX, event.timestamp, 0.25f);
        }
    }

    /**
     * Scales the panoramic bitmap to the height of the view, keeping its aspect ratio,
     * and displays it. Half of the width that does not fit the view is the panning range.
     *
     * @param bitmap The panoramic bitmap to display.
     */
    private void setPanoramicBitmap(ImageView imageView, Bitmap bitmap) {
        // startSensorsIfReady checks this tag, so panning starts only after a panoramic bitmap has
        // been set.
        imageView.setTag("panoramic");
        // The scaled image is wider than its view and is moved with setX, so the root must not
        // clip it to the view's bounds.
        root.setClipChildren(false);

        int viewHeight = imageView.getHeight();
        int viewWidth = imageView.getWidth();

        // Calculate the ratio of the original image and determine the new width
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        // If the view has not been laid out yet, its height is 0. createScaledBitmap then throws,
        // and the catch below logs it without showing anything.
        int newWidth = (int) (viewHeight * ratio);
        // Half of the excess width on each side. For example, a 3000x1000 bitmap in a 600x1000
        // view gives newWidth 3000 and maxPan (3000 - 600) / 2 = 1200 px.
        maxPan = Math.abs(newWidth - viewWidth) / 2f;
        try {
            // Scale the original bitmap to the the view height and the new width.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, viewHeight, true);

            showBitmap(imageView, scaledBitmap);
        } catch (Throwable th) {
            Loggers.felisLogger().warn("adjustAndSetImageBitmap '{}%", new Object[]{th});
        }
    }

    /**
     * Adjusts the size of the imageView and the scaleFactor in landscape mode.
     * This is only done in landscape mode when the bitmap is portrait.
     */
    public void adjustLandscapeLayout(ImageView imageView, Bitmap bitmap) {
        // Only a portrait bitmap on a landscape page is affected. It keeps its aspect ratio by
        // wrapping its width.
        if (landscape && (bitmap.getWidth() < bitmap.getHeight())) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();

            // Adjust width to wrap content in landscape mode
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);

            // Load and set the scale factor for landscape mode
            scaleFactor = Float.parseFloat(activity.getString(R.string.promoNewsLandscapeScaleFactor));
            scaled = true;
        }
    }

    /**
     * Stores the last relayout flag of a creative request in a static map shared by all
     * NewsPageView instances.
     * @return true if no flag was stored for the creative yet or the stored flag differs, false otherwise.
     */
    private boolean updateShownState(String creativeId, boolean retry) {
        // The map is static, so the flag persists across page instances. Only the first call for a
        // creative stores its flag. Later calls return true only when retry differs from that
        // first value, so the failure is reported once per distinct flag.
        if (PromoNewsView.flags.get(creativeId) == null) {
            PromoNewsView.flags.put(creativeId, retry);
            return true;
        }
        return (PromoNewsView.flags.get(creativeId) != retry);
    }

    /**
     * The GestureListener class extends GestureDetector.SimpleOnGestureListener to provide custom behavior for gesture events.
     * In this implementation, onSingleTapConfirmed is used to execute a specific action when a single tap gesture is detected.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (clickListener != null) {
                clickListener.onCreativeReady(adHandler, newsItem, pageData, true);
                pauseVideo();
                // A tap counts as engagement only when a click listener is set.
                engaged = true;
            }
            return true;
        }
    }

    /**
     * The CreativeLoader class decodes the creative bitmap on a background thread
     * and then sets the creative in the UI on the UI thread.
     */
    private class CreativeLoader implements Runnable {
        private final ImageHandler handle;
        private final boolean relayout;
        private final ImageView view;
        private final NewsPageView page;

        public CreativeLoader(
                NewsPageView page,
                ImageHandler handle,
                boolean relayout,
                ImageView view
        ) {
            this.page = page;
            this.handle = handle;
            this.relayout = relayout;
            this.view = view;
        }

        @Override
        public void run() {
            try {
                // Decoding runs on the network executor so large creatives do not block the UI
                // thread. prepareToDraw builds the bitmap's drawing caches ahead of the first
                // draw.
                bitmapCache[0] = BitmapLoader.load(handle.getData());
                if (bitmapCache[0] != null) {
                    bitmapCache[0].prepareToDraw();
                }
            } catch (Throwable th) {
                Loggers.felisLogger().warn("setCreative '{}'", new Object[]{th});
                bitmapCache[0] = null;
            }

            // Without an activity, the decoded bitmap is never shown and nothing is reported.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmapCache[0] != null) {
                            // Handle panoramic images
                            if (!relayout && page.panoramicEnabled) {
                                setPanoramicBitmap(view, bitmapCache[0]);
                            } else {
                                showBitmap(view, bitmapCache[0]);
                            }
                            if (!relayout) {
                                ImageHandler titleHandler = pageData.getTitleHandler();
                                if (titleHandler != null) {
                                    loadCreative(page.titleView, titleHandler, true);
                                }

                                // Setup the play button style after the creative has been set.
                                if (!page.panoramicEnabled) {
                                    // Panoramic pages never get a styled, pulsing button.
                                    updateButtonStyle();
                                }
                            }

                            if (!relayout) {
                                // Report the width of the creative after the layout pass.
                                notifyWidthChanged();
                            }
                            if (!relayout) {
                                // Runs after setPanoramicBitmap has tagged the view, so a
                                // panoramic page can begin panning here.
                                startSensorsIfReady();
                            }
                        } else {
                            // A failed or empty decode falls back to the bundled default image.
                            setDefaultCreative(view, relayout);
                        }
                    }
                });
            }
        }
    }
}
