/*
 * Binds a list of ProductReview into rows showing reviewer name, star rating and message, each
 * taken from the review at the row's position. Each ViewHolder resolves its three views once in
 * init and reuses them for later binds.
 */
package com.dordario.shop.ui.product

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.dordario.shop.R
import com.dordario.shop.businesslogic.product.model.ProductReview

class ProductReviewAdapter(
        val context: Context,
        val reviews: List<ProductReview>) : RecyclerView.Adapter<ProductReviewAdapter.ViewHolder>() {
    var TAG = "myadapter_main_tag"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.product_review_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each call logs the list size at error level under TAG.
     */
    override fun getItemCount(): Int {
        Log.e(TAG, " is : " + reviews.size.toString())
        return reviews.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.reviewerName.setText(reviews.get(position).reviwerName)
        // reviweCount sets the RatingBar's rating directly, with no scaling.
        holder.reviewCount.rating = reviews.get(position).reviweCount
        holder.reviewerMessage.setText(reviews.get(position).reviwerMessage)

    }

    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var reviewerName: TextView
        var reviewCount: RatingBar
        var reviewerMessage: TextView

        /**
         * itemView is nullable here, but each lookup uses !!, so a null view throws
         * NullPointerException while the holder is being built.
         */
        init {
            reviewerName = itemView!!.findViewById(R.id.ProductReviewReviwerName)
            reviewCount = itemView!!.findViewById(R.id.ProductReviewRatingBar)
            reviewerMessage = itemView!!.findViewById(R.id.ProductReviewReviwerMessage)

        }


    }
}
