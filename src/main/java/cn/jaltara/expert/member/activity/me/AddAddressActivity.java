/*
 * Lets the user pick an area on a map and type a detailed address, then posts both to the server.
 * initView prefills from the intent. onViewClicked either opens the map picker or validates the
 * input and calls updateAddress. onActivityResult is the only place lat, lon and title are set. A
 * successful post returns result code 77 to the caller and closes the screen.
 */
package cn.jaltara.expert.member.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.activity.commonality.RobOrderMapActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.LoadingUtils;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity {
    @Bind(R.id.add_address_et_address_details)
    EditText addAddressEtAddressDetails;
    @Bind(R.id.add_address_tv_ok)
    TextView addAddressTvOk;
    @Bind(R.id.add_address_tv_address)
    TextView addAddressTvAddress;
    @Bind(R.id.rl_select_location)
    RelativeLayout rlSelectLocation;
    private TextView tv_content;
    private String session;
    private Dialog dialog;
    /**
     * lat, lon and title stay null until a map result with code 99 arrives.
     */
    private String lon;
    private String lat;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Session token read from shared defaults and sent with the update request.
        session = DefaultShared.getStringValue(this,"userSession","");

        //获取传递过来的地址，不为空就显示原地区和详细地址
        String building = getIntent().getStringExtra("building");
        if (!TextUtils.isEmpty(building)){
            addAddressTvAddress.setTextColor(ContextCompat.getColor(this, R.color.colorText));
            addAddressTvAddress.setText(building);
        }

        // The old detail is shown only as a hint, so the input starts empty and must be retyped
        // before confirming.
        String detail = getIntent().getStringExtra("detail");
        if (!TextUtils.isEmpty(detail)){
            addAddressEtAddressDetails.setHint(detail);
        }

        tv_content = (TextView) findViewById(R.id.title_context);
        // The title reads 修改地址 only when both building and detail were passed; either one alone
        // still shows 添加地址.
        if (!TextUtils.isEmpty(building)&&!TextUtils.isEmpty(detail)){
            tv_content.setText("修改地址");
        }else {
            tv_content.setText("添加地址");
        }

    }

    @OnClick({R.id.add_address_tv_ok ,R.id.rl_select_location})
    public void onViewClicked(View view) {
        Intent intent ;
        switch (view.getId()) {
            case R.id.rl_select_location:
                //选择地区
                intent = new Intent(this,RobOrderMapActivity.class);
                intent.putExtra("type","select");
                // Request code 88 pairs with the check in onActivityResult.
                startActivityForResult(intent,88);
                break;
            case R.id.add_address_tv_ok:
                //确定
                String detail = addAddressEtAddressDetails.getText().toString().trim();
                if (TextUtils.isEmpty(detail)){
                ToastUtils.show(this,"请输入详细地址！");
                }else if (addAddressTvAddress.getText().equals("请选择")){
                    ToastUtils.show(this,"请选择地区！");
                }else {
                    // Even when a building came from the intent, lat, lon and title are empty
                    // until a new map pick, so editing an address needs a fresh selection.
                    if (TextUtils.isEmpty(lat)||TextUtils.isEmpty(lon)||TextUtils.isEmpty(title)){
                        ToastUtils.show(this,"获取地址信息失败请重新选择！");
                    }else {
                        updateAddress(detail);
                    }
                }
                break;
        }
    }

    private void updateAddress(String detail) {
        dialog = LoadingUtils.createLoadingDialog(this,"正在提交...");
        try {
            JSONObject json = new JSONObject();
            json.put("session",session);
            // Longitude comes first, e.g. lon 120.15 and lat 30.28 give "120.15,30.28".
            json.put("location",lon+","+lat);
            json.put("building",title);
            json.put("detail",detail);

            // The JSON is turned into the posted parameter map by AES.map_encode.
            Map<String,Object> map = AES.map_encode(json);
            new OkHttpUtil(this).post(APPUrl.URL+APPUrl.Cooker_update_address, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    LoadingUtils.closeDialog(dialog);
                    // Result code 77 is what the opening screen receives on success; on error the
                    // dialog closes and the screen stays open with its input.
                    setResult(77);
                    finish();
                }

                @Override
                public void onError(String msg) {
                    LoadingUtils.closeDialog(dialog);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a cancelled pick leaves earlier values untouched.
        if (requestCode == 88 && resultCode == 99){
            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");
            title = data.getStringExtra("title");

            // An empty title leaves the address view as it was, and the empty title still fails
            // the check in onViewClicked.
            if (!TextUtils.isEmpty(title)){
                addAddressTvAddress.setTextColor(ContextCompat.getColor(this, R.color.colorText));
                addAddressTvAddress.setText(title);
            }

        }
    }
}
