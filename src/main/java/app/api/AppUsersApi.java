/*
 * Declares a suspending call to /rest/apps/appUsers that sends the options map as query
 * parameters.
 */
package app.api;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import od.b_2;
import retrofit2.http.QueryMap;

/** Api for AppUsers. */
public interface AppUsersApi {

    @b_2("/rest/apps/appUsers")
    Object postAppUsers(
            @QueryMap Map<String, String> options,
            Continuation<? super Unit> $completion
    );
}
