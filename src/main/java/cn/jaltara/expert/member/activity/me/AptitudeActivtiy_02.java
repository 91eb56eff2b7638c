/*
 * Second screen of the qualification flow: it titles the page, shows a six-step progress timeline
 * and, when the button is pressed, opens AptitudeActivtiy_03 and closes itself. The views are
 * bound before initView runs, since initView draws on the bound timeline.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.view.TimeLineView;

import java.util.ArrayList;
import java.util.List;

public class AptitudeActivtiy_02 extends BaseActivity {


    @Bind(R.id.aptitude_02_timeline)
    TimeLineView aptitude02Timeline;
    @Bind(R.id.aptitude_02_btn)
    TextView aptitude02Btn;
    private TextView tv_content;
    private List<String> datas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude_02);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("资质认证");

        datas = new ArrayList<>() ;
        datas.add("提交审核") ;
        datas.add("正在审核") ;
        datas.add("审核通过") ;
        datas.add("完善信息") ;
        datas.add("添加服务") ;
        datas.add("完成") ;

        // The six labels go to the timeline together with the number 2; the next screen passes 3
        // with the same list.
        aptitude02Timeline.builder().pointStrings(datas,2).load();
    }



    @OnClick(R.id.aptitude_02_btn)
    public void onViewClicked() {
        // No TYPE extra is attached here, so AptitudeActivtiy_03 reads null and shows its
        // not-approved branch.
        startActivity(new Intent(AptitudeActivtiy_02.this,AptitudeActivtiy_03.class));
        // Finishing after starting the next screen removes this one from the back stack, so Back
        // from the next screen does not return here.
        AptitudeActivtiy_02.this.finish();
    }
}
