// A stand-in for the shop server, for the app's tests and its local start: it is not the real server.
package shopserver;

import com.google.gson.*;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * In-memory shop server, seeded from {@code stubs/shop-server/shop-data.json} (or the file named by
 * the system property {@code shop.data}), listening on 127.0.0.1 only.
 *
 * <ul>
 *   <li>{@code POST /index.php?route=api/...} with a JSON body carrying {@code token}: the app's API,
 *       answered by {@link #call}. Errors are HTTP statuses whose reason phrase carries the message.</li>
 *   <li>{@code GET|POST /index.php?route=checkout/checkout&token=T}: the checkout page of the token's cart;
 *       its form posts to {@code route=checkout/confirm&token=T}, which turns the cart into an order.</li>
 *   <li>{@code GET /index.php?route=information/page&page=P}, {@code product/product&product_id=},
 *       {@code product/category&path=}: small pages for the links in the data.</li>
 *   <li>{@code GET /image/<name>.png}: a plain placeholder PNG, one colour per name, made on request.</li>
 * </ul>
 *
 * The HTTP layer is a small HTTP/1.1 server on a plain {@link ServerSocket} (one request per connection),
 * because com.sun.net.httpserver always writes its own standard reason phrase ("409 Conflict") and the app
 * shows the reason phrase when registration fails. Request bodies need a Content-Length (chunked: 411).
 *
 * Tokens the server did not issue are taken as new, empty sessions, so a token an app keeps across a
 * restart of this stand-in still works. Required product options are not enforced on cart/add (the app
 * checks them on the product page, and adds from product lists without options).
 */
public final class ShopServer {

    /** An HTTP error: {@link #call} throws it, the HTTP layer answers with its status and reason phrase. */
    public static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public HttpError(int status, String reason) { super(reason); this.status = status; }

        public int status() { return status; }

        public String reason() { return getMessage(); }
    }

    private static final class Session {
        String language, email;                                // email: the customer tied to the token, or null
        final Map<String, Line> cart = new LinkedHashMap<>();  // by line key
        final Set<String> wishlist = new LinkedHashSet<>();    // product ids
    }

    private static final class Line {
        String key, productId;
        Map<String, String> options;                           // product_option_id -> value id, or text
        int quantity;
    }

    private static final class Order {
        int id;
        String token, email, name, date, status;
        JsonObject cart;                                       // the cart/products reply at checkout
    }

    private static final List<String> CHOICE_TYPES = Arrays.asList("select", "radio", "checkbox", "image");
    private static final List<String> CUSTOMER_KEYS = Arrays.asList("firstname", "lastname", "email", "password", "phone");
    private static final List<String> LINK_KEYS = Arrays.asList("facebook", "twitter", "youtube", "instagram",
            "firstinquirylink", "secondinquirylink", "thirdinquirylink", "fourthinquirylink");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data, settings;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>(); // by lower-case e-mail
    private final List<Order> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCustomerId = 1, nextOrderId = 1;
    private ServerSocket socket;
    private ExecutorService pool;

    private ShopServer(JsonObject data) {
        this.data = data;
        this.settings = data.getAsJsonObject("settings");
        for (JsonElement c : data.getAsJsonArray("categories")) categories.put(str(c.getAsJsonObject(), "category_id"), c.getAsJsonObject());
        for (JsonElement p : data.getAsJsonArray("products")) products.put(str(p.getAsJsonObject(), "product_id"), p.getAsJsonObject());
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on {@code port} (0 = a free port) on 127.0.0.1, with fresh state from the data file. */
    public static ShopServer start(int port) throws IOException {
        String file = System.getProperty("shop.data", "stubs/shop-server/shop-data.json");
        ShopServer server = new ShopServer(JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject());
        server.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        server.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.pool.execute(server::acceptLoop);
        return server;
    }

    public int port() { return socket.getLocalPort(); }

    /** {@code http://127.0.0.1:<port>/} */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    /** Runs standalone: {@code java -cp <classes>:<gson.jar> shopserver.ShopServer [port]} (default 8080). */
    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server stand-in listening at " + server.url());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- API dispatcher

    /** Answers one API route as the HTTP layer does; throws {@link HttpError} for an HTTP error. */
    public synchronized JsonObject call(String route, JsonObject body) {
        JsonObject b = body == null ? new JsonObject() : body;
        switch (route) {
            case "api/login": return login(b);
            case "api/mobile/Settings": return settings(session(b));
            case "api/mobile_settings/SwitchLanguage": return switchLanguage(session(b), str(b, "language_code"));
            case "api/customer/register": return register(session(b), b);
            case "api/customer/login": return customerLogin(session(b), b);
            case "api/customer/edit": return editCustomer(session(b), b);
            case "api/information/GetInfoPage": session(b); return obj("InfoPage", data.getAsJsonObject("info_page").deepCopy());
            case "api/mobile/ContactusPage": session(b); return contactPage();
            case "api/mobile/HomePage": session(b); return homePage();
            case "api/mobile/CategoriesPage": session(b); return categoriesPage();
            case "api/category/GetCategoryInfo": session(b); return categoryInfo(str(b, "category_id"));
            case "api/category/GetCategoryProducts": session(b); return categoryProducts(b);
            case "api/product/GetProductInfo": session(b); return productInfo(str(b, "product_id"));
            case "api/cart/add": return cartAdd(session(b), b);
            case "api/cart/products": return cartProducts(session(b));
            case "api/cart/remove": return cartRemove(session(b), str(b, "key"));
            case "api/cart/updatequantity": return cartUpdate(session(b), str(b, "key"), str(b, "quantity"));
            case "api/wishlist/getList": return wishlist(session(b));
            case "api/wishlist/add": return wishlistChange(session(b), str(b, "product_id"), true);
            case "api/wishlist/remove": return wishlistChange(session(b), str(b, "product_id"), false);
            case "api/order/getList": session(b); return orderList(str(b, "token"));
            case "api/order/getInfo": session(b); return orderInfo(str(b, "token"));
            default: throw new HttpError(404, "Unknown route " + route);
        }
    }

    private Session session(JsonObject b) {
        String token = str(b, "token");
        if (token.isEmpty()) throw new HttpError(401, "Missing token");
        return session(token);
    }

    private Session session(String token) {
        return sessions.computeIfAbsent(token, t -> {
            Session s = new Session();
            s.language = str(settings, "default_language");
            return s;
        });
    }

    private JsonObject login(JsonObject b) {
        if (!str(b, "username").equals(str(settings, "api_username")) || !str(b, "password").equals(str(settings, "api_key")))
            throw new HttpError(401, "Invalid API username or key");
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 16; i++) token.append(String.format("%02x", random.nextInt(256)));
        session(token.toString());
        return obj("success", "API session started", "token", token.toString());
    }

    private JsonObject settings(Session s) {
        JsonObject r = pick(settings, "phonefielddisplay", "phonefieldrequired", "infopagename");
        r.addProperty("languagecode", s.language);
        return r;
    }

    private JsonObject switchLanguage(Session s, String code) {
        if (!settings.getAsJsonArray("languages").contains(new JsonPrimitive(code))) throw new HttpError(400, "Unknown language " + code);
        s.language = code;
        return obj("success", "Language switched to " + code, "language_code", code);
    }

    // ---------------------------------------------------------------- customers

    private JsonObject register(Session s, JsonObject b) {
        String email = str(b, "email").trim();
        if (email.isEmpty() || str(b, "password").isEmpty()) throw new HttpError(400, "E-mail and password are required");
        if (customers.containsKey(lower(email))) throw new HttpError(409, "This e-mail address is already registered");
        if ("1".equals(str(settings, "phonefieldrequired")) && str(b, "phone").isEmpty()) throw new HttpError(400, "Phone is required");
        JsonObject c = obj("customer_id", String.valueOf(nextCustomerId++));
        for (String k : CUSTOMER_KEYS) c.addProperty(k, k.equals("email") ? email : str(b, k));
        customers.put(lower(email), c);
        s.email = email;
        return obj("customer", c.deepCopy());
    }

    /** A wrong e-mail or password answers with no customer. */
    private JsonObject customerLogin(Session s, JsonObject b) {
        JsonObject c = customers.get(lower(str(b, "email").trim()));
        if (c == null || !str(c, "password").equals(str(b, "password"))) return obj("error", "Wrong e-mail address or password");
        s.email = str(c, "email");
        return obj("customer", c.deepCopy());
    }

    /** Updates the token's customer; fields that come empty keep their value. */
    private JsonObject editCustomer(Session s, JsonObject b) {
        JsonObject c = customer(s);
        if (c == null) throw new HttpError(401, "No customer is logged in with this token");
        String old = s.email, email = str(b, "email").trim();
        if (!email.isEmpty() && !email.equalsIgnoreCase(old)) {
            if (customers.containsKey(lower(email))) throw new HttpError(409, "This e-mail address is already registered");
            customers.put(lower(email), customers.remove(lower(old)));
            for (Session other : sessions.values()) if (old.equalsIgnoreCase(other.email)) other.email = email;
            for (Order o : orders) if (old.equalsIgnoreCase(o.email)) o.email = email;
        }
        for (String k : CUSTOMER_KEYS) {
            String v = k.equals("email") ? email : str(b, k);
            if (!v.isEmpty()) c.addProperty(k, v);
        }
        return obj("customer", c.deepCopy());
    }

    private JsonObject customer(Session s) { return s.email == null ? null : customers.get(lower(s.email)); }

    // ---------------------------------------------------------------- pages and catalogue

    private JsonObject contactPage() {
        JsonObject page = data.getAsJsonObject("contact_page").deepCopy();
        for (JsonElement section : page.getAsJsonArray("Sections"))
            for (String k : LINK_KEYS) if (section.getAsJsonObject().has(k)) section.getAsJsonObject().addProperty(k, abs(str(section.getAsJsonObject(), k)));
        return page;
    }

    /** The home sections, built from the catalogue by the ids the data file names. */
    private JsonObject homePage() {
        JsonArray sections = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject d = e.getAsJsonObject(), s = pick(d, "SectionCodeName", "title");
            if (d.has("slides")) {
                JsonArray slides = new JsonArray();
                for (JsonElement x : arr(d, "slides")) {
                    JsonObject l = x.getAsJsonObject();
                    slides.add(obj("slideimage", abs(str(l, "image")), "imagelinkType", str(l, "type"), "imagelinkId", str(l, "id")));
                }
                s.add("Collections", slides);
            }
            if (d.has("categories")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : arr(d, "categories")) {
                    JsonObject c = known(categories, id.getAsString());
                    list.add(obj("category_id", str(c, "category_id"), "thumb", abs(str(c, "image")), "name", str(c, "name"),
                            "short_description", false, "href", abs("index.php?route=product/category&path=" + str(c, "category_id"))));
                }
                s.add("categories", list);
            }
            if (d.has("products")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : arr(d, "products")) list.add(card(known(products, id.getAsString())));
                s.add("products", list);
            }
            if (d.has("image")) banner(s, "", d);
            if (d.has("first")) banner(s, "first", d.getAsJsonObject("first"));
            if (d.has("second")) banner(s, "second", d.getAsJsonObject("second"));
            sections.add(s);
        }
        return obj("PageCodeName", "home", "Sections", sections);
    }

    private void banner(JsonObject s, String prefix, JsonObject d) {
        String type = str(d, "type"), id = str(d, "id");
        s.addProperty(prefix + "bannerimage", abs(str(d, "image")));
        s.addProperty(prefix + "imagelinkType", type);
        s.addProperty(prefix + "imagelinkId", id);
        s.addProperty(prefix + "imagelink", abs(type.equals("category")
                ? "index.php?route=product/category&path=" + id : "index.php?route=product/product&product_id=" + id));
    }

    private JsonObject categoriesPage() {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories.values()) if ("0".equals(str(c, "parent_id"))) list.add(categoryBase(c));
        return obj("categories", list);
    }

    private JsonObject categoryBase(JsonObject c) {
        JsonObject r = pick(c, "category_id", "name", "description");
        r.addProperty("image", abs(str(c, "image")));
        return r;
    }

    private JsonObject categoryInfo(String id) {
        JsonObject c = categories.get(id);
        if (c == null) return obj("error", "Category not found");
        JsonArray subs = new JsonArray();
        for (JsonObject sc : categories.values())
            if (id.equals(str(sc, "parent_id")))
                subs.add(obj("category_id", str(sc, "category_id"), "name", str(sc, "name"),
                        "image", abs(str(sc, "image")), "icon_image", abs(str(sc, "icon_image"))));
        JsonObject info = categoryBase(c);
        info.add("sub_categories", subs);
        return obj("CategoryInfo", info);
    }

    /** The products of a category and its subcategories ("" = all) whose name contains filterText, from start, at most limit. */
    private JsonObject categoryProducts(JsonObject b) {
        String id = str(b, "category_id"), filter = lower(str(b, "filterText"));
        int start = Math.max(0, num(b, "start", 0)), limit = Math.max(0, num(b, "limit", 15));
        Set<String> ids = new HashSet<>(Collections.singleton(id));
        for (boolean grew = true; grew; ) {                            // add the descendants
            grew = false;
            for (JsonObject c : categories.values()) if (ids.contains(str(c, "parent_id")) && ids.add(str(c, "category_id"))) grew = true;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values()) {
            boolean inCategory = id.isEmpty();
            for (JsonElement c : arr(p, "categories")) inCategory |= ids.contains(c.getAsString());
            if (inCategory && lower(str(p, "name")).contains(filter)) found.add(p);
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < found.size() && i < (long) start + limit; i++) list.add(card(found.get(i)));
        return obj("products", list);
    }

    private JsonObject productInfo(String id) {
        JsonObject p = products.get(id);
        return p == null ? obj("error", "Product not found") : obj("Product", detail(p, true));
    }

    /** A product card: the keys of home products, category products and wish-list products. */
    private JsonObject card(JsonObject p) {
        String id = str(p, "product_id"), link = abs("index.php?route=product/product&product_id=" + id);
        BigDecimal price = new BigDecimal(str(p, "price")), special = p.has("special") ? new BigDecimal(str(p, "special")) : null;
        int reviews = arr(p, "reviews").size();
        return obj("product_id", id, "image", abs(str(p, "image")), "thumb", abs(str(p, "image")), "name", str(p, "name"),
                "price", money(price), "special", special == null ? "false" : money(special), "special_enddate", false,
                "model", str(p, "model"), "model_url", link, "rating", num(p, "rating", 0),
                "short_description", str(p, "short_description"), "description", str(p, "description"),
                "reviews", String.valueOf(reviews), "reviews_count", reviews, "href", link,
                "thumb_swap", abs(arr(p, "images").size() > 0 ? arr(p, "images").get(0).getAsString() : str(p, "image")),
                "saving", special == null ? 0 : price.subtract(special).multiply(BigDecimal.valueOf(100)).divide(price, 0, RoundingMode.HALF_UP).intValue(),
                "quantity", str(p, "quantity"), "stock_status", p.has("stock_status") ? str(p, "stock_status") : "In Stock",
                "date_available", p.has("date_available") ? str(p, "date_available") : "2024-01-01");
    }

    /** The product page: images (the main one first), options with priced values, reviews, related products. */
    private JsonObject detail(JsonObject p, boolean withRelated) {
        JsonObject d = pick(card(p), "product_id", "name", "model", "price", "special", "description", "image", "rating", "quantity", "stock_status");
        JsonArray images = new JsonArray();
        images.add(obj("url", abs(str(p, "image"))));
        for (JsonElement i : arr(p, "images")) images.add(obj("url", abs(i.getAsString())));
        JsonArray options = new JsonArray();
        for (JsonElement e : arr(p, "options")) {
            JsonObject option = pick(e.getAsJsonObject(), "product_option_id", "option_id", "name", "type", "required");
            option.addProperty("product_option_value", "");
            JsonArray values = new JsonArray();
            for (JsonElement ve : arr(e.getAsJsonObject(), "option_value")) {
                JsonObject value = pick(ve.getAsJsonObject(), "product_option_value_id", "option_value_id", "name", "price_prefix");
                BigDecimal amount = new BigDecimal(str(ve.getAsJsonObject(), "price"));
                value.addProperty("price", amount.signum() == 0 ? "false" : money(amount));
                values.add(value);
            }
            option.add("option_value", values);
            options.add(option);
        }
        JsonArray related = new JsonArray();
        if (withRelated) for (JsonElement id : arr(p, "related")) related.add(detail(known(products, id.getAsString()), false));
        d.add("images", images);
        d.add("options", options);
        d.add("reviews", arr(p, "reviews").deepCopy());
        d.add("related_products", related);
        return d;
    }

    // ---------------------------------------------------------------- cart

    /** Adds {product: [{product_id, quantity, option: {product_option_id: product_option_value_id or text}}]}. */
    private JsonObject cartAdd(Session s, JsonObject b) {
        JsonArray items = b.has("product") ? b.getAsJsonArray("product") : new JsonArray();
        if (!b.has("product")) items.add(b);                           // also a bare {product_id, quantity, option}
        List<String> names = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject(), p = products.get(str(item, "product_id"));
            if (p == null) throw new HttpError(400, "Unknown product " + str(item, "product_id"));
            Map<String, String> chosen = new TreeMap<>();
            JsonObject given = item.has("option") && item.get("option").isJsonObject() ? item.getAsJsonObject("option") : new JsonObject();
            for (String optionId : given.keySet()) {
                JsonObject o = option(p, optionId);
                String v = str(given, optionId);
                if (o == null || v.isEmpty() || v.equals("0")) continue;   // "0": the app's "nothing chosen"
                if (CHOICE_TYPES.contains(str(o, "type")) && optionValue(o, v) == null)
                    throw new HttpError(400, "Unknown value " + v + " of option " + optionId);
                chosen.put(optionId, v);
            }
            StringBuilder key = new StringBuilder(str(p, "product_id"));
            for (Map.Entry<String, String> c : chosen.entrySet())
                key.append(key.indexOf(":") < 0 ? ":" : ",").append(c.getKey()).append('=').append(c.getValue());
            Line line = s.cart.computeIfAbsent(key.toString(), k -> new Line());
            line.key = key.toString();
            line.productId = str(p, "product_id");
            line.options = chosen;
            line.quantity += Math.max(1, num(item, "quantity", 1));
            names.add(str(p, "name"));
        }
        return obj("success", "Added " + String.join(", ", names) + " to the shopping cart", "total", s.cart.size());
    }

    /** Lines with unit price (special, else price, plus/minus the chosen values' prices), line total, and the totals. */
    private JsonObject cartProducts(Session s) {
        JsonArray list = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : s.cart.values()) {
            JsonObject p = products.get(l.productId);
            BigDecimal unit = new BigDecimal(str(p, p.has("special") ? "special" : "price"));
            JsonArray chosen = new JsonArray();
            for (Map.Entry<String, String> c : l.options.entrySet()) {
                JsonObject o = option(p, c.getKey()), v = optionValue(o, c.getValue());
                BigDecimal delta = v == null ? BigDecimal.ZERO : new BigDecimal(str(v, "price"));
                unit = v != null && "-".equals(str(v, "price_prefix")) ? unit.subtract(delta) : unit.add(delta);
                chosen.add(obj("product_option_id", c.getKey(), "product_option_value_id", v == null ? "" : c.getValue(), "name", str(o, "name"),
                        "value", v == null ? c.getValue() : str(v, "name"), "price", v == null ? "" : str(v, "price_prefix") + money(delta)));
            }
            BigDecimal total = unit.multiply(BigDecimal.valueOf(l.quantity));
            sum = sum.add(total);
            list.add(obj("key", l.key, "product_id", l.productId, "name", str(p, "name"), "model", str(p, "model"), "image", abs(str(p, "image")),
                    "option", chosen, "quantity", l.quantity, "price", money(unit), "total", money(total)));
        }
        JsonArray totals = new JsonArray();
        totals.add(obj("title", "Sub-Total", "text", money(sum)));
        totals.add(obj("title", "Total", "text", money(sum)));
        return obj("products", list, "totals", totals);
    }

    /** Removes the line with this key, and the lines of the product with this id (the app's list toggles send it). */
    private JsonObject cartRemove(Session s, String key) {
        int before = s.cart.size();
        s.cart.values().removeIf(l -> l.key.equals(key) || l.productId.equals(key));
        return obj("success", "Removed from the shopping cart", "removed", before - s.cart.size());
    }

    /** Sets the absolute quantity of the line with this key (else of the product's lines); 0 removes. */
    private JsonObject cartUpdate(Session s, String key, String quantity) {
        int q;
        try { q = Integer.parseInt(quantity.trim()); } catch (NumberFormatException e) { q = -1; }
        if (q < 0) throw new HttpError(400, "Bad quantity " + quantity);
        List<Line> lines = new ArrayList<>();
        if (s.cart.containsKey(key)) lines.add(s.cart.get(key));
        else for (Line l : s.cart.values()) if (l.productId.equals(key)) lines.add(l);
        for (Line l : lines) if (q == 0) s.cart.remove(l.key); else l.quantity = q;
        return obj("success", "Shopping cart updated", "updated", lines.size());
    }

    // ---------------------------------------------------------------- wish list and orders

    private JsonObject wishlist(Session s) {
        JsonArray list = new JsonArray();
        for (String id : s.wishlist) list.add(card(products.get(id)));
        return obj("products", list);
    }

    private JsonObject wishlistChange(Session s, String id, boolean add) {
        if (add && !products.containsKey(id)) throw new HttpError(400, "Unknown product " + id);
        if (add) s.wishlist.add(id); else s.wishlist.remove(id);
        return obj("success", add ? "Added to the wish list" : "Removed from the wish list", "total", s.wishlist.size());
    }

    /** The orders of this token and of the customer tied to it, newest first. */
    private List<Order> ordersOf(String token) {
        String email = session(token).email;
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.token.equals(token) || (email != null && email.equalsIgnoreCase(o.email))) list.add(0, o);
        return list;
    }

    private JsonObject orderRow(Order o) {
        JsonArray totals = o.cart.getAsJsonArray("totals");
        return obj("order_id", String.valueOf(o.id), "name", o.name, "date_added", o.date, "status", o.status,
                "total", str(totals.get(totals.size() - 1).getAsJsonObject(), "text"), "products", o.cart.getAsJsonArray("products").size());
    }

    private JsonObject orderList(String token) {
        JsonArray list = new JsonArray();
        for (Order o : ordersOf(token)) list.add(orderRow(o));
        return obj("orders", list);
    }

    private JsonObject orderInfo(String token) {
        List<Order> list = ordersOf(token);
        if (list.isEmpty()) return obj("error", "No orders");
        JsonObject r = orderRow(list.get(0));
        r.add("products", list.get(0).cart.getAsJsonArray("products").deepCopy());
        r.add("totals", list.get(0).cart.getAsJsonArray("totals").deepCopy());
        return obj("order", r);
    }

    /** Turns the token's cart into a pending order and empties the cart; null when the cart is empty. */
    private Order placeOrder(String token) {
        Session s = session(token);
        if (s.cart.isEmpty()) return null;
        JsonObject c = customer(s);
        Order o = new Order();
        o.id = nextOrderId++;
        o.token = token;
        o.email = s.email;
        o.name = c == null ? "Guest" : (str(c, "firstname") + " " + str(c, "lastname")).trim();
        o.date = LocalDate.now().toString();
        o.status = "Pending";
        o.cart = cartProducts(s);
        orders.add(o);
        s.cart.clear();
        return o;
    }

    // ---------------------------------------------------------------- web pages

    private synchronized String page(String route, Map<String, String> q) {
        String token = q.getOrDefault("token", "");
        switch (route) {
            case "checkout/checkout": {
                Session s = session(token);
                if (s.cart.isEmpty()) return html("Checkout", "<h1>Checkout</h1><p id=\"empty\">Your shopping cart is empty.</p>");
                JsonObject cart = cartProducts(s), c = customer(s);
                StringBuilder h = new StringBuilder("<h1>Checkout</h1><table id=\"cart\"><tr><th>Product</th><th>Quantity</th><th>Price</th><th>Total</th></tr>");
                for (JsonElement e : cart.getAsJsonArray("products")) {
                    JsonObject l = e.getAsJsonObject();
                    h.append("<tr><td>").append(esc(str(l, "name")));
                    for (JsonElement o : l.getAsJsonArray("option"))
                        h.append("<br><small>").append(esc(str(o.getAsJsonObject(), "name") + ": " + str(o.getAsJsonObject(), "value"))).append("</small>");
                    h.append("</td><td>").append(str(l, "quantity")).append("</td><td>").append(esc(str(l, "price")))
                            .append("</td><td>").append(esc(str(l, "total"))).append("</td></tr>");
                }
                for (JsonElement t : cart.getAsJsonArray("totals"))
                    h.append("<tr><td colspan=\"3\">").append(esc(str(t.getAsJsonObject(), "title"))).append("</td><td>")
                            .append(esc(str(t.getAsJsonObject(), "text"))).append("</td></tr>");
                h.append("</table><p>Customer: ").append(esc(c == null ? "Guest" : str(c, "firstname") + " " + str(c, "lastname")))
                        .append("</p><form id=\"confirm\" method=\"post\" action=\"")
                        .append(esc(url() + "index.php?route=checkout/confirm&token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)))
                        .append("\"><button type=\"submit\">Confirm order</button></form>");
                return html("Checkout", h.toString());
            }
            case "checkout/confirm": {
                Order o = placeOrder(token);
                return o == null ? html("Checkout", "<h1>Checkout</h1><p id=\"empty\">Your shopping cart is empty.</p>")
                        : html("Order placed", "<h1>Thank you</h1><p id=\"order\">Your order #" + o.id + " has been placed.</p>");
            }
            case "information/page": {
                JsonObject p = data.getAsJsonObject("pages").getAsJsonObject(q.getOrDefault("page", ""));
                if (p == null) throw new HttpError(404, "Page not found");
                return html(str(p, "title"), "<h1>" + esc(str(p, "title")) + "</h1><p>" + esc(str(p, "text")) + "</p>");
            }
            case "product/product": {
                JsonObject p = products.get(q.getOrDefault("product_id", ""));
                if (p == null) throw new HttpError(404, "Product not found");
                JsonObject c = card(p);
                return html(str(p, "name"), "<h1>" + esc(str(p, "name")) + "</h1><img src=\"" + esc(str(c, "image")) + "\"><p>"
                        + esc(str(c, "special").equals("false") ? str(c, "price") : str(c, "special")) + "</p>" + str(p, "description"));
            }
            case "product/category": {
                JsonObject c = categories.get(q.getOrDefault("path", ""));
                if (c == null) throw new HttpError(404, "Category not found");
                return html(str(c, "name"), "<h1>" + esc(str(c, "name")) + "</h1><p>" + esc(str(c, "description")) + "</p>");
            }
            default: throw new HttpError(404, "Unknown route " + route);
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    /** A plain square PNG of one colour taken from the image's name. */
    private static byte[] png(String name, int size) throws IOException {
        int rgb = name.hashCode() & 0xffffff | 0x404040;
        byte[] row = new byte[1 + size * 3];                           // filter byte 0, then RGB pixels
        for (int x = 0; x < size; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream(), header = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) { for (int y = 0; y < size; y++) z.write(row); }
        new DataOutputStream(header).write(new byte[]{0, 0, (byte) (size >> 8), (byte) size, 0, 0, (byte) (size >> 8), (byte) size,
                8, 2, 0, 0, 0});                                       // width, height, 8 bits, RGB
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        d.writeInt(body.length);
        d.writeBytes(type);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- HTTP layer

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> serve(client));
            } catch (IOException | RuntimeException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(30_000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            // Only the request target is read from the request line. The method is never checked,
            // so GET, POST and any other method are handled alike, and a HEAD request still
            // receives a body from respond.
            String[] request = readLine(in).split(" ");
            if (request.length < 3) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in))
                if (h.indexOf(':') > 0) headers.put(lower(h.substring(0, h.indexOf(':')).trim()), h.substring(h.indexOf(':') + 1).trim());
            if (headers.containsKey("transfer-encoding")) { respond(out, 411, "Length Required", "text/plain", new byte[0]); return; }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            // If the Content-Length value is not a number, the NumberFormatException reaches the
            // outer catch, which closes the connection without sending any reply. A standard
            // HTTP/1.1 server would answer such a request with 400.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String target = request[1], path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Map<String, String> q = query(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
            String route = q.getOrDefault("route", "");
            try {
                if (path.startsWith("/image/")) {
                    respond(out, 200, "OK", "image/png", png(path, 96));
                } else if (!path.equals("/index.php") && !path.equals("/")) {
                    throw new HttpError(404, "Not found");
                } else if (route.startsWith("api/")) {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    JsonObject json;
                    try { json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject(); }
                    catch (RuntimeException e) { throw new HttpError(400, "Body is not a JSON object"); }
                    respond(out, 200, "OK", "application/json; charset=utf-8", gson.toJson(call(route, json)).getBytes(StandardCharsets.UTF_8));
                } else {
                    if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded"))
                        query(new String(body, StandardCharsets.UTF_8)).forEach(q::putIfAbsent);
                    respond(out, 200, "OK", "text/html; charset=utf-8", page(route, q).getBytes(StandardCharsets.UTF_8));
                }
            } catch (HttpError e) {
                respond(out, e.status, e.getMessage(), "application/json; charset=utf-8", gson.toJson(obj("error", e.getMessage())).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                respond(out, 500, "Internal Server Error", "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away or sent garbage: nothing to answer
        }
    }

    /** Writes the whole reply; the status line carries our own reason phrase (ASCII only). */
    private static void respond(OutputStream out, int status, String reason, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + " " + reason.replaceAll("[^\\x20-\\x7e]", " ") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (line.size() > 65536) throw new IOException("line too long");
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> query(String s) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---------------------------------------------------------------- small helpers

    /** A relative path of the data made absolute on this server. */
    private String abs(String path) { return path.startsWith("http://") || path.startsWith("https://") ? path : url() + path; }

    private String money(BigDecimal amount) { return amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + " " + str(settings, "currency"); }

    private static JsonObject known(Map<String, JsonObject> map, String id) {
        JsonObject o = map.get(id);
        if (o == null) throw new IllegalStateException("the shop data names an unknown id " + id);
        return o;
    }

    private static JsonObject option(JsonObject product, String productOptionId) {
        for (JsonElement o : arr(product, "options")) if (productOptionId.equals(str(o.getAsJsonObject(), "product_option_id"))) return o.getAsJsonObject();
        return null;
    }

    private static JsonObject optionValue(JsonObject option, String productOptionValueId) {
        for (JsonElement v : arr(option, "option_value"))
            if (productOptionValueId.equals(str(v.getAsJsonObject(), "product_option_value_id"))) return v.getAsJsonObject();
        return null;
    }

    /** A JSON object of key, value, key, value... (strings, numbers, booleans, JSON elements). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** These keys of {@code from}: strings and numbers as they are, anything else as text ("" when missing). */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k) != null && from.get(k).isJsonPrimitive() ? from.get(k) : new JsonPrimitive(str(from, k)));
        return o;
    }

    /** A value as a string; "" when missing or null (numbers come as their text). */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        String s = str(o, key).trim();
        try { return s.isEmpty() ? fallback : new BigDecimal(s).intValue(); } catch (NumberFormatException e) { throw new HttpError(400, "Bad number " + key + "=" + s); }
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String lower(String s) { return s.toLowerCase(Locale.ROOT); }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
