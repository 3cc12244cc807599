/*
 * Downloads the bytes at one URL off the calling thread and reports the result through a
 * MediaCallback. download chooses the callback, hands fetch to the default executor and returns at
 * once. fetch calls onStart, then either onError or onSuccess.
 */
package app.image;

import static logging.provider.LoggerProvider.felisLogger;

import android.net.Uri;
import android.os.Looper;

import app.media.MainThreadCallback;
import app.media.MediaCallback;

import com.ixtenix.felis.core.compat.ExecutorsCompat;
import com.ixtenix.promo.news.NewsPreconditions;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import logging.facade.Named;
import logging.facade.NamedRegistry;

import org.springframework.util.FileCopyUtils;

public class ImageDownloader {
    public static final Named LOG = NamedRegistry.intern("PromoCreativeImageDownloader");
    public final String url;

    public ImageDownloader(String url) {
        NewsPreconditions.checkNotEmpty(url, "url must not be empty");
        this.url = url;
    }

    public void download(MediaCallback<byte[]> feedback) {
        NewsPreconditions.checkNotNull(feedback, "feedback must not be null");
        MediaCallback<byte[]> actualFeedback;
        // On a thread with a Looper the callback is wrapped in MainThreadCallback; on a plain
        // worker thread it is used as given.
        if (Looper.myLooper() != null) {
            actualFeedback = new MainThreadCallback<>(feedback);
        } else {
            actualFeedback = feedback;
        }

        ExecutorsCompat.getDefaultExecutor().execute(() -> {
            this.fetch(actualFeedback);
        });
    }

    public void fetch(MediaCallback<byte[]> feedback) {

        feedback.onStart();
        Uri pictureUri = Uri.parse(url);
        // The parsed Uri is passed through its builder before its string form goes to
        // java.net.URL. A string that URL rejects ends in onError.
        pictureUri = pictureUri.buildUpon().build();
        URL imageURL = null;

        try {
            imageURL = new URL(pictureUri.toString());
        } catch (MalformedURLException e) {
            felisLogger().warn(LOG, "MalformedURLException: " + this.url + "\nexception: " + e.getMessage());
            feedback.onError(e);
            return;
        }

        byte[] data;
        try {
            // Any failure while connecting or reading is logged and sent to onError. The finally
            // block closes the stream even when copying fails.
            URLConnection urlConnection = imageURL.openConnection();
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();

            try {
                data = FileCopyUtils.copyToByteArray(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            felisLogger().warn(LOG, e.getMessage());
            feedback.onError(e);
            return;
        }

        // copyToByteArray gives an empty array for an empty body, so a zero-length result still
        // reaches onSuccess, and ImageHandler.onDownloaded rejects it there.
        if (data == null) {
            feedback.onError(new Exception("Downloaded data is null"));
        } else {
            feedback.onSuccess(data);
        }

    }

}
