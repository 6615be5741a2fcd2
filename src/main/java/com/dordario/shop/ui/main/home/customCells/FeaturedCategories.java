/*
 * Builds a titled two-column grid of home categories. Every constructor calls init, which inflates
 * the layout into this view, finds the title and list, makes both visible and gives the list a
 * two-column grid with nested scrolling off. setInfo must come after construction: it sets the
 * title text and hands the category list to a HomeCategoriesAdapter tagged "featuredCategories".
 * Each setInfo call replaces the previous adapter.
 */
package com.dordario.shop.ui.main.home.customCells;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordario.shop.R;
import com.dordario.shop.businesslogic.home.model.HomeCategory;
import com.dordario.shop.ui.main.home.HomeCategoriesAdapter;

import java.util.ArrayList;

public class FeaturedCategories extends LinearLayout {

    TextView tvFeaturedCategories;
    RecyclerView rvFeaturedCategories;

    public FeaturedCategories(Context context) {
        super(context);
        init();
    }

    public FeaturedCategories(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeaturedCategories(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeaturedCategories(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // Passing this as root with attach set to true puts the inflated children straight into
        // this LinearLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.featured_categories_layout, this, true);

        tvFeaturedCategories = findViewById(R.id.tvFeaturedCategories);
        rvFeaturedCategories = findViewById(R.id.rvFeaturedCategories);

        tvFeaturedCategories.setVisibility(View.VISIBLE);
        rvFeaturedCategories.setVisibility(View.VISIBLE);
        // Two spans per row, so five categories lay out as two full rows and a third row holding
        // one item.
        rvFeaturedCategories.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // With nested scrolling off, the grid does not scroll by itself and leaves scrolling to an
        // enclosing scroll container.
        rvFeaturedCategories.setNestedScrollingEnabled(false);
    }

    public void setInfo(String categoryName, ArrayList<HomeCategory> categories){
        tvFeaturedCategories.setText(categoryName);
        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws ClassCastException.
        rvFeaturedCategories.setAdapter(new HomeCategoriesAdapter((Activity) getContext(), categories, "featuredCategories"));
    }
}
