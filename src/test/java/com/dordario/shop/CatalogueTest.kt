/*
 * Robolectric tests that start the app with the base class's startApp against the shared server,
 * then drive the home, drawer categories, category, search and product screens by tapping views.
 * The private helpers walk view trees for texts or a matching view, scroll RecyclerView rows into
 * view, and wait for a list to reach a row count. A tap is turned into the intent it started, and
 * that intent into a short "Screen id" string. Every step idles the main looper. Replies that
 * arrive later are awaited with waitUntil on list sizes or on ShadowLog entry counts. Cart and
 * wish list state is read back from the server through serverCall for the app's token.
 */
package com.dordario.shop

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.ToggleButton
import com.dordario.shop.businesslogic.home.model.HomeCategory
import com.dordario.shop.businesslogic.home.model.HomeProduct
import com.dordario.shop.businesslogic.home.model.HomeResponse
import com.dordario.shop.ui.cart.CartView
import com.dordario.shop.businesslogic.category.subcategories.Product
import com.dordario.shop.businesslogic.product.model.ProductDetail
import com.dordario.shop.ui.category.CategoryActivity
import com.dordario.shop.ui.category.CategoryProductsAdapter
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.ui.main.home.ProductsAdapter
import com.dordario.shop.ui.main.home.customCells.FeaturedCategories
import com.dordario.shop.ui.main.home.customCells.FeaturedProductCell
import com.dordario.shop.ui.main.home.customCells.FirstOfferCell
import com.dordario.shop.ui.main.home.customCells.HotDealsCell
import com.dordario.shop.ui.main.home.customCells.ImageSlider
import com.dordario.shop.ui.main.home.customCells.SecondOfferCell
import com.dordario.shop.ui.main.home.customCells.SpechialCategories
import com.dordario.shop.ui.product.ProductDetailView
import com.dordario.shop.ui.product.RelatedProductsAdapter
import com.dordario.shop.ui.search.SearchViewActivity
import com.dordario.shop.util.LocalSettings
import com.facebook.soloader.SoLoader
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Home, categories, category, search and product screens, from the app's start. */
class CatalogueTest : ShopTestBase() {

    /** Spinners report a selection at layout, as on a device, not from inside setSelection. */
    @Before
    fun realSpinnerSelection() {
        // choose() idles the looper after setSelection, so the layout pass that follows is what
        // delivers the selection and the new price.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun shadowSpinnerSelection() {
        // System properties are JVM-wide, so this is cleared after every test so the setting does
        // not carry over into other test classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /**
     * This only runs tasks already queued on the main looper; it does not wait for background
     * calls, which is what waitUntil adds.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Texts of the visible TextViews under [v], in order. */
    private fun texts(v: View): List<String> = when {
        // Only the view's own visibility is checked here, but the recursion stops at a hidden
        // parent, so an INVISIBLE or GONE view hides its whole subtree.
        v.visibility != View.VISIBLE -> emptyList()
        // This is tested before ViewGroup, and buttons and toggles are TextViews, so labels such
        // as "Add to cart" and "Wish" are included.
        v is TextView -> listOf(v.text.toString())
        // The walk is depth-first over children in index order, so the texts come out in layout
        // order.
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first view under [v] that matches. */
    private fun find(v: View, match: (View) -> Boolean): View? = when {
        match(v) -> v
        // The lazy sequence stops at the first child subtree that yields a match, and a parent is
        // tested before its children.
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /**
     * Casting a null result to ViewPager throws, so a missing pager fails the test at once.
     */
    private fun pager(v: View) = find(v) { it is ViewPager } as ViewPager

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun title(card: View) = card.findViewById<TextView>(R.id.tvProductTitle).text.toString()

    /** Row [i] of [rv], scrolled into view. */
    private fun row(rv: RecyclerView, i: Int): View {
        // Scrolling and then idling lets the layout bind a holder for position i; without the idle
        // the lookup below could still be null and the !! would throw.
        rv.scrollToPosition(i)
        idle()
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Item [i] of the inner list of a home row. */
    private fun item(homeRow: View, i: Int) = row(homeRow.findViewById(R.id.rvItems), i)

    private fun list(a: Activity, id: Int, count: Int): RecyclerView {
        // The safe calls let the check run before the list is inflated or given an adapter. The
        // wait needs an exact count, so it times out if the list overshoots.
        waitUntil("$count rows") { a.findViewById<RecyclerView>(id)?.adapter?.itemCount == count }
        return a.findViewById(id)
    }

    /**
     * The screen and the id a tap on [v] opens from [from], e.g. "CategoryActivity 1". The opening
     * screen's exit fade holds its layout, so tests take the views they tap before the first tap.
     */
    private fun opens(from: Activity, v: View): String {
        // click() idles the looper, so the start request is already recorded when nextStarted
        // polls for it.
        click(v)
        val intent = nextStarted(from)
        // The categoryId extra is preferred and productId is the fallback. A tap on a category
        // gives "CategoryActivity 1", and if the intent has neither extra the suffix reads "null".
        return intent.component!!.className.substringAfterLast('.') + " " +
                (intent.getStringExtra("categoryId") ?: intent.getStringExtra("productId"))
    }

    /** The text a tap on a share button hands to the chooser. */
    private fun shared(from: Activity, share: View): String {
        click(share)
        val chooser = nextStarted(from)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT, and the returned text is taken
        // from that inner intent.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    private fun home(): Pair<MainActivity, RecyclerView> {
        val main = startApp()
        // The home list must reach exactly 7 rows. The first test reads them, in order, as slider,
        // featured categories, banner, hot deals, special categories, two-image banner and
        // featured products.
        return main to list(main, R.id.rvHome, 7)
    }

    /** Opens the product a tap on [v] leads to, once both of its replies are shown. */
    private fun product(from: Activity, v: View, images: Int): ProductDetailView {
        // The log count taken before the tap is the baseline, so entries from earlier product
        // pages don't count.
        val before = ShadowLog.getLogsForTag("productImage").size
        click(v)
        val page = open(ProductDetailView::class.java, nextStarted(from))
        // Two productImage entries are expected per image, one for each of the two replies. With 3
        // images, the page counts as ready after 6 new entries.
        waitUntil("the product") { ShadowLog.getLogsForTag("productImage").size == before + 2 * images }
        idle()
        return page
    }

    private fun choose(page: ProductDetailView, option: Int, value: Int) {
        // getChildAt counts attached rows rather than adapter positions, so option is the
        // on-screen row index, and the spinner's value index is passed straight to setSelection.
        page.findViewById<RecyclerView>(R.id.rvProductOptions).getChildAt(option)
                .findViewById<Spinner>(R.id.spProductOptions).setSelection(value)
        idle()
    }

    private fun ids(route: String) =
            serverCall(route).getAsJsonArray("products").map { it.asJsonObject["product_id"].asString }

    /** Each toggle of a product card adds the product, then removes it. */
    private fun toggles(card: View, id: String) {
        // For each of the two toggles, the first tap must make the server list exactly [id] and
        // the second must empty it. Both lists must therefore be empty before the call.
        for ((button, route) in listOf(R.id.lbAddToCart to "api/cart/products", R.id.lbAddToWishList to "api/wishlist/getList")) {
            click(card.findViewById(button))
            waitUntil("$id added by $route") { ids(route) == listOf(id) }
            click(card.findViewById(button))
            waitUntil("$id removed by $route") { ids(route).isEmpty() }
        }
    }

    @Test
    fun homeShowsItsSectionsAndItsLinksOpenCategoriesAndProducts() {
        val (main, rv) = home()
        // The slider is the first home row, and its ViewPager is found by type.
        val slides = pager(row(rv, 0))
        assertEquals(2, slides.adapter!!.count)
        assertEquals(listOf("Shop by category", "Clothing", "Home & Kitchen", "Books"), texts(row(rv, 1)))
        assertEquals(listOf("New jackets"), texts(row(rv, 2)))
        // Only the first five texts of the hot-deals row are compared. Its inner list holds 4
        // items, checked on the next line.
        assertEquals(listOf("Hot deals", "Sale", "Denim Shirt", "29.00 USD", "35.00 USD"), texts(row(rv, 3)).take(5))
        assertEquals(4, row(rv, 3).findViewById<RecyclerView>(R.id.rvItems).adapter!!.itemCount)
        assertEquals(listOf("Popular", "Mugs", "Novels"), texts(row(rv, 4)))
        assertEquals(listOf("Read and cook"), texts(row(rv, 5)))
        assertEquals(listOf("Featured", "Linen Shirt", "30.00 USD", "Add to cart", "Wish"), texts(row(rv, 6)).take(5))
        assertEquals(6, row(rv, 6).findViewById<RecyclerView>(R.id.rvItems).adapter!!.itemCount)

        // All nine views are taken before the first tap, as opens requires. The two-image banner
        // contributes both ivFirstBanner and ivSecondBanner.
        val links = listOf(slides.getChildAt(0), slides.getChildAt(1), item(row(rv, 1), 2), row(rv, 2).findViewById(R.id.ivBanner),
                item(row(rv, 3), 0), item(row(rv, 4), 1), row(rv, 5).findViewById(R.id.ivFirstBanner),
                row(rv, 5).findViewById<View>(R.id.ivSecondBanner), item(row(rv, 6), 0))
        // This list pairs with the views above one to one. For example, item 1 of row 4 and the
        // first banner of row 5 both open category 31.
        assertEquals(listOf("CategoryActivity 1", "ProductDetailView 107", "CategoryActivity 3", "CategoryActivity 12",
                "ProductDetailView 102", "CategoryActivity 31", "CategoryActivity 31", "ProductDetailView 111", "ProductDetailView 101"),
                links.map { opens(main, it) })
    }

    @Test
    fun homeThatFailsToLoadOffersRetry() {
        val main = home().first
        val token = token()
        // A blank token makes the next home request fail. The real token is kept first so it can
        // be restored before Retry.
        LocalSettings.setUserToken("")
        // Selecting the home tab again reloads home under the blank token.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navHome
        waitUntil("the error") { texts(main.window.decorView).contains("Still Waiting, Please check your connection") }
        // The elvis covers an adapter that is still null, so no rows or no adapter both read as 0.
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rvHome).adapter?.itemCount ?: 0)
        LocalSettings.setUserToken(token)
        // Retry is found by its label anywhere in the window rather than by id.
        click(find(main.window.decorView) { it is TextView && it.text.toString() == "Retry" }!!)
        list(main, R.id.rvHome, 7)
    }

    @Test
    fun drawerCategoriesListsTheMainCategoriesAndOpensOne() {
        val main = startApp()
        // The drawer row is clicked directly; there is no need to open the drawer first.
        click(main.findViewById(R.id.ndi_categories))
        val rv = list(main, R.id.rvMainCategories, 3)
        assertEquals("Categories", text(main, R.id.tvAppHeader))
        assertEquals(listOf("Clothing", "Shirts and jackets for every day."), texts(row(rv, 0)))
        assertEquals(listOf("Books", "Stories and recipes."), texts(row(rv, 2)))
        // The third main category row opens category 3.
        assertEquals("CategoryActivity 3", opens(main, row(rv, 2)))
    }

    @Test
    fun categoryShowsItsHeaderSubcategoriesAndProductsPagesOnAFlingAndShares() {
        val (main, home) = home()
        // Item 0 of the featured categories row opens category 1, which has 8 rows.
        click(item(row(home, 1), 0))
        val category = open(CategoryActivity::class.java, nextStarted(main))
        val rv = list(category, R.id.rvSubcategoryItems, 8)
        assertEquals("Clothing", text(category, R.id.tvSubCategoryName))
        assertTrue(row(rv, 0).findViewById<View>(R.id.ivCategoryHeader).isShown)
        // Rows 1 and 2 are the subcategories. Row 3 is not asserted, and rows 4 to 7 are product
        // cards.
        assertEquals(listOf("Shirts", "Jackets"), (1..2).flatMap { texts(row(rv, it)) })
        assertEquals(listOf("Linen Shirt", "Denim Shirt", "Rain Jacket", "Wool Jacket"), (4..7).map { title(row(rv, it)) })

        // A 300 px fling asks for the next page. The "is :0" log under products_count marks that
        // page coming back empty, so the count must stay at 8.
        rv.smoothScrollBy(0, 300)
        waitUntil("the next page") { ShadowLog.getLogsForTag("products_count").any { it.msg == "is :0" } }
        assertEquals(8, rv.adapter!!.itemCount)

        // The jackets subcategory row, a product card and the share button of row 4 are all taken
        // before any tap.
        val (jackets, jacket, share) = listOf(row(rv, 2), row(rv, 6), row(rv, 4).findViewById<View>(R.id.imb_share))
        assertEquals("https://store.example/index.php?route=product/product&product_id=101", shared(category, share))
        // The subcategory opens category 12 and the card in row 6 opens product 103.
        assertEquals(listOf("CategoryActivity 12", "ProductDetailView 103"), listOf(opens(category, jackets), opens(category, jacket)))
    }

    @Test
    fun categoryTheServerDoesNotKnowShowsNothing() {
        val main = startApp()
        // Category 99 is started through the activity's own start helper, so the intent carries
        // whatever extra that helper sets.
        CategoryActivity.start(main, "99")
        val category = open(CategoryActivity::class.java, nextStarted(main))
        // The server's reply is known to have arrived once an entry appears under this error tag.
        waitUntil("the reply") { ShadowLog.getLogsForTag("CategoryInfo Error: ").isNotEmpty() }
        assertEquals(0, category.findViewById<RecyclerView>(R.id.rvSubcategoryItems).adapter!!.itemCount)
        // After the error, the list stays empty and the name field stays blank.
        assertEquals("", text(category, R.id.tvSubCategoryName))
    }

    @Test
    fun searchShowsTheQuerysProductsAndStartShowsOneCategoryUnderItsTitle() {
        val main = startApp()
        // An ACTION_SEARCH intent with the query "shirt" is built by hand, and the name field then
        // shows the query itself.
        val search = open(SearchViewActivity::class.java, Intent(main, SearchViewActivity::class.java)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "shirt"))
        val found = list(search, R.id.rvSubcategoryItems, 2)
        assertEquals("shirt", text(search, R.id.tvSubCategoryName))
        assertEquals(listOf("Linen Shirt", "Denim Shirt"), (0..1).map { title(row(found, it)) })

        // The second way in passes a category id and a title, and the title is what goes in the
        // name field.
        SearchViewActivity.start(main, "3", "Books")
        val books = open(SearchViewActivity::class.java, nextStarted(main))
        val rv = list(books, R.id.rvSubcategoryItems, 4)
        // The pause and idle give any later reply time to land, so the four titles are checked
        // after it rather than before.
        Thread.sleep(300)
        idle()
        assertEquals("Books", text(books, R.id.tvSubCategoryName))
        assertEquals(listOf("The Sea Road", "High Pass", "Bread at Home", "Soups of the Year"), (0 until rv.adapter!!.itemCount).map { title(row(rv, it)) })
    }

    @Test
    fun productPageShowsImagesPriceDescriptionOptionsReviewsAndRelatedProducts() {
        val (main, home) = home()
        val page = product(main, item(row(home, 6), 0), 3)
        // The detail price is formatted with one decimal, "30.0 USD", while the home cards show
        // "30.00 USD".
        assertEquals(listOf("Linen Shirt", "Linen Shirt", "30.0 USD", "A linen shirt with a relaxed cut."),
                listOf(R.id.tvProductHeader, R.id.tvProductDetailName, R.id.tvProductDetailActualPrice, R.id.tvProductDetailDescription).map { text(page, it) })

        val images = pager(page.findViewById(R.id.carouselProductView))
        assertEquals(3, images.adapter!!.count)
        // SoLoader goes into test mode before the tap, because the tap opens the full-screen image
        // viewer dialog.
        SoLoader.setInTestMode()
        click(images.getChildAt(0))
        val viewer = ShadowDialog.getLatestDialog()
        assertTrue(viewer.isShowing)
        // The viewer holds its own pager with the same 3 images.
        assertEquals(3, pager(viewer.window!!.decorView).adapter!!.count)
        viewer.dismiss()

        val options = page.findViewById<RecyclerView>(R.id.rvProductOptions)
        // Size is marked required with an asterisk, and both spinners start on the placeholder.
        assertEquals(listOf("Size*", "Choose an option", "Sleeves", "Choose an option"), texts(options))
        // The price is traced through the choices: it starts at 30.0, choosing value 3 of Size
        // gives 32.0, and then value 2 of Sleeves gives 29.0.
        choose(page, 0, 3)
        assertEquals("32.0 USD", text(page, R.id.tvProductDetailActualPrice))
        choose(page, 1, 2)
        assertEquals("29.0 USD", text(page, R.id.tvProductDetailActualPrice))

        val reviews = page.findViewById<RecyclerView>(R.id.ProductRewiewsRecyclerView)
        assertEquals(2, reviews.adapter!!.itemCount)
        assertEquals(listOf("Mira", "Soft and fits well."), texts(row(reviews, 0)))

        assertTrue(page.findViewById<View>(R.id.tvRelatedProducts).isShown)
        val related = page.findViewById<RecyclerView>(R.id.rvRelatedProducts)
        assertEquals(listOf("Denim Shirt", "Rain Jacket"), (0..1).map { title(row(related, it)) })
        assertEquals("https://shop.example/index.php?route=product/product&product_id=102",
                shared(page, row(related, 0).findViewById(R.id.imb_share)))
        // Tapping a related card opens that product's page, product 102.
        assertEquals("ProductDetailView 102", opens(page, row(related, 0)))
    }

    @Test
    fun addToCartSendsTheChosenOptionsAndOpensTheCart() {
        val (main, home) = home()
        val page = product(main, item(row(home, 6), 0), 3)
        choose(page, 0, 3)
        choose(page, 1, 2)
        // Both options were chosen, so the tap goes straight to the cart screen.
        click(page.findViewById(R.id.btAddToCart))
        val cart = open(CartView::class.java, nextStarted(page))
        val line = serverCall("api/cart/products").getAsJsonArray("products").single().asJsonObject
        // The server's cart line must carry the two chosen option values in its key and the 29.00
        // price.
        assertEquals(listOf("101:201=303,202=305", "29.00 USD"), listOf(line["key"].asString, line["price"].asString))
        val rv = list(cart, R.id.rvCartItems, 1)
        assertTrue(texts(row(rv, 0)).containsAll(listOf("Linen Shirt", "29.00 USD")))
        // The product page is still alive after the cart opened. Changing Sleeves to value 1
        // brings the price back to 32.0.
        choose(page, 1, 1)
        assertEquals("32.0 USD", text(page, R.id.tvProductDetailActualPrice))
    }

    @Test
    fun addToCartWithARequiredOptionUnchosenOnlyWarns() {
        val (main, home) = home()
        val page = product(main, item(row(home, 6), 0), 3)
        // Only Sleeves is chosen, which leaves the required Size on its placeholder.
        choose(page, 1, 2)
        click(page.findViewById(R.id.btAddToCart))
        assertEquals("Please choose the required options", ShadowToast.getTextOfLatestToast())
        // The warning appears, no screen is started and the server cart stays empty.
        assertNull(shadowOf(page).nextStartedActivity)
        assertEquals(emptyList<String>(), ids("api/cart/products"))
    }

    @Test
    fun productPageComesBackFromItsParcelledState() {
        startApp()
        val intent = Intent().putExtra("productId", "101")
        val first = Robolectric.buildActivity(ProductDetailView::class.java, intent).setup()
        waitUntil("the product") { text(first.get(), R.id.tvProductDetailName).isNotEmpty() }
        val saved = Bundle()
        // The saved Bundle is written to a Parcel and read back, so any value in it that cannot be
        // parcelled fails here.
        first.saveInstanceState(saved)
        val parcel = Parcel.obtain()
        parcel.writeBundle(saved)
        parcel.setDataPosition(0)
        // The second activity gets the same intent plus the restored bundle and must show the
        // product name again.
        val again = Robolectric.buildActivity(ProductDetailView::class.java, intent).setup(parcel.readBundle(javaClass.classLoader)).get()
        assertEquals("Linen Shirt", text(again, R.id.tvProductDetailName))
    }

    @Test
    fun categoryPageComesBackFromItsParcelledStateAndFlingsBeforeItsProductsAddNoPageTwice() {
        startApp()
        val intent = Intent().putExtra("categoryId", "1")
        val first = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup()
        list(first.get(), R.id.rvSubcategoryItems, 8)
        val saved = Bundle()
        first.saveInstanceState(saved)
        val parcel = Parcel.obtain()
        parcel.writeBundle(saved)
        parcel.setDataPosition(0)
        // the server is held, so the header can only come from the saved state, and the first
        // page is still on its way when the user flings twice
        val again = synchronized(server) {
            val again = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup(parcel.readBundle(javaClass.classLoader)).get()
            val grid = again.findViewById<RecyclerView>(R.id.rvSubcategoryItems)
            // Each fling is stopped at once, so two page requests are asked for while the first
            // page is still pending.
            repeat(2) { grid.smoothScrollBy(0, 300); grid.stopScroll() }
            again
        }
        // The header is checked after the lock is released.
        assertEquals("Clothing", text(again, R.id.tvSubCategoryName))
        val rv = list(again, R.id.rvSubcategoryItems, 8)
        // The pause and idle let any duplicate page reply arrive, but the count must still be 8.
        Thread.sleep(300)
        idle()
        assertEquals(8, rv.adapter!!.itemCount)
    }

    @Test
    fun aCardReusedForTheNextProductShowsItsPriceAndUncheckedTogglesWithoutTellingTheLastOne() {
        val main = startApp()
        val prices = listOf("0.00 USD", "5.00 USD", "6.00 USD")
        val told = ArrayList<String>()
        // There are three products priced 0.00, 5.00 and 6.00 USD, and every cart or wish callback
        // is recorded in told with its flag and price.
        val category = CategoryProductsAdapter(main, prices.map { Product().apply { name = "P"; price = it; special = "false" } }
                .toMutableList(), { add, p -> told.add("cart $add ${p.price}") }, { add, p -> told.add("wish $add ${p.price}") })
        val related = RelatedProductsAdapter(main, prices.map { ProductDetail().apply { name = "P"; price = it; special = "false" } },
                false, { add, p -> told.add("cart $add ${p.price}") }, { add, p -> told.add("wish $add ${p.price}") })
        val home = ProductsAdapter(main, false, { add, p -> told.add("cart $add ${p.price}") }, { add, p -> told.add("wish $add ${p.price}") })
        home.setItems(prices.map { HomeProduct().apply { name = "P"; price = it; special = "false" } })
        for (adapter in listOf(category, related, home)) {
            told.clear()
            // one card tall and no cache, so the third product gets the first one's card
            val list = RecyclerView(main).apply { layoutManager = LinearLayoutManager(main); setItemViewCacheSize(0); this.adapter = adapter }
            fun show(i: Int): View {
                list.scrollToPosition(i)
                // An exact 1080 by 1 px measure and layout fits one card, so each show() binds
                // only position i.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1)
                return list.findViewHolderForAdapterPosition(i)!!.itemView
            }
            val card = show(0)
            // The first product is priced 0.00 USD, and its card hides the price.
            assertEquals(View.GONE, card.findViewById<View>(R.id.tvProductPrice).visibility)
            val toggles = listOf(R.id.lbAddToCart, R.id.lbAddToWishList).map { card.findViewById<ToggleButton>(it) }
            // Tapping both toggles on the first card records "cart true 0.00 USD" and "wish true
            // 0.00 USD".
            toggles.forEach { it.performClick() }
            show(1)
            // With no view cache, position 2 rebinds the card that position 0 used.
            assertTrue(card === show(2))
            assertEquals(View.VISIBLE, card.findViewById<View>(R.id.tvProductPrice).visibility)
            // The rebound card shows the 6.00 price, both toggles read unchecked, and told still
            // holds only the two taps from position 0.
            assertEquals(listOf(false, false), toggles.map { it.isChecked })
            assertEquals(listOf("cart true 0.00 USD", "wish true 0.00 USD"), told)
        }
    }

    @Test
    fun wishListToggleOnTheProductPageAddsAndRemoves() {
        val (main, home) = home()
        val page = product(main, item(row(home, 6), 0), 3)
        val wish = page.findViewById<View>(R.id.lbdetAddToWishList)
        click(wish)
        waitUntil("added") { ids("api/wishlist/getList") == listOf("101") }
        click(wish)
        waitUntil("removed") { ids("api/wishlist/getList").isEmpty() }
    }

    @Test
    fun cartAndWishListTogglesOnProductCardsAddAndRemove() {
        val (main, home) = home()
        val (deal, featured, clothing, mug) = listOf(item(row(home, 3), 0), item(row(home, 6), 1), item(row(home, 1), 0), item(row(home, 6), 2))
        toggles(deal, "102")
        toggles(featured, "103")

        click(clothing)
        val category = open(CategoryActivity::class.java, nextStarted(main))
        toggles(row(list(category, R.id.rvSubcategoryItems, 8), 7), "104")

        val search = open(SearchViewActivity::class.java, Intent(main, SearchViewActivity::class.java)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lamp"))
        toggles(row(list(search, R.id.rvSubcategoryItems, 2), 1), "108")

        val page = product(main, mug, 2)
        toggles(row(page.findViewById(R.id.rvRelatedProducts), 0), "106")
    }

    @Test
    fun homeCellsShowTheDataHandedToThem() {
        val main = startApp()
        // The home reply is parsed with Gson into HomeResponse, and its sections are keyed by
        // sectionCodeName so each cell gets its own data.
        val s = Gson().fromJson(serverCall("api/mobile/HomePage"), HomeResponse::class.java).homeSections.associateBy { it.sectionCodeName }
        val slider = ImageSlider(main).apply { setImages(s["slider"]!!.collections, this) }
        // The categories are cast to ArrayList because setInfo takes that type.
        val featured = FeaturedCategories(main).apply { setInfo(s["featuredcategories"]!!.title, s["featuredcategories"]!!.categories as ArrayList<HomeCategory>) }
        val special = SpechialCategories(main).apply { setInfo(s["specialcategories"]!!.title, s["specialcategories"]!!.categories as ArrayList<HomeCategory>) }
        val first = FirstOfferCell(main).apply { s["oneimagebanner"]!!.let { setInfo(it.title, it.bannerimage, it.imagelinkId, it.imagelinkType) } }
        val second = SecondOfferCell(main).apply {
            s["twoimagebanner"]!!.let { setInfo(it.title, it.firstbannerimage, it.secondbannerimage, it.firstimagelinkId, it.firstimagelinkType, it.secondimagelinkId, it.secondimagelinkType) }
        }
        val cells = listOf(slider, featured, special, first, second, FeaturedProductCell(main), HotDealsCell(main))
        // All seven cells are stacked in one vertical LinearLayout inside a ScrollView, which
        // becomes the activity's content.
        main.setContentView(ScrollView(main).apply { addView(LinearLayout(main).apply { orientation = LinearLayout.VERTICAL; cells.forEach { addView(it) } }) })
        idle()

        // The slider has no text. The featured product and hot deals cells got no data and each
        // show one empty text, yet they still take height.
        assertEquals(listOf(listOf(), listOf("Shop by category", "Clothing", "Home & Kitchen", "Books"), listOf("Popular", "Mugs", "Novels"),
                listOf("New jackets"), listOf("Read and cook"), listOf(""), listOf("")), cells.map { texts(it) })
        assertTrue(cells.all { it.isShown && it.height > 0 })
        val slides = pager(slider)
        assertEquals(2, slides.adapter!!.count)
        // Each of the seven views maps in order to one expected "Screen id" string.
        assertEquals(listOf("CategoryActivity 1", "ProductDetailView 107", "CategoryActivity 3", "CategoryActivity 31", "CategoryActivity 12",
                "CategoryActivity 31", "ProductDetailView 111"),
                listOf(slides.getChildAt(0), slides.getChildAt(1), featured.findViewById<RecyclerView>(R.id.rvFeaturedCategories).getChildAt(2),
                        special.findViewById<RecyclerView>(R.id.rvSpecialCategories).getChildAt(1), first.findViewById(R.id.firstOffer),
                        second.findViewById(R.id.secondOffer), second.findViewById<View>(R.id.thirdOffer)).map { opens(main, it) })
    }
}
