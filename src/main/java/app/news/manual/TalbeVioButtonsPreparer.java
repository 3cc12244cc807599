/*
 * The manager configures this preparer through the setters, then loadButtons turns the news data's
 * creatives into handlers, and then prepareAll or forcePrepareButton start image loading. Each
 * attempt gets its own callback. Start is only logged, while success, error and cancel are logged
 * and then reported as one onButtonPrepared call. The buttons list stays null until loadButtons
 * runs, so getButtons, prepareAll and findButton depend on that order.
 */
package app.news.manual;

import com.ixtenix.promo.news.NewsCreativeData;
import com.ixtenix.promo.news.NewsData;
import app.image.HandlerPool;
import logging.facade.Named;
import logging.facade.NamedRegistry;
import logging.Loggers;
import media.MediaCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one button handler per non-excluded creative, prepares their images and reports each
 * finished attempt to a TalbeVioButtonListener.
 */
public class TalbeVioButtonsPreparer {
    public static final Named LOG = NamedRegistry.INSTANCE.intern("TalbeVioButtonsPreparer");

    public NewsData newsData;
    public List<TalbeVioButtonHandler> buttons;
    public TalbeVioType type;
    public HandlerPool imageLoader;
    public String userAgent;

    // Public Api

    public List<TalbeVioButtonHandler> getButtons() {
        return buttons;
    }

    // Api

    public void loadButtons() {
        // The capacity is the creative count, but the list can end up shorter because excluded
        // creatives produce no handler.
        buttons = new ArrayList<>(newsData.getCreatives().size());

        for (int i = 0; i < newsData.getCreatives().size(); i++) {
            // Every creative is cast to NewsCreativeData, and createButton then narrows it further
            // to TalbeVioCreativeData.
            NewsCreativeData data = (NewsCreativeData) newsData.getCreatives().get(i);

            TalbeVioButtonHandler handler = createButton(data);

            if (handler != null) {
                buttons.add(handler);
            }
        }
    }

    public void prepareAll(final TalbeVioButtonListener listener) {
        for (int i = 0; i < buttons.size(); i += 1) {
            TalbeVioButtonHandler handler = buttons.get(i);

            // With force=false, shouldPrepare skips any handler that already has data or has
            // finished.
            prepareButton(handler, listener, false);
        }
    }

    public void forcePrepareButton(final TalbeVioButtonHandler handler,
                                   final TalbeVioButtonListener listener) {
        // Forcing retries a handler that finished without data, but it still skips one that
        // already holds its image.
        prepareButton(handler, listener, true);
    }

    public void onButtonStarted(TalbeVioButtonHandler handler) {
        Loggers.felisLogger().debugNamed(LOG, "Started button: '{}'", handler);
    }

    public void onButtonError(Exception e, TalbeVioButtonHandler handler,
                              TalbeVioButtonListener listener) {
        Loggers.felisLogger().errorNamed(LOG, "Error button: '{}'", handler, e);

        notifyListener(listener, handler);
    }

    public void onButtonFinished(TalbeVioButtonHandler handler,
                                 TalbeVioButtonListener listener) {
        Loggers.felisLogger().debugNamed(LOG, "Finished button: '{}'", handler);

        notifyListener(listener, handler);
    }

    public void onButtonCanceled(TalbeVioButtonHandler handler,
                                 TalbeVioButtonListener listener) {
        Loggers.felisLogger().debugNamed(LOG, "Canceled button: '{}'", handler);

        notifyListener(listener, handler);
    }

    public void notifyListener(TalbeVioButtonListener listener, TalbeVioButtonHandler handler) {
        // A null listener is permitted; TalbeVioController.handleCloseButton passes null through
        // forcePrepareButton.
        if (listener == null) {
            return;
        }

        listener.onButtonPrepared(handler);
    }

    public boolean prepareButton(final TalbeVioButtonHandler handler,
                                 final TalbeVioButtonListener listener, boolean force) {
        // requestPrepare repeats this check under the handler's lock. True therefore means a
        // request was made, not that loading started; if the second check fails, the callback gets
        // a start and then a cancel, so the listener is still notified.
        boolean shouldPrepare = handler.shouldPrepare(force);

        if (!shouldPrepare) {
            return false;
        }

        MediaCallback<byte[]> callback = new MediaCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                onButtonFinished(handler, listener);
            }

            @Override
            public void onError(Exception e) {
                onButtonError(e, handler, listener);
            }

            @Override
            public void onCancel() {
                onButtonCanceled(handler, listener);
            }

            @Override
            public void onStart() {
                // Start is only logged, so the listener hears about each attempt once, when it
                // ends.
                onButtonStarted(handler);
            }
        };

        handler.requestPrepare(callback, force);

        return true;
    }

    public TalbeVioButtonHandler createButton(NewsCreativeData data) {
        // Excluded creatives get no button, so findButton later returns null for their data.
        if (data.isExcluded()) {
            return null;
        }

        // Creatives must be TalbeVioCreativeData, the type TalbeVioCreativeParser creates.
        return new TalbeVioButtonHandler((TalbeVioCreativeData) data, imageLoader, userAgent);
    }

    // Getters

    public TalbeVioButtonHandler findButton(TalbeVioCreativeData data) {
        for (int i = 0; i < buttons.size(); i ++) {
            TalbeVioButtonHandler button = buttons.get(i);

            // The match is by reference, so the argument must be the same instance the news data
            // held when loadButtons ran.
            if (button.getCreativeData() == data) {
                return button;
            }
        }

        return null;
    }

    // Setters

    public void setImageLoader(HandlerPool imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setNewsData(NewsData newsData) {
        this.newsData = newsData;
    }

    public void setType(TalbeVioType type) {
        this.type = type;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
