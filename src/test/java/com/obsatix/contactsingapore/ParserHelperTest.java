/*
 * Checks how ParserHelper.parseData turns server replies into results, calling it with the
 * processID each caller passes, so one helper is exercised as several parsers. Each test builds a
 * reply string by hand: JSON carrying a returnCode, a message and data for lists, profiles and
 * favourites, and XML for the cartoon result. Success rests on returnCode "200" and, for some
 * processIDs, on the message text or on an industrySubscription array in the profile. Failing,
 * empty or unparsable replies are expected to give null, a code string or an empty string, never
 * an exception.
 */
package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.Parser.ParserHelper;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.RegisterationData;

/** The reply rules of ParserHelper, reached through parseData with the callers' processIDs. */
@RunWith(RobolectricTestRunner.class)
public class ParserHelperTest {

	/**
	 * JUnit creates a new test instance, and so a new helper, for each test method.
	 */
	private final ParserHelper helper = new ParserHelper();

	/** A profile reply; sub is the industrySubscription part, or "" for none. */
	private static String profile(String message, String sub) {
		// Builds the same profile every time: id 7, NRIC S1234567D, type 3 and industryId "2". sub
		// is spliced in just before the closing braces, so it must start with a comma; for
		// example, ",\"industrySubscription\":[]" yields an empty subscription list.
		return "{\"returnCode\":\"200\",\"message\":\"" + message + "\",\"data\":{\"id\":7,\"nric\":\"S1234567D\","
				+ "\"name\":\"Tan\",\"email\":\"tan@example.com\",\"type\":3,\"industryId\":\"2\"" + sub + "}}";
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listReplyGivesOneItemPerEntry() {
		// Under processID 2 the data array becomes a List of Job. A JSON null field and a missing
		// field both come back as the empty string, not null.
		List<Job> jobs = (List<Job>) helper.parseData("{\"returnCode\":\"200\",\"data\":["
				+ "{\"id\":\"1\",\"title\":\"Engineer\",\"employerName\":\"ACME\",\"jobDescription\":null},"
				+ "{\"id\":\"2\",\"title\":\"Nurse\"}]}", 2);
		assertEquals(2, jobs.size());
		assertEquals("Engineer", jobs.get(0).getTitle());
		assertEquals("ACME", jobs.get(0).getEmployerName());
		assertEquals("", jobs.get(0).getJobDescription());
		assertEquals("", jobs.get(1).getEmployerName());
		assertEquals("Nurse", jobs.get(1).getTitle());
	}

	@Test
	public void emptyOrFailingListReplyGivesNull() {
		// Null is expected in four cases: a non-200 code even when data is present, an empty
		// array, a reply with no data under processID 17, and a body that is not JSON.
		assertNull(helper.parseData("{\"returnCode\":\"500\",\"data\":[{\"id\":\"1\"}]}", 2));
		assertNull(helper.parseData("{\"returnCode\":\"200\",\"data\":[]}", 2));
		assertNull(helper.parseData("{\"returnCode\":\"200\"}", 17));
		assertNull(helper.parseData("<html>Bad Gateway</html>", 2));
	}

	@Test
	public void loginNeedsIndustrySubscription() {
		// processID 15 reads a login reply. A non-empty industrySubscription marks the profile
		// job-registered, and an empty array leaves it unregistered.
		RegisterationData subscribed = (RegisterationData) helper.parseData(
				profile("", ",\"industrySubscription\":[{\"industryId\":\"4\"}]"), 15);
		assertEquals("200", subscribed.getReturnCode());
		assertEquals(7, subscribed.getPersonalInfo().getId());
		assertEquals("S1234567D", subscribed.getPersonalInfo().getNirc());
		assertTrue(subscribed.getPersonalInfo().isJobRegister());

		RegisterationData none = (RegisterationData) helper.parseData(profile("", ",\"industrySubscription\":[]"), 15);
		assertFalse(none.getPersonalInfo().isJobRegister());

		// Without the industrySubscription key, a login reply is rejected outright rather than
		// parsed as unregistered.
		assertNull(helper.parseData(profile("", ""), 15));
	}

	@Test
	public void loginForIndustryPickListsTheSubscriptions() {
		// processID 108 keeps the subscriptions themselves, each with its industry ID and shown
		// flag set, in reply order. Unlike 15, a profile without the key still parses, with a null
		// industry list.
		PersonalInfo info = ((RegisterationData) helper.parseData(
				profile("", ",\"industrySubscription\":[{\"industryId\":\"4\"},{\"industryId\":\"9\"}]"), 108))
				.getPersonalInfo();
		assertTrue(info.isJobRegister());
		assertEquals(2, info.getIndusries().size());
		assertEquals("9", info.getIndusries().get(1).getIndustryID());
		assertTrue(info.getIndusries().get(1).isShow());

		PersonalInfo without = ((RegisterationData) helper.parseData(profile("", ""), 108)).getPersonalInfo();
		assertFalse(without.isJobRegister());
		assertNull(without.getIndusries());
	}

	@Test
	public void emailAccessMarksNewProfileByMessage() {
		// Under processID 32, the message new-profile marks the profile as new in either letter
		// case. A profile with an empty message and a subscription is known and job-registered.
		assertTrue(((RegisterationData) helper.parseData(profile("new-profile", ""), 32)).getPersonalInfo().isNew());
		assertTrue(((RegisterationData) helper.parseData(profile("NEW-PROFILE", ""), 32)).getPersonalInfo().isNew());
		PersonalInfo known = ((RegisterationData) helper.parseData(
				profile("", ",\"industrySubscription\":[{\"industryId\":\"4\"}]"), 32)).getPersonalInfo();
		assertFalse(known.isNew());
		assertTrue(known.isJobRegister());
	}

	@Test
	public void failingRegisterReplyKeepsCodeAndMessage() {
		// A failing code still yields a RegisterationData holding the code and message, with no
		// personal info, so the caller can show the error. Only a reply that is not JSON gives
		// null.
		RegisterationData bad = (RegisterationData) helper.parseData(
				"{\"returnCode\":\"400\",\"message\":\"error:9004\"}", 32);
		assertEquals("400", bad.getReturnCode());
		assertEquals("error:9004", bad.getMessage());
		assertNull(bad.getPersonalInfo());
		assertNull(helper.parseData("not json", 32));
	}

	@Test
	public void favouriteSucceedsOnlyWithFavouritedOneMessage() {
		// processID 19 gives a string, not an object: "200" only when the message reports one job
		// favourited, "0" for any other JSON reply, and "" when the reply cannot be parsed.
		assertEquals("200", helper.parseData("{\"returnCode\":\"200\",\"message\":\"Favourited 1 job\"}", 19));
		assertEquals("0", helper.parseData("{\"returnCode\":\"200\",\"message\":\"Favourited 0 job\"}", 19));
		assertEquals("0", helper.parseData("{\"returnCode\":\"200\"}", 19));
		assertEquals("", helper.parseData("oops", 19));
	}

	@Test
	public void cartoonResultFollowsStatus() {
		// processID 109 reads an XML image_process_response. Status OK gives the result_url,
		// InProgress is returned as the status itself, and Error gives the description text.
		String head = "<?xml version=\"1.0\"?><image_process_response><request_id>r1</request_id><status>";
		assertEquals("http://example.com/r1.jpg", helper.parseData(head
				+ "OK</status><result_url>http://example.com/r1.jpg</result_url></image_process_response>", 109));
		assertEquals("InProgress", helper.parseData(head + "InProgress</status></image_process_response>", 109));
		assertEquals("Bad image", helper.parseData(head
				+ "Error</status><description>Bad image</description></image_process_response>", 109));
	}
}
