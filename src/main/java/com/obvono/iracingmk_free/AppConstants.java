/*
 * Static settings for the app: server URLs, tab page names and their icon arrays, badge placement,
 * loader frames, sound and billing tables, alarm texts, and a helper that hashes the device id.
 * Several tables are flat String arrays that are read in fixed strides, so their layout is part of
 * the contract with the code that walks them.
 */
package com.obvono.iracingmk_free;

import android.content.Context;
import android.provider.Settings;

import com.obvono.lib.AesEncryptor;

import java.security.MessageDigest;

public class AppConstants {
	// init() decodes these unless they already hold a plain value; the two URLs point at this machine
	public static String encodedBlobA = "";
	public static String gameUrl = "http://localhost:18080/game/";
	public static String pushServerUrl = "http://localhost:18080/push";
	
	public static final int versionCode = 1;
	public static final String deviceHash = "";
	
	// the six tabs, in the order of WebWrapperClient.onPageFinished
	public static final String[] pageNames = {"home.php", "mission.php", "battle.php", "unit.php", "building.php", "allience.php"};
	/**
	 * Index i here pairs with pageNames[i] and menuIconsSelected[i]; PageJobsTest relies on index
	 * 3 being the unit tab.
	 */
	public static final int[] menuIcons = {R.drawable.tab_home, R.drawable.tab_mission, R.drawable.tab_battle,
		R.drawable.tab_unit, R.drawable.tab_building, R.drawable.tab_allience};
	public static final int[] menuIconsSelected = {R.drawable.tab_home_on, R.drawable.tab_mission_on, R.drawable.tab_battle_on,
		R.drawable.tab_unit_on, R.drawable.tab_building_on, R.drawable.tab_allience_on};
	/**
	 * These aliases point at the same array object as menuIcons, not at a copy, so writing an
	 * element through one changes all of them.
	 */
	public static final int[] menuIcons2x = menuIcons;
	public static final int[] menuIconsIpad = menuIcons;
	public static final int[] menuIconsSelected2x = menuIconsSelected;
	public static final int[] menuIconsSelectedIpad = menuIconsSelected;
	
	// badge i sits on the tab badgeTabs[i]
	public static final int[] badgeIcons = {R.drawable.badge, R.drawable.badge};
	public static final int[] badgeIcons2x = badgeIcons;
	public static final int[] badgeIconsIpad = badgeIcons;
	/**
	 * With the values 0 and 5, the two badges sit on the home tab and the allience tab.
	 */
	public static final int[] badgeTabs = {0, 5};
	
	public static final int[] loaderFrames = {R.drawable.loader_00, R.drawable.loader_01, R.drawable.loader_02,
		R.drawable.loader_03, R.drawable.loader_04, R.drawable.loader_05, R.drawable.loader_06, R.drawable.loader_07,
		R.drawable.loader_08, R.drawable.loader_09, R.drawable.loader_10, R.drawable.loader_11};
	
	// (key, raw resource id) pairs
	public static final String[] soundKeys = {"click", "" + R.raw.click};
	public static final String[] introSound = {"intro", "" + R.raw.intro};
	
	// header (column, SKU prefix, column), then (product id, SKU, type) triples
	public static final String[] itemIds = {
		"id", "com.obvono.iracingmk_free.mojo", "type",
		"1", "com.obvono.iracingmk_free.mojo_100", "consumable",
		"2", "com.obvono.iracingmk_free.mojo_500", "consumable",
		"3", "com.obvono.iracingmk_free.premium", "managed"};
	
	// (receiver class in WebWrapper_Receiver, notification text) pairs; "" gives the 3-day text
	public static final String[] alarmKeys = {
		"EnergyAlarm", "Your energy is full.",
		"StaminaAlarm", "Your stamina is full.",
		"ReturnAlarm", ""};
	
	/**
	 * Hashes ANDROID_ID with MD5 and returns the digest as hex; if hashing throws, the raw id is
	 * returned instead. String.valueOf turns a null id into the text "null", so a missing id still
	 * gives a hash rather than an exception. getBytes uses the platform default charset.
	 */
	public static String computeDeviceHash(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		try {
			return AesEncryptor.toHex(MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes()));
		} catch (Exception e) {
			return String.valueOf(androidId);
		}
	}
}
