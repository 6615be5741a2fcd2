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
 *   <li>{@code GET /index.php?route=information/page&page=P}, {@code product/product}, {@code product/category}:
 *       small pages for the links in the data.</li>
 *   <li>{@code GET /image/<name>.png}: a plain placeholder PNG, one colour per name, made on request.</li>
 * </ul>
 *
 * The HTTP layer is a small HTTP/1.1 server on a plain {@link ServerSocket} (one request per connection),
 * because com.sun.net.httpserver always writes its own standard reason phrase ("409 Conflict") and the app
 * shows the reason phrase when registration fails. Request bodies need a Content-Length (chunked bodies
 * are refused with 411).
 *
 * Tokens the server did not issue are accepted as new, empty sessions, so a token an app keeps across a
 * restart of this stand-in still works. Required product options are not enforced on cart/add (the app
 * checks them on the product page, and adds from lists without options).
 */
public final class ShopServer {

    /** An HTTP error: {@link #call} throws it, the HTTP layer answers with its status and reason phrase. */
    public static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public HttpError(int status, String reason) {
            super(reason);
            this.status = status;
        }

        public int status() { return status; }

        public String reason() { return getMessage(); }
    }

    private static final class Session {
        String language;
        String email;                                          // customer tied to the token, or null
        final Map<String, Line> cart = new LinkedHashMap<>();  // by line key
        final Set<String> wishlist = new LinkedHashSet<>();    // product ids
    }

    private static final class Line {
        String key, productId;
        Map<String, String> options;                           // product_option_id -> value id or text
        int quantity;
    }

    private static final class Order {
        int id;
        String token, email, name, date, status;
        JsonObject cart;                                       // the cart/products reply at checkout
    }

    private static final Set<String> CHOICE_TYPES = new LinkedHashSet<>(Arrays.asList("select", "radio", "checkbox", "image"));
    private static final Set<String> LINK_KEYS = new LinkedHashSet<>(Arrays.asList("facebook", "twitter", "youtube",
            "instagram", "firstinquirylink", "secondinquirylink", "thirdinquirylink"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data, settings;
    private final String currency;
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
        this.currency = str(settings, "currency");
        for (JsonElement c : data.getAsJsonArray("categories")) categories.put(str(c.getAsJsonObject(), "category_id"), c.getAsJsonObject());
        for (JsonElement p : data.getAsJsonArray("products")) products.put(str(p.getAsJsonObject(), "product_id"), p.getAsJsonObject());
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on {@code port} (0 = a free port) on 127.0.0.1, with fresh state from the data file. */
    public static ShopServer start(int port) throws IOException {
        String file = System.getProperty("shop.data", "stubs/shop-server/shop-data.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        ShopServer server = new ShopServer(data);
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

    /** Answers one API route, as the HTTP layer does; throws {@link HttpError} for HTTP errors. */
    public synchronized JsonObject call(String route, JsonObject body) {
        JsonObject b = body == null ? new JsonObject() : body;
        switch (route) {
            case "api/login": return login(b);
            case "api/mobile/Settings": return settings(session(b));
            case "api/mobile_settings/SwitchLanguage": return switchLanguage(session(b), b);
            case "api/customer/register": return register(session(b), b);
            case "api/customer/login": return customerLogin(session(b), b);
            case "api/customer/edit": return editCustomer(session(b), b);
            case "api/information/GetInfoPage": session(b); return wrap("InfoPage", data.getAsJsonObject("info_page").deepCopy());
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
            case "api/order/getList": return orderList(b);
            case "api/order/getInfo": return orderInfo(b);
            default: throw new HttpError(404, "Unknown route " + route);
        }
    }

    private Session session(JsonObject b) {
        String token = str(b, "token");
        if (token.isEmpty()) throw new HttpError(401, "Missing token");
        return sessions.computeIfAbsent(token, t -> newSession());
    }

    private Session newSession() {
        Session s = new Session();
        s.language = str(settings, "default_language");
        return s;
    }

    private JsonObject login(JsonObject b) {
        if (!str(b, "username").equals(str(settings, "api_username")) || !str(b, "password").equals(str(settings, "api_key")))
            throw new HttpError(401, "Invalid API username or key");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte x : bytes) token.append(String.format("%02x", x));
        sessions.put(token.toString(), newSession());
        JsonObject r = success("API session started");
        r.addProperty("token", token.toString());
        return r;
    }

    private JsonObject settings(Session s) {
        JsonObject r = new JsonObject();
        r.addProperty("languagecode", s.language);
        for (String k : new String[]{"phonefielddisplay", "phonefieldrequired", "infopagename"}) r.addProperty(k, str(settings, k));
        return r;
    }

    private JsonObject switchLanguage(Session s, JsonObject b) {
        String code = str(b, "language_code");
        if (!settings.getAsJsonArray("languages").contains(gson.toJsonTree(code))) throw new HttpError(400, "Unknown language " + code);
        s.language = code;
        JsonObject r = success("Language switched to " + code);
        r.addProperty("language_code", code);
        return r;
    }

    // ---------------------------------------------------------------- customers

    private JsonObject register(Session s, JsonObject b) {
        String email = str(b, "email").trim(), password = str(b, "password");
        if (email.isEmpty() || password.isEmpty()) throw new HttpError(400, "E-mail and password are required");
        if (customers.containsKey(email.toLowerCase(Locale.ROOT))) throw new HttpError(409, "This e-mail address is already registered");
        if ("1".equals(str(settings, "phonefieldrequired")) && str(b, "phone").isEmpty()) throw new HttpError(400, "Phone is required");
        JsonObject c = new JsonObject();
        c.addProperty("customer_id", String.valueOf(nextCustomerId++));
        for (String k : new String[]{"firstname", "lastname", "email", "password", "phone"}) c.addProperty(k, k.equals("email") ? email : str(b, k));
        customers.put(email.toLowerCase(Locale.ROOT), c);
        s.email = email;
        return wrap("customer", c.deepCopy());
    }

    private JsonObject customerLogin(Session s, JsonObject b) {
        JsonObject c = customers.get(str(b, "email").trim().toLowerCase(Locale.ROOT));
        if (c == null || !str(c, "password").equals(str(b, "password"))) {
            JsonObject r = new JsonObject();
            r.addProperty("error", "Wrong e-mail address or password");
            return r;
        }
        s.email = str(c, "email");
        return wrap("customer", c.deepCopy());
    }

    private JsonObject editCustomer(Session s, JsonObject b) {
        JsonObject c = s.email == null ? null : customers.get(s.email.toLowerCase(Locale.ROOT));
        if (c == null) throw new HttpError(401, "No customer is logged in with this token");
        String email = str(b, "email").trim();
        if (!email.isEmpty() && !email.equalsIgnoreCase(s.email)) {
            if (customers.containsKey(email.toLowerCase(Locale.ROOT))) throw new HttpError(409, "This e-mail address is already registered");
            customers.remove(s.email.toLowerCase(Locale.ROOT));
            customers.put(email.toLowerCase(Locale.ROOT), c);
            for (Session other : sessions.values()) if (s.email.equalsIgnoreCase(other.email == null ? "" : other.email)) other.email = email;
            for (Order o : orders) if (s.email.equalsIgnoreCase(o.email == null ? "" : o.email)) o.email = email;
        }
        for (String k : new String[]{"firstname", "lastname", "email", "password", "phone"}) {
            String v = k.equals("email") ? email : str(b, k);
            if (!v.isEmpty()) c.addProperty(k, v);          // empty fields keep their value
        }
        return wrap("customer", c.deepCopy());
    }

    private JsonObject customer(Session s) {
        return s.email == null ? null : customers.get(s.email.toLowerCase(Locale.ROOT));
    }

    // ---------------------------------------------------------------- pages and catalogue

    private JsonObject contactPage() {
        JsonObject page = data.getAsJsonObject("contact_page").deepCopy();
        for (JsonElement section : page.getAsJsonArray("Sections"))
            for (String k : LINK_KEYS) {
                JsonObject o = section.getAsJsonObject();
                if (o.has(k)) o.addProperty(k, abs(str(o, k)));
            }
        return page;
    }

    private JsonObject homePage() {
        JsonArray sections = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject d = e.getAsJsonObject(), s = new JsonObject();
            String code = str(d, "SectionCodeName");
            s.addProperty("SectionCodeName", code);
            s.addProperty("title", str(d, "title"));
            if (d.has("slides")) {
                JsonArray slides = new JsonArray();
                for (JsonElement x : d.getAsJsonArray("slides")) {
                    JsonObject l = x.getAsJsonObject(), slide = new JsonObject();
                    slide.addProperty("slideimage", abs(str(l, "image")));
                    slide.addProperty("imagelinkType", str(l, "type"));
                    slide.addProperty("imagelinkId", str(l, "id"));
                    slides.add(slide);
                }
                s.add("Collections", slides);
            }
            if (d.has("categories")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : d.getAsJsonArray("categories")) {
                    JsonObject c = category(id.getAsString()), h = new JsonObject();
                    h.addProperty("category_id", str(c, "category_id"));
                    h.addProperty("thumb", abs(str(c, "image")));
                    h.addProperty("name", str(c, "name"));
                    h.addProperty("short_description", false);
                    h.addProperty("href", abs("index.php?route=product/category&path=" + str(c, "category_id")));
                    list.add(h);
                }
                s.add("categories", list);
            }
            if (d.has("products")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : d.getAsJsonArray("products")) list.add(card(product(id.getAsString())));
                s.add("products", list);
            }
            if (d.has("image")) banner(s, "", d);
            if (d.has("first")) banner(s, "first", d.getAsJsonObject("first"));
            if (d.has("second")) banner(s, "second", d.getAsJsonObject("second"));
            sections.add(s);
        }
        JsonObject r = new JsonObject();
        r.addProperty("PageCodeName", "home");
        r.add("Sections", sections);
        return r;
    }

    private void banner(JsonObject s, String prefix, JsonObject d) {
        s.addProperty(prefix + "bannerimage", abs(str(d, "image")));
        s.addProperty(prefix + "imagelinkType", str(d, "type"));
        s.addProperty(prefix + "imagelinkId", str(d, "id"));
        s.addProperty(prefix + "imagelink", abs("category".equals(str(d, "type"))
                ? "index.php?route=product/category&path=" + str(d, "id") : "index.php?route=product/product&product_id=" + str(d, "id")));
    }

    private JsonObject categoriesPage() {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories.values())
            if ("0".equals(str(c, "parent_id"))) {
                JsonObject m = new JsonObject();
                for (String k : new String[]{"category_id", "name", "description"}) m.addProperty(k, str(c, k));
                m.addProperty("image", abs(str(c, "image")));
                list.add(m);
            }
        return wrap("categories", list);
    }

    private JsonObject categoryInfo(String id) {
        JsonObject c = categories.get(id);
        if (c == null) return error("Category not found");
        JsonObject info = new JsonObject();
        for (String k : new String[]{"category_id", "name", "description"}) info.addProperty(k, str(c, k));
        info.addProperty("image", abs(str(c, "image")));
        JsonArray subs = new JsonArray();
        for (JsonObject sc : categories.values())
            if (id.equals(str(sc, "parent_id"))) {
                JsonObject sub = new JsonObject();
                sub.addProperty("category_id", str(sc, "category_id"));
                sub.addProperty("name", str(sc, "name"));
                sub.addProperty("image", abs(str(sc, "image")));
                sub.addProperty("icon_image", abs(str(sc, "icon_image")));
                subs.add(sub);
            }
        info.add("sub_categories", subs);
        return wrap("CategoryInfo", info);
    }

    /** Products of a category and its subcategories ("" = all), whose name contains filterText, sliced. */
    private JsonObject categoryProducts(JsonObject b) {
        String id = str(b, "category_id"), filter = str(b, "filterText").toLowerCase(Locale.ROOT);
        int start = Math.max(0, num(b, "start", 0)), limit = Math.max(0, num(b, "limit", 15));
        Set<String> ids = new LinkedHashSet<>();
        if (!id.isEmpty()) ids.add(id);
        for (boolean grew = !id.isEmpty(); grew; ) {                 // add descendants
            grew = false;
            for (JsonObject c : categories.values())
                if (ids.contains(str(c, "parent_id")) && ids.add(str(c, "category_id"))) grew = true;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values()) {
            boolean inCategory = id.isEmpty();
            for (JsonElement c : arr(p, "categories")) inCategory |= ids.contains(c.getAsString());
            if (inCategory && str(p, "name").toLowerCase(Locale.ROOT).contains(filter)) found.add(p);
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < found.size() && i < (long) start + limit; i++) list.add(card(found.get(i)));
        return wrap("products", list);
    }

    private JsonObject productInfo(String id) {
        JsonObject p = products.get(id);
        return p == null ? error("Product not found") : wrap("Product", detail(p, true));
    }

    /** A product card: the keys of home products, category products and wish-list products. */
    private JsonObject card(JsonObject p) {
        JsonObject c = new JsonObject();
        String id = str(p, "product_id");
        c.addProperty("product_id", id);
        c.addProperty("image", abs(str(p, "image")));
        c.addProperty("thumb", abs(str(p, "image")));
        c.addProperty("name", str(p, "name"));
        c.addProperty("price", money(new BigDecimal(str(p, "price"))));
        c.addProperty("special", p.has("special") ? money(new BigDecimal(str(p, "special"))) : "false");
        c.addProperty("special_enddate", false);
        c.addProperty("model", str(p, "model"));
        c.addProperty("model_url", abs("index.php?route=product/product&product_id=" + id));
        c.addProperty("rating", num(p, "rating", 0));
        c.addProperty("short_description", str(p, "short_description"));
        c.addProperty("description", str(p, "description"));
        c.addProperty("reviews", String.valueOf(arr(p, "reviews").size()));
        c.addProperty("reviews_count", arr(p, "reviews").size());
        c.addProperty("href", abs("index.php?route=product/product&product_id=" + id));
        c.addProperty("thumb_swap", abs(arr(p, "images").size() > 0 ? arr(p, "images").get(0).getAsString() : str(p, "image")));
        c.addProperty("saving", p.has("special") ? new BigDecimal(str(p, "price")).subtract(new BigDecimal(str(p, "special")))
                .multiply(BigDecimal.valueOf(100)).divide(new BigDecimal(str(p, "price")), 0, RoundingMode.HALF_UP).intValue() : 0);
        c.addProperty("quantity", str(p, "quantity"));
        c.addProperty("stock_status", p.has("stock_status") ? str(p, "stock_status") : "In Stock");
        c.addProperty("date_available", p.has("date_available") ? str(p, "date_available") : "2024-01-01");
        return c;
    }

    private JsonObject detail(JsonObject p, boolean withRelated) {
        JsonObject d = new JsonObject();
        JsonObject c = card(p);
        for (String k : new String[]{"product_id", "name", "model", "price", "special", "description", "image", "rating", "quantity", "stock_status"})
            d.add(k, c.get(k));
        JsonArray images = new JsonArray();
        images.add(wrap("url", abs(str(p, "image"))));
        for (JsonElement i : arr(p, "images")) images.add(wrap("url", abs(i.getAsString())));
        d.add("images", images);
        JsonArray options = new JsonArray();
        for (JsonElement e : arr(p, "options")) {
            JsonObject o = e.getAsJsonObject(), option = new JsonObject();
            for (String k : new String[]{"product_option_id", "option_id", "name", "type", "required"}) option.addProperty(k, str(o, k));
            option.addProperty("product_option_value", "");
            JsonArray values = new JsonArray();
            for (JsonElement ve : arr(o, "option_value")) {
                JsonObject v = ve.getAsJsonObject(), value = new JsonObject();
                for (String k : new String[]{"product_option_value_id", "option_value_id", "name", "price_prefix"}) value.addProperty(k, str(v, k));
                BigDecimal amount = new BigDecimal(str(v, "price"));
                value.addProperty("price", amount.signum() == 0 ? "false" : money(amount));
                values.add(value);
            }
            option.add("option_value", values);
            options.add(option);
        }
        d.add("options", options);
        d.add("reviews", arr(p, "reviews").deepCopy());
        JsonArray related = new JsonArray();
        if (withRelated) for (JsonElement id : arr(p, "related")) related.add(detail(product(id.getAsString()), false));
        d.add("related_products", related);
        return d;
    }

    // ---------------------------------------------------------------- cart

    private JsonObject cartAdd(Session s, JsonObject b) {
        JsonArray items = b.has("product") ? b.getAsJsonArray("product") : new JsonArray();
        if (!b.has("product")) items.add(b);                          // also {product_id, quantity, option}
        List<String> names = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = products.get(str(item, "product_id"));
            if (p == null) throw new HttpError(400, "Unknown product " + str(item, "product_id"));
            Map<String, String> chosen = new TreeMap<>();
            JsonObject given = item.has("option") && item.get("option").isJsonObject() ? item.getAsJsonObject("option") : new JsonObject();
            for (String optionId : given.keySet()) {
                JsonObject o = option(p, optionId);
                String v = str(given, optionId);
                if (o == null || v.isEmpty() || v.equals("0")) continue;  // "0" = the app's "nothing chosen"
                if (CHOICE_TYPES.contains(str(o, "type")) && optionValue(o, v) == null)
                    throw new HttpError(400, "Unknown value " + v + " of option " + optionId);
                chosen.put(optionId, v);
            }
            StringBuilder key = new StringBuilder(str(p, "product_id"));
            String sep = ":";
            for (Map.Entry<String, String> c : chosen.entrySet()) { key.append(sep).append(c.getKey()).append('=').append(c.getValue()); sep = ","; }
            Line line = s.cart.computeIfAbsent(key.toString(), k -> new Line());
            line.key = key.toString();
            line.productId = str(p, "product_id");
            line.options = chosen;
            line.quantity += Math.max(1, num(item, "quantity", 1));
            names.add(str(p, "name"));
        }
        JsonObject r = success("Added " + String.join(", ", names) + " to the shopping cart");
        r.addProperty("total", s.cart.size());
        return r;
    }

    private JsonObject cartProducts(Session s) {
        JsonArray list = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : s.cart.values()) {
            JsonObject p = products.get(l.productId), row = new JsonObject();
            BigDecimal unit = new BigDecimal(str(p, p.has("special") ? "special" : "price"));
            JsonArray chosen = new JsonArray();
            for (Map.Entry<String, String> c : l.options.entrySet()) {
                JsonObject o = option(p, c.getKey()), v = optionValue(o, c.getValue()), shown = new JsonObject();
                if (v != null) {
                    BigDecimal delta = new BigDecimal(str(v, "price"));
                    unit = "-".equals(str(v, "price_prefix")) ? unit.subtract(delta) : unit.add(delta);
                }
                shown.addProperty("product_option_id", c.getKey());
                shown.addProperty("product_option_value_id", v == null ? "" : c.getValue());
                shown.addProperty("name", str(o, "name"));
                shown.addProperty("value", v == null ? c.getValue() : str(v, "name"));
                shown.addProperty("price", v == null ? "" : str(v, "price_prefix") + money(new BigDecimal(str(v, "price"))));
                chosen.add(shown);
            }
            BigDecimal total = unit.multiply(BigDecimal.valueOf(l.quantity));
            sum = sum.add(total);
            row.addProperty("key", l.key);
            row.addProperty("product_id", l.productId);
            row.addProperty("name", str(p, "name"));
            row.addProperty("model", str(p, "model"));
            row.addProperty("image", abs(str(p, "image")));
            row.add("option", chosen);
            row.addProperty("quantity", l.quantity);
            row.addProperty("price", money(unit));
            row.addProperty("total", money(total));
            list.add(row);
        }
        JsonArray totals = new JsonArray();
        for (String title : new String[]{"Sub-Total", "Total"}) {
            JsonObject t = new JsonObject();
            t.addProperty("title", title);
            t.addProperty("text", money(sum));
            totals.add(t);
        }
        JsonObject r = wrap("products", list);
        r.add("totals", totals);
        return r;
    }

    /** Removes the line with this key, and the lines of the product with this id (the app's list toggles). */
    private JsonObject cartRemove(Session s, String key) {
        int before = s.cart.size();
        s.cart.values().removeIf(l -> l.key.equals(key) || l.productId.equals(key));
        JsonObject r = success("Removed from the shopping cart");
        r.addProperty("removed", before - s.cart.size());
        return r;
    }

    private JsonObject cartUpdate(Session s, String key, String quantity) {
        int q;
        try { q = Integer.parseInt(quantity.trim()); } catch (NumberFormatException e) { throw new HttpError(400, "Bad quantity " + quantity); }
        if (q < 0) throw new HttpError(400, "Bad quantity " + quantity);
        List<Line> lines = new ArrayList<>();
        if (s.cart.containsKey(key)) lines.add(s.cart.get(key));
        else for (Line l : s.cart.values()) if (l.productId.equals(key)) lines.add(l);
        for (Line l : lines) {
            if (q == 0) s.cart.remove(l.key); else l.quantity = q;
        }
        JsonObject r = success("Shopping cart updated");
        r.addProperty("updated", lines.size());
        return r;
    }

    // ---------------------------------------------------------------- wish list and orders

    private JsonObject wishlist(Session s) {
        JsonArray list = new JsonArray();
        for (String id : s.wishlist) list.add(card(products.get(id)));
        return wrap("products", list);
    }

    private JsonObject wishlistChange(Session s, String id, boolean add) {
        if (add && !products.containsKey(id)) throw new HttpError(400, "Unknown product " + id);
        if (add) s.wishlist.add(id); else s.wishlist.remove(id);
        JsonObject r = success(add ? "Added to the wish list" : "Removed from the wish list");
        r.addProperty("total", s.wishlist.size());
        return r;
    }

    /** The orders of this token and of the customer tied to it, newest first. */
    private List<Order> ordersOf(String token) {
        Session s = sessions.get(token);
        String email = s == null ? null : s.email;
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.token.equals(token) || (email != null && email.equalsIgnoreCase(o.email))) list.add(0, o);
        return list;
    }

    private JsonObject orderRow(Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("order_id", String.valueOf(o.id));
        r.addProperty("name", o.name);
        r.addProperty("date_added", o.date);
        r.addProperty("status", o.status);
        JsonArray totals = o.cart.getAsJsonArray("totals");
        r.addProperty("total", str(totals.get(totals.size() - 1).getAsJsonObject(), "text"));
        r.addProperty("products", o.cart.getAsJsonArray("products").size());
        return r;
    }

    private JsonObject orderList(JsonObject b) {
        session(b);
        JsonArray list = new JsonArray();
        for (Order o : ordersOf(str(b, "token"))) list.add(orderRow(o));
        return wrap("orders", list);
    }

    private JsonObject orderInfo(JsonObject b) {
        session(b);
        List<Order> list = ordersOf(str(b, "token"));
        if (list.isEmpty()) return error("No orders");
        JsonObject r = orderRow(list.get(0));
        r.add("products", list.get(0).cart.getAsJsonArray("products").deepCopy());
        r.add("totals", list.get(0).cart.getAsJsonArray("totals").deepCopy());
        return wrap("order", r);
    }

    // ---------------------------------------------------------------- web pages

    /** The HTML pages: checkout, confirm, information pages, product and category pages. */
    private synchronized String page(String route, Map<String, String> q) {
        String token = q.getOrDefault("token", "");
        switch (route) {
            case "checkout/checkout": {
                Session s = sessions.computeIfAbsent(token, t -> newSession());
                JsonObject cart = cartProducts(s);
                StringBuilder h = new StringBuilder("<h1>Checkout</h1>");
                if (s.cart.isEmpty()) return html("Checkout", h.append("<p id=\"empty\">Your shopping cart is empty.</p>").toString());
                h.append("<table id=\"cart\"><tr><th>Product</th><th>Quantity</th><th>Price</th><th>Total</th></tr>");
                for (JsonElement e : cart.getAsJsonArray("products")) {
                    JsonObject l = e.getAsJsonObject();
                    StringBuilder opts = new StringBuilder();
                    for (JsonElement o : l.getAsJsonArray("option"))
                        opts.append("<br><small>").append(esc(str(o.getAsJsonObject(), "name"))).append(": ").append(esc(str(o.getAsJsonObject(), "value"))).append("</small>");
                    h.append("<tr><td>").append(esc(str(l, "name"))).append(opts).append("</td><td>").append(str(l, "quantity"))
                            .append("</td><td>").append(esc(str(l, "price"))).append("</td><td>").append(esc(str(l, "total"))).append("</td></tr>");
                }
                for (JsonElement t : cart.getAsJsonArray("totals"))
                    h.append("<tr><td colspan=\"3\">").append(esc(str(t.getAsJsonObject(), "title"))).append("</td><td>").append(esc(str(t.getAsJsonObject(), "text"))).append("</td></tr>");
                JsonObject c = customer(s);
                h.append("</table><p>Customer: ").append(esc(c == null ? "Guest" : str(c, "firstname") + " " + str(c, "lastname"))).append("</p>")
                        .append("<form id=\"confirm\" method=\"post\" action=\"").append(esc(url() + "index.php?route=checkout/confirm&token=" + enc(token)))
                        .append("\"><button type=\"submit\">Confirm order</button></form>");
                return html("Checkout", h.toString());
            }
            case "checkout/confirm": {
                Session s = sessions.get(token);
                if (s == null || s.cart.isEmpty()) return html("Checkout", "<h1>Checkout</h1><p id=\"empty\">Your shopping cart is empty.</p>");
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
                return html("Order placed", "<h1>Thank you</h1><p id=\"order\">Your order #" + o.id + " has been placed.</p>");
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

    /** A plain PNG of one colour taken from the image's name. */
    private static byte[] png(String name, int size) throws IOException {
        int rgb = name.hashCode() & 0xffffff | 0x404040;
        byte[] row = new byte[1 + size * 3];                    // filter byte 0, then RGB pixels
        for (int x = 0; x < size; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) { for (int y = 0; y < size; y++) z.write(row); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(size); d.writeInt(size); d.write(new byte[]{8, 2, 0, 0, 0});  // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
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
            String[] request = readLine(in).split(" ");
            if (request.length < 3) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            if (headers.containsKey("transfer-encoding")) { respond(out, 411, "Length Required", "text/plain", new byte[0]); return; }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String target = request[1], path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Map<String, String> q = query(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
            try {
                if (path.startsWith("/image/")) {
                    respond(out, 200, "OK", "image/png", png(path, 96));
                } else if (!path.equals("/index.php") && !path.equals("/")) {
                    throw new HttpError(404, "Not found");
                } else if (q.getOrDefault("route", "").startsWith("api/")) {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    JsonObject json;
                    try { json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject(); }
                    catch (RuntimeException e) { throw new HttpError(400, "Body is not a JSON object"); }
                    respond(out, 200, "OK", "application/json; charset=utf-8", gson.toJson(call(q.get("route"), json)).getBytes(StandardCharsets.UTF_8));
                } else {
                    if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded"))
                        query(new String(body, StandardCharsets.UTF_8)).forEach(q::putIfAbsent);
                    respond(out, 200, "OK", "text/html; charset=utf-8", page(q.getOrDefault("route", ""), q).getBytes(StandardCharsets.UTF_8));
                }
            } catch (HttpError e) {
                respond(out, e.status, e.getMessage(), "application/json; charset=utf-8", gson.toJson(error(e.getMessage())).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                respond(out, 500, "Internal Server Error", "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away or sent garbage; nothing to answer
        }
    }

    private static void respond(OutputStream out, int status, String reason, String type, byte[] body) throws IOException {
        String phrase = reason.replaceAll("[^\\x20-\\x7e]", " ");   // the status line is ASCII
        String head = "HTTP/1.1 " + status + " " + phrase + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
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
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---------------------------------------------------------------- small helpers

    private String abs(String path) { return path.startsWith("http://") || path.startsWith("https://") ? path : url() + path; }

    private String money(BigDecimal amount) { return amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + " " + currency; }

    private JsonObject category(String id) {
        JsonObject c = categories.get(id);
        if (c == null) throw new IllegalStateException("shop data names an unknown category " + id);
        return c;
    }

    private JsonObject product(String id) {
        JsonObject p = products.get(id);
        if (p == null) throw new IllegalStateException("shop data names an unknown product " + id);
        return p;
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

    /** A string value; "" when missing or null (numbers come as their text). */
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

    private static JsonObject wrap(String key, Object value) {
        JsonObject r = new JsonObject();
        if (value instanceof JsonElement) r.add(key, (JsonElement) value); else r.addProperty(key, String.valueOf(value));
        return r;
    }

    private static JsonObject success(String message) { return wrap("success", message); }

    private static JsonObject error(String message) { return wrap("error", message); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
