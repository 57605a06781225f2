// Stand-in for the app's HTTP server (the ZensaRen Stica API), which can't be had here: a small working replacement on loopback.
package com.zensaren.stica.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zensaren.stica.server.ServerState.Album;
import com.zensaren.stica.server.ServerState.Award;
import com.zensaren.stica.server.ServerState.Category;
import com.zensaren.stica.server.ServerState.Exchange;
import com.zensaren.stica.server.ServerState.ExchangeToken;
import com.zensaren.stica.server.ServerState.Location;
import com.zensaren.stica.server.ServerState.Merchant;
import com.zensaren.stica.server.ServerState.Notification;
import com.zensaren.stica.server.ServerState.OpeningHours;
import com.zensaren.stica.server.ServerState.Prize;
import com.zensaren.stica.server.ServerState.Promo;
import com.zensaren.stica.server.ServerState.QrCode;
import com.zensaren.stica.server.ServerState.Report;
import com.zensaren.stica.server.ServerState.Stica;
import com.zensaren.stica.server.ServerState.User;
import com.zensaren.stica.server.ServerState.WalletItem;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP server (the ZensaRen Stica API that ZensaRenSticaRequest posts to),
 * which can't be had: a small working replacement on loopback. Every API path is a POST with a
 * JSON (or form) body and answers JSON; the state lives in {@link ServerState}, seeded from
 * stubs/server/data.json. A session is a cookie (SESSION=...) set by /stica/login_fb_fuse or made
 * by {@link #sessionFor(String)}; every API path but the login needs one (HTTP 401 otherwise).
 * GET /pic/&lt;uid&gt;.png serves uploaded profile pictures and GET /img/&lt;name&gt;.png a plain
 * coloured square for the seeded image addresses. Requests are answered one at a time, in the order they come.
 */
public class StandInServer {

	public static final String DATA_FILE = "stubs/server/data.json";

	private HttpServer server;
	private ExecutorService executor;
	private final String base;
	private final ServerState state;
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/** Starts a server on loopback at the port (0 picks a free one), seeded from stubs/server/data.json. */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://localhost:" + server.getAddress().getPort();
		state = ServerState.load(DATA_FILE, base);
		serve();
	}

	private void serve() {
		executor = Executors.newSingleThreadExecutor();
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Starts again after stop(), on the same port; as a restarted server keeps its data, the state and sessions stay. */
	public void restart() throws IOException {
		int port = Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serve();
	}

	public ServerState state() {
		return state;
	}

	/** http://localhost:PORT */
	public String baseUrl() {
		return base;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Opens a session for the user, as the web portal's login would; returns the cookie "SESSION=...". */
	public String sessionFor(String uid) {
		synchronized (state) {
			String id = UUID.randomUUID().toString();
			sessions.put(id, uid);
			return "SESSION=" + id;
		}
	}

	// ========================================================================================
	// Transport
	// ========================================================================================

	/** An HTTP error reply; the JDK server sends the status code's standard reason phrase. */
	static class HttpError extends RuntimeException {
		final int code;

		HttpError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request: the session's user, the body (JSON object, or the form fields) and the query. */
	static class Call {
		User user;
		JsonObject body = new JsonObject();
		Map<String, String> query = new HashMap<>();
		boolean form;
		HttpExchange exchange;

		String str(String key) {
			JsonElement e = body.get(key);
			return e == null || e.isJsonNull() ? null : e.getAsString();
		}

		int num(String key) {
			String s = str(key);
			return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
		}

		Double dbl(String key) {
			String s = str(key);
			return s == null || s.isEmpty() ? null : Double.valueOf(s);
		}

		int queryNum(String key, int def) {
			String s = query.get(key);
			return s == null || s.isEmpty() ? def : Integer.parseInt(s);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/pic/") || path.startsWith("/img/")) {
				serveImage(ex, path);
				return;
			}
			Call c = new Call();
			c.exchange = ex;
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			c.form = type != null && type.startsWith("application/x-www-form-urlencoded");
			if (c.form) {
				for (Map.Entry<String, String> e : parseForm(body).entrySet()) c.body.addProperty(e.getKey(), e.getValue());
			} else if (!body.trim().isEmpty()) {
				JsonElement json = new JsonParser().parse(body);
				if (json.isJsonObject()) c.body = json.getAsJsonObject();
			}
			c.query = parseForm(ex.getRequestURI().getRawQuery());
			int code = 200;
			Object reply;
			synchronized (state) {
				c.user = sessionUser(ex);
				try {
					reply = dispatch(path, c);
				} catch (HttpError e) {
					code = e.code;
					reply = list(e.getMessage());
				}
			}
			send(ex, code, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=UTF-8", gson.toJson(list(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private User sessionUser(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies == null) return null;
		for (String header : cookies) {
			for (String cookie : header.split(";")) {
				cookie = cookie.trim();
				if (cookie.startsWith("SESSION=")) {
					String uid = sessions.get(cookie.substring("SESSION=".length()));
					if (uid != null) return state.user(uid);
				}
			}
		}
		return null;
	}

	private void serveImage(HttpExchange ex, String path) throws IOException {
		String name = path.substring(5);
		byte[] bytes;
		synchronized (state) {
			if (path.startsWith("/pic/")) {
				User u = state.user(name.replaceAll("\\.png$", ""));
				bytes = u == null ? null : u.picture;
			} else {
				bytes = images.get(name);
				if (bytes == null) {
					BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
					int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
					for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ImageIO.write(image, "png", out);
					bytes = out.toByteArray();
					images.put(name, bytes);
				}
			}
		}
		if (bytes == null) {
			send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
		} else {
			boolean jpeg = bytes.length > 1 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xd8;
			send(ex, 200, jpeg ? "image/jpeg" : "image/png", bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static Map<String, String> parseForm(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) return map;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	static List<Object> list(Object... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	private static HttpError notFound(String what) {
		return new HttpError(404, what + " not found");
	}

	// ========================================================================================
	// Paths
	// ========================================================================================

	private Object dispatch(String path, Call c) {
		if (path.equals("/stica/login_fb_fuse")) return loginFbFuse(c);
		if (c.user == null) throw new HttpError(401, "No valid session");
		User u = c.user;
		switch (path) {
		case "/stica/access": {
			Map<String, Object> reply = obj("first_time_login", u.firstLogin);
			u.firstLogin = false;
			return reply;
		}
		case "/stica/profile":
			return profile(u);
		case "/user/update": {
			JsonObject profile = c.body.getAsJsonObject("profile");
			if (profile != null && profile.has("name")) u.name = profile.get("name").getAsString();
			if (profile != null && profile.has("email")) u.email = profile.get("email").getAsString();
			return profile(u);
		}
		case "/user/upload_profile_pic":
			u.picture = Base64.getDecoder().decode(c.str("image"));
			u.photo = base + "/pic/" + u.uid + ".png";
			return list(u.photo);
		case "/stica/notifications_count": {
			int unread = 0;
			for (Notification n : state.notifications) {
				if (!n.deletedBy.contains(u.uid) && !n.readBy.contains(u.uid)) unread++;
			}
			for (Exchange e : state.exchanges) if ("0".equals(userStatus(u, e))) unread++;
			return obj("new_notifs", unread, "wallet_items", walletCount(u));
		}
		case "/notif/create":
			u.deviceToken = c.str("token");
			return obj("success", 1, "message", "Device registered");
		case "/stica/home":
			return home(u, c);
		case "/stica/awarded": {
			if (u.awards.isEmpty()) return obj();
			Award a = u.awards.get(u.awards.size() - 1);
			return obj("stica", sticaJson(u, u, state.stica(a.nid), true), "created", a.created);
		}
		case "/stica/daily_bonus":
			return dailyBonus(u);
		case "/stica/pre_lucky_spin":
			return obj("user_coins", u.coins, "spin_required_coins", state.spin.cost);
		case "/stica/lucky_spin":
			return luckySpin(u);
		case "/stica/system_notif_update":
		case "/stica/home_system_notif_update": {
			Notification n = state.notification(c.str("snid"));
			if (n == null) throw notFound("Notification");
			List<String> list = c.num("status") == 0 ? n.readBy : path.contains("home") ? n.homeDismissedBy : n.deletedBy;
			if (!list.contains(u.uid)) list.add(u.uid);
			return list("true");
		}
		case "/stica/notifications":
			return notifications(u);
		case "/stica/friends": {
			List<Object> friends = new ArrayList<>();
			for (String uid : u.friends) friends.add(userJson(state.user(uid), null));
			return obj("profile", userJson(u, null), "friends", friends);
		}
		case "/stica/friends_fuse":
			return friendsFuse(u, c.str("token"));
		case "/stica/friend_details": {
			User f = state.user(c.str("fuid"));
			if (f == null) throw notFound("User");
			List<Object> albums = new ArrayList<>();
			for (Album a : state.albums) if (state.collected(f, a.albumTid) > 0 || f.joinedAlbums.contains(a.albumTid)) albums.add(albumJson(f, a));
			return obj("details", userJson(f, null), "albums", albums, "total_albums", albums.size());
		}
		case "/stica/friend_sticas": {
			User f = state.user(c.str("fuid"));
			if (f == null) throw notFound("User");
			String tid = c.str("album_tid");
			List<Object> sticas = new ArrayList<>();
			for (Stica s : state.sticas) {
				if (state.count(f, s.nid) > 0 && (tid == null || tid.equals(s.albumTid))) sticas.add(sticaJson(u, f, s, false));
			}
			return sticas;
		}
		case "/stica/qr":
			return obj("qr", u.qr);
		case "/stica/details": {
			Stica s = state.stica(c.str("nid"));
			if (s == null) throw notFound("Stica");
			return sticaJson(u, u, s, true);
		}
		case "/stica/marked":
			u.newSticas.remove(c.str("nid"));
			return list("true");
		case "/stica/scan_qr":
			return scanQr(u, c.str("code"));
		case "/stica/obtain_click": {
			String code = c.str("code");
			for (Stica s : state.sticas) {
				if (s.clickCode != null && s.clickCode.equals(code)) {
					if (u.clicked.contains(s.nid)) throw new HttpError(410, "Already obtained");
					u.clicked.add(s.nid);
					state.award(u, s.nid);
					return list(sticaJson(u, u, s, true));
				}
			}
			throw new HttpError(404, "Unknown code");
		}
		case "/stica/exchange_detail": {
			Stica target = state.stica(c.str("target_nid"));
			if (target == null) throw notFound("Stica");
			List<Object> owners = new ArrayList<>();
			for (User x : state.users) if (x != u && state.count(x, target.nid) > 0) owners.add(userJson(x, target.nid));
			return obj("details", sticaJson(u, u, target, false), "owners", owners);
		}
		case "/stica/exchange_show_request":
			return exchangeShow(u, c);
		case "/stica/exchange_send_request":
			return exchangeSend(u, c);
		case "/stica/exchange_update_request":
			return exchangeUpdate(u, c);
		case "/stica/exchange_update_user_status": {
			Exchange e = exchangeOf(u, c.str("erid"));
			if (u.uid.equals(e.sourceUid)) e.sourceUserStatus = c.str("status"); else e.targetUserStatus = c.str("status");
			return list("true");
		}
		case "/stica/exchange_review_request": {
			Exchange e = exchangeOf(u, c.str("erid"));
			User source = state.user(e.sourceUid), target = state.user(e.targetUid);
			return obj("erid", e.erid, "source_user", userJson(source, null), "target_user", userJson(target, null),
					"source_stica", sticaJson(u, source, state.stica(e.nid), false),
					"target_stica", sticaJson(u, target, state.stica(e.targetNid), false));
		}
		case "/stica/exchange_home": {
			String nid = c.str("nid");
			List<Object> sticas = new ArrayList<>();
			for (Stica s : state.sticas) if (!s.nid.equals(nid) && state.count(u, s.nid) > 1) sticas.add(sticaJson(u, u, s, false));
			return sticas;
		}
		case "/stica/version": {
			String info = c.str("info");
			boolean older = info != null && state.latestVersion != null && compareVersions(info, state.latestVersion) < 0;
			return list(state.latestVersion, String.valueOf(older));
		}
		case "/stica_album/list":
			return albumList(u, c);
		case "/stica_album/list_special": {
			List<Object> albums = new ArrayList<>();
			for (Album a : state.albums) if (a.special) albums.add(albumJson(u, a));
			return albums;
		}
		case "/stica_album/retrieve":
			return albumRetrieve(u, c);
		case "/stica_album/join": {
			Album a = state.album(c.str("album_tid"));
			if (a == null || !a.special) throw notFound("Special album");
			if (!u.joinedAlbums.contains(a.albumTid)) u.joinedAlbums.add(a.albumTid);
			return list("true");
		}
		case "/stica_album/leaderboard":
			return leaderboard(c);
		case "/stica_album/leaderboard_details": {
			User x = state.user(c.str("uid"));
			if (x == null) throw notFound("User");
			String tid = c.str("album_tid");
			List<Object> sticas = new ArrayList<>();
			for (Stica s : state.sticas) {
				if (state.count(x, s.nid) > 0 && (tid == null || tid.equals(s.albumTid))) sticas.add(sticaJson(u, x, s, false));
			}
			return obj("details", obj("uid", x.uid, "name", x.name, "profile_pic", x.photo, "coins_total", x.coins,
					"friends_count", x.friends.size(), "sticas_count", x.sticas.size()), "sticas", sticas);
		}
		case "/stica_promo/hunt":
			return hunt(u, c);
		case "/fragments/business_categories": {
			List<Object> categories = new ArrayList<>();
			for (Category k : state.categories) {
				categories.add(obj("tid", k.tid, "name", k.name, "stica_icon", k.sticaIcon, "stica_icon_off", k.sticaIconOff));
			}
			return categories;
		}
		case "/stica_promo/retrieve": {
			Promo p = state.promo(c.str("promo_item_id"));
			if (p == null) throw notFound("Promo");
			return promoJson(u, p, null, true);
		}
		case "/stica_promo/prompt_redeem":
			return promptRedeem(u, c);
		case "/stica_promo/redeem":
			return redeem(u, c);
		case "/stica_merchant/details": {
			Merchant m = state.merchant(c.str("merchant_uid"));
			if (m == null) throw notFound("Merchant");
			Double lat = c.dbl("lat"), lon = c.dbl("lon");
			Integer radius = c.str("radius") == null ? null : c.num("radius");
			List<Object> locations = new ArrayList<>();
			for (Location l : m.locations) {
				Double d = lat == null || lon == null ? null : km(lat, lon, l.lat, l.lon);
				if (radius == null || d == null || d <= radius) locations.add(locationJson(l, d));
			}
			return obj("details", obj("uid", m.uid, "name", m.name), "location", locations);
		}
		case "/stica_merchant/locations_by_group": {
			Merchant m = state.merchant(c.str("merchant_uid"));
			if (m == null) throw notFound("Merchant");
			List<String> groups = new ArrayList<>();
			for (Location l : m.locations) if (!groups.contains(l.groupName)) groups.add(l.groupName);
			List<Object> states = new ArrayList<>();
			for (String g : groups) states.add(obj("group_name", g));
			return states;
		}
		case "/stica_merchant/locations": {
			Merchant m = state.merchant(c.str("merchant_uid"));
			if (m == null) throw notFound("Merchant");
			List<Object> locations = new ArrayList<>();
			for (Location l : m.locations) if (l.groupName.equals(c.str("group_name"))) locations.add(locationJson(l, null));
			return locations;
		}
		case "/stica_wallet/list":
			return walletList(u, c);
		case "/stica_wallet/delete": {
			WalletItem w = state.walletItem(c.str("wallet_item_id"));
			if (w == null || !w.uid.equals(u.uid)) return list("false");
			state.wallet.remove(w);
			return list("true");
		}
		case "/stica_wallet/claim":
			return claim(u, c);
		case "/stica_wallet/report": {
			Report r = new Report();
			r.uid = u.uid;
			r.message = c.str("message");
			state.reports.add(r);
			return list("true");
		}
		default:
			throw new HttpError(404, "Not Found");
		}
	}

	private Object loginFbFuse(Call c) {
		String token = c.str("token"), email = c.str("email");
		if (token == null || token.isEmpty()) throw new HttpError(400, "Missing token");
		User u = null;
		for (User x : state.users) if (token.equals(x.facebookToken) || token.equals(x.facebookId)) u = x;
		if (u == null && email != null) {
			for (User x : state.users) if (email.equalsIgnoreCase(x.email)) u = x;
			if (u != null) u.facebookToken = token;
		}
		boolean created = u == null;
		if (created) {
			u = new User();
			int n = state.users.size() + 1;
			while (state.user("u" + n) != null) n++;
			u.uid = "u" + n;
			u.email = email;
			u.name = email != null ? email.substring(0, Math.max(0, email.indexOf('@'))) : "Facebook user";
			u.facebookId = token;
			u.facebookToken = token;
			u.qr = "STICA-USER-" + u.uid;
			u.firstLogin = true;
			state.users.add(u);
		}
		String id = UUID.randomUUID().toString();
		sessions.put(id, u.uid);
		c.exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + id + "; Path=/");
		return obj("new_user", created);
	}

	private Map<String, Object> profile(User u) {
		return obj("uid", u.uid, "name", u.name, "email", u.email, "photo", u.photo, "total_albums", albumCount(u),
				"total_sticas", u.sticas.size(), "wallet_items", walletCount(u), "user_coins", u.coins);
	}

	private Object home(User u, Call c) {
		boolean ownedOnly = c.num("owned_only") == 1, awarded = c.num("awarded") == 1;
		List<Object> bonus = c.form ? null : dailyBonus(u);
		List<Object> sticas = new ArrayList<>();
		for (Stica s : state.sticas) {
			if (ownedOnly && state.count(u, s.nid) == 0) continue;
			if (awarded && !u.newSticas.contains(s.nid)) continue;
			sticas.add(sticaJson(u, u, s, true));
		}
		if (c.form) return sticas;
		Object notif = null;
		for (Notification n : state.notifications) {
			if (notif == null && n.homeMessage != null && !n.deletedBy.contains(u.uid) && !n.homeDismissedBy.contains(u.uid)) {
				notif = notificationJson(u, n);
			}
		}
		Map<String, Object> details = obj("uid", u.uid, "name", u.name, "profile_pic", u.photo, "coins_total", u.coins,
				"friends_count", u.friends.size(), "first_time_login", u.firstLogin, "verify_email", false);
		return obj("details", details, "sticas", sticas, "daily_bonus", bonus, "notif", notif);
	}

	/** Grants the daily bonus once a day: a one-element list when granted now, else empty. */
	private List<Object> dailyBonus(User u) {
		String today = LocalDate.now().toString();
		if (today.equals(u.lastBonus) || state.dailyBonus.coins <= 0) return list();
		u.lastBonus = today;
		u.coins += state.dailyBonus.coins;
		return list(obj("message", state.dailyBonus.message, "coins", state.dailyBonus.coins));
	}

	private Object luckySpin(User u) {
		if (u.coins < state.spin.cost) throw new HttpError(401, "Not enough coins");
		u.coins -= state.spin.cost;
		int total = 0;
		for (Prize p : state.spin.prizes) total += p.weight;
		int k = state.random.nextInt(total);
		Prize prize = null;
		for (Prize p : state.spin.prizes) {
			k -= p.weight;
			if (k < 0) {
				prize = p;
				break;
			}
		}
		Map<String, Object> reply = obj("reward_type", prize.type, "position", prize.position);
		if (prize.type.equals("coins")) {
			u.coins += prize.coins;
			reply.put("rewarded_coins", prize.coins);
		} else if (prize.type.equals("promo")) {
			Promo p = state.promo(prize.promoItemId);
			WalletItem w = state.addWalletItem(u, p);
			reply.put("promo_details", promoJson(u, p, null, true));
			reply.put("wallet_item_id", w.walletItemId);
		} else {
			state.award(u, prize.nid);
			reply.put("stica_details", sticaJson(u, u, state.stica(prize.nid), true));
		}
		reply.put("user_coins", u.coins);
		return reply;
	}

	/** Awards the sticas of a known code, once per user; an unknown or used code is an HTTP error. */
	private Object scanQr(User u, String code) {
		for (QrCode q : state.qrCodes) {
			if (q.code.equals(code)) {
				if (q.usedBy.contains(u.uid)) throw new HttpError(410, "Code already used");
				q.usedBy.add(u.uid);
				List<Object> sticas = new ArrayList<>();
				for (String nid : q.nids) {
					state.award(u, nid);
				}
				for (String nid : q.nids) sticas.add(sticaJson(u, u, state.stica(nid), true));
				return sticas;
			}
		}
		throw new HttpError(404, "Unknown code");
	}

	private Object notifications(User u) {
		List<Object> notifs = new ArrayList<>();
		for (Notification n : state.notifications) if (!n.deletedBy.contains(u.uid)) notifs.add(notificationJson(u, n));
		List<Object> exchanges = new ArrayList<>();
		for (int i = state.exchanges.size() - 1; i >= 0; i--) {
			Exchange e = state.exchanges.get(i);
			String status = userStatus(u, e);
			if (status != null && !status.equals("2")) exchanges.add(exchangeJson(u, e));
		}
		return obj("uid", u.uid, "notifs", notifs, "exchanges", exchanges);
	}

	private Object friendsFuse(User u, String token) {
		User fb = null;
		for (User x : state.users) if (token != null && (token.equals(x.facebookToken) || token.equals(x.facebookId))) fb = x;
		// Facebook can't be asked whose token it is: a new token is the caller's own Facebook login (the app sends the
		// token of the login made in its profile), which is kept as the caller's from now on.
		if (fb == null && token != null && !token.isEmpty()) {
			u.facebookToken = token;
			fb = u;
		}
		if (fb == null) throw new HttpError(400, "Unknown Facebook token");
		for (User x : state.users) {
			if (x != u && x.facebookId != null && fb.facebookFriends.contains(x.facebookId)) {
				if (!u.friends.contains(x.uid)) u.friends.add(x.uid);
				if (!x.friends.contains(u.uid)) x.friends.add(u.uid);
			}
		}
		List<Object> friends = new ArrayList<>();
		for (String uid : u.friends) friends.add(userJson(state.user(uid), null));
		return friends;
	}

	private Object exchangeShow(User u, Call c) {
		Stica source = state.stica(c.str("nid")), target = state.stica(c.str("target_nid"));
		User targetUser = state.user(c.str("target_uid"));
		if (source == null || target == null || targetUser == null) throw new HttpError(404, "Not Found");
		if (state.count(u, source.nid) < 1 || state.count(targetUser, target.nid) < 1) throw new HttpError(400, "Stica not owned");
		ExchangeToken t = new ExchangeToken();
		t.token = UUID.randomUUID().toString();
		t.uid = u.uid;
		t.nid = source.nid;
		t.targetNid = target.nid;
		t.targetUid = targetUser.uid;
		t.expires = System.currentTimeMillis() + state.exchangeTokenMillis;
		state.exchangeTokens.put(t.token, t);
		return obj("token", t.token, "target_user", userJson(targetUser, target.nid), "source_stica", sticaJson(u, u, source, false),
				"target_stica", sticaJson(u, targetUser, target, false));
	}

	private Object exchangeSend(User u, Call c) {
		ExchangeToken t = state.exchangeTokens.remove(c.str("token") == null ? "" : c.str("token"));
		if (t == null || !t.uid.equals(u.uid) || !t.nid.equals(c.str("nid")) || !t.targetNid.equals(c.str("target_nid"))
				|| !t.targetUid.equals(c.str("target_uid"))) {
			throw new HttpError(400, "Invalid token");
		}
		if (t.expires < System.currentTimeMillis()) throw new HttpError(410, "Token expired");
		int max = 0;
		for (Exchange e : state.exchanges) max = Math.max(max, Integer.parseInt(e.erid));
		Exchange e = new Exchange();
		e.erid = String.valueOf(max + 1);
		e.status = "0";
		e.sourceUid = u.uid;
		e.targetUid = t.targetUid;
		e.nid = t.nid;
		e.targetNid = t.targetNid;
		e.sourceMessage = c.str("source_message");
		e.sourceUserStatus = "1";
		e.targetUserStatus = "0";
		state.exchanges.add(e);
		return obj("erid", e.erid);
	}

	/** The target user accepts ("1": the two sticas change hands) or rejects ("2") a pending request. */
	private Object exchangeUpdate(User u, Call c) {
		Exchange e = exchangeOf(u, c.str("erid"));
		if (!u.uid.equals(e.targetUid) || !"0".equals(e.status)) throw new HttpError(409, "Request is not pending");
		User source = state.user(e.sourceUid);
		String status = c.str("status");
		if ("1".equals(status)) {
			if (state.count(source, e.nid) < 1 || state.count(u, e.targetNid) < 1) {
				e.status = "3";
				throw new HttpError(409, "Stica no longer available");
			}
			state.give(source, e.nid, -1);
			state.give(u, e.nid, 1);
			state.give(u, e.targetNid, -1);
			state.give(source, e.targetNid, 1);
		} else if (!"2".equals(status)) {
			throw new HttpError(400, "Unknown status");
		}
		e.status = status;
		e.targetMessage = c.str("target_message");
		e.targetUserStatus = "1";
		if (!"2".equals(e.sourceUserStatus)) e.sourceUserStatus = "0";
		return list("true");
	}

	private Exchange exchangeOf(User u, String erid) {
		Exchange e = state.exchange(erid);
		if (e == null || userStatus(u, e) == null) throw notFound("Exchange request");
		return e;
	}

	/** The user's own flag on a request, or null when the user is not part of it. */
	private static String userStatus(User u, Exchange e) {
		return u.uid.equals(e.sourceUid) ? e.sourceUserStatus : u.uid.equals(e.targetUid) ? e.targetUserStatus : null;
	}

	private Object albumList(User u, Call c) {
		boolean ownedOnly = c.num("owned_only") == 1;
		List<Object> standard = new ArrayList<>(), all = new ArrayList<>(), joined = new ArrayList<>();
		for (Album a : state.albums) {
			if (a.special) {
				all.add(albumJson(u, a));
				if (u.joinedAlbums.contains(a.albumTid)) joined.add(albumJson(u, a));
			} else if (!ownedOnly || state.collected(u, a.albumTid) > 0) {
				standard.add(albumJson(u, a));
			}
		}
		Map<String, Object> special = obj("total", all.size(), "albums", joined);
		if (c.num("list_all_special") == 1) special.put("album", all);
		return obj("default", standard, "special", special);
	}

	private Object albumRetrieve(User u, Call c) {
		Album a = state.album(c.str("album_tid"));
		if (a == null) throw notFound("Album");
		List<Object> sticas = new ArrayList<>();
		for (Stica s : state.albumSticas(a.albumTid)) {
			int owned = state.count(u, s.nid);
			if (c.num("owned_only") == 1 && owned == 0) continue;
			if (c.num("show_available_only") == 1 && owned < 2) continue;
			sticas.add(sticaJson(u, u, s, c.num("show_promo") == 1));
		}
		return obj("name", a.name, "description", a.description, "date", a.date, "album_tid", a.albumTid,
				"start_date", a.startDate, "end_date", a.endDate, "progress", progress(u, a), "cover_photo", a.coverPhoto,
				"banner_photo", a.bannerPhoto, "user_count", userCount(a), "current_mcoins", u.coins,
				"joined", u.joinedAlbums.contains(a.albumTid), "sticas", sticas);
	}

	/** Participants by collected sticas of the album (most first), paged by ?page (from 0) and ?page_size. */
	private Object leaderboard(Call c) {
		final Album a = state.album(c.str("album_tid"));
		if (a == null) throw notFound("Album");
		List<User> users = new ArrayList<>();
		for (User x : state.users) if (x.joinedAlbums.contains(a.albumTid) || state.collected(x, a.albumTid) > 0) users.add(x);
		Collections.sort(users, new Comparator<User>() {
			@Override
			public int compare(User x, User y) {
				int byAlbum = state.collected(y, a.albumTid) - state.collected(x, a.albumTid);
				return byAlbum != 0 ? byAlbum : y.sticas.size() - x.sticas.size();
			}
		});
		int page = c.queryNum("page", 0), size = c.queryNum("page_size", 10);
		List<Object> results = new ArrayList<>();
		int total = state.albumSticas(a.albumTid).size();
		for (int i = page * size; i < Math.min(users.size(), (page + 1) * size); i++) {
			User x = users.get(i);
			results.add(obj("uid", x.uid, "profile", obj("name", x.name, "image_url", x.photo), "total_owned_stica", x.sticas.size(),
					"progress", obj("collected_campaign_sticas", state.collected(x, a.albumTid), "total_campaign_sticas", total)));
		}
		return obj("total_results", users.size(), "results", results);
	}

	/**
	 * Promos nearest first from lat/lon (km); business_category ("all" = any), business_name (a part of
	 * the merchant's name), owned ("1" the user owns the promo's stica, "0" not) and radius (km) filter.
	 */
	private Object hunt(User u, Call c) {
		final Double lat = c.dbl("lat"), lon = c.dbl("lon");
		Integer radius = c.str("radius") == null ? null : c.num("radius");
		String category = c.str("business_category"), name = c.str("business_name"), owned = c.str("owned");
		List<Promo> found = new ArrayList<>();
		for (Promo p : state.promos) {
			if (category != null && !category.equalsIgnoreCase("all") && !category.equals(p.categoryTid)) continue;
			Merchant m = state.merchant(p.merchantUid);
			if (name != null && !m.name.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
			if (owned != null && !owned.isEmpty() && (owned.equals("1") || owned.equals("true")) != state.count(u, p.nid) > 0) continue;
			if (radius != null && lat != null && lon != null && km(lat, lon, p.lat, p.lon) > radius) continue;
			found.add(p);
		}
		if (lat != null && lon != null) {
			Collections.sort(found, new Comparator<Promo>() {
				@Override
				public int compare(Promo x, Promo y) {
					return Double.compare(km(lat, lon, x.lat, x.lon), km(lat, lon, y.lat, y.lon));
				}
			});
		}
		List<Object> results = new ArrayList<>();
		for (Promo p : found) {
			Double d = lat == null || lon == null ? null : Math.round(km(lat, lon, p.lat, p.lon) * 100) / 100.0;
			results.add(promoJson(u, p, d, true));
		}
		return obj("current_mcoins", u.coins, "total_results", results.size(), "results", results);
	}

	private Object promptRedeem(User u, Call c) {
		Promo p = state.promo(c.str("promo_item_id"));
		if (p == null) throw notFound("Promo");
		boolean coins = "coin".equals(p.redeemType);
		int before = coins ? u.coins : state.count(u, p.nid), needed = coins ? p.coinsNeeded : p.sticaNeeded;
		Map<String, Object> reply = obj("result", before >= needed && !inWallet(u, p), "promo_item_id", p.promoItemId,
				"before_value", before, "after_value", before - needed);
		if (inWallet(u, p)) {
			reply.put("error_msg", "This promo is already in your wallet.");
		} else if (before < needed) {
			reply.put("error_msg", "You need " + (needed - before) + (coins ? " more coins" : " more sticas") + " to redeem this promo.");
		}
		return reply;
	}

	/** Takes the coins or the promo's sticas and puts the promo in the wallet. */
	private Object redeem(User u, Call c) {
		Promo p = state.promo(c.str("promo_item_id"));
		if (p == null) throw notFound("Promo");
		if (inWallet(u, p)) throw new HttpError(409, "Already in wallet");
		if (!affordable(u, p)) throw new HttpError(400, "Not enough " + ("coin".equals(p.redeemType) ? "coins" : "sticas"));
		if ("coin".equals(p.redeemType)) u.coins -= p.coinsNeeded; else state.give(u, p.nid, -p.sticaNeeded);
		WalletItem w = state.addWalletItem(u, p);
		return list("true", w.walletItemId);
	}

	/** ?page (from 0) of the user's wallet items, newest first; status 0 = not claimed, 1 = claimed. */
	private Object walletList(User u, Call c) {
		boolean claimed = c.num("status") == 1;
		List<WalletItem> items = new ArrayList<>();
		for (int i = state.wallet.size() - 1; i >= 0; i--) {
			WalletItem w = state.wallet.get(i);
			if (w.uid.equals(u.uid) && (w.claimedDate != null) == claimed) items.add(w);
		}
		int page = c.queryNum("page", 0), size = state.walletPageSize;
		int from = Math.min(items.size(), page * size), to = Math.min(items.size(), from + size);
		List<Object> results = new ArrayList<>();
		for (WalletItem w : items.subList(from, to)) {
			results.add(obj("wallet_item_id", w.walletItemId, "uid", w.uid, "promo", promoJson(u, state.promo(w.promoItemId), null, true),
					"claimed_date", w.claimedDate, "expiry_date", w.expiryDate, "is_expired", state.expired(w)));
		}
		return obj("total_results", String.valueOf(items.size()), "next_page", to < items.size() ? String.valueOf(page + 1) : "",
				"results", results);
	}

	/** Right passcode: ["true", claimed date]. Unknown item 404, claimed 409, expired 410, wrong passcode 400. */
	private Object claim(User u, Call c) {
		WalletItem w = state.walletItem(c.str("wallet_item_id"));
		if (w == null || !w.uid.equals(u.uid)) throw notFound("Wallet item");
		if (w.claimedDate != null) throw new HttpError(409, "Already claimed");
		// A refused claim answers "false" and the refusal's type: 1 is the app's fraud dialog.
		if (state.expired(w) || !w.passcode.equals(c.str("passcode"))) return list("false", "1");
		w.claimedDate = LocalDate.now().toString();
		return list("true", w.claimedDate);
	}

	// ========================================================================================
	// JSON of the state, as the app's api.model classes read it
	// ========================================================================================

	/** A stica as the viewer sees it, with the owned count of owner (usually the viewer). */
	private Map<String, Object> sticaJson(User viewer, User owner, Stica s, boolean withPromos) {
		Album a = state.album(s.albumTid);
		int owners = 0;
		for (User x : state.users) if (state.count(x, s.nid) > 0) owners++;
		Map<String, Object> json = obj("nid", s.nid, "title", s.title, "image", s.image, "detail_image", s.detailImage,
				"description", s.description, "post", s.post, "album_tid", s.albumTid, "album_name", a == null ? null : a.name,
				"owned_count", state.count(owner, s.nid), "owned_count_by_users", owners, "current_mcoins", viewer.coins,
				"is_new", viewer.newSticas.contains(s.nid), "current_user_owns", state.count(viewer, s.nid) > 0,
				"obtain_click", viewer.clicked.contains(s.nid));
		if (withPromos) {
			List<Object> promos = new ArrayList<>();
			for (Promo p : state.promos) if (s.nid.equals(p.nid)) promos.add(promoJson(viewer, p, null, false));
			json.put("promos", promos);
		}
		return json;
	}

	/** A promo for the user (its stica null when it has none); lat, lon and merchant.uid are sent beyond the app's Promo fields. */
	private Map<String, Object> promoJson(User u, Promo p, Double distance, boolean withStica) {
		Merchant m = state.merchant(p.merchantUid);
		boolean inWallet = inWallet(u, p);
		return obj("promo_item_id", p.promoItemId, "title", p.title, "description", p.description, "tnc", p.tnc, "date", p.date,
				"image", p.image, "redeem_type", p.redeemType, "can_redeem", !inWallet && affordable(u, p), "in_wallet", inWallet,
				"coins_needed", p.coinsNeeded, "stica_needed", p.sticaNeeded, "distance", distance, "lat", p.lat, "lon", p.lon,
				"merchant", obj("uid", m.uid, "name", m.name), "stica", withStica && state.stica(p.nid) != null ? sticaJson(u, u, state.stica(p.nid), false) : null);
	}

	private Map<String, Object> userJson(User x, String countNid) {
		return obj("uid", x.uid, "name", x.name, "profile_pic", x.photo, "owned_count", countNid == null ? null : state.count(x, countNid),
				"stica_count", x.sticas.size(), "sticas_count", x.sticas.size(), "album_count", albumCount(x), "coins_total", x.coins,
				"friends_count", x.friends.size());
	}

	private Map<String, Object> albumJson(User x, Album a) {
		return obj("album_tid", a.albumTid, "name", a.name, "description", a.description, "cover_photo", a.coverPhoto,
				"progress", progress(x, a), "user_count", userCount(a), "joined", x.joinedAlbums.contains(a.albumTid));
	}

	private Map<String, Object> progress(User x, Album a) {
		return obj("collected", state.collected(x, a.albumTid), "total", state.albumSticas(a.albumTid).size());
	}

	private Map<String, Object> notificationJson(User u, Notification n) {
		String timeAgo = null;
		if (n.created != null) {
			Duration d = Duration.between(Instant.parse(n.created), Instant.now());
			timeAgo = d.toMinutes() < 60 ? d.toMinutes() + " minutes ago" : d.toHours() < 24 ? d.toHours() + " hours ago"
					: d.toDays() + " days ago";
		}
		return obj("snid", n.snid, "status", n.readBy.contains(u.uid) ? 0 : 2, "title", n.title, "message", n.message,
				"time_ago", timeAgo, "url", n.url, "home_message", n.homeMessage, "home_image", n.homeImage);
	}

	private Map<String, Object> exchangeJson(User viewer, Exchange e) {
		User source = state.user(e.sourceUid), target = state.user(e.targetUid);
		return obj("erid", e.erid, "status", e.status, "user_status", userStatus(viewer, e), "source_user", userJson(source, null),
				"target_user", userJson(target, null), "source_stica", sticaJson(viewer, source, state.stica(e.nid), false),
				"target_stica", sticaJson(viewer, target, state.stica(e.targetNid), false), "source_message", e.sourceMessage,
				"target_message", e.targetMessage);
	}

	private Map<String, Object> locationJson(Location l, Double distance) {
		List<Object> hours = new ArrayList<>();
		for (OpeningHours h : l.openingHours) hours.add(obj("day", h.day, "hours", h.hours));
		return obj("location_id", l.locationId, "name", l.name, "address", l.address, "group_name", l.groupName,
				"lat", String.valueOf(l.lat), "lon", String.valueOf(l.lon),
				"distance", distance == null ? null : String.format(Locale.US, "%.2f", distance), "opening_hours", hours);
	}

	// ========================================================================================
	// Rules
	// ========================================================================================

	/** Albums where the user has a stica, plus joined special albums. */
	private int albumCount(User x) {
		int n = 0;
		for (Album a : state.albums) if (state.collected(x, a.albumTid) > 0 || x.joinedAlbums.contains(a.albumTid)) n++;
		return n;
	}

	/** Joined users for a special album, owners of any of its sticas for a standard one. */
	private int userCount(Album a) {
		int n = 0;
		for (User x : state.users) if (a.special ? x.joinedAlbums.contains(a.albumTid) : state.collected(x, a.albumTid) > 0) n++;
		return n;
	}

	/** Unclaimed, unexpired wallet items. */
	private int walletCount(User u) {
		int n = 0;
		for (WalletItem w : state.wallet) if (w.uid.equals(u.uid) && w.claimedDate == null && !state.expired(w)) n++;
		return n;
	}

	private boolean inWallet(User u, Promo p) {
		for (WalletItem w : state.wallet) {
			if (w.uid.equals(u.uid) && w.promoItemId.equals(p.promoItemId) && w.claimedDate == null && !state.expired(w)) return true;
		}
		return false;
	}

	private boolean affordable(User u, Promo p) {
		return "coin".equals(p.redeemType) ? u.coins >= p.coinsNeeded : state.count(u, p.nid) >= p.sticaNeeded;
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parseOr0(x[i]) : 0, q = i < y.length ? parseOr0(y[i]) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	private static int parseOr0(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D.*", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
