// Stand-in for xUtils 2's PreferencesCookieStore (com.lidroid.xutils, not served by any registry):
// an Apache CookieStore whose cookies are kept in SharedPreferences, one JSON entry per cookie.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps Apache HTTP cookies in a TreeMap keyed by name|domain|path and writes each change to a
 * private SharedPreferences file, one JSON string per cookie, which the constructor reads back.
 * Adding an expired cookie removes its entry, and stored strings that fail to parse are skipped.
 */
public class PreferencesCookieStore implements CookieStore {
	private static final String PREFS = "CookiePrefsFile";
	private final SharedPreferences prefs;
	private final Map<String, Cookie> cookies = new TreeMap<String, Cookie>();

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			Cookie c = decode(String.valueOf(e.getValue()));
			if (c != null) {
				cookies.put(e.getKey(), c);
			}
		}
	}

	private static String key(Cookie c) {
		return c.getName() + "|" + c.getDomain() + "|" + c.getPath();
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		if (cookie == null) {
			return;
		}
		String k = key(cookie);
		if (cookie.isExpired(new Date())) {
			cookies.remove(k);
			prefs.edit().remove(k).apply();
		} else {
			cookies.put(k, cookie);
			prefs.edit().putString(k, encode(cookie)).apply();
		}
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		SharedPreferences.Editor editor = prefs.edit();
		boolean removed = false;
		for (String k : new ArrayList<String>(cookies.keySet())) {
			if (cookies.get(k).isExpired(date)) {
				cookies.remove(k);
				editor.remove(k);
				removed = true;
			}
		}
		editor.apply();
		return removed;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		prefs.edit().clear().apply();
	}

	private static String encode(Cookie c) {
		try {
			JSONObject o = new JSONObject();
			o.put("name", c.getName());
			o.put("value", c.getValue());
			o.put("domain", c.getDomain());
			o.put("path", c.getPath());
			o.put("expiry", c.getExpiryDate() == null ? -1L : c.getExpiryDate().getTime());
			o.put("secure", c.isSecure());
			o.put("version", c.getVersion());
			return o.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cookie decode(String s) {
		try {
			JSONObject o = new JSONObject(s);
			BasicClientCookie c = new BasicClientCookie(o.getString("name"), o.optString("value", null));
			c.setDomain(o.optString("domain", null));
			c.setPath(o.optString("path", null));
			long expiry = o.optLong("expiry", -1L);
			if (expiry >= 0) {
				c.setExpiryDate(new Date(expiry));
			}
			c.setSecure(o.optBoolean("secure"));
			c.setVersion(o.optInt("version"));
			return c;
		} catch (JSONException e) {
			return null;
		}
	}
}
