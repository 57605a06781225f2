// Stand-in for the app's HTTP server (the ZensaRen Stica API), which can't be had here: its in-memory state.
package com.zensaren.stica.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's HTTP server (the ZensaRen Stica API): the server's data, held in memory.
 * It is seeded from stubs/server/data.json (snake_case keys of these fields); the handlers of
 * {@link StandInServer} read and change it, and a test may look at it or set it directly.
 */
public class ServerState {

	public static class User {
		public String uid, name, email, photo, qr, facebookId, facebookToken, deviceToken;
		/** Day (yyyy-MM-dd) of the last daily bonus; the bonus is due on any other day. */
		public String lastBonus;
		public int coins;
		public boolean firstLogin;
		public List<String> facebookFriends = new ArrayList<>();
		public List<String> friends = new ArrayList<>();
		/** Copies owned, by stica nid. */
		public Map<String, Integer> sticas = new LinkedHashMap<>();
		public List<String> newSticas = new ArrayList<>();
		public List<String> joinedAlbums = new ArrayList<>();
		/** Sticas obtained by click. */
		public List<String> clicked = new ArrayList<>();
		public List<Award> awards = new ArrayList<>();
		public transient byte[] picture;
	}

	public static class Award {
		public String nid;
		public long created;
	}

	public static class Album {
		public String albumTid, name, description, coverPhoto, bannerPhoto, date, startDate, endDate;
		public boolean special;
	}

	public static class Stica {
		public String nid, title, image, detailImage, description, post, albumTid;
		/** Code that obtains this stica by click (/stica/obtain_click), or null. */
		public String clickCode;
	}

	public static class Merchant {
		public String uid, name;
		public List<Location> locations = new ArrayList<>();
	}

	public static class Location {
		public String locationId, name, address, groupName;
		public double lat, lon;
		public List<OpeningHours> openingHours = new ArrayList<>();
	}

	public static class OpeningHours {
		public String day, hours;
	}

	public static class Category {
		public String tid, name, sticaIcon, sticaIconOff;
	}

	public static class Promo {
		public String promoItemId, title, description, tnc, date, image, merchantUid, categoryTid, nid, passcode;
		/** "coin" or "stica". */
		public String redeemType;
		public int coinsNeeded, sticaNeeded, validDays;
		public double lat, lon;
	}

	public static class QrCode {
		public String code;
		public List<String> nids = new ArrayList<>();
		public List<String> usedBy = new ArrayList<>();
	}

	public static class WalletItem {
		public String walletItemId, uid, promoItemId, passcode, claimedDate;
		/** yyyy-MM-dd; the item is expired after this day. */
		public String expiryDate;
	}

	public static class Notification {
		public String snid, title, message, url, homeMessage, homeImage;
		/** ISO instant, e.g. 2024-05-01T08:00:00Z. */
		public String created;
		public List<String> readBy = new ArrayList<>();
		public List<String> deletedBy = new ArrayList<>();
		public List<String> homeDismissedBy = new ArrayList<>();
	}

	public static class Exchange {
		/** status "0" pending, "1" accepted, "2" rejected, "3" expired; user status "0" unread, "1" read, "2" deleted. */
		public String erid, status, sourceUid, targetUid, nid, targetNid, sourceMessage, targetMessage,
				sourceUserStatus, targetUserStatus;
	}

	public static class Prize {
		/** coins, promo, stica, stica_rare or stica_merchant. */
		public String type, nid, promoItemId;
		public int coins, position, weight = 1;
	}

	public static class Spin {
		public int cost;
		public List<Prize> prizes = new ArrayList<>();
	}

	public static class Bonus {
		public int coins;
		public String message;
	}

	public static class ExchangeToken {
		public String token, uid, nid, targetNid, targetUid;
		public long expires;
	}

	public static class Report {
		public String uid, message;
	}

	public List<User> users = new ArrayList<>();
	public List<Album> albums = new ArrayList<>();
	public List<Stica> sticas = new ArrayList<>();
	public List<Merchant> merchants = new ArrayList<>();
	public List<Category> categories = new ArrayList<>();
	public List<Promo> promos = new ArrayList<>();
	public List<QrCode> qrCodes = new ArrayList<>();
	public List<WalletItem> wallet = new ArrayList<>();
	public List<Notification> notifications = new ArrayList<>();
	public List<Exchange> exchanges = new ArrayList<>();
	public List<Report> reports = new ArrayList<>();
	public Spin spin = new Spin();
	public Bonus dailyBonus = new Bonus();
	public String latestVersion;
	public int walletPageSize = 10;
	/** Lifetime of an exchange token in ms. */
	public long exchangeTokenMillis = 60000;

	/** Draws the lucky-spin prizes; a test may replace it with a seeded one. */
	public transient Random random = new Random();
	public transient Map<String, ExchangeToken> exchangeTokens = new HashMap<>();

	/** Reads the data file; every "{base}" in it becomes the server's address. */
	static ServerState load(String path, String base) throws IOException {
		String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).replace("{base}", base);
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		return gson.fromJson(json, ServerState.class);
	}

	public User user(String uid) {
		for (User u : users) if (u.uid.equals(uid)) return u;
		return null;
	}

	public Stica stica(String nid) {
		for (Stica s : sticas) if (s.nid.equals(nid)) return s;
		return null;
	}

	public Album album(String tid) {
		for (Album a : albums) if (a.albumTid.equals(tid)) return a;
		return null;
	}

	public Promo promo(String id) {
		for (Promo p : promos) if (p.promoItemId.equals(id)) return p;
		return null;
	}

	public Merchant merchant(String uid) {
		for (Merchant m : merchants) if (m.uid.equals(uid)) return m;
		return null;
	}

	public WalletItem walletItem(String id) {
		for (WalletItem w : wallet) if (w.walletItemId.equals(id)) return w;
		return null;
	}

	public Exchange exchange(String erid) {
		for (Exchange e : exchanges) if (e.erid.equals(erid)) return e;
		return null;
	}

	public Notification notification(String snid) {
		for (Notification n : notifications) if (n.snid.equals(snid)) return n;
		return null;
	}

	public int count(User u, String nid) {
		Integer n = u.sticas.get(nid);
		return n == null ? 0 : n;
	}

	/** Adds (or, with a negative number, takes) copies of a stica; a stica that arrives is new. */
	public void give(User u, String nid, int n) {
		int now = count(u, nid) + n;
		if (now > 0) u.sticas.put(nid, now); else u.sticas.remove(nid);
		if (n > 0 && !u.newSticas.contains(nid)) u.newSticas.add(nid);
		if (now <= 0) u.newSticas.remove(nid);
	}

	/** Gives one copy and records the award (/stica/awarded). */
	void award(User u, String nid) {
		give(u, nid, 1);
		Award a = new Award();
		a.nid = nid;
		a.created = System.currentTimeMillis() / 1000;
		u.awards.add(a);
	}

	List<Stica> albumSticas(String tid) {
		List<Stica> list = new ArrayList<>();
		for (Stica s : sticas) if (s.albumTid.equals(tid)) list.add(s);
		return list;
	}

	int collected(User u, String tid) {
		int n = 0;
		for (Stica s : albumSticas(tid)) if (count(u, s.nid) > 0) n++;
		return n;
	}

	boolean expired(WalletItem w) {
		return LocalDate.parse(w.expiryDate).isBefore(LocalDate.now());
	}

	/** Adds a wallet item for the promo, with the next numeric id. */
	WalletItem addWalletItem(User u, Promo p) {
		int max = 0;
		for (WalletItem w : wallet) max = Math.max(max, Integer.parseInt(w.walletItemId));
		WalletItem w = new WalletItem();
		w.walletItemId = String.valueOf(max + 1);
		w.uid = u.uid;
		w.promoItemId = p.promoItemId;
		w.passcode = p.passcode;
		w.expiryDate = LocalDate.now().plusDays(p.validDays).toString();
		wallet.add(w);
		return w;
	}
}
