/*
 * Holds shared preference and extra keys, names and ad test device ids, plus three time helpers
 * for a player's timer text and seek bar. milliSecondsToTimer formats a duration as minutes and
 * seconds, adding hours when there are any. getProgressPercentage and progressToTimer convert
 * between a position and a 0 to 100 percentage, and both work in whole seconds.
 */
package com.soldatec.lovemusiccore;

import com.google.ads.AdRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class StringUtils {
	public static final String LAST_SHOW_INTERESTIAL = "LAST_SHOW_INTERESTIAL";
	public static String PACK_SOUND_NUMBER = "PACK_SOUND_NUMBER";

	public static String PARAM_HOWTO = "howto";
	public static String HOWTO_1 = "howto1";
	public static String HOWTO_2 = "howto2";
	public static String HOWTO_3 = "howto3";
	public static String HOWTO_4 = "howto4";
	public static String PARAM_LEADBOLT_FORM = "leadbolt_form";
	public static String FORM_FILLED = "filled";
	public static String FORM_NOT_FILLED = "not_filled";

	public static String WALLPAPER_POSITION = "WALLPAPER_POSITION";
	public static String WEB_LINK = "WEB_LINK";
	public static String TIMER_MINUTE = "TIMER_MINUTE";
	public static String TIMER_HOUR = "TIMER_HOUR";
	public static String IS_REPEAT = "IS_REPEAT";
	public static String SOUND_POSITION = "SOUND_POSITION";
	public static String LAUNCH_NUMBER = "LAUNCH_NUMBER";
	public static String SOUND_VOLUME = "SOUND_VOLUME";
	public static String TEXT_ON = "TEXT_ON";
	public static String RINGTONE_POSITION = "RINGTONE_POSITION";
	public static String TAB_POSITION = "TAB_POSITION";

	public static String GOOGLE_PLAY = "Google Play";
	public static String DOT = ".";
	public static String FILE_EXT_MP3 = "mp3";
	public static String MIME_TYPE_MP3 = "audio/mp3";

	public static String MY_HTC_DESIRE = "0D19D28B9C20D4407C5D85B4FAC9D9DC";
	public static String MY_GALAXY_NEXUS = "12F071415CE6E4D1B33C566B993D3FA8";
	public static String SISTER_GALAXY_TAB = "B69163485A3CE72EFB761135431F4A18";
	public static String GALAXY_S4 = "9C0A8787F728918BFFABD4160F755A30";
	public static String TEST_EMULATOR = AdRequest.TEST_EMULATOR;

	/**
	 * Collects the ad test device ids into one set. A HashSet drops duplicates and keeps no order.
	 */
	public static Set<String> TEST_DEVICES = new HashSet<String>(Arrays.asList(MY_HTC_DESIRE,
			MY_GALAXY_NEXUS, TEST_EMULATOR, SISTER_GALAXY_TAB, GALAXY_S4));

	public final static int RC_REQUEST = 10001;
	/**
	 * The preference key and the product SKU share one value. ParentsActivity uses the first for
	 * storage and the second for the store.
	 */
	public static final String PREF_REMOVE_ADS = "remove_ads";
	public static final String SKU_REMOVE_ADS = "remove_ads";

	public static String milliSecondsToTimer(long milliseconds) {
		// Convert total duration into time
		String finalTimerString = "";
		String secondsString = "";
		// Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, formatted as 1:02:05.
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		// Add hours if there
		if (hours > 0) {
			// Minutes are zero-padded only after an hour part, so 65000 ms gives 1:05 and not
			// 01:05.
			finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
		}

		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		return finalTimerString + minutes + ":" + secondsString;
	}

	/**
	 * Function to get Progress percentage
	 * 
	 * @param currentDuration
	 *            current position in milliseconds
	 * @param totalDuration
	 *            total length in milliseconds
	 * */
	public static int getProgressPercentage(long currentDuration, long totalDuration) {
		Double percentage = (double) 0;

		// Both values are cut to whole seconds first, so 30500 of 120900 ms becomes 30 of 120,
		// which gives 25.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		// With a total under one second the divisor is 0. The double division then yields NaN for
		// 0 elapsed, which intValue turns into 0, and Infinity otherwise, which becomes
		// Integer.MAX_VALUE.
		percentage = (((double) currentSeconds) / totalSeconds) * 100;

		return percentage.intValue();
	}

	/**
	 * Function to change progress to timer
	 * 
	 * @param progress
	 *            progress in percent
	 * @param totalDuration
	 *            total length in milliseconds
	 * @return current duration in milliseconds
	 * */
	public static int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		// The total is cut to whole seconds before scaling, so 25 percent of 120900 ms gives 30
		// seconds and a return of 30000.
		totalDuration = totalDuration / 1000;
		currentDuration = (int) ((((double) progress) / 100) * totalDuration);
		// return current duration in milliseconds
		return currentDuration * 1000;
	}
}
