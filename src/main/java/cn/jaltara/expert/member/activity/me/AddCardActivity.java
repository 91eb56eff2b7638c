/*
 * Collects a card holder name, a card number and a bank, then posts them to the server to add a
 * bank card. The bank comes from SelectBankActivity through onActivityResult, which sets id and
 * bank. http_add reads the two text fields, validates all three in order and sends the request. It
 * closes the screen on success.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.view.BandCardEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardActivity extends BaseActivity {
    @Bind(R.id.add_card_et_name)
    EditText addCardEtName;
    @Bind(R.id.add_card_tv_bank)
    TextView addCardTvBank;
    @Bind(R.id.add_card_et_number)
    BandCardEditText addCardEtNumber;
    @Bind(R.id.add_card_tv_add)
    TextView addCardTvAdd;

    private TextView tv_content;
    /**
     * session is read once in initView. id and bank are set only by a bank pick, and name and
     * number are refreshed on each save attempt.
     */
    private String session;
    private String name;
    private String id;
    private String number;
    private String bank;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        //title
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("添加银行卡");

        session = DefaultShared.getStringValue(this,"userSession","");

    }

    @OnClick({R.id.add_card_tv_bank, R.id.add_card_tv_add})
    public void onViewClicked(View view) {
        Intent intent ;
        switch (view.getId()) {
            case R.id.add_card_tv_bank:
                //选择银行卡
                intent = new Intent(this,SelectBankActivity.class);
                // Request code 101 must match the check in onActivityResult.
                startActivityForResult(intent, 101);
                break;
            case R.id.add_card_tv_add:
                //保存
                http_add();
                break;
        }
    }

    private void http_add() {
        name = addCardEtName.getText().toString().trim();
        number = addCardEtNumber.getText().toString().trim();
        // Checks run in order and stop at the first failure. An empty name flags the name field,
        // an empty number flags the number field, and a missing bank shows a snackbar.
        if (TextUtils.isEmpty(name)){
            addCardEtName.setError("姓名不能为空");
        }else if (TextUtils.isEmpty(number)){
            addCardEtNumber.setError("账号不能为空");
        }else if (TextUtils.isEmpty(bank)){
            Snackbar.make(addCardTvBank,"请选择银行卡",Snackbar.LENGTH_SHORT).show();
        }else {
            //添加银行卡
            try {
                JSONObject json = new JSONObject();
                json.put("session",session);
                json.put("name",name);
                // Spaces are stripped from the number, e.g. "6222 0210 0011" becomes
                // "622202100011".
                json.put("card",number.replace(" ", ""));
                // id is the bank_id from the same picker result as bank; the validation above
                // checks only bank.
                json.put("bank_id",id);

                Map map = AES.map_encode(json);
                new OkHttpUtil(AddCardActivity.this).post(APPUrl.URL + APPUrl.CookerMoney_cash_acc_insert, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        finish();
                    }

                    // Nothing happens on error, so the screen stays open with its input for
                    // another try.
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
        // Only result code 102 for request 101 updates the bank; any other result keeps the
        // previous choice.
        if (requestCode == 101 && resultCode == 102){
            id = data.getStringExtra("bank_id");
            bank = data.getStringExtra("bank_name");
            addCardTvBank.setText(bank);
            addCardTvBank.setTextColor(ContextCompat.getColor(this, R.color.colorText));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
