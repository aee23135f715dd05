/* Part of the stand-in server (see StubServer): the answer envelope the app's ResponseParser reads. */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Json {

    private Json() {
    }

    /** {"service_response_code":200,"service_response_data":{"action_data":data}} */
    public static JsonObject ok(JsonElement data) {
        JsonObject wrap = new JsonObject();
        wrap.add("action_data", data);
        JsonObject o = new JsonObject();
        o.addProperty("service_response_code", 200);
        o.add("service_response_data", wrap);
        return o;
    }

    /** {"service_response_code":code,"service_response_error":{"action_data":{"message":message}}} */
    public static JsonObject error(int code, String message) {
        JsonObject msg = new JsonObject();
        msg.addProperty("message", message);
        JsonObject wrap = new JsonObject();
        wrap.add("action_data", msg);
        JsonObject o = new JsonObject();
        o.addProperty("service_response_code", code);
        o.add("service_response_error", wrap);
        return o;
    }

    public static StubServer.Reply okReply(JsonElement data) {
        return StubServer.Reply.json(200, ok(data));
    }

    /** An error the app reads from a 200 answer (its service_response_code carries the failure). */
    public static StubServer.Reply failReply(int code, String message) {
        return StubServer.Reply.json(200, error(code, message));
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String k = (String) keyValues[i];
            Object v = keyValues[i + 1];
            if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }
}
