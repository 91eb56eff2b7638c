/*
 * Third qualification screen, showing the review result. initView reads the TYPE extra, titles the
 * page and draws the six-step timeline. When TYPE is exactly "0" it shows approved text with a
 * next-step button; otherwise it shows not-approved text with a resubmit button. A click repeats
 * the same check to open AptitudeActivtiy_04 or go back to ExpertActivtiy, closing this screen
 * either way.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class AptitudeActivtiy_03 extends BaseActivity {

    @Bind(R.id.aptitude_03_timeline)
    TimeLineView aptitude03Timeline;
    @Bind(R.id.aptitude_03_btn)
    TextView aptitude03Btn;
    @Bind(R.id.aptitude_03_iv)
    ImageView aptitude03Iv;
    @Bind(R.id.aptitude_03_tv)
    TextView aptitude03Tv;
    private TextView tv_content;
    private List<String> datas;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude_03);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        //拿到传过来的审核状态，显示不同的界面
        type = getIntent().getStringExtra("TYPE");

        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("资质认证");

        datas = new ArrayList<String>() ;
        datas.add("提交审核") ;
        datas.add("正在审核") ;
        datas.add("审核通过") ;
        datas.add("完善信息") ;
        datas.add("添加服务") ;
        datas.add("完成") ;

        aptitude03Timeline.builder().pointStrings(datas,3).load();
        //根据传回来的审核状态,显示不同的页面
        if ("0".equals(type) ){
            aptitude03Tv.setText("恭喜您，审核通过");
            aptitude03Iv.setImageResource(R.mipmap.zizhishenhe_shehetongguo);
            aptitude03Btn.setText("下一步");
        }else {
            aptitude03Tv.setText("审核未通过");
            aptitude03Iv.setImageResource(R.mipmap.zizhishenhe_shehetongguo);
            aptitude03Btn.setText("重新提交");
        }

    }



    @OnClick(R.id.aptitude_03_btn)
    public void onViewClicked() {
        //如果审核通过，就进入下一步
        if ( "0".equals(type) ){
            startActivity(new Intent(AptitudeActivtiy_03.this, AptitudeActivtiy_04.class));
            AptitudeActivtiy_03.this.finish();
        }else {
            //审核未通过，重新提交资质认证
            Intent intent = new Intent(this ,ExpertActivtiy.class);
            // Starts ExpertActivtiy with TYPE set to "0" and finishes this screen, so Back does
            // not return to the failed result.
            intent.putExtra("TYPE","0");
            startActivity(intent);
            this.finish();
        }

    }
}
