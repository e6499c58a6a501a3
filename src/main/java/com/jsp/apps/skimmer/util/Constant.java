/*
 * Holds fixed strings for the app: an ad app id and two share links.
 */
package com.jsp.apps.skimmer.util;

public class Constant {
	public static final String ADMOB_APP_ID = "ca-app-pub-XXXXXXXXXXXXX~XXXXXX";
	public static final String FACEBOOK_URL = "";
	/**
	 * Tweet intent link whose text query parameter is percent-encoded.
	 */
	public static final String TWITTER_URL = "https://twitter.com/intent/tweet?text=I%20just%20found%20a%20credit%20card%20skimmer%20device%20using%20the%20%23ATM%20Skimmer%20Detector%20app";
}
