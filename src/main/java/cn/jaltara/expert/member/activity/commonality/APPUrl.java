/*
 * Holds the server base addresses, endpoint paths, input-check regexes and a push registration
 * lookup as static members of one class. Most endpoint constants are relative paths such as
 * "Cooker/info", but Common_check_session is a complete URL, so callers cannot treat it like the
 * rest. The non-final strings can be reassigned at run time from anywhere. registration_id asks
 * JPush for the device's registration ID through the application context and falls back to a fixed
 * string when none is available.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jaltara.expert.member.TCApplication;

public class APPUrl {
    public static String H5_URL = "https://api.example/wap_page?type=";
    public static String URL = "https://api.example/api/cooker_v1000/";
    /**
     * Accepts exactly 11 digits: a three-digit prefix from the listed groups, then eight digits.
     * The prefixes are 13x, 15x except 154, 171, 176, 177, 178, 18x, 145, 147 or 100. For example,
     * 13812345678 matches and 15412345678 does not.
     */
    public static final String REGEX_MOBILEPHONE = "^(100|13[0-9]|15[012356789]|17[1678]|18[0-9]|14[57])[0-9]{8}$";
    //密码规则6~20位
    public static final String REGEX_PASSWORD = "^[/@A-Za-z0-9/_/!/#/$/%/^/&/*/./~]{6,20}$";
    public static String QINIU_URL = "https://cdn.example/";
    public static String UPLOAD_URL = "https://upload.example/up.php";
    public static String UPLOAD_TOKEN_URL = "https://upload.example/qn_token.php";

    public static String Cooker_update_registration_id = "Cooker/update_registration_id";
    public static String Common_check_session ="https://api.example/api/member_v1300/Common/check_session";
    //顾客接口
    public static String MemberOrder_get_list = "MemberOrder/get_list";
    public static String MemberOrder_get_detail = "MemberOrder/get_detail";
    public static String CookerOrder_accept = "CookerOrder/accept";

    //达人信息认证接口
    public static String CookerAudit_get_step = "CookerAudit/get_step";
    public static String CookerAudit_submit = "CookerAudit/submit";
    public static String CookerAudit_update_serve_data = "CookerAudit/update_serve_data";
    public static String CookerAudit_pay_bond = "CookerAudit/pay_bond";
    public static String CookerAudit_update_step = "CookerAudit/update_step";
    public static String CookerAudit_refund_bond = "CookerAudit/refund_bond";

    //    达人首页排行榜
    public static String Common_honor_ranking = "Common/honor_ranking";
    public static String Common_sales_ranking = "Common/sales_ranking";

    //公用
    public static String Common_banner = "Common/banner";
    public static String Common_login = "Common/login";
    public static String Cooker_login_out = "Cooker/login_out";
    public static String Common_send_sms = "Common/send_sms";
    public static String Common_dict = "Common/dict";
    public static String Cooker_update_info = "Cooker/update_info";
    public static String Cooker_info = "Cooker/info";
    public static String Cooker_address = "Cooker/address";
    public static String Cooker_update_address = "Cooker/update_address";
    public static String Common_check_version = "Common/check_version";
    public static String Cooker_message_submit = "Cooker/message_submit";
    public static String Cooker_news_list = "Cooker/news_list";
    public static String CookerAudit = "CookerAudit/get_cooker_type";
    //厨师套餐
    public static String CookerSetMeal_insert = "CookerSetMeal/insert";
    public static String CookerSetMeal_get_list = "CookerSetMeal/get_list";
    public static String CookerSetMeal_del = "CookerSetMeal/del";
    public static String CookerSetMeal_get_detail = "CookerSetMeal/get_detail";
    public static String CookerSetMeal_update = "CookerSetMeal/update";
    //菜品管理
    public static String CookBook_insert = "CookBook/insert";
    public static String CookBook_get_list = "CookBook/get_list";
    public static String CookBook_del = "CookBook/del";
    public static String CookBook_update = "CookBook/update";
    public static String CookBook_get_detail = "CookBook/get_detail";
    //视频房间
    public static String CookerVideoRoom_create = "CookerVideoRoom/create";
    public static String CookerVideoRoom_get_list = "CookerVideoRoom/get_list";
    //厨师钱包
    public static String CookerMoney_money = "CookerMoney/money";
    public static String CookerMoney_money_log = "CookerMoney/money_log";
    public static String CookerMoney_cash_acc_insert = "CookerMoney/cash_acc_insert";
    public static String CookerMoney_cash_acc_list = "CookerMoney/cash_acc_list";
    public static String CookerMoney_cash_acc_del = "CookerMoney/cash_acc_del";
    public static String CookerMoney_cash_list = "CookerMoney/cash_list";
    public static String CookerMoney_curr_money ="CookerMoney/curr_money";
    public static String CookerMoney_cash_submit ="CookerMoney/cash_submit";
    //服务订单
    public static String CookerOrder_get_list = "CookerOrder/get_list";
    public static String CookerOrder_del = "CookerOrder/del";
    public static String CookerOrder_start_serve = "CookerOrder/start_serve";
    public static String CookerOrder_sure = "CookerOrder/sure";
    public static String CookerOrder_complete_serve = "CookerOrder/complete_serve";
    public static String CookerOrder_cancel = "CookerOrder/cancel";
    public static String CookerOrder_get_detail = "CookerOrder/get_detail";


    /**
     * The registration ID is fetched again for each check, up to three JPush calls. A null or
     * empty result keeps the fixed fallback value.
     */
    public static String registration_id() {
        String ids = "12345678902";
        // The null test comes first so the equals call below never runs on null.
        if (JPushInterface.getRegistrationID(TCApplication.getApplication()) == null)
        {
            ids = "12345678902";
        }
        else if (JPushInterface.getRegistrationID(TCApplication.getApplication()).equals(""))
        {
            ids = "12345678902";
        }
        else
        {
            Log.e("极光 ID", "==============" + JPushInterface.getRegistrationID(TCApplication.getApplication()));

            // Only this branch returns the real ID, after logging it at error level.
            ids = JPushInterface.getRegistrationID(TCApplication.getApplication());
        }

        return ids;
    }

}
