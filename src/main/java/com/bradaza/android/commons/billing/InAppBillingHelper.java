/*
 * Wraps a bound connection to the Play Store in-app billing service, always using API version 3
 * and the "inapp" item type. onCreate must come first: it starts the bind, and the service stub
 * arrives asynchronously in onServiceConnected, where the listener's onReady fires; onDestroy
 * unbinds. The query and purchase methods check only bindSuccessful, so they rely on onReady
 * having fired already, while isReady also checks for the stub. Debug mode redirects purchases to
 * the static test product and reports it as owned. RemoteException, JSONException and
 * SendIntentException are rethrown wrapped in InAppBillingException.
 */
package com.bradaza.android.commons.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingHelper {
	
	/**
	 * Static test product id used when debug is on.
	 */
	public static final String ANDROID_TEST_PURCHASED = "android.test.purchased";
	
	/**
	 * True when bindService accepted the request; onServiceDisconnected does not reset it.
	 */
	private boolean bindSuccessful;
	
	private ServiceConnection billingServiceConnection;
	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected.
	 */
	private IInAppBillingService billingService;
	
	private boolean debug;
	
	public interface InAppBillingListener {
		void onReady(InAppBillingHelper helper);
		void onUnavailable();
	}
	
	/**
	 * Inner class holding a product id and the price string exactly as the service returns it;
	 * getSkuDetails fills it.
	 */
	public class Product {
		
		String productId;
		String price;
		
		public String getPrice() {
			return price;
		}
		
		public void setPrice(String price) {
			this.price = price;
		}
		
		public String getProductId() {
			return productId;
		}
		
		public void setProductId(String productId) {
			this.productId = productId;
		}
		
	}
	
	public class InAppBillingException extends Exception {
	
		private static final long serialVersionUID = 1L;
		
		public InAppBillingException() {
			super();
		}
		
		public InAppBillingException(String message, Throwable throwable) {
			super(message, throwable);
		}
		
		public InAppBillingException(Throwable throwable) {
			super(throwable);
		}
		
	}
	
	public InAppBillingHelper() {
		this(false);
	}

	public InAppBillingHelper(boolean debug) {
		this.debug = debug;
	}

	public void onCreate(Context context, final InAppBillingListener listener) {
		billingServiceConnection = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Clearing the stub makes isReady return false; nothing here binds again.
				billingService = null;
				if (listener != null) {
					listener.onUnavailable();
				}
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				billingService = IInAppBillingService.Stub.asInterface(service);
				if (listener != null) {
					listener.onReady(InAppBillingHelper.this);
				}
			}
		};
		
		// The explicit package makes this an explicit service intent, which newer Android releases
		// require for bindService.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// bindService returns false when the service cannot be found or bound; neither listener
		// callback then fires from this connection.
		bindSuccessful = context.bindService(serviceIntent, billingServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void onDestroy(Context context) {
		// Skips unbinding when onCreate was never called.
		if (billingServiceConnection != null) {
			context.unbindService(billingServiceConnection);
		}
	}
	
	public boolean isReady() {
		return bindSuccessful && billingService != null;
	}
	
	/**
	 * Sends all SKUs in a single ITEM_ID_LIST request and throws on any nonzero RESPONSE_CODE. The
	 * result is keyed by productId, so duplicate SKUs end up as one entry.
	 */
	public Map<String, Product> getSkuDetails(List<String> skus, String packageName) throws InAppBillingException {
		if (!bindSuccessful) throw new InAppBillingException("Bind to IIAB service failed.", null);
		try {
			Bundle querySkus = new Bundle();
			ArrayList<String> array = new ArrayList<String>(skus);
			querySkus.putStringArrayList("ITEM_ID_LIST", array);
			Bundle skuDetails = billingService.getSkuDetails(3, packageName, "inapp", querySkus);
			
			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response != 0) {
				throw new InAppBillingException("Error response code received = " + response, null);
			}
			
			ArrayList<String> responses = skuDetails.getStringArrayList("DETAILS_LIST");
			Map<String, Product> products = new HashMap<String, Product>();
			// Each DETAILS_LIST entry is a JSON string; a missing productId or price raises
			// JSONException, which is rethrown wrapped.
			for (String thisResponse : responses) {
				JSONObject object = new JSONObject(thisResponse);
				Product p = new Product();
				p.productId = object.getString("productId");
				p.price = object.getString("price");
				products.put(object.getString("productId"), p);
			}
			
			return products;
		} catch (RemoteException e) {
			throw new InAppBillingException(e);
		} catch (JSONException e) {
			throw new InAppBillingException(e);
		}
	}
	
	public void purchaseItem(String productId, String packageName, Activity activity, int requestCode) throws InAppBillingException {
		// Unlike the query methods, this returns without an exception when binding failed. A
		// nonzero response code also ends quietly, without starting the purchase flow.
		if (!bindSuccessful) return;
		String devMessage = null;
		try {
			// In debug mode the real id is sent as the developer payload, and the test product is
			// consumed first so it can be bought again.
			if (debug) {
				devMessage = productId;
				productId = ANDROID_TEST_PURCHASED;
				consumePurchase(productId, packageName);
			}
			Bundle buyIntentBundle = billingService.getBuyIntent(3, packageName, productId, "inapp", devMessage);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response == 0) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The purchase result comes back through the activity's onActivityResult with this
				// requestCode; this class does not read it.
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
			}
		} catch (RemoteException exc) {
			throw new InAppBillingException(exc);
		} catch (IntentSender.SendIntentException sie) {
			throw new InAppBillingException(sie);
		}
	}
	
	/**
	 * Requests pages until the continuation token is null and merges each page's SKU list into a
	 * set, so repeated ids collapse. A nonzero code on the first page leaves the token null and
	 * returns an empty set.
	 */
	public Set<String> getPurchases(String packageName) throws InAppBillingException {
		if (!bindSuccessful) throw new InAppBillingException("Bind to IAP service failed.", null);
		
		try {
			Set<String> productIds = new HashSet<String>();
			
			String continuationToken = null;
			
			do {
				Bundle ownedItems = billingService.getPurchases(3, packageName, "inapp", continuationToken);
				
				int response = ownedItems.getInt("RESPONSE_CODE");
				if (response == 0) {
					continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
					ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					productIds.addAll(ownedSkus);
				}
				
			} while (continuationToken != null);
			
			// In debug mode the test product always counts as owned.
			if (isDebug()) {
				productIds.add(ANDROID_TEST_PURCHASED);
			}
			
			return productIds;
		} catch (RemoteException re) {
			throw new InAppBillingException(re);
		}
	}
	
	public void consumePurchase(String productId, String packageName) throws InAppBillingException {
		if (!bindSuccessful) return;
		try {
			// Always consumes the static test purchase token; productId only appears in the error message.
			billingService.consumePurchase(3, packageName, "inapp:" + packageName + ":" + ANDROID_TEST_PURCHASED);
		} catch (RemoteException e) {
			throw new InAppBillingException("Unable to consume product with id = " + productId, e);
		}	
	}
	
	/**
	 * True only when the service answers 0 for the "inapp" type.
	 */
	public boolean isBillingSupported(String packageName) throws InAppBillingException {
		if (!bindSuccessful) throw new InAppBillingException("Bind to billing service failed.", null);
		try {
			int response = billingService.isBillingSupported(3, packageName, "inapp");
			return response == 0;
		} catch (RemoteException re) {
			throw new InAppBillingException(re);
		}
	}

	public boolean isDebug() { return debug; }
	
	/**
	 * Affects only later purchaseItem and getPurchases calls.
	 */
	public void setDebug(boolean debug) { this.debug = debug; }
}
