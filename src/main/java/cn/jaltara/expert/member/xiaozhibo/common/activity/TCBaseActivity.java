package cn.jaltara.expert.member.xiaozhibo.common.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 直播模块页面基类
 */
public class TCBaseActivity extends AppCompatActivity {
}
