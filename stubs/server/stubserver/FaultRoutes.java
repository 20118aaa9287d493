/*
 * FaultRoutes: the stand-in server's fault and alarm endpoints (part of the stand-in ApiServer).
 * Rows live in the state's "faultAlarms" table (seed.json, seed-fault.json): id, deviceId,
 * type (101 fault, 102 alarm), name, desc, time, status (0 expired, 2 pending, 3 dispatched,
 * 4 in progress, 5 done, 6 not handled), probableCause, solution, section [{name, val, unit}].
 * A user with a companyId sees the rows of that company's devices, any other user sees all.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Req;

public final class FaultRoutes implements ApiServer.Routes {

    private static final Map<Integer, String> STATUS_NAMES = Map.of(0, "已过期", 2, "待处理", 3, "已派发",
            4, "处理中", 5, "已完结", 6, "未处理");

    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        server.route("GET", "alarm/v1/faultAlarmOverview/getFaultOrAlarmList", true, this::list);
        server.route("GET", "alarm/v1/fault/getFaultAlarmDetailByIds", true, this::detail);
        server.route("GET", "alarm/v1/deviceDetail/getFaultAlarmSolution", true, this::solution);
        server.route("PUT", "alarm/v1/fault/updateFaultStatus", true, r -> updateStatus(r, 101, "faultId"));
        server.route("PUT", "alarm/v1/alarm/updateAlarmStatus", true, r -> updateStatus(r, 102, "alarmId"));
        server.route("GET", "alarm/v1/fault/getSectionForAppByFaultId", true, r -> section(r, 101, "faultId"));
        server.route("GET", "alarm/v1/alarm/getSectionForAppByAlarmId", true, r -> section(r, 102, "alarmId"));
        server.route("GET", "alarm/v1/fault/getFaultRecordList", true, r -> records(r, 101));
        server.route("GET", "alarm/v1/alarm/getAlarmRecordList", true, r -> records(r, 102));
    }

    /** 1 or 101 is a fault, anything else an alarm. */
    static int kind(int type) {
        return type == 1 || type == 101 ? 101 : 102;
    }

    /** The rows of one kind the user may see, newest first. */
    private List<JsonObject> visible(String userId, int kind) {
        String company = ApiServer.str(s.user(userId), "companyId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("faultAlarms")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject device = s.findBy("devices", "id", ApiServer.str(f, "deviceId"));
            if (f.get("type").getAsInt() == kind
                    && (company.isEmpty() || device != null && company.equals(ApiServer.str(device, "companyId")))) {
                rows.add(f);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject f) -> f.get("time").getAsLong()).reversed());
        return rows;
    }

    private JsonObject find(Req r, int kind, String id) {
        for (JsonObject f : visible(r.userId, kind)) {
            if (id.equals(ApiServer.str(f, "id"))) return f;
        }
        throw ApiError.biz(400, (kind == 101 ? "故障" : "报警") + "不存在");
    }

    /** A row as the app's FaultAlarmItem reads it. */
    private JsonObject item(JsonObject f, String userId) {
        JsonObject device = s.findBy("devices", "id", ApiServer.str(f, "deviceId"));
        JsonObject company = device == null ? null : s.findBy("companies", "id", ApiServer.str(device, "companyId"));
        int status = f.get("status").getAsInt();
        JsonObject o = new JsonObject();
        o.add("faultAlarmId", f.get("id"));
        o.add("deviceId", f.get("deviceId"));
        o.add("fdeviceId", f.get("deviceId"));
        o.addProperty("deviceFactoryNumber", device == null ? "" : ApiServer.str(device, "factoryNumber"));
        o.addProperty("clientName", company == null ? "" : ApiServer.str(company, "name"));
        o.addProperty("faultAlarmType", ApiServer.str(f, "name"));
        o.add("faultAlarmDesc", f.get("desc"));
        o.add("faultAlarmTime", f.get("time"));
        o.addProperty("faultAlarmStatus", status);
        o.addProperty("faultAlarmStatusName", STATUS_NAMES.getOrDefault(status, ""));
        o.addProperty("collected", collected(userId, f));
        return o;
    }

    /** Whether the user has collected the row (table "collects": userId, businessType 2 fault / 3 alarm, businessId). */
    private boolean collected(String userId, JsonObject f) {
        String type = f.get("type").getAsInt() == 101 ? "2" : "3";
        for (JsonElement e : s.table("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (userId.equals(ApiServer.str(c, "userId")) && type.equals(ApiServer.str(c, "businessType"))
                    && ApiServer.str(f, "id").equals(ApiServer.str(c, "businessId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject page(Req r, List<JsonObject> rows) {
        JsonArray items = new JsonArray();
        rows.forEach(f -> items.add(item(f, r.userId)));
        return ApiServer.page(items, Math.max(1, r.intParam("pageNo", 1)), r.intParam("pageSize", 10));
    }

    /** One page of faults (type 1) or alarms (type 2), by searchKey, deviceId and status when given. */
    private JsonElement list(Req r) {
        String key = r.param("searchKey"), deviceId = r.param("deviceId"), status = r.param("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : visible(r.userId, kind(r.intParam("type", 1)))) {
            JsonObject item = item(f, r.userId);
            boolean hit = key.isEmpty();
            for (String field : new String[] {"faultAlarmId", "faultAlarmType", "faultAlarmDesc", "deviceFactoryNumber", "clientName"}) {
                hit |= ApiServer.str(item, field).contains(key);
            }
            if (hit && (deviceId.isEmpty() || deviceId.equals(ApiServer.str(f, "deviceId")))
                    && (status.isEmpty() || status.equals(ApiServer.str(f, "status")))) {
                rows.add(f);
            }
        }
        return page(r, rows);
    }

    /** The rows of the comma-separated ids that the user may see, of faultAlarmType 1 or 2. */
    private JsonElement detail(Req r) {
        List<String> ids = Arrays.asList(r.param("faultAlarmIds").split(","));
        JsonArray out = new JsonArray();
        for (JsonObject f : visible(r.userId, kind(r.intParam("faultAlarmType", 1)))) {
            if (ids.contains(ApiServer.str(f, "id"))) out.add(item(f, r.userId));
        }
        return out;
    }

    private JsonElement solution(Req r) {
        JsonObject f = find(r, kind(r.intParam("faultAlarmType", 1)), r.param("faultAlarmId"));
        JsonObject o = new JsonObject();
        o.addProperty("probableCause", ApiServer.str(f, "probableCause"));
        o.addProperty("solution", ApiServer.str(f, "solution"));
        return o;
    }

    private JsonElement updateStatus(Req r, int kind, String idName) {
        int status = r.intParam("status", -1);
        if (!STATUS_NAMES.containsKey(status)) throw ApiError.biz(400, "状态不正确");
        find(r, kind, r.param(idName)).addProperty("status", status);
        return new JsonPrimitive(true);
    }

    /** The readings of the device around the event. */
    private JsonElement section(Req r, int kind, String idName) {
        JsonElement rows = find(r, kind, r.param(idName)).get("section");
        return rows == null ? new JsonArray() : rows;
    }

    /** One page of the device's faults or alarms. */
    private JsonElement records(Req r, int kind) {
        String deviceId = r.param("deviceId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : visible(r.userId, kind)) {
            if (deviceId.equals(ApiServer.str(f, "deviceId"))) rows.add(f);
        }
        return page(r, rows);
    }
}
