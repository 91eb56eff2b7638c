/*
 * Acts as a launch gate. On the first run it clears the "isFirst" flag in the "PHONE" preferences
 * and shows three full-screen guide pages in a ViewPager; the last page's button opens
 * LoginActivity. On later launches it skips the guide: with no stored "userSession" it opens
 * LoginActivity, otherwise MainActivity with the location extras it received. It then finishes
 * itself.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.MainActivity;
import cn.jaltara.expert.member.util.DefaultShared;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class GuideViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener
{
    private ViewPager mViewPager;
    private ArrayList<View> mList;
    private View v1, v2, v3;

    private String cityName;//定位城市
    private double lat;//定位纬度
    private double lon;//定位经度
    private String cityCode;  //定位城市id


    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideview);
        //设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // These location extras are only passed on to MainActivity; missing values arrive there as
        // null or 0.
        cityName = getIntent().getStringExtra("cityName");
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        cityCode = getIntent().getStringExtra("cityCode");

        try
        {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // The translucent bar flags exist from KitKat (API 19); older devices keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //得到sharedpreferences
        sharedPreferences = this.getSharedPreferences("PHONE", Context.MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        boolean isFirstIn = sharedPreferences.getBoolean("isFirst", true);

        if (isFirstIn)
        {  //判断是否为第一次启动
            editor = sharedPreferences.edit();
            // 存入数据
            editor.putBoolean("isFirst", false);
            // commit writes synchronously before the guide is shown, so the flag stays cleared
            // even if the user leaves mid-guide, and the guide never appears again.
            editor.commit();

            initView();

            // initView must run first because the adapter reads mList, which is null until
            // initView fills it.
            mViewPager.setAdapter(mPagerAdapter);
        }
        else
        {
            // A missing or empty session string is treated as logged out.
            if (DefaultShared.getStringValue(GuideViewActivity.this, "userSession", "").equals(""))
            {
                startActivity(new Intent(GuideViewActivity.this,LoginActivity.class));
            }
            else
            {
                Intent mIntent = new Intent();
                mIntent.setClass(this.getApplicationContext(), MainActivity.class);
                mIntent.putExtra("cityName", cityName);
                mIntent.putExtra("lat", lat);
                mIntent.putExtra("lon", lon);
                mIntent.putExtra("cityCode", cityCode);
                startActivity(mIntent);
            }

            // Finishing removes this screen from the back stack, so Back from the next screen does
            // not come here.
            finish();

        }

    }


    private void initView()
    {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        //对应的引导页图片
        LayoutInflater lf = LayoutInflater.from(this);
        v1 = lf.inflate(R.layout.viewpage_guide, null);
        v1.setBackgroundResource(R.mipmap.loading01);
        // The finish button is hidden on the first two pages, so only the third page shows it.
        v1.findViewById(R.id.bt_finish).setVisibility(View.GONE);

        v2 = lf.inflate(R.layout.viewpage_guide, null);
        v2.setBackgroundResource(R.mipmap.loading02);
        v2.findViewById(R.id.bt_finish).setVisibility(View.GONE);

        v3 = lf.inflate(R.layout.viewpage_guide, null);
        v3.setBackgroundResource(R.mipmap.loading03);
        v3.findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The first-run path always goes to login and does not pass on the location
                // extras.
                startActivity(new Intent(GuideViewActivity.this, LoginActivity.class));
                finish();
            }
        });

        mList = new ArrayList<View>();
        mList.add(v1);
        mList.add(v2);
        mList.add(v3);

    }

    @Override
    public void onPageSelected(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    PagerAdapter mPagerAdapter = new PagerAdapter()
    {

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Each page view is created once in initView and reused. instantiateItem adds the
            // stored view and returns that view as its key, which isViewFromObject matches by
            // identity. destroyItem removes the view from the container but keeps it in mList.
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(mList.get(position));
        }
    };
}
