/*
 * CompanyRoutes: the stand-in server's companies and contracts (see ApiServer for the envelope).
 * State: "companies" (area, areaName, industryDesc), "contracts" (companyId, contractSn,
 * contractName, factoryAddress, signTime) and "devices" (companyId, contractId = a contract's id,
 * productType).
 * A company's deviceNum and a contract's deviceNum are counted from the devices; a company's
 * collectStatus is 1 while the caller keeps it in "collects" (businessType -1).
 */
package stubserver;

import static stubserver.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

public final class CompanyRoutes implements ApiServer.Routes {
    private static final String[] PRODUCT_TYPES = {"", "输入", "内循环", "外循环"};
    private ApiServer server;

    @Override
    public void register(ApiServer s) {
        server = s;
        s.route("GET", "device/v1/companies", true, this::search);
        s.route("GET", "device/v1/companies/{id}", true, r -> company(r.userId, find("companies", r.param("id"), "公司不存在")));
        s.route("GET", "device/v1/companies/{id}/contracts", true, r -> contracts(str(find("companies", r.param("id"), "公司不存在"), "id")));
        s.route("GET", "device/v1/self/contracts", true, r -> contracts(str(s.user(r.userId), "companyId")));
        s.route("GET", "device/v1/contracts/{id}", true, r -> contract(find("contracts", r.param("id"), "合同不存在")));
        s.route("GET", "device/v1/contracts/{id}/devices", true, this::contractDevices);
        s.route("GET", "device/v1/devices/app/queryDeviceListByCompanyId", true, this::companyDevices);
        s.route("GET", "device/v1/devices/app/queryDeviceForOther", true, r -> otherDevice(find("devices", r.param("deviceId"), "设备不存在")));
    }

    private JsonObject find(String table, String id, String missing) {
        JsonObject o = server.findBy(table, "id", id);
        if (o == null) throw ApiServer.ApiError.biz(404, missing);
        return o;
    }

    private JsonArray rows(String table, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.table(table)) {
            if (keep.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    /** Companies whose name holds the "name" parameter, paged by "page" and "size". */
    private JsonElement search(ApiServer.Req r) {
        String name = r.param("name");
        JsonArray found = new JsonArray();
        for (JsonElement e : rows("companies", c -> str(c, "name").contains(name))) {
            found.add(company(r.userId, e.getAsJsonObject()));
        }
        return ApiServer.page(found, r.intParam("page", 1), r.intParam("size", 10));
    }

    private JsonObject company(String userId, JsonObject c) {
        String id = str(c, "id");
        JsonObject o = c.deepCopy();
        o.addProperty("deviceNum", rows("devices", d -> id.equals(str(d, "companyId"))).size());
        boolean kept = rows("collects", f -> userId.equals(str(f, "userId")) && "-1".equals(str(f, "businessType"))
                && id.equals(str(f, "businessId"))).size() > 0;
        o.addProperty("collectStatus", kept ? 1 : 0);
        return o;
    }

    private JsonArray contracts(String companyId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("contracts", k -> !companyId.isEmpty() && companyId.equals(str(k, "companyId")))) {
            out.add(contract(e.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject contract(JsonObject k) {
        String id = str(k, "id");
        JsonObject o = k.deepCopy();
        JsonObject company = server.findBy("companies", "id", str(k, "companyId"));
        o.addProperty("companyName", company == null ? "" : str(company, "name"));
        o.addProperty("deviceNum", rows("devices", d -> id.equals(str(d, "contractId"))).size());
        return o;
    }

    private JsonElement contractDevices(ApiServer.Req r) {
        String id = str(find("contracts", r.param("id"), "合同不存在"), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("devices", d -> id.equals(str(d, "contractId")))) {
            JsonObject d = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("deviceId", str(d, "id"));
            o.addProperty("deviceModel", model(d));
            o.addProperty("factoryNumber", str(d, "factoryNumber"));
            o.addProperty("productType", productType(d));
            o.addProperty("productTypeName", PRODUCT_TYPES[productType(d)]);
            out.add(o);
        }
        return out;
    }

    /** The devices of "companyId", paged by "pageNo" and "pageSize". */
    private JsonElement companyDevices(ApiServer.Req r) {
        String id = str(find("companies", r.param("companyId"), "公司不存在"), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("devices", d -> id.equals(str(d, "companyId")))) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("deviceId", str(o, "id"));
            o.addProperty("deviceModel", model(o));
            out.add(o);
        }
        return ApiServer.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 10));
    }

    private JsonObject otherDevice(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", str(d, "id"));
        o.addProperty("deviceModel", model(d));
        o.addProperty("factoryNumber", str(d, "factoryNumber"));
        o.addProperty("productType", productType(d));
        o.addProperty("productTypeName", PRODUCT_TYPES[productType(d)]);
        JsonObject company = server.findBy("companies", "id", str(d, "companyId"));
        o.addProperty("applicationCompanyName", company == null ? "" : str(company, "name"));
        o.addProperty("companyAddress", company == null ? "" : str(company, "address"));
        JsonObject contract = server.findBy("contracts", "id", str(d, "contractId"));
        o.addProperty("contractId", str(d, "contractId"));
        o.addProperty("contractName", str(contract == null ? d : contract, "contractName"));
        return o;
    }

    private static String model(JsonObject d) {
        return d.has("deviceModel") ? str(d, "deviceModel") : str(d, "model");
    }

    private static int productType(JsonObject d) {
        int t = d.has("productType") ? d.get("productType").getAsInt() : 1;
        return t >= 1 && t <= 3 ? t : 1;
    }
}
