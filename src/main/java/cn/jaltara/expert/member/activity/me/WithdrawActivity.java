/*
 * Withdrawal screen. onCreate reads the stored session, sets up the title bar and posts the
 * session to fetch the current balance, which is shown in withdrawTvPrice. The user picks a card
 * in CardBagActivity through startActivityForResult with request code 111, and a result code of
 * 122 fills bank_id and shows the card details. The withdraw-all label copies the balance into the
 * amount field. The OK button checks the amount and bank_id, then posts session, price and cash_id
 * encoded by AES.map_encode, and closes the screen on success.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.CircleImageView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package: cn.jaltara.expert.member.activity.me
 * @ClassName: WithdrawActivity
 * @Description: 提现页面
 */

public class WithdrawActivity extends BaseActivity {

    /**
     * These field names must match the assignments in the ViewBinder, which fills them during
     * ButterKnife.bind.
     */
    @Bind(R.id.withdraw_cv_photo)
    CircleImageView withdrawCvPhoto;
    @Bind(R.id.withdraw_tv_name)
    TextView withdrawTvName;
    @Bind(R.id.withdraw_tv_number)
    TextView withdrawTvNumber;
    @Bind(R.id.withdraw_tv_withdraw)
    TextView withdrawTvWithdraw;
    @Bind(R.id.withdraw_tv_ok)
    TextView withdrawTvOk;
    @Bind(R.id.withdraw_tv_select)
    TextView withdrawTvSelect;
    @Bind(R.id.withdraw_ll_bank_info)
    LinearLayout withdrawLlBankInfo;
    @Bind(R.id.withdraw_rl_bank)
    RelativeLayout withdrawRlBank;
    @Bind(R.id.withdraw_textview)
    TextView withdrawTextview;
    @Bind(R.id.withdraw_tv_price)
    TextView withdrawTvPrice;
    @Bind(R.id.withdraw_et_price)
    EditText withdrawEtPrice;
    @Bind(R.id.withdraw_et_info)
    EditText withdrawEtInfo;

    /**
     * The title views are not bound by ButterKnife. initView looks them up directly.
     */
    private TextView tv_content;
    private ImageView ir_right;
    /**
     * Read once in initView and sent with both the balance request and the withdraw request.
     */
    private String session;

    /**
     * An empty bank_id means no card has been chosen, and http_withdraw will not submit while it
     * is empty. Only onActivityResult sets these four fields.
     */
    private String bank_id = "";
    private String bank_name = "";
    private String bank_card = "";
    private String bank_icon = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // The bind has to follow setContentView so that the ids exist. initView has to run before
        // initMoney because it sets the session that initMoney sends.
        ButterKnife.bind(this);
        initView();
        initMoney();
    }

    /**
     * Wraps the session in JSON, encodes it with AES.map_encode, posts it to the current-money
     * endpoint and writes the re_result string into the balance label.
     */
    private void initMoney() {
        try {
            JSONObject json = new JSONObject();
            json.put("session", session);
            Map map = AES.map_encode(json);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerMoney_curr_money, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException if re_result is missing, and onSuccess
                    // declares that exception rather than catching it.
                    withdrawTvPrice.setText(jsonObject.getString("re_result"));
                }

                @Override
                public void onError(String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        // Falls back to an empty string when no session has been stored under userSession.
        session = DefaultShared.getStringValue(this, "userSession", "");
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("提现");
        ir_right = (ImageView) findViewById(R.id.title_right_image);
        ir_right.setVisibility(View.VISIBLE);
        ir_right.setImageResource(R.mipmap.tixian_icon);
        // The right-hand title icon opens WithdrawDetailsActivity, the withdrawal record list.
        ir_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithdrawActivity.this, WithdrawDetailsActivity.class));
            }
        });
    }

    /**
     * One handler serves all three ids that the ViewBinder wires up. The id decides the action.
     */
    @OnClick({R.id.withdraw_rl_bank, R.id.withdraw_tv_withdraw, R.id.withdraw_tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.withdraw_rl_bank:
                Intent intent = new Intent(this, CardBagActivity.class);
                intent.putExtra("TYPE", "select");
                // Request code 111 must match the check in onActivityResult, or the chosen card is
                // ignored.
                startActivityForResult(intent, 111);
                break;
            case R.id.withdraw_tv_withdraw:
                // Copies the balance text as it is. For example, a label showing 120.50 puts
                // 120.50 into the amount field.
                withdrawEtPrice.setText(withdrawTvPrice.getText().toString());
                break;
            case R.id.withdraw_tv_ok:
                http_withdraw();
                break;
        }
    }

    /**
     * The checks run in order. An amount that is empty after trim puts an error on the field.
     * Otherwise a missing card shows a Snackbar. Only when both pass is the request built. For
     * example, "  " trims to "" and gets the field error, while "50" with no card gets the
     * Snackbar.
     */
    private void http_withdraw() {
        String et_price = withdrawEtPrice.getText().toString().trim();
        if (TextUtils.isEmpty(et_price)) {
            withdrawEtPrice.setError("请输入金额");
        } else if (bank_id.equals("")) {
            Snackbar.make(withdrawEtPrice, "请选择银行卡", Snackbar.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("session", session);
                // The amount goes to the server as the trimmed text, with no numeric or balance
                // check here.
                json.put("price", et_price);
                json.put("cash_id", bank_id);
                Log.e("提现传参", "=========price=" + et_price + ", cash_id=" + bank_id);
                Map map = AES.map_encode(json);
                new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerMoney_cash_submit, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        ToastUtils.show(WithdrawActivity.this, "提现信息已提交");
                        // Closing on success returns the user to the previous screen.
                        finish();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 111 with result 122 is handled. Any other result leaves the current
        // selection unchanged.
        if (requestCode == 111 && resultCode == 122) {
            //选择银行卡
            bank_id = data.getStringExtra("bank_id");
            bank_name = data.getStringExtra("bank_name");
            bank_card = data.getStringExtra("bank_card");
            bank_icon = data.getStringExtra("bank_icon");

            // Replaces the select prompt with the block showing the card name, number and icon.
            withdrawLlBankInfo.setVisibility(View.VISIBLE);
            withdrawTvSelect.setVisibility(View.GONE);
            withdrawTvName.setText(bank_name);
            withdrawTvNumber.setText(bank_card);
            GlidLoad.CircleImage(this, bank_icon, withdrawCvPhoto);
        }
        // The super call runs for every request code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
