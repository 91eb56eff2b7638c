/*
 * Shows the chef qualification screen: onCreate inflates the layout, lets ButterKnife fill the
 * annotated view fields and click handler, then sets the title and loads a six-step timeline.
 * Clicks on the three frame layouts and on the submit view all arrive at onViewClicked, where
 * submit opens AptitudeActivtiy_02 and closes this screen.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.view.TimeLineView;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人资质
 *
 */

public class ChefAptitudeActivity extends BaseActivity {


    /**
     * Filled by findViewById in initView, not by ButterKnife; holds the title text view.
     */
    private TextView tv_content;
    /**
     * Step labels built in initView and handed to the timeline in the order they are added.
     */
    private List<String> datas;
    @Bind(R.id.chef_timeline)
    TimeLineView chefTimeline;
    @Bind(R.id.chef_et_name)
    EditText chefEtName;
    @Bind(R.id.chef_et_phone)
    EditText chefEtPhone;
    @Bind(R.id.chef_et_identity)
    EditText chefEtIdentity;
    @Bind(R.id.chef_tv_identity_just)
    TextView chefTvIdentityJust;
    @Bind(R.id.chef_iv_identity_just)
    ImageView chefIvIdentityJust;
    @Bind(R.id.chef_fl_identity_just)
    FrameLayout chefFlIdentityJust;
    @Bind(R.id.chef_tv_identity_versa)
    TextView chefTvIdentityVersa;
    @Bind(R.id.chef_iv_identity_versa)
    ImageView chefIvIdentityVersa;
    @Bind(R.id.chef_fl_identity_versa)
    FrameLayout chefFlIdentityVersa;
    @Bind(R.id.chef_tv_type)
    TextView chefTvType;
    @Bind(R.id.chef_tv_prove)
    TextView chefTvProve;
    @Bind(R.id.chef_iv_prove)
    ImageView chefIvProve;
    @Bind(R.id.chef_fl_prove)
    FrameLayout chefFlProve;
    @Bind(R.id.chef_tv_submit)
    TextView chefTvSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef);
        // Must follow setContentView: binding looks the annotated ids up in the inflated content,
        // and an id missing there makes bind fail.
        ButterKnife.bind(this);

        // Runs after binding because initView uses chefTimeline, which is null until bind fills
        // it.
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("达人认证");

        // A fresh list on every initView call, so the timeline always gets exactly these six
        // labels.
        datas = new ArrayList<>();
        datas.add("提交审核");
        datas.add("正在审核");
        datas.add("审核通过");
        datas.add("完善信息");
        datas.add("添加服务");
        datas.add("完成");
        chefTimeline.builder().pointStrings(datas, 1).load();
    }


    @OnClick({R.id.chef_fl_identity_just, R.id.chef_fl_identity_versa, R.id.chef_fl_prove, R.id.chef_tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chef_fl_identity_just:
                break;
            case R.id.chef_fl_identity_versa:

                break;
            case R.id.chef_fl_prove:
                break;
            case R.id.chef_tv_submit:

                // Calling finish right after startActivity removes this screen from the back
                // stack, so pressing back on the next screen does not return here.
                Intent intent = new Intent(this, AptitudeActivtiy_02.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
