/*
 * Wraps a full-screen WebView game client in an Android activity. init() stores the context, sorts
 * the screen into one of three layout modes, collects telephony and network identifiers, loads
 * preferences and decodes the server URLs; initAll() then stacks the WebView, bottom tab buttons,
 * badges, splash, loader animation, sounds and billing on one AbsoluteLayout. Much of the state is
 * static (context, prefs, cipher, alarm intents, menu buttons) and is shared with listeners and
 * receivers, so init must run before the static helpers that read context or prefs. Login data,
 * device info, option queries and payment bodies are joined with "::", AES-encrypted and
 * hex-encoded before they leave the device.
 */
package com.obvono.iracingmk_free;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.obvono.lib.AesEncryptor;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.ZipFile;

public class WebWrapper {
	/**
	 * Set by init and read by every static helper. Many methods cast it to Activity, so it must be
	 * the hosting activity.
	 */
	static Context context = null;
	
	/**
	 * Rebuilt by initCipher before each encryption and cleared in cleanup.
	 */
	private static AesEncryptor cipher = null;
	
	/**
	 * Built as the date string, "_" and userId when a purchase starts; it leads the payment body.
	 */
	private String sessionId;
	public WebView webView;
	public static String language = "";
	public static String deviceId = "";
	public static String userId = "";
	private Window window = null;
	public int screenWidth = 0;
	public int screenHeight = 0;
	/**
	 * 0 is the default, 1 is exactly 600x1024 and 2 is at least 700x1200. It picks the icon set
	 * (base, 2x or Ipad) and the intro sizes.
	 */
	public int layoutMode = 0;
	public int densityDpi = 0;
	public int buttonHeight = 0;
	public int buttonSize = 0;
	/**
	 * "0" means no line number; userId then carries no phone suffix.
	 */
	public String phoneNumber = "0";
	public String macAddress = "";
	public boolean mobileConnected = false;
	public boolean wifiConnected = false;
	public boolean threeGConnected = false;
	/**
	 * Filled by getApkCrc with the hex CRC of one archive entry; empty when the archive or entry
	 * can't be read.
	 */
	private String apkCrc = "";
	/**
	 * Product requested by the last purchaseItem call, echoed in the payment body.
	 */
	private String productId = "";
	static IabHelper billingHelper;
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	static boolean firstRun = true;
	static boolean soundEnabled = true;
	static boolean vibrateEnabled = true;
	static boolean notiFullEnabled = true;
	static boolean notiNewsEnabled = true;
	static boolean animationEnabled = true;
	static int energyRefillTime = 0;
	static int staminaRefillTime = 0;
	/**
	 * One counter per badge. updateBadges shows nonzero counts and zeroes the counter whose tab is
	 * selected.
	 */
	static int[] badgeCounts = new int[AppConstants.badgeIcons.length];
	private static NotificationManager notificationManager = null;
	/**
	 * One pending intent per (key, value) pair in alarmKeys, hence half its length; pair i maps to
	 * slot i/2.
	 */
	private static PendingIntent[] alarmIntents = new PendingIntent[AppConstants.alarmKeys.length / 2];
	private static AlarmManager alarmManager = null;
	private static Notification notification;
	/**
	 * Next id for auto-numbered notifications. Each id-0 call takes it and increments it, so
	 * earlier notifications stay visible instead of being replaced.
	 */
	private static int notificationId = 1;
	private static final byte[] emptyKey = {};
	static ImageButton[] menuButtons = new ImageButton[AppConstants.menuIcons.length];
	private static ImageView[] badgeIcons = new ImageView[AppConstants.badgeIcons.length];
	private static TextView[] badgeTexts = new TextView[AppConstants.badgeIcons.length];
	/**
	 * Taken from the purchase result intent and appended to the next payment body together with
	 * the signature.
	 */
	private static String purchaseData = "";
	private static String purchaseSignature = "";
	static HttpRequestTask optRequest = null;
	private static HttpRequestTask gcmRequest = null;
	/**
	 * Receives the response of the request started by fetchOptions.
	 */
	private static Handler optHandler = new ResultHandler();
    private LicenseChecker billingService;
	private View.OnClickListener buttonClickListener = new TabClickListener(this);
	
	private String pendingText = "";
	
    /**
     * Leaves all setup to a later init call; until then context-dependent methods can't run.
     */
    WebWrapper() {}
    
    WebWrapper(Context context) {
    	init(context);
    }
    
    private static void initCipher() {
    	cipher = new AesEncryptor("AES/CBC/NoPadding");
    }
    
    /**
     * Reads the screen size by reflectively calling Display.getSize and falls back to the older
     * getWidth/getHeight if that call throws. Width and height then choose the layout mode and
     * button sizes. Example: a 720x1280 screen fails the exact 600x1024 test and passes the
     * 700/1200 test, so it gets mode 2 with 114-pixel button rows and 56-pixel badges.
     */
    private void initLayout() {
    	Point size = new Point();
    	Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
    	
    	try {
    		Method method = Display.class.getMethod("getSize", new Class[] {Class.forName("android.graphics.Point")});
    		method.invoke(display, size);
    	} catch (Exception e) {
    		size.x = display.getWidth();
    		size.y = display.getHeight();
    	}
    	
    	screenWidth = size.x;
    	screenHeight = size.y;
    	
    	if (screenWidth == 600 && screenHeight == 1024) {
    		layoutMode = 1;
    		buttonHeight = 95;
    		buttonSize = 45;
    	}
    	else if (screenWidth >= 700 && screenHeight >= 1200) {
    		layoutMode = 2;
    		buttonHeight = 114;
    		buttonSize = 56;
    	}
    	else {
    		layoutMode = 0;
    		buttonHeight = 76;
    		buttonSize = 42;
    	}
    	
    	// Only the density class is kept; the size fields above come from the display size, not
    	// from these metrics.
    	DisplayMetrics metrics = new DisplayMetrics();
    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	densityDpi = metrics.densityDpi;
    }
    
    /**
     * Any failure reading the line number or device id, such as a missing permission or no
     * telephony hardware, leaves the phone number empty and the device id null.
     */
    private void initTelephony() {
        try {
        	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	phoneNumber = telephonyManager.getLine1Number();
        	deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
        	phoneNumber = "";
        	deviceId = null;
        }
        
        try {
			WifiManager wifiManager = (WifiManager)(context.getSystemService(Context.WIFI_SERVICE));
			macAddress = wifiManager.getConnectionInfo().getMacAddress();
			if (macAddress == null) {
				macAddress = "";
			} else {
				// Stripping the colons turns "aa:bb:cc:dd:ee:ff" into twelve hex digits.
				macAddress = macAddress.replace(":", "");
			}
        } catch (Exception e) {
			macAddress = "";
        }
        
        // A hash replaces the device id whenever the id is null or the phone number is null or
        // empty, so a device that has an id but no line number still gets the hash.
        if (deviceId == null || (deviceId.equals("") && phoneNumber == null) || phoneNumber == null || phoneNumber.equals("")) {
        	// A precomputed AppConstants.deviceHash is preferred over computing a new one.
        	if (!AppConstants.deviceHash.equals("") && AppConstants.deviceHash != null) {
        		deviceId = AppConstants.deviceHash;
        	} else {
        		deviceId = AppConstants.computeDeviceHash(context);
        	}
        }
        
        if (deviceId == null && macAddress == null) {
        	showResourceAlert(R.string.dialog_warning, R.string.dialog_3g_message);
        } else {
        	if (phoneNumber == null || phoneNumber.equals("")) {
        		phoneNumber = "0";
        	} else {
        		phoneNumber = phoneNumber.replaceAll("", "");
        	}
            
            // Example: device id "abc" with phone "0101234" gives "abc_0101234"; with phone "0"
            // userId is just "abc".
            userId = !phoneNumber.equals("0") ? deviceId + "_" + phoneNumber : deviceId;
        	
        	ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        	// Each probe has its own try, because getNetworkInfo can return null for a type the
        	// device lacks and the call on it would throw; the flag then stays false.
        	try {
        		mobileConnected = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        	} catch (Exception e) {
        		mobileConnected = false;
        	}

        	try {
        		wifiConnected = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        	} catch (Exception e) {
        		wifiConnected = false;
        	}
        	
        	try {
        		// threeGConnected is read from the WiMAX type; when that type returns null the
        		// flag keeps its earlier value.
        		NetworkInfo network = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        		if (network != null) {
        			threeGConnected = network.isConnected();
        		}
        	} catch (Exception e) {
        		threeGConnected = false;
        	}
        }
    }
    
    /**
     * Repeating-key XOR over the platform-default byte encoding. Example: text bytes
     * {0x41,0x42,0x43} with key bytes {0x01,0x02} give {0x40,0x40,0x42}, because the third byte
     * reuses key byte 0.
     */
    public static String xor(String text, String key) {
    	byte[] textBytes = text.getBytes();
    	byte[] keyBytes = key.getBytes();
    	byte[] result = new byte[textBytes.length];
    	
    	for (int i = 0; i < textBytes.length; i++) {
    		result[i] = (byte)(textBytes[i] ^ keyBytes[i % keyBytes.length]);
    	}
    	
    	
    	return new String(result);
    }
    
	/**
	 * For each even index of alarmKeys, resolves the nested receiver class
	 * WebWrapper_Receiver$<key> in the app package and wraps it in a broadcast PendingIntent at
	 * slot i/2. All intents share request code 0 but name different components, so PendingIntent
	 * keeps them apart. Must run before scheduleAlarm or cancelAlarms, which use alarmManager and
	 * these slots.
	 */
	static void initAlarms(Context context) {
    	Intent alarmIntent = null;
    	int index = 0;
    	
    	alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	
    	for (int i = 0; i < AppConstants.alarmKeys.length; i += 2) {
    		try {
	    		alarmIntent = new Intent(context, Class.forName(context.getPackageName() + ".WebWrapper_Receiver$" + AppConstants.alarmKeys[i]));
			} catch (ClassNotFoundException e) {
				Log.e("WebWrapper", "class not found: " + AppConstants.alarmKeys[i] + ".class");
				e.printStackTrace();
			}
    		
			alarmIntents[index] = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
			index++;
    	}
    }
    
	/**
	 * Id 0 selects auto-numbering in the overload below.
	 */
	public static void showNotification(Context context, String tickerText) {
		showNotification(context, tickerText, 0);
	}
	
    /**
     * Builds a legacy Notification titled with the app name, plays the default sound and cancels
     * itself when tapped. Tapping opens Main; FLAG_CANCEL_CURRENT replaces any earlier pending
     * intent. A nonzero id replaces the notification already shown under that id, while id 0 takes
     * the next auto number.
     */
    public static void showNotification(Context context, String tickerText, int id) {
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Context tmp = context.getApplicationContext();
		String contentTitle = tmp.getResources().getString(R.string.app_name);
		
		notification = new Notification(R.drawable.icon, contentTitle, System.currentTimeMillis());
		
		String contentText = tickerText;
		if (tickerText == "") {
			contentText = "You have not accessed the game for 3 days or more.\n if you don't access the game for a long time, it may be not generating coin any more in the game.";
		}
		PendingIntent contentIntent = PendingIntent.getActivity(tmp, 0, new Intent(tmp, Main.class), PendingIntent.FLAG_CANCEL_CURRENT);
		
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(tmp, contentTitle, contentText, contentIntent);
		
		if (id == 0) {
			notificationManager.notify(notificationId++, notification);
		} else {
			notificationManager.notify(id, notification);
		}
    }
	
	/**
	 * Reads the standard in-app billing extras and keeps them statically until the next
	 * sendPaymentRequest.
	 */
	public static void setPurchaseData(Intent intent) {
		purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
		purchaseSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");
	}
	
	/**
	 * Finds the alarm key by reference comparison, so the caller must pass the
	 * AppConstants.alarmKeys element itself. Example: the key at index 4 selects pending intent 2,
	 * and interval 3600 makes it fire one hour later, waking the device because of RTC_WAKEUP. An
	 * unknown key schedules nothing. Setting again replaces the earlier time for the same intent.
	 */
	static void scheduleAlarm(String alarmKey, int interval) {
    	Calendar calendar = Calendar.getInstance();
		int index = -1;
		
    	for (int i = 0; i < AppConstants.alarmKeys.length; i += 2) {
    		if (alarmKey == AppConstants.alarmKeys[i]) {
    			index = i / 2;
    			break;
    		}
    	}

    	if (index >= 0) {
	    	calendar.setTimeInMillis(System.currentTimeMillis());
	    	calendar.add(Calendar.SECOND, interval);
	    	
	    	alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntents[index]);
    	}
	}
    
    String getStringForCode(int code) {
    	String result = "";
    	
    	// Codes other than 256, 291 and 561 fall through and return the initial result.
    	switch (code) {
    	case 256:
    		result = language.equals("") ? "" : "";
    		break;
    	case 291:
    		result = language.equals("") ? "" : "";
    		break;
    	case 561:
    		result = language.equals("") ? "" : "";
    		break;
    	}
    	
    	return result;
    }
    
	/**
	 * Reverses a three-stage encoding: Base64, then XOR, then Base64 again. The steps must run in
	 * this order.
	 */
	public static String decodeString(String input) {
		String result = input;
		result = base64Decode(result);
		result = xor(result, "");
		result = base64Decode(result);
		
		return result;
	}
	
	/**
	 * NO_WRAP takes a single unbroken line; the decoded bytes become a String in the default
	 * charset.
	 */
	public static String base64Decode(String input) {
		return new String(Base64.decode(input, Base64.NO_WRAP));
	}
    
	/**
	 * Opens a private preferences file named after the package. The shared editor is used by
	 * savePrefs, saveExitTime and resetIcon.
	 */
	public static void initPrefs(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}
	
	/**
	 * Sends userId, the GCM id, the last package segment, language, version name and "gcm", joined
	 * by "::", then encrypted, hex-encoded and sent as device_info in a GET to the push server.
	 * Example: package "com.obvono.iracingmk_free" contributes "iracingmk_free".
	 */
	public static void sendDeviceInfo(String gcmId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		String deviceInfo = "";
		String packageName = context.getPackageName();
		String[] packageTokens = packageName.split("\\.");
		
		// Refreshes the language and builds a fresh cipher so the payload doesn't rely on earlier
		// calls having done so.
		loadLanguage();
		initCipher();
		
		try {
			deviceInfo = userId + "::"
				+ gcmId + "::"
				+ packageTokens[packageTokens.length - 1] + "::"
				+ language + "::"
				+ context.getPackageManager().getPackageInfo(packageName, 0).versionName + "::"
				+ "gcm";
			deviceInfo = AesEncryptor.toHex(cipher.encrypt(deviceInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			parameters.put("device_info", deviceInfo);
			gcmRequest = new HttpRequestTask(AppConstants.pushServerUrl, parameters);
			gcmRequest.setMethod("GET");
			gcmRequest.start();
		} catch (Exception e) {
			Log.e("gcm", "can't init gcm!");
		}
	}
    
	/**
	 * Sends the encrypted, hex-encoded userId as getopt. The response goes to optHandler, and
	 * optRequest holds the task until cleanup drops it.
	 */
	static void fetchOptions() {
    	HashMap<String, String> parameters = new HashMap<String, String>();
    	String encryptedData = "";
    	
    	initCipher();
		try {
			encryptedData = AesEncryptor.toHex(cipher.encrypt(userId));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		parameters.put("getopt", encryptedData);
		optRequest = new HttpRequestTask(AppConstants.pushServerUrl, parameters, optHandler);
		optRequest.setMethod("GET");
		optRequest.start();
    }
	
	/**
	 * On first run the fields keep their defaults and options are requested from the server.
	 * Otherwise the saved flags default to true and the refill times default to the current field
	 * values.
	 */
	static void loadPrefs() {
		firstRun = prefs.getBoolean("isFirstRun", true);
		
		if (firstRun) {
			fetchOptions();
		} else {
			animationEnabled = prefs.getBoolean("useAnimation", true);
			soundEnabled = prefs.getBoolean("useSound", true);
			// Must use the same key as the vibrate flag in savePrefs, or the setting won't
			// round-trip.
			vibrateEnabled = prefs.getBoolean("", true);
			notiFullEnabled = prefs.getBoolean("useNotiFull", true);
			notiNewsEnabled = prefs.getBoolean("useNotiNews", true);
			energyRefillTime = prefs.getInt("refillEnergyTime", energyRefillTime);
			staminaRefillTime = prefs.getInt("refillStaminaTime", staminaRefillTime);
		}
	}
 
	/**
	 * commit writes synchronously. isFirstRun is stored as it stands, so it stays true until some
	 * other code clears firstRun.
	 */
	static void savePrefs() {
		prefsEditor.putBoolean("isFirstRun", firstRun);
		prefsEditor.putBoolean("useAnimation", animationEnabled);
		prefsEditor.putBoolean("useSound", soundEnabled);
		prefsEditor.putBoolean("", vibrateEnabled);
		prefsEditor.putBoolean("useNotiFull", notiFullEnabled);
		prefsEditor.putBoolean("useNotiNews", notiNewsEnabled);
		prefsEditor.putInt("refillEnergyTime", energyRefillTime);
		prefsEditor.putInt("refillStaminaTime", staminaRefillTime);
		prefsEditor.commit();
	}
	
	/**
	 * Only rebuilds the pending intents; no alarm times are set here.
	 */
	public static void rescheduleAlarms() {
		initAlarms(context);
	}
	
	/**
	 * Stores the default locale's ISO language code, such as "en", in the shared static field.
	 */
	public static String loadLanguage() {
		try {
		    language = Locale.getDefault().getLanguage();
		} catch (Exception e) {
			language = "";
		}
		
		return language;
	}
	
	public String getAppName() {
		return context.getResources().getString(R.string.app_name);
	}
    
    public void showQuitDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);

    	builder.setPositiveButton(R.string.dialog_ok, new ExitDialogListener(this));
    	builder.setNegativeButton(R.string.dialog_no, new DialogDismissListener(this));
    	builder.setTitle(R.string.app_name);
    	builder.setMessage(R.string.quit);
    	builder.show();
    }
    
    /**
     * Afterwards prefs and prefsEditor are null, so loadPrefs, savePrefs, saveExitTime and
     * resetIcon need initPrefs again. soundPlayers also becomes null, so playMusic and a second
     * cleanup can't run on this instance. The request tasks are only dereferenced here.
     */
    public void cleanup() {
    	prefs = null;
    	prefsEditor = null;
    	
    	if (optRequest != null) {
    		optRequest = null;
    	}
    	
    	if (gcmRequest != null) {
    		gcmRequest = null;
    	}
    	
		// The layout is emptied before the WebView is torn down, so the view is detached when
		// destroy runs.
		if (layout != null) {
			layout.removeAllViews();
			layout = null;
		}
    	
    	if (webView != null) {
        	webView.destroyDrawingCache();
        	webView.clearCache(true);
        	webView.stopLoading();
			webView.removeAllViews();
			webView.clearView();
			webView.freeMemory();
			webView.clearHistory();
			webView.destroy();
			webView = null;
		}
    	
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
		
		// Stops and releases every music player that was created; slots left null by a failed
		// create are skipped.
		for (int i = 0; i < AppConstants.introSound.length / 2; i++) {
			if (soundPlayers[i] == null) {
				continue;
			}
			
			if (soundPlayers[i].isPlaying()) {
				soundPlayers[i].stop();
			}
			
			soundPlayers[i].setOnCompletionListener(null);
			soundPlayers[i].release();
		}
		
		soundPlayers = null;
		
		// Unloads each effect before the pool itself is released.
		if (soundPool != null) {
			for (int i = 0; i < soundIds.length; i++) {
				soundPool.unload(soundIds[i]);
			}
			
			soundPool.release();
			soundPool = null;
		}
		
		if (cipher != null) {
			cipher = null;
		}
    }
    
    /**
     * Creates one hidden icon and count text per badge; only badges 0 and 1 are placed. Each text
     * is added after its icon with the same bounds, so the number draws on top. Example: mode 0,
     * buttonSize 42, a 480x800 screen puts badge 0 at x 40 and badge 1 at x 438, both at y 716.
     * Needs the layout from init and must run before updateBadges.
     */
    public void createBadges() {
		for (int i = 0; i < AppConstants.badgeIcons.length; i++) {
			badgeIcons[i] = new ImageView(context);
			if (layoutMode == 0) {
				badgeIcons[i].setBackgroundResource(AppConstants.badgeIcons[i]);
			} else if (layoutMode == 1) {
				badgeIcons[i].setBackgroundResource(AppConstants.badgeIcons2x[i]);
			} else if (layoutMode == 2) {
				badgeIcons[i].setBackgroundResource(AppConstants.badgeIconsIpad[i]);
			}
			
			badgeIcons[i].setVisibility(View.INVISIBLE);
			
			badgeTexts[i] = new TextView(context);
			badgeTexts[i].setText("1");
			badgeTexts[i].setTextColor(Color.WHITE);
			badgeTexts[i].setGravity(Gravity.CENTER);
			badgeTexts[i].setVisibility(View.INVISIBLE);
		}
		
		layout.addView(badgeIcons[0], new LayoutParams(buttonSize, buttonSize, buttonSize - (layoutMode + 1) * 2, screenHeight - (buttonSize * 2)));
		layout.addView(badgeTexts[0], new LayoutParams(buttonSize, buttonSize, buttonSize - (layoutMode + 1) * 2, screenHeight - (buttonSize * 2)));
		layout.addView(badgeIcons[1], new LayoutParams(buttonSize, buttonSize, screenWidth - buttonSize , screenHeight - (buttonSize * 2)));
		layout.addView(badgeTexts[1], new LayoutParams(buttonSize, buttonSize, screenWidth - buttonSize , screenHeight - (buttonSize * 2)));
	}
    
    public void vibrate(int duration) {
    	// Honours the user's vibration setting; the duration is in milliseconds.
    	if (vibrateEnabled) {
    		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    		if (vibrator != null) {
    			vibrator.vibrate(duration);
    		}
    	}
    }
    
    /**
     * Puts the previously selected button back to its normal icon, records the new index, then
     * shows normal art for state 0 and selected art for any other state. updateBadges reads
     * selectedButton to clear the badge of the tab being viewed.
     */
    public void selectButton(int index, int state) {
    	if (index <= AppConstants.menuIcons.length) {
    		// restore the previously selected button to its normal icon
    		if (selectedButton != -1) {
    			if (layoutMode == 0) {
    				menuButtons[selectedButton].setBackgroundResource(AppConstants.menuIcons[selectedButton]);
    			} else if (layoutMode == 1) {
    				menuButtons[selectedButton].setBackgroundResource(AppConstants.menuIcons2x[selectedButton]);
    			} else if (layoutMode == 2) {
    				menuButtons[selectedButton].setBackgroundResource(AppConstants.menuIconsIpad[selectedButton]);
    			}
    		}
    		
    		selectedButton = index;
    		
    		if (state == 0) {
    			if (layoutMode == 0) {
    				menuButtons[index].setBackgroundResource(AppConstants.menuIcons[index]);
    			} else if (layoutMode == 1) {
    				menuButtons[index].setBackgroundResource(AppConstants.menuIcons2x[index]);
    			} else if (layoutMode == 2) {
    				menuButtons[index].setBackgroundResource(AppConstants.menuIconsIpad[index]);
    			}
    		} else if (layoutMode == 0) {
    			menuButtons[index].setBackgroundResource(AppConstants.menuIconsSelected[index]);
    		} else if (layoutMode == 1) {
    			menuButtons[index].setBackgroundResource(AppConstants.menuIconsSelected2x[index]);
    		} else if (layoutMode == 2) {
    			menuButtons[index].setBackgroundResource(AppConstants.menuIconsSelectedIpad[index]);
    		}
    	}
    }
    
    public void showResourceDialog(Activity activity, int titleResource, int messageResource) {
    	String title = context.getResources().getString(titleResource);
    	String message = context.getResources().getString(messageResource);
    	
    	showDialog(activity, title, message);
    }
    
	/**
	 * The positive button gets a FinishActivityListener built with the given activity.
	 */
	public void showDialog(Activity activity, String title, String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	String buttonText = language == "" ? "" : "";
    	
    	builder.setPositiveButton(buttonText, new FinishActivityListener(this, activity));
    	builder.setTitle(title);
    	builder.setMessage(message);
    	builder.show();
	}
	
	protected void disableHardwareLayer(View view) {
		disableHardwareLayer(view, false);
	}
	
	/**
	 * Clears the background first. On Honeycomb and later, when the release is 4.0.4 or force is
	 * set, setLayerType is called through reflection to switch the view to software rendering; any
	 * failure is ignored and the view keeps its default layer.
	 */
	protected void disableHardwareLayer(View view, Boolean force) {
		Method method = null;
		
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setBackgroundDrawable(null);
	    
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (Build.VERSION.RELEASE.equals("4.0.4") || force)) {
	        	try {
	        		method = View.class.getMethod("setLayerType", int.class, Paint.class);
	        		method.invoke(view, View.LAYER_TYPE_SOFTWARE, new Paint());
	        	} catch (Exception e) {
	        	}
        }
	}
	
	/**
	 * Walks itemIds in triples from index 3, each read as product id, store id and type. Items of
	 * type "managed" are skipped. Any other owned item is consumed so it can be bought again, with
	 * the result going to BillingListeners' consumeListener.
	 */
	public void restoreItems(Inventory inventory) {
		for (int i = 3; i < AppConstants.itemIds.length; i += 3) {
			if (AppConstants.itemIds[i + 2].equals("managed")) {
				continue;
			}
			
			if (inventory.hasPurchase(AppConstants.itemIds[i + 1])) {
				billingHelper.consumeAsync(inventory.getPurchase(AppConstants.itemIds[i + 1]), new BillingListeners(this).consumeListener);
			}
		}
	}
	
	/**
	 * The body holds the session id, an empty field, the date, "market", the product, phone, MAC,
	 * the purchase JSON, then the stored purchase data and signature. It is encrypted, hex-encoded
	 * and appended to the game URL loaded in the WebView.
	 */
	public void sendPaymentRequest(Purchase purchase) {
		String body = sessionId + "::" + "::" + getDateString() + "::" + "market" + "::" + productId + "::" + phoneNumber + "::" + macAddress + "::" + purchase.getOriginalJson();
		body += "::" + purchaseData + "::" + purchaseSignature;
		String hex = "";
		
		initCipher();
		
		try {
			hex = AesEncryptor.toHex(cipher.encrypt(body));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		webView.loadUrl(AppConstants.gameUrl + base64Decode("") + hex);
		Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.payment_request), Toast.LENGTH_SHORT).show();
	}
	
	private ClipboardManager clipboard = null;
	
	/**
	 * Uses the legacy text clipboard fetched in init; on success the toast echoes the copied text.
	 */
	public void copyToClipboard(String text) {
		if (clipboard != null) {
			clipboard.setText(text);
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "Clipboard error", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
		String positive = "Yes";
		String negative = "";
		
		if (language.equals("")) {
			negative = "";
			positive = "";
		}
		
		// An empty title falls back to the app name.
		if (title.equals("")) {
			title = getAppName();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	
    	builder.setPositiveButton(positive, onPositive);
    	builder.setNegativeButton(negative, onNegative);
    	builder.setTitle(title);
    	builder.setMessage(message);
    	builder.show();
	}
	
	/**
	 * nextInt(end) + start gives start to start+end-1; only (0, 1) is widened to nextInt(2),
	 * giving 0 or 1. Example: showSplash calls randomInt(1, 2), which is nextInt(2)+1, so 1 or 2.
	 */
	public int randomInt(int start, int end) {
		return (end == 1 && start == 0) ? (new Random()).nextInt(end + 1) + start : (new Random()).nextInt(end) + start;
	}
	
	/**
	 * A positive count is shown with its number unless its tab (badgeTabs[i]) is selected; in that
	 * case the count is reset to zero and hidden. Needs createBadges to have filled the views.
	 */
	public void updateBadges() {
		for (int i = 0; i < AppConstants.badgeIcons.length; i++) {
			if (badgeCounts[i] > 0) {
				if (selectedButton != AppConstants.badgeTabs[i]) {
					badgeIcons[i].setVisibility(View.VISIBLE);
					badgeTexts[i].setText(String.valueOf(badgeCounts[i]));
					badgeTexts[i].setVisibility(View.VISIBLE);
				} else {
					badgeCounts[i] = 0;
					badgeIcons[i].setVisibility(View.INVISIBLE);
					badgeTexts[i].setVisibility(View.INVISIBLE);
				}
			} else {
				badgeIcons[i].setVisibility(View.INVISIBLE);
				badgeTexts[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Order matters: context is stored first, initLayout sizes come before any view is placed,
	 * initTelephony sets userId before loadPrefs, because on first run loadPrefs calls
	 * fetchOptions and encrypts userId. initPrefs must precede loadPrefs.
	 */
	public void init(Context context) {
		WebWrapper.context = context;
		
		clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			clipboard.setText("");
		}
		
		layout = new AbsoluteLayout(context);
		window = ((Activity)context).getWindow();
		
		initLayout();
		initTelephony();
		initPrefs(context);
		loadPrefs();
		initCipher();
		
		if (!AppConstants.encodedBlobA.startsWith("")) {
			AppConstants.encodedBlobA = decodeString(AppConstants.encodedBlobA);
		}
		
		// The URLs are static, so they are decoded only while they don't yet start with "http"; a
		// second init in the same process leaves them alone.
		if (!AppConstants.gameUrl.substring(0, 4).equals("http")) {
			AppConstants.gameUrl = decodeString(AppConstants.gameUrl);
		}
		
		if (!AppConstants.pushServerUrl.substring(0, 4).equals("http")) {
			AppConstants.pushServerUrl = decodeString(AppConstants.pushServerUrl);
		}
	}
    
    public void showAlert(String title, String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	String buttonText = language == "" ? "" : "";
    	
    	builder.setPositiveButton(buttonText, new DismissListener(this));
    	builder.setTitle(title);
    	builder.setMessage(message);
    	builder.show();
    }
    
    /**
     * Finds the first "param=" anywhere in the URL and takes the text up to the next "&" or the
     * end, then URL-decodes it as UTF-8. Example: "a.php?x=1&name=J%20K" with "name" gives "J K".
     * A missing key gives an empty result.
     */
    public String getUrlParam(String url, String param) {
    	String result = "";
    	String key = param + "=";
    	int keyIndex = url.indexOf(key);
    	int pos = keyIndex + key.length();
    	
    	if (keyIndex >= 0) {
    		int nextAnd = url.indexOf("&", pos);
    		if (nextAnd < 0) {
    			nextAnd = url.length();
    		}

    		result = url.substring(pos, nextAnd);
    		
    		try {
    			result = URLDecoder.decode(result, "utf-8");
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return result;
    }
    
    public void initTracking() {
    	com.c.o.a(true);
    	com.c.b.a(context.getApplicationContext(), "", "");
    }
    
    public void showResourceAlert(int titleResource, int messageResource) {
    	String title = context.getResources().getString(titleResource);
    	String message = context.getResources().getString(messageResource);
    	
    	showAlert(title, message);
    }
    
    /**
     * Opens the installed package archive and hex-formats the CRC of one entry whose name comes
     * from decodeString. The result is empty if the archive can't be opened or lacks the entry. An
     * opened archive is closed before returning.
     */
    public String getApkCrc() {
		ZipFile file = null;
		apkCrc = "";
		
		try {
			file = new ZipFile(context.getPackageCodePath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (file != null && file.getEntry(decodeString("")) != null) {
			apkCrc = Long.toHexString(file.getEntry(decodeString("")).getCrc());
		}

		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return apkCrc;
    }
    
	/**
	 * Builds a separate intro screen on a local layout and makes it the content view. Example:
	 * mode 0 on a 480-wide screen puts the three 90x105 marks at x 210, 300 and 390 along the top.
	 * The 378x54 logo is centered horizontally at logoTop and fades in with the alpha animation.
	 */
	public void showIntro(Context context) {
    	int height = 0;
		int width = 0;
		int logoTop;
    	
    	AbsoluteLayout layout = new AbsoluteLayout(context);
        ImageView bgImage = new ImageView(context);
        ImageView floppyImage = new ImageView(context);
        ImageView byImage = new ImageView(context);
        ImageView crimeImage = new ImageView(context);
        ImageView gamblingImage = new ImageView(context);
        
    	if (layoutMode == 0) {
    		logoTop = 450;
    		width = 90;
    		height = 105;
            bgImage.setBackgroundResource(R.drawable.intro_bg);
            floppyImage.setBackgroundResource(R.drawable.intro_logo);
            byImage.setBackgroundResource(R.drawable.by12);
            crimeImage.setBackgroundResource(R.drawable.crime);
            gamblingImage.setBackgroundResource(R.drawable.gambling);
    	} else if (layoutMode == 1) {
    		logoTop = 568;
    		width = 102;
    		height = 119;
            bgImage.setBackgroundResource(R.drawable.intro_bg_2x);
            floppyImage.setBackgroundResource(R.drawable.intro_logo_2x);
            byImage.setBackgroundResource(R.drawable.by12_2x);
            crimeImage.setBackgroundResource(R.drawable.crime_2x);
            gamblingImage.setBackgroundResource(R.drawable.gambling_2x);
    	} else {
    		logoTop = 700;
    		width = 102;
    		height = 119;
            bgImage.setBackgroundResource(R.drawable.intro_bg_2x);
            floppyImage.setBackgroundResource(R.drawable.intro_logo_2x);
            byImage.setBackgroundResource(R.drawable.by12_2x);
            crimeImage.setBackgroundResource(R.drawable.crime_2x);
            gamblingImage.setBackgroundResource(R.drawable.gambling_2x);
    	}
    	
        layout.addView(bgImage, new LayoutParams(screenWidth, screenHeight, 0, 0));
        layout.addView(byImage, new LayoutParams(width, height, screenWidth - width * 3, 0));
        layout.addView(crimeImage, new LayoutParams(width, height, screenWidth - width * 2, 0));
        layout.addView(gamblingImage, new LayoutParams(width, height, screenWidth - width * 1, 0));
        floppyImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_paid_in));
        layout.addView(floppyImage, new LayoutParams(378, 54, (screenWidth - 378) / 2, logoTop));
        
        ((Activity)context).setContentView(layout);
	}
    
    /**
     * Runs a license check whose cached policy data is keyed with the package name and deviceId;
     * encodedBlobA serves as the public key. The result is reported to LicenseCallback.
     */
    public void initBilling() {
		AESObfuscator obfuscator = new AESObfuscator(emptyKey, context.getPackageName(), deviceId);
		ServerManagedPolicy policy = new ServerManagedPolicy(context, obfuscator);

		billingService = new LicenseChecker(context, policy, AppConstants.encodedBlobA);
		billingService.checkAccess(new LicenseCallback(this));
    }
	
	/**
	 * Maps the product to a store id before launching. AppConstants.versionCode is passed as the
	 * request code and the result goes to purchaseListener. When no store id is found, the failure
	 * is logged and nothing launches.
	 */
	public void purchaseItem(String productId) {
		String pid = getPidForProduct(productId);
		
		if (pid != "") {
			sessionId = getDateString() + "_" + userId;
			this.productId = productId;
			billingHelper.launchPurchaseFlow((Activity)context, pid, AppConstants.versionCode, new BillingListeners(this).purchaseListener);
		} else {
			Log.e("WebWrapper", "PID is null.");
		}
	}
    
    /**
     * Registers with GCM; an existing registration is dropped and then registered again. The icon
     * name is only put into the editor; it is written by the next commit, such as savePrefs or
     * saveExitTime.
     */
    public void resetIcon() {
    	GCMRegistrar.checkDevice(context);
    	GCMRegistrar.checkManifest(context);
    	if (GCMRegistrar.getRegistrationId(context).equals("")) {
    		GCMRegistrar.register(context, "");
    	} else {
			GCMRegistrar.unregister(context);
    		GCMRegistrar.register(context, "");
    	}
    	
    	prefsEditor.putString("GZ_ICON_NAME", "icon");
    }
	
	/**
	 * Does nothing until init has set a context.
	 */
	public void openUrl(String url) {
		if (context != null) {
        	Uri uri = Uri.parse(url);
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        	context.startActivity(intent);
        }
    }
	
    public String getDateString() {
    	Date now = new Date(System.currentTimeMillis());
    	SimpleDateFormat simpleFormat = new SimpleDateFormat("");
    	
    	// Dates are always formatted in the GMT+9 zone, whatever the device's zone.
    	simpleFormat.setTimeZone(TimeZone.getTimeZone("GMT+9"));
    	
    	return simpleFormat.format(now);
    }
    
	/**
	 * soundKeys holds (key, resource) pairs, so i counts pairs while j walks keys. Example: a key
	 * at j 4 gives index 2 and plays soundIds[2] at full volume, priority 0, no loop and normal
	 * rate.
	 */
	public void playSound(String id) {
		int index = -1;
		
		if (soundPool == null || !soundEnabled) {
			return;
		}
		
		// soundKeys holds (key, resource id) pairs
		for (int i = 0, j = 0; j < AppConstants.soundKeys.length; i++, j += 2) {
			if (AppConstants.soundKeys[j].equals(id)) {
				index = i;
				break;
			}
		}
		
		if (index != -1) {
			soundPool.play(soundIds[index], 1.0f, 1.0f, 0, 0, 1.0f);
		}
    }
	
    /**
     * Looping loader animation shown in introImage; built by initAnimation.
     */
    private AnimationDrawable frameAnimation = null;
    private ImageView introImage = null;
    private ImageView introLogo = null;
    /**
     * Root layout created in init; every view and the content view use it, and cleanup empties it.
     */
    private AbsoluteLayout layout = null;
    /**
     * Stops startAnimation from restarting an animation that is already running.
     */
    private boolean animRunning = false;
    
    /**
     * -1 means no tab is selected yet.
     */
    int selectedButton = -1;
    
    /**
     * Setup is asynchronous; IabHelper is only ready after BillingSetupListener is called.
     * encodedBlobA is passed as the key.
     */
    public void initInAppBilling() {
    	billingHelper = new IabHelper(context, AppConstants.encodedBlobA);
    	billingHelper.enableDebugLogging(false);
    	billingHelper.startSetup(new BillingSetupListener(this));
    }
    
	/**
	 * One player per (name, resource) pair in introSound; a slot stays null if creation failed.
	 */
	private MediaPlayer[] soundPlayers = new MediaPlayer[AppConstants.introSound.length / 2];
	private int currentSound = 0;

	/**
	 * Created by loadSounds with a single stream, so only one effect plays at a time.
	 */
	private SoundPool soundPool = null;
	/**
	 * Load ids parallel to the soundKeys pairs.
	 */
	private int[] soundIds = new int[AppConstants.soundKeys.length / 2];
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Finds the pair index for the name and skips unknown names, players that failed to load and
	 * players already playing. Otherwise it rewinds to the start and plays. currentSound keeps the
	 * last track found.
	 */
	public void playMusic(String id) {
		int foundIndex = -1;
		
		if (!soundEnabled) {
			return;
		}
		
		for (int i = 0; i < AppConstants.introSound.length; i += 2) {
			if (id.equals(AppConstants.introSound[i])) {
				foundIndex = i / 2;
				break;
			}
		}
		
		if (foundIndex >= 0) {
			currentSound = foundIndex;
		} else {
			return;
		}
		
        if (soundPlayers[currentSound] == null) {
        	return;
        }

        if (soundPlayers[currentSound].isPlaying()) {
        	return;
        }

        soundPlayers[currentSound].seekTo(0);
        soundPlayers[currentSound].start();
	}
	
	/**
	 * Scans triples from index 3; when several match, the last one wins because the loop doesn't
	 * break. With no match and a non-empty prefix in itemIds[1], the id becomes that prefix, ".",
	 * and productId parsed as an integer and formatted, so a non-numeric productId throws
	 * NumberFormatException here.
	 */
	public String getPidForProduct(String productId) {
		String result = "";
		
    	for (int i = 3; i < AppConstants.itemIds.length; i += 3) {
    		if (productId.equals(AppConstants.itemIds[i])) {
    			result = AppConstants.itemIds[i + 1];
    		}
    	}
    	
    	if (result == "" && productId != "" && AppConstants.itemIds[1] != "") {
    		result = AppConstants.itemIds[1] + "." + String.format("", Integer.parseInt(productId));
    	}
    	
    	return result;
	}
	
    /**
     * Committed at once, unlike the icon name in resetIcon.
     */
    public void saveExitTime() {
    	prefsEditor.putLong("isOnDestroyTime", System.currentTimeMillis());
		prefsEditor.commit();
    }
    
	/**
	 * Children of the AbsoluteLayout draw in insertion order. The WebView goes first, then buttons
	 * and badges above it, then the full-screen splash, then the loader image on top of the
	 * splash. Requires init.
	 */
	public void initAll() {
		if (context != null) {
			initWebView();
			initButtons();
	    	createBadges();
			showSplash();
			initAnimation();
			loadMusic();
			loadSounds();
			initInAppBilling();
		}
	}
    
	/**
	 * Requires initAlarms to have filled alarmManager and every intent slot.
	 */
	public void cancelAlarms() {
		for (int i = 0; i < alarmIntents.length; i++) {
			alarmManager.cancel(alarmIntents[i]);
		}
	}
	
	/**
	 * Resource ids are stored as strings in soundKeys and parsed here; pair k's load id goes to
	 * soundIds[k].
	 */
	public void loadSounds() {
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		
		for (int i = 0, j = 0; i < AppConstants.soundKeys.length; i += 2, j++) {
			soundIds[j] = soundPool.load(context, Integer.parseInt(AppConstants.soundKeys[i + 1]), 1);
		}
	}
	
	/**
	 * MediaPlayer.create returns null when it can't prepare the resource. The slot is then left
	 * null, and mIndex still advances so each slot stays aligned with its pair.
	 */
	public void loadMusic() {
		int mIndex = 0;
		
        for (int i = 0; i < AppConstants.introSound.length; i += 2) {
            soundPlayers[mIndex] = MediaPlayer.create(context, Integer.parseInt(AppConstants.introSound[i + 1]));
            if (soundPlayers[mIndex] == null) {
                mIndex++;
                continue;
            }

            soundPlayers[mIndex].setOnCompletionListener(new EmptyCompletionListener());

        	mIndex++;
        }
	}
	
	/**
	 * Removes the splash so the WebView and buttons show; later calls do nothing once introLogo is
	 * null.
	 */
	public void hideIntro() {
		if (introLogo != null) {
			introLogo.setVisibility(View.INVISIBLE);
			layout.removeView(introLogo);
			introLogo = null;
		}
	}
	
	/**
	 * Twelve frames at 70 ms each make an 840 ms loop. The 72x72 view is centered: on a 480x800
	 * screen it sits at (204, 364). It stays hidden until startAnimation.
	 */
	public void initAnimation() {
		int frameCount = 12;
		BitmapDrawable frames[] = new BitmapDrawable[frameCount];
		
		for (int i = 0; i < frameCount; i++) {
			frames[i] = (BitmapDrawable) context.getResources().getDrawable(AppConstants.loaderFrames[i]);
		}
		
		frameAnimation = new AnimationDrawable();
		frameAnimation.setOneShot(false);
		
		for (int i = 0; i < frameCount; i++) {
			frameAnimation.addFrame(frames[i], 70);
		}
		
		introImage = new ImageView(context);
		introImage.setVisibility(View.INVISIBLE);
		
		layout.addView(introImage, new LayoutParams(72, 72, (screenWidth - 72) / 2, (screenHeight - 72) / 2));
		introImage.setBackgroundDrawable(frameAnimation);
	}
	
	/**
	 * Each button is screenWidth/n wide, and its left edge is that width times i after integer
	 * division. Example: 480 pixels and 7 icons give 68-pixel buttons at 0 to 408, so the row ends
	 * at 476. Buttons sit in the bottom buttonHeight strip.
	 */
	public void initButtons() {
		int top = screenHeight - buttonHeight;
		int left = 0;
		
		for (int i = 0; i < AppConstants.menuIcons.length; i++) {
			menuButtons[i] = new ImageButton(context);
			menuButtons[i].setOnClickListener(buttonClickListener);

			if (i == 0) {
				left = 0;
			} else {
				left = screenWidth / AppConstants.menuIcons.length * i;
			}
			
			layout.addView(menuButtons[i], new LayoutParams(screenWidth / AppConstants.menuIcons.length, buttonHeight, left, top));
			
			if (layoutMode == 0) {
				menuButtons[i].setBackgroundResource(AppConstants.menuIcons[i]);
			} else if (layoutMode == 1) {
				menuButtons[i].setBackgroundResource(AppConstants.menuIcons2x[i]);
			} else if (layoutMode == 2) {
				menuButtons[i].setBackgroundResource(AppConstants.menuIconsIpad[i]);
			}
		}
	}
    
	/**
	 * The WebView fills the screen above the button strip. Exactly 800x1280 uses medium zoom and
	 * other screens of at least 768x976 use close zoom; all others keep the default. Caching is
	 * off and JavaScript is on. The "Android" bridge is added only on API 17 and up, where pages
	 * can reach only annotated methods.
	 */
	public void initWebView() {
		webView = new WebView(context);
		layout.addView(webView, new LayoutParams(screenWidth, screenHeight - buttonHeight, 0, 0));

        if (screenWidth == 800 && screenHeight == 1280) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (screenWidth >= 768 && screenHeight >= 976) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

		webView.getSettings().setLoadWithOverviewMode(true);

		disableHardwareLayer(webView);
		
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new WebWrapper_JavaScript(this, context), "Android");
		}
		webView.setWebViewClient(new WebWrapperClient(this));
	}

	/**
	 * Refreshes the language and apkCrc first, then joins the identifiers, device and OS data,
	 * date and version with "::". The string is encrypted, hex-encoded and sent as the device
	 * parameter of login.php.
	 */
	public void loadLoginPage() {
		String deviceModel = Build.DEVICE;
		String osVersion = Build.VERSION.RELEASE;
		String connType = "market";
		String loginData = "";
		
		loadLanguage();
		getApkCrc();
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		loginData = userId +
				"::" + deviceModel +
				"::" + "Android OS" +
				"::" + osVersion +
				"::" + getDateString() +
				"::" + language +
				"::" + "com.example.iracing_and" +
				"::" + version +
				"::" + connType +
				"::" + macAddress +
				"::" + apkCrc;
		initCipher();
		try {
			loginData = AesEncryptor.toHex(cipher.encrypt(loginData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		webView.loadUrl(AppConstants.gameUrl + "login.php?device=" + loginData);
	}

	/**
	 * Both outcomes give every layout mode the same image: 1 selects intro_iracing and 2 selects
	 * intro_iracing2. The shared layout becomes the content view here, the first point at which it
	 * is visible.
	 */
	public void showSplash() {
    	int splash = randomInt(1, 2);
    	int splashImage;
    	int splashImage2x = R.drawable.intro_iracing2;
    	int splashImageIpad = R.drawable.intro_iracing;
    	
    	if (splash == 1) {
			splashImage2x = R.drawable.intro_iracing;
			splashImage = R.drawable.intro_iracing;
		} else {
			splashImageIpad = R.drawable.intro_iracing2;
			splashImage = R.drawable.intro_iracing2;
		}
    	
    	introLogo = new ImageView(context);
    	layout.addView(introLogo, new LayoutParams(screenWidth, screenHeight, 0, 0));
    	
    	if (layoutMode == 0) {
    		introLogo.setBackgroundResource(splashImage);
    	} else if (layoutMode == 1) {
    		introLogo.setBackgroundResource(splashImage2x);
    	} else if (layoutMode == 2) {
    		introLogo.setBackgroundResource(splashImageIpad);
    	}
    	
        ((Activity)context).setContentView(layout);
    }
    
	/**
	 * Needs initAnimation to have run; the guard keeps repeated calls from restarting the loop.
	 */
	public void startAnimation() {
		if (!animRunning) {
			frameAnimation.start();
			introImage.setVisibility(View.VISIBLE);
			animRunning = true;
		}
    }

	/**
	 * Needs initAnimation to have run; it is also safe to call when the animation isn't running.
	 */
	public void stopAnimation() {
		introImage.setVisibility(View.INVISIBLE);
		frameAnimation.stop();
		animRunning = false;
    }
}
