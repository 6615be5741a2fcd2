/*
 * Shows a fixed list of subcategories as tiles, each with an image and a name. Tapping a tile
 * opens CategoryActivity for that subcategory's id, so one category screen can lead into another.
 * The item count is the size of the list given at construction.
 */
package com.dordario.shop.ui.category

import android.app.Activity
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dordario.shop.R
import com.dordario.shop.businesslogic.category.subcategories.SubCategory
import com.dordario.shop.util.Html
import com.squareup.picasso.Picasso

class SubCategoriesAdapter(
    private val activity: Activity,
    private val categories: List<SubCategory>
) : RecyclerView.Adapter<SubCategoriesAdapter.SpecialCategoriesHolder>() {
    /**
     * Reuses the home special-categories item layout; attachToRoot is false because the
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialCategoriesHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.home_special_categories_item,
                parent,
                false
            )
        return SpecialCategoriesHolder(view)
    }

    override fun onBindViewHolder(holder: SpecialCategoriesHolder, position: Int) {
        // FIT_XY stretches the image to fill the icon bounds, ignoring its aspect ratio; Picasso
        // shows the category_icon placeholder until the image arrives.
        holder.icon?.scaleType = ImageView.ScaleType.FIT_XY
        Picasso.with(activity).load(categories[position].image)
            .placeholder(R.drawable.category_icon)
            .into(holder.icon)
        // The name is passed through the project's Html.fromHtml rather than being set as plain
        // text.
        holder.name.text = Html.fromHtml(categories[position].name)
        // Each bind sets a new listener, replacing the one left on a recycled view.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                CategoryActivity.start(activity, categories[position].categoryId)
            }
        })


    }

    override fun getItemCount(): Int {
        return categories.size
    }


    /**
     * Each view is looked up on first access and cached for the holder's lifetime; the name view
     * is cast to AppCompatTextView but exposed as TextView.
     */
    class SpecialCategoriesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon by lazy { itemView.findViewById(R.id.ivSpecialCategory) as ImageView }
        val name: TextView by lazy { itemView.findViewById(R.id.tvSpecialCategory) as AppCompatTextView }
    }
}
