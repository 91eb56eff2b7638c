/*
 * Stand-in for the app's backend: the cook's orders (CookerOrder/*) of the replacement server.
 * An order taken from the pool (CookerOrder/accept, see Pool) carries the cook's id in "cooker_id" and
 * its status in "step" (API.md §3.1): wait_serve -> (start_serve with the customer's consumption code)
 * serveing -> (complete_serve) wait_sure -> (sure; the price is credited to the cook, see Money)
 * completed; wait_serve -> (cancel, with a reason) canceled; completed/canceled -> (del) gone from the
 * cook's lists. Each status offers only its own acts; any other act is refused.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Orders {

    /** Every act the app handles, with its button label, in the order the buttons are shown. */
    static final String[][] ACTS = {
            {"start_serve", "开始服务"}, {"cancel", "取消订单"}, {"complete_serve", "完成服务"},
            {"sure", "确认完成"}, {"del", "删除订单"}};

    static void register(Server s) {
        s.route("CookerOrder/get_list", req -> {
            JSONObject cook = s.cook(req);
            String filter = req.optString("step");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : s.orders) {
                String step = step(o);
                if (cook.getString("id").equals(o.optString("cooker_id")) && !o.optBoolean("cooker_del")
                        && (filter.isEmpty() || filter.equals(step) || filter.equals("serveing") && step.equals("wait_sure"))) {
                    mine.add(o);
                }
            }
            // newest first (the later id first within the same second)
            mine.sort((a, b) -> a.optString("add_time").equals(b.optString("add_time"))
                    ? Long.compare(Long.parseLong(b.optString("id")), Long.parseLong(a.optString("id")))
                    : Long.compare(Long.parseLong(b.optString("add_time", "0")), Long.parseLong(a.optString("add_time", "0"))));
            JSONArray list = new JSONArray();
            for (JSONObject o : mine) {
                list.put(new JSONObject()
                        .put("id", o.getString("id"))
                        .put("code", o.optString("code"))
                        .put("step", stepObject(step(o)))
                        .put("nickname", o.optString("nickname"))
                        .put("icon", s.url(o.optString("icon")))
                        .put("add_time", o.optString("add_time"))
                        .put("price", o.optString("price"))
                        .put("address", o.optString("address"))
                        .put("power", power(step(o))));
            }
            return Server.page(list, req);
        });

        s.route("CookerOrder/get_detail", req -> {
            JSONObject o = order(s, req);
            return new JSONObject()
                    .put("id", o.getString("id"))
                    .put("type", idName(o.opt("type")))
                    .put("step", stepObject(step(o)))
                    .put("icon", s.url(o.optString("icon")))
                    .put("nickname", o.optString("nickname"))
                    .put("serve_time", o.optString("serve_time"))
                    .put("price", o.optString("price"))
                    .put("join_nums", o.optString("join_nums"))
                    .put("features", o.optString("features"))
                    .put("order_set_meal_name", o.optString("order_set_meal_name"))
                    .put("name", o.optString("name"))
                    .put("mobi", o.optString("mobi"))
                    .put("address", o.optString("address"))
                    .put("goods_type", idName(o.opt("goods_type")))
                    .put("code", o.optString("code"))
                    .put("add_time", o.optString("add_time"))
                    .put("pay_type", idName(o.opt("pay_type")))
                    .put("info", o.optString("info"))
                    .put("power", power(step(o)));
        });

        s.route("CookerOrder/start_serve", req -> {
            JSONObject o = act(s, req, "start_serve");
            if (!o.optString("consumption_code").equals(req.optString("consumption_code"))) {
                throw new Server.Refusal("消费码错误");
            }
            return move(o, "serveing", "start_time");
        });

        s.route("CookerOrder/complete_serve", req -> move(act(s, req, "complete_serve"), "wait_sure", "complete_time"));

        s.route("CookerOrder/sure", req -> {
            JSONObject o = act(s, req, "sure");
            Money.credit(s, s.cook(req), o.optString("price", "0.00"), "订单收入");
            return move(o, "completed", "sure_time");
        });

        s.route("CookerOrder/cancel", req -> {
            JSONObject o = act(s, req, "cancel");
            o.put("reason", req.optString("reason"));
            return move(o, "canceled", "cancel_time");
        });

        s.route("CookerOrder/del", req -> {
            act(s, req, "del").put("cooker_del", true);
            return new JSONObject();
        });
    }

    /** The cook's (not deleted) order with req's id. */
    private static JSONObject order(Server s, JSONObject req) throws Exception {
        String cookId = s.cook(req).getString("id");
        for (JSONObject o : s.orders) {
            if (o.optString("id").equals(req.optString("id")) && cookId.equals(o.optString("cooker_id")) && !o.optBoolean("cooker_del")) {
                return o;
            }
        }
        throw new Server.Refusal("订单不存在");
    }

    /** The cook's order with req's id, if its status offers the act. */
    private static JSONObject act(Server s, JSONObject req, String act) throws Exception {
        JSONObject o = order(s, req);
        if (!offered(step(o)).contains(act)) {
            throw new Server.Refusal("该订单当前状态不能进行此操作");
        }
        return o;
    }

    private static JSONObject move(JSONObject o, String step, String timeKey) throws Exception {
        // keep the form the order's step already has (an id, or an {id, name} object)
        o.put("step", o.opt("step") instanceof JSONObject ? stepObject(step) : step);
        o.put(timeKey, Server.now());
        return new JSONObject();
    }

    /** The status id of an order ("step" as an id or as an {id, name} object). */
    static String step(JSONObject o) {
        Object step = o.opt("step");
        return step instanceof JSONObject ? ((JSONObject) step).optString("id") : step == null ? "" : step.toString();
    }

    static List<String> offered(String step) {
        switch (step) {
            case "wait_serve":
                return Arrays.asList("start_serve", "cancel");
            case "serveing":
                return Arrays.asList("complete_serve");
            case "wait_sure":
                return Arrays.asList("sure");
            case "completed":
            case "canceled":
                return Arrays.asList("del");
            default:
                return Arrays.asList();
        }
    }

    static JSONObject stepObject(String step) throws Exception {
        String name = step.equals("wait_serve") ? "待上门" : step.equals("serveing") ? "服务中"
                : step.equals("wait_sure") ? "待确认" : step.equals("completed") ? "已完成"
                : step.equals("canceled") ? "已取消" : "";
        return new JSONObject().put("id", step).put("name", name);
    }

    private static JSONArray power(String step) throws Exception {
        List<String> offered = offered(step);
        JSONArray power = new JSONArray();
        for (String[] act : ACTS) {
            power.put(new JSONObject().put("name", act[1]).put("act", act[0]).put("value", offered.contains(act[0]) ? "1" : "0"));
        }
        return power;
    }

    /** An {id, name} field of an order, answered as an object with both keys. */
    private static JSONObject idName(Object v) throws Exception {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            return new JSONObject().put("id", o.optString("id")).put("name", o.optString("name"));
        }
        return new JSONObject().put("id", v == null ? "" : v.toString()).put("name", "");
    }
}
