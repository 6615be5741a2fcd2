/*
 * Shows a heading over two offer images, each opening its own category or product screen when
 * tapped. The constructors inflate the layout, find the heading and both images, and make all
 * three visible. setInfo fills the heading, loads the first link into secondOffer and the second
 * into thirdOffer with Picasso, and binds a click listener to each image. The first id and type
 * pair routes taps on secondOffer, and the second pair routes taps on thirdOffer.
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
import android.widget.TextView;

import com.dordario.shop.R;
import com.dordario.shop.ui.category.CategoryActivity;
import com.dordario.shop.ui.product.ProductDetailView;
import com.squareup.picasso.Picasso;

public class SecondOfferCell extends LinearLayout {

    TextView tvSecondOffer;
    ImageView secondOffer;
    ImageView thirdOffer;

    public SecondOfferCell(Context context) {
        super(context);
        init();
    }

    public SecondOfferCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecondOfferCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SecondOfferCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.second_offer_cell, this, true);

        tvSecondOffer = findViewById(R.id.tvSecondOffer);
        secondOffer = findViewById(R.id.secondOffer);
        thirdOffer = findViewById(R.id.thirdOffer);

        tvSecondOffer.setVisibility(View.VISIBLE);
        secondOffer.setVisibility(View.VISIBLE);
        thirdOffer.setVisibility(View.VISIBLE);

    }

    /**
     * The arguments are the title, the two image URLs, then the id and type for the first image,
     * then the id and type for the second. Within each pair the id comes before the type, so
     * swapping them sends the id in as the type and the tap does nothing.
     */
    public void setInfo(String offersTittle, String imageLinkFirst, String imageLinkSecond, String firstImageLinkID, String firstImagetype, String secondImageLinkID, String secondImageType){
        tvSecondOffer.setText(offersTittle);
        // Both images use the small banner placeholder while their downloads are in progress.
        Picasso.with(getContext()).load(imageLinkFirst).placeholder(R.drawable.banner_image_small).into(secondOffer);

        // A later setInfo call replaces this listener, so only the most recent id and type apply.
        secondOffer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matching is exact and case-sensitive: only "category" or "product" open a
                // screen. Any other type leaves the tap doing nothing, and a null type throws
                // NullPointerException on tap.
                if(firstImagetype.equals("category")){
                    CategoryActivity.Companion.start((Activity)getContext(), firstImageLinkID);
                }else if(firstImagetype.equals("product")){
                    ProductDetailView.Companion.start((Activity)getContext(), firstImageLinkID);
                }

            }
        });

        // Repeats the first image's steps for thirdOffer, using the second URL, id and type.
        Picasso.with(getContext()).load(imageLinkSecond).placeholder(R.drawable.banner_image_small).into(thirdOffer);

        thirdOffer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(secondImageType.equals("category")){
                    CategoryActivity.Companion.start((Activity)getContext(), secondImageLinkID);
                }else if(secondImageType.equals("product")){
                    ProductDetailView.Companion.start((Activity)getContext(), secondImageLinkID);
                }
            }
        });
    }
}
