/*
 * Shows one offer banner under a heading and opens a category or product screen when the banner is
 * tapped. The constructors inflate the layout and make the heading and image visible. setInfo then
 * fills the heading, loads the image with Picasso and binds the tap handler. The image type picks
 * the destination screen, and the image id is passed to that screen.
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

public class FirstOfferCell extends LinearLayout {

    TextView tvFirstOffer;
    ImageView firstOffer;

    public FirstOfferCell(Context context) {
        super(context);
        init();
    }

    public FirstOfferCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FirstOfferCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FirstOfferCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.first_offer_layout, this, true);

        tvFirstOffer = findViewById(R.id.tvFirstOffer);
        firstOffer = findViewById(R.id.firstOffer);

        tvFirstOffer.setVisibility(View.VISIBLE);
        firstOffer.setVisibility(View.VISIBLE);

    }

    public void setInfo(String offerHeader, String imageLink, String imageID, String imageType){
        tvFirstOffer.setText(offerHeader);

        // Picasso shows the wide banner placeholder until the download finishes, then fills the
        // view asynchronously.
        Picasso.with(getContext()).load(imageLink).placeholder(R.drawable.banner_image_wide).into(firstOffer);

        // Each setInfo call replaces the earlier listener, so the type and id from the most recent
        // call decide where a tap goes.
        firstOffer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matching is exact and case-sensitive. "category" opens CategoryActivity,
                // "product" opens ProductDetailView, and any other value such as "Category" makes
                // the tap do nothing. A null imageType throws NullPointerException when the banner
                // is tapped.
                if(imageType.equals("category")){
                    CategoryActivity.Companion.start((Activity)getContext(), imageID);
                }else if(imageType.equals("product")){
                    ProductDetailView.Companion.start((Activity)getContext(), imageID);
                }

            }
        });
    }
}
