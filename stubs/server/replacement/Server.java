/*
 * Stand-in for the app's backend (api, upload and H5 hosts): a small local HTTP server on 127.0.0.1,
 * run by the tests and by the start, never packed with the app. It keeps its state in memory and loads
 * the data that only the platform or its customers create from a JSON file (example-data.json).
 */
package replacement;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Server {

    /** An endpoint: gets the JSON object the app built, returns re_result (JSONObject, JSONArray or String). */
    public interface Handler {
        Object handle(JSONObject req) throws Exception;
    }

    /** Thrown by a handler to refuse: answered as re_code "1" with the message. */
    public static class Refusal extends Exception {
        public Refusal(String msg) {
            super(msg);
        }
    }

    /** The seed data file. */
    public final JSONObject data;
    /** Cooks by id; each a JSONObject with the fields of API.md §12. */
    public final Map<String, JSONObject> cooks = new LinkedHashMap<>();
    /** session token -> cook id */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** Every customer order (pool and taken); "cooker_id" is "" while in the pool. */
    public final List<JSONObject> orders = new ArrayList<>();
    final Map<String, Handler> routes = new LinkedHashMap<>();

    public Server(JSONObject data) {
        this.data = data;
        SignIn.register(this);
        Account.register(this);
        Pool.register(this);
        Orders.register(this);
        Audit.register(this);
        Money.register(this);
        Content.register(this);
    }

    /** path like "Cooker/info" (API calls) or "operator/pass_audit" (operator requests, query parameters as the JSON). */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }
}
