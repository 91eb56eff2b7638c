/*
 * Stand-in for the app's backend: the cook's qualification (audit) on the replacement server (see Server).
 * CookerAudit/get_step, get_cooker_type, submit, update_serve_data, update_step, pay_bond and refund_bond
 * (API.md §4), kept on the cook in Server.cooks: "audit_step" (0-8), "application", "kind", "type_arr",
 * "features_arr", "working_dates", "working_hours", "bond_order", "bond", "bond_paid" (set meals: Content).
 * The platform's own work is its operator's (GET requests, answered with the new audit_step):
 *   /operator/audit?mobi=<phone>&result=pass|reject   review of a submitted application: step 1 -> 2 or 3
 *   /operator/bond_paid?mobi=<phone>                 the bond payment that pay_bond recorded arrived: step 6 -> 7
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class Audit {

    static void register(Server s) {
        s.route("CookerAudit/get_step", req -> Account.step(s.cook(req)));

        s.route("CookerAudit/get_cooker_type", req -> {
            s.cook(req);
            JSONArray types = s.data.getJSONObject("cooker_types").optJSONArray(req.optString("p_type"));
            return types == null ? new JSONArray() : types;
        });

        s.route("CookerAudit/submit", req -> {
            JSONObject cook = s.cook(req);
            int step = cook.optInt("audit_step", 0);
            if (step != 0 && step != 3) {
                throw new Server.Refusal("资料已提交，请勿重复提交");
            }
            String type = req.optString("type");
            JSONArray offered = s.data.getJSONObject("cooker_types").optJSONArray(type);
            if (offered == null) {
                throw new Server.Refusal("认证类型不正确");
            }
            for (String key : new String[]{"name", "contact_tel", "id_card", "id_card_img_0", "id_card_img_1"}) {
                if (req.optString(key).trim().isEmpty()) {
                    throw new Server.Refusal("资料不完整，请重新填写");
                }
            }
            JSONArray types = Account.strings(req.optString("type_arr"));
            if (types.length() < 1 || types.length() > 3) {
                throw new Server.Refusal("请选择一至三个分类");
            }
            for (int i = 0; i < types.length(); i++) {
                if (!contains(offered, types.getString(i))) {
                    throw new Server.Refusal("没有这个分类：" + types.getString(i));
                }
            }
            JSONArray imgs = Account.strings(req.optString("img_arr"));
            if (imgs.length() == 0) {
                throw new Server.Refusal("请上传证明图片");
            }
            cook.put("application", new JSONObject()
                    .put("type", type)
                    .put("name", req.getString("name").trim())
                    .put("contact_tel", req.getString("contact_tel").trim())
                    .put("id_card", req.getString("id_card").trim())
                    .put("id_card_img_0", req.getString("id_card_img_0"))
                    .put("id_card_img_1", req.getString("id_card_img_1"))
                    .put("type_arr", types)
                    .put("img_arr", imgs)
                    .put("add_time", Server.now()));
            cook.put("kind", type);
            cook.put("type_arr", types);
            cook.put("features_arr", new JSONArray(types.toString()));
            cook.put("audit_step", 1);
            return new JSONObject();
        });

        s.route("CookerAudit/update_serve_data", req -> {
            JSONObject cook = s.cook(req);
            int step = cook.optInt("audit_step", 0);
            if (step != 2 && step != 4) {
                throw new Server.Refusal("当前状态不能提交服务信息");
            }
            String dates = req.optString("working_dates");
            String hours = req.optString("working_hours");
            Account.checkServiceTime(dates, hours);
            JSONObject address = cook.optJSONObject("address");
            if (address == null || address.optString("building").isEmpty()) {
                throw new Server.Refusal("请填写地址");
            }
            // the app always sends features_arr "": an empty value keeps the features
            JSONArray features = Account.strings(req.optString("features_arr"));
            if (features.length() > 0) {
                cook.put("features_arr", features);
            }
            cook.put("working_dates", dates).put("working_hours", hours);
            cook.put("audit_step", 5);
            return new JSONObject();
        });

        s.route("CookerAudit/update_step", req -> {
            JSONObject cook = s.cook(req);
            if (req.optInt("step") != 6 || cook.optInt("audit_step", 0) != 5) {
                throw new Server.Refusal("当前状态不能进行下一步");
            }
            JSONArray meals = cook.optJSONArray("set_meals");
            if (meals == null || meals.length() == 0) {
                throw new Server.Refusal("请添加服务后在进行提交");
            }
            cook.put("audit_step", 6);
            return new JSONObject();
        });

        s.route("CookerAudit/pay_bond", req -> {
            JSONObject cook = s.cook(req);
            if (cook.optInt("audit_step", 0) != 6) {
                throw new Server.Refusal("当前状态不需要缴纳保证金");
            }
            String payType = req.optString("pay_type");
            if (!payType.equals("1") && !payType.equals("2")) {
                throw new Server.Refusal("请选择支付方式");
            }
            String amount = s.data.getJSONObject("dict").getString("cooker_bond");
            String id = s.newId();
            String tradeNo = "BOND" + Server.now() + id;
            cook.put("bond_order", new JSONObject()
                    .put("id", id)
                    .put("out_trade_no", tradeNo)
                    .put("pay_type", payType)
                    .put("amount", amount)
                    .put("paid", false)
                    .put("add_time", Server.now()));
            if (payType.equals("1")) {
                String timestamp = Server.now();
                String nonce = md5(tradeNo + timestamp).substring(0, 16);
                String prepayId = "wx" + tradeNo;
                // The sign is an upper-case MD5 of the sorted app-pay fields alone, unlike WeChat
                // Pay, whose MD5 sign appends "&key=" and the merchant's API key to those fields
                // before hashing.
                String sign = md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=replacement"
                        + "&prepayid=" + prepayId + "&timestamp=" + timestamp).toUpperCase();
                return new JSONObject().put("data", new JSONObject()
                        .put("appid", "YOUR_WECHAT_APP_ID")
                        .put("partnerid", "replacement")
                        .put("prepayid", prepayId)
                        .put("package", "Sign=WXPay")
                        .put("timestamp", timestamp)
                        .put("noncestr", nonce)
                        .put("sign", sign));
            }
            // Alipay's app-pay order strings carry app_id, method and biz_content and are signed
            // with the merchant's RSA key, while this one holds only the trade number, subject and
            // amount, signed with a bare MD5 of that text.
            String order = "out_trade_no=" + tradeNo + "&subject=保证金&total_amount=" + amount;
            return new JSONObject().put("data", order + "&sign=" + md5(order));
        });

        s.route("CookerAudit/refund_bond", req -> {
            JSONObject cook = s.cook(req);
            if (cook.optInt("audit_step", 0) != 7) {
                throw new Server.Refusal("当前状态不能申请退还保证金");
            }
            cook.put("audit_step", 8);
            return new JSONObject();
        });

        s.route("operator/audit", req -> {
            JSONObject cook = byMobi(s, req.optString("mobi"));
            if (cook.optInt("audit_step", 0) != 1) {
                throw new Server.Refusal("该厨师没有待审核的资料");
            }
            String result = req.optString("result");
            if (result.equals("pass")) {
                cook.put("audit_step", 2);
                Account.addMessage(s, cook, "system", "您的资质认证已通过审核，请完善服务信息。");
            } else if (result.equals("reject")) {
                cook.put("audit_step", 3);
                Account.addMessage(s, cook, "system", "您的资质认证未通过审核，请重新提交。");
            } else {
                throw new Server.Refusal("result 应为 pass 或 reject");
            }
            return Account.step(cook);
        });

        s.route("operator/bond_paid", req -> {
            JSONObject cook = byMobi(s, req.optString("mobi"));
            JSONObject order = cook.optJSONObject("bond_order");
            if (cook.optInt("audit_step", 0) != 6 || order == null || order.optBoolean("paid")) {
                throw new Server.Refusal("该厨师没有待确认的保证金支付");
            }
            order.put("paid", true).put("pay_time", Server.now());
            cook.put("bond", order.getString("amount")).put("bond_paid", true);
            cook.put("audit_step", 7);
            return Account.step(cook);
        });
    }

    private static JSONObject byMobi(Server s, String mobi) throws Server.Refusal {
        for (JSONObject cook : s.cooks.values()) {
            if (cook.optString("mobi").equals(mobi)) {
                return cook;
            }
        }
        throw new Server.Refusal("没有这个厨师：" + mobi);
    }

    static boolean contains(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) {
            if (value.equals(a.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
