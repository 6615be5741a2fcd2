/*
 * Stand-in for the carousel view library, which no reachable registry serves: only the members
 * the app calls. It pages through its pages with a ViewPager; no auto-play or indicator.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private final List<View> pages = new ArrayList<>();
    private int pageCount;
    private ImageListener imageListener;
    private ViewListener viewListener;
    private ImageClickListener imageClickListener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        buildPages();
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        buildPages();
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        buildPages();
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    // Pages are built once the count and a listener are both known, and again when either changes
    private void buildPages() {
        if (imageListener == null && viewListener == null) return;
        pages.clear();
        // This stub builds every page up front and calls the listener once per position on each
        // rebuild, then reuses those views. The library instead calls its listener from the pager
        // adapter's instantiateItem, so a page it destroys and makes again gets a fresh view.
        for (int i = 0; i < pageCount; i++) {
            final int position = i;
            View page;
            if (imageListener != null) {
                ImageView imageView = new ImageView(getContext());
                imageListener.setImageForPosition(position, imageView);
                page = imageView;
            } else {
                page = viewListener.setViewForPosition(position);
                page.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        if (imageClickListener != null) imageClickListener.onClick(position);
                    }
                });
            }
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() {
                return pages.size();
            }

            @Override public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
