/*
 * Success and failure callbacks, each given a JSON payload and an exception.
 */
package com.ixtenix.promo.news;

import org.json.JSONObject;

public interface NewsResultListener {

	void onSuccess(JSONObject data , Exception exception);

	void onFailure(JSONObject data , Exception exception);

}
