package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's in-app billing service, in-process: it answers unpaid. Billing is
 * supported, product details come from the products that it is given, a buy request is refused
 * (response 1, the user did not pay), purchases are empty and consuming is accepted. Only a test's
 * own call to markBought lists a product as bought.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {

	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;

	private final Map<String, String> prices = new LinkedHashMap<String, String>();
	private final Set<String> bought = new LinkedHashSet<String>();

	public BillingServiceStandIn addProduct(String productId, String price) {
		prices.put(productId, price);
		return this;
	}

	public void markBought(String productId) {
		bought.add(productId);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Subscriptions count as unsupported here.
		return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (!prices.containsKey(productId)) continue;
			try {
				details.add(new JSONObject().put("productId", productId).put("type", type).put("price", prices.get(productId)).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", RESULT_OK);
		reply.putStringArrayList("DETAILS_LIST", details);
		return reply;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
		return reply;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", RESULT_OK);
		// Only the item list is given; the real service also returns purchase data and signature
		// lists.
		reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(bought));
		return reply;
	}

	/**
	 * The token is "inapp:PACKAGE:PRODUCT"; the product is no longer bought.
	 */
	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		bought.remove(purchaseToken.substring(purchaseToken.lastIndexOf(':') + 1));
		return RESULT_OK;
	}
}
