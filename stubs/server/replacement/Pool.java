/*
 * Stand-in for the app's backend: the order pool (customer orders not yet taken), the banner, the
 * version check and the rankings (API.md §2, §10.2-10.4).
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class Pool {

    static void register(Server s) {
        s.route("MemberOrder/get_list", req -> {
            String citycode = req.optString("citycode");
            double[] from = lonLat(req.optString("location"));
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject order : s.orders) {
                if (order.optString("cooker_id").isEmpty()
                        && (citycode.isEmpty() || citycode.equals(order.optString("citycode")))) {
                    open.add(order);
                }
            }
            // nearest first; unknown distances last
            open.sort((a, b) -> Double.compare(distance(from, a), distance(from, b)));
            JSONArray all = new JSONArray();
            for (JSONObject order : open) {
                all.put(new JSONObject()
                        .put("id", order.getString("id"))
                        .put("code", order.getString("code"))
                        .put("price", order.getString("price"))
                        .put("serve_time", order.getString("serve_time"))
                        .put("features", order.getString("features"))
                        .put("address", order.getString("address"))
                        .put("nickname", order.getString("nickname"))
                        .put("icon", s.url(order.getString("icon")))
                        .put("dis_info", disInfo(distance(from, order))));
            }
            return Server.page(all, req);
        });

        s.route("MemberOrder/get_detail", req -> {
            JSONObject order = order(s, req.optString("id"));
            return new JSONObject()
                    .put("id", order.getString("id"))
                    .put("code", order.getString("code"))
                    .put("price", order.getString("price"))
                    .put("serve_time", order.getString("serve_time"))
                    .put("features", order.getString("features"))
                    .put("goods_type", order.getJSONObject("goods_type"))
                    .put("add_time", order.getString("add_time"))
                    .put("info", order.getString("info"))
                    .put("name", order.getString("name"))
                    .put("mobi", order.getString("mobi"))
                    .put("address", order.getString("address"))
                    .put("nickname", order.getString("nickname"))
                    .put("icon", s.url(order.getString("icon")));
        });

        s.route("CookerOrder/accept", req -> {
            JSONObject cook = s.cook(req);
            if (cook.optInt("audit_step") < 7) {
                throw new Server.Refusal("请完成资质认证后再进行抢单！");
            }
            JSONObject order = order(s, req.optString("id"));
            if (!order.optString("cooker_id").isEmpty()) {
                throw new Server.Refusal("该订单已被抢");
            }
            order.put("cooker_id", cook.getString("id"));
            order.put("step", new JSONObject().put("id", "wait_serve").put("name", "待上门"));
            order.put("accept_time", Server.now());
            return new JSONObject();
        });

        s.route("Common/banner", req -> {
            JSONArray banners = s.data.getJSONArray("banners");
            JSONArray result = new JSONArray();
            for (int i = 0; i < banners.length(); i++) {
                JSONObject b = banners.getJSONObject(i);
                result.put(new JSONObject().put("img", s.url(b.getString("img")))
                        .put("link", b.getString("link")).put("title", b.getString("title")));
            }
            return result;
        });

        s.route("Common/check_version", req -> {
            JSONObject version = s.data.getJSONObject("version");
            boolean newer = Integer.parseInt(version.getString("version_nums")) > req.optInt("version_nums");
            return new JSONObject()
                    .put("is_update", newer ? "1" : "0")
                    .put("is_force", version.getString("is_force"))
                    .put("app", new JSONObject()
                            .put("info", version.getString("info"))
                            .put("url", s.url(version.getString("url")))
                            .put("version_nums", version.getString("version_nums")));
        });

        s.route("Common/sales_ranking", req -> Server.page(ranking(s, "num"), req));
        s.route("Common/honor_ranking", req -> Server.page(ranking(s, "score"), req));
    }

    static JSONObject order(Server s, String id) throws Server.Refusal {
        for (JSONObject order : s.orders) {
            if (order.optString("id").equals(id)) {
                return order;
            }
        }
        throw new Server.Refusal("订单不存在");
    }

    /** Seeded rankings plus every cook (num = orders taken), best first by key ("num" or "score"). */
    static JSONArray ranking(Server s, String key) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray seed = s.data.getJSONArray("rankings");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject r = seed.getJSONObject(i);
            rows.add(new JSONObject().put("id", r.getString("id")).put("name", r.getString("name"))
                    .put("icon", s.url(r.getString("icon"))).put("num", r.getString("num"))
                    .put("score", r.getString("score")).put("bonus", r.getString("bonus")));
        }
        for (JSONObject cook : s.cooks.values()) {
            int taken = 0;
            for (JSONObject order : s.orders) {
                if (order.optString("cooker_id").equals(cook.getString("id"))) {
                    taken++;
                }
            }
            rows.add(new JSONObject().put("id", cook.getString("id")).put("name", cook.optString("name"))
                    .put("icon", s.url(cook.optString("icon"))).put("num", String.valueOf(taken))
                    .put("score", cook.optString("score", "0")).put("bonus", cook.optString("bonus", "0.00")));
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble(b.optString(key)), Double.parseDouble(a.optString(key))));
        return new JSONArray(rows);
    }

    /** "lon,lat" -> {lon, lat}; null when not two numbers (e.g. "null,null"). */
    static double[] lonLat(String location) {
        try {
            String[] parts = location.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Metres from a point to the order (haversine); infinite when unknown. */
    static double distance(double[] from, JSONObject order) {
        double[] to = lonLat(order.optString("lon") + "," + order.optString("lat"));
        if (from == null || to == null) {
            return Double.POSITIVE_INFINITY;
        }
        double dLat = Math.toRadians(to[1] - from[1]);
        double dLon = Math.toRadians(to[0] - from[0]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[1]))
                * Math.cos(Math.toRadians(to[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Display text with a unit: "850m", "1.2km"; "未知" when unknown. */
    static String disInfo(double metres) {
        if (Double.isInfinite(metres)) {
            return "未知";
        }
        return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.US, "%.1fkm", metres / 1000);
    }
}
