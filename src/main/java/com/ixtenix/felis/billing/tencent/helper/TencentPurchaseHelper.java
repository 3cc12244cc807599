/*
 * One suspend-style operation that starts a purchase for a ChinaProductDetails from an Activity.
 * Callers must handle the declared UnsupportedEncodingException.
 */
package com.ixtenix.felis.billing.tencent.helper;

import android.app.Activity;

import com.ixtenix.felis.billing.china.repository.ChinaProductDetails;

import java.io.UnsupportedEncodingException;

import kotlin.coroutines.Continuation;

public interface TencentPurchaseHelper {
    Object startPurchase(Activity activity, ChinaProductDetails chinaProductDetails, Continuation continuation) throws UnsupportedEncodingException;
}
