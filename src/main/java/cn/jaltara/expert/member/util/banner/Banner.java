/*
 * Shows images as swipeable pages in a ViewPager that fills this frame. Callers set a source list
 * and an image loader, then call start. start asks the loader for one view per entry, has it load
 * that entry into the view, and refreshes the pager. The pager's adapter reads the page-view list
 * directly, so the page count is whatever start last built.
 */
package cn.jaltara.expert.member.util.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张图片，左右滑动切换。
 * setImages keeps its own copy of the list, so the caller may clear and refill its list; start
 * builds the pages from that copy with the image loader.
 */
public class Banner extends FrameLayout {

    private ViewPager viewPager;
    /**
     * Starts empty, so calling start before setImages builds no pages.
     */
    private List<Object> imageUrls = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    /**
     * Holds one view per entry of imageUrls, in the same order, and each start call rebuilds it;
     * page i of the pager is element i here.
     */
    private List<View> imageViews = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = imageViews.get(position);
                // The view object itself is returned as the page key, which isViewFromObject
                // matches by identity and destroyItem removes.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // start() makes new page views, so every old page is replaced
                return POSITION_NONE;
            }
        });
    }

    //设置图片网址或地址的集合
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = new ArrayList<Object>(imageUrls);
        return this;
    }

    //设置图片加载方式
    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    //按当前图片生成轮播页
    @SuppressWarnings("unchecked")
    public Banner start() {
        // Old views are dropped before building, so calling start twice gives one set of pages,
        // not two; an empty list gives a pager with no pages.
        imageViews.clear();
        for (Object url : imageUrls) {
            // setImageLoader must have been called before start; the loader first creates each
            // view, then loads the entry into it.
            View imageView = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), url, imageView);
            imageViews.add(imageView);
        }
        // The pager needs this to read the new count and, through getItemPosition, to drop pages
        // built by an earlier start.
        viewPager.getAdapter().notifyDataSetChanged();
        return this;
    }
}
