/*
 * A stand-in for the app's server and for the outside services the app calls (the cartoon service,
 * Twitter and LinkedIn), all on one local port. The app's server does its work for real, in memory,
 * from data.json beside this file: profiles, NRIC check, subscriptions, paged jobs, favourites, apply
 * mails, uploads. The outside services are plain stand-ins that answer what the app needs.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start with {@link #start(int)}; every request goes to {@link #getBaseUrl()} by path. Paths are
 * matched ignoring case. The read accessors return what the app did (mails, favourites, uploads,
 * tweets, LinkedIn shares).
 */
public class StandInServer {

	/** An apply mail sent by Job/SendMail. */
	public record Mail(String to, String jobId, String subject, String body) {}

	/** A file posted to Comic/Share (or another Comic/ upload path); url is where it is served. */
	public record Upload(String path, String profileId, String url, byte[] data) {}

	/** A status posted to Twitter; media is the size of the attached picture, 0 without one. */
	public record Tweet(String text, int media) {}

	private static final ISO88591 L1 = new ISO88591();
	private static final String TWITTER_CALLBACK = "oauth://t4jclub21";
	private static final String LINKEDIN_CALLBACK = "x-oauthflow-linkedin://litestcalback";

	private final HttpServer http;
	private final String base;
	private JSONArray countries, industries, events, news, insights, stories, scholarships, contacts;
	private JSONObject jobSearch;
	private final List<JSONObject> jobs = new ArrayList<>();
	private final List<JSONObject> profiles = new ArrayList<>();
	private final Map<Integer, Set<String>> favourites = new HashMap<>();
	private final List<Mail> mails = new ArrayList<>();
	private final List<Upload> uploads = new ArrayList<>();
	private final List<Tweet> tweets = new ArrayList<>();
	private final List<String> linkedInShares = new ArrayList<>();
	private final List<String> logouts = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> tasks = new HashMap<>();
	private final Map<String, String> callbacks = new HashMap<>();
	private int nextProfileId = 1, seq = 1000;

	private StandInServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		load();
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	/** Starts a server on the port (0 = a free port) with fresh state from data.json. */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT, the value for the server.url system property. */
	public String getBaseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** Points twitter4j's own system properties at the Twitter stand-in under baseUrl/twitter/. */
	public static void configureTwitter4j(String baseUrl) {
		String t = baseUrl + "/twitter/";
		System.setProperty("twitter4j.oauth.requestTokenURL", t + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", t + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", t + "oauth/access_token");
		System.setProperty("twitter4j.oauth.authenticationURL", t + "oauth/authenticate");
		System.setProperty("twitter4j.restBaseURL", t + "1.1/");
	}

	/** Starts on port 9114 (or args[0]) and sets nothing else: the app is pointed here with -Dserver.url. */
	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9114);
		System.out.println("Stand-in server at " + s.getBaseUrl());
	}

	// ---- read accessors for tests

	public synchronized List<Mail> getMails() {
		return new ArrayList<>(mails);
	}

	public synchronized List<Upload> getUploads() {
		return new ArrayList<>(uploads);
	}

	public synchronized List<Tweet> getTweets() {
		return new ArrayList<>(tweets);
	}

	/** The comment text of each share posted to LinkedIn. */
	public synchronized List<String> getLinkedInShares() {
		return new ArrayList<>(linkedInShares);
	}

	/** The e-mails of each Profile/Logout. */
	public synchronized List<String> getLogouts() {
		return new ArrayList<>(logouts);
	}

	/** The job ids the profile holds as favourites. */
	public synchronized List<String> getFavourites(int profileId) {
		return new ArrayList<>(favourites.getOrDefault(profileId, Collections.emptySet()));
	}

	/** A copy of the profile with this e-mail as the server sends it, or null. */
	public synchronized JSONObject getProfile(String email) {
		JSONObject p = findProfile(email);
		return p == null ? null : copy(p);
	}

	// ---- data

	private void load() throws Exception {
		String text;
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json")) {
			if (in == null)
				throw new IllegalStateException("standin/data.json is not on the class path");
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JSONObject d = new JSONObject(text.replace("{base}", base));
		countries = d.getJSONArray("countries");
		industries = d.getJSONArray("industries");
		events = d.getJSONArray("events");
		news = d.getJSONArray("news");
		insights = d.getJSONArray("insights");
		stories = d.getJSONArray("stories");
		scholarships = d.getJSONArray("scholarships");
		contacts = d.getJSONArray("contacts");
		jobSearch = d.getJSONObject("jobSearch");
		for (JSONObject p : list(d.getJSONArray("profiles"))) {
			profiles.add(p);
			nextProfileId = Math.max(nextProfileId, p.getInt("id") + 1);
		}
		for (JSONObject j : list(d.getJSONArray("jobs")))
			jobs.add(job(j));
		DateTimeFormatter f = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US);
		for (JSONObject s : list(d.getJSONArray("jobSeries"))) {
			JSONArray titles = s.getJSONArray("titles"), employers = s.getJSONArray("employers");
			LocalDate day = LocalDate.parse(s.getString("firstDate"));
			for (int i = 0; i < s.getInt("count"); i++) {
				JSONObject j = new JSONObject();
				j.put("id", s.getInt("firstId") + i);
				j.put("industryId", s.getInt("industryId"));
				j.put("title", titles.getString(i % titles.length()) + " " + (i / titles.length() + 1));
				j.put("employerName", employers.getString(i % employers.length()));
				j.put("postedDate", f.format(day.minusDays(i / 2)));
				j.put("closingDate", f.format(day.minusDays(i / 2).plusDays(30)));
				j.put("employerDescription", s.getString("employerDescription"));
				j.put("jobDescription", s.getString("jobDescription"));
				jobs.add(job(j));
			}
		}
	}

	/** Adds the fields every job carries: its uri and its industry's name. */
	private JSONObject job(JSONObject j) throws Exception {
		j.put("uri", base + "/page/job-" + j.get("id"));
		j.put("industryName", industryName(j.getInt("industryId")));
		return j;
	}

	private String industryName(int id) throws Exception {
		for (JSONObject i : list(industries))
			if (i.getInt("id") == id)
				return i.getString("name");
		return "";
	}

	// ---- HTTP

	private void handle(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			if (path.length() > 1 && path.endsWith("/"))
				path = path.substring(0, path.length() - 1);
			byte[] body = ex.getRequestBody().readAllBytes();
			Req r = new Req(ex.getRequestMethod(), path, uri.getRawQuery(), body,
					ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("Authorization"));
			Reply reply;
			synchronized (this) {
				reply = route(r);
			}
			if (reply.location != null)
				ex.getResponseHeaders().add("Location", reply.location);
			ex.getResponseHeaders().add("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
			if (reply.body.length > 0)
				ex.getResponseBody().write(reply.body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private Reply route(Req r) throws Exception {
		String p = r.lower;
		if (p.startsWith("/api/upload/") || p.startsWith("/upload/"))
			return file(r.path);
		if (p.startsWith("/api/"))
			return api(r, r.path.substring(5).split("/"));
		if (p.startsWith("/page/"))
			return new Reply(200, "text/html; charset=utf-8", ("<html><body><h1>" + esc(r.path.substring(6))
					+ "</h1><p>A page of the stand-in server.</p></body></html>").getBytes(StandardCharsets.UTF_8));
		if (p.equals("/addtask"))
			return addTask(r);
		if (p.equals("/getresult"))
			return getResult(r);
		if (p.startsWith("/twitter/"))
			return twitter(r, p.substring(8));
		if (p.startsWith("/uas/oauth/") || p.startsWith("/v1/people/~"))
			return linkedIn(r, p);
		return apiReply("404", "not found: " + r.path, null);
	}

	// ---- the app's server

	private Reply api(Req r, String[] s) throws Exception {
		String what = s[0].toLowerCase(Locale.ROOT);
		String a1 = s.length > 1 ? s[1].toLowerCase(Locale.ROOT) : "";
		switch (what) {
		case "country":
			return ok(countries);
		case "jobindustry":
		case "storyindustry":
			return ok(industries);
		case "profile":
			return profile(a1, s.length > 2 ? s[2].toLowerCase(Locale.ROOT) : "", r.json());
		case "job":
			return job(r, s, a1);
		case "event": {
			boolean push = a1.equals("notification");
			JSONObject p = profileById(s[s.length - 1]);
			if (p == null)
				return apiReply("404", "no such profile", null);
			String country = p.optString("countryName");
			JSONArray out = new JSONArray();
			for (JSONObject e : list(events))
				if ((!push || e.optBoolean("pushed")) && (country.isEmpty() || country.equalsIgnoreCase(e.getString("country"))))
					out.put(e);
			return ok(out);
		}
		case "news": {
			boolean push = a1.equals("notification");
			JSONArray out = new JSONArray();
			for (JSONObject n : list(news))
				if (!push || n.optBoolean("pushed"))
					out.put(n);
			return ok(out);
		}
		case "industryinsight": {
			JSONArray out = new JSONArray();
			for (JSONObject i : list(insights))
				out.put(new JSONObject().put("id", i.get("id")).put("name", i.get("name")));
			return ok(out);
		}
		case "industry": {
			JSONObject i = byId(insights, a1);
			return i == null ? apiReply("404", "no such industry insight", null) : ok(i);
		}
		case "story":
			return ok(stories);
		case "jobsearch101":
			return ok(jobSearch);
		case "scholarship": {
			if (!a1.matches("\\d+")) { // a type (undergrad, postgrad, all; another type has none)
				JSONArray out = new JSONArray();
				for (JSONObject x : list(scholarships))
					if (a1.equals("all") || a1.equals(x.getString("type"))) {
						JSONObject c = copy(x);
						c.remove("html");
						out.put(c);
					}
				return ok(out);
			}
			JSONObject x = byId(scholarships, a1);
			return x == null ? apiReply("404", "no such scholarship", null) : ok(x);
		}
		case "contact": {
			if (s.length == 1) {
				JSONArray out = new JSONArray();
				for (JSONObject c : list(contacts))
					out.put(new JSONObject().put("id", c.get("id")).put("name", c.get("name")));
				return ok(out);
			}
			for (JSONObject c : list(contacts))
				if (c.getString("name").equalsIgnoreCase(s[1]) || String.valueOf(c.get("id")).equals(s[1]))
					return ok(new JSONObject().put("id", c.get("id")).put("country", c.get("name"))
							.put("contactPeople", c.get("contactPeople")));
			return apiReply("404", "no office in " + s[1], null);
		}
		case "comic":
			return upload(r);
		default:
			return apiReply("404", "not found: " + r.path, null);
		}
	}

	private Reply profile(String a1, String a2, JSONObject in) throws Exception {
		String email = in.optString("email").trim();
		if (email.isEmpty())
			return apiReply("400", "error:9001", null);
		JSONObject p = findProfile(email);
		switch (a1) {
		case "login":
			if (p == null)
				p = newProfile(email, "", 0);
			if (in.has("tokenAndroid"))
				p.put("tokenAndroid", in.optString("tokenAndroid"));
			return apiReply("200", "success", p);
		case "logout":
			logouts.add(email);
			return apiReply(p == null ? "404" : "200", p == null ? "no such profile" : "success", null);
		case "register": {
			String nric = in.optString("nric").trim().toUpperCase(Locale.ROOT);
			if (!validNric(nric))
				return apiReply("400", "error:9004", null);
			if (a2.equals("emailaccess")) {
				boolean created = p == null;
				if (created)
					p = newProfile(email, nric, 3);
				else if (p.optString("nric").isEmpty())
					p.put("nric", nric);
				else if (!p.optString("nric").equalsIgnoreCase(nric))
					return apiReply("400", "error:9004", null);
				// A profile is new until its country is filled in by Register.
				return apiReply("200", created || p.optString("countryName").isEmpty() ? "new-profile" : "success", p);
			}
			if (p == null)
				p = newProfile(email, nric, 0);
			p.put("nric", nric);
			for (String k : new String[] { "name", "firstName", "lastName", "industryId", "countryName", "tokenAndroid" })
				if (in.has(k))
					p.put(k, in.optString(k));
			if (in.has("type"))
				p.put("type", in.optInt("type"));
			return apiReply("200", "success", p);
		}
		default:
			return apiReply("404", "not found", null);
		}
	}

	private JSONObject newProfile(String email, String nric, int type) throws Exception {
		JSONObject p = new JSONObject().put("id", nextProfileId++).put("type", type).put("email", email).put("nric", nric)
				.put("name", "").put("firstName", "").put("lastName", "").put("industryId", "").put("countryName", "")
				.put("tokenAndroid", "").put("industrySubscription", new JSONArray());
		profiles.add(p);
		return p;
	}

	/** Singapore NRIC/FIN: S, T, F or G, seven digits, then the check letter. */
	static boolean validNric(String n) {
		if (n.length() != 9 || "STFG".indexOf(n.charAt(0)) < 0)
			return false;
		int[] w = { 2, 7, 6, 5, 4, 3, 2 };
		int sum = 0;
		for (int i = 0; i < 7; i++) {
			char c = n.charAt(i + 1);
			if (c < '0' || c > '9')
				return false;
			sum += (c - '0') * w[i];
		}
		char first = n.charAt(0);
		if (first == 'T' || first == 'G')
			sum += 4;
		String letters = first == 'S' || first == 'T' ? "JZIHGFEDCBA" : "XWUTRQPNMLK";
		return n.charAt(8) == letters.charAt(sum % 11);
	}

	private Reply job(Req r, String[] s, String a1) throws Exception {
		String a2 = s.length > 2 ? s[2].toLowerCase(Locale.ROOT) : "";
		if (a1.equals("subscription") && a2.equals("register")) {
			JSONObject in = r.json();
			JSONObject p = profileById(in.optString("profileId"));
			if (p == null)
				return apiReply("404", "no such profile", null);
			JSONArray subs = new JSONArray();
			if (in.optBoolean("selectedAll")) {
				for (JSONObject i : list(industries))
					subs.put(new JSONObject().put("industryId", i.getInt("id")));
			} else {
				JSONArray picked = in.optJSONArray("industries");
				for (int i = 0; picked != null && i < picked.length(); i++) {
					JSONObject o = picked.getJSONObject(i);
					String id = o.has("IndustryId") ? o.optString("IndustryId") : o.optString("industryId");
					if (!id.isEmpty())
						subs.put(new JSONObject().put("industryId", Integer.parseInt(id.trim())));
				}
			}
			p.put("industrySubscription", subs);
			return apiReply("200", "Subscribed to " + subs.length() + " industries", null);
		}
		if (a1.equals("subscription")) {
			JSONObject p = profileById(a2);
			if (p == null)
				return apiReply("404", "no such profile", null);
			Set<Integer> ids = new LinkedHashSet<>();
			for (JSONObject o : list(p.getJSONArray("industrySubscription")))
				ids.add(o.getInt("industryId"));
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject j : jobs)
				if (ids.contains(j.getInt("industryId")))
					mine.add(j);
			if (s.length > 3 && s[3].equalsIgnoreCase("total"))
				return ok(new JSONObject().put("jobsCount", mine.size()));
			if (s.length > 4) {
				int from = Math.min(Integer.parseInt(s[3]), mine.size());
				mine = mine.subList(from, Math.min(from + Integer.parseInt(s[4]), mine.size()));
			}
			return ok(new JSONArray(mine));
		}
		if (a1.equals("favourite") && (a2.equals("register") || a2.equals("delete"))) {
			JSONObject in = r.json();
			JSONObject p = profileById(in.optString("profileId"));
			if (p == null)
				return apiReply("404", "no such profile", null);
			Set<String> fav = favourites.computeIfAbsent(p.getInt("id"), k -> new LinkedHashSet<>());
			int n = 0;
			JSONArray js = in.optJSONArray("jobs");
			for (int i = 0; js != null && i < js.length(); i++) {
				String id = js.getJSONObject(i).optString("jobId");
				if (jobById(id) != null && (a2.equals("register") ? fav.add(id) : fav.remove(id)))
					n++;
			}
			return apiReply("200", (a2.equals("register") ? "Favourited " : "Deleted ") + n + (n == 1 ? " job" : " jobs"), null);
		}
		if (a1.equals("favourite")) {
			JSONObject p = profileById(a2);
			if (p == null)
				return apiReply("404", "no such profile", null);
			JSONArray out = new JSONArray();
			for (String id : favourites.getOrDefault(p.getInt("id"), Collections.emptySet()))
				out.put(jobById(id));
			return ok(out);
		}
		if (a1.equals("sendmail")) {
			JSONObject in = r.json();
			JSONObject p = profileById(in.optString("profileId"));
			JSONObject j = jobById(in.optString("jobId"));
			if (p == null || j == null)
				return apiReply("404", p == null ? "no such profile" : "no such job", null);
			String subject = "Apply for " + j.getString("title") + " at " + j.getString("employerName");
			String body = "Dear " + (p.optString("name").isEmpty() ? p.getString("email") : p.getString("name"))
					+ ",\nto apply for " + j.getString("title") + " (" + j.getString("employerName") + "), follow this link: "
					+ j.getString("uri") + "\n";
			mails.add(new Mail(p.getString("email"), String.valueOf(j.get("id")), subject, body));
			return apiReply("200", "Mail sent to " + p.getString("email"), null);
		}
		return apiReply("404", "not found: " + r.path, null);
	}

	/** Comic/Share and any other POST under /api/Comic/: stores the imageA part and answers its URL. */
	private Reply upload(Req r) throws Exception {
		Map<String, Part> parts = r.multipart();
		Part image = parts.get("imageA");
		if (image == null || image.data.length == 0)
			return apiReply("400", "no image", null);
		String name = "comic_" + (++seq) + ".jpg";
		files.put(name, image.data);
		String url = base + "/upload/" + name;
		Part profile = parts.get("profileId");
		uploads.add(new Upload(r.path, profile == null ? "" : L1.text(profile.data).trim(), url, image.data));
		return ok(new JSONObject().put("imageA", url));
	}

	/** A stored upload by its name, else a small placeholder (a PNG, or a PDF for .pdf). */
	private Reply file(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] data = files.get(name);
		if (data != null)
			return new Reply(200, "image/jpeg", data);
		if (name.toLowerCase(Locale.ROOT).endsWith(".pdf"))
			return new Reply(200, "application/pdf", L1.bytes("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
					+ "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
					+ "trailer<</Root 1 0 R>>\n%%EOF\n"));
		return new Reply(200, "image/png", png(48, 48, 0x406080 ^ (name.hashCode() & 0x7f7f7f)));
	}

	// ---- the cartoon service

	private Reply addTask(Req r) {
		String url = r.param("image_url");
		if (url == null) {
			Matcher m = Pattern.compile("<image_url[^>]*>([^<]*)</image_url>").matcher(L1.text(r.body) + " " + r.query);
			url = m.find() ? m.group(1).trim() : "";
		}
		String id = "task" + (++seq);
		tasks.put(id, url);
		return xml("<image_process_response><request_id>" + id + "</request_id><status>OK</status><description/>"
				+ "</image_process_response>");
	}

	/** Answers the uploaded photo itself as the cartoon: result_url serves the path of the task's image_url. */
	private Reply getResult(Req r) {
		String id = r.param("request_id");
		String url = id == null ? null : tasks.get(id);
		if (url == null)
			return xml("<image_process_response><request_id>" + esc(String.valueOf(id)) + "</request_id><status>Error</status>"
					+ "<err_code>404</err_code><description>Unknown request id</description></image_process_response>");
		String path = url.isEmpty() ? "/upload/cartoon.png" : URI.create(url.trim()).getRawPath();
		return xml("<image_process_response><request_id>" + id + "</request_id><status>OK</status><result_url>"
				+ esc(base + path) + "</result_url><duration>1000.0ms</duration></image_process_response>");
	}

	// ---- Twitter (twitter4j's URLs under /twitter/)

	private Reply twitter(Req r, String p) throws Exception {
		switch (p) {
		case "/oauth/request_token":
			return requestToken(r, "tw", TWITTER_CALLBACK);
		case "/oauth/authenticate":
		case "/oauth/authorize":
			return authorize(r);
		case "/oauth/access_token":
			// The request token and verifier sent here are never read, so every exchange succeeds
			// and returns a fresh token pair for the same fixed user. Under OAuth 1.0a, Twitter's
			// access_token call fails unless the verifier matches the one given out at authorize.
			return form("oauth_token=4242-tw" + (++seq) + "&oauth_token_secret=twsecret" + seq
					+ "&user_id=4242&screen_name=standin_user");
		case "/1.1/statuses/update.json":
		case "/1.1/statuses/update_with_media.json": {
			String text;
			int media = 0;
			if (r.type != null && r.type.startsWith("multipart/")) {
				Map<String, Part> parts = r.multipart();
				text = parts.containsKey("status") ? new String(parts.get("status").data, StandardCharsets.UTF_8) : "";
				for (Map.Entry<String, Part> e : parts.entrySet())
					if (e.getKey().startsWith("media"))
						media = e.getValue().data.length;
			} else {
				text = r.param("status");
			}
			text = text == null ? "" : text;
			tweets.add(new Tweet(text, media));
			SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
			String now = f.format(new Date());
			JSONObject user = new JSONObject().put("id", 4242L).put("id_str", "4242").put("name", "Stand-in User")
					.put("screen_name", "standin_user").put("created_at", now);
			long id = 500000L + (++seq);
			return json(200, new JSONObject().put("id", id).put("id_str", String.valueOf(id)).put("text", text)
					.put("created_at", now).put("source", "web").put("truncated", false).put("user", user));
		}
		default:
			return json(404, new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", 34)
					.put("message", "Sorry, that page does not exist"))));
		}
	}

	// ---- LinkedIn

	private Reply linkedIn(Req r, String p) throws Exception {
		switch (p) {
		case "/uas/oauth/requesttoken":
			return requestToken(r, "li", LINKEDIN_CALLBACK);
		case "/uas/oauth/authenticate":
		case "/uas/oauth/authorize":
			return authorize(r);
		case "/uas/oauth/accesstoken":
			// As with Twitter, the request token and verifier are not checked, and a new token
			// pair is issued on every call. LinkedIn's OAuth 1.0a access-token step rejects a
			// verifier it did not issue.
			return form("oauth_token=li-acc" + (++seq) + "&oauth_token_secret=lisecret" + seq
					+ "&oauth_expires_in=5183999&oauth_authorization_expires_in=5183999");
		case "/v1/people/~/shares": {
			Matcher m = Pattern.compile("<comment>(.*?)</comment>", Pattern.DOTALL).matcher(new String(r.body, StandardCharsets.UTF_8));
			linkedInShares.add(m.find() ? unesc(m.group(1)) : "");
			String key = "UPDATE-4242-" + (++seq);
			Reply reply = xml("<update><update-key>" + key + "</update-key><update-url>" + esc(base + "/page/" + key)
					+ "</update-url></update>");
			reply.code = 201;
			return reply;
		}
		default: {
			// Every other path under /v1/people/~ gets the same five fields, whatever field
			// selector the path names. The LinkedIn people API returns only the fields the
			// selector asks for.
			String first = System.getProperty("linkedin.firstName", "Lin"), last = System.getProperty("linkedin.lastName", "Kedin");
			return xml("<person><id>li-4242</id><first-name>" + esc(first) + "</first-name><last-name>" + esc(last)
					+ "</last-name><headline>Engineer</headline><email-address>" + esc(System.getProperty("linkedin.email", "li.user@example.com"))
					+ "</email-address></person>");
		}
		}
	}

	// ---- OAuth 1.0a, shared by Twitter and LinkedIn (no signature is checked)

	private Reply requestToken(Req r, String prefix, String defaultCallback) {
		String cb = r.oauth("oauth_callback");
		String token = prefix + "-req" + (++seq);
		// A missing callback, an empty one or "oob" is replaced by the app's own callback scheme,
		// so authorize always redirects. In OAuth 1.0a, "oob" instead means the service shows the
		// user a verifier to type in by hand, with no redirect.
		callbacks.put(token, cb == null || cb.isEmpty() || cb.equals("oob") ? defaultCallback : cb);
		return form("oauth_token=" + token + "&oauth_token_secret=" + prefix + "reqsecret" + seq + "&oauth_callback_confirmed=true");
	}

	/** The sign-in page: at once redirects to the callback given with the request token, with a verifier. */
	private Reply authorize(Req r) {
		String token = r.param("oauth_token");
		String cb = token == null ? null : callbacks.get(token);
		if (cb == null)
			return new Reply(400, "text/plain", L1.bytes("unknown oauth_token"));
		String to = cb + (cb.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=verifier" + (++seq);
		Reply reply = new Reply(302, "text/html", L1.bytes("<html><body><a href=\"" + esc(to) + "\">Continue</a></body></html>"));
		reply.location = to;
		return reply;
	}

	// ---- helpers

	private JSONObject findProfile(String email) {
		for (JSONObject p : profiles)
			if (p.optString("email").equalsIgnoreCase(email.trim()))
				return p;
		return null;
	}

	private JSONObject profileById(String id) {
		for (JSONObject p : profiles)
			if (String.valueOf(p.opt("id")).equals(id.trim()))
				return p;
		return null;
	}

	private JSONObject jobById(String id) {
		for (JSONObject j : jobs)
			if (String.valueOf(j.opt("id")).equals(id.trim()))
				return j;
		return null;
	}

	private static JSONObject byId(JSONArray a, String id) throws Exception {
		for (JSONObject o : list(a))
			if (String.valueOf(o.get("id")).equals(id))
				return o;
		return null;
	}

	private static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	private static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Reply ok(Object data) throws Exception {
		return apiReply("200", "success", data);
	}

	/** The app's server's reply: {"returnCode", "message", "data"}. */
	private static Reply apiReply(String code, String message, Object data) throws Exception {
		return json(200, new JSONObject().put("returnCode", code).put("message", message)
				.put("data", data == null ? JSONObject.NULL : data));
	}

	private static Reply json(int code, JSONObject o) {
		return new Reply(code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply xml(String s) {
		return new Reply(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + s).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply form(String s) {
		return new Reply(200, "application/x-www-form-urlencoded", L1.bytes(s));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unesc(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty())
			return m;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	/** A solid-colour PNG, made without AWT. */
	static byte[] png(int w, int h, int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		byte[] buf = new byte[65536];
		int n = d.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = L1.bytes(type);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int len = data.length;
		long c = crc.getValue();
		out.writeBytes(new byte[] { (byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len });
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	/** Byte-for-byte text, for multipart bodies. */
	private static final class ISO88591 {
		String text(byte[] b) {
			return new String(b, StandardCharsets.ISO_8859_1);
		}

		byte[] bytes(String s) {
			return s.getBytes(StandardCharsets.ISO_8859_1);
		}
	}

	private static final class Part {
		final byte[] data;

		Part(byte[] data) {
			this.data = data;
		}
	}

	private static final class Reply {
		int code;
		final String type;
		final byte[] body;
		String location;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private static final class Req {
		final String method, path, lower, type, auth, query;
		final Map<String, String> q;
		final byte[] body;

		Req(String method, String path, String query, byte[] body, String type, String auth) {
			this.method = method;
			this.path = path;
			this.lower = path.toLowerCase(Locale.ROOT);
			this.q = params(query);
			this.body = body;
			this.type = type;
			this.auth = auth;
			this.query = query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8);
		}

		JSONObject json() throws Exception {
			String s = new String(body, StandardCharsets.UTF_8).trim();
			return s.isEmpty() ? new JSONObject() : new JSONObject(s);
		}

		/** A query parameter, else a form field of the body. */
		String param(String name) {
			if (q.containsKey(name))
				return q.get(name);
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				return params(new String(body, StandardCharsets.UTF_8)).get(name);
			return null;
		}

		/** An OAuth parameter from the Authorization header, the query or the form body. */
		String oauth(String name) {
			if (auth != null) {
				Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(auth);
				if (m.find())
					return URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
			}
			return param(name);
		}

		/** The parts of a multipart/form-data body by field name. */
		Map<String, Part> multipart() {
			Map<String, Part> parts = new LinkedHashMap<>();
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
			if (!b.find())
				return parts;
			String text = L1.text(body);
			for (String chunk : text.split(Pattern.quote("--" + b.group(1)))) {
				int split = chunk.indexOf("\r\n\r\n");
				Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : chunk.substring(0, split));
				if (!n.find())
					continue;
				String content = chunk.substring(split + 4);
				if (content.endsWith("\r\n"))
					content = content.substring(0, content.length() - 2);
				parts.put(n.group(1), new Part(L1.bytes(content)));
			}
			return parts;
		}
	}
}
