/*
 * Carries out an order action chosen by its action code and reports success back to the owning
 * screen. onClick refreshes the session from stored preferences and dispatches on the code. cancel
 * opens CancleOrderActivity with the order id. start_serve first asks for a consumption code in an
 * EditTextDialog, and del first asks for confirmation. complete_serve and sure post straight away.
 * A successful del calls the delete callback and every other successful post calls the OK
 * callback, so both callbacks are dereferenced and should be set before onClick is used. Failed
 * requests call neither callback.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.me.CancleOrderActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.view.CommomDialog;
import cn.jaltara.expert.member.view.EditTextDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单更改状态
 */
public class OrderOperate {

    /**
     * Implemented by the owning screen to reload after start_serve, complete_serve or sure
     * succeeds.
     */
    public interface OrderOKCallback {
        void OnSetOrderOK();
    }

    private OrderOKCallback orderOKCallback;
    /**
     * Static, so one value is shared by every OrderOperate instance. onClick overwrites it on each
     * call and passes it on as a parameter, so the private methods read their parameter, not this
     * field.
     */
    private static String session;
    private OrderDelectCallback orderDelectCallback;

    /**
     * Fired only after a del request succeeds.
     */
    public interface OrderDelectCallback{
        void onDeleteClick();
    }

    public void setOrderDelectCallback(OrderDelectCallback orderDelectCallback) {
        this.orderDelectCallback = orderDelectCallback;
    }

    public void SetOrderOKCallback(OrderOKCallback orderOKCallback) {
        this.orderOKCallback = orderOKCallback;
    }


    /**
     * act must be non-null because equals is called on it. A code other than the five listed
     * matches no branch and does nothing.
     */
    public void onClick(final Activity mContext, String order_id, String act) {
        Log.e("ACT","============"+act);
        // An unset preference yields an empty session string.
        session = DefaultShared.getStringValue(mContext, "userSession", "");
        Log.e("操作参数","================"+"=========order_id:======"+order_id+";/n price:========="+act);
        if (act.equals("cancel")) {
            click_Cancel(mContext, order_id);
        } else if (act.equals("complete_serve")) {
            click_Ok(mContext, session, order_id);
        } else if (act.equals("start_serve")) {
            click_Start(mContext, session, order_id);
        } else if(act.equals("del")){
            click_Delete(mContext,session,order_id);
        }else if(act.equals("sure")){
            click_sure(mContext,session,order_id);
        }
    }


    private void click_Delete(final Activity mContext, final String session, final String order_id){
        // The dialog returned by the chained setTitle is the one shown. The request is sent only
        // when the close listener reports confirm.
        Dialog dialog = new CommomDialog(mContext, R.style.dialog_content, "您确定要删除该订单吗？", "0", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    JSONObject json;
                    try {
                        json = new JSONObject();
                        json.put("session", session);
                        json.put("id",order_id);
                        Map map=AES.map_encode(json);
                        Log.e("删除传参","==========="+order_id);
                        new OkHttpUtil(mContext).post(APPUrl.URL + APPUrl.CookerOrder_del, map, new OkHttpUtil.HttpCallback() {
                            @Override
                            public void onSuccess(String data) throws JSONException {
                                Log.e("删除返回","=========="+data);
                                // The response body is only logged, and any successful reply
                                // counts as a deletion.
                                orderDelectCallback.onDeleteClick();
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dismissal does not depend on the request's result.
                    dialog.dismiss();
                }
            }
        }).setTitle("提示");
        dialog.show();
    }

    //开始服务
    private void click_Start(final Activity mContext, final String session, final String order_id) {

        // The request waits for dialogdo, which delivers the code entered in the dialog. That code
        // is sent as consumption_code alongside the session and id.
        EditTextDialog editTextDialog = new EditTextDialog(mContext);
        editTextDialog.setDialogCallback(new EditTextDialog.Dialogcallback() {
            @Override
            public void dialogdo(String consumptionCode) {
                JSONObject json;
                try {
                    json = new JSONObject();
                    json.put("session", session);
                    json.put("id", order_id);
                    json.put("consumption_code", consumptionCode);
                    Log.e("开始服务传参", "==========" + order_id);
                    Map map = AES.map_encode(json);
                    new OkHttpUtil(mContext).post(APPUrl.URL + APPUrl.CookerOrder_start_serve, map, new OkHttpUtil.HttpCallback() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            orderOKCallback.OnSetOrderOK();
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        editTextDialog.show();
    }


    //点击完成
    private void click_Ok(final Activity mContext, final String session, final String order_id) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("session", session);
            json.put("id", order_id);
            Log.e("完成服务传参", "==========" + order_id);
            Map map = AES.map_encode(json);
            // Posts complete_serve without any prompt, and success triggers the same reload as
            // start_serve.
            new OkHttpUtil(mContext).post(APPUrl.URL + APPUrl.CookerOrder_complete_serve, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    orderOKCallback.OnSetOrderOK();
                }
                @Override
                public void onError(String msg) {

                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //确认完成
    private void click_sure(final Activity mContext, final String session, final String order_id) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("session", session);
            json.put("id", order_id);
            Log.e("确认完成传参","==========" + order_id);
            Map map = AES.map_encode(json);
            // Same request shape as complete_serve, differing only in the endpoint.
            new OkHttpUtil(mContext).post(APPUrl.URL + APPUrl.CookerOrder_sure, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    orderOKCallback.OnSetOrderOK();
                }
                @Override
                public void onError(String msg) {

                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //取消
    private void click_Cancel(Context mContext, String order_id) {
        // Cancelling sends no request here. The order id travels under the extra key ORDER_ID,
        // which differs from the order_id key under which the details screen receives its id.
        Intent intent = new Intent(mContext, CancleOrderActivity.class);
        intent.putExtra("ORDER_ID", order_id);
        mContext.startActivity(intent);
    }
}
