/*
 * WorkbenchRoutes: the stand-in server's workbench endpoints (part of the stand-in API server, see
 * ApiServer): the operations a user's roles allow, how many of the orders the user sees are in each
 * status, the faults or alarms of the last seven days, the work types, and the area reports with
 * their reminder.
 *
 * The seven days end at the newest fault or alarm of the state (the seed is a snapshot of a past
 * week, so its "today" is its newest row); a user with a companyId sees those of his company's
 * devices, as in FaultRoutes.
 *
 * Area reports ("reportWorks") belong to a company: a user sees and writes those of the company in
 * his "companyId"; a user without one (the administrator) sees all. Status 0 待处理, 1 已完工, 9 已关单.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ApiServer.str;

public final class WorkbenchRoutes implements ApiServer.Routes {
    private static final String[] ORDER_STATUS = {"已取消", "待派单", "待执行", "执行中", "已完工", "已审核", "已完成"};
    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        server.route("GET", "auth/v1/users/self/operations", true, this::operations);
        server.route("GET", "worklist/v1/workList/getWorkStatusDistributed", true, this::statusCounts);
        server.route("GET", "alarm/v1/faultAlarmOverview/getFaultOrAlarmInLastFewDays", true, this::lastFaults);
        server.route("GET", "worklist/v1/dataDic/getWorkType", true, r -> s.table("workTypes"));
        server.route("GET", "worklist/v1/reportworks", true, this::reports);
        server.route("GET", "worklist/v1/reportworks/get/remind-info", true, this::remind);
        server.route("GET", "worklist/v1/reportworks/{id}", true, this::report);
        server.route("POST", "worklist/v1/reportworks", true, this::addReport);
    }

    /** The union of the operations that the seed's "roleOperations" gives each of the user's app roles. */
    private JsonElement operations(ApiServer.Req r) {
        JsonArray ops = new JsonArray();
        JsonObject byRole = s.state().has("roleOperations") ? s.state().getAsJsonObject("roleOperations") : new JsonObject();
        for (JsonElement e : roles(r)) {
            JsonObject role = e.getAsJsonObject();
            if (!"app".equals(str(role, "platform")) || !byRole.has(str(role, "code"))) continue;
            for (JsonElement op : byRole.getAsJsonArray(str(role, "code"))) {
                if (!ops.contains(op)) ops.add(op);
            }
        }
        return ops;
    }

    private JsonArray roles(ApiServer.Req r) {
        JsonElement roles = s.user(r.userId).get("roles");
        return roles != null && roles.isJsonArray() ? roles.getAsJsonArray() : new JsonArray();
    }

    /** Statuses 1..6 in order, each with how many orders the user sees in it (customers: their company's). */
    private JsonElement statusCounts(ApiServer.Req r) {
        boolean customer = false;
        for (JsonElement role : roles(r)) customer |= str(role.getAsJsonObject(), "code").startsWith("R_CUSTOMER");
        String company = str(s.user(r.userId), "companyId");
        int[] counts = new int[ORDER_STATUS.length];
        for (JsonElement e : s.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            int status = o.get("status").getAsInt();
            if ((!customer || company.equals(str(o, "companyId"))) && status > 0 && status < counts.length) counts[status]++;
        }
        JsonArray out = new JsonArray();
        for (int status = 1; status < counts.length; status++) {
            JsonObject c = new JsonObject();
            c.addProperty("workStatus", status);
            c.addProperty("workStatusDesc", ORDER_STATUS[status]);
            c.addProperty("count", counts[status]);
            out.add(c);
        }
        return out;
    }

    /** One page of the faults (type 1) or alarms (type 2) of the last seven days, newest first. */
    private JsonElement lastFaults(ApiServer.Req r) {
        int kind = r.intParam("type", 1) == 1 ? 101 : 102;
        long newest = 0;
        for (JsonElement e : s.table("faultAlarms")) newest = Math.max(newest, e.getAsJsonObject().get("time").getAsLong());
        String company = str(s.user(r.userId), "companyId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("faultAlarms")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject device = s.findBy("devices", "id", str(f, "deviceId"));
            if (f.get("type").getAsInt() != kind || f.get("time").getAsLong() < newest - 7 * 24 * 3600 * 1000L) continue;
            if (!company.isEmpty() && (device == null || !company.equals(str(device, "companyId")))) continue;
            JsonObject owner = device == null ? null : s.findBy("companies", "id", str(device, "companyId"));
            JsonObject o = new JsonObject();
            o.add("faultAlarmId", f.get("id"));
            o.add("deviceId", f.get("deviceId"));
            o.addProperty("deviceFactoryNumber", device == null ? "" : str(device, "factoryNumber"));
            o.addProperty("clientName", owner == null ? "" : str(owner, "name"));
            o.addProperty("faultAlarmType", str(f, "name"));
            o.add("faultAlarmDesc", f.get("desc"));
            o.add("faultAlarmTime", f.get("time"));
            o.add("faultAlarmStatus", f.get("status"));
            rows.add(o);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("faultAlarmTime").getAsLong()).reversed());
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return ApiServer.page(all, Math.max(1, r.intParam("pageNo", 1)), r.intParam("pageSize", 10));
    }

    private boolean sees(ApiServer.Req r, JsonObject report) {
        String company = str(s.user(r.userId), "companyId");
        return company.isEmpty() || company.equals(str(report, "companyId"));
    }

    /** The user's reports, newest first, narrowed by modification time (start/end, ms), type and fault. */
    private JsonElement reports(ApiServer.Req r) {
        long start = r.param("start").isEmpty() ? 0 : Long.parseLong(r.param("start"));
        long end = r.param("end").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.param("end"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("reportWorks")) {
            JsonObject o = e.getAsJsonObject();
            long at = o.get("modifiedAt").getAsLong();
            if (!sees(r, o) || at < start || at > end) continue;
            if (!r.param("type").isEmpty() && !r.param("type").equals(str(o, "type"))) continue;
            if (!r.param("faultId").isEmpty() && !r.param("faultId").equals(str(o, "faultAlarmId"))) continue;
            rows.add(report(o));
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("modifiedAt").getAsLong()).reversed());
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", data.size());
        page.add("data", data);
        return page;
    }

    private JsonElement report(ApiServer.Req r) {
        JsonObject o = s.findBy("reportWorks", "id", r.param("id"));
        if (o == null || !sees(r, o)) throw ApiServer.ApiError.biz(400, "上报不存在");
        return report(o);
    }

    /** A report row as the app's AreaReportItem reads it, with the names of what it refers to. */
    private JsonObject report(JsonObject o) {
        JsonObject c = o.deepCopy();
        JsonObject type = s.findBy("workTypes", "code", str(o, "type"));
        c.addProperty("workTypeDesc", type == null ? "" : str(type, "name"));
        JsonObject company = s.findBy("companies", "id", str(o, "companyId"));
        c.addProperty("companyName", company == null ? "" : str(company, "name"));
        c.addProperty("statusDesc", str(o, "status").equals("1") ? "已完工" : str(o, "status").equals("9") ? "已关单" : "待处理");
        JsonObject fault = s.findBy("faultAlarms", "id", str(o, "faultAlarmId"));
        if (fault != null) {
            JsonObject info = new JsonObject();
            info.addProperty("faId", str(fault, "id"));
            info.addProperty("faultFlag", "101".equals(str(fault, "type")));
            info.addProperty("deviceId", str(fault, "deviceId"));
            info.addProperty("reportError", str(fault, "desc"));
            info.add("time", fault.get("time"));
            c.add("faultAlarmInfo", info);
        }
        JsonObject device = s.findBy("devices", "id", fault == null ? str(o, "deviceId") : str(fault, "deviceId"));
        if (device != null) {
            JsonObject info = new JsonObject();
            info.addProperty("deviceModel", str(device, "model"));
            info.addProperty("factoryNumber", str(device, "factoryNumber"));
            c.add("deviceInfo", info);
        }
        return c;
    }

    /** A new report of the user's company, waiting to be dealt with. */
    private JsonElement addReport(ApiServer.Req r) {
        if (r.param("title").isEmpty()) throw ApiServer.ApiError.biz(400, "请输入标题");
        if (s.findBy("workTypes", "code", r.param("type")) == null) throw ApiServer.ApiError.biz(400, "请选择工单类型");
        if (!r.param("faultAlarmId").isEmpty() && s.findBy("faultAlarms", "id", r.param("faultAlarmId")) == null) {
            throw ApiServer.ApiError.biz(400, "故障报警不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", "r" + (s.table("reportWorks").size() + 1));
        o.addProperty("companyId", str(s.user(r.userId), "companyId"));
        o.addProperty("type", r.param("type"));
        o.addProperty("title", r.param("title"));
        o.addProperty("workDesc", r.param("description"));
        o.addProperty("photos", r.param("path"));
        o.addProperty("faultAlarmId", r.param("faultAlarmId"));
        o.addProperty("priorityLevelDesc", "一般");
        o.addProperty("status", 0);
        o.addProperty("modifiedAt", System.currentTimeMillis());
        if (!s.state().has("reportWorks")) s.state().add("reportWorks", new JsonArray());
        s.table("reportWorks").add(o);
        return report(o);
    }

    /** How many reports of the company still wait to be dealt with. */
    private JsonElement remind(ApiServer.Req r) {
        String company = r.param("companyId");
        int waiting = 0;
        for (JsonElement e : s.table("reportWorks")) {
            JsonObject o = e.getAsJsonObject();
            if ((company.isEmpty() || company.equals(str(o, "companyId"))) && "0".equals(str(o, "status"))) waiting++;
        }
        return new JsonPrimitive(waiting == 0 ? "暂无待处理的上报" : "尚有" + waiting + "条上报待处理，请勿重复上报");
    }
}
