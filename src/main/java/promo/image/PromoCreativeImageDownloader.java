/*
 * Fetches the bytes behind one URL and reports the outcome through a Callback2. download runs
 * downloadBlocking on the default background executor, and wraps the callback in
 * MainThreadCallback when the caller's thread has a Looper. downloadBlocking itself runs on the
 * calling thread: it calls onStart, then ends with exactly one of onError or onSuccess.
 */
package promo.image;

import android.net.Uri;
import android.os.Looper;

import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.promo.news.NewsPreconditions;

import app.callback.Callback2;
import app.callback.MainThreadCallback;
import app.locator.TimestampFormats;
import app.logging2.Logger2;
import app.logging2.Logger3;
import app.logging2.NameRegistry;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.springframework.util.FileCopyUtils;

public class PromoCreativeImageDownloader {
    public static final Logger3 logger = NameRegistry.interned("PromoCreativeImageDownloader");

    public final String url;


    public PromoCreativeImageDownloader(final String url) {
        NewsPreconditions.checkNotEmpty(url, "url must not be empty");
        this.url = url;
    }

    public void download(final Callback2 feedback) {
        NewsPreconditions.requireNonNull(feedback, "feedback must not be null");

        Callback2 tmpFeedback;
        if (Looper.myLooper() != null) {
            // Wrap the feedback when called from a Looper thread.
            tmpFeedback = new MainThreadCallback(feedback);
        } else {
            tmpFeedback = feedback;
        }
        final Callback2 feedback2 = tmpFeedback;
        CoroutineExecutors.getDefaultExecutor().execute(() -> downloadInternal(feedback2));
    }

    public void downloadBlocking(final Callback2 feedback) {
        feedback.onStart();

        // Round-trips the string through Uri before handing it to java.net.URL; a string that URL
        // rejects becomes onError instead of a thrown exception.
        final Uri uri = Uri.parse(this.url)
                .buildUpon()
                .build();

        URL connectionUrl;
        try {
            connectionUrl = new URL(uri.toString());

        } catch (MalformedURLException e) {
            // The logger is looked up but nothing is logged.
            final Logger2 log = TimestampFormats.INSTANCE.logger();
            e.getMessage();
            log.getClass();
            feedback.onError(e);
            return;
        }

        byte[] data;
        try {
            // Connection, read and close failures of any kind all land in the catch below and are
            // reported as onError.
            URLConnection uconn = connectionUrl.openConnection();
            uconn.connect();
            InputStream in = uconn.getInputStream();
            try {
                data = FileCopyUtils.copyToByteArray(in);
            } finally {
                // Closed in finally so the stream is released even when the copy throws.
                in.close();
            }

        } catch (Exception e) {
            final Logger2 log = TimestampFormats.INSTANCE.logger();
            e.getMessage();
            log.getClass();
            feedback.onError(e);
            return;
        }

        if (data == null) {
            feedback.onError(new Exception("Downloaded data is null"));
            return;
        }

        // An empty array still counts as success here; callers that need content must check the
        // length.
        feedback.onSuccess(data);
    }
    public final void downloadInternal(final Callback2 feedback) {
        downloadBlocking(feedback);
    }
}
