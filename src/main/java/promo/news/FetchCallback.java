/*
 * Retrofit callback for the news request enqueued by NewsFetcher. A successful response with a
 * body is read fully into a string and passed back to the fetcher for parsing. A network failure,
 * an error status, a missing body or an IOException while reading tells the news plugin holder to
 * close.
 */
package promo.news;

import app.locator.TimestampFormats;
import app.logging2.Logger2;

import com.ixtenix.promo.news.NewsPluginHolder;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchCallback implements Callback<ResponseBody> {

    public final NewsFetcher fetcher;

    public FetchCallback(NewsFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        NewsPluginHolder.notifyClose();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful() && response.body() != null) {
            try {
                ResponseBody responseBody = response.body();
                InputStream inputStream = responseBody.source().inputStream();
                // No charset is passed, so the bytes are decoded with the platform default
                // charset.
                var r = new String(fetcher.readAll(inputStream));
                NewsFetcher.parseResponseBody(fetcher, r);
            } catch (IOException e) {
                Logger2 logger = TimestampFormats.INSTANCE.logger();
                NewsFetcher.getLogger();
                logger.getClass();
                NewsPluginHolder.notifyClose();
            } finally {
                // Runs after both success and IOException, so the body is closed either way.
                response.body().close();
            }
        } else {
            NewsPluginHolder.notifyClose();
        }
    }
}
