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

    private static final String[] SET_MEAL_KEYS = {"name", "price", "img", "content", "status", "goods_data"};
    private static final String[] COOK_BOOK_KEYS = {"name", "main_points", "img_arr"};

    static void register(Server s) {
        s.route("CookerSetMeal/insert", req -> {
            JSONObject meal = new JSONObject().put("id", s.newId()).put("name", "").put("price", "").put("img", "")
                    .put("content", "").put("status", "1").put("goods_data", new JSONArray()).put("add_time", Server.now());
            copy(req, meal, SET_MEAL_KEYS);
            require(meal, "name", "请输入套餐名称");
            list(s.cook(req), "set_meals").put(meal);
            return meal.getString("id");
        });
        // the editor sends the whole set meal, the shelf toggle only {id, status}: change what is sent
        s.route("CookerSetMeal/update", req -> {
            JSONObject meal = find(s.cook(req), "set_meals", req, "套餐不存在");
            copy(req, meal, SET_MEAL_KEYS);
            require(meal, "name", "请输入套餐名称");
            return meal.getString("id");
        });
        s.route("CookerSetMeal/get_list", req -> Server.page(newestFirst(list(s.cook(req), "set_meals")), req));
        s.route("CookerSetMeal/get_detail", req -> find(s.cook(req), "set_meals", req, "套餐不存在"));
        s.route("CookerSetMeal/del", req -> remove(s.cook(req), "set_meals", req, "套餐不存在"));

        s.route("CookBook/insert", req -> {
            JSONObject book = new JSONObject().put("id", s.newId()).put("name", "").put("main_points", "")
                    .put("img_arr", new JSONArray()).put("add_time", Server.now());
            copy(req, book, COOK_BOOK_KEYS);
            require(book, "name", "请输入菜谱名称");
            list(s.cook(req), "cook_books").put(book);
            return book.getString("id");
        });
        s.route("CookBook/update", req -> {
            JSONObject book = find(s.cook(req), "cook_books", req, "菜谱不存在");
            copy(req, book, COOK_BOOK_KEYS);
            require(book, "name", "请输入菜谱名称");
            return book.getString("id");
        });
        s.route("CookBook/get_list", req -> Server.page(newestFirst(list(s.cook(req), "cook_books")), req));
        s.route("CookBook/get_detail", req -> find(s.cook(req), "cook_books", req, "菜谱不存在"));
        s.route("CookBook/del", req -> remove(s.cook(req), "cook_books", req, "菜谱不存在"));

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
        s.route("CookerVideoRoom/get_list", req -> Server.page(newestFirst(list(s.cook(req), "video_rooms")), req));
    }

    /** The cook's list under key, made on first use. */
    private static JSONArray list(JSONObject cook, String key) throws Exception {
        if (!cook.has(key)) {
            cook.put(key, new JSONArray());
        }
        return cook.getJSONArray(key);
    }

    private static JSONArray newestFirst(JSONArray all) {
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            out.put(all.opt(i));
        }
        return out;
    }

    /** The keys present in req, as stored: codes and texts as strings, arrays as arrays (a comma text is split). */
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
            } else if (key.equals("img_arr") && !(value instanceof JSONArray)) {
                JSONArray urls = new JSONArray();
                for (String url : String.valueOf(value).split(",")) {
                    if (!url.trim().isEmpty()) {
                        urls.put(url.trim());
                    }
                }
                value = urls;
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
        JSONArray all = list(cook, key);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(req.optString("id"))) {
                return all.getJSONObject(i);
            }
        }
        throw new Server.Refusal(refusal);
    }

    private static JSONObject remove(JSONObject cook, String key, JSONObject req, String refusal) throws Exception {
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
