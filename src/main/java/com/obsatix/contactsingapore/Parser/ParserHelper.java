/*
 * Turns server response strings into the app's model objects, choosing the parser by a numeric
 * process ID. parseData routes each ID to one parse method. Most of these read a JSON envelope of
 * returnCode, message and data and build model objects from data. loadPhoto instead reads an XML
 * reply through createXMLDocument and readDirectNode. JSON fields are read through getJsonInfo and
 * getJsonInfoInt, which turn absent or null values into "" or 0, so a parser fails only on
 * structure, such as a missing data array or malformed text, and each failure is caught inside the
 * method and returned as null, "" or 0 rather than thrown; the class holds no fields, so calls can
 * come in any order.
 */
package com.obsatix.contactsingapore.Parser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParserHelper {
	/**
	 * Compares processID against each ID from top to bottom and takes the first match; an ID with
	 * no branch yields null. Some IDs share a parser: 4 and 22 give news, 3 and 23 events, 2 and
	 * 24 jobs, and 6 and 32 registration data. The result type depends on the ID (a list, one
	 * model object, a String, or a boxed Integer for 30), so callers must cast to the type that
	 * matches the ID they passed.
	 */
	public Object parseData(String parseString, int processID) {
		return processID == 4 ? parseNews(parseString)
				: processID == 3 ? parseEventData(parseString)
						: processID == 1 ? parseCountry(parseString)
								: processID == 5 ? parseIndustry(parseString)
										: processID == 27 ? parseIndustryList(parseString)
												: processID == 29 ? parseIndustrySuccessStory(parseString)
										: processID == 6 ? parseRegisterData(parseString)
												: processID == 7 ? parseSuccessStory(parseString)
														: processID == 17 ? parseFavouriteList(parseString)
																: processID == 2 ? parseJob(parseString)
																		: processID == 10 ? parseSendingEmail(parseString)
																				: processID == 9 ? parseContactUs(parseString)
																						: processID == 11 ? parseJobSearch(parseString)
																								: processID == 107 ? parseIndustryInsight(parseString)
																								: processID == 12 ? parseIndustryDetail(parseString)
																										: processID == 13 ? parseContactUsDetail(parseString)
																												: processID == 14 ? parseComic(parseString)
																														: processID == 15 ? parseProfileLogin(parseString)
																														: processID == 108 ? parseProfileLogin1(parseString)
																																: processID == 103 ? parseSignOut(parseString)
																														: processID == 16 ? parseJobRegister(parseString)
																														: processID == 19 ? parseAddFavourite(parseString)
																																: processID == 18 ? parseDeleteFavourite(parseString)
														: processID == 20 ? parseImagePath(parseString)
														: processID == 19 ? parseAddFavourite(parseString)
														: processID == 18 ? parseDeleteFavourite(parseString)
														: processID == 20 ? parseImagePath(parseString)
														: processID == 22 ? parseNews(parseString)
														: processID == 23 ? parseEventData(parseString)
														: processID == 24 ? parseJob(parseString)
														: processID == 106 ? parseImageSharePath(parseString)
														: processID == 109 ? loadPhoto(parseString)
														: processID == 30 ? loadJobTotal(parseString)
														: processID == 32 ? parseRegisterData(parseString)
														: processID == 33 ? loadScholarShips(parseString)
														: processID == 34 ? loadScholarShipDetail(parseString):
														null;
	}

	public List<ScholarShip> loadScholarShips(String parseString) {
		// Stays null unless returnCode is "200" and data is a non-empty array; an element that is
		// not an object stops the loop, and the items read before it are still returned.
		List<ScholarShip> scholarships = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			// equalsIgnoreCase cannot hit null here because getJsonInfo never returns null; a
			// missing returnCode becomes "" and skips the body.
			if (returnCode.equalsIgnoreCase("200")) {
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					scholarships = new ArrayList<ScholarShip>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						String id = getJsonInfo("id", obj);
						String type = getJsonInfo("type", obj);
						String title = getJsonInfo("title", obj);
						String description = getJsonInfo("description", obj);
						ScholarShip scholarship = new ScholarShip(id, type, title, description);
						scholarships.add(scholarship);
					}
				}
			}
		} catch (Exception e) {

		}
		return scholarships;
	}

	public ScholarShip loadScholarShipDetail(String parseString) {
		ScholarShip scholarship = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
				// getJSONObject throws when data is missing or is not an object; the catch below
				// then leaves the result null.
				JSONObject obj = jsonObj.getJSONObject("data");
				if (obj != null) {
					String id = getJsonInfo("id", obj);
					String type = getJsonInfo("type", obj);
					String title = getJsonInfo("title", obj);
					String description = getJsonInfo("description", obj);
					String html = getJsonInfo("html", obj);
					// The five-argument constructor adds the html field that the list parser above
					// does not read.
					scholarship = new ScholarShip(id, type, title, description,html);
				}
			}
		} catch (Exception e) {

		}
		return scholarship;
	}

	public int loadJobTotal(String parseString){

		// Stays 0 for a non-200 reply, a missing data object or a missing or non-numeric
		// jobsCount, so 0 covers both an empty count and every failure.
		int totalNo = 0 ;
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			String returnCode = getJsonInfo("returnCode",jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
					JSONObject dataJson = jsonObj.getJSONObject("data");
					totalNo = getJsonInfoInt("jobsCount",dataJson);
			}

		}catch (Exception e){

		}
		return totalNo;
	}

	public String loadPhoto(String parseString){
		String result_url = "";
		try{
			// createXMLDocument returns null on a parse error, so getDocumentElement then throws
			// and the catch leaves result_url as "".
			Document doc = createXMLDocument(parseString);
			Element root = doc.getDocumentElement();

			NodeList nodes = root.getElementsByTagName("image_process_response");

			nodes.getLength();

			// readDirectNode searches all descendants of the root, not only its direct children,
			// and returns the text of the first status element, or "" when there is none.
			String status = readDirectNode(root, "status");
			// The status test is case-sensitive: "OK" returns result_url, "Error" returns the
			// description text, and any other status is returned as is. For
			// <r><status>Error</status><description>Bad size</description></r> the method returns
			// "Bad size".
			if(status.equals("OK")){
				result_url = readDirectNode(root, "result_url");
			}else{
				if(status.equals("Error"))
					result_url = readDirectNode(root, "description");
				else
					result_url = status;
			}

		}catch (Exception e){

		}

		return result_url;
	}

	public List<Industry> parseIndustryInsight(String parseString) {
		List<Industry> industries = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			// No returnCode check is made; a missing or non-array data field throws, is caught,
			// and gives null.
			JSONArray jsonArray = jsonObj.getJSONArray("data");

			if (jsonArray != null && jsonArray.length() > 0) {
				industries = new ArrayList<Industry>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject industryObj = jsonArray.getJSONObject(i);

					String industryID = getJsonInfo("id", industryObj);
					String industryType = getJsonInfo("name", industryObj);

					// Industry takes the name before the id, with false as the third argument, the
					// same order that parseIndustry, parseIndustryList and
					// parseIndustrySuccessStory use.
					Industry industry = new Industry(industryType, industryID, false);
					industries.add(industry);
				}
			}
		} catch (Exception e) {

		}
		return industries;
	}

	public String parseImageSharePath(String parseString) {
		String imageURL = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				// Reads the imageA field of data, the same key parseImagePath reads. The result is
				// null for a non-200 reply or a missing data object, and "" when imageA is absent.
				imageURL = getJsonInfo("imageA", dataObj);
			}
		} catch (Exception e) {

		}
		return imageURL;
	}

	public String parseImagePath(String parseString) {
		String imageURL = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				// Extracts the same value as parseImageSharePath: null unless returnCode is "200"
				// and data is an object.
				imageURL = getJsonInfo("imageA", dataObj);
			}
		} catch (Exception e) {

		}
		return imageURL;
	}

	public String parseDeleteFavourite(String parseString) {
		String returnCode = "";
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			// Returns the raw returnCode, or "" when the text is not JSON or has no returnCode; no
			// other field is checked.
			returnCode = getJsonInfo("returnCode", jsonObj);
		} catch (Exception e) {

		}
		return returnCode;
	}

	public String parseAddFavourite(String parseString) {
		String returnCode = "";
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			returnCode = getJsonInfo("returnCode", jsonObj);

			String message = getJsonInfo("message", jsonObj);
			// A "200" code is kept only when message starts with "Favourited 1". A message of
			// "Favourited 0 jobs", or no message at all, turns the result into "0".
			if (!message.startsWith("Favourited 1"))
				returnCode = "0";
		} catch (Exception e) {

		}
		return returnCode;
	}

	public List<EventData> parseEventData(String parseString) {
		List<EventData> eventsList = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			String returnMsg = getJsonInfo("message", jsonObj);

			// Every event field goes from the element to EventData as a string. An absent field
			// becomes "" and does not drop the event.
			if (returnCode.equalsIgnoreCase("200")) {
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					eventsList = new ArrayList<EventData>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject eventObj = jsonArray.getJSONObject(i);
						String id = getJsonInfo("id", eventObj);
						String uri = getJsonInfo("uri", eventObj);
						String title = getJsonInfo("title", eventObj);
						// publishingDate is filled from the postedDate key.
						String publishingDate = getJsonInfo("postedDate", eventObj);
						String startDate = getJsonInfo("startDate", eventObj);
						String startTime = getJsonInfo("startTime", eventObj);
						String endDate = getJsonInfo("endDate", eventObj);
						String endTime = getJsonInfo("endTime", eventObj);
						String timeZone = getJsonInfo("timeZone", eventObj);
						String city = getJsonInfo("city", eventObj);
						String country = getJsonInfo("country", eventObj);
						String industry = getJsonInfo("industry", eventObj);
						String type = getJsonInfo("type", eventObj);
						String venue = getJsonInfo("venue", eventObj);
						String description = getJsonInfo("description", eventObj);

						EventData event = new EventData(id, uri, title, publishingDate, startDate, startTime, endDate,
								endTime, timeZone, city, country, industry, type, venue, description);
						eventsList.add(event);
					}
				}
			}
		} catch (Exception e) {

		}
		return eventsList;
	}

	public String parseJobRegister(String parseString) {

		String returnCode = "";
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			// Only the returnCode is returned; "" means the text could not be parsed or had no
			// returnCode.
			returnCode = getJsonInfo("returnCode", jsonObj);
			String returnMsg = getJsonInfo("message", jsonObj);

		} catch (Exception e) {

		}
		return returnCode;
	}

	// Profile Registration utilities
	public Object parseRegisterData(String parseString) {
		// Stays null only when something throws, including a "200" reply whose id or type is not
		// an integer.
		RegisterationData registerationData = null;
		PersonalInfo personalInfo = null;

		try {
			JSONObject jsonObj = new JSONObject(parseString);
			String returnCode = getJsonInfo("returnCode", jsonObj);
			String message = getJsonInfo("message", jsonObj);

			if (returnCode.equalsIgnoreCase("200")) {
				JSONObject personalDataJson = jsonObj.getJSONObject("data");

				String id = getJsonInfo("id", personalDataJson);
				String nirc = getJsonInfo("nric", personalDataJson);
				String name = getJsonInfo("name", personalDataJson);
				String firstName = getJsonInfo("firstName", personalDataJson);
				String lastName = getJsonInfo("lastName", personalDataJson);
				String email = getJsonInfo("email", personalDataJson);
				String type = getJsonInfo("type", personalDataJson);
				String industryId = getJsonInfo("industryId", personalDataJson);
				String countryName = getJsonInfo("countryName", personalDataJson);
				String tokenAndroid = getJsonInfo("tokenAndroid", personalDataJson);

				boolean isNew = false;
				// isNew is true only when message equals "new-profile", ignoring case.
				isNew = (message.equalsIgnoreCase("new-profile")) ? true : false;

				boolean isJobRegister = false;
				JSONArray industriesArray = null;
				// The subscription array is optional here: a missing key is swallowed and leaves
				// isJobRegister false. parseProfileLogin fails the whole reply in that case.
				try {
					industriesArray = personalDataJson.getJSONArray("industrySubscription");
				} catch (Exception e) {
				}

				if (industriesArray != null && industriesArray.length() > 0)
					isJobRegister = true;

				// Integer.parseInt throws for a blank or non-numeric id or type; the outer catch
				// takes over and the method returns null.
				personalInfo = new PersonalInfo(Integer.parseInt(id), Integer.parseInt(type), nirc, name, firstName,
						lastName, email, industryId, countryName, tokenAndroid, isJobRegister);
				personalInfo.setNew(isNew);

			}
			// Built for every reply that parses, so a non-200 reply still carries its returnCode
			// and message, with null personal info.
			registerationData = new RegisterationData(returnCode, message, personalInfo);
		} catch (Exception e) {

		}
		return registerationData;
	}

	public List<Comic> parseComic(String parseString) {
		List<Comic> comicList = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				// An empty data array leaves the result null rather than an empty list, as in the
				// other list parsers here.
				if (jsonArray != null && jsonArray.length() > 0) {
					comicList = new ArrayList<Comic>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject comicObj = jsonArray.getJSONObject(i);
						String id = getJsonInfo("id", comicObj);
						String speech = getJsonInfo("speech", comicObj);
						Comic comic = new Comic(id, speech);
						comicList.add(comic);
					}
				}
			}
		} catch (Exception e) {

		}
		return comicList;
	}

	public List<ContactUs> parseContactUsDetail(String parseString) {
		List<ContactUs> contactUsList = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
				JSONObject jsonObj1 = jsonObj.getJSONObject("data");
				String country = getJsonInfo("country", jsonObj1);
				// contactPeople is required: if it is absent the exception is caught and the
				// result is null, even for a "200" reply.
				JSONArray contactArray = jsonObj1.getJSONArray("contactPeople");
				if (contactArray != null && contactArray.length() > 0) {
					contactUsList = new ArrayList<ContactUs>();
					for (int i = 0; i < contactArray.length(); i++) {
						JSONObject contactUsObj = contactArray.getJSONObject(i);
						// The id is read from the data object, not from the contact entry, so
						// every ContactUs in the list gets the same id and country.
						String id = getJsonInfo("id", jsonObj1);
						String personName = getJsonInfo("personName", contactUsObj);
						String personStatus = getJsonInfo("personStatus", contactUsObj);
						String personImage = getJsonInfo("personImage", contactUsObj);
						String description = getJsonInfo("description", contactUsObj);
						String address = getJsonInfo("address", contactUsObj);
						String telephone = getJsonInfo("telephone", contactUsObj);
						String email = getJsonInfo("email", contactUsObj);
						String fax = getJsonInfo("fax", contactUsObj);
						ContactUs contactUs = new ContactUs(id, country, personName, personStatus, personImage,
								description, address, telephone, email, fax);
						contactUsList.add(contactUs);
					}
				}
			}
		} catch (Exception e) {

		}
		return contactUsList;
	}

	public Industry parseIndustryDetail(String parseString) {
		Industry industry = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
				// Builds one Industry with the seven-argument constructor; absent fields become
				// "", and a missing data object gives null.
				JSONObject jsonObj1 = jsonObj.getJSONObject("data");
				String id = getJsonInfo("id", jsonObj1);
				String name = getJsonInfo("name", jsonObj1);
				String iconUri = getJsonInfo("iconUri", jsonObj1);
				String description = getJsonInfo("description", jsonObj1);
				String pdfUri = getJsonInfo("pdfUri", jsonObj1);
				String findoutMoreUri = getJsonInfo("findoutMoreUri", jsonObj1);
				String socialMediaSharingUrl = getJsonInfo("socialMediaSharingUrl", jsonObj1);
				industry = new Industry(id, name, iconUri, description, pdfUri, findoutMoreUri, socialMediaSharingUrl);

			}
		} catch (Exception e) {

		}
		return industry;
	}

	public JobSearch101 parseJobSearch(String parseString) {
		JobSearch101 jobSearch101 = null;
		List<JobSearchPoint> pointsList = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
				JSONObject jsonObj1 = jsonObj.getJSONObject("data");
				String id = getJsonInfo("id", jsonObj1);
				String title = getJsonInfo("title", jsonObj1);
				String description = getJsonInfo("description", jsonObj1);

				// points must be present as an array or the whole result is null. An empty array
				// instead yields a JobSearch101 with a null points list.
				JSONArray pointsArray = jsonObj1.getJSONArray("points");

				if (pointsArray != null && pointsArray.length() > 0) {
					pointsList = new ArrayList<JobSearchPoint>();
					for (int i = 0; i < pointsArray.length(); i++) {
						JSONObject pointObj = pointsArray.getJSONObject(i);
						String point_title = getJsonInfo("title", pointObj);
						String point_des = getJsonInfo("description", pointObj);
						JobSearchPoint searchPoint = new JobSearchPoint(point_title, point_des);
						pointsList.add(searchPoint);
					}
				}
				jobSearch101 = new JobSearch101(id, title, description, pointsList);
			}
		} catch (Exception e) {

		}
		return jobSearch101;
	}

	public String parseSendingEmail(String parseString) {
		String returnCode = "";
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			// The returnCode alone is returned; the message is not passed back to the caller.
			returnCode = getJsonInfo("returnCode", jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
				String sendingMsg = getJsonInfo("message", jsonObj);
			}
		} catch (Exception e) {

		}
		return returnCode;

	}

	public List<ContactUs> parseContactUs(String parseString) {
		List<ContactUs> contactUsList = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);

			String returnCode = getJsonInfo("returnCode", jsonObj);
			if (returnCode.equalsIgnoreCase("200")) {
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					contactUsList = new ArrayList<ContactUs>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject contactUsObj = jsonArray.getJSONObject(i);
						String id = getJsonInfo("id", contactUsObj);
						String name = getJsonInfo("name", contactUsObj);
						// Uses the two-argument ContactUs constructor, keeping only id and name
						// from each entry.
						ContactUs contactUs = new ContactUs(id, name);
						contactUsList.add(contactUs);
					}
				}
			}
		} catch (Exception e) {

		}
		return contactUsList;
	}

	public List<Job> parseFavouriteList(String parseString) {
		List<Job> jobsList = null;
		JSONObject jsonObj;
		// Parsing, reading data and building jobs sit in separate try blocks. Text that is not
		// JSON returns null at once, a missing data array leaves null, and a failure inside the
		// loop keeps the jobs already added.
		try {
			jsonObj = new JSONObject(parseString);
		} catch (Exception e1) {
			return jobsList;
		}
		String returnMsg = getJsonInfo("returnCode", jsonObj);
		if (returnMsg.equalsIgnoreCase("200")) {
			JSONArray jsonArray = null;
			try {
				jsonArray = jsonObj.getJSONArray("data");
			} catch (Exception e) {

			}
			if (jsonArray != null && jsonArray.length() > 0) {
				jobsList = new ArrayList<Job>();
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobObj = jsonArray.getJSONObject(i);

						String id = getJsonInfo("id", jobObj);
						String uri = getJsonInfo("uri", jobObj);
						String title = getJsonInfo("title", jobObj);
						String postedDate = getJsonInfo("postedDate", jobObj);
						String closingDate = getJsonInfo("closingDate", jobObj);
						String employerName = getJsonInfo("employerName", jobObj);
						String employerDescription = getJsonInfo("employerDescription", jobObj);
						String industryId = getJsonInfo("industryId", jobObj);
						String industryName = getJsonInfo("industryName", jobObj);
						String jobDescription = getJsonInfo("jobDescription", jobObj);
						Job job = new Job(id, uri, title, postedDate, closingDate, employerName, employerDescription,
								industryId, industryName, jobDescription);
						jobsList.add(job);
					}
				} catch (Exception e) {

				}
			}
		}
		return jobsList;
	}

	public List<Job> parseJob(String parseString) {
		List<Job> jobsList = null;
		JSONObject jsonObj;
		try {
			// Uses the same staged error handling and the same ten Job keys as parseFavouriteList.
			jsonObj = new JSONObject(parseString);
		} catch (Exception e1) {
			return jobsList;
		}
		String returnMsg = getJsonInfo("returnCode", jsonObj);
		if (returnMsg.equalsIgnoreCase("200")) {
			JSONArray jsonArray = null;
			try {
				jsonArray = jsonObj.getJSONArray("data");
			} catch (Exception e) {

			}
			if (jsonArray != null && jsonArray.length() > 0) {
				jobsList = new ArrayList<Job>();
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobObj = jsonArray.getJSONObject(i);

						String id = getJsonInfo("id", jobObj);
						String uri = getJsonInfo("uri", jobObj);
						String title = getJsonInfo("title", jobObj);
						String postedDate = getJsonInfo("postedDate", jobObj);
						String closingDate = getJsonInfo("closingDate", jobObj);
						String employerName = getJsonInfo("employerName", jobObj);
						String employerDescription = getJsonInfo("employerDescription", jobObj);
						String industryId = getJsonInfo("industryId", jobObj);
						String industryName = getJsonInfo("industryName", jobObj);
						String jobDescription = getJsonInfo("jobDescription", jobObj);
						Job job = new Job(id, uri, title, postedDate, closingDate, employerName, employerDescription,
								industryId, industryName, jobDescription);
						jobsList.add(job);
					}
				} catch (Exception e) {

				}
			}
		}
		return jobsList;
	}

	public List<SuccessStory> parseSuccessStory(String parseString) {
		List<SuccessStory> successStroyList = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			// returnCode is not checked; only the presence of a non-empty data array decides
			// whether stories are read.
			JSONArray jsonArray = jsonObj.getJSONArray("data");

			if (jsonArray != null && jsonArray.length() > 0) {
				successStroyList = new ArrayList<SuccessStory>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject storyObj = jsonArray.getJSONObject(i);
					String id = getJsonInfo("id", storyObj);
					String industryName = getJsonInfo("industryName", storyObj);
					String name = getJsonInfo("name", storyObj);
					String imageUri = getJsonInfo("imageUri", storyObj);
					String country = getJsonInfo("country", storyObj);
					String jobTitle = getJsonInfo("jobTitle", storyObj);
					String company = getJsonInfo("company", storyObj);
					String description = getJsonInfo("description", storyObj);
					String returnHome = getJsonInfo("returnHome", storyObj);
					String quote = getJsonInfo("quote", storyObj);
					SuccessStory story = new SuccessStory(id, industryName, name, imageUri, country, jobTitle, company,
							description, returnHome, quote);
					successStroyList.add(story);
				}
			}
		} catch (Exception e) {

		}
		return successStroyList;
	}

	public String parseSignOut(String parseString) {
		String returnCode = "";
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			// Returns only the returnCode, with "" when the text is not JSON.
			returnCode = getJsonInfo("returnCode", jsonObj);
		} catch (Exception e) {

		}
		return returnCode;
	}

	public RegisterationData parseProfileLogin1(String parseString) {

		RegisterationData registerationData = null;
		PersonalInfo personalInfo = null;

		// Filled only from a non-empty industrySubscription array; otherwise the PersonalInfo
		// receives null.
		List<Industry> industries = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			String returnCode = getJsonInfo("returnCode", jsonObj);
			String message = getJsonInfo("message", jsonObj);

			if (returnCode.equalsIgnoreCase("200")) {
				JSONObject personalDataJson = jsonObj.getJSONObject("data");

				String id = getJsonInfo("id", personalDataJson);
				String nirc = getJsonInfo("nric", personalDataJson);
				String name = getJsonInfo("name", personalDataJson);
				String firstName = getJsonInfo("firstName", personalDataJson);
				String lastName = getJsonInfo("lastName", personalDataJson);
				String email = getJsonInfo("email", personalDataJson);
				String type = getJsonInfo("type", personalDataJson);
				String industryId = getJsonInfo("industryId", personalDataJson);
				String countryName = getJsonInfo("countryName", personalDataJson);
				String tokenAndroid = getJsonInfo("tokenAndroid", personalDataJson);

				boolean isJobRegister = false;
				JSONArray industriesArray = null;
				try {
					industriesArray = personalDataJson.getJSONArray("industrySubscription");
				} catch (Exception e) {
				}

				if (industriesArray != null && industriesArray.length() > 0) {
					industries = new ArrayList<Industry>();
					for (int i = 0; i < industriesArray.length(); i++) {
						JSONObject industryJson = industriesArray.getJSONObject(i);
						String industryID = getJsonInfo("industryId", industryJson);
						// Each subscription becomes an Industry with an empty type, its
						// industryId, and true as the third argument, where the catalogue lists
						// pass false.
						Industry industry = new Industry("", industryID, true);
						industries.add(industry);
					}
					isJobRegister = true;
				}

				// Passes the industries list first, to a PersonalInfo constructor that
				// parseRegisterData and parseProfileLogin do not use; isNew is not set on this
				// path.
				personalInfo = new PersonalInfo(industries, Integer.parseInt(id), Integer.parseInt(type), nirc, name,
						firstName, lastName, email, industryId, countryName, tokenAndroid, isJobRegister);

			}
			registerationData = new RegisterationData(returnCode, message, personalInfo);
		} catch (Exception e) {

		}
		return registerationData;
	}


	public RegisterationData parseProfileLogin(String parseString) {

		RegisterationData registerationData = null;
		PersonalInfo personalInfo = null;

		try {
			JSONObject jsonObj = new JSONObject(parseString);
			String returnCode = getJsonInfo("returnCode", jsonObj);
			String message = getJsonInfo("message", jsonObj);

			if (returnCode.equalsIgnoreCase("200")) {
				JSONObject personalDataJson = jsonObj.getJSONObject("data");

				String id = getJsonInfo("id", personalDataJson);
				String nirc = getJsonInfo("nric", personalDataJson);
				String name = getJsonInfo("name", personalDataJson);
				String firstName = getJsonInfo("firstName", personalDataJson);
				String lastName = getJsonInfo("lastName", personalDataJson);
				String email = getJsonInfo("email", personalDataJson);
				String type = getJsonInfo("type", personalDataJson);
				String industryId = getJsonInfo("industryId", personalDataJson);
				String countryName = getJsonInfo("countryName", personalDataJson);
				String tokenAndroid = getJsonInfo("tokenAndroid", personalDataJson);
				// Unlike in parseRegisterData and parseProfileLogin1, this read is not guarded, so
				// a "200" reply without industrySubscription throws and the method returns null.
				JSONArray industriesArray = personalDataJson.getJSONArray("industrySubscription");

				boolean isJobRegister = false;
				if (industriesArray != null && industriesArray.length() > 0)
					isJobRegister = true;

				personalInfo = new PersonalInfo(Integer.parseInt(id), Integer.parseInt(type), nirc, name, firstName,
						lastName, email, industryId, countryName, tokenAndroid, isJobRegister);
			}
			registerationData = new RegisterationData(returnCode, message, personalInfo);
		} catch (Exception e) {

		}
		return registerationData;
	}

	public List<Industry> parseIndustry(String parseString) {
		List<Industry> industries = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			// No returnCode check is made; a missing or non-array data field is caught and gives
			// null.
			JSONArray jsonArray = jsonObj.getJSONArray("data");

			if (jsonArray != null && jsonArray.length() > 0) {
				industries = new ArrayList<Industry>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject industryObj = jsonArray.getJSONObject(i);

					String industryID = getJsonInfo("id", industryObj);
					String industryType = getJsonInfo("name", industryObj);

					Industry industry = new Industry(industryType, industryID, false);
					industries.add(industry);
				}
			}
		} catch (Exception e) {

		}
		return industries;
	}

	public List<Industry> parseIndustrySuccessStory(String parseString) {
		List<Industry> industries = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			JSONArray jsonArray = jsonObj.getJSONArray("data");

			if (jsonArray != null && jsonArray.length() > 0) {
				industries = new ArrayList<Industry>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject industryObj = jsonArray.getJSONObject(i);
					String industryID = getJsonInfo("id", industryObj);
					String industryType = getJsonInfo("name", industryObj);
					// Names that start with "Others" are left out of the list; the match is
					// case-sensitive and checks only the start of the name.
					if(!industryType.startsWith("Others")) {
						Industry industry = new Industry(industryType, industryID, false);
						industries.add(industry);
					}else{
						Industry industry = new Industry(industryType, industryID, false);
					}
				}
			}

			// Sorts by industry type ignoring case, so "finance" then "Aviation" come out as
			// Aviation, finance. With an empty data array the list is still null, so the sort
			// throws and the method returns null.
			Collections.sort(industries, new Comparator<Industry>() {
				@Override
				public int compare(Industry industry1, Industry industry2) {
					return industry1.getIndustryType().compareToIgnoreCase(industry2.getIndustryType());
				}
			});

			// The "See all Industries" entry, with an empty id, is inserted after sorting so it
			// stays at index 0.
			industries.add(0, new Industry("See all Industries", "", false));

		} catch (Exception e) {

		}
		return industries;
	}


	public List<Industry> parseIndustryList(String parseString) {
		List<Industry> industries = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			JSONArray jsonArray = jsonObj.getJSONArray("data");

			if (jsonArray != null && jsonArray.length() > 0) {
				industries = new ArrayList<Industry>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject industryObj = jsonArray.getJSONObject(i);

					String industryID = getJsonInfo("id", industryObj);
					String industryType = getJsonInfo("name", industryObj);

					Industry industry = new Industry(industryType, industryID, false);
					industries.add(industry);
				}
			}
			// Adds a leading "Select all" entry with an empty id; the other entries keep server
			// order. If data was empty the list is still null, so the add throws and null is
			// returned.
			industries.add(0, new Industry("Select all", "", false));
		} catch (Exception e) {

		}
		return industries;
	}

	public List<Country> parseCountry(String parseString) {
		List<Country> countryList = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			JSONArray jsonArray = jsonObj.getJSONArray("data");

			if (jsonArray != null && jsonArray.length() > 0) {
				countryList = new ArrayList<Country>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject countryObj = jsonArray.getJSONObject(i);

					// Country takes the id before the name, the reverse of the Industry
					// constructors above.
					String countryID = getJsonInfo("id", countryObj);
					String countryName = getJsonInfo("name", countryObj);
					Country country = new Country(countryID, countryName);
					countryList.add(country);
				}
			}
		} catch (Exception e) {
		}

		return countryList;
	}

	public List<News> parseNews(String parseString) {
		List<News> newsList = null;
		try {
			JSONObject jsonObj = new JSONObject(parseString);
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				newsList = new ArrayList<News>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject newsObj = jsonArray.getJSONObject(i);
					String id = getJsonInfo("id", newsObj);
					String title = getJsonInfo("title", newsObj);
					String postedDate = getJsonInfo("postedDate", newsObj);
					String uri = getJsonInfo("uri", newsObj);
					// Keeps only id, title, postedDate and uri for each item; no returnCode check
					// is made.
					News news = new News(id, title, postedDate, uri);
					newsList.add(news);
				}
			}
		} catch (Exception e) {
		}
		return newsList;
	}

	public String readNode(Element element, String data, String attributeName) {
		String value;
		try {
			// Takes the first descendant with that tag. If there is none, item(0) is null and the
			// call throws, which prints the error and yields "". A matching element without the
			// attribute gets "" from getAttribute itself.
			Element condition = (Element) element.getElementsByTagName(data).item(0);
			value = condition.getAttribute(attributeName);
		} catch (Exception e) {
			System.out.print("error" + e);
			value = "";
		}
		return value;
	}

	private static Document createXMLDocument(String xml)
			throws Exception {

		Document doc = null;

		// Create the input stream to parse

		ByteArrayInputStream is = null;

		try {

			is = new ByteArrayInputStream(xml.getBytes());
			// Parse the XML into a Document

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setIgnoringElementContentWhitespace(true);
			// Refuse DOCTYPE declarations where the parser supports it, so no external entities get resolved
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception ignored) {
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder bld = dbf.newDocumentBuilder();
			// Parse errors land in the catch below, which prints the trace and leaves doc null, so
			// callers receive null instead of an exception. The bytes come from getBytes with the
			// platform default charset.
			doc = bld.parse(is);

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			// Closes the stream whether or not parsing succeeded; is stays null only if getBytes
			// failed, for example on a null xml.
			if (is != null) {
				is.close();
			}

		}

		// Return the Document object

		return doc;

	}

	public String readDirectNode(Element element, String data) {
		String value = "";
		try {
			Element condition = (Element) element.getElementsByTagName(data).item(0);
			// Reads only the first child node, so <status>OK</status> gives "OK". A missing tag or
			// an element with no children gives "", while an element whose first child is another
			// element gives null, since DOM elements have no node value.
			value = condition.getChildNodes().item(0).getNodeValue();
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Same as readDirectNode, but takes the match at the given index. An out-of-range index yields
	 * "".
	 */
	public String readDirectNode(Element element, String data, int index) {
		// Index 0 gives the same result as the two-argument form; matches are counted in document
		// order over all descendants.
		String value = "";
		try {
			NodeList nodeList = element.getElementsByTagName(data);
			Element condition = (Element) nodeList.item(index);
			value = condition.getChildNodes().item(0).getNodeValue();
		} catch (Exception e) {
		}
		return value;
	}

	public static JSONArray getJsonArray(String _jsonString, JSONObject obj) {
		JSONArray jsonArray = null;
		// Returns null for a null object, a null or empty key, a missing key or a value that is
		// not an array.
		if (obj != null && _jsonString != null && !_jsonString.equals("")) {
			try {
				jsonArray = obj.getJSONArray(_jsonString);
			} catch (JSONException e) {
			}
		}
		return jsonArray;
	}

	public static String getJsonInfo(String _jsonString, JSONObject obj) {
		String temp = "";
		if (obj != null && _jsonString != null && !_jsonString.equals("")) {
			try {
				// A missing key makes getString throw, which maps to "", and a value whose text is
				// "null" is also cleared, so callers see "" for absent data and never null.
				temp = obj.getString(_jsonString);
				if (temp.equals("null"))
					temp = "";
			} catch (JSONException e) {
				temp = "";
			}
		}
		return temp;
	}

	public static int getJsonInfoInt(String _jsonString, JSONObject obj) {
		int value = 0;
		if (obj != null && _jsonString != null && !_jsonString.equals("")) {
			try {
				// A missing key or a value getInt cannot convert leaves 0, so a real 0 and a
				// failure look the same.
				value = obj.getInt(_jsonString);
			} catch (JSONException e) {
			}
		}
		return value;
	}

}
