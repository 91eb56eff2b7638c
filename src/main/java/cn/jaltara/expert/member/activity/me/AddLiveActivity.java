/*
 * Screen for creating a live room. It sets its title, and a tap on the begin button posts the
 * stored session to the room-creation endpoint. Success shows a toast and closes the screen; an
 * error shows the server message and keeps it open. Tapping the cover frame only writes a log
 * line.
 */
package cn.jaltara.expert.member.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import cn.jaltara.expert.member.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建直播
 */
public class AddLiveActivity extends BaseActivity {

    @Bind(R.id.add_live_tv_select)
    TextView addLiveTvSelect;
    @Bind(R.id.add_live_image_bg)
    ImageView addLiveImageBg;
    @Bind(R.id.add_live_fl_cover)
    FrameLayout addLiveFlCover;
    @Bind(R.id.add_live_tv_begin)
    TextView addLiveTvBegin;

    private TextView tv_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_live);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        //title
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("创建直播");
    }

    @OnClick({R.id.add_live_fl_cover, R.id.add_live_tv_begin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_live_fl_cover:
                Log.e("点击","==========");
                break;
            case R.id.add_live_tv_begin:
                createRoom();
                break;
        }
    }

    //创建直播间
    private void createRoom() {
        // A JSONException from put is only printed, and no request is sent then.
        try {
            JSONObject requestJson = new JSONObject();
            // The session is the only request field, and it is read from shared defaults at each
            // tap rather than kept in a field.
            requestJson.put("session", DefaultShared.getStringValue(this, "userSession", ""));
            // The JSON goes through AES.map_encode to become the posted parameter map.
            Map<String, Object> map = AES.map_encode(requestJson);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerVideoRoom_create, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    ToastUtils.show(AddLiveActivity.this, "创建成功！");
                    finish();
                }

                @Override
                public void onError(String msg) {
                    // The server's message is shown to the user as-is, and the screen stays open
                    // for another try.
                    ToastUtils.show(AddLiveActivity.this, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
