/*
 * Shows each product option as a row with its name and a spinner of that option's values, and
 * reports the chosen value's price and price prefix to an OptionItemListener. For each bound row,
 * onBindViewHolder builds three lists from the same optionValue sequence: prices, prefixes and
 * spinner labels. A spinner position therefore indexes all three. Nothing selected reports "false"
 * and "-".
 */
package com.dordario.shop.ui.product

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.dordario.shop.R
import com.dordario.shop.businesslogic.product.model.ProductOption

class ProductOptionsAdapter(

        private val activity: Activity,
        private val options: List<ProductOption>,
        mComingOptionItemListener: OptionItemListener


) : RecyclerView.Adapter<ProductOptionsAdapter.OptionsHolder>() {

    /**
     * Shared by the selection listeners of every bound row.
     */
    val mOptionItemListener: OptionItemListener = mComingOptionItemListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.product_detail_option_item, parent, false)
        return OptionsHolder(view)
    }

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: OptionsHolder, position: Int) {
        holder.title.setText(options.get(position).name)
        // Prices and prefixes are kept in the same order as the spinner entries
        var subOptionPrice = ArrayList<String>()
        options.get(position).optionValue
                .map { it.price }
                .forEach {
                    subOptionPrice.add(it)
                }
        var subOptionPrifex = ArrayList<String>()
        options.get(position).optionValue
                .map { it.pricePrefix }
                .forEach {
                    subOptionPrifex.add(it)
                }

        // A price of "0" or "false" shows the name alone; otherwise name, price and prefix, so
        // name "Red", price "5", prefix "+" gives "Red 5 +".
        var list = options.get(position).optionValue
                .map {
                    Log.e("option values >>>", " is " + it.price)
                    if (it.price == "0" || it.price == "false")
                        it.name
                    else
                        "${it.name} ${it.price} ${it.pricePrefix}"
                }

        val spinnerAdapter = ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_dropdown_item,
                list)

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Installed before the adapter and setSelection(0), so any selection callback they cause
        // already reaches mOptionItemListener.
        holder.subOptions.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
                // "false" matches one of the price values that onBindViewHolder treats as having
                // no price.
                mOptionItemListener.onOptionItemClicked("false", "-")
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The spinner's selected position indexes subOptionPrice and subOptionPrifex; they
                // line up with the labels because all three lists were built from one optionValue
                // list.
                mOptionItemListener.onOptionItemClicked(subOptionPrice.get(holder.subOptions.selectedItemPosition), subOptionPrifex.get(holder.subOptions.selectedItemPosition))
            }

        }
        holder.subOptions.adapter = spinnerAdapter
        // Each bind starts the row on its first value, whatever a recycled holder showed before.
        holder.subOptions.setSelection(0)

    }

    class OptionsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lazy lookup runs findViewById once per holder, on first access.
         */
        val title: TextView by lazy { itemView.findViewById<TextView>(R.id.tvOptionName) }
        val subOptions: Spinner by lazy { itemView.findViewById<Spinner>(R.id.spProductOptions) }


    }


}
