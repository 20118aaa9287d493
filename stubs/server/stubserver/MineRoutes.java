/*
 * MineRoutes: the stand-in server's endpoints of the "mine" tab: the caller's profile (photo, name,
 * area, sex), deactivation, the province and city lists, feedback, the caller's device statistics
 * and the devices whose latest readings are out of range (early warnings).
 * A user sees the devices of their company; a user without a company sees all devices.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class MineRoutes implements ApiServer.Routes {

    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        s.route("POST", "auth/v1/users/self/updateHeadPhoto", true, r -> setField(r, "photo", r.param("photo")));
        s.route("POST", "auth/v1/users/self/updateName", true, r -> {
            if (r.param("name").isEmpty()) throw ApiServer.ApiError.biz(400, "名字不能为空");
            return setField(r, "name", r.param("name"));
        });
        s.route("POST", "auth/v1/users/self/update", true, this::update);
        s.route("POST", "auth/v1/users/self/invalidAccount", true, r -> {
            s.user(r.userId).addProperty("enabled", false);
            s.revokeUser(r.userId);
            return new JsonPrimitive("注销成功");
        });
        s.route("GET", "device/v1/areas/provinces", true, r -> s.table("provinces"));
        s.route("GET", "device/v1/areas/cities", true, r -> s.table("cities"));
        s.route("POST", "device/v1/userFeedback/createUserFeedbackForCapp", true, this::feedback);
        s.route("GET", "device/v1/self/myDevicesRealTimeStatistics", true, this::statistics);
        s.route("GET", "device/v1/devices/app/getDeviceEarlyWarningData", true, this::warnings);
        s.route("GET", "device/v1/self/collected-devices", true, this::collectedDevices);
        s.route("GET", "device/v1/devices/app/queryFaultCollectList", true, this::collectedFaults);
    }

    /** The ids the caller keeps in DeviceRoutes' "collects" under businessType, latest first. */
    private java.util.List<String> collected(String userId, int businessType) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonElement e : s.table("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (userId.equals(ApiServer.str(c, "userId")) && String.valueOf(businessType).equals(ApiServer.str(c, "businessType"))) {
                ids.add(0, ApiServer.str(c, "businessId"));
            }
        }
        return ids;
    }

    /** The caller's favourite devices still visible to him: counts, then one page of rows. */
    private JsonElement collectedDevices(ApiServer.Req r) {
        JsonArray rows = new JsonArray();
        java.util.List<JsonObject> devices = new java.util.ArrayList<>();
        for (String id : collected(r.userId, 1)) {
            JsonObject d = s.findBy("devices", "id", id);
            if (!DeviceRoutes.canSee(s, r.userId, d)) continue;
            devices.add(d);
            rows.add(deviceRow(d));
        }
        JsonObject o = DeviceRoutes.counters(devices);
        o.add("pageResult", ApiServer.page(rows, Math.max(1, r.intParam("pageNo", 1)), r.intParam("pageSize", 10)));
        return o;
    }

    /** The caller's favourite faults (type 1, businessType 2) or alarms (type 2, businessType 3), latest first. */
    private JsonElement collectedFaults(ApiServer.Req r) {
        boolean faults = r.intParam("type", 1) == 1;
        JsonArray rows = new JsonArray();
        for (String id : collected(r.userId, faults ? 2 : 3)) {
            JsonObject f = s.findBy("faultAlarms", "id", id);
            JsonObject d = f == null ? null : s.findBy("devices", "id", ApiServer.str(f, "deviceId"));
            if (d == null || !DeviceRoutes.canSee(s, r.userId, d)) continue;
            JsonObject company = s.findBy("companies", "id", ApiServer.str(d, "companyId"));
            JsonObject o = new JsonObject();
            o.addProperty("faultAlarmId", id);
            o.addProperty("deviceId", ApiServer.str(d, "id"));
            o.addProperty("deviceFactoryNumber", ApiServer.str(d, "factoryNumber"));
            o.addProperty("clientName", company == null ? "" : ApiServer.str(company, "name"));
            o.addProperty("faultAlarmType", ApiServer.str(f, "name"));
            o.addProperty("faultAlarmDesc", ApiServer.str(f, "desc"));
            o.addProperty("faultAlarmTime", (long) num(f, "time"));
            o.addProperty("faultAlarmStatus", (int) num(f, "status"));
            rows.add(o);
        }
        return rows;
    }

    private JsonElement setField(ApiServer.Req r, String field, String value) {
        s.user(r.userId).addProperty(field, value);
        return new JsonPrimitive(true);
    }

    /** Only the fields sent change; the area's name follows the province and city. */
    private JsonElement update(ApiServer.Req r) {
        JsonObject u = s.user(r.userId);
        String sex = r.param("sex");
        if (!sex.isEmpty() && !sex.equals("男") && !sex.equals("女")) throw ApiServer.ApiError.biz(400, "性别不正确");
        if (!r.param("province").isEmpty()) {
            if (s.findBy("provinces", "cityName", r.param("province")) == null) throw ApiServer.ApiError.biz(400, "省份不存在");
            u.addProperty("province", r.param("province"));
            u.addProperty("city", r.param("city"));
            u.addProperty("areaName", r.param("province") + r.param("city"));
        }
        if (!sex.isEmpty()) u.addProperty("sex", sex);
        return new JsonPrimitive(true);
    }

    private JsonElement feedback(ApiServer.Req r) {
        if (r.param("content").isEmpty()) throw ApiServer.ApiError.biz(400, "反馈内容不能为空");
        if (!s.state().has("feedbacks")) s.state().add("feedbacks", new JsonArray());
        JsonObject f = new JsonObject();
        f.addProperty("id", "fb" + (s.table("feedbacks").size() + 1));
        f.addProperty("userId", r.userId);
        f.addProperty("user", r.param("user"));
        f.addProperty("content", r.param("content"));
        JsonArray photos = new JsonArray();
        for (String p : r.param("photo").split(";")) if (!p.isEmpty()) photos.add(p);
        f.add("photos", photos);
        f.addProperty("time", System.currentTimeMillis());
        s.table("feedbacks").add(f);
        return new JsonPrimitive(true);
    }

    /** The devices the caller may see. */
    JsonArray myDevices(String userId) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : s.table("devices")) {
            if (DeviceRoutes.canSee(s, userId, e.getAsJsonObject())) mine.add(e);
        }
        return mine;
    }

    private static double num(JsonObject o, String field) {
        try {
            return Double.parseDouble(ApiServer.str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject item(String name, Object value, String unit) {
        JsonObject i = new JsonObject();
        i.addProperty("name", name);
        i.addProperty("value", String.valueOf(value));
        i.addProperty("unit", unit);
        return i;
    }

    private JsonElement statistics(ApiServer.Req r) {
        JsonArray mine = myDevices(r.userId);
        int online = 0;
        double capacity = 0, total = 0, year = 0, saving = 0, hours = 0, runYears = 0;
        for (JsonElement e : mine) {
            JsonObject d = e.getAsJsonObject();
            if (num(d, "online") == 1) online++;
            capacity += num(d, "capacity");
            total += num(d, "totalPower");
            year += num(d, "currYearPower");
            saving += num(d, "totalSavingPower");
            hours += num(d, "totalRunHour");
            runYears += num(d, "runYears");
        }
        JsonObject st = new JsonObject();
        st.add("deviceNum", item("设备总数", mine.size(), "台"));
        st.add("connectDeviceNum", item("在线设备", online, "台"));
        st.add("deviceCapacity", item("总设计容量", round(capacity), "kW"));
        st.add("totalPower", item("总用电量", round(total), "kWh"));
        st.add("currYearPower", item("当年节电量", round(year), "kWh"));
        st.add("totalSavingPower", item("总节电量", round(saving), "kWh"));
        st.add("totalRunHour", item("总运行时长", round(hours), "h"));
        st.add("deviceRunYear", item("设备平均运行年限", mine.size() == 0 ? 0 : round(runYears / mine.size()), "年"));
        return st;
    }

    private static Object round(double v) {
        return v == Math.rint(v) ? (Object) (long) v : (Object) (Math.round(v * 10) / 10.0);
    }

    /**
     * Why an online device's latest reading is out of range, or "": each abnormal remote signal
     * (value 1), a voltage outside 342-418 V, a frequency outside 49.5-50.5 Hz, 70 ℃ or more inside.
     */
    String warning(JsonObject d) {
        JsonObject last = DeviceRoutes.latest(s, ApiServer.str(d, "id"));
        if (DeviceRoutes.onlineStatus(d) != 2 || last == null) return "";
        StringBuilder w = new StringBuilder();
        for (JsonElement e : s.table("signalPoints")) {
            JsonObject p = e.getAsJsonObject();
            if ("1".equals(ApiServer.str(last, ApiServer.str(p, "pid")))) w.append(ApiServer.str(p, "name")).append(' ');
        }
        if (last.has("voltage") && (num(last, "voltage") < 342 || num(last, "voltage") > 418)) w.append("电压异常 ");
        if (last.has("frequency") && (num(last, "frequency") < 49.5 || num(last, "frequency") > 50.5)) w.append("频率异常 ");
        if (num(last, "temperature") >= 70) w.append("温度过高 ");
        return w.toString().trim();
    }

    /** The visible devices with a warning, as list rows, filtered by keyword (name or factory number), one page. */
    private JsonElement warnings(ApiServer.Req r) {
        String keyword = r.param("keyword");
        JsonArray rows = new JsonArray();
        for (JsonElement e : myDevices(r.userId)) {
            JsonObject d = e.getAsJsonObject();
            String why = warning(d);
            if (why.isEmpty()) continue;
            if (!keyword.isEmpty() && !ApiServer.str(d, "name").contains(keyword) && !ApiServer.str(d, "factoryNumber").contains(keyword)) continue;
            JsonObject row = deviceRow(d);
            row.addProperty("deviceStatusName", why);
            rows.add(row);
        }
        return ApiServer.page(rows, Math.max(1, r.intParam("pageNo", 1)), r.intParam("pageSize", 10));
    }

    /** A device as the app's Devices bean reads it. */
    JsonObject deviceRow(JsonObject d) {
        JsonObject row = new JsonObject();
        row.addProperty("deviceId", ApiServer.str(d, "id"));
        row.addProperty("deviceName", ApiServer.str(d, "name"));
        row.addProperty("factoryNumber", ApiServer.str(d, "factoryNumber"));
        row.addProperty("deviceModel", ApiServer.str(d, "model"));
        JsonObject company = s.findBy("companies", "id", ApiServer.str(d, "companyId"));
        row.addProperty("applicationCompanyName", company == null ? "" : ApiServer.str(company, "name"));
        row.addProperty("runStatus", DeviceRoutes.runStatus(d));
        row.addProperty("onlineStatus", DeviceRoutes.onlineStatus(d));
        row.addProperty("faultStatus", DeviceRoutes.faultStatus(d));
        row.addProperty("productType", (int) num(d, "productType"));
        JsonObject last = DeviceRoutes.latest(s, ApiServer.str(d, "id"));
        String[][] values = {{"realTimePower", "power"}, {"realTimeVoltage", "voltage"}, {"realTimeCurrent", "current"}, {"realTimeFrequency", "frequency"}};
        for (String[] v : values) row.addProperty(v[0], last == null ? "" : ApiServer.str(last, v[1]));
        row.add("powerData", new JsonArray());
        return row;
    }
}
