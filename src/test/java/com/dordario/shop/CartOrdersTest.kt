/*
 * Drives the cart, checkout, wish list and order screens, seeding state through direct server
 * calls. Each test then checks both what the screens show and what the server holds. cartRows
 * reads each cart row as one joined string, so a whole cart compares against one list, and
 * cartLines reads the server's cart the same way. Checkout is completed outside the app by
 * fetching the checkout page and posting its confirm form over HTTP. Tests that need a customer
 * call logIn before startApp, so the app starts already logged in.
 */
package com.dordario.shop

import android.app.Activity
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.dordario.shop.businesslogic.authentication.model.Customer
import com.dordario.shop.ui.cart.CartView
import com.dordario.shop.ui.checkout.CheckoutView
import com.dordario.shop.ui.login.LoginActivity
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.ui.orders.OrderView
import com.dordario.shop.ui.product.ProductDetailView
import com.dordario.shop.util.Const
import com.dordario.shop.util.LocalSettings
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/** Cart, checkout, wish list and order history, from the app's start against the stand-in server. */
class CartOrdersTest : ShopTestBase() {

    /**
     * Adds lines straight to the server's cart for the current token, each with product_id and
     * quantity sent as strings. The cart screen then has to load them itself.
     */
    private fun cartAdd(vararg lines: Pair<Int, Int>) {
        val products = JsonArray()
        for ((id, quantity) in lines) products.add(JsonObject().apply {
            addProperty("product_id", "$id"); addProperty("quantity", "$quantity")
        })
        server.call("api/cart/add", JsonObject().apply { addProperty("token", token()); add("product", products) })
    }

    /** A new customer tied to a new token, logged in as the app's login does. */
    private fun logIn() {
        // Gets a fresh API token first. The customer's email carries System.nanoTime, so each call
        // registers a distinct customer.
        val api = JsonObject().apply { addProperty("username", "YOUR_API_USERNAME"); addProperty("password", "YOUR_API_KEY") }
        LocalSettings.setUserToken(server.call("api/login", api).get("token").asString)
        val reply = serverCall("api/customer/register", "firstname" to "Ada", "lastname" to "Lee",
                "email" to "ada${System.nanoTime()}@example.test", "password" to "secret1", "phone" to "")
        // The status and customer are written to LocalSettings directly rather than through the
        // login screen, using the customer object from the register reply.
        LocalSettings.setUserLoginStatus(true)
        LocalSettings.setLoggedUser(Gson().fromJson(reply.get("customer"), Customer::class.java))
    }

    /**
     * The URL the checkout screen is expected to load for the current token. It is also used to
     * place an order without the app.
     */
    private fun checkoutUrl() = server.url() + "index.php?route=checkout/checkout&ismobile=1&token=" + token()

    /** Submits the checkout page's confirm form, as the page would. */
    private fun confirmOrder(pageUrl: String) {
        // The confirm form's action is taken from the page's HTML. Its ampersands are
        // HTML-escaped, so they are turned back into plain "&" before the URL is opened.
        val form = Regex("<form id=\"confirm\" method=\"post\" action=\"([^\"]+)\"").find(URL(pageUrl).readText())!!
        val post = URL(form.groupValues[1].replace("&amp;", "&")).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Closing the output stream sends an empty form body. Reading the response completes the
        // POST, and the page must report the order as placed.
        post.outputStream.close()
        assertTrue(post.inputStream.bufferedReader().readText().contains("has been placed"))
    }

    /**
     * Each server cart line becomes product id, "x", then quantity; two of product 102 read
     * "102x2".
     */
    private fun cartLines() = serverCall("api/cart/products").getAsJsonArray("products")
            .map { it.asJsonObject.let { l -> l["product_id"].asString + "x" + l["quantity"].asString } }

    /**
     * Setting the selected item runs the tab's selection handling, and idling the main looper runs
     * whatever that posted before the test continues.
     */
    private fun tab(main: MainActivity, id: Int) {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Opens the cart from the toolbar button and builds the activity from the intent it started.
     * The controller is returned so tests can replay lifecycle steps.
     */
    private fun openCart(main: MainActivity): ActivityController<CartView> {
        click(main.findViewById(R.id.ibGoToCart))
        return Robolectric.buildActivity(CartView::class.java, nextStarted(main)).setup()
    }

    private fun list(screen: Activity, id: Int) = screen.findViewById<RecyclerView>(id)
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun text(screen: Activity, id: Int) = text(screen.window.decorView, id)
    /**
     * getChildAt only sees rows that are laid out, so these helpers read what is on screen, not
     * the adapter's data.
     */
    private fun row(screen: Activity, list: Int, i: Int): View = list(screen, list).getChildAt(i)

    /** Each cart row as the user reads it: name|unit price|quantity|line total. */
    private fun cartRows(cart: CartView): List<String> = (0 until list(cart, R.id.rvCartItems).childCount).map {
        val r = row(cart, R.id.rvCartItems, it)
        listOf(R.id.tvCartItemDesc, R.id.tvCartItemDiscount, R.id.tvQuantity, R.id.tvCartItemPrice).joinToString("|") { id -> text(r, id) }
    }

    /**
     * Passes only when the rows match exactly, in the same order and count.
     */
    private fun waitForCart(cart: CartView, vararg rows: String) = waitUntil("cart rows ${rows.toList()}") { cartRows(cart) == rows.toList() }

    @Test
    fun cartFromToolbarAndTabShowsLinesAndTotal() {
        val main = startApp()
        cartAdd(102 to 2, 106 to 1)
        val cart = openCart(main).get()
        // 2 × 29.00 gives the 58.00 line, and the 76.00 subtotal adds the mug's 18.00.
        waitForCart(cart, "Denim Shirt|29.00 USD|2|58.00 USD", "Travel Mug|18.00 USD|1|18.00 USD")
        assertNotNull(row(cart, R.id.rvCartItems, 0).findViewById<ImageView>(R.id.ivCartItemImage).drawable)
        assertEquals("76.00 USD", text(cart, R.id.tvSubTotal))
        assertEquals(View.VISIBLE, cart.findViewById<View>(R.id.tvtotal).visibility)
        assertEquals(View.GONE, cart.findViewById<View>(R.id.cartProgressBar).visibility)

        // The bottom cart tab starts CartView just as the toolbar button does.
        tab(main, R.id.navCart)
        assertEquals(CartView::class.java.name, nextStarted(main).component!!.className)
    }

    @Test
    fun emptyCartShowsMessageAndLeadsBackToShopping() {
        val cart = openCart(startApp()).get()
        // With no lines, the subtotal field carries the empty message, the totals row is hidden,
        // and the checkout button becomes "Go to home" and finishes the screen.
        waitUntil("empty cart") { cart.findViewById<View>(R.id.empty_recycle).visibility == View.VISIBLE }
        assertEquals("Your cart is empty", text(cart, R.id.tvSubTotal))
        assertEquals(View.GONE, cart.findViewById<View>(R.id.ll_total_container).visibility)
        assertEquals("Go to home", text(cart, R.id.btCheckout))
        click(cart.findViewById(R.id.btCheckout))
        assertTrue(cart.isFinishing)
    }

    @Test
    fun quantityAndRemoveReachServerAndReloadAlsoAfterCheckoutAndBack() {
        val main = startApp()
        cartAdd(102 to 2, 106 to 1)
        val controller = openCart(main)
        val cart = controller.get()
        waitForCart(cart, "Denim Shirt|29.00 USD|2|58.00 USD", "Travel Mug|18.00 USD|1|18.00 USD")

        // One increase takes the shirt to 3 × 29.00 = 87.00, so the subtotal is 87.00 + 18.00 =
        // 105.00.
        click(row(cart, R.id.rvCartItems, 0).findViewById(R.id.ibCartItemQuantityIncrease))
        waitForCart(cart, "Denim Shirt|29.00 USD|3|87.00 USD", "Travel Mug|18.00 USD|1|18.00 USD")
        assertEquals("105.00 USD", text(cart, R.id.tvSubTotal))
        click(row(cart, R.id.rvCartItems, 1).findViewById(R.id.ibRemoveFromCart))
        waitForCart(cart, "Denim Shirt|29.00 USD|3|87.00 USD")
        // The server's cart agrees with the screen after both the increase and the removal.
        assertEquals(listOf("102x3"), cartLines())

        // to checkout and back: the cart comes back to the screen and keeps reloading
        click(cart.findViewById(R.id.btCheckout))
        assertEquals(CheckoutView::class.java.name, nextStarted(cart).component!!.className)
        // Replays leaving for checkout and coming back. The cart must still act on taps and reload
        // after the resume.
        controller.pause().stop().restart().start().resume()
        click(row(cart, R.id.rvCartItems, 0).findViewById(R.id.ibCartItemQuantityDecrease))
        waitForCart(cart, "Denim Shirt|29.00 USD|2|58.00 USD")
        assertEquals("58.00 USD", text(cart, R.id.tvSubTotal))
        assertEquals(listOf("102x2"), cartLines())
    }

    @Test
    fun aRemovalOrALoadTheServerRefusesLeavesTheServersCartShownAndNoSpinner() {
        val main = startApp()
        cartAdd(102 to 1, 106 to 1)
        val cart = openCart(main).get()
        waitForCart(cart, "Denim Shirt|29.00 USD|1|29.00 USD", "Travel Mug|18.00 USD|1|18.00 USD")
        // The token is blanked only around the click, so the removal is the request sent without
        // it.
        val token = token()
        // the removal goes out without the token, so the server refuses it
        LocalSettings.setUserToken("")
        row(cart, R.id.rvCartItems, 1).findViewById<View>(R.id.ibRemoveFromCart).performClick()
        LocalSettings.setUserToken(token)
        // After the refusal, both lines are still shown and the progress bar is hidden, matching
        // the server's unchanged cart.
        waitUntil("the line back") { cartRows(cart).size == 2 && cart.findViewById<View>(R.id.cartProgressBar).visibility == View.GONE }
        assertEquals(listOf("102x1", "106x1"), cartLines())

        // A cart opened with no token is refused on load, and the spinner must still go away.
        LocalSettings.setUserToken("")
        val refused = openCart(main).get()
        waitUntil("no spinner") { refused.findViewById<View>(R.id.cartProgressBar).visibility == View.GONE }
    }

    @Test
    fun checkoutLoadsShopPageForTokenAndPlacedOrderIsInHistory() {
        val main = startApp()
        cartAdd(104 to 1)
        val cart = openCart(main).get()
        waitForCart(cart, "Wool Jacket|99.00 USD|1|99.00 USD")
        click(cart.findViewById(R.id.btCheckout))
        val checkout = open(CheckoutView::class.java, nextStarted(cart))
        // The URL the checkout WebView last loaded must be the shop page built for the current
        // token.
        val url = shadowOf(checkout.findViewById<WebView>(R.id.wbCheckout)).lastLoadedUrl
        assertEquals(checkoutUrl(), url)

        confirmOrder(url)
        // Placing the order empties the server's cart, and order history then shows one row.
        assertEquals(listOf<String>(), cartLines())
        val orders = open(OrderView::class.java)
        waitUntil("orders") { list(orders, R.id.rvRecentOrders).childCount == 1 }
        // The order id is assigned by the server when the order is placed, so it is read back from
        // the server.
        val id = serverCall("api/order/getList").getAsJsonArray("orders")[0].asJsonObject["order_id"].asString
        assertEquals("Order $id", text(row(orders, R.id.rvRecentOrders, 0), R.id.tvOrderId))
    }

    @Test
    fun wishListFromDrawerAndProfileRemovesAndOpensProduct() {
        logIn()
        // Both items go onto the wish list through the server before the app starts, under the
        // customer logIn just set.
        serverCall("api/wishlist/add", "product_id" to "102")
        serverCall("api/wishlist/add", "product_id" to "108")
        val main = startApp()
        click(main.findViewById(R.id.ndi_wishlist))
        waitUntil("wish list") { main.findViewById<RecyclerView>(R.id.rvWishList)?.childCount == 2 }
        assertEquals("Wishlist", text(main, R.id.tvAppHeader))
        val (denim, lamp) = (0..1).map { row(main, R.id.rvWishList, it) }
        // The shirt has a special price: 29.00 is shown as the price, 35.00 in the discount field,
        // and the sale badge is visible. The lamp has no special, so its discount field is
        // INVISIBLE.
        assertEquals(listOf("Denim Shirt", "29.00 USD", "35.00 USD"),
                listOf(R.id.tvWishListProductTitle, R.id.tvWishListProductPrice, R.id.tvWishListProductListItemDiscountPrice).map { text(denim, it) })
        assertEquals(View.VISIBLE, denim.findViewById<View>(R.id.saleWishListContent).visibility)
        assertEquals(listOf("Floor Lamp", "95.00 USD"), listOf(R.id.tvWishListProductTitle, R.id.tvWishListProductPrice).map { text(lamp, it) })
        assertEquals(View.INVISIBLE, lamp.findViewById<View>(R.id.tvWishListProductListItemDiscountPrice).visibility)

        // a second tap before the list is redrawn removes nothing more
        lamp.findViewById<View>(R.id.ibRemoveWishItem).performClick()
        click(lamp.findViewById(R.id.ibRemoveWishItem))
        // Waits on the server's list rather than the screen. Only one item is gone, and the screen
        // then holds one row.
        waitUntil("removal") { serverCall("api/wishlist/getList").getAsJsonArray("products").size() == 1 }
        assertEquals(1, list(main, R.id.rvWishList).childCount)

        // The profile's wish-list row shows the same, now shorter, list.
        tab(main, R.id.navProfile)
        click(main.findViewById(R.id.llProfileWishList))
        waitUntil("wish list from profile") { main.findViewById<RecyclerView>(R.id.rvWishList)?.childCount == 1 }
        assertEquals("Denim Shirt", text(row(main, R.id.rvWishList, 0), R.id.tvWishListProductTitle))

        // A row tap starts the product page with the product id under Const.productId, and that
        // page loads the product's name.
        click(row(main, R.id.rvWishList, 0))
        val product = nextStarted(main)
        assertEquals("102", product.getStringExtra(Const.productId))
        val page = open(ProductDetailView::class.java, product)
        waitUntil("product page") { text(page, R.id.tvProductDetailName) == "Denim Shirt" }
    }

    @Test
    fun wishListLoggedOutOpensLogin() {
        val main = startApp()
        // Without a logged-in customer, the drawer's wish-list row starts the login screen
        // instead.
        click(main.findViewById(R.id.ndi_wishlist))
        assertEquals(LoginActivity::class.java.name, nextStarted(main).component!!.className)
    }

    private fun openOrders(): OrderView {
        val main = startApp()
        // Reaches order history the way a user does, through the profile tab's orders row.
        tab(main, R.id.navProfile)
        click(main.findViewById(R.id.profileMyOrders))
        return open(OrderView::class.java, nextStarted(main))
    }

    @Test
    fun orderHistoryFromProfileListsOrdersAndLeadsToShop() {
        logIn()
        // The order is placed entirely outside the app, through the server's cart and the confirm
        // form.
        cartAdd(109 to 1)
        confirmOrder(checkoutUrl())
        val order = serverCall("api/order/getList").getAsJsonArray("orders")[0].asJsonObject
        val orders = openOrders()
        waitUntil("orders") { list(orders, R.id.rvRecentOrders).childCount == 1 }
        // Bill-to is the first and last name logIn registered, and a new order's status is
        // Pending.
        assertEquals(listOf("Order " + order["order_id"].asString, "Ada Lee", order["date_added"].asString, "Pending"),
                listOf(R.id.tvOrderId, R.id.tvOrdersBillTo, R.id.tvOrdersInvoiceDate, R.id.tvOrdersStatus).map { text(row(orders, R.id.rvRecentOrders, 0), it) })
        assertEquals(View.GONE, orders.findViewById<View>(R.id.empty_recycle2).visibility)
        // With an order listed, the empty view is gone and the button still leads back to
        // MainActivity.
        click(orders.findViewById(R.id.btPlaceOrder))
        assertEquals(MainActivity::class.java.name, nextStarted(orders).component!!.className)
    }

    @Test
    fun emptyOrderHistoryShowsMessageAndLeadsToShop() {
        logIn()
        val orders = openOrders()
        // A new customer has no orders, so the empty view shows and the button reads "Go to home".
        waitUntil("empty history") { orders.findViewById<View>(R.id.empty_recycle2).visibility == View.VISIBLE }
        assertEquals("Go to home", text(orders, R.id.btPlaceOrder))
        click(orders.findViewById(R.id.btPlaceOrder))
        assertEquals(MainActivity::class.java.name, nextStarted(orders).component!!.className)
    }
}
