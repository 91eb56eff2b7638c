/*
 * Titles the review screen and turns the title bar's right image into a refund icon, whose tap
 * opens RefundActivity.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;

public class AptitudeActivtiy_07 extends BaseActivity {

    private TextView tv_content;
    private ImageView ir_right;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude_07);
        ButterKnife.bind(this);

        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("资质审核");
        // Unlike AptitudeActivtiy_05 and AptitudeActivtiy_06, this screen shows title_right_image.
        // RefundActivity starts without finish, so back returns here.
        ir_right = (ImageView) findViewById(R.id.title_right_image);
        ir_right.setVisibility(View.VISIBLE);
        ir_right.setImageResource(R.mipmap.refund);
        ir_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AptitudeActivtiy_07.this, RefundActivity.class));
            }
        });
    }
}
