/*
 * WorkbenchRoutes: the stand-in server's workbench endpoints (part of the stand-in API server, see
 * ApiServer): the operations a user's roles allow.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class WorkbenchRoutes implements ApiServer.Routes {
    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        server.route("GET", "auth/v1/users/self/operations", true, this::operations);
    }

    /** The union of the operations that the seed's "roleOperations" gives each of the user's app roles. */
    private JsonElement operations(ApiServer.Req r) {
        JsonArray ops = new JsonArray();
        JsonObject byRole = s.state().has("roleOperations") ? s.state().getAsJsonObject("roleOperations") : new JsonObject();
        JsonElement roles = s.user(r.userId).get("roles");
        for (JsonElement e : roles == null ? new JsonArray() : roles.getAsJsonArray()) {
            JsonObject role = e.getAsJsonObject();
            if (!"app".equals(ApiServer.str(role, "platform")) || !byRole.has(ApiServer.str(role, "code"))) continue;
            for (JsonElement op : byRole.getAsJsonArray(ApiServer.str(role, "code"))) {
                if (!ops.contains(op)) ops.add(op);
            }
        }
        return ops;
    }
}
