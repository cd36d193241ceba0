/*
 * Robolectric tests of in-app purchases and the licence check. Each test starts Main through
 * MainStartTest.start and drives a purchase by calling the web view client's onPageStarted with a
 * payment.php URL, so no page is fetched. IabHelper.markPaid sets which SKUs count as bought.
 * Results are read back from the WebWrapper_Billing log, the last loaded URL, toasts and dialogs.
 */
package com.obvono.iracingmk_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.obvono.lib.AesEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.List;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private static final String SKU = "com.obvono.iracingmk_free.mojo_100";

	/**
	 * Joins every message logged under the WebWrapper_Billing tag, one per line, so that
	 * assertions can search the whole log with contains.
	 */
	private static String billingLog() {
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebWrapper_Billing")) {
			log += item.msg + "\n";
		}
		return log;
	}

	private static void openPaymentPage(Main main, String mojo) {
		WebView webView = main.webWrapper.webView;
		// Feeds the page-start callback directly, as if the page had navigated to
		// payment.php?mojo=<id>; the id picks a row of AppConstants.itemIds.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, AppConstants.gameUrl + "payment.php?mojo=" + mojo, null);
	}

	// the payment body, read back with the app's own cipher settings
	private static String paymentBody(String url) throws Exception {
		// The loaded URL is gameUrl followed by hex, and every two hex digits make one byte; for
		// example, "0aff" gives 10 and -1.
		String hex = url.substring(AppConstants.gameUrl.length());
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		AesEncryptor encryptor = new AesEncryptor();
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		// Reads the private key and IV specs of a new AesEncryptor by reflection, so the test
		// decrypts with the app's settings. With NoPadding, any fill bytes stay in the text, which
		// is why the assertions use trim().
		cipher.init(Cipher.DECRYPT_MODE, (Key) field(encryptor, "keySpec"), (AlgorithmParameterSpec) field(encryptor, "ivSpec"));
		return new String(cipher.doFinal(bytes));
	}

	private static Object field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	@Test
	public void anUnpaidPurchaseEndsInTheLoggedError() {
		Main main = MainStartTest.start().get();
		String login = shadowOf(main.webWrapper.webView).getLastLoadedUrl();

		// Id 1 maps to mojo_100, which is not marked paid. Id 42 matches no row, and its log line
		// shows the header's SKU prefix followed by ".".
		openPaymentPage(main, "1");
		openPaymentPage(main, "42");

		assertTrue(billingLog().contains("Error purchasing: IabResult: Not paid: " + SKU + " "));
		assertTrue(billingLog().contains("Not paid: com.obvono.iracingmk_free.mojo. "));
		assertEquals(login, shadowOf(main.webWrapper.webView).getLastLoadedUrl());
	}

	@Test
	public void aPaidPurchaseIsConsumedAndSentAsPaymentRequest() throws Exception {
		Main main = MainStartTest.start().get();
		Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", "DATA").putExtra("INAPP_DATA_SIGNATURE", "SIG");
		// The request code is AppConstants.versionCode (1). The extras are the purchase data and
		// signature that end up at the tail of the payment body.
		main.onActivityResult(AppConstants.versionCode, Activity.RESULT_OK, result);
		IabHelper.markPaid(SKU);

		openPaymentPage(main, "1");

		String body = paymentBody(shadowOf(main.webWrapper.webView).getLastLoadedUrl());
		// The decrypted body must contain "::market::1::" and the SKU, and must end in
		// "::DATA::SIG" taken from the activity result.
		assertTrue(body, body.contains("::market::1::") && body.contains(SKU) && body.trim().endsWith("::DATA::SIG"));
		assertEquals(main.getString(R.string.payment_request), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setupRestoresUnconsumedItemsButNotManagedOnes() throws Exception {
		// Both SKUs are marked paid before Main starts, so billing setup finds them already owned.
		IabHelper.markPaid("com.obvono.iracingmk_free.mojo_500");
		IabHelper.markPaid("com.obvono.iracingmk_free.premium");

		Main main = MainStartTest.start().get();

		// Startup sends the consumable mojo_500 as a payment. A fresh query then shows it consumed
		// while the managed premium item is still owned.
		assertTrue(paymentBody(shadowOf(main.webWrapper.webView).getLastLoadedUrl()).contains("mojo_500"));
		final List<Inventory> inventory = new java.util.ArrayList<Inventory>();
		// Reading inventory.get(0) straight after this call needs the listener to have run before
		// queryInventoryAsync returns.
		new IabHelper(main, "").queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory items) {
				inventory.add(items);
			}
		});
		assertFalse(inventory.get(0).hasPurchase("com.obvono.iracingmk_free.mojo_500"));
		assertTrue(inventory.get(0).hasPurchase("com.obvono.iracingmk_free.premium"));
	}

	@Test
	public void billingFailuresAreLoggedAndLoadNothing() {
		Main main = MainStartTest.start().get();
		String login = shadowOf(main.webWrapper.webView).getLastLoadedUrl();
		IabResult failure = new IabResult(3, "Billing unavailable");

		// Calls each billing listener directly with the same failing result; each must only log,
		// and none may load a page.
		new BillingSetupListener(main.webWrapper).onIabSetupFinished(failure);
		new BillingListeners(main.webWrapper).inventoryListener.onQueryInventoryFinished(failure, null);
		new BillingListeners(main.webWrapper).consumeListener.onConsumeFinished(null, failure);

		assertTrue(billingLog().contains("Problem setting up in-app billing: IabResult: Billing unavailable"));
		assertTrue(billingLog().contains("Failed to query inventory"));
		assertTrue(billingLog().contains("Error while consuming"));
		assertEquals(login, shadowOf(main.webWrapper.webView).getLastLoadedUrl());
	}

	@Test
	public void theLicenceIsRefusedAndItsDialogFinishesMain() {
		Main main = MainStartTest.start().get();
		// The licence is refused during startup, so the first dialog shown is the licence dialog,
		// carrying the text of getStringForCode(561).
		AlertDialog licence = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);

		assertEquals(main.webWrapper.getStringForCode(561), shadowOf(licence).getMessage().toString());
		licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's effect is posted, so the main looper is idled before checking that Main is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
