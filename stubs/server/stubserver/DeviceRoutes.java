/*
 * DeviceRoutes: the stand-in server's endpoints of one device: access check, header
 * info, base info, pins, favourites, real-time values and signals, history, evaluation, location.
 *
 * State it reads (seed.json + seed-device.json) and keeps in memory:
 *   devices        the device rows; seed-device.json adds contract, load, productType, location
 *                  and base-info fields to them.
 *   measurePoints  [{fid, fname, unit}]: the measured values a reading may hold, by fid.
 *   signalPoints   [{pid, group, name}]: the remote signals (0 normal, 1 abnormal), by pid.
 *   readings       [{deviceId, ago, <fid or pid>: value, ...}]: what a device sent, ago minutes
 *                  before the server started (turned into "time" in ms then); its current values
 *                  are those of its latest reading, its history those in a window.
 *   deviceTops     [{userId, deviceId, time}]: the devices each user pinned (latest pin first in
 *                  the home list, see {@link #pinRank}).
 *   collects       [{userId, businessType, businessId, productType}]: favourites per user and
 *                  kind; businessType 1 device, 2 fault, 3 alarm (Constants.BUSINESS_TYPE_*),
 *                  -1 company (Constants.COLLECT_TYPE_COMPANY_DEVICES).
 *
 * Access: a user without a company (the administrator) sees every device, any other user only the
 * devices of his company.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceRoutes implements ApiServer.Routes {
    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        long now = System.currentTimeMillis();
        for (JsonElement e : server.table("readings")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.has("time")) r.addProperty("time", now - r.get("ago").getAsLong() * 60000);
        }
        server.route("GET", "device/v1/devices/checkDeviceAuth", true, r -> new JsonPrimitive(canSee(r.userId, device(r))));
        server.route("GET", "device/v1/devices/getDeviceInfo", true, r -> info(r.userId, visible(r)));
        server.route("GET", "device/v1/devices/findByDeviceId", true, this::baseInfo);
        server.route("GET", "device/v1/self/deviceTop", true, r -> new JsonPrimitive(pin(r.userId, r.param("deviceId")) != null));
        server.route("POST", "device/v1/self/deviceTop", true, r -> setPin(r, true));
        server.route("POST", "device/v1/self/cancelDeviceTop", true, r -> setPin(r, false));
        server.route("POST", "device/v1/devices/app/collect", true, this::collect);
        server.route("GET", "device/v1/devices/app/getRealTimeMonitor", true, this::realTime);
        server.route("GET", "device/v1/devices/getRealTimeMonitor", true, this::signals);
        server.route("GET", "device/v1/devices/app/queryDeviceLocation", true, this::location);
        server.route("GET", "device/v1/dicts/hisDataTypes", true, r -> s.table("measurePoints"));
        server.route("GET", "device/v1/device-his-data/per-minute", true, this::history);
        server.route("GET", "device/v1/devices/app/getDeviceAssessData", true, this::assess);
        server.route("GET", "device/v1/device-evaluate/trend-chart", true, this::trend);
        server.route("POST", "device/v1/devices/app/updateDeviceLocation", true, this::setLocation);
    }

    // ------------------------------------------------------------------ devices and access

    private JsonObject device(ApiServer.Req r) {
        return s.findBy("devices", "id", r.param("deviceId"));
    }

    /** Whether the user may see the device: no company = every device, else his company's. */
    public static boolean canSee(ApiServer server, String userId, JsonObject device) {
        if (device == null) return false;
        String company = ApiServer.str(server.user(userId), "companyId");
        return company.isEmpty() || company.equals(ApiServer.str(device, "companyId"));
    }

    private boolean canSee(String userId, JsonObject device) {
        return canSee(s, userId, device);
    }

    /** The request's device, or a refusal when it is unknown or not the user's to see. */
    private JsonObject visible(ApiServer.Req r) {
        JsonObject d = device(r);
        if (d == null) throw ApiServer.ApiError.biz(404, "设备不存在");
        if (!canSee(r.userId, d)) throw ApiServer.ApiError.biz(403, "该账号无权限查看该设备!");
        return d;
    }

    /** Online status as the app codes it: 1 offline, 2 online. */
    public static int onlineStatus(JsonObject d) {
        return "1".equals(ApiServer.str(d, "online")) ? 2 : 1;
    }

    /** Run status as the app codes it: 1 stopped, 2 running, 99 none. */
    public static int runStatus(JsonObject d) {
        String v = ApiServer.str(d, "runStatus");
        return "1".equals(v) ? 1 : "2".equals(v) ? 2 : 99;
    }

    /** Fault status as the app codes it: 1 healthy, 2 alarm, 3 fault (the seed's 0, 2, 1). */
    public static int faultStatus(JsonObject d) {
        String v = ApiServer.str(d, "faultStatus");
        return "1".equals(v) ? 3 : "2".equals(v) ? 2 : 1;
    }

    /** The device list headers' counters (home tab, favourite devices), over the given devices. */
    public static JsonObject counters(List<JsonObject> devices) {
        int offline = 0, downtime = 0, faults = 0, alarms = 0;
        for (JsonObject d : devices) {
            offline += onlineStatus(d) == 1 ? 1 : 0;
            downtime += runStatus(d) == 1 ? 1 : 0;
            faults += faultStatus(d) == 3 ? 1 : 0;
            alarms += faultStatus(d) == 2 ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalDeviceNum", devices.size());
        o.addProperty("offlineDeviceNum", offline);
        o.addProperty("downtimeDeviceNum", downtime);
        o.addProperty("faultDeviceNum", faults);
        o.addProperty("alarmDeviceNum", alarms);
        return o;
    }

    private JsonObject info(String userId, JsonObject d) {
        JsonObject o = new JsonObject();
        String id = ApiServer.str(d, "id");
        JsonObject company = s.findBy("companies", "id", ApiServer.str(d, "companyId"));
        o.addProperty("deviceId", id);
        o.addProperty("deviceModel", ApiServer.str(d, "model"));
        o.addProperty("factoryNumber", ApiServer.str(d, "factoryNumber"));
        o.addProperty("applicationCompany", ApiServer.str(d, "companyId"));
        o.addProperty("applicationCompanyName", company == null ? "" : ApiServer.str(company, "name"));
        o.addProperty("companyAddress", company == null ? "" : ApiServer.str(company, "address"));
        for (String f : new String[] {"contractId", "contractName", "contractSn", "correspondingLoad", "productType", "productTypeName"}) {
            o.add(f, d.has(f) ? d.get(f) : new JsonPrimitive(""));
        }
        int online = onlineStatus(d), run = runStatus(d), fault = faultStatus(d);
        o.addProperty("onlineStatus", online);
        o.addProperty("onlineStatusName", online == 2 ? "在线" : "离线");
        o.addProperty("runStatus", run);
        o.addProperty("runStatusName", run == 2 ? "运行" : run == 1 ? "停机" : "无");
        o.addProperty("faultStatus", fault);
        o.addProperty("faultStatusName", fault == 3 ? "故障" : fault == 2 ? "告警" : "健康");
        o.addProperty("collectStatus", collected(userId, 1, id) == null ? 0 : 1);
        return o;
    }

    /** The base-info rows: the device's own fields, then the extra rows of its "baseInfo". */
    private JsonElement baseInfo(ApiServer.Req r) {
        JsonObject d = visible(r);
        JsonArray rows = new JsonArray();
        rows.add(row("设备型号", ApiServer.str(d, "model"), ""));
        rows.add(row("出厂编号", ApiServer.str(d, "factoryNumber"), ""));
        rows.add(row("产品类型", ApiServer.str(d, "productTypeName"), ""));
        rows.add(row("应用领域", ApiServer.str(d, "correspondingLoad"), ""));
        rows.add(row("合同名称", ApiServer.str(d, "contractName"), ""));
        if (d.has("baseInfo")) rows.addAll(d.getAsJsonArray("baseInfo"));
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", ApiServer.str(d, "id"));
        o.add("baseInfoList", rows);
        return o;
    }

    private static JsonObject row(String name, String val, String unit) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("val", val);
        o.addProperty("unit", unit);
        return o;
    }

    private JsonElement location(ApiServer.Req r) {
        JsonObject d = visible(r), o = new JsonObject();
        for (String f : new String[] {"longitude", "latitude", "address"}) o.addProperty(f, ApiServer.str(d, f));
        return o;
    }

    /** Longitude -180..180 and latitude -90..90 degrees, address kept as given. */
    private JsonElement setLocation(ApiServer.Req r) {
        JsonObject d = visible(r);
        try {
            double lng = Double.parseDouble(r.param("longitude")), lat = Double.parseDouble(r.param("latitude"));
            if (Math.abs(lng) > 180 || Math.abs(lat) > 90) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw ApiServer.ApiError.biz(400, "经纬度格式不正确");
        }
        for (String f : new String[] {"longitude", "latitude", "address"}) d.addProperty(f, r.param(f));
        return new JsonPrimitive(true);
    }

    // ------------------------------------------------------------------ pins

    private JsonObject pin(String userId, String deviceId) {
        for (JsonElement e : s.table("deviceTops")) {
            JsonObject p = e.getAsJsonObject();
            if (userId.equals(ApiServer.str(p, "userId")) && deviceId.equals(ApiServer.str(p, "deviceId"))) return p;
        }
        return null;
    }

    private JsonElement setPin(ApiServer.Req r, boolean on) {
        JsonObject d = visible(r);
        JsonObject old = pin(r.userId, ApiServer.str(d, "id"));
        if (old != null) tableOf("deviceTops").remove(old);
        if (on) {
            JsonObject p = new JsonObject();
            p.addProperty("userId", r.userId);
            p.addProperty("deviceId", ApiServer.str(d, "id"));
            p.addProperty("time", System.nanoTime());
            tableOf("deviceTops").add(p);
        }
        return new JsonPrimitive(true);
    }

    /**
     * Sorts a user's device rows (with "deviceId" or "id") pinned first, the latest pin first,
     * the others in their order.
     */
    public static void pinRank(ApiServer server, String userId, List<JsonObject> rows) {
        Map<String, Long> pins = new LinkedHashMap<>();
        for (JsonElement e : server.table("deviceTops")) {
            JsonObject p = e.getAsJsonObject();
            if (userId.equals(ApiServer.str(p, "userId"))) pins.put(ApiServer.str(p, "deviceId"), p.get("time").getAsLong());
        }
        rows.sort(Comparator.comparingLong(o -> -pins.getOrDefault(ApiServer.str(o, o.has("deviceId") ? "deviceId" : "id"), Long.MIN_VALUE + 1)));
    }

    // ------------------------------------------------------------------ favourites

    private JsonObject collected(String userId, int type, String id) {
        for (JsonElement e : s.table("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (userId.equals(ApiServer.str(c, "userId")) && String.valueOf(type).equals(ApiServer.str(c, "businessType"))
                    && id.equals(ApiServer.str(c, "businessId"))) return c;
        }
        return null;
    }

    /** businessId, businessType (1, 2, 3 or -1), operation (1 collect, 2 cancel), productType for a device. */
    private JsonElement collect(ApiServer.Req r) {
        String id = r.param("businessId");
        int type = r.intParam("businessType", 0), op = r.intParam("operation", 0);
        boolean known = switch (type) {
            case 1 -> canSee(r.userId, s.findBy("devices", "id", id));
            case 2, 3 -> s.findBy("faultAlarms", "id", id) != null;
            case -1 -> s.findBy("companies", "id", id) != null;
            default -> false;
        };
        if (!known || (op != 1 && op != 2)) throw ApiServer.ApiError.biz(400, "收藏参数错误");
        JsonObject old = collected(r.userId, type, id);
        if (old != null) tableOf("collects").remove(old);
        if (op == 1) {
            JsonObject c = new JsonObject();
            c.addProperty("userId", r.userId);
            c.addProperty("businessType", type);
            c.addProperty("businessId", id);
            if (type == 1) c.addProperty("productType", r.intParam("productType", 0));
            tableOf("collects").add(c);
        }
        return new JsonPrimitive(true);
    }

    // ------------------------------------------------------------------ readings

    /** The device's readings in time order. */
    public static List<JsonObject> readings(ApiServer server, String deviceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.table("readings")) {
            if (deviceId.equals(ApiServer.str(e.getAsJsonObject(), "deviceId"))) out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingLong(o -> o.get("time").getAsLong()));
        return out;
    }

    /** The device's latest reading, or null. */
    public static JsonObject latest(ApiServer server, String deviceId) {
        List<JsonObject> all = readings(server, deviceId);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Current measured values: one {name, val, unit} per measure point, val "" when not sent. */
    private JsonElement realTime(ApiServer.Req r) {
        JsonObject last = latest(s, ApiServer.str(visible(r), "id"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.table("measurePoints")) {
            JsonObject p = e.getAsJsonObject();
            String fid = ApiServer.str(p, "fid");
            rows.add(row(ApiServer.str(p, "fname"), last == null ? "" : ApiServer.str(last, fid), ApiServer.str(p, "unit")));
        }
        return rows;
    }

    /** Remote signals by group: {faultList: [{title, errorNum}]}, errorNum = signals at 1 in the latest reading. */
    private JsonElement signals(ApiServer.Req r) {
        JsonObject last = latest(s, ApiServer.str(visible(r), "id"));
        Map<String, Integer> groups = new LinkedHashMap<>();
        for (JsonElement e : s.table("signalPoints")) {
            JsonObject p = e.getAsJsonObject();
            boolean bad = last != null && "1".equals(ApiServer.str(last, ApiServer.str(p, "pid")));
            groups.merge(ApiServer.str(p, "group"), bad ? 1 : 0, Integer::sum);
        }
        JsonArray list = new JsonArray();
        groups.forEach((title, n) -> {
            JsonObject g = new JsonObject();
            g.addProperty("title", title);
            g.addProperty("errorNum", n);
            list.add(g);
        });
        JsonObject o = new JsonObject();
        o.add("faultList", list);
        return o;
    }

    private static JsonObject point(long time, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("name", String.valueOf(time));
        p.addProperty("value", value);
        return p;
    }

    /** One measure point's readings in [startTime, endTime): {fid, fname, unit, dataList: [{name: time, value}]}. */
    private JsonElement history(ApiServer.Req r) {
        String id = ApiServer.str(visible(r), "id"), fid = r.param("fid");
        JsonObject p = s.findBy("measurePoints", "fid", fid);
        if (p == null) throw ApiServer.ApiError.biz(400, "历史数据类型不存在");
        long from = Long.parseLong(r.param("startTime")), to = Long.parseLong(r.param("endTime"));
        JsonArray points = new JsonArray();
        for (JsonObject o : readings(s, id)) {
            long t = o.get("time").getAsLong();
            if (t >= from && t < to && o.has(fid)) points.add(point(t, ApiServer.str(o, fid)));
        }
        JsonObject out = p.deepCopy();
        out.add("dataList", points);
        return out;
    }

    private int openFaultAlarms(String deviceId, String type) {
        int n = 0;
        for (JsonElement e : s.table("faultAlarms")) {
            JsonObject f = e.getAsJsonObject();
            String status = ApiServer.str(f, "status");
            if (deviceId.equals(ApiServer.str(f, "deviceId")) && type.equals(ApiServer.str(f, "type"))
                    && (status.equals("2") || status.equals("3") || status.equals("4"))) n++;
        }
        return n;
    }

    /**
     * Assessment from the readings and the open (pending, dispatched, in progress) faults and
     * alarms: score 100, less 10 a fault, 5 an alarm and 10 when it ran above 45 ℃.
     */
    private JsonElement assess(ApiServer.Req r) {
        String id = ApiServer.str(visible(r), "id");
        List<JsonObject> all = readings(s, id);
        double sum = 0, maxTemp = 0;
        int producing = 0;
        for (JsonObject o : all) {
            sum += o.get("power").getAsDouble();
            maxTemp = Math.max(maxTemp, o.get("temperature").getAsDouble());
            if (o.get("power").getAsDouble() > 0) producing++;
        }
        int faults = openFaultAlarms(id, "101"), alarms = openFaultAlarms(id, "102");
        int score = Math.max(0, 100 - 10 * faults - 5 * alarms - (maxTemp > 45 ? 10 : 0));
        JsonArray rows = new JsonArray();
        rows.add(row("评分", String.valueOf(score), "分"));
        rows.add(row("平均有功功率", all.isEmpty() ? "" : String.format(java.util.Locale.ROOT, "%.1f", sum / all.size()), "kW"));
        rows.add(row("最高机内温度", all.isEmpty() ? "" : String.valueOf(maxTemp), "℃"));
        rows.add(row("发电时段占比", all.isEmpty() ? "" : String.valueOf(100 * producing / all.size()), "%"));
        rows.add(row("未处理故障", String.valueOf(faults), "条"));
        rows.add(row("未处理告警", String.valueOf(alarms), "条"));
        return rows;
    }

    /** Daily mean active power: one point a day (at the day's start, server time) with readings. */
    private JsonElement trend(ApiServer.Req r) {
        String id = ApiServer.str(visible(r), "id");
        Map<Long, double[]> days = new java.util.TreeMap<>();
        for (JsonObject o : readings(s, id)) {
            long day = java.time.Instant.ofEpochMilli(o.get("time").getAsLong()).atZone(java.time.ZoneId.systemDefault())
                    .toLocalDate().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            double[] acc = days.computeIfAbsent(day, k -> new double[2]);
            acc[0] += o.get("power").getAsDouble();
            acc[1]++;
        }
        JsonArray points = new JsonArray();
        days.forEach((day, acc) -> points.add(point(day, String.format(java.util.Locale.ROOT, "%.1f", acc[0] / acc[1]))));
        JsonObject out = new JsonObject();
        out.addProperty("fid", "power");
        out.addProperty("fname", "日均有功功率");
        out.addProperty("unit", "kW");
        out.add("dataList", points);
        return out;
    }

    private JsonArray tableOf(String name) {
        if (!s.state().has(name)) s.state().add(name, new JsonArray());
        return s.state().getAsJsonArray(name);
    }
}
