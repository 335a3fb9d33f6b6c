// Small working replacement of the VehicleLocation back end (for tests and the start command): the HTTP
// server. One dispatcher maps the last path segment to a handler (so "VehicleLocation/x", "VehicleLocation//x"
// and "/x" are the same path); parameters come from the query string, a form body, the "jsonParam" field
// ({"limit":{"uid":..},"param":{..}}) or a JSON body. Replies are plain JSON: *.action ones
// {code:int, msg, data}, the GetXxx ones {code:"0", message, data|datas}. Also the file server
// (/fileserver/download/<name>), the media gateway (GET with cmdType at "/", the vehicle list at /v1/Vehicle)
// and the HLS playlists of opened channels.
package vehiclelocation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static vehiclelocation.FleetData.*;

public class VehicleLocationServer {
	private static final String[] HANDLE_WAYS = {"通知司机", "无法联系", "设备故障", "车辆维修", "不处理", "稍后处理", "其他"};
	private static final DateTimeFormatter DAY_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final FleetData data;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> stored = new LinkedHashMap<>();
	private final List<JsonObject> lines = new ArrayList<>();
	private final Map<String, String> photos = new HashMap<>();
	private final Set<String> openStreams = new HashSet<>();
	private final Set<String> confirmed = new HashSet<>();
	private int appVersion;

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One request: its parameters (all as text), the uid of the jsonParam envelope, and this server's base URL as the client named it. */
	static class Req {
		String method, path, base, uid = "";
		Map<String, String> p = new LinkedHashMap<>();

		String p(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int pi(String k, int def) {
			try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; }
		}
	}

	/** A reply that is not JSON: status, content type and bytes. */
	static class Raw {
		int status; String type; byte[] body;
		Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
	}

	private VehicleLocationServer(int port) throws Exception {
		data = new FleetData();
		appVersion = i(data.root.getAsJsonObject("version"), "appVersion");
		for (JsonElement e : data.root.getAsJsonArray("routes")) {
			JsonObject o = e.getAsJsonObject(), line = new JsonObject();
			JsonArray pts = o.getAsJsonArray("points");
			double len = 0;
			for (int k = 1; k < pts.size(); k++) len += dist(pt(pts.get(k - 1)), pt(pts.get(k)));
			for (String k : new String[] {"id", "company", "name", "strokeWeight", "points"}) line.add(k, o.get(k));
			line.addProperty("mileage", String.valueOf(Math.round(len * 1000)));
			line.addProperty("startPoint", data.placeNear(pt(pts.get(0))[0], pt(pts.get(0))[1]));
			line.addProperty("endPoint", data.placeNear(pt(pts.get(pts.size() - 1))[0], pt(pts.get(pts.size() - 1))[1]));
			lines.add(line);
		}
		JsonObject settings = data.root.getAsJsonObject("userSettings");
		for (JsonObject u : data.users.values())
			if (settings.has(s(u, "userId"))) u.add("settings", settings.get(s(u, "userId")).deepCopy());
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
		http.start();
	}

	// ---- public API for tests and the start command ----

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static VehicleLocationServer start(int port) {
		try {
			return new VehicleLocationServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("VehicleLocation replacement did not start", e);
		}
	}

	public int port() { return http.getAddress().getPort(); }

	public String baseUrl() { return "http://127.0.0.1:" + port(); }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/**
	 * What the server stored, oldest first. Kinds: requests (every request: method, path, params), subscriptions,
	 * commands, alarmDeals, trackTasks, routes, feedback, passwords, noticeConfirms, userSettings, media.
	 */
	public synchronized List<Map<String, Object>> stored(String kind) {
		return new ArrayList<>(stored.getOrDefault(kind, new ArrayList<>()));
	}

	/** The version code getVersion.action offers (the data's, 1 = the app's own, so no update). */
	public synchronized void setAppVersion(int version) { appVersion = version; }

	/** A vehicle's position now, as getOneVehicleLocation.action sends it (null for an unknown id). */
	public synchronized Map<String, Object> location(int vehicleId) {
		Vehicle v = data.vehicles.get(vehicleId);
		return v == null ? null : location(v, System.currentTimeMillis());
	}

	public static void main(String[] args) throws Exception {
		VehicleLocationServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("VehicleLocation replacement at " + s.baseUrl());
		Thread.currentThread().join();
	}

	// ---- dispatcher ----

	private void routes() {
		routes.put("getLogin.action", this::login);
		routes.put("getVersion.action", r -> ok(m("appVersion", String.valueOf(appVersion), "appUpdateURL", apkUrl(r))));
		routes.put("getVehicleList.action", this::vehicleList);
		routes.put("getVehicleIDListYM.action", this::subscribe);
		routes.put("getOneVehicleLocation.action", this::oneLocation);
		routes.put("getMoreVehicleLocation.action", this::moreLocation);
		routes.put("getVehicleDetail.action", this::vehicleDetail);
		routes.put("getVehicleTrack.action", this::track);
		routes.put("getVehicleHisTrackTaskID.action", this::trackTask);
		routes.put("getVehicleAlarm.action", this::alarms);
		routes.put("dealVehicleAlarm.action", this::dealAlarm);
		routes.put("sendCommandCall.action", r -> command("call", r));
		routes.put("sendCommandDispatch.action", r -> command("dispatch", r));
		routes.put("sendCommandListener.action", r -> command("listener", r));
		routes.put("sendCommandTakePhoto.action", r -> command("takePhoto", r));
		routes.put("getVideo.action", this::video);
		routes.put("getMileage.action", this::mileage);
		routes.put("getMapLineList.action", this::lineList);
		routes.put("getMapLine.action", this::line);
		routes.put("getMapPoint.action", this::mapPoints);
		routes.put("insertMapLine.action", this::insertLine);
		routes.put("GetCompanyInfo", this::companyInfo);
		routes.put("GetUnionCompanyByUser", this::unionCompany);
		routes.put("GetVehicleInfo", this::vehicleInfo);
		routes.put("GetVehicleInfoByNum", this::vehicleInfoByNum);
		routes.put("GetCarGpsInfo", this::carGpsInfo);
		routes.put("GetIllegalVehicleType", r -> m("Code", "0", "Message", "查询成功", "Data", data.root.get("vehicleTypes")));
		routes.put("GetIllegalRecord", this::illegalRecord);
		routes.put("GetCurMonthShenChe", r -> dueQuery(r, "data", "typ", 1, "inspection"));
		routes.put("GetCurMonthYingYun", r -> dueQuery(r, "data", "typ", 1, "permit"));
		routes.put("GetCurMonthErBao", r -> dueQuery(r, "datas", "typ", 1, "maintenance"));
		routes.put("GetCurMonthBaoXian", r -> dueQuery(r, "data", "type", 1, "insurance", "commercialInsurance"));
		routes.put("GetMonthBusinessStatistics", this::businessStatistics);
		routes.put("GetIntegratedServiceMoney", this::serviceMoney);
		routes.put("GetXinCheGuaPaiByPage", r -> platesPage(r, "newPlates"));
		routes.put("GetLossVehicleByPage", r -> platesPage(r, "lostVehicles"));
		routes.put("FindWaningByVnumber", this::remindByNumber);
		routes.put("FindWaningByDate", this::remindByDate);
		routes.put("GetUserSetting", this::userSetting);
		routes.put("SaveUserSetting", this::saveUserSetting);
		routes.put("ChanagePassword", this::changePassword);
		routes.put("GetNotice", this::notices);
		routes.put("ConfirmUpdateNotice", this::confirmNotices);
		routes.put("getApplicationVersion", r -> okG("data", m("VersionCode", appVersion, "DownloadUrl", apkUrl(r))));
		routes.put("AddAdvice", this::advice);
		routes.put("GetADPicture", r -> okG("datas", data.root.get("ads")));
		routes.put("GetDayIncome", r -> dayList(r, "income"));
		routes.put("GetDayIncomeDetial", r -> dayDetail(r, "income"));
		routes.put("GetDayPay", r -> dayList(r, "expense"));
		routes.put("GetDayPayDetial", r -> dayDetail(r, "expense"));
		routes.put("Vehicle", this::mediaVehicles);
		routes.put("", this::media);
	}

	private void exchange(HttpExchange ex) throws IOException {
		Object reply;
		try {
			Req r = request(ex);
			String path = r.path.replaceAll("/+", "/");
			synchronized (this) {
				store("requests", m("method", r.method, "path", path, "params", new LinkedHashMap<>(r.p), "uid", r.uid));
				if (path.startsWith("/fileserver/download/")) reply = file(path.substring("/fileserver/download/".length()));
				else if (path.startsWith("/hls/")) reply = playlist(path.substring("/hls/".length()));
				else {
					Handler h = routes.get(path.substring(path.lastIndexOf('/') + 1));
					reply = h == null ? new Raw(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8)) : h.handle(r);
				}
			}
		} catch (Exception e) {
			reply = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		Raw raw = reply instanceof Raw ? (Raw) reply
				: reply instanceof String ? new Raw(200, "text/plain;charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8))
				: new Raw(200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(raw.body); }
	}

	private Req request(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getRawPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
		form(ex.getRequestURI().getRawQuery(), r);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) json(JsonParser.parseString(body).getAsJsonObject(), r);
		else form(body, r);
		String jp = r.p.remove("jsonParam");
		if (jp != null && !jp.isEmpty()) json(JsonParser.parseString(jp).getAsJsonObject(), r);
		return r;
	}

	private static void form(String s, Req r) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) r.p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** A JSON body: the {"jsonParam":..} or {"limit":..,"param":..} envelope, or plain fields. */
	private static void json(JsonObject o, Req r) {
		if (o.has("jsonParam")) {
			JsonElement jp = o.get("jsonParam");
			json(jp.isJsonObject() ? jp.getAsJsonObject() : JsonParser.parseString(jp.getAsString()).getAsJsonObject(), r);
			return;
		}
		if (o.has("param") || o.has("limit")) {
			if (o.has("limit") && o.get("limit").isJsonObject()) r.uid = s(o.get("limit"), "uid");
			if (o.has("param") && o.get("param").isJsonObject()) o = o.getAsJsonObject("param");
			else return;
		}
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			if (!e.getValue().isJsonNull())
				r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
	}

	// ---- reply envelopes and shared helpers ----

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	static Map<String, Object> ok(Object data) { return m("code", 0, "msg", "成功", "message", "成功", "data", data); }

	static Map<String, Object> fail(int code, String msg) { return m("code", code, "msg", msg, "message", msg); }

	static Map<String, Object> okG(String key, Object data) { return m("code", "0", "message", "查询成功", key, data); }

	static Map<String, Object> failG(String code, String msg) { return m("code", code, "message", msg); }

	/** {TotalCount, PageData} of the page pageNum (from 1) of pageSize rows. */
	static Map<String, Object> page(List<?> all, Req r) {
		int size = Math.max(1, r.pi("pageSize", 10)), num = Math.max(1, r.pi("pageNum", 1));
		int from = Math.min(all.size(), (num - 1) * size);
		return m("TotalCount", all.size(), "PageData", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
	}

	private void store(String kind, Map<String, Object> entry) {
		entry.putIfAbsent("time", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		stored.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
	}

	/** Milliseconds of "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-M-d" or a number; -1 if none. */
	static long time(String s) {
		if (s.matches("\\d{10,}")) return Long.parseLong(s);
		for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-M-d"}) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(f);
				sdf.setLenient(false);
				java.text.ParsePosition pos = new java.text.ParsePosition(0);
				java.util.Date d = sdf.parse(s, pos);
				if (d != null && pos.getIndex() == s.length()) return d.getTime();
			} catch (IllegalArgumentException ignored) {
			}
		}
		return -1;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static double[] pt(JsonElement e) {
		JsonArray a = e.getAsJsonArray();
		return new double[] {a.get(0).getAsDouble(), a.get(1).getAsDouble()};
	}

	private static double r6(double v) { return Math.round(v * 1e6) / 1e6; }

	private String apkUrl(Req r) { return r.base + "/fileserver/download/" + s(data.root.getAsJsonObject("version"), "apkFile"); }

	private JsonObject user(String userId) { return data.users.get(userId); }

	private List<String> companiesOf(JsonObject u) {
		List<String> c = new ArrayList<>();
		if (u != null) for (JsonElement e : u.getAsJsonArray("companies")) c.add(e.getAsString());
		return c;
	}

	private List<Vehicle> vehiclesOf(List<String> companies) {
		List<Vehicle> l = new ArrayList<>();
		for (Vehicle v : data.vehicles.values()) if (companies.contains(v.company)) l.add(v);
		return l;
	}

	private Vehicle vehicle(String id) {
		try { return data.vehicles.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { return null; }
	}

	private Vehicle byPlate(String plate) {
		for (Vehicle v : data.vehicles.values()) if (v.no.equalsIgnoreCase(plate.trim())) return v;
		return null;
	}

	private String companyName(String id) {
		JsonObject c = data.companies.get(id);
		return c == null ? "" : s(c, "name");
	}

	// ---- *.action handlers ----

	private Object login(Req r) {
		for (JsonObject u : data.users.values()) {
			if (!s(u, "name").equals(r.p("name"))) continue;
			if (!md5(r.p.getOrDefault("password", "")).equalsIgnoreCase(s(u, "pwdMd5"))) return fail(2, "密码错误");
			return ok(m("wid", s(u, "company"), "uid", s(u, "userId"), "userName", s(u, "name"), "unitName", companyName(s(u, "company")),
					"realName", s(u, "realName"), "phone", s(u, "phone"), "email", s(u, "email")));
		}
		return fail(1, "用户不存在");
	}

	private Object vehicleList(Req r) {
		JsonObject u = user(r.uid);
		if (u == null) return fail(1, "用户不存在");
		long now = System.currentTimeMillis();
		List<Object> l = new ArrayList<>();
		for (Vehicle v : vehiclesOf(companiesOf(u))) {
			int k = v.at(now), st = data.state(v, now);
			JsonObject a = data.latestOpenAlarm(v.id, now);
			l.add(m("vehicleId", v.id, "vehicleNo", v.no, "vehicleState", st, "latitude", r6(v.lat[k]), "longitude", r6(v.lon[k]),
					"speed", st == 0 ? 0 : v.speed[k], "alarmType", a == null ? 0 : i(a, "alarmType"), "companyId", v.company));
		}
		return ok(l);
	}

	private Object subscribe(Req r) {
		JsonObject u = user(r.uid);
		if (u == null) return fail(1, "用户不存在");
		List<Integer> ids = new ArrayList<>();
		for (Vehicle v : vehiclesOf(companiesOf(u))) ids.add(v.id);
		store("subscriptions", m("uid", r.uid, "token", r.p("token"), "type", r.p("type"), "vehicleIds", ids));
		return ok(ids);
	}

	private Map<String, Object> location(Vehicle v, long now) {
		int k = v.at(now), st = data.state(v, now), mil = data.mileage(v, k);
		boolean pulse = v.o.get("pulse").getAsBoolean();
		return m("vehicleID", v.id, "vehicleNo", v.no, "latitudeD", r6(v.lat[k]), "longitudeD", r6(v.lon[k]),
				"gpsSpeed", v.speed[k], "pulseSpeed", pulse ? v.speed[k] : 0, "gpsMileage", mil, "pulseMileage", pulse ? mil : 0,
				"head", v.head[k], "flag", v.speed[k] > 0 ? 1 : 0, "gpsTime", v.t[k], "gpsTimeS", fmt(v.t[k], "yyyy-MM-dd HH:mm:ss"),
				"oil", data.oil(v, k), "extension", data.extension(v, k, st));
	}

	private Object oneLocation(Req r) {
		Vehicle v = vehicle(r.p("vehicleId"));
		return v == null ? fail(1, "车辆不存在") : ok(location(v, System.currentTimeMillis()));
	}

	private Object moreLocation(Req r) {
		List<Object> l = new ArrayList<>();
		for (String id : r.p("vehicleIds").split(",")) {
			Vehicle v = vehicle(id);
			if (v != null) l.add(location(v, System.currentTimeMillis()));
		}
		return ok(l);
	}

	private Object vehicleDetail(Req r) {
		Vehicle v = vehicle(r.p("vehicleId"));
		if (v == null) return fail(1, "车辆不存在");
		long now = System.currentTimeMillis();
		int st = data.state(v, now);
		String ms = st == 0 ? "MDS_UNKNOW" : st == 2 ? "MDS_ALARM" : st == 3 ? "MDS_ABORT" : v.speed[v.at(now)] > 0 ? "MDS_RUN" : "MDS_STOP";
		return ok(List.of(m("vehicleId", v.id, "vehicleNo", v.no, "driversName", s(v.o, "driverName"), "driversTel", s(v.o, "driverTel"),
				"zone", s(v.o, "zone"), "team", s(v.o, "team"), "msDrivingState", ms, "brand", s(v.o, "brand"), "vehicleType", s(v.o, "vehicleType"))));
	}

	/** Points in the window up to now: consecutive points closer than mergeSeconds are merged, a stop of stopSeconds or more keeps its first and last point. */
	private Object track(Req r) {
		Vehicle v = vehicle(r.p("vehicleId"));
		long from = time(r.p("startTime")), to = Math.min(time(r.p("endTime")), System.currentTimeMillis());
		if (v == null) return fail(1, "车辆不存在");
		if (from < 0 || to < 0) return fail(2, "时间格式错误");
		long merge = r.pi("mergeSeconds", 0) * 1000L, stop = r.pi("stopSeconds", 0) * 1000L;
		int a = v.at(from - 1) + 1, b = v.at(to);
		List<Integer> keep = new ArrayList<>();
		for (int k = a; k <= b; k++) {
			if (v.speed[k] == 0 && stop > 0) {
				int j = k;
				while (j < b && v.speed[j + 1] == 0) j++;
				if (v.t[j] - v.t[k] >= stop) {
					keep.add(k);
					if (j > k) keep.add(j);
					k = j;
					continue;
				}
			}
			if (keep.isEmpty() || k == b || v.t[k] - v.t[keep.get(keep.size() - 1)] >= merge) keep.add(k);
		}
		boolean pulse = v.o.get("pulse").getAsBoolean();
		List<Object> l = new ArrayList<>();
		for (int k : keep) {
			int mil = data.mileage(v, k);
			l.add(m("gps_flag", v.blind[k] ? 0 : 1, "gps_speed", v.speed[k], "pulse_speed", pulse ? v.speed[k] : 0,
					"gps_mileage", mil, "pulse_mileage", pulse ? mil : 0, "longitude", Math.round(v.lon[k] * 1e6), "latitude", Math.round(v.lat[k] * 1e6),
					"gps_time", v.t[k], "head", v.head[k], "oil", data.oil(v, k), "extension", data.extension(v, k, v.blind[k] ? 3 : 1)));
		}
		return ok(l);
	}

	private Object trackTask(Req r) {
		Vehicle v = vehicle(r.p("vehicleId"));
		if (v == null) return fail(1, "车辆不存在");
		int id = stored("trackTasks").size() + 1;
		store("trackTasks", m("taskId", id, "vehicleId", v.id, "startTime", r.p("startTime"), "endTime", r.p("endTime")));
		return ok(m("taskId", id));
	}

	private Map<String, Object> alarm(JsonObject a) {
		Vehicle v = data.vehicles.get(i(a, "vehicleId"));
		int k = Math.max(0, v.at(l(a, "time"))), mil = data.mileage(v, k), sp = a.has("speed") ? i(a, "speed") : v.speed[k];
		boolean pulse = v.o.get("pulse").getAsBoolean();
		return m("vehicle_id", v.id, "registration_no", v.no, "registration_no_color_name", s(v.o, "plateColor"), "unit_name", companyName(v.company),
				"alarmkind_id", i(a, "alarmType"), "alarmtime", l(a, "time"), "alarm_count", i(a, "count"), "source_id", i(a, "sourceId"),
				"longitude", Math.round(v.lon[k] * 1e6), "latitude", Math.round(v.lat[k] * 1e6), "gps_speed", sp, "pulse_speed", pulse ? sp : 0,
				"gps_mileage", mil / 10.0, "pulse_mileage", pulse ? mil / 10.0 : 0, "height", 400 + v.id % 7 * 5,
				"isdeal", i(a, "isdeal"), "deal_content", s(a, "deal"));
	}

	/** Alarms of one vehicle (or of all the user's vehicles when vehicleId is empty) in the window, newest first. */
	private Object alarms(Req r) {
		long from = time(r.p("startTime")), to = time(r.p("endTime"));
		if (from < 0 || to < 0) return fail(2, "时间格式错误");
		List<Integer> ids = new ArrayList<>();
		if (!r.p("vehicleId").isEmpty()) {
			if (vehicle(r.p("vehicleId")) == null) return fail(1, "车辆不存在");
			ids.add(vehicle(r.p("vehicleId")).id);
		} else for (Vehicle v : vehiclesOf(companiesOf(user(r.uid)))) ids.add(v.id);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject a : data.alarms)
			if (ids.contains(i(a, "vehicleId")) && l(a, "time") >= from && l(a, "time") <= to && l(a, "time") <= System.currentTimeMillis()) found.add(a);
		found.sort(Comparator.comparingLong(a -> -l(a, "time")));
		List<Object> l = new ArrayList<>();
		for (JsonObject a : found) l.add(alarm(a));
		return ok(l);
	}

	private Object dealAlarm(Req r) {
		Vehicle v = vehicle(r.p("vehicleId"));
		if (v == null) return fail(1, "车辆不存在");
		int type = r.pi("alarmType", -1), way = r.pi("operateType", -1), n = 0;
		if (way < 0 || way >= HANDLE_WAYS.length) return fail(2, "处理方式错误");
		String content = HANDLE_WAYS[way] + (r.p("alarmMemo").isEmpty() ? "" : "：" + r.p("alarmMemo"));
		for (JsonObject a : data.alarms)
			if (i(a, "vehicleId") == v.id && i(a, "alarmType") == type && i(a, "isdeal") == 0) {
				a.addProperty("isdeal", 1);
				a.addProperty("deal", content);
				n++;
			}
		if (n == 0) return fail(3, "没有待处理的报警");
		store("alarmDeals", m("uid", r.uid, "vehicleId", v.id, "alarmType", type, "operateType", way, "dealTime", r.p("dealTime"),
				"alarmMemo", r.p("alarmMemo"), "dealt", n));
		return ok(m("dealt", n));
	}

	/** Commands are only recorded (the vehicles' replies come by push). A photo command also names the photo file each vehicle will upload. */
	private Object command(String kind, Req r) {
		List<Integer> ids = new ArrayList<>();
		for (String id : r.p("vehicleId").split(",")) {
			Vehicle v = vehicle(id);
			if (v == null) return fail(1, "车辆不存在：" + id);
			ids.add(v.id);
		}
		Map<String, Object> c = m("command", kind, "uid", r.uid, "vehicleIds", ids, "requestID", r.p("requestID"), "token", r.p("token"),
				"type", r.p("type"), "params", new LinkedHashMap<>(r.p));
		if (kind.equals("takePhoto")) {
			List<String> names = new ArrayList<>();
			for (int id : ids) {
				String name = "photo_" + id + "_" + r.p("paramChannel") + "_" + r.p("requestID") + ".jpg";
				photos.put(name, "photo.jpg");
				names.add(name);
			}
			c.put("photos", names);
		}
		store("commands", c);
		return ok(m("requestID", r.p("requestID"), "count", ids.size()));
	}

	private Object video(Req r) {
		Vehicle v = vehicle(r.p("vehicleId"));
		if (v == null) return fail(1, "车辆不存在");
		if (i(v.o, "channels") == 0) return fail(2, "该车辆未安装视频设备");
		String hostPort = r.base.substring(7), host = hostPort.contains(":") ? hostPort.substring(0, hostPort.lastIndexOf(':')) : hostPort;
		String port = hostPort.contains(":") ? hostPort.substring(hostPort.lastIndexOf(':') + 1) : "80";
		return ok(m("vehicleId", v.id, "paramValue", "TransmitIP=" + host + ",ID=" + s(v.o, "sim") + ",PhonePort=" + port + ",Channels=" + i(v.o, "channels")));
	}

	/** One LCBean a day from startTime's day to endTime's day (days with track points only, up to now). */
	private Object mileage(Req r) {
		Vehicle v = vehicle(r.p("vehicleId"));
		long from = time(r.p("startTime")), to = time(r.p("endTime")), now = System.currentTimeMillis();
		if (v == null) return fail(1, "车辆不存在");
		if (from < 0 || to < 0) return fail(2, "时间格式错误");
		List<Object> l = new ArrayList<>();
		for (long d = startOfDay(from); d <= startOfDay(to) && d <= now; d = startOfDay(d + DAY + 3600000L)) {
			int a = v.at(d - 1) + 1, b = v.at(Math.min(d + DAY - 1, now));
			if (a > b) continue;
			double s = data.mileage(v, a) / 10.0, e = data.mileage(v, b) / 10.0;
			l.add(m("vehicleId", v.id, "registrationNo", v.no, "unitId", Integer.parseInt(v.company), "unitName", companyName(v.company),
					"starttime", v.t[a], "endtime", v.t[b], "startmileage", s, "endmileage", e, "mileageSum", Math.round((e - s) * 10) / 10.0,
					"startposition", data.placeNear(v.lat[a], v.lon[a]), "endposition", data.placeNear(v.lat[b], v.lon[b])));
		}
		return ok(l);
	}

	private List<String> companiesFor(Req r) {
		return r.p("workUnitID").isEmpty() ? companiesOf(user(r.uid)) : List.of(r.p("workUnitID"));
	}

	private Object lineList(Req r) {
		List<String> cs = companiesFor(r);
		List<Object> l = new ArrayList<>();
		for (JsonObject o : lines) {
			if (!cs.contains(s(o, "company"))) continue;
			JsonArray pts = o.getAsJsonArray("points");
			double[] a = pt(pts.get(0)), b = pt(pts.get(pts.size() - 1));
			l.add(m("id", i(o, "id"), "name", s(o, "name"), "startPoint", s(o, "startPoint"), "endPoint", s(o, "endPoint"), "mileage", s(o, "mileage"),
					"workUnitID", Integer.parseInt(s(o, "company")), "workunitName", companyName(s(o, "company")), "strokeWeight", i(o, "strokeWeight"),
					"qdlatitude", String.valueOf(a[0]), "qdlongitude", String.valueOf(a[1]), "zdlatitude", String.valueOf(b[0]), "zdlongitude", String.valueOf(b[1])));
		}
		return ok(l);
	}

	/** The points of one saved line: [{latitude, longitude}]. */
	private Object line(Req r) {
		for (JsonObject o : lines)
			if (s(o, "id").equals(r.p("id"))) {
				List<Object> l = new ArrayList<>();
				for (JsonElement p : o.getAsJsonArray("points")) l.add(m("latitude", pt(p)[0], "longitude", pt(p)[1]));
				return ok(l);
			}
		return fail(1, "路线不存在");
	}

	private Object mapPoints(Req r) {
		List<String> cs = companiesFor(r);
		List<Object> l = new ArrayList<>();
		for (JsonElement e : data.root.getAsJsonArray("mapPoints"))
			if (cs.contains(s(e, "company")))
				l.add(m("id", i(e, "id"), "name", s(e, "name"), "address", s(e, "address"), "lat", s(e, "lat"), "lon", s(e, "lon"),
						"maptype", i(e, "maptype"), "maptypename", s(e, "maptypename"), "maplayerid", i(e, "layer"), "mapiconid", s(e, "icon"),
						"customcode", s(e, "code"), "namecolor", s(e, "color"), "workunitid", Integer.parseInt(s(e, "company")),
						"workunitName", companyName(s(e, "company"))));
		return ok(l);
	}

	private Object insertLine(Req r) {
		if (r.p("name").isEmpty()) return fail(1, "路线名称不能为空");
		JsonArray pts = new JsonArray();
		try {
			for (JsonElement e : JsonParser.parseString(r.p("lineList")).getAsJsonArray()) {
				JsonArray p = new JsonArray();
				p.add(d(e, "latitude"));
				p.add(d(e, "longitude"));
				pts.add(p);
			}
		} catch (RuntimeException e) {
			return fail(2, "线路点格式错误");
		}
		if (pts.size() == 0) return fail(2, "线路点为空");
		List<String> cs = companiesFor(r);
		int id = 1;
		for (JsonObject o : lines) id = Math.max(id, i(o, "id") + 1);
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("company", cs.isEmpty() ? "" : cs.get(0));
		o.addProperty("name", r.p("name"));
		o.addProperty("strokeWeight", 5);
		o.addProperty("mileage", r.p("mileage"));
		o.addProperty("startPoint", r.p("startPoint"));
		o.addProperty("endPoint", r.p("endPoint"));
		o.add("points", pts);
		lines.add(o);
		Map<String, Object> rec = m("id", id, "uid", r.uid);
		rec.putAll(r.p);
		store("routes", rec);
		return ok(m("id", id));
	}

	// ---- GetXxx handlers ----

	private Object companyInfo(Req r) {
		JsonObject c = data.companies.get(r.p("companyId"));
		if (c == null) return failG("1", "公司不存在");
		int id = Integer.parseInt(s(c, "id"));
		return okG("data", m("Id", id, "CompanyId", id, "SystemName", s(c, "systemName"), "CompanyName", s(c, "name"),
				"CongYeRenCount", s(c, "staff"), "GuanLiRenYuan", s(c, "managers"), "VehicleCount", String.valueOf(vehiclesOf(List.of(s(c, "id"))).size()),
				"Leader", s(c, "leader"), "Tel", s(c, "tel"), "Address", s(c, "address"), "CompanyLogo", s(c, "logo"),
				"YingYeZhiZhaoBianHao", s(c, "licenseNo"), "ShuiWuDengJiZhengHao", s(c, "taxNo"), "GenInterval", i(c, "genInterval"),
				"SmsNumber", i(c, "smsNumber"), "WarningDays", i(c, "warningDays")));
	}

	private Object unionCompany(Req r) {
		JsonObject u = user(r.p("userId"));
		if (u == null) return failG("1", "用户不存在");
		List<Object> l = new ArrayList<>();
		for (String c : companiesOf(u)) l.add(m("SystemName", s(data.companies.get(c), "systemName"), "Owner", c, "CompanyName", companyName(c)));
		return okG("datas", l);
	}

	private Map<String, Object> vehicleBean(Vehicle v) {
		return m("Id", String.valueOf(v.id), "VehicleNumber", v.no, "VehicleType", s(v.o, "vehicleType"), "EngineNumber", s(v.o, "engineNo"),
				"CheJiaNumber", s(v.o, "frameNo"), "VehicleColor", s(v.o, "color"), "BrandType", s(v.o, "brand"), "ChepaiColors", s(v.o, "plateColor"),
				"CheZhuName", s(v.o, "ownerName"), "CheZhuPhone", s(v.o, "ownerPhone"), "CheZhuMobile1", s(v.o, "ownerPhone"),
				"CheZhuAddress", s(v.o, "ownerAddress"), "Cheliangzhuangtai", v.o.get("operating").getAsBoolean() ? "营运" : "非营运",
				"CompanyId", v.company, "LossSign", 0, "IsDelete", 0);
	}

	/** The company's vehicles whose plate contains vehicleNum, owner contains fullName, phone contains phone, and owner name or phone contains others. */
	private Object vehicleInfo(Req r) {
		List<Object> l = new ArrayList<>();
		for (Vehicle v : vehiclesOf(List.of(r.p("companyId")))) {
			String owner = s(v.o, "ownerName"), phone = s(v.o, "ownerPhone");
			if (v.no.contains(r.p("vehicleNum")) && owner.contains(r.p("fullName")) && phone.contains(r.p("phone"))
					&& (owner.contains(r.p("others")) || phone.contains(r.p("others"))))
				l.add(vehicleBean(v));
		}
		return okG("datas", l);
	}

	private Object vehicleInfoByNum(Req r) {
		Vehicle v = byPlate(r.p("vehicleNum"));
		return v == null ? failG("1", "未找到该车辆") : okG("data", vehicleBean(v));
	}

	/** Constants.getCarGpsInfo (no caller in the app): the company's vehicles whose plate contains carNum, as CarGPSInfo rows, paged by pageIndex. */
	private Object carGpsInfo(Req r) {
		long now = System.currentTimeMillis();
		List<Object> l = new ArrayList<>();
		for (Vehicle v : vehiclesOf(List.of(r.p("companyId")))) {
			if (!v.no.contains(r.p("carNum"))) continue;
			int k = v.at(now), st = data.state(v, now);
			JsonObject a = data.latestOpenAlarm(v.id, now);
			l.add(m("vehicleId", v.id, "vehicleNo", v.no, "vehicleState", st, "latitude", r6(v.lat[k]), "longitude", r6(v.lon[k]),
					"speed", st == 0 ? 0 : v.speed[k], "alarmType", a == null ? 0 : i(a, "alarmType")));
		}
		r.p.put("pageNum", r.p("pageIndex"));
		return okG("datas", page(l, r));
	}

	/** Like a traffic-police query: the plate type must be the vehicle's, the engine and frame numbers (or their ends) must match. */
	private Object illegalRecord(Req r) {
		Vehicle v = byPlate(r.p("vehicleNum"));
		if (v == null) return failG("1", "未查询到该车辆");
		if (!s(v.o, "plateType").equals(r.p("vehicleType"))) return failG("2", "号牌种类与车辆不符");
		if (r.p("engineNo").isEmpty() || r.p("frameNo").isEmpty()
				|| !s(v.o, "engineNo").toUpperCase().endsWith(r.p("engineNo").toUpperCase())
				|| !s(v.o, "frameNo").toUpperCase().endsWith(r.p("frameNo").toUpperCase()))
			return failG("3", "发动机号或车架号不匹配");
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : data.root.getAsJsonArray("violations")) if (s(e, "vehicleNo").equals(v.no)) found.add(e.getAsJsonObject());
		found.sort(Comparator.comparingInt(e -> i(e, "daysAgo")));
		List<Object> l = new ArrayList<>();
		for (JsonObject e : found)
			l.add(m("VehicleNum", v.no, "Time", fmt(data.loadTime - i(e, "daysAgo") * DAY, "yyyy-MM-dd HH:mm:ss"), "Address", s(e, "address"),
					"Content", s(e, "content"), "LegalNum", s(e, "legalNum"), "Price", s(e, "price"), "Score", s(e, "score")));
		return okG("datas", l);
	}

	/**
	 * This month's due dates of one kind (insurance: both kinds) of the company's vehicles: plate filter vehicleNumber,
	 * status filter typ/type counted from first as the screens send it (all four: 1 to do, 2 done, 3 not done; others all),
	 * sign (ShenChe: 2 operating, 3 not operating), paged.
	 */
	private Object dueQuery(Req r, String key, String typKey, int first, String... kinds) {
		int typ = r.pi(typKey, first - 1) + 1 - first, sign = r.pi("sign", 1);
		List<Object[]> rows = new ArrayList<>();
		for (Vehicle v : vehiclesOf(List.of(r.p("companyId")))) {
			boolean operating = v.o.get("operating").getAsBoolean();
			if (!v.no.contains(r.p("vehicleNumber")) || sign == 2 && !operating || sign == 3 && operating) continue;
			for (String k : kinds) {
				LocalDate due = data.due(v, k);
				if (due == null || typ >= 1 && typ <= 3 && data.dueStatus(v, k) != typ) continue;
				String date = due.format(DAY_FMT), owner = s(v.o, "ownerName"), phone = s(v.o, "ownerPhone");
				Object bean = kinds[0].equals("insurance")
						? m("VehicleNumber", v.no, "CheZhuName", owner, "BaoXianType", k.equals("insurance") ? "交强险" : "商业险", "EndDate", date)
						: k.equals("maintenance")
						? m("VehicleNum", v.no, "CheZhuName", owner, "StartYingYunDate", fmt(data.loadTime - i(v.o, "permitStartDaysAgo") * DAY, "yyyy-MM-dd"), "OpDate", date)
						: m("VehNum", v.no, "VehName", owner, "VehPhone", phone, "VehCheckDate", date);
				rows.add(new Object[] {date, bean});
			}
		}
		rows.sort(Comparator.comparing(o -> (String) o[0]));
		List<Object> l = new ArrayList<>();
		for (Object[] o : rows) l.add(o[1]);
		return okG(key, page(l, r));
	}

	/** Per business type of the month: how many vehicles are due (All), done (Yes), not done (No); the last row is the total. */
	private Object businessStatistics(Req r) {
		String[][] types = {{"年审", "inspection"}, {"营运证", "permit"}, {"二级维护", "maintenance"}, {"保险", "insurance", "commercialInsurance"}};
		List<Object> l = new ArrayList<>();
		int ta = 0, ty = 0;
		for (String[] t : types) {
			int all = 0, yes = 0;
			for (Vehicle v : vehiclesOf(List.of(r.p("owner"))))
				for (int k = 1; k < t.length; k++) {
					LocalDate due = data.due(v, t[k]);
					if (due == null || due.getYear() != r.pi("year", 0) || due.getMonthValue() != r.pi("month", 0)) continue;
					all++;
					if (data.dueStatus(v, t[k]) == 2) yes++;
				}
			l.add(m("BusType", t[0], "All", all, "Yes", yes, "No", all - yes));
			ta += all;
			ty += yes;
		}
		l.add(m("BusType", "合计", "All", ta, "Yes", ty, "No", ta - ty));
		return okG("datas", l);
	}

	/** The day's income or expense records of the data, each with its date. */
	private List<JsonObject> dayRecords(String kind, String company, int daysAgo) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : data.root.getAsJsonArray(kind)) {
			Vehicle v = data.vehicles.get(i(e, "vehicleId"));
			if (v.company.equals(company) && (daysAgo < 0 || i(e, "daysAgo") == daysAgo)) l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** Per business type of the month: income received, expense paid, debts (receivable not received); the last row is the total. */
	private Object serviceMoney(Req r) {
		Map<String, double[]> sums = new LinkedHashMap<>();
		for (String kind : new String[] {"income", "expense"})
			for (JsonObject e : dayRecords(kind, r.p("owner"), -1)) {
				LocalDate day = data.today.minusDays(i(e, "daysAgo"));
				if (day.getYear() != r.pi("year", 0) || day.getMonthValue() != r.pi("month", 0)) continue;
				for (JsonElement it : e.getAsJsonArray("items")) {
					double[] s = sums.computeIfAbsent(s(it, "busType"), k -> new double[3]);
					if (kind.equals("income")) { s[0] += d(it, "ssje"); s[2] += d(it, "ysje") - d(it, "ssje"); } else s[1] += d(it, "price");
				}
			}
		List<Object> l = new ArrayList<>();
		double[] t = new double[3];
		for (Map.Entry<String, double[]> e : sums.entrySet()) {
			l.add(m("BusType", e.getKey(), "Income", e.getValue()[0], "Pay", e.getValue()[1], "Debts", e.getValue()[2]));
			for (int k = 0; k < 3; k++) t[k] += e.getValue()[k];
		}
		l.add(m("BusType", "合计", "Income", t[0], "Pay", t[1], "Debts", t[2]));
		return okG("datas", l);
	}

	/** Today's income (received) or expense per vehicle of the company: DayBean rows, paged. */
	private Object dayList(Req r, String kind) {
		List<Object> l = new ArrayList<>();
		for (JsonObject e : dayRecords(kind, r.p("companyId"), 0)) {
			Vehicle v = data.vehicles.get(i(e, "vehicleId"));
			double sum = 0;
			for (JsonElement it : e.getAsJsonArray("items")) sum += d(it, kind.equals("income") ? "ssje" : "price");
			l.add(m("VehicleNumber", v.no, "CheZhuName", s(v.o, "ownerName"), "Price", sum, "IncomDate", data.today.format(DAY_FMT)));
		}
		return okG("datas", page(l, r));
	}

	/** Today's items of one vehicle; the last row is the total. */
	private Object dayDetail(Req r, String kind) {
		List<Object> l = new ArrayList<>();
		double[] t = new double[3];
		for (JsonObject e : dayRecords(kind, r.p("companyId"), 0)) {
			if (!data.vehicles.get(i(e, "vehicleId")).no.equals(r.p("vehicleNumber"))) continue;
			for (JsonElement it : e.getAsJsonArray("items")) {
				if (kind.equals("income")) {
					int ys = i(it, "ysje"), ss = i(it, "ssje");
					l.add(m("Name", s(it, "name"), "YSJE", ys, "SSJE", ss, "QKJE", ys - ss));
					t[0] += ys; t[1] += ss; t[2] += ys - ss;
				} else {
					l.add(m("Name", s(it, "name"), "Price", d(it, "price")));
					t[0] += d(it, "price");
				}
			}
		}
		l.add(kind.equals("income") ? m("Name", "合计", "YSJE", (int) t[0], "SSJE", (int) t[1], "QKJE", (int) t[2]) : m("Name", "合计", "Price", t[0]));
		return okG("datas", l);
	}

	/** New plates (NewCarBean) or lost vehicles (BleedCarBean) of the company, newest first, paged. */
	private Object platesPage(Req r, String kind) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : data.root.getAsJsonArray(kind)) if (s(e, "company").equals(r.p("companyId"))) found.add(e.getAsJsonObject());
		found.sort(Comparator.comparingInt(e -> i(e, "daysAgo")));
		List<Object> l = new ArrayList<>();
		for (JsonObject e : found) {
			String date = fmt(data.loadTime - i(e, "daysAgo") * DAY, "yyyy-MM-dd");
			l.add(kind.equals("newPlates")
					? m("VehNum", s(e, "plate"), "OwnName", s(e, "owner"), "OwnPhone0", s(e, "phone"), "CreatedDate", date)
					: m("VehicleNumber", s(e, "plate"), "Name", s(e, "owner"), "Phone", s(e, "phone"), "LossDate", date, "LossReason", s(e, "reason")));
		}
		return okG("data", page(l, r));
	}

	private Map<String, Object> remind(Vehicle v) {
		String[] k = {"service", "inspection", "permit", "insurance", "commercialInsurance"};
		String[] f = {"SaDate", "ShenChe", "YYZ", "JiaoQX", "ShYX"};
		Map<String, Object> m = m("VehicleNumber", v.no);
		for (int j = 0; j < k.length; j++) m.put(f[j], data.due(v, k[j]) == null ? "" : data.due(v, k[j]).format(DAY_FMT));
		return m;
	}

	private Object remindByNumber(Req r) {
		List<Object> l = new ArrayList<>();
		for (Vehicle v : vehiclesOf(List.of(r.p("companyId")))) if (v.no.contains(r.p("vehicleNumber"))) l.add(remind(v));
		return okG("datas", l);
	}

	/** The company's vehicles with any due date between dateStart and dateEnd ("yyyy-M-d"), paged. */
	private Object remindByDate(Req r) {
		long from = time(r.p("dateStart")), to = time(r.p("dateEnd"));
		if (from < 0 || to < 0) return failG("2", "日期格式错误");
		List<Object> l = new ArrayList<>();
		for (Vehicle v : vehiclesOf(List.of(r.p("companyId"))))
			for (String k : DUE_KINDS) {
				LocalDate due = data.due(v, k);
				long t = due == null ? -1 : time(due.format(DAY_FMT));
				if (t >= from && t <= to) { l.add(remind(v)); break; }
			}
		return okG("datas", page(l, r));
	}

	private Object userSetting(Req r) {
		JsonObject u = user(r.p("userId"));
		if (u == null) return failG("1", "用户不存在");
		JsonObject set = u.getAsJsonObject("settings");
		return okG("data", set == null || !set.has(r.p("key")) ? "" : s(set, r.p("key")));
	}

	private Object saveUserSetting(Req r) {
		JsonObject u = user(r.p("userId"));
		if (u == null) return failG("1", "用户不存在");
		if (!u.has("settings")) u.add("settings", new JsonObject());
		u.getAsJsonObject("settings").addProperty(r.p("key"), r.p.getOrDefault("value", ""));
		store("userSettings", m("userId", r.p("userId"), "key", r.p("key"), "value", r.p.getOrDefault("value", "")));
		return failG("0", "保存成功");
	}

	/** Password = md5 of the old password, Remark = md5 of the new one. */
	private Object changePassword(Req r) {
		JsonObject u = user(r.p("UserId"));
		if (u == null) return failG("1", "用户不存在");
		if (!r.p("Password").equalsIgnoreCase(s(u, "pwdMd5"))) return failG("2", "原密码错误");
		if (!r.p("Remark").matches("[0-9a-fA-F]{32}")) return failG("3", "新密码格式错误");
		u.addProperty("pwdMd5", r.p("Remark").toLowerCase());
		store("passwords", m("userId", r.p("UserId"), "oldMd5", r.p("Password"), "newMd5", r.p("Remark")));
		return failG("0", "密码修改成功");
	}

	/** Notices of the user's companies (and general ones) not yet confirmed by the user, newest first. */
	private List<JsonObject> openNotices(JsonObject u) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : data.root.getAsJsonArray("notices"))
			if ((s(e, "company").isEmpty() || companiesOf(u).contains(s(e, "company"))) && !confirmed.contains(s(u, "userId") + ":" + s(e, "id")))
				l.add(e.getAsJsonObject());
		l.sort(Comparator.comparingInt(e -> i(e, "daysAgo")));
		return l;
	}

	private Object notices(Req r) {
		JsonObject u = user(r.p("userId"));
		if (u == null) return failG("1", "用户不存在");
		List<Object> l = new ArrayList<>();
		for (JsonObject e : openNotices(u))
			l.add(m("Id", i(e, "id"), "Title", s(e, "title"), "Content", s(e, "content"), "Publisher", s(e, "publisher"),
					"CreateDate", fmt(data.loadTime - i(e, "daysAgo") * DAY, "yyyy-MM-dd HH:mm")));
		return okG("data", l);
	}

	private Object confirmNotices(Req r) {
		JsonObject u = user(r.p("userId"));
		if (u == null) return failG("1", "用户不存在");
		List<Integer> ids = new ArrayList<>();
		for (JsonObject e : openNotices(u)) {
			confirmed.add(s(u, "userId") + ":" + s(e, "id"));
			ids.add(i(e, "id"));
		}
		store("noticeConfirms", m("userId", r.p("userId"), "noticeIds", ids));
		return failG("0", "确认成功");
	}

	private Object advice(Req r) {
		if (user(r.p("userId")) == null) return failG("-1", "用户不存在，反馈未提交");
		if (r.p("advice").isEmpty()) return failG("-1", "反馈内容为空");
		store("feedback", m("userId", r.p("userId"), "advice", r.p("advice")));
		return failG("0", "提交成功，感谢您的反馈");
	}

	// ---- media gateway, playlists, files ----

	/** GET ?simID&sessionID&devType&devChn&cmdType: 1 open ("open ok:<url>" / "open fail:<ch>"), 2 close, 3 heartbeat. */
	private Object media(Req r) {
		if (r.p("cmdType").isEmpty()) return new Raw(404, "text/plain", new byte[0]);
		store("media", m("simID", r.p("simID"), "sessionID", r.p("sessionID"), "devType", r.p("devType"), "devChn", r.p("devChn"), "cmdType", r.p("cmdType")));
		Vehicle v = null;
		for (Vehicle x : data.vehicles.values()) if (s(x.o, "sim").equals(r.p("simID"))) v = x;
		int ch = r.pi("devChn", 0);
		switch (r.p("cmdType")) {
		case "1":
			if (v == null || ch < 1 || ch > i(v.o, "channels") || data.state(v, System.currentTimeMillis()) == 0) return "open fail:" + ch;
			openStreams.add(r.p("simID") + "_" + ch);
			return "open ok:" + r.base + "/hls/" + r.p("simID") + "_" + ch + ".m3u8";
		case "2":
			openStreams.remove(r.p("simID") + "_" + ch);
			return "close ok:" + ch;
		case "3":
			return v == null ? "heart fail" : "heart ok";
		default:
			return "unknown cmdType";
		}
	}

	/** /v1/Vehicle?token&uid&index: the video vehicles of the user's companies, 20 a page, as [{B:sim, C:plate, D:devType, G:channels}]. */
	private Object mediaVehicles(Req r) {
		JsonObject u = user(r.p("uid"));
		List<Object> l = new ArrayList<>();
		for (Vehicle v : u == null ? new ArrayList<>(data.vehicles.values()) : vehiclesOf(companiesOf(u)))
			if (i(v.o, "channels") > 0) l.add(m("B", s(v.o, "sim"), "C", v.no, "D", s(v.o, "devType"), "G", i(v.o, "channels")));
		int from = Math.min(l.size(), Math.max(0, r.pi("index", 0)) * 20);
		return new Raw(200, "application/json;charset=UTF-8", gson.toJson(l.subList(from, Math.min(l.size(), from + 20))).getBytes(StandardCharsets.UTF_8));
	}

	private Object playlist(String name) {
		String stream = name.replace(".m3u8", "");
		if (!openStreams.contains(stream)) return new Raw(404, "text/plain", new byte[0]);
		String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + System.currentTimeMillis() / 2000 + "\n";
		return new Raw(200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
	}

	/** A file of files/ (photos of accepted photo commands are served from the data's photo). */
	private Object file(String name) throws IOException {
		name = URLDecoder.decode(name, StandardCharsets.UTF_8);
		if (name.contains("/") || name.contains("..")) return new Raw(404, "text/plain", new byte[0]);
		String real = photos.getOrDefault(name, name);
		byte[] b;
		try (InputStream in = getClass().getResourceAsStream("/vehiclelocation/files/" + real)) {
			File f = new File("stubs/server/vehiclelocation/files/" + real);
			b = in != null ? in.readAllBytes() : f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		}
		if (b == null) return new Raw(404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
		String type = real.endsWith(".png") ? "image/png" : real.endsWith(".jpg") ? "image/jpeg"
				: real.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		return new Raw(200, type, b);
	}
}
