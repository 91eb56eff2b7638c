/*
 * Serves pages straight from the given Fragment list by index. FragmentPagerAdapter keeps created
 * fragments in the FragmentManager, so getItem runs only for pages it has not created yet.
 */
package cn.jaltara.expert.member.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 适配器：按顺序显示给定的 Fragment 页面
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
