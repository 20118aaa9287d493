/*
 * OrderRoutes: the stand-in server's work-order endpoints (part of the stand-in API server, see
 * ApiServer): the order list and detail, the operations that move an order through its statuses,
 * its evaluation, last visit and log, the maintenance staff, the faults linked to an order, and the
 * photo upload.
 *
 * Statuses: 1 待派单, 2 待执行, 3 执行中, 4 已完工, 5 已审核, 6 已完成, 0 已取消. Each operation needs
 * the user's role to allow it (the seed's "roleOperations") and the order to be in a status that
 * allows it; it moves the order on and writes an entry in the log:
 * dispatch 1->2, execute 2->3, completedOrder or finishService 3->4, examine 4->5 (or back to 3 when
 * not passed), back 2..4 -> one step back, cancel 1..4 -> 0, evaluation at 5 or 6 (once) -> 6.
 * Customers see their company's orders, everyone else sees all.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ApiServer.str;

public final class OrderRoutes implements ApiServer.Routes {
    private static final String[] STATUS = {"已取消", "待派单", "待执行", "执行中", "已完工", "已审核", "已完成"};
    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        server.route("GET", "worklist/v1/workList/getWorkCardList", true, this::list);
        server.route("GET", "worklist/v1/workList/getWorkList", true, this::list);
        server.route("GET", "worklist/v1/workList/getWorkOrder", true, r -> order(visible(r)));
        server.route("GET", "worklist/v1/workList/getVisitOrderByWorkId", true, this::lastVisit);
        server.route("GET", "worklist/v1/workList/getWorkLog", true, this::log);
        server.route("GET", "alarm/v1/fault/getFASupplementByIds", true, this::linkedFaults);
        server.route("GET", "auth/v1/users/simple/maintenancePersonnels", true, this::staff);
        server.route("PUT", "worklist/v1/workList/dispatchOrder", true, this::dispatch);
        server.route("PUT", "worklist/v1/workList/executeOrder", true, this::execute);
        server.route("PUT", "worklist/v1/workList/completedOrder", true, r -> complete(r, "completedOrder", "完成工单"));
        server.route("PUT", "worklist/v1/workList/finishService", true, r -> complete(r, "finishService", "完成服务"));
        server.route("PUT", "worklist/v1/workList/examineOrder", true, this::examine);
        server.route("POST", "worklist/v1/workList/back", true, this::back);
        server.route("PUT", "worklist/v1/workList/cancelOrder", true, this::cancel);
        server.route("POST", "worklist/v1/workList/customEvaluation", true, this::evaluate);
        server.route("POST", "device/v1/aliYun/uploadPhoto", true, this::upload);
    }

    private boolean isCustomer(String userId) {
        for (JsonElement role : s.user(userId).getAsJsonArray("roles")) {
            if (str(role.getAsJsonObject(), "code").startsWith("R_CUSTOMER")) return true;
        }
        return false;
    }

    private boolean sees(ApiServer.Req r, JsonObject order) {
        return !isCustomer(r.userId) || str(order, "companyId").equals(str(s.user(r.userId), "companyId"));
    }

    /** The order of the request's workId, refused when absent or not the user's to see. */
    private JsonObject visible(ApiServer.Req r) {
        JsonObject o = s.findBy("orders", "workId", r.param("workId"));
        if (o == null || !sees(r, o)) throw refused("工单不存在");
        return o;
    }

    private static ApiServer.ApiError refused(String msg) {
        return ApiServer.ApiError.biz(400, msg);
    }

    private static int status(JsonObject o) {
        return o.get("status").getAsInt();
    }

    /** An order as the app's Order bean reads it, built from its row and the rows it names. */
    private JsonObject order(JsonObject o) {
        JsonObject c = new JsonObject();
        for (String f : new String[] {"workId", "orderId", "contractMainId", "customer", "customerPhone", "areaManagerName",
                "areaManagerPhone", "workTypeDesc", "serviceTypeDesc", "area", "createTime", "expectedCompleteTime", "dispatchTime"}) {
            if (o.has(f)) c.add(f, o.get(f));
        }
        JsonObject contract = s.findBy("contracts", "id", str(o, "contractMainId"));
        c.addProperty("contractId", contract == null ? str(o, "contractMainId") : str(contract, "contractSn"));
        JsonObject company = s.findBy("companies", "id", str(o, "companyId"));
        c.addProperty("companyName", company == null ? "" : str(company, "name"));
        c.addProperty("workDesc", str(o, "title"));
        c.addProperty("workStatus", status(o));
        c.addProperty("workStatusDesc", STATUS[status(o)]);
        c.addProperty("customEvaluationFlag", o.has("customEvaluationFlag") && o.get("customEvaluationFlag").getAsBoolean());
        c.add("photoUrls", o.has("photoUrls") ? o.get("photoUrls") : new JsonArray());
        JsonArray staff = new JsonArray();
        for (JsonElement e : array(o, "staff")) {
            JsonObject u = s.user(e.getAsJsonArray().get(0).getAsString()), v = new JsonObject();
            v.addProperty("orderLead", e.getAsJsonArray().get(1).getAsInt());
            v.addProperty("staffName", u == null ? "" : str(u, "name"));
            v.addProperty("staffPhone", u == null ? "" : str(u, "phone"));
            staff.add(v);
        }
        c.add("workStaffVOS", staff);
        JsonArray relations = new JsonArray();
        for (JsonElement e : array(o, "faultIds")) {
            JsonObject fa = s.findBy("faultAlarms", "id", e.getAsString()), v = new JsonObject();
            v.addProperty("relationId", e.getAsString());
            v.addProperty("relationType", fa != null && "102".equals(str(fa, "type")) ? 2 : 1);
            relations.add(v);
        }
        c.add("workRelationVOS", relations);
        JsonArray devices = new JsonArray();
        JsonObject d = s.findBy("devices", "id", str(o, "deviceId"));
        if (d != null) {
            JsonObject v = new JsonObject();
            v.addProperty("deviceId", str(d, "id"));
            v.addProperty("deviceModel", str(d, "model"));
            v.addProperty("factoryNumber", str(d, "factoryNumber"));
            v.addProperty("productType", d.has("productType") ? d.get("productType").getAsInt() : 1);
            devices.add(v);
        }
        c.add("deviceIds", devices);
        return c;
    }

    private static JsonArray array(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    /** The orders the user sees, newest first, filtered by status, key and creation time; one page. */
    private JsonElement list(ApiServer.Req r) {
        int status = r.intParam("workStatus", 0);
        String key = r.param("searchKey");
        long min = Long.parseLong(r.param("minCreateTime").isEmpty() ? "0" : r.param("minCreateTime"));
        long max = Long.parseLong(r.param("maxCreateTime").isEmpty() ? "" + Long.MAX_VALUE : r.param("maxCreateTime"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("orders")) {
            JsonObject o = order(e.getAsJsonObject());
            long created = o.get("createTime").getAsLong();
            if (!r.param("deviceId").isEmpty() && !r.param("deviceId").equals(str(e.getAsJsonObject(), "deviceId"))) continue;
            if (!sees(r, e.getAsJsonObject()) || (status != 0 && status != status(e.getAsJsonObject())) || created < min || created > max) continue;
            if (!key.isEmpty() && !(str(o, "orderId") + str(o, "companyName") + str(o, "contractId") + str(o, "workDesc")).contains(key)) continue;
            rows.add(o);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return ApiServer.page(all, Math.max(1, r.intParam("pageNo", 1)), r.intParam("pageSize", 10));
    }

    private JsonElement lastVisit(ApiServer.Req r) {
        visible(r);
        JsonObject last = null;
        for (JsonElement e : s.table("orderVisits")) {
            JsonObject v = e.getAsJsonObject();
            if (r.param("workId").equals(str(v, "workId")) && (last == null || v.get("reviewTime").getAsLong() > last.get("reviewTime").getAsLong())) last = v;
        }
        return last == null ? new JsonPrimitive(0) : last;
    }

    private JsonElement log(ApiServer.Req r) {
        visible(r);
        JsonArray steps = new JsonArray();
        for (JsonElement e : s.table("orderLogs")) {
            if (r.param("workId").equals(str(e.getAsJsonObject(), "workId"))) steps.add(e);
        }
        return steps;
    }

    /** keys = "id_1,id_2": faults (_1) and alarms (_2) by id, as FaultAlarmItem reads them. */
    private JsonElement linkedFaults(ApiServer.Req r) {
        JsonArray items = new JsonArray();
        for (String key : r.param("keys").split(",")) {
            JsonObject fa = s.findBy("faultAlarms", "id", key.replaceAll("_\\d+$", ""));
            if (fa == null) continue;
            JsonObject v = new JsonObject();
            v.addProperty("faultAlarmId", str(fa, "id"));
            v.addProperty("faultAlarmDesc", str(fa, "desc"));
            v.add("faultAlarmTime", fa.get("time"));
            v.addProperty("faultAlarmType", "102".equals(str(fa, "type")) ? "2" : "1");
            v.addProperty("fdeviceId", str(fa, "deviceId"));
            items.add(v);
        }
        return items;
    }

    /** Enabled maintenance staff (role R_OPS), of the region regionCode when given. */
    private JsonElement staff(ApiServer.Req r) {
        JsonArray people = new JsonArray();
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean ops = u.getAsJsonArray("roles").toString().contains("\"R_OPS\"");
            boolean enabled = !u.has("enabled") || u.get("enabled").getAsBoolean();
            if (!ops || !enabled || (!r.param("regionCode").isEmpty() && !r.param("regionCode").equals(str(u, "area")))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(u, "id"));
            v.addProperty("name", str(u, "name"));
            v.addProperty("phone", str(u, "phone"));
            v.addProperty("area", u.has("area") ? u.get("area").getAsInt() : 0);
            v.addProperty("first", people.size() == 0 ? 1 : 0);
            people.add(v);
        }
        return people;
    }

    /** The visible order of the request, once the user's roles allow op and its status is one of from. */
    private JsonObject operable(ApiServer.Req r, String op, int... from) {
        JsonObject o = visible(r);
        JsonObject byRole = s.state().has("roleOperations") ? s.state().getAsJsonObject("roleOperations") : new JsonObject();
        boolean allowed = false;
        for (JsonElement role : s.user(r.userId).getAsJsonArray("roles")) {
            JsonObject ro = role.getAsJsonObject();
            allowed |= "app".equals(str(ro, "platform")) && byRole.has(str(ro, "code"))
                    && byRole.getAsJsonArray(str(ro, "code")).contains(new JsonPrimitive(op));
        }
        if (!allowed) throw ApiServer.ApiError.biz(403, "无权进行该操作");
        for (int st : from) {
            if (status(o) == st) return o;
        }
        throw refused("工单当前状态（" + STATUS[status(o)] + "）不能进行该操作");
    }

    /** Moves o to status and writes the step in its log. */
    private JsonElement step(ApiServer.Req r, JsonObject o, int status, String operate, String remark, String imgs) {
        o.addProperty("status", status);
        JsonObject entry = new JsonObject(), attrs = new JsonObject();
        entry.addProperty("workId", str(o, "workId"));
        entry.addProperty("operate", operate);
        entry.addProperty("operatorName", str(s.user(r.userId), "name"));
        entry.addProperty("remark", remark);
        entry.addProperty("time", System.currentTimeMillis());
        attrs.addProperty("imgs", imgs);
        entry.add("attrsMap", attrs);
        if (!s.state().has("orderLogs")) s.state().add("orderLogs", new JsonArray());
        s.state().getAsJsonArray("orderLogs").add(entry);
        return new JsonPrimitive(true);
    }

    /** JSON body {workId, staffVOS:[{staffId, orderLead}], expCompleteTime, customer, customerPhone, desc}. */
    private JsonElement dispatch(ApiServer.Req r) {
        JsonObject o = operable(r, "dispatchOrder", 1);
        JsonArray staff = new JsonArray();
        JsonElement vos = r.param("staffVOS").isEmpty() ? new JsonArray() : new JsonParser().parse(r.param("staffVOS"));
        for (JsonElement e : vos.getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (s.user(str(v, "staffId")) == null) throw refused("运维人员不存在");
            JsonArray pair = new JsonArray();
            pair.add(str(v, "staffId"));
            pair.add(v.has("orderLead") ? v.get("orderLead").getAsInt() : 0);
            staff.add(pair);
        }
        if (staff.size() == 0) throw refused("请选择负责人");
        o.add("staff", staff);
        o.addProperty("expectedCompleteTime", r.param("expCompleteTime").isEmpty() ? 0 : Long.parseLong(r.param("expCompleteTime")));
        o.addProperty("dispatchTime", System.currentTimeMillis());
        contact(r, o);
        return step(r, o, 2, "派单", r.param("desc"), "");
    }

    private static void contact(ApiServer.Req r, JsonObject o) {
        if (!r.param("customer").isEmpty()) o.addProperty("customer", r.param("customer"));
        if (!r.param("customerPhone").isEmpty()) o.addProperty("customerPhone", r.param("customerPhone"));
    }

    private JsonElement execute(ApiServer.Req r) {
        JsonObject o = operable(r, "executeOrder", 2);
        int type = r.intParam("executeType", 0);
        if (type != 1 && type != 2) throw refused("请选择执行方式");
        if (r.param("customer").isEmpty() || r.param("customerPhone").isEmpty()) throw refused("客户联系人和手机号码不能为空");
        contact(r, o);
        return step(r, o, 3, type == 1 ? "本地执行" : "远程执行", r.param("remark"), "");
    }

    /** completedOrder and finishService: imgs (comma-separated URLs) join the order's photos. */
    private JsonElement complete(ApiServer.Req r, String op, String operate) {
        JsonObject o = operable(r, op, 3);
        String imgs = r.param("imgs");
        if (!o.has("photoUrls")) o.add("photoUrls", new JsonArray());
        for (String url : imgs.split(",")) {
            if (!url.isBlank()) o.getAsJsonArray("photoUrls").add(url.trim());
        }
        return step(r, o, 4, operate, r.param("desc"), imgs);
    }

    private JsonElement examine(ApiServer.Req r) {
        JsonObject o = operable(r, "examineOrder", 4);
        boolean pass = r.intParam("pass", 0) == 1;
        return step(r, o, pass ? 5 : 3, pass ? "审核通过" : "审核不通过", r.param("desc"), "");
    }

    private JsonElement back(ApiServer.Req r) {
        JsonObject o = operable(r, "backOrder", 2, 3, 4);
        return step(r, o, status(o) - 1, "回退", r.param("desc"), "");
    }

    private JsonElement cancel(ApiServer.Req r) {
        JsonObject o = operable(r, "cancelOrder", 1, 2, 3, 4);
        return step(r, o, 0, "取消工单", "", "");
    }

    /** satisfaction 1..5 and a remark of at most 250 characters, once, on a reviewed or finished order. */
    private JsonElement evaluate(ApiServer.Req r) {
        JsonObject o = visible(r);
        int satisfaction = r.intParam("satisfaction", 0);
        String desc = r.param("desc");
        if (status(o) != 5 && status(o) != 6) throw refused("工单未完成，不能评价");
        if (o.has("customEvaluationFlag") && o.get("customEvaluationFlag").getAsBoolean()) throw refused("工单已评价");
        if (satisfaction < 1 || satisfaction > 5) throw refused("满意度为1-5星");
        if (desc.codePointCount(0, desc.length()) > 250) throw refused("评价最长不超过250字");
        o.addProperty("customEvaluationFlag", true);
        o.addProperty("satisfaction", satisfaction);
        o.addProperty("evaluation", desc);
        return step(r, o, 6, "客户评价", satisfaction + "星 " + desc, "");
    }

    /** Keeps each uploaded file; answers their URLs in order. */
    private JsonElement upload(ApiServer.Req r) {
        if (r.files.isEmpty()) throw refused("没有上传文件");
        JsonArray urls = new JsonArray();
        for (ApiServer.Upload f : r.files) urls.add(s.storeFile(f.fileName(), f.data()));
        return urls;
    }
}
