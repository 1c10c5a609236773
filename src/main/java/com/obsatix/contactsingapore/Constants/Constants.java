package com.obsatix.contactsingapore.Constants;

/**
 * App-wide constants.
 */
public class Constants {

	/**
	 * Titles of the home grid and the slide menu, in their order. The routing compares them by
	 * text, so they must not change.
	 */
	public static final String[] MENU_ITMES = { "Jobs", "Events", "Industry Insights", "Success Stories",
			"Job Search 101", "Scholarship Programmes", "Newsroom", "Contact Us", "ComicfyMe" };

	/**
	 * Twitter application keys (placeholders).
	 */
	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Preferences file of the Twitter tokens.
	 */
	public static final String PREFERENCE_NAME = "twitter_oauth";
}
