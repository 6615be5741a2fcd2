/*
 * Wraps a carousel of home slide images, each of which opens a category or product when tapped.
 * The constructors inflate the carousel layout and make it visible. setImages stores the
 * collections, installs the given ImageListener on the carousel and sets the page count to the
 * list size. The carousel calls setImageForPosition only when this slider itself is the listener
 * passed to setImages. That method reads the stored list, so setImages must run before the
 * carousel asks for pages.
 */
package com.dordario.shop.ui.main.home.customCells;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordario.shop.R;
import com.dordario.shop.businesslogic.home.model.Collection;
import com.dordario.shop.ui.category.CategoryActivity;
import com.dordario.shop.ui.product.ProductDetailView;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends LinearLayout implements ImageListener {

    CarouselView carouselView;
    ArrayList<Collection> carouselImages;
    ImageListener mImageListener;

    public ImageSlider(Activity context) {
        super(context);
        init();
    }

    public ImageSlider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.home_carusal, this, true);
        carouselView = findViewById(R.id.carouselView);

        carouselView.setVisibility(View.VISIBLE);
    }

    public void setImages(List<Collection> collections, ImageListener imageListener){
        // The cast requires the caller to pass an ArrayList, and any other List implementation
        // throws ClassCastException here.
        carouselImages = (ArrayList<Collection>) collections;
        carouselView.setImageListener(imageListener);
        // The page count comes from the list size, so the positions passed back run from 0 to size
        // minus one and match carouselImages indexes. With three collections, pages 0, 1 and 2 map
        // to list entries 0, 1 and 2. An empty list gives zero pages.
        carouselView.setPageCount(collections.size());
    }


    @Override
    public void setImageForPosition(int position, ImageView imageView) {
        // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Picasso.with(getContext()).load(carouselImages.get(position).getSlideImage()).placeholder(R.drawable.slide_placeholder).into(imageView);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Link type matching ignores case, so "Category" and "category" both open the
                // category screen, and other values leave the tap inert. The list field is read at
                // tap time, so a later setImages changes what an already bound page opens.
                if(carouselImages.get(position).getImageLinkType().equalsIgnoreCase("category")){
                    CategoryActivity.Companion.start((Activity)getContext(), carouselImages.get(position).getImageLinkId());
                }else if (carouselImages.get(position).getImageLinkType().equalsIgnoreCase("product")){
                    ProductDetailView.Companion.start((Activity)getContext(), carouselImages.get(position).getImageLinkId());
                }
            }
        });
    }
}
