/*
 * Builds the app's three-page main screen. onCreate inflates the layout and binds the pager and
 * tab bar. initView then copies the city and coordinates from the launching intent, sets a pager
 * adapter over the grab-order, order and profile fragments, and links the bottom tabs to the
 * pager. Fragments can read the location through the public getters. The screen closes only on a
 * second Back press within two seconds.
 */
package cn.jaltara.expert.member.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.fragment.MyFragment;
import cn.jaltara.expert.member.fragment.OrderFragment;
import cn.jaltara.expert.member.fragment.RobOrderFragment;
import cn.jaltara.expert.member.util.StatusBarCompat;
import cn.jaltara.expert.member.view.BottomTabView;
import cn.jaltara.expert.member.view.MyViewPage;
import cn.jaltara.expert.member.xiaozhibo.common.activity.TCBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TCBaseActivity {

    @Bind(R.id.main_viewPager)
    MyViewPage mainViewPager;
    @Bind(R.id.bottomTabView)
    BottomTabView bottomTabView;
    private FragmentPagerAdapter adapter;
    /**
     * These location fields are filled only from intent extras in initView. When the extras are
     * missing, latitude and longitude default to 0 and the city name and code stay null.
     */
    private String cityName;//定位城市
    private double lat;//定位纬度
    private double lon;//定位经度
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dr);
        StatusBarCompat.translucentStatusBar(this,true);
        // Must run after setContentView so the bound views exist, and before initView, which uses
        // them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        cityName = getIntent().getStringExtra("cityName");
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        cityCode = getIntent().getStringExtra("cityCode");

        //主界面内容页面适配
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getFragments builds a new list of new instances on every call, so each getItem
                // returns a new fragment. FragmentPagerAdapter only calls getItem when it has no
                // existing fragment for that position.
                return getFragments().get(position);
            }

            @Override
            public int getCount() {
                return getFragments().size();
            }
        };
        mainViewPager.setAdapter(adapter);
        // Three pages with a limit of 3 means every page stays alive once it has been created.
        mainViewPager.setOffscreenPageLimit(3);
        //底部tab适配
        bottomTabView.setTabItemViews(getTabViews(), null);
        bottomTabView.setUpWithViewPager(mainViewPager);
    }

    public List<BottomTabView.TabItemView> getTabViews() {
        List<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();

        tabItemViews.add(new BottomTabView.TabItemView(this, "抢单", R.color.colorNorm, R.color.colorStaus, R.mipmap.qiangdan_moren, R.mipmap.qiangdan_xuanzhong));
        tabItemViews.add(new BottomTabView.TabItemView(this, "订单", R.color.colorNorm, R.color.colorStaus, R.mipmap.qiangdan_dingdanmoren, R.mipmap.qiangdan_dingdanxuanzhong));
        tabItemViews.add(new BottomTabView.TabItemView(this, "我的", R.color.colorNorm, R.color.colorStaus, R.mipmap.qiangdan_wodemoren, R.mipmap.qiangdan_wodexuanzhong));

        return tabItemViews;
    }

    public List<Fragment> getFragments() {

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new RobOrderFragment());//抢单
        fragments.add(new OrderFragment());//订单
        fragments.add(new MyFragment());//我的

        return fragments;
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first press shows the toast. A second press 1500 ms
            // later falls within 2000 ms and finishes the activity. A press 2500 ms later restarts
            // the cycle.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出达人端",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
