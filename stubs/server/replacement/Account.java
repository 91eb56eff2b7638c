/*
 * Stand-in for the app's backend: the cook's own account on the replacement server (see Server).
 * Cooker/info and Cooker/update_info (the profile kept in Server.cooks, API.md §1.5-1.6, §12),
 * Cooker/address and Cooker/update_address (§1.7-1.8), Cooker/news_list (the notices of the data
 * file's "messages" plus those kept on the cook, §9.1) and Cooker/message_submit (feedback, §9.2).
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Account {

    /** Weekday code (Sun=0, Mon=1 … Sat=6) -> the text the app's picker shows. */
    static final String[] DAYS = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /** audit_step 0-8 (API.md §4.1) -> status text. */
    static final String[] STEPS = {"未认证", "审核中", "审核通过", "审核未通过", "完善信息", "添加服务",
            "缴纳保证金", "已认证", "保证金退还中"};
    /** Message type -> title of its rows. */
    static final Map<String, String> MESSAGE_TYPES = new LinkedHashMap<>();

    static {
        MESSAGE_TYPES.put("system", "系统消息");
        MESSAGE_TYPES.put("order", "订单消息");
        MESSAGE_TYPES.put("reply", "社区回复");
        MESSAGE_TYPES.put("record", "关注消息");
    }

    static void register(Server s) {
        s.route("Cooker/info", req -> info(s, s.cook(req)));

        s.route("Cooker/update_info", req -> {
            JSONObject cook = s.cook(req);
            // every key present is checked before any is stored
            JSONObject changes = new JSONObject();
            if (req.has("name")) {
                String name = req.getString("name").trim();
                if (name.isEmpty()) {
                    throw new Server.Refusal("昵称不能为空");
                }
                changes.put("name", name);
            }
            if (req.has("icon")) {
                String icon = req.getString("icon");
                if (!icon.startsWith("http")) {
                    throw new Server.Refusal("头像地址不正确");
                }
                changes.put("icon", icon);
            }
            if (req.has("motto")) {
                changes.put("motto", req.getString("motto"));
            }
            if (req.has("sex")) {
                String sex = req.getString("sex");
                if (!sex.equals("0") && !sex.equals("1")) {
                    throw new Server.Refusal("性别不正确");
                }
                changes.put("sex", sex);
            }
            if (req.has("working_dates") || req.has("working_hours")) {
                String dates = req.optString("working_dates");
                String hours = req.optString("working_hours");
                checkServiceTime(dates, hours);
                changes.put("working_dates", dates).put("working_hours", hours);
            }
            if (req.has("features_arr")) {
                changes.put("features_arr", features(s, req.getString("features_arr")));
            }
            if (req.has("business_status")) {
                String status = req.getString("business_status");
                if (!status.equals("0") && !status.equals("1")) {
                    throw new Server.Refusal("营业状态不正确");
                }
                if (cook.optInt("audit_step", 0) < 7) {
                    throw new Server.Refusal("请先完成资质认证！");
                }
                changes.put("business_status", status);
            }
            for (String key : names(changes)) {
                cook.put(key, changes.get(key));
            }
            return new JSONObject();
        });

        s.route("Cooker/address", req -> {
            JSONObject address = address(s.cook(req));
            String building = address.optString("building");
            String detail = address.optString("detail");
            String lon = address.optString("lon");
            return new JSONObject()
                    .put("format_address", building.isEmpty() ? "" : building + " " + detail)
                    .put("building", building)
                    .put("detail", detail)
                    .put("location", lon.isEmpty() ? "" : lon + "," + address.optString("lat"));
        });

        s.route("Cooker/update_address", req -> {
            JSONObject cook = s.cook(req);
            String building = req.optString("building").trim();
            String detail = req.optString("detail").trim();
            if (building.isEmpty()) {
                throw new Server.Refusal("请选择地区！");
            }
            if (detail.isEmpty()) {
                throw new Server.Refusal("请输入详细地址！");
            }
            String[] location = req.optString("location").split(",");
            double lon;
            double lat;
            try {
                lon = Double.parseDouble(location[0].trim());
                lat = Double.parseDouble(location[1].trim());
            } catch (RuntimeException e) {
                throw new Server.Refusal("获取地址信息失败请重新选择！");
            }
            if (location.length != 2 || Math.abs(lon) > 180 || Math.abs(lat) > 90) {
                throw new Server.Refusal("获取地址信息失败请重新选择！");
            }
            cook.put("address", new JSONObject()
                    .put("lon", location[0].trim())
                    .put("lat", location[1].trim())
                    .put("building", building)
                    .put("detail", detail));
            return new JSONObject();
        });

        s.route("Cooker/news_list", req -> {
            JSONObject cook = s.cook(req);
            String type = req.optString("type");
            if (!MESSAGE_TYPES.containsKey(type)) {
                throw new Server.Refusal("消息类型不正确");
            }
            List<JSONObject> all = new ArrayList<>();
            collect(all, s.data.optJSONArray("messages"), type);
            collect(all, cook.optJSONArray("messages"), type);
            all.sort((a, b) -> Long.compare(Long.parseLong(b.optString("add_time", "0")),
                    Long.parseLong(a.optString("add_time", "0"))));
            JSONArray rows = new JSONArray();
            for (JSONObject m : all) {
                rows.put(new JSONObject()
                        .put("id", m.optString("id"))
                        .put("type", new JSONObject().put("id", type).put("name", MESSAGE_TYPES.get(type)))
                        .put("content", m.optString("content"))
                        .put("add_time", m.optString("add_time")));
            }
            return Server.page(rows, req);
        });

        s.route("Cooker/message_submit", req -> {
            JSONObject cook = s.cook(req);
            String content = req.optString("content").trim();
            if (content.isEmpty()) {
                throw new Server.Refusal("请输入您要反馈给我们的消息!");
            }
            JSONObject feedback = new JSONObject()
                    .put("id", s.newId())
                    .put("content", content)
                    .put("add_time", Server.now());
            cook.append("feedback", feedback);
            return new JSONObject().put("id", feedback.getString("id"));
        });
    }

    /** The profile as Cooker/info answers it (every key, API.md §1.5). */
    static JSONObject info(Server s, JSONObject cook) throws Exception {
        String kind = cook.optString("kind");
        String sex = cook.optString("sex");
        String status = cook.optString("business_status", "0");
        return new JSONObject()
                .put("id", cook.getString("id"))
                .put("name", cook.optString("name"))
                .put("icon", s.url(cook.optString("icon")))
                .put("mobi", cook.optString("mobi"))
                .put("motto", cook.optString("motto"))
                .put("type", kind.equals("1") ? "达人" : kind.equals("0") ? "名厨" : "")
                .put("sex", new JSONObject().put("id", sex)
                        .put("name", sex.equals("0") ? "先生" : sex.equals("1") ? "女士" : ""))
                .put("audit_step", step(cook))
                .put("business_status", new JSONObject().put("id", status)
                        .put("name", status.equals("1") ? "营业中" : "休息中"))
                .put("features_arr", strings(cook.opt("features_arr")))
                .put("type_arr", strings(cook.opt("type_arr")))
                .put("working_dates", days(cook.optString("working_dates")))
                .put("working_hours", hours(cook.optString("working_hours")));
    }

    /** {"id": "0".."8", "name": status text} of the cook's audit_step. */
    static JSONObject step(JSONObject cook) throws Exception {
        int step = cook.optInt("audit_step", 0);
        return new JSONObject().put("id", String.valueOf(step)).put("name", STEPS[step]);
    }

    /**
     * The app's rules for service days "s,e" (Mon=1 … Sat=6, Sun=0) and hours "S,E" (100 … 2400):
     * days differ, the first is not Sunday, the last is Sunday or after the first; hours whole, the
     * last after the first.
     */
    static void checkServiceTime(String dates, String hours) throws Server.Refusal {
        int[] d = codes(dates);
        int[] h = codes(hours);
        if (d == null || d[0] < 0 || d[0] > 6 || d[1] < 0 || d[1] > 6
                || d[0] == d[1] || d[0] == 0 || (d[1] != 0 && d[1] < d[0])) {
            throw new Server.Refusal("可接待日期不正确");
        }
        if (h == null || h[0] < 100 || h[1] > 2400 || h[0] % 100 != 0 || h[1] % 100 != 0 || h[1] <= h[0]) {
            throw new Server.Refusal("可接待时间不正确");
        }
    }

    /** Adds a notice for one cook (other areas may call it, e.g. when an order is taken). */
    static void addMessage(Server s, JSONObject cook, String type, String content) throws Exception {
        cook.append("messages", new JSONObject()
                .put("id", s.newId())
                .put("type", type)
                .put("content", content)
                .put("add_time", Server.now()));
    }

    private static JSONObject address(JSONObject cook) {
        JSONObject address = cook.optJSONObject("address");
        return address == null ? new JSONObject() : address;
    }

    /** 1-3 items of the dictionary's cooker_features_arr, sent comma-joined. */
    private static JSONArray features(Server s, String joined) throws Exception {
        JSONArray picked = strings(joined);
        JSONArray offered = s.data.getJSONObject("dict").getJSONArray("cooker_features_arr");
        if (picked.length() < 1 || picked.length() > 3) {
            throw new Server.Refusal("请选择一至三项服务特色");
        }
        for (int i = 0; i < picked.length(); i++) {
            if (!Audit.contains(offered, picked.getString(i))) {
                throw new Server.Refusal("没有这项服务特色：" + picked.getString(i));
            }
        }
        return picked;
    }

    private static void collect(List<JSONObject> into, JSONArray messages, String type) {
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject m = messages.optJSONObject(i);
            if (m != null && type.equals(m.optString("type"))) {
                into.add(m);
            }
        }
    }

    /** An array of strings from a stored array or a comma-joined string (empties dropped). */
    static JSONArray strings(Object value) {
        JSONArray out = new JSONArray();
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                out.put(a.optString(i));
            }
        } else if (value instanceof String) {
            for (String part : ((String) value).split(",")) {
                if (!part.trim().isEmpty()) {
                    out.put(part.trim());
                }
            }
        }
        return out;
    }

    /** "1,0" -> ["星期一","星期天"]; "" -> []. */
    private static JSONArray days(String codes) {
        JSONArray out = new JSONArray();
        int[] d = codes(codes);
        if (d != null && d[0] >= 0 && d[0] <= 6 && d[1] >= 0 && d[1] <= 6) {
            out.put(DAYS[d[0]]).put(DAYS[d[1]]);
        }
        return out;
    }

    /** "900,1800" -> ["9:00","18:00"]; "" -> []. */
    private static JSONArray hours(String codes) {
        JSONArray out = new JSONArray();
        int[] h = codes(codes);
        if (h != null) {
            out.put(h[0] / 100 + ":00").put(h[1] / 100 + ":00");
        }
        return out;
    }

    /** Two integers "a,b", or null. */
    private static int[] codes(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> names(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }
}
