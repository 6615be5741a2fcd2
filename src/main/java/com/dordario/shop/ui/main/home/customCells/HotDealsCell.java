/*
 * Shows a hot-deals heading over a horizontally scrolling list. Each constructor calls init, which
 * inflates the layout into this view, finds the heading and list, makes both visible and gives the
 * list a horizontal LinearLayoutManager. No adapter or text is set here, so content has to come
 * from code that reaches the package-visible fields.
 */
package com.dordario.shop.ui.main.home.customCells;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordario.shop.R;

public class HotDealsCell extends LinearLayout {

    TextView tvHotDeals;
    RecyclerView rvHotDeals;

    public HotDealsCell(Context context) {
        super(context);
        init();
    }

    public HotDealsCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotDealsCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HotDealsCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.hot_deal_layout, this, true);
        tvHotDeals = findViewById(R.id.tvHotDeals);
        rvHotDeals = findViewById(R.id.rvHotDeals);

        tvHotDeals.setVisibility(View.VISIBLE);
        rvHotDeals.setVisibility(View.VISIBLE);
        // The false argument keeps normal order, so the first item sits at the start edge instead
        // of the far end.
        rvHotDeals.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // With nested scrolling off, vertical drags go to an enclosing scroll container instead of
        // being taken by this horizontal list.
        rvHotDeals.setNestedScrollingEnabled(false);
    }
}
