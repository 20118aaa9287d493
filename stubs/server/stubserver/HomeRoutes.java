/*
 * HomeRoutes: the stand-in server's endpoints of the home devices tab and the search:
 * company statistics, the fault and alarm ticker, the paged device list with its filters and
 * search, the status dictionaries and the regional managers.
 *
 * State it reads (seed.json + seed-home.json):
 *   devices            the device rows; seed-home.json adds readings (realTimePower, ...,
 *                      powerData [{name, value}]) and the year's figures behind the statistics.
 *   runStatusTypes, faultStatusTypes, onlineStatusTypes   [{code, name}] in the app's coding
 *                      (DeviceRoutes turns the seed's own codes into it).
 *   deviceTops         the user's pinned devices come first (DeviceRoutes.pinRank).
 *   regionalManagers   [{id, name, phone, area, first}].
 *
 * Access: a user without a company sees every device, any other user the devices of his company.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.ApiServer.Req;

public final class HomeRoutes implements ApiServer.Routes {

    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        server.route("GET", "device/v1/self/companyRealTimeStatistics", true, this::statistics);
        server.route("GET", "alarm/v1/faultAlarmOverview/getFaultOrAlarmWarnings", true, this::warnings);
        server.route("GET", "device/v1/self/devices", true, this::devices);
        for (String dict : new String[] {"runStatusTypes", "faultStatusTypes", "onlineStatusTypes"}) {
            server.route("GET", "device/v1/dicts/" + dict, true, r -> s.table(dict));
        }
        server.route("GET", "auth/v1/users/simple/regionalManagers", true, r -> s.table("regionalManagers"));
    }

    /** The device rows the user may see, in table order. */
    private List<JsonObject> visible(String userId) {
        String company = ApiServer.str(s.user(userId), "companyId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (company.isEmpty() || company.equals(ApiServer.str(d, "companyId"))) rows.add(d);
        }
        return rows;
    }

    private String dictName(String dict, int code) {
        JsonObject t = s.findBy(dict, "code", String.valueOf(code));
        return t == null ? "未知" : ApiServer.str(t, "name");
    }

    /** A device row as the app's Devices bean reads it. */
    private JsonObject row(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", ApiServer.str(d, "id"));
        o.addProperty("deviceName", ApiServer.str(d, "name"));
        o.addProperty("deviceModel", ApiServer.str(d, "model"));
        for (String f : new String[] {"factoryNumber", "contractId", "contractSn", "contractName", "correspondingLoad",
                "realTimePower", "realTimeFrequency", "realTimeVoltage", "realTimeCurrent"}) {
            o.addProperty(f, ApiServer.str(d, f));
        }
        JsonObject company = s.findBy("companies", "id", ApiServer.str(d, "companyId"));
        o.addProperty("applicationCompanyName", company == null ? "" : ApiServer.str(company, "name"));
        o.addProperty("onlineStatus", DeviceRoutes.onlineStatus(d));
        o.addProperty("onlineStatusName", dictName("onlineStatusTypes", DeviceRoutes.onlineStatus(d)));
        o.addProperty("runStatus", DeviceRoutes.runStatus(d));
        o.addProperty("runStatusName", dictName("runStatusTypes", DeviceRoutes.runStatus(d)));
        o.addProperty("faultStatus", DeviceRoutes.faultStatus(d));
        o.addProperty("faultStatusName", dictName("faultStatusTypes", DeviceRoutes.faultStatus(d)));
        o.add("powerData", d.has("powerData") ? d.get("powerData") : new JsonArray());
        return o;
    }

    /**
     * The counters of all the user's devices, then one page of those matching the filters
     * (runStatus, faultStatus, online: the app's codes) and the search text (name, factory number,
     * model, contract, load).
     */
    private JsonElement devices(Req r) {
        List<JsonObject> all = visible(r.userId);
        DeviceRoutes.pinRank(s, r.userId, all);
        String search = r.param("search");
        JsonArray rows = new JsonArray();
        for (JsonObject d : all) {
            boolean hit = search.isEmpty();
            for (String f : new String[] {"name", "factoryNumber", "model", "contractSn", "contractName", "correspondingLoad"}) {
                hit |= ApiServer.str(d, f).contains(search);
            }
            if (hit && matches(r, "runStatus", DeviceRoutes.runStatus(d)) && matches(r, "faultStatus", DeviceRoutes.faultStatus(d)) && matches(r, "online", DeviceRoutes.onlineStatus(d))) {
                rows.add(row(d));
            }
        }
        JsonObject o = DeviceRoutes.counters(all);
        o.add("pageResult", ApiServer.page(rows, Math.max(1, r.intParam("pageNo", 1)), r.intParam("pageSize", 10)));
        return o;
    }

    private static boolean matches(Req r, String param, int code) {
        return r.param(param).isEmpty() || r.param(param).equals(String.valueOf(code));
    }

    /** The four tiles summed over the user's devices, with the company's (else the user's) name. */
    private JsonElement statistics(Req r) {
        double savingPower = 0, power = 0, monthHours = 0, yearHours = 0;
        for (JsonObject d : visible(r.userId)) {
            savingPower += num(d, "currYearSavingPower");
            power += num(d, "currYearPower");
            monthHours += num(d, "currMonthRunHour");
            yearHours += num(d, "currYearRunHour");
        }
        JsonObject user = s.user(r.userId);
        JsonObject company = s.findBy("companies", "id", ApiServer.str(user, "companyId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", company == null ? "" : ApiServer.str(company, "id"));
        o.addProperty("name", ApiServer.str(company == null ? user : company, "name"));
        o.addProperty("logoUrl", company == null ? "" : ApiServer.str(company, "logoUrl"));
        o.add("currYearSavingPower", tile("年节电量", savingPower, "kWh"));
        o.add("currYearPower", tile("年用电量", power, "kWh"));
        o.add("currMonthRunHour", tile("月运行时长", monthHours, "h"));
        o.add("currYearRunHour", tile("年运行时长", yearHours, "h"));
        return o;
    }

    private static double num(JsonObject d, String field) {
        try {
            return Double.parseDouble(ApiServer.str(d, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject tile(String name, double value, String unit) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value));
        o.addProperty("unit", unit);
        return o;
    }

    /** The open faults and alarms (pending, dispatched, in progress) of the user's devices, newest first. */
    private JsonElement warnings(Req r) {
        List<String> mine = new ArrayList<>();
        visible(r.userId).forEach(d -> mine.add(ApiServer.str(d, "id")));
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : s.table("faultAlarms")) {
            JsonObject f = e.getAsJsonObject();
            int status = f.get("status").getAsInt();
            if (mine.contains(ApiServer.str(f, "deviceId")) && status >= 2 && status <= 4) open.add(f);
        }
        open.sort(Comparator.comparingLong((JsonObject f) -> f.get("time").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject f : open) {
            JsonObject device = s.findBy("devices", "id", ApiServer.str(f, "deviceId"));
            JsonObject o = new JsonObject();
            o.add("faultAlarmId", f.get("id"));
            o.add("deviceId", f.get("deviceId"));
            o.addProperty("deviceFactoryNumber", ApiServer.str(device, "factoryNumber"));
            o.add("faultAlarmTime", f.get("time"));
            o.addProperty("faultAlarmType", ApiServer.str(f, f.has("name") ? "name" : "desc"));
            out.add(o);
        }
        return out;
    }
}
