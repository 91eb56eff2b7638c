/*
 * Shows activity_filtrate titled 筛选. The back arrow comes from BaseActivity.setContentView. No
 * filter values are read here, and no result is set.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

/**
 * 筛选
 */
public class FiltrateActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtrate);
        TextView tv_title = (TextView) findViewById(R.id.title_context);
        tv_title.setText("筛选");
    }
}
