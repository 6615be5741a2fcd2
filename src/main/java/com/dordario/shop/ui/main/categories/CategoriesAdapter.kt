/*
 * Binds a fixed list of main categories to RecyclerView rows. Each row loads the category image
 * with Picasso, shows the name passed through Html.fromHtml and the description, and opens
 * CategoryActivity with that category's id on tap. The row count is the list size.
 */
package com.dordario.shop.ui.main.categories

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dordario.shop.R
import com.dordario.shop.businesslogic.category.model.MainCategory
import com.dordario.shop.ui.category.CategoryActivity
import com.dordario.shop.util.Html
import com.squareup.picasso.Picasso

class CategoriesAdapter(
    private val activity: Activity,
    private var categories: List<MainCategory>
) : RecyclerView.Adapter<CategoriesAdapter.CategoriesHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesHolder {
        return CategoriesHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.category_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CategoriesHolder, position: Int) {
        // The category_image drawable shows until the remote image arrives; binding a reused
        // holder starts a new load into the same ImageView.
        Picasso.with(activity)
            .load(categories[position].image)
            .placeholder(R.drawable.category_image)
            .into(holder.background)
        holder.title.text = (Html.fromHtml(categories[position].name))
        holder.description.text = (categories[position].description)
        // The lambda captures position at bind time, so a tap opens whichever category this row
        // was last bound to.
        holder.itemView.setOnClickListener {
            CategoryActivity.start(activity, categories[position].categoryId)
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    class CategoriesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lazy lookup calls findViewById once per holder, on first access. Later binds of the
         * recycled holder reuse the found view.
         */
        val title by lazy { itemView.findViewById<TextView>(R.id.tvCategoryTitle) }
        val description by lazy { itemView.findViewById<TextView>(R.id.tvCategoryDescription) }
        val background by lazy { itemView.findViewById<ImageView>(R.id.ivCategoryBg) }
    }

}
