package cn.jaltara.expert.member.activity.commonality;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;

/**
 * 页面基类：标题栏的返回键关闭页面，列表页共用的刷新控件设置
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The back arrow of the shared title bar (title_left) closes the screen. A screen that sets its
     * own listener on title_left after setContentView replaces this one.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View titleLeft = findViewById(R.id.title_left);
        if (titleLeft != null) {
            titleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 刷新控件的公共设置：下拉刷新和加载更多都打开
     */
    public static void setXRefreshview(XRefreshView xRefreshView) {
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
    }
}
