/*
 * Shows one product's details in an activity: the product id arrives in the launching intent, is
 * handed to a presenter, and the ProductDetail the presenter returns is drawn by setProductDetail.
 * The presenter is created in onCreate and subscribed in onPostCreate with any restored state, so
 * creation must come first; its state is saved again in onSaveInstanceState. setProductDetail
 * fills the texts, image carousel (pages built by setViewForPosition), option rows, reviews and
 * related products, and puts a placeholder value at the front of every option. Each option change
 * runs onOptionItemClicked, which rebuilds the selection and recomputes the shown price; the
 * add-to-cart button copies that price into the product and sends it with the chosen option map to
 * the presenter.
 */
package com.dordario.shop.ui.product

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.transition.Fade
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.dordario.shop.R
import com.dordario.shop.businesslogic.product.model.OptionValue
import com.dordario.shop.businesslogic.product.model.ProductDetail
import com.dordario.shop.businesslogic.product.model.ProductReview
import com.dordario.shop.ui.BaseView
import com.dordario.shop.ui.cart.CartView
import com.dordario.shop.util.Const
import com.facebook.drawee.backends.pipeline.Fresco
import com.squareup.picasso.Picasso
import com.stfalcon.frescoimageviewer.ImageViewer
import com.synnapps.carouselview.ImageClickListener
import com.synnapps.carouselview.ViewListener
import kotlinx.android.synthetic.main.carousel_custom_view.view.*
import kotlinx.android.synthetic.main.product_activity.*

import org.jsoup.Jsoup

/**
 * This class represent product detail activity.
 *
 * It starts in 2 possible ways : 1 - Via default startActivity method, 2 - Via start function
 * provided by this class (start function handles procedures to be executed on android API level
 * L and above eg. Transitions).
 *
 * Simply use below code
 *
 *  `ProductDetailView.start(activity, productId)`
 *
 */
class ProductDetailView : BaseView(), ViewListener, ProductContract.View, OptionItemListener {

    /**
     * Set by setProductDetail; onOptionItemClicked and the add-to-cart listener read it, so they
     * rely on that call having happened first.
     */
    lateinit var mProduct: ProductDetail
    internal lateinit var presenter: ProductContract.Presenter
    /**
     * Price string currently shown, recomputed on every option change.
     */
    lateinit var tempPrice: String
    /**
     * Values picked in the option spinners, rebuilt from scratch on each option click; the
     * add-to-cart check scans it for required options left at their placeholder.
     */
    var mSelectedOptions = ArrayList<OptionValue>()
    /**
     * Maps each productOptionId to the chosen productOptionValueId, or to the typed text for date
     * options; passed to the presenter on add to cart.
     */
    var mSelectedTogoOption = HashMap<String, String>()
    /**
     * Image URLs indexed by carousel page position in setViewForPosition.
     */
    private lateinit var carouselImages: ArrayList<String>

    companion object {

        /**
         * Start function which starts the activity based on android API level.
         *
         * Prior to API level 21 the activity is started directly,
         * on API level 21 and above it is started with fade transitions.
         *
         * @param activity Activity from where the launch call has occurs.
         * @param productId Product id which is to be passed to activity.
         */
        fun start(activity: Activity, productId: String) {
            // Below API 21 scene transitions are unavailable, so the activity is started plainly
            // with only the product id extra.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(activity, ProductDetailView::class.java)
                intent.putExtra(Const.productId, productId)
                activity.startActivity(intent)
            } else setupAnimation(activity, productId)

        }

        /**
         * Setup transitions.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun setupAnimation(activity: Activity, productId: String) {
            // The options bundle makes the launch a scene transition, and the 1000 ms fades are
            // set on the calling activity's window for exit, enter and re-enter.
            val options = ActivityOptions.makeSceneTransitionAnimation(activity)
            activity.window.exitTransition = Fade().setDuration(1000L)
            activity.window.enterTransition = Fade().setDuration(1000L)
            activity.window.reenterTransition = Fade().setDuration(1000L)
            val intent = Intent(activity, ProductDetailView::class.java)
            intent.putExtra(Const.productId, productId)
            activity.startActivity(intent, options.toBundle())
        }
    }

    /**
     * Rather than applying only the clicked value, this rebuilds the whole selection from every
     * option row's spinner and recomputes the price from the base price, so repeated clicks never
     * add the same option price twice.
     */
    override fun onOptionItemClicked(price: String, prifex: String) {
        mSelectedOptions=ArrayList()
        mSelectedTogoOption= HashMap()

        // Row i of rvProductOptions is read as the view for productOptions[i], so the adapter's
        // row order must match the option list.
        for ((i, values) in mProduct.productOptions.withIndex()) {
            val mSelectedItem = rvProductOptions.getChildAt(i).findViewById<Spinner>(R.id.spProductOptions).selectedItemPosition.toString()
            var tempOptionValue = OptionValue()
            try {
                // Spinner position indexes optionValue directly; position 0 is the placeholder
                // inserted in setProductDetail.
                tempOptionValue = mProduct.productOptions[i].optionValue[mSelectedItem.toInt()]
                mSelectedOptions.add(tempOptionValue)
            } catch (ex: ArrayIndexOutOfBoundsException) {
            }

            // Every option gets a map entry on each pass, whatever its spinner shows.
            this.mSelectedTogoOption[values.productOptionId] = tempOptionValue.productOptionValueId
            // A date option whose value has a null productOptionValueId takes the text typed into
            // its edtDate field instead.
            if (tempOptionValue.productOptionValueId == null && mProduct.productOptions[i].type == "date") {
                val dateField = rvProductOptions.getChildAt(i).findViewById<TextView>(R.id.edtDate)
                this.mSelectedTogoOption[values.productOptionId] = dateField.text.toString()

            }
        }

        // The base price is the special price unless special is "false" (case-insensitive),
        // matching the price setProductDetail displays.
        if (mProduct.special.equals("false",true)) {
            tempPrice = mProduct.price
        } else {
            tempPrice = mProduct.special
        }

        // Each selected value adjusts the price by its own price: prefix "-" subtracts, any other
        // prefix (including the placeholder's "0") adds, and a price of "false" leaves it
        // unchanged.
        for (option in mSelectedOptions) {

            val operation = option.pricePrefix
            val price = option.price

            // The shown text is split on spaces to recover its currency token; the view still
            // holds the previous price here, because it is only updated after the loop.
            val priceParts = tvProductDetailActualPrice.text.toString().split(" ".toRegex())
            if (operation == "-") {
                if (price != "false") {
                    try {
                        // First assumes amount first, currency last: "100 USD" minus "20 USD"
                        // gives 80.0, and the shown text's last token is appended, giving "80.0
                        // USD".
                        tempPrice = (tempPrice.split(" ".toRegex())[0].toFloat() - price.split(" ".toRegex())[0].toFloat()).toString()
                        tempPrice = tempPrice.split(" ".toRegex())[0] + " " + tvProductDetailActualPrice.text.toString().split(" ".toRegex())[priceParts.size - 1]
                    } catch (e: NumberFormatException) {
                        try {
                            // Fallback for currency-first prices: "USD 100" minus "USD 20" gives
                            // "80.0", prefixed with the shown text's first token to give "USD
                            // 80.0"; if this also fails the price keeps its previous value.
                            tempPrice = (tempPrice.split(" ".toRegex())[1].toFloat() - price.split(" ".toRegex())[1].toFloat()).toString()
                            tempPrice = tvProductDetailActualPrice.text.toString().split(" ".toRegex())[0] + " " + tempPrice.split(" ".toRegex())[0]
                        } catch (ex: Exception) {
                            tempPrice = tempPrice
                        } // Handles prices that are not properly formatted
                    }

                } else {
                    tempPrice = tempPrice
                }
            } else {
                if (price != "false") {
                    try {
                        // Same as subtraction but adding: "100 USD" plus "15 USD" gives "115.0
                        // USD".
                        tempPrice = (tempPrice.split(" ".toRegex())[0].toFloat() + price.split(" ".toRegex())[0].toFloat()).toString()
                        tempPrice = tempPrice.split(" ".toRegex())[0] + " " + tvProductDetailActualPrice.text.toString().split(" ".toRegex())[priceParts.size - 1]
                    } catch (e: NumberFormatException) {
                        try {
                            // Currency-first addition: "USD 100" plus "USD 15" gives "USD 115.0".
                            tempPrice = (tempPrice.split(" ".toRegex())[1].toFloat() + price.split(" ".toRegex())[1].toFloat()).toString()
                            tempPrice = tvProductDetailActualPrice.text.toString().split(" ".toRegex())[0] + " " + tempPrice.split(" ".toRegex())[0]
                        } catch (ex: Exception) {
                            tempPrice = tempPrice
                        } // Handles prices that are not properly formatted

                    }

                } else
                    tempPrice = tempPrice
            }


        }
        // The only place the recomputed price reaches the screen.
        tvProductDetailActualPrice.text = tempPrice
    }

    /**
     * The product id is read from the extra that start puts under Const.productId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_activity)

        // Receive package from caller, eg. activity or fragment.
        val productId = intent.getStringExtra(Const.productId)

        // Instantiate ProductDetailPresenter.
        presenter = ProductDetailPresenter(productId)

        // Back button in the header behaves like the system back press.
        ibBackFromProduct.setOnClickListener {
            super.onBackPressed()
        }
    }

    /**
     * Runs after onCreate, so the presenter already exists; the restored state is null on a first
     * launch.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val productDetailState = savedInstanceState?.getParcelable<ProductDetailState>(Const.productDetailSatae)
        presenter.subscribe(this, productDetailState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Saved under the same key onPostCreate reads, so the presenter gets its state back after
        // recreation.
        outState?.putParcelable(Const.productDetailSatae, presenter.getState())
    }

    override fun onStop() {
        super.onStop()
    }

    override fun navigateToCart() {
        // Called by the presenter to open the cart screen.
        CartView.start(this)
    }

    /**
     * Called by the presenter with the loaded product; it must run before any option or
     * add-to-cart interaction, since those read mProduct and tempPrice.
     */
    override fun setProductDetail(product: ProductDetail) {
        mProduct = product

        tvProductHeader.text = product.name
        tvProductDetailName.text = product.name
        tvProductDetailActualPrice.text = product.price
        // Strike-through is applied to the old-price view every time; it only becomes visible when
        // a special price exists.
        tvProductDetailDiscountPrice.paintFlags = tvProductDetailDiscountPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Jsoup parses the HTML description and keeps only its visible text.
        tvProductDetailDescription.text = Jsoup.parse(product.description).text()

        // A special of "false" means no sale: the old price and sale badge are hidden; otherwise
        // the normal price is shown struck through and the special becomes the actual price.
        if (product.special.equals("false",true)) {
            tvProductDetailDiscountPrice.visibility = View.INVISIBLE
            flProductDetailSale.visibility = View.GONE

        } else {
            flProductDetailSale.visibility = View.VISIBLE
            tvProductDetailDiscountPrice.visibility = View.VISIBLE
            tvProductDetailDiscountPrice.text = product.price
            tvProductDetailActualPrice.text = product.special
        }

        // Seeds tempPrice with the displayed price so adding to cart before any option change
        // still sends a price.
        tempPrice = tvProductDetailActualPrice.text.toString()

        /*Show images*/
        carouselImages = product.productImages.map { it.url } as ArrayList<String>
        // A separate URL list for the full-screen viewer opened on image click.
        val images = product.productImages.map { it.url } as ArrayList<String>
        for (item in product.productImages) {
            Log.e("productImage", "is : " + item.url)
        }
        // With the listener set and pageCount given, the carousel asks setViewForPosition for each
        // page.
        carouselProductView.setViewListener(this)
        carouselProductView.pageCount = carouselImages.size
        /*Set on click listener on image*/
        carouselProductView.setImageClickListener(object : ImageClickListener {
            override fun onClick(position: Int) {
                // Fresco is initialized right before ImageViewer, which displays images through
                // Fresco, and the viewer shows the full image list.
                Fresco.initialize(this@ProductDetailView)
                ImageViewer.Builder(this@ProductDetailView, images)
                        .show()
            }
        })


        rvProductOptions.layoutManager = LinearLayoutManager(this)

        // Each option gets a placeholder value at index 0: required options get optionValueId "1"
        // and a "*" on their name, others "0"; productOptionValueId "0" is what lets the
        // add-to-cart check spot an unfilled required option.
        for (productOption in product.productOptions) {
            val oValue = OptionValue()
            oValue.name = resources.getString(R.string.product_options)
            if (productOption.required.toInt() == 1) {
                oValue.optionValueId = "1"
                productOption.name += "*"
            } else {
                oValue.optionValueId = "0"
            }
            oValue.price = "0"
            oValue.productOptionValueId = "0"
            oValue.pricePrefix = "0"
            productOption.optionValue.add(0, oValue)
        }

        // The activity is passed as the option listener, so spinner changes come back to
        // onOptionItemClicked.
        rvProductOptions.adapter = ProductOptionsAdapter(this, product.productOptions, this)
        rvProductOptions.isNestedScrollingEnabled=false
        ProductRewiewsRecyclerView.setHasFixedSize(true)
        ProductRewiewsRecyclerView.layoutManager=LinearLayoutManager(this, LinearLayout.HORIZONTAL,false)
        ProductRewiewsRecyclerView.adapter=ProductReviewAdapter(this,product.productReviews)
        // The review section is hidden when the product has no reviews.
        if (product.productReviews.size==0){
            Product_review_section.visibility=View.GONE
        }
        // Related products are shown only when present, with this activity's cart and wish list
        // handlers passed to the adapter.
        if (product.relatedProduct.size > 0) {
            tvRelatedProducts.visibility = View.VISIBLE
            rvRelatedProducts.layoutManager = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
            rvRelatedProducts.adapter = RelatedProductsAdapter(this, product.relatedProduct, false,
                    ::onCartClicked, ::onWishListClicked)
            rvRelatedProducts.isNestedScrollingEnabled = false
        }

        /**
         * Handles add product to cart.
         * It receives the click event and passes the product on to presenter
         * when every required option has been selected.
         *
         * Sent to [ProductDetailPresenter.onAddToCartClicked]
         */
        btAddToCart.setOnClickListener(object : View.OnClickListener {
            // Collects productOptionValueId of selected values whose optionValueId is 1; a
            // required option still at its placeholder contributes 0, which blocks the add and
            // shows an error toast.
            override fun onClick(view: View?) {

                var tempOption = emptyList<Int>()

                mSelectedOptions.forEach { temp ->
                    if (temp.optionValueId.toInt() == 1) {
                        tempOption = tempOption.plus(temp.productOptionValueId.toInt())
                    }
                }

                if (tempOption.indexOf(0) == -1) {
                    presenter.onAddToCartClicked(product, mSelectedTogoOption)
                } else {
                    Toast.makeText(this@ProductDetailView,resources.getString(R.string.product_options_error),Toast.LENGTH_LONG).show()
                }

            }
        })

        // Checking the wish list toggle adds the product, unchecking removes it.
        lbdetAddToWishList.setOnCheckedChangeListener { buttonView, isChecked -> if (isChecked) onWishListClicked(true, product) else onWishListClicked(false, product) }

    }

    /**
     * Shows the review section and fills it with 30 generated reviews, each with a count of 2.
     */
    fun productsReviewDummy(){
        Product_review_section.visibility=View.VISIBLE
        var productReviewList = ArrayList<ProductReview>()
        for (i in 1..30) {
            val productReview = ProductReview()
            productReview.reviwerName = "reviwer Name $i"
            productReview.reviwerMessage = "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i  " +
                    "reviwer Message $i   ";
            productReview.reviweCount = 2f
            productReviewList.add(productReview)
        }
        ProductRewiewsRecyclerView.setHasFixedSize(true)
        ProductRewiewsRecyclerView.layoutManager=LinearLayoutManager(this, LinearLayout.HORIZONTAL,false)
        ProductRewiewsRecyclerView.adapter=ProductReviewAdapter(this,productReviewList)
    }

    /**
     * Inflates one carousel page and lets Picasso load the URL for this position with a
     * placeholder; if loading hits OutOfMemoryError the page is still returned, showing no loaded
     * image.
     */
    override fun setViewForPosition(position: Int): View {
        val carouselView: View = layoutInflater.inflate(R.layout.carousel_custom_view, null)
        try {
            Picasso.with(this@ProductDetailView)
                    .load(carouselImages[position])
                    .placeholder(R.drawable.slide_placeholder)
                    .into(carouselView.ivCarousalImage)
        } catch (ex: OutOfMemoryError) {
        }
        return carouselView
    }

    /**
     * Handler for related-product cart buttons: true adds the product with an empty option map,
     * false removes it.
     */
    private fun onCartClicked(insertIntoCart: Boolean, productDetail: ProductDetail) {
        if (insertIntoCart) presenter.onAddToCartClicked(productDetail, HashMap())
        else presenter.onRemoveFromCartClicked(productDetail)
    }

    /**
     * True adds the product to the wish list and false removes it.
     */
    private fun onWishListClicked(insertIntoWishList: Boolean, productDetail: ProductDetail) {
        if (insertIntoWishList) presenter.onAddToWishListClicked(productDetail)
        else presenter.onRemoveFromWishList(productDetail)
    }

}
