/*
 * Builds a titled four-column grid of special categories. Each constructor calls init, which
 * inflates the layout into this view, resolves the title and list views, makes both visible and
 * gives the list a four-column grid with nested scrolling off. setInfo must come after
 * construction: it sets the title and attaches a HomeCategoriesAdapter tagged "specialCategories".
 * The flow matches the featured grid except for the column count, layout and tag.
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

public class SpechialCategories extends LinearLayout {

    TextView tvSpecialCategories;
    RecyclerView rvSpecialCategories;

    public SpechialCategories(Context context) {
        super(context);
        init();
    }

    public SpechialCategories(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpechialCategories(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpechialCategories(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.spechial_categories_layout, this, true);

        tvSpecialCategories = findViewById(R.id.tvFeaturedCategories);
        rvSpecialCategories = findViewById(R.id.rvSpecialCategories);
        // This assignment is the one that stays, so the title field holds the view with id
        // tvSpecialCategories, and that is the view setInfo writes to.
        tvSpecialCategories = findViewById(R.id.tvSpecialCategories);

        tvSpecialCategories.setVisibility(View.VISIBLE);
        rvSpecialCategories.setVisibility(View.VISIBLE);
        // Four spans per row, so eight categories fill two rows, and six fill one full row plus a
        // row of two.
        rvSpecialCategories.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Nested scrolling is off so the grid leaves scrolling to an enclosing scroll container.
        rvSpecialCategories.setNestedScrollingEnabled(false);

    }

    public void setInfo(String categoryName, ArrayList<HomeCategory> categories){
        tvSpecialCategories.setText(categoryName);
        // The cast needs an Activity context. The shared adapter receives this section's own tag
        // string, while the featured grid passes a different one.
        rvSpecialCategories.setAdapter(new HomeCategoriesAdapter((Activity) getContext(), categories, "specialCategories"));
    }
}
