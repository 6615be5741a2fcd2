/*
 * Shows home-screen categories in a RecyclerView using one of two row layouts, chosen once by the
 * constructor's whichViewToUse string rather than per item. setItems swaps in a new list,
 * onCreateViewHolder inflates the holder type for the chosen mode, and onBindViewHolder casts it
 * back to that type to fill in the thumbnail and name. Tapping a row opens CategoryActivity with
 * that category's id.
 */
package com.dordario.shop.ui.main.home

import android.app.Activity
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.request.target.Target
import com.dordario.shop.R
import com.dordario.shop.businesslogic.home.model.HomeCategory
import com.dordario.shop.ui.category.CategoryActivity
import com.dordario.shop.util.Const
import com.dordario.shop.util.GlideApp
import com.dordario.shop.util.Html

class CategoriesAdapter(private val activity: Activity, private val whichViewToUse: String) : RecyclerView.Adapter<CategoriesAdapter.MainHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound until setItems is called.
     */
    private var categories: List<HomeCategory> = emptyList()

    /**
     * Replaces the whole list by reference and redraws every row.
     */
    fun setItems(items: List<HomeCategory>) {
        categories = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MainHolder, position: Int) {
        when (whichViewToUse) {
            Const.featuredCategories -> {
                // The cast holds because onCreateViewHolder builds a FeaturedCategoriesHolder for
                // this same mode value.
                val myHolder = holder as FeaturedCategoriesHolder

                // Shows the category_image drawable until the thumbnail loads, then scales the
                // full-size image into the icon with fitCenter.
                GlideApp.with(activity)
                    .load(categories[myHolder.adapterPosition].thumb)
                    .placeholder(R.drawable.category_image)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .fitCenter()
                    .into(myHolder.icon)

                // The name is parsed as HTML, so any markup or entities in it are rendered rather
                // than shown as raw text.
                myHolder.name.text = Html.fromHtml(categories[position].name)

                holder.itemView.setOnClickListener {
                    CategoryActivity.start(activity, categories[position].categoryId)
                }
            }
            Const.specialCategories -> {
                val myHolder = holder as SpecialCategoriesHolder

                GlideApp.with(activity)
                    .load(categories[myHolder.adapterPosition].thumb)
                    .placeholder(R.drawable.category_image)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .fitCenter()
                    .into(myHolder.icon)

                myHolder.name.text = Html.fromHtml(categories[position].name)

                holder.itemView.setOnClickListener {
                    CategoryActivity.start(activity, categories[position].categoryId)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * viewType is ignored, so the layout depends only on whichViewToUse; for example,
     * Const.specialCategories gives home_special_categories_item rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainHolder {
        when(whichViewToUse){
            Const.featuredCategories ->
                return FeaturedCategoriesHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_featured_categories_item, parent, false))
            Const.specialCategories ->
                return SpecialCategoriesHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_special_categories_item, parent, false))
            else ->{
                // Any other mode value is logged and falls back to the featured layout.
                Log.e("ErrInCategoriesAdapter:", "Didn't match with any of the Specified Views")
                return FeaturedCategoriesHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_featured_categories_item, parent, false))
            }
        }
    }

    class SpecialCategoriesHolder(itemView: View) : MainHolder(itemView) {
        /**
         * Each view is looked up on first access and then kept, so findViewById runs at most once
         * per holder.
         */
        val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivSpecialCategory) }
        val name: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvSpecialCategory) }
    }
    class FeaturedCategoriesHolder(itemView: View) : MainHolder(itemView) {
        val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivFeaturedCategoryBackground) }
        val name: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvFeaturedCategoryTitle) }
    }

    /**
     * Common base type that lets onCreateViewHolder return either holder.
     */
    open class MainHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
