/*
 * Retrofit interface: fetchNews sends a GET to the full URL passed in and returns the raw body.
 */
package promo.news;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NewsApi {
    @GET
    Call<ResponseBody> fetchNews(@Url String promoUrl);
}
