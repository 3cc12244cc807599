package ixbenia

import com.ixtenix.felis.ixbenia.utils.GWImpression
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The promotion backend's impression endpoints used by the game wall.
 */
internal interface ImpressionApi {

    @GET
    fun pingImpressionUrl(@Url url: String): Call<ResponseBody>

    @POST
    fun postImpressions(@Url url: String, @Body impressions: List<GWImpression>): Call<ResponseBody>
}
