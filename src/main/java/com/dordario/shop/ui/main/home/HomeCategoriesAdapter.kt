/*
 * Shows a list of HomeCategory entries in a RecyclerView, using one of two item layouts for the
 * whole list as picked by the whichViewToUse string given at construction. onCreateViewHolder
 * inflates the featured or special layout and wraps it in the matching holder. onBindViewHolder
 * switches on the same string, casts the holder back to that type, loads the thumb with Picasso,
 * fills the name through Html.fromHtml and opens CategoryActivity with the category id on tap.
 * Both holder types derive from MainHolder so they fit the one adapter type.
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
import android.widget.TextView
import com.dordario.shop.R
import com.dordario.shop.businesslogic.home.model.HomeCategory
import com.dordario.shop.ui.category.CategoryActivity
import com.dordario.shop.util.Const
import com.dordario.shop.util.Html
import com.squareup.picasso.Picasso

/**
 * The activity serves both as Picasso's context and as the launcher for CategoryActivity, while
 * whichViewToUse stays fixed for the adapter's whole life.
 */
class HomeCategoriesAdapter(
    private val activity: Activity,
    private var categories: List<HomeCategory>,
    private val whichViewToUse: String
) : RecyclerView.Adapter<HomeCategoriesAdapter.MainHolder>() {


    /**
     * Gets the number of items in the list
     */
    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MainHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The choice ignores viewType, so every holder this adapter creates is of the one kind
        // named by whichViewToUse.
        return when (whichViewToUse) {
            Const.featuredCategories -> {
                // Passing false for attachToRoot lets RecyclerView add the view itself, while the
                // parent still supplies the layout params.
                val view = inflater.inflate(
                    R.layout.home_featured_categories_item,
                    parent,
                    false
                )
                FeaturedCategoriesHolder(view)
            }

            Const.specialCategories -> {
                val view = inflater.inflate(
                    R.layout.home_special_categories_item,
                    parent,
                    false
                )
                SpecialCategoriesHolder(view)
            }
            else -> {
                //Didn't match with any View to use so set the layout to some mostly used view
                Log.e("ErrInCategoriesAdapter:", "Didn't match with any of the Specified Views")
                val view = inflater.inflate(
                    R.layout.home_featured_categories_item,
                    parent,
                    false
                )
                FeaturedCategoriesHolder(view)
            }
        }
    }

    override fun onBindViewHolder(
        holder: MainHolder,
        pos: Int
    ) {
        when (whichViewToUse) {
            Const.featuredCategories -> {
                // The cast relies on onCreateViewHolder having built a FeaturedCategoriesHolder
                // for the same string, and a different holder type would throw ClassCastException
                // here.
                holder as FeaturedCategoriesHolder
                // Picasso shows the placeholder until the thumb loads, with featured rows using
                // category_image and special rows using category_icon.
                Picasso.with(activity)
                    .load(categories[pos].thumb)
                    .placeholder(R.drawable.category_image)
                    .into(holder.icon)
                holder.name.text = Html.fromHtml(categories[pos].name)
                // The listener is set again on each bind, so a recycled view opens the category at
                // the position it was last bound to.
                holder.itemView.setOnClickListener{
                    CategoryActivity.start(activity, categories[pos].categoryId)
                }
            }
            Const.specialCategories -> {
                holder as SpecialCategoriesHolder
                Picasso.with(activity)
                    .load(categories[pos].thumb)
                    .placeholder(R.drawable.category_icon)
                    .into(holder.icon)
                holder.name.text = Html.fromHtml(categories[pos].name)
                holder.itemView.setOnClickListener{
                    CategoryActivity.start(activity, categories[pos].categoryId)
                }
            }
        }
    }

    /**
     * Common base type so the adapter can return either holder; it adds no views of its own.
     */
    open class MainHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    class FeaturedCategoriesHolder (view: View): MainHolder(view) {
        /**
         * The lookup runs on first access only and is then cached for the life of this holder.
         */
        val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivFeaturedCategoryBackground) }
        val name: TextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvFeaturedCategoryTitle) }
    }

    class SpecialCategoriesHolder (view: View): MainHolder(view) {
        val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivSpecialCategory) }
        val name: TextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvSpecialCategory) }
    }
}
