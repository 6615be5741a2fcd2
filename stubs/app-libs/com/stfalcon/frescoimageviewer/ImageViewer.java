/*
 * Stand-in for the full-screen image viewer library, which no reachable registry serves: only
 * the members the app calls. A full-screen dialog pages through the image URLs with Fresco's
 * views, from the first one; Back dismisses it. Fresco must be initialized first.
 */
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImageViewer {

    public static class Builder {
        private final Context context;
        private final List<String> urls;

        public Builder(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        public Dialog show() {
            ViewPager pager = new ViewPager(context);
            pager.setAdapter(new PagerAdapter() {
                @Override public int getCount() {
                    return urls.size();
                }

                @Override public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override public Object instantiateItem(ViewGroup container, int position) {
                    SimpleDraweeView image = new SimpleDraweeView(context);
                    image.setImageURI(Uri.parse(urls.get(position)));
                    container.addView(image);
                    return image;
                }

                @Override public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(pager);
            dialog.show();
            return dialog;
        }
    }
}
