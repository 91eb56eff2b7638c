/*
 * Stand-in for the app's backend: the cook's money (CookerMoney/*) of the replacement server.
 * Each cook keeps, on its account object, a money log (income from completed orders, withdrawals),
 * its bank card accounts and its withdrawals; the balance moves with every log entry. A cook whose
 * mobile has an entry under the data file's "money" key starts with that log, those cards and withdrawals.
 * Banks (and each bank's card background) come from the data file's dict.cash_bank_arr.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

class Money {

    static void register(Server s) {
        // the data file's dictionary; its bank images are file paths: answered as addresses on this server
        s.route("Common/dict", req -> {
            JSONObject d = new JSONObject(s.data.getJSONObject("dict").toString());
            JSONArray banks = d.getJSONArray("cash_bank_arr");
            for (int i = 0; i < banks.length(); i++) {
                JSONObject bank = banks.getJSONObject(i);
                bank.put("img", s.url(bank.getString("img")));
                bank.put("bg_img", s.url(bank.optString("bg_img")));
            }
            return d;
        });

        s.route("CookerMoney/money", req -> {
            JSONArray log = state(s, s.cook(req)).getJSONArray("money_log");
            Calendar cal = Calendar.getInstance();
            int thisMonth = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
            BigDecimal all = BigDecimal.ZERO, curr = BigDecimal.ZERO, before = BigDecimal.ZERO;
            for (int i = 0; i < log.length(); i++) {
                JSONObject row = log.getJSONObject(i);
                BigDecimal in = new BigDecimal(row.getString("in_price"));
                cal.setTimeInMillis(Long.parseLong(row.getString("add_time")) * 1000);
                int month = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
                all = all.add(in);
                if (month == thisMonth) {
                    curr = curr.add(in);
                } else if (month == thisMonth - 1) {
                    before = before.add(in);
                }
            }
            return new JSONObject().put("all", money(all)).put("curr_month", money(curr)).put("before_month", money(before));
        });

        s.route("CookerMoney/money_log", req -> Server.page(Server.newestFirst(state(s, s.cook(req)).getJSONArray("money_log")), req));

        s.route("CookerMoney/curr_money", req -> state(s, s.cook(req)).getString("balance"));

        s.route("CookerMoney/cash_submit", req -> {
            JSONObject cook = state(s, s.cook(req));
            BigDecimal price;
            try {
                price = new BigDecimal(req.optString("price"));
            } catch (NumberFormatException e) {
                throw new Server.Refusal("请输入正确的金额");
            }
            if (price.signum() <= 0) {
                throw new Server.Refusal("请输入正确的金额");
            }
            if (price.compareTo(new BigDecimal(cook.getString("balance"))) > 0) {
                throw new Server.Refusal("提现金额超过可提现余额");
            }
            JSONObject card = Server.find(cook.getJSONArray("cash_accs"), req.optString("cash_id"));
            if (card == null) {
                throw new Server.Refusal("请选择银行卡");
            }
            JSONObject cash = new JSONObject()
                    .put("id", s.newId())
                    .put("cash_id", card.getString("id"))
                    .put("bank_name", card.getString("bank_name"))
                    .put("bank_img", card.getString("bank_img"))
                    .put("card", card.getString("card"))
                    .put("name", card.getString("name"))
                    .put("price", money(price))
                    .put("step", new JSONObject().put("id", "0").put("name", "审核中"))
                    .put("add_time", Server.now());
            cook.getJSONArray("cash_list").put(cash);
            log(cook, "提现", BigDecimal.ZERO, price);
            return new JSONObject().put("id", cash.getString("id"));
        });

        s.route("CookerMoney/cash_list", req -> {
            JSONArray list = Server.newestFirst(state(s, s.cook(req)).getJSONArray("cash_list"));
            JSONArray all = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject cash = new JSONObject(list.getJSONObject(i).toString());
                cash.put("bank_img", s.url(cash.getString("bank_img")));
                all.put(cash);
            }
            return Server.page(all, req);
        });

        s.route("CookerMoney/cash_acc_list", req -> {
            JSONArray cards = state(s, s.cook(req)).getJSONArray("cash_accs");
            JSONArray list = new JSONArray();
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = new JSONObject(cards.getJSONObject(i).toString());
                card.put("bank_img", s.url(card.getString("bank_img")));
                card.put("bank_bg_img", s.url(card.getString("bank_bg_img")));
                list.put(card);
            }
            return list;
        });

        s.route("CookerMoney/cash_acc_insert", req -> {
            JSONObject cook = state(s, s.cook(req));
            String name = req.optString("name").trim();
            String card = req.optString("card").replace(" ", "");
            if (name.isEmpty() || card.isEmpty()) {
                throw new Server.Refusal("请填写持卡人和卡号");
            }
            JSONObject bank = Server.find(s.data.getJSONObject("dict").getJSONArray("cash_bank_arr"), req.optString("bank_id"));
            if (bank == null) {
                throw new Server.Refusal("请选择银行");
            }
            JSONObject acc = new JSONObject()
                    .put("id", s.newId())
                    .put("name", name)
                    .put("card", card)
                    .put("bank_id", bank.getString("id"))
                    .put("bank_name", bank.getString("name"))
                    .put("bank_img", bank.getString("img"))
                    .put("bank_bg_img", bank.optString("bg_img"));
            cook.getJSONArray("cash_accs").put(acc);
            return new JSONObject().put("id", acc.getString("id"));
        });

        s.route("CookerMoney/cash_acc_del", req -> Content.remove(state(s, s.cook(req)), "cash_accs", req, "银行卡不存在"));
    }

    /** Credits the cook with an income (e.g. a completed order's price): balance and money log. */
    static void credit(Server s, JSONObject cook, String price, String act) throws Exception {
        log(state(s, cook), act, new BigDecimal(price), BigDecimal.ZERO);
    }

    /** The cook's money state, made on first use (from the data file's "money" entry for its mobile). */
    private static JSONObject state(Server s, JSONObject cook) throws Exception {
        if (!cook.has("money_log")) {
            JSONObject seed = s.data.optJSONObject("money");
            seed = seed == null ? null : seed.optJSONObject(cook.getString("mobi"));
            cook.put("money_log", new JSONArray());
            cook.put("cash_accs", new JSONArray());
            cook.put("cash_list", new JSONArray());
            if (seed != null) {
                JSONArray log = seed.optJSONArray("log");
                for (int i = 0; log != null && i < log.length(); i++) {
                    JSONObject row = log.getJSONObject(i);
                    log(cook, row.getString("act"), new BigDecimal(row.getString("in_price")),
                            new BigDecimal(row.getString("out_price")));
                    cook.getJSONArray("money_log").getJSONObject(i).put("add_time", row.getString("add_time"));
                }
                JSONArray cards = seed.optJSONArray("cards");
                for (int i = 0; cards != null && i < cards.length(); i++) {
                    JSONObject card = new JSONObject(cards.getJSONObject(i).toString());
                    JSONObject bank = Server.find(s.data.getJSONObject("dict").getJSONArray("cash_bank_arr"), card.getString("bank_id"));
                    card.put("id", s.newId())
                            .put("bank_name", bank.getString("name"))
                            .put("bank_img", bank.getString("img"))
                            .put("bank_bg_img", bank.optString("bg_img"));
                    cook.getJSONArray("cash_accs").put(card);
                }
                JSONArray cash = seed.optJSONArray("cash");
                for (int i = 0; cash != null && i < cash.length(); i++) {
                    JSONObject c = new JSONObject(cash.getJSONObject(i).toString());
                    JSONObject bank = Server.find(s.data.getJSONObject("dict").getJSONArray("cash_bank_arr"), c.getString("bank_id"));
                    c.put("id", s.newId())
                            .put("bank_name", bank.getString("name"))
                            .put("bank_img", bank.getString("img"))
                            .put("step", new JSONObject().put("id", "1").put("name", c.getString("step")));
                    cook.getJSONArray("cash_list").put(c);
                }
            }
        }
        return cook;
    }

    private static void log(JSONObject cook, String act, BigDecimal in, BigDecimal out) throws Exception {
        BigDecimal balance = new BigDecimal(cook.optString("balance", "0.00")).add(in).subtract(out);
        cook.put("balance", money(balance));
        cook.getJSONArray("money_log").put(new JSONObject()
                .put("act", new JSONObject().put("name", act))
                .put("in_price", money(in))
                .put("out_price", money(out))
                .put("add_time", Server.now()));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
