/*
 * Stand-in for the app's PHP backend (the version2/*.php scripts). A small HTTP server on the
 * JDK's com.sun.net.httpserver that keeps users, feedback, places, reviews and uploaded images
 * in memory, seeded from stubs/backend/seed.txt (read relative to the working directory).
 * Runs alone with: java stubs/backend/server/BackendServer.java [port]   (port 18080 by default)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	private static class Place {
		int id;
		int cat;
		String name;
		double lat;
		double lng;
		String address;
		String phone;
		String url;
		int imageId;
		List<String[]> reviews = new ArrayList<String[]>(); // {description, name, rating or null}, newest first
	}

	private final HttpServer mServer;
	private final int mPort;
	private final Map<String, String> mUsers = new HashMap<String, String>();
	private final List<String[]> mFeedback = new ArrayList<String[]>();
	private final List<Place> mPlaces = new ArrayList<Place>();
	private final Map<Integer, byte[]> mImages = new HashMap<Integer, byte[]>();
	private int mNextPlaceId = 1;

	private BackendServer(int port) throws IOException {
		mPort = port;
		for (String line : Files.readAllLines(Paths.get("stubs/backend/seed.txt"), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("user")) {
				mUsers.put(f[1], f[2]);
			} else if (f[0].equals("place")) {
				Place p = new Place();
				p.id = Integer.parseInt(f[1]);
				p.cat = Integer.parseInt(f[2]);
				p.name = f[3];
				p.lat = Double.parseDouble(f[4]);
				p.lng = Double.parseDouble(f[5]);
				p.address = f[6];
				p.phone = f[7];
				p.url = f[8];
				mPlaces.add(p);
				mNextPlaceId = Math.max(mNextPlaceId, p.id + 1);
			} else if (f[0].equals("review")) {
				addReview(place(f[1]), f[2], f[4], f[3]);
			}
		}
		mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		mServer.createContext("/version2/", this::handle);
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer backend = new BackendServer(port);
		backend.mServer.start();
		return backend;
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The feedback kept by comment.php, oldest first, each as {email, desc}. */
	public synchronized List<String[]> getFeedback() {
		return new ArrayList<String[]>(mFeedback);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("Backend stand-in listening on http://localhost:" + port + "/version2/");
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/version2/images/")) {
			byte[] image = mImages.get(Integer.valueOf(page.replace(".png", "")));
			// not image/png: on the JDK, URL.getContent() turns image types into an ImageProducer,
			// while AddressDetails casts what it returns to an InputStream (as Android gives)
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			send(ex, image == null ? 404 : 200, image == null ? new byte[0] : image);
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type, p, files);
		} else {
			// the app's form posts (commons-httpclient 3) encode in ISO-8859-1 unless a charset is named
			Matcher charset = Pattern.compile("charset=([^;\\s]+)").matcher(type == null ? "" : type);
			parseForm(new String(body, StandardCharsets.ISO_8859_1),
					charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.ISO_8859_1, p);
		}
		String email = p.getOrDefault("email", "");
		boolean known = mUsers.containsKey(email) && mUsers.get(email).equals(p.get("password"));
		String reply;
		switch (page) {
		case "signin.php":
			reply = status(known ? "Success" : "Failed", null, null);
			break;
		case "register.php":
			if (mUsers.containsKey(email)) {
				reply = status("Failed", "Existing email", null);
			} else {
				mUsers.put(email, p.getOrDefault("password", ""));
				reply = status("Success", null, null);
			}
			break;
		case "forgotpassword.php":
			reply = status(mUsers.containsKey(email) ? "SUCCESS" : "FAILED", null, null);
			break;
		case "comment.php":
			mFeedback.add(new String[] { email, p.getOrDefault("desc", "") });
			reply = status("Success", null, null);
			break;
		case "addpoint.php":
			reply = known ? addPlace(p, files.get("point_image")) : status("Failed", null, null);
			break;
		case "writereview.php":
			Place place = place(p.get("pointid"));
			if (known && place != null) {
				addReview(place, email, p.getOrDefault("review_file", ""), p.get("rating"));
				if (files.containsKey("point_image"))
					place.imageId = keepImage(files.get("point_image"));
				reply = status("Success", null, null);
			} else {
				reply = status("Failed", null, null);
			}
			break;
		case "reviews.php":
			StringBuilder sb = new StringBuilder("<reviews>");
			Place reviewed = place(p.get("pointid"));
			if (reviewed != null) {
				for (String[] r : reviewed.reviews)
					sb.append("<review>").append(el("description", r[0])).append(el("name", r[1])).append("</review>");
			}
			reply = sb.append("</reviews>").toString();
			break;
		case "placemarks.php":
		case "search.php":
		case "nearby.php":
			reply = placemarks(p);
			break;
		default:
			send(ex, 404, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		send(ex, 200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes(StandardCharsets.UTF_8));
	}

	private String addPlace(Map<String, String> p, byte[] image) {
		Place place = new Place();
		place.id = mNextPlaceId++;
		place.cat = Integer.parseInt(p.get("cat").trim());
		place.name = p.getOrDefault("title", "");
		place.lat = Double.parseDouble(p.get("lat").trim());
		place.lng = Double.parseDouble(p.get("longi").trim());
		if (p.containsKey("addr")) {
			place.address = p.get("addr") + ", " + p.get("city") + ", " + p.get("state") + " " + p.get("zip");
		} else {
			// no address was given, so the coordinates stand in for it (the lists need some text)
			place.address = p.get("lat").trim() + ", " + p.get("longi").trim();
		}
		place.phone = "";
		place.url = p.getOrDefault("url", "");
		if (image != null)
			place.imageId = keepImage(image);
		mPlaces.add(place);
		return status("Success", null, String.valueOf(place.id));
	}

	private int keepImage(byte[] image) {
		int id = mImages.size() + 1;
		mImages.put(id, image);
		return id;
	}

	private void addReview(Place place, String email, String text, String rating) {
		String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
		boolean rated = rating != null && !rating.trim().isEmpty();
		place.reviews.add(0, new String[] { text, name, rated ? String.valueOf(Double.parseDouble(rating.trim())) : null });
	}

	private Place place(String id) {
		for (Place place : mPlaces) {
			if (String.valueOf(place.id).equals(id == null ? null : id.trim()))
				return place;
		}
		return null;
	}

	private String placemarks(Map<String, String> p) {
		double lat = number(p.get("lat"));
		double lng = number(p.get("longi"));
		int cat = (int) number(p.get("cat"));
		double radius = number(p.get("radius"));
		String search = p.containsKey("search") ? p.get("search").toLowerCase() : null;
		List<Place> found = new ArrayList<Place>();
		for (Place place : mPlaces) {
			if ((cat == 0 || place.cat == cat) && (radius <= 0 || miles(lat, lng, place) <= radius)
					&& (search == null || place.name.toLowerCase().contains(search)
							|| place.address.toLowerCase().contains(search)))
				found.add(place);
		}
		found.sort(Comparator.comparingDouble(place -> miles(lat, lng, place)));
		StringBuilder sb = new StringBuilder("<kml><Document>");
		for (Place place : found) {
			sb.append("<Placemark>").append(el("name", place.name)).append(el("pointid", String.valueOf(place.id)))
					.append(el("address", place.address)).append(el("phone", place.phone)).append(el("URL", place.url))
					.append(el("imageurl", place.imageId == 0 ? ""
							: "http://localhost:" + mPort + "/version2/images/" + place.imageId + ".png"))
					.append(el("rating", rating(place)))
					.append(el("reviews", String.valueOf(place.reviews.size())))
					.append(el("distance", String.valueOf((long) Math.floor(miles(lat, lng, place)))))
					.append(el("coordinates", place.lng + ", " + place.lat)).append("</Placemark>");
		}
		return sb.append("</Document></kml>").toString();
	}

	/** Mean of the given ratings: "0" when none, "4" for a whole value, else e.g. "4.5". */
	private static String rating(Place place) {
		double sum = 0;
		int count = 0;
		for (String[] r : place.reviews) {
			if (r[2] != null) {
				sum += Double.parseDouble(r[2]);
				count++;
			}
		}
		double mean = count == 0 ? 0 : sum / count;
		return mean == Math.rint(mean) ? String.valueOf((long) mean) : String.valueOf(mean);
	}

	/** Great-circle distance in miles. */
	private static double miles(double lat, double lng, Place place) {
		double dLat = Math.toRadians(place.lat - lat);
		double dLng = Math.toRadians(place.lng - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(place.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double number(String s) {
		return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
	}

	private static String status(String status, String error, String id) {
		return "<response>" + el("status", status) + (error == null ? "" : el("error", error))
				+ (id == null ? "" : el("id", id)) + "</response>";
	}

	private static String el(String tag, String value) {
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + tag + ">" + text + "</" + tag + ">";
	}

	private static void parseForm(String form, Charset charset, Map<String, String> into) {
		if (form == null)
			return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
	}

	/** Splits a multipart/form-data body into text fields and file parts. */
	private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!b.find())
			return;
		byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		while (start >= 0) {
			int partStart = start + delimiter.length - 2;
			if (partStart + 2 > body.length || (body[partStart] == '-' && body[partStart + 1] == '-'))
				break;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			int next = indexOf(body, delimiter, headersEnd);
			if (headersEnd < 0 || next < 0)
				break;
			String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
			if (name.find()) {
				if (headers.contains("filename="))
					files.put(name.group(1), content);
				else
					fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			start = next + 2;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
