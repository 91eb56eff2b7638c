/*
 * Stand-in for the app's backend: the cook's set meals (CookerSetMeal/*), recipes (CookBook/*) and live
 * rooms (CookerVideoRoom/*) of the replacement server. Each cook keeps them on its account object, in the
 * order they were made ("set_meals", "cook_books", "video_rooms"); lists answer newest first, paged.
 * A new live room gets its recording address from the data file's "live_recordings", in turn.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

class Content {

    static void register(Server s) {
        records(s, "CookerSetMeal", "set_meals", "{id:'',name:'',price:'',img:'',content:'',status:'1',goods_data:[],add_time:''}",
                new String[]{"name", "price", "img", "content", "status", "goods_data"}, "请输入套餐名称", "套餐不存在");
        records(s, "CookBook", "cook_books", "{id:'',name:'',main_points:'',img_arr:[],add_time:''}",
                new String[]{"name", "main_points", "img_arr"}, "请输入菜谱名称", "菜谱不存在");

        s.route("CookerVideoRoom/create", req -> {
            JSONObject cook = s.cook(req);
            JSONArray recordings = s.data.getJSONArray("live_recordings");
            JSONArray rooms = list(cook, "video_rooms");
            JSONObject room = new JSONObject().put("id", s.newId())
                    .put("name", req.optString("name", cook.getString("name") + "的直播"))
                    .put("count", "0")
                    .put("img", s.url(req.optString("img", cook.getString("icon"))))
                    .put("recording_url", s.url(recordings.getString(rooms.length() % recordings.length())))
                    .put("time", "00:00:00")
                    .put("start_time", Server.now());
            rooms.put(room);
            return new JSONObject().put("id", room.getString("id"));
        });
        s.route("CookerVideoRoom/get_list", req -> Server.page(Server.newestFirst(list(s.cook(req), "video_rooms")), req));
    }

    /**
     * insert, update, get_list, get_detail and del of module's records (each blank's keys), kept on the
     * cook under key. An update changes only what is sent (the set meal editor sends all, its shelf
     * toggle only {id, status}).
     */
    private static void records(Server s, String module, String key, String blank, String[] keys,
                                String noName, String missing) {
        s.route(module + "/insert", req -> {
            JSONObject record = new JSONObject(blank).put("id", s.newId()).put("add_time", Server.now());
            copy(req, record, keys);
            require(record, "name", noName);
            list(s.cook(req), key).put(record);
            return record.getString("id");
        });
        s.route(module + "/update", req -> {
            JSONObject record = find(s.cook(req), key, req, missing);
            copy(req, record, keys);
            require(record, "name", noName);
            return record.getString("id");
        });
        s.route(module + "/get_list", req -> Server.page(Server.newestFirst(list(s.cook(req), key)), req));
        s.route(module + "/get_detail", req -> find(s.cook(req), key, req, missing));
        s.route(module + "/del", req -> remove(s.cook(req), key, req, missing));
    }

    /** The cook's list under key, made on first use. */
    private static JSONArray list(JSONObject cook, String key) throws Exception {
        if (!cook.has(key)) {
            cook.put(key, new JSONArray());
        }
        return cook.getJSONArray(key);
    }

    /** The keys present in req, as stored: codes and texts as strings, arrays as arrays. */
    private static void copy(JSONObject req, JSONObject to, String[] keys) throws Exception {
        for (String key : keys) {
            if (!req.has(key)) {
                continue;
            }
            Object value = req.get(key);
            if (key.equals("goods_data")) {
                JSONArray goods = new JSONArray();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    JSONObject g = ((JSONArray) value).getJSONObject(i);
                    goods.put(new JSONObject().put("name", g.optString("name")).put("nums", g.optString("nums"))
                            .put("price", g.optString("price")).put("img", g.optString("img")));
                }
                value = goods;
            } else if (!(value instanceof JSONArray)) {
                value = String.valueOf(value);
            }
            to.put(key, value);
        }
    }

    private static void require(JSONObject record, String key, String refusal) throws Server.Refusal {
        if (record.optString(key).trim().isEmpty()) {
            throw new Server.Refusal(refusal);
        }
    }

    private static JSONObject find(JSONObject cook, String key, JSONObject req, String refusal) throws Exception {
        JSONObject record = Server.find(list(cook, key), req.optString("id"));
        if (record == null) {
            throw new Server.Refusal(refusal);
        }
        return record;
    }

    /** Removes the cook's record with req's id from the list under key (Money's bank cards too). */
    static JSONObject remove(JSONObject cook, String key, JSONObject req, String refusal) throws Exception {
        JSONArray all = list(cook, key);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(req.optString("id"))) {
                all.remove(i);
                return new JSONObject();
            }
        }
        throw new Server.Refusal(refusal);
    }
}
