/*
 * Stand-in for the app's backend (and the SMS gateway): sign-in endpoints of the replacement server.
 * Common/send_sms makes a random code per mobile and prints it; Common/login checks it, finds or creates
 * the cook and issues a session; Cooker/update_registration_id; Cooker/login_out ends the session.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

class SignIn {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Server s) {
        s.route("Common/send_sms", req -> {
            String mobi = req.optString("mobi");
            if (mobi.isEmpty()) {
                throw new Server.Refusal("手机号码不能为空");
            }
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            s.smsCodes.put(mobi, code);
            System.out.println("[server] SMS code for " + mobi + ": " + code);
            return new JSONArray();
        });

        s.route("Common/login", req -> {
            String mobi = req.optString("mobi");
            String code = s.smsCodes.get(mobi);
            if (code == null || !code.equals(req.optString("code"))) {
                throw new Server.Refusal("验证码错误");
            }
            JSONObject cook = null;
            for (JSONObject c : s.cooks.values()) {
                if (mobi.equals(c.optString("mobi"))) {
                    cook = c;
                }
            }
            if (cook == null) {
                cook = newCook(s, mobi);
                s.cooks.put(cook.getString("id"), cook);
            }
            cook.put("device_id", req.optString("device_id"));
            cook.put("registration_id", req.optString("registration_id"));
            String session = UUID.randomUUID().toString().replace("-", "");
            s.sessions.put(session, cook.getString("id"));
            return new JSONObject()
                    .put("id", cook.getString("id"))
                    .put("icon", s.url(cook.getString("icon")))
                    .put("name", cook.getString("name"))
                    .put("mobi", mobi)
                    .put("session", session)
                    .put("TencentIM", cook.getJSONObject("TencentIM"));
        });

        s.route("Cooker/update_registration_id", req -> {
            s.cook(req).put("registration_id", req.optString("registration_id"));
            return new JSONObject();
        });

        s.route("Cooker/login_out", req -> {
            s.sessions.remove(req.optString("session"));
            return new JSONObject();
        });
    }

    /**
     * A new account (API.md §12). Codes the app sends as strings stay strings (sex, kind, business_status);
     * audit_step is a number 0-8; money as "0.00".
     */
    static JSONObject newCook(Server s, String mobi) throws Exception {
        String id = s.newId();
        String name = mobi.length() == 11 ? mobi.substring(0, 3) + "****" + mobi.substring(7) : mobi;
        return new JSONObject()
                .put("id", id)
                .put("mobi", mobi)
                .put("name", name)
                .put("icon", s.url("files/avatar.png"))
                .put("motto", "")
                .put("sex", "")
                .put("kind", "")
                .put("type_arr", new JSONArray())
                .put("features_arr", new JSONArray())
                .put("working_dates", "")
                .put("working_hours", "")
                .put("business_status", "0")
                .put("audit_step", 0)
                .put("application", new JSONObject())
                .put("address", new JSONObject())
                .put("registration_id", "")
                .put("device_id", "")
                .put("TencentIM", new JSONObject()
                        .put("identifier", "cook_" + id)
                        .put("usersig", UUID.randomUUID().toString().replace("-", "")))
                .put("balance", "0.00")
                .put("bond", "0.00")
                .put("bond_paid", false)
                .put("score", "0")
                .put("bonus", "0.00")
                .put("add_time", Server.now());
    }
}
