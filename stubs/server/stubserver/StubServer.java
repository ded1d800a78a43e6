/*
 * Stand-in for the app's server, which can't be had: the takeout platform's JSON API
 * (index.php?g=app&m=..&a=..), its g=mobile web pages, its image hosts (/attachs/, /Public/images/),
 * the payment provider's return call (respond1), the camera service's live list, and the shop's side
 * of an order (/stub/order). Listens on 127.0.0.1:80 and, with the key the build makes, on :443; state
 * lives in memory, seeded from stubs/data/seed.json; SMS are printed as "SMS <mobile>: <text>" and kept in outbox().
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's API from lists that reset() reloads from seed.json, and start() binds ports 80
 * and 443 to one four-thread daemon pool. Each request's query and its form or multipart body
 * become parameters and files, and route() runs under the class lock, so requests touch state one
 * at a time. Fixed paths are matched first, then the g, m and a parameters, and refusals come back
 * as JSON with status 201. An order made from a cart starts at status 0, turns 1 once paid from
 * balance or through respond1, and /stub/order sets it to 2 or 8. One counter numbers users,
 * addresses, orders, logs and uploads.
 */
public class StubServer {
	private static final List<String> OUTBOX = Collections.synchronizedList(new ArrayList<String>());
	private static final Random RND = new SecureRandom();
	private static HttpServer server;
	private static File dataDir;
	private static List<JSONObject> cities, shops, dishes, specials, ads, videos, payways, couriers, comments, users, orders, logs;
	private static final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>();
	private static final Map<String, byte[]> uploads = new HashMap<>();
	private static final Map<String, LinkedHashMap<String, Integer>> carts = new HashMap<>();
	private static int seq;

	public static synchronized void start() {
		if (server != null) return;
		reset();
		try {
			// where stubs/hosts points the app's host names (127.0.0.1; another loopback address
			// lets two test runs share a machine)
			InetAddress at = InetAddress.getLoopbackAddress();
			try {
				at = InetAddress.getByName("api.takeout-platform.example");
			} catch (UnknownHostException e) {
				// run by hand without stubs/hosts: 127.0.0.1
			}
			HttpServer s = HttpServer.create(new InetSocketAddress(at, 80), 50);
			// the same over https on 443, with the key the build makes (aapt.sh; stubserver.keystore[.password])
			HttpsServer tls = HttpsServer.create(new InetSocketAddress(at, 443), 50);
			tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			Executor pool = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			});
			for (HttpServer x : Arrays.asList(s, tls)) {
				x.createContext("/", StubServer::handle);
				x.setExecutor(pool);
				Thread t = new Thread(x::start); // the dispatcher thread inherits daemon from its starter
				t.setDaemon(true);
				t.start();
				t.join();
			}
			server = s;
		} catch (Exception e) {
			throw new IllegalStateException("stub server could not listen on ports 80 and 443: " + e, e);
		}
	}

	private static SSLContext tlsContext() throws Exception {
		char[] pass = System.getProperty("stubserver.keystore.password").toCharArray();
		KeyStore ks = KeyStore.getInstance(new File(System.getProperty("stubserver.keystore")), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	public static synchronized void reset() {
		try {
			if (dataDir == null) dataDir = dataDir();
			JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()),
					StandardCharsets.UTF_8), Feature.OrderedField);
			cities = list(seed, "cities"); shops = list(seed, "shops"); dishes = list(seed, "dishes");
			specials = list(seed, "specials"); ads = list(seed, "ads"); videos = list(seed, "videos");
			payways = list(seed, "payways"); couriers = list(seed, "couriers"); comments = list(seed, "comments");
			users = list(seed, "users");
			for (JSONObject u : users) {
				u.put("password", md5(u.getString("password")));
				u.put("paypwd", u.getString("paypwd").isEmpty() ? "" : md5(u.getString("paypwd")));
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub server seed: " + e, e);
		}
		orders = new ArrayList<>();
		logs = new ArrayList<>();
		sessions.clear(); codes.clear(); uploads.clear(); carts.clear(); OUTBOX.clear();
		seq = 1000;
	}

	public static List<String> outbox() {
		synchronized (OUTBOX) {
			return new ArrayList<>(OUTBOX);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub server on 127.0.0.1:80 and :443, data " + dataDir.getAbsolutePath());
		Thread.currentThread().join();
	}

	private static File dataDir() {
		return new File(System.getProperty("stubserver.data", "stubs/data")); // from the project's root
	}

	private static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> l = new ArrayList<>();
		for (Object x : o.getJSONArray(key)) l.add((JSONObject) x);
		return l;
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) {
		try {
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
			if (ct != null && ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1), p, files);
			else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), p);
			Object r;
			synchronized (StubServer.class) {
				r = route(ex, p, files);
			}
			byte[] out;
			String type;
			if (r instanceof byte[]) {
				out = (byte[]) r;
				type = out.length > 3 && out[1] == 'P' && out[2] == 'N' ? "image/png" : "image/jpeg";
			} else if (r instanceof String) {
				out = ((String) r).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=UTF-8";
			} else if (r != null) {
				out = JSON.toJSONString(r, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=UTF-8";
			} else {
				out = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(r == null ? 404 : 200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = {'\r', '\n', '\r', '\n'};
		Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			int next = indexOf(b, delim, start);
			int hEnd = indexOf(b, crlf2, start);
			if (next < 0 || hEnd < 0 || hEnd > next) break;
			String head = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, hEnd + 4, Math.max(hEnd + 4, next - 2));
			Matcher m = name.matcher(head);
			if (m.find()) {
				if (head.contains("filename=")) files.put(m.group(1), data);
				else p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] b, byte[] x, int from) {
		outer:
		for (int i = from; i <= b.length - x.length; i++) {
			for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- routes ----

	private static Object route(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) {
		String path = ex.getRequestURI().getPath();
		int i = path.indexOf("/attachs/");
		if (i >= 0) return file(path.substring(i + 9));
		if (path.startsWith("/Public/images/")) return file(path.substring(15));
		if (path.startsWith("/app/person/member/uid/")) return member(path.substring(23));
		if (path.startsWith("/index.php/App/person/respond1/out_trade_no/")) return respond(path.substring(44));
		if (path.equals("/public/getLiveList")) return live(p.get("sn"));
		if (path.equals("/stub/order")) return shopSide(p.get("order_id"), p.get("status"));
		String ma = p.get("m") + "/" + p.get("a");
		if ("mobile".equals(p.get("g"))) return web(ma, p);
		JSONObject u = user(p.get("uid"));
		JSONObject me = sessionUser(ex);
		String pid = p.get("product_id");
		switch (ma) {
			// account
			case "person/login": {
				JSONObject a = find(users, "account", p.get("account"));
				if (a == null || !a.getString("password").equals(md5(p.get("password")))) return no("账号或密码错误");
				String token = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
				sessions.put(token, a.getString("uid"));
				setCookie(ex, "PHPSESSID=" + token + "; path=/");
				return res(202, "登录成功")
						.fluentPut("user_info", obj("account", a.get("account"), "paypwd", a.get("paypwd")))
						.fluentPut("user_token", obj("uid", a.get("uid"), "token", token));
			}
			case "person/sendsms": {
				String mobile = p.getOrDefault("mobile", "");
				if (!mobile.matches("1\\d{10}")) return no("手机号格式不正确");
				String code = digits();
				codes.put(mobile, code);
				sms(mobile, "您的验证码是" + code + "，请勿告诉他人。");
				return ok("验证码已发送");
			}
			case "person/register": {
				String acc = p.getOrDefault("account", ""), pwd = p.getOrDefault("password", "");
				if (!acc.matches("1\\d{10}")) return no("手机号格式不正确");
				if (p.get("scode") == null || !p.get("scode").equals(codes.get(acc))) return no("验证码错误");
				if (pwd.isEmpty() || !pwd.equals(p.get("password2"))) return no("两次输入的密码不一致");
				if (find(users, "account", acc) != null) return no("该手机号已注册");
				codes.remove(acc);
				users.add(obj("uid", "" + ++seq, "account", acc, "password", md5(pwd), "paypwd", "", "nickname", acc,
						"money", "0.00", "face", "", "addrs", new JSONArray()));
				return ok("注册成功");
			}
			case "person/newpwd": {
				JSONObject a = find(users, "account", p.get("account"));
				if (a == null) return no("该账号未注册");
				String pwd = digits();
				a.put("password", md5(pwd));
				sms(a.getString("account"), "您的新密码是" + pwd + "，请登录后及时修改。");
				return ok("新密码已发送到您的手机");
			}
			case "person/editpwd":
				if (u == null) return no("用户不存在");
				if (!u.getString("password").equals(md5(p.get("oldpwd")))) return no("原密码错误");
				if (p.getOrDefault("newpwd", "").isEmpty() || !p.get("newpwd").equals(p.get("pwd2"))) return no("两次输入的新密码不一致");
				u.put("password", md5(p.get("newpwd")));
				sessions.values().removeIf(u.getString("uid")::equals);
				return ok("修改成功，请重新登录");
			case "person/logout":
				sessions.values().removeIf(String.valueOf(p.get("uid"))::equals);
				return ok("退出成功");
			case "person/nickname": {
				String nick = p.getOrDefault("nickname", "").trim();
				if (nick.isEmpty()) return no("请输入昵称");
				JSONObject other = find(users, "nickname", nick);
				if (other != null && other != u) return no("昵称已被使用");
				if (p.get("uid") == null) return ok("昵称可以使用");
				if (u == null) return no("用户不存在");
				u.put("nickname", nick);
				return ok("修改成功");
			}
			case "person/faces": {
				if (u == null) return no("用户不存在");
				byte[] face = files.get("face");
				if (face == null || face.length == 0) return no("请选择图片");
				u.put("face", store(face));
				return ok("上传成功").fluentPut("face", u.get("face"));
			}
			case "person/setpaypwd":
			case "person/updpaypwd":
				if (u == null) return no("用户不存在");
				if (ma.equals("person/updpaypwd") && !u.getString("paypwd").equals(md5(p.get("oldpwd")))) return no("原支付密码错误");
				if (!p.getOrDefault("newpwd", "").matches("\\d{6}")) return no("支付密码须为6位数字");
				if (!p.get("newpwd").equals(p.get("pwd2"))) return no("两次输入的密码不一致");
				u.put("paypwd", md5(p.get("newpwd")));
				return ok(ma.equals("person/setpaypwd") ? "设置成功" : "修改成功").fluentPut("paypwd", u.get("paypwd"));
			case "person/newpaypwd": {
				JSONObject a = find(users, "account", p.get("account"));
				if (a == null) return no("该账号未注册");
				String pwd = digits();
				a.put("paypwd", md5(pwd));
				sms(a.getString("account"), "您的新支付密码是" + pwd + "，请及时修改。");
				return ok("新支付密码已发送到您的手机").fluentPut("paypwd", a.get("paypwd"));
			}
			case "person/showaddr":
				if (u == null) return no("用户不存在");
				return ok("获取成功").fluentPut("addr", u.get("addrs"));
			case "person/addaddr":
			case "person/editaddr":
			case "person/setaddr": {
				if (u == null) return no("用户不存在");
				JSONArray addrs = u.getJSONArray("addrs");
				JSONObject ad = ma.equals("person/addaddr") ? null : find(addrs, "addr_id", p.get("addr_id"));
				if (ad == null && !ma.equals("person/addaddr")) return no("地址不存在");
				if (ma.equals("person/setaddr")) {
					for (Object x : addrs) ((JSONObject) x).put("is_default", x == ad ? "1" : "0");
					return ok("设置成功");
				}
				for (String k : new String[]{"name", "mobile", "addr"})
					if (p.getOrDefault(k, "").trim().isEmpty()) return no("请填写完整的收货信息");
				if (ad == null) {
					ad = obj("addr_id", "" + ++seq, "is_default", addrs.isEmpty() ? "1" : "0");
					addrs.add(ad);
				}
				for (String k : new String[]{"name", "mobile", "addr", "city_id", "area_id"}) ad.put(k, p.getOrDefault(k, ""));
				return ok(ma.equals("person/addaddr") ? "添加成功" : "修改成功").fluentPut("addr_id", ad.get("addr_id"));
			}
			// browsing
			case "city/citychange": {
				Map<String, JSONArray> groups = new TreeMap<>();
				for (JSONObject c : cities)
					groups.computeIfAbsent(c.getString("initial"), k -> new JSONArray()).add(obj("city_id", c.get("city_id"), "name", c.get("name")));
				return ok("获取成功").fluentPut("city", groups);
			}
			case "takeout/single_index":
			case "takeout/eleshop": {
				String kw = p.getOrDefault("keyword", "").trim(), cate = p.getOrDefault("cate", "").trim(), city = p.getOrDefault("city_id", "");
				JSONArray found = new JSONArray();
				for (JSONObject s : shops)
					if ((city.isEmpty() || city.equals(s.getString("city_id"))) && (cate.isEmpty() || cate.equals(s.getString("cate")))
							&& (s.getString("shop_name").contains(kw) || s.getString("cate").contains(kw)))
						found.add(shopOut(s, p.get("lng"), p.get("lat")));
				JSONArray pg = page(found, p.get("page"));
				if (ma.equals("takeout/eleshop")) return ok("获取成功").fluentPut("list", pg);
				JSONArray special = new JSONArray();
				for (JSONObject s : specials) special.add(obj("scid", s.get("scid"), "title", s.get("title"), "photo", s.get("photo")));
				return ok("获取成功").fluentPut("list", obj("ads", ads, "special", special, "shops", pg));
			}
			case "person/specialdetail": {
				JSONObject s = find(specials, "scid", p.get("scid"));
				if (s == null) return no("专题不存在");
				JSONArray l = new JSONArray();
				for (Object id : s.getJSONArray("products")) {
					JSONObject d = find(dishes, "product_id", id), shop = find(shops, "shop_id", d.get("shop_id"));
					l.add(obj("product_id", d.get("product_id"), "product_name", d.get("product_name"), "desc", d.get("desc"),
							"price", d.get("price"), "photo", d.get("photo"), "shop_id", d.get("shop_id"), "shop_name", shop.get("shop_name")));
				}
				return ok("获取成功").fluentPut("detail", obj("title", s.get("title"), "intro", s.get("intro"), "logo", s.get("logo")))
						.fluentPut("list", l);
			}
			case "takeout/eleproduct": {
				if (find(shops, "shop_id", p.get("shop_id")) == null) return no("店铺不存在");
				JSONArray l = new JSONArray();
				for (JSONObject d : dishes)
					if (d.getString("shop_id").equals(p.get("shop_id"))) l.add(dishOut(d, me));
				return ok("获取成功").fluentPut("list", l).fluentPut("total", total(me));
			}
			case "takeout/prodetail": {
				JSONObject d = find(dishes, "product_id", pid);
				if (d == null) return no("商品不存在");
				JSONObject t = total(me);
				return ok("获取成功").fluentPut("list", dishOut(d, me).fluentPut("cartnum", t.get("num")).fluentPut("cartmoney", t.get("money")));
			}
			case "fxq/elerand": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject d : dishes) if (d.getString("shop_id").equals(p.get("shopid"))) l.add(d);
				if (l.isEmpty()) return no("该店铺暂无菜品");
				JSONObject d = l.get(RND.nextInt(l.size()));
				return ok("摇到了").fluentPut("list", obj("product_id", d.get("product_id"), "product_name", d.get("product_name"),
						"price", d.get("price"), "photo", d.get("photo")));
			}
			case "person/takeout": {
				JSONArray l = new JSONArray();
				for (JSONObject c : comments) if (c.getString("shop_id").equals(p.get("eshop_id"))) l.add(c);
				return ok("获取成功").fluentPut("list", page(l, p.get("pagecu")));
			}
			case "person/tijiaoforandroid": {
				if (u == null) return no("请先登录");
				JSONObject o = order(p.get("order_id"), u);
				if (o == null) return no("订单不存在");
				if (!"8".equals(o.getString("status"))) return no("订单完成后才能评价");
				if (!"0".equals(o.getString("isping"))) return no("该订单已评价");
				if (p.getOrDefault("contents", "").trim().isEmpty()) return no("请输入评价内容");
				JSONArray pic = new JSONArray();
				for (int k = 0; files.containsKey("photos[" + k + "]"); k++) pic.add(store(files.get("photos[" + k + "]")));
				comments.add(0, obj("shop_id", o.get("shop_id"), "order_id", "" + o.get("order_id"), "nickname", u.get("nickname"),
						"face", u.get("face"), "score", p.getOrDefault("score", "0"), "speed", p.getOrDefault("speed", "0"),
						"contents", p.get("contents").trim(), "reply", "", "show_date", now("yyyy-MM-dd"), "pic", pic));
				o.put("isping", "1");
				return ok("评价成功");
			}
			case "person/videoshop": {
				JSONArray l = new JSONArray();
				for (JSONObject v : videos)
					if (v.getString("shopid").equals(p.get("shop_id")))
						l.add(obj("svId", v.get("svId"), "shopid", v.get("shopid"), "videourl",
								"http://q.jia.360.cn/h5/live?sn=" + v.get("sn") + "&src=app", "videodesc", v.get("videodesc"), "vpic", v.get("vpic")));
				return ok("获取成功").fluentPut("videoshop", l);
			}
			// cart and orders
			case "takeout/addcart":
			case "takeout/cutcart":
			case "takeout/delcart":
			case "takeout/cart":
			case "takeout/cleancart":
			case "takeout/order": {
				if (me == null) return no("请先登录");
				LinkedHashMap<String, Integer> cart = carts.computeIfAbsent(me.getString("uid"), k -> new LinkedHashMap<>());
				switch (ma) {
					case "takeout/addcart":
						if (find(dishes, "product_id", pid) == null) return no("商品不存在");
						cart.merge(pid, 1, Integer::sum);
						return ok("已加入购物车");
					case "takeout/cutcart":
						if (!cart.containsKey(pid)) return no("购物车中没有该商品");
						if (cart.merge(pid, -1, Integer::sum) <= 0) cart.remove(pid);
						return ok("已减少");
					case "takeout/delcart":
						if (cart.remove(pid) == null) return no("购物车中没有该商品");
						return ok("已删除");
					case "takeout/cleancart":
						cart.clear();
						return ok("购物车已清空");
					case "takeout/cart": {
						JSONArray l = new JSONArray();
						for (String id : cart.keySet()) l.add(dishOut(find(dishes, "product_id", id), me));
						return ok("获取成功").fluentPut("list", l).fluentPut("total", total(me));
					}
					default: {
						if (cart.isEmpty()) return no("购物车是空的");
						JSONObject o = newOrder(me, cart, ex);
						cart.clear();
						return ok("下单成功").fluentPut("order_id", o.get("order_id")).fluentPut("need_pay", o.get("need_pay"));
					}
				}
			}
			case "takeout/eleorder_new": {
				JSONArray l = new JSONArray();
				for (int k = orders.size() - 1; k >= 0; k--) {
					JSONObject o = orders.get(k);
					if (u != null && o.get("user_id").equals(u.get("uid")) && o.getString("status").equals(p.get("status"))) l.add(o);
				}
				return ok("获取成功").fluentPut("list", page(l, p.get("page")));
			}
			case "takeout/orderdetail": {
				JSONObject o = order(p.get("order_id"), u);
				if (o == null) return no("订单不存在");
				JSONObject ad = find(u.getJSONArray("addrs"), "addr_id", o.get("addr_id"));
				return ok("获取成功").fluentPut("list", ad == null ? obj("adname", null, "mobile", null, "addr", null)
						: obj("adname", ad.get("name"), "mobile", ad.get("mobile"), "addr", ad.get("addr")));
			}
			case "takeout/cancelele": {
				JSONObject o = order(p.get("order_id"), u);
				if (o == null) return no("订单不存在");
				if (!"0".equals(o.getString("status"))) return no("订单已支付，不能取消");
				orders.remove(o);
				return ok("订单已取消");
			}
			// paying
			case "city/getPayType":
				return ok("获取成功").fluentPut("payname", payways);
			case "city/getctype": {
				JSONArray l = new JSONArray();
				for (JSONObject w : payways) if (!"money".equals(w.get("code"))) l.add(w);
				return ok("获取成功").fluentPut("payname", l);
			}
			case "city/moneypay_new": {
				if (u == null) return no("用户不存在");
				if (!p.getOrDefault("money", "").matches("[1-9]\\d*00")) return no("充值金额须为100的整数倍");
				return ok("请支付").fluentPut("log_id", newLog(u, "recharge", money(new BigDecimal(p.get("money"))), p.get("code"), null).get("log_id"));
			}
			case "takeout/pay2": {
				JSONObject o = order(p.get("order_id"), u);
				if (o == null) return no("订单不存在");
				if ("1".equals(o.getString("is_pay"))) return no("订单已支付");
				if (find(u.getJSONArray("addrs"), "addr_id", p.get("addr_id")) == null) return no("请选择收货地址");
				if (find(payways, "code", p.get("code")) == null) return no("请选择支付方式");
				o.put("addr_id", p.get("addr_id"));
				JSONObject log = newLog(u, "order", o.getString("need_pay"), p.get("code"), o.get("order_id"));
				return ok("订单已提交").fluentPut("logs_id", log.get("log_id")).fluentPut("need_pay", o.get("need_pay"));
			}
			case "person/finalpay": {
				if (u == null) return no("用户不存在");
				JSONObject log = find(logs, "log_id", p.get("logs_id"));
				if (log == null || !log.get("user_id").equals(u.get("uid")) || !"order".equals(log.get("type"))) return no("支付记录不存在");
				JSONObject o = order(log.getString("order_id"), u);
				if (log.getBooleanValue("paid") || o == null || !"0".equals(o.getString("status"))) return no("该订单已支付或已取消");
				if (u.getString("paypwd").isEmpty()) return no("请先设置支付密码");
				if (!u.getString("paypwd").equals(md5(p.get("paypwd")))) return no("支付密码错误");
				BigDecimal left = new BigDecimal(u.getString("money")).subtract(new BigDecimal(log.getString("money")));
				if (left.signum() < 0) return no("余额不足");
				u.put("money", money(left));
				paid(log);
				return ok("支付成功");
			}
			default:
				return no("接口不存在");
		}
	}

	private static JSONObject member(String uid) {
		JSONObject u = user(uid);
		if (u == null) return no("用户不存在");
		return ok("获取成功").fluentPut("member", obj("uid", u.get("uid"), "account", u.get("account"), "nickname", u.get("nickname"),
				"money", u.get("money"), "face", u.get("face")));
	}

	/** The payment provider's return call: the payment of that log came back paid. */
	private static JSONObject respond(String logId) {
		JSONObject log = find(logs, "log_id", logId);
		if (log == null) return no("支付记录不存在");
		if (log.getBooleanValue("paid")) return no("该支付已处理");
		if ("order".equals(log.get("type"))) {
			JSONObject o = order(log.getString("order_id"), user(log.getString("user_id")));
			if (o == null || !"0".equals(o.getString("status"))) return no("订单已支付或已取消");
		} else {
			JSONObject u = user(log.getString("user_id"));
			u.put("money", money(new BigDecimal(u.getString("money")).add(new BigDecimal(log.getString("money")))));
		}
		paid(log);
		return ok("支付成功");
	}

	private static JSONObject live(String sn) {
		JSONObject v = find(videos, "sn", sn);
		if (v == null) return obj("errorCode", 1, "errorMsg", "设备不存在", "data", new JSONArray());
		JSONArray data = new JSONArray();
		data.add(obj("sn", sn, "rtmp", "rtmp://q.jia.360.cn/live/" + sn));
		return obj("errorCode", 0, "data", data);
	}

	/** The shop's and courier's side: a paid order goes out for delivery (2) or is done (8). */
	private static JSONObject shopSide(String orderId, String status) {
		JSONObject o = find(orders, "order_id", orderId);
		if (o == null) return no("订单不存在");
		if ("0".equals(o.getString("status"))) return no("订单未支付");
		if (!"2".equals(status) && !"8".equals(status)) return no("状态只能是2（配送中）或8（已完成）");
		if (o.getString("delivery_name").isEmpty()) {
			JSONObject c = couriers.get(o.getIntValue("order_id") % couriers.size());
			o.put("delivery_name", c.get("name"));
			o.put("delivery_mobile", c.get("mobile"));
		}
		o.put("status", status);
		return ok("订单状态已更新");
	}

	private static String web(String ma, Map<String, String> p) {
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
		if (ma.equals("shop/part_info")) {
			JSONObject s = find(shops, "shop_id", p.get("shop_id"));
			if (s == null) return null;
			h.append("<h3>").append(s.get("shop_name")).append("</h3><p>").append(s.get("intro")).append("</p><p>分类：").append(s.get("cate"))
					.append("</p><p>起送价：￥").append(s.get("since_money")).append("　配送费：").append(s.get("logistics"))
					.append("币</p><p>评分：").append(s.get("score")).append("　已售：").append(s.get("sold_num")).append("份</p>");
			if (s.getIntValue("new_money") > 0) h.append("<p>满").append(s.get("full_money")).append("减").append(s.get("new_money")).append("</p>");
		} else if (ma.equals("specialchoice/detail_part")) {
			JSONObject s = find(specials, "scid", p.get("scid"));
			if (s == null) return null;
			h.append("<h3>").append(s.get("title")).append("</h3><p>").append(s.get("intro")).append("</p><ul>");
			for (Object id : s.getJSONArray("products")) {
				JSONObject d = find(dishes, "product_id", id);
				h.append("<li>").append(d.get("product_name")).append(" ￥").append(d.get("price")).append("</li>");
			}
			h.append("</ul>");
		} else return null;
		return h.append("</body></html>").toString();
	}

	private static byte[] file(String name) {
		if (uploads.containsKey(name)) return uploads.get(name);
		File f = new File(dataDir, name);
		if (name.contains("/") || name.startsWith(".") || name.endsWith(".json") || !f.isFile()) return null;
		try {
			return Files.readAllBytes(f.toPath());
		} catch (Exception e) {
			return null;
		}
	}

	// ---- state helpers ----

	private static JSONObject sessionUser(HttpExchange ex) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList()))
			for (String c : h.split("[;,]")) {
				c = c.trim();
				if (c.startsWith("PHPSESSID=") && sessions.containsKey(c.substring(10))) return user(sessions.get(c.substring(10)));
			}
		return null;
	}

	/**
	 * The JDK's Headers writes every name as "Set-cookie"; the app (LoginActivity) looks for
	 * "Set-Cookie" exactly, as real servers send it, so the name goes into Headers' map as is.
	 */
	@SuppressWarnings("unchecked")
	private static void setCookie(HttpExchange ex, String value) {
		Headers h = ex.getResponseHeaders();
		try {
			Class<?> uc = Class.forName("sun.misc.Unsafe");
			Field f = uc.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			Object u = f.get(null);
			Object off = uc.getMethod("objectFieldOffset", Field.class).invoke(u, Headers.class.getDeclaredField("map"));
			((Map<String, List<String>>) uc.getMethod("getObject", Object.class, long.class).invoke(u, h, off))
					.put("Set-Cookie", new ArrayList<>(Collections.singletonList(value)));
		} catch (Exception e) {
			h.add("Set-Cookie", value);
		}
	}

	private static JSONObject user(String uid) {
		return find(users, "uid", uid);
	}

	/** The order of that id when it is that user's. */
	private static JSONObject order(String id, JSONObject u) {
		JSONObject o = find(orders, "order_id", id);
		return o == null || u == null || !o.get("user_id").equals(u.get("uid")) ? null : o;
	}

	private static JSONObject find(Collection<?> l, String key, Object val) {
		if (val == null) return null;
		for (Object x : l)
			if (String.valueOf(((JSONObject) x).get(key)).equals(String.valueOf(val))) return (JSONObject) x;
		return null;
	}

	private static JSONObject shopOut(JSONObject s, String lng, String lat) {
		JSONObject o = new JSONObject(true);
		o.putAll(s);
		String d = "";
		try { // distance on a sphere from the caller's position
			double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(s.getDoubleValue("lat"));
			double dl = Math.toRadians(Double.parseDouble(lng) - s.getDoubleValue("lng"));
			double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
			d = String.format(Locale.ROOT, "%.1fkm", km);
		} catch (Exception ignored) {
		}
		return o.fluentPut("d", d);
	}

	private static JSONObject dishOut(JSONObject d, JSONObject me) {
		Integer n = me == null ? null : carts.getOrDefault(me.getString("uid"), new LinkedHashMap<>()).get(d.getString("product_id"));
		return obj("product_id", d.get("product_id"), "shop_id", d.get("shop_id"), "product_name", d.get("product_name"), "photo", d.get("photo"),
				"price", d.get("price"), "sold_num", d.get("sold_num"), "desc", d.get("desc"), "cart_num", n == null ? 0 : n);
	}

	private static JSONObject total(JSONObject me) {
		BigDecimal sum = BigDecimal.ZERO;
		int num = 0;
		if (me != null)
			for (Map.Entry<String, Integer> e : carts.getOrDefault(me.getString("uid"), new LinkedHashMap<>()).entrySet()) {
				sum = sum.add(new BigDecimal(find(dishes, "product_id", e.getKey()).getString("price")).multiply(BigDecimal.valueOf(e.getValue())));
				num += e.getValue();
			}
		return obj("money", money(sum), "num", num);
	}

	private static JSONObject newOrder(JSONObject me, Map<String, Integer> cart, HttpExchange ex) {
		JSONArray product = new JSONArray();
		BigDecimal sum = BigDecimal.ZERO;
		int num = 0;
		for (Map.Entry<String, Integer> e : cart.entrySet()) {
			JSONObject d = find(dishes, "product_id", e.getKey());
			product.add(obj("product_id", d.get("product_id"), "product_name", d.get("product_name"), "price", d.get("price"),
					"num", e.getValue(), "photo", d.get("photo")));
			sum = sum.add(new BigDecimal(d.getString("price")).multiply(BigDecimal.valueOf(e.getValue())));
			num += e.getValue();
		}
		JSONObject shop = find(shops, "shop_id", find(dishes, "product_id", cart.keySet().iterator().next()).get("shop_id"));
		int logistics = shop.getIntValue("logistics"), off = shop.getIntValue("new_money");
		if (sum.compareTo(BigDecimal.valueOf(shop.getIntValue("full_money"))) < 0) off = 0;
		BigDecimal need = sum.add(BigDecimal.valueOf(logistics - off));
		long t = System.currentTimeMillis();
		JSONObject o = obj("order_id", ++seq, "isping", "0", "shop_id", shop.get("shop_id"), "user_id", me.get("uid"), "status", "0",
				"addr_id", "0", "cooker", "", "over_time", new SimpleDateFormat("HH:mm").format(new Date(t + 45 * 60000)),
				"total_price", money(sum), "logistics", "" + logistics, "need_pay", money(need), "num", "" + num, "new_money", "" + off,
				"fan_money", "1".equals(shop.get("is_fan")) ? shop.get("fan_money") : "0", "settlement_price", money(sum.subtract(BigDecimal.valueOf(off))),
				"is_pay", "0", "create_time", now("yyyy-MM-dd HH:mm:ss"), "create_ip", ex.getRemoteAddress().getAddress().getHostAddress(),
				"audit_time", "", "delivery_name", "", "delivery_mobile", "", "closed", "0", "month", now("yyyy-MM"), "product", product);
		orders.add(o);
		return o;
	}

	private static JSONObject newLog(JSONObject u, String type, String money, String code, Object orderId) {
		JSONObject log = obj("log_id", ++seq, "user_id", u.get("uid"), "type", type, "money", money, "code", code,
				"order_id", orderId == null ? "" : "" + orderId, "paid", false);
		logs.add(log);
		return log;
	}

	/** A payment went through: the log is closed; an order becomes paid (1) and its dishes sold. */
	private static void paid(JSONObject log) {
		log.put("paid", true);
		JSONObject o = find(orders, "order_id", log.get("order_id"));
		if (o == null) return;
		o.put("status", "1");
		o.put("is_pay", "1");
		o.put("audit_time", now("yyyy-MM-dd HH:mm:ss"));
		for (Object x : o.getJSONArray("product")) {
			JSONObject line = (JSONObject) x, d = find(dishes, "product_id", line.get("product_id"));
			int n = line.getIntValue("num");
			d.put("sold_num", "" + (d.getIntValue("sold_num") + n));
			JSONObject s = find(shops, "shop_id", d.get("shop_id"));
			s.put("sold_num", "" + (s.getIntValue("sold_num") + n));
		}
	}

	private static String store(byte[] data) {
		String name = "u" + ++seq + (data.length > 3 && data[1] == 'P' && data[2] == 'N' ? ".png" : ".jpg");
		uploads.put(name, data);
		return name;
	}

	private static void sms(String mobile, String text) {
		String line = "SMS " + mobile + ": " + text;
		System.out.println(line);
		OUTBOX.add(line);
	}

	// ---- small utilities ----

	private static JSONObject res(int status, String msg) {
		return obj("status", status, "msg", msg);
	}

	private static JSONObject ok(String msg) {
		return res(200, msg);
	}

	private static JSONObject no(String msg) {
		return res(201, msg);
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONArray page(JSONArray l, String page) {
		int n;
		try {
			n = Math.max(1, Integer.parseInt(page.trim()));
		} catch (Exception e) {
			n = 1;
		}
		JSONArray r = new JSONArray();
		for (int i = (n - 1) * 10; i < Math.min(l.size(), n * 10); i++) r.add(l.get(i));
		return r;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now(String fmt) {
		return new SimpleDateFormat(fmt).format(new Date());
	}

	private static String digits() {
		return String.format("%06d", RND.nextInt(1000000));
	}

	private static String md5(String s) {
		if (s == null) return "-";
		try {
			StringBuilder h = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				h.append(String.format("%02x", b));
			return h.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
