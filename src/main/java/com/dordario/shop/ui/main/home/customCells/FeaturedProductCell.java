/*
 * Shows a featured-products heading over a list. Every constructor calls init, which inflates the
 * layout into this view, finds the heading and list, and makes both visible. No layout manager,
 * adapter or text is set here, so any content has to be supplied from outside through the
 * package-visible fields.
 */
package com.dordario.shop.ui.main.home.customCells;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordario.shop.R;

public class FeaturedProductCell extends LinearLayout {

    TextView tvFeaturedProducts;
    RecyclerView rvFeaturedProducts;

    public FeaturedProductCell(Context context) {
        super(context);
        init();
    }

    public FeaturedProductCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeaturedProductCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeaturedProductCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // Attaching to this makes the inflated views children of this layout, so findViewById on
        // this succeeds in the next lines.
        LayoutInflater.from(getContext()).inflate(R.layout.home_featured_product, this, true);

        tvFeaturedProducts = findViewById(R.id.tvFeaturedProducts);
        rvFeaturedProducts = findViewById(R.id.rvFeaturedProducts);

        tvFeaturedProducts.setVisibility(View.VISIBLE);
        rvFeaturedProducts.setVisibility(View.VISIBLE);

    }
}
