// Stand-in for the warehouse's CargoQuin customer API (the real server can't be had): every answer is computed from the JSON data file.
package cargoquin.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Serves {@code <base>/ExternalCustomer/<Name>} as shared/server-contract.md describes; numbers go out as strings. */
public final class StubServer {
    private static final String[] STATUSES = {"LoadedIn", "LoadedOut", "EmptyIn", "EmptyOut", "Dock", "Line"};

    private final JsonObject data;
    private final LocalDate today;

    private StubServer(JsonObject data) {
        this.data = data;
        this.today = data.has("Today") ? LocalDate.parse(data.get("Today").getAsString().substring(0, 10)) : LocalDate.now();
    }

    public static HttpServer start(String dataFile, int port) throws IOException {
        StubServer stub = new StubServer(new JsonParser().parse(Files.readString(Paths.get(dataFile), UTF_8)).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/demo-data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(file, port);
        System.out.println("CargoQuin stub server listening on http://127.0.0.1:" + port + "/CargoQuinApi/ with data " + file);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject out;
        try {
            String[] segs = ex.getRequestURI().getPath().split("/");
            String name = segs.length == 0 ? "" : segs[segs.length - 1].toLowerCase(Locale.ROOT);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
            JsonObject json = null;
            if (body.startsWith("{")) json = new JsonParser().parse(body).getAsJsonObject();
            else parseForm(body, p);
            out = route(name, p, json == null ? new JsonObject() : json);
            if (out == null) { code = 404; out = failure(new JsonArray()); }
        } catch (RuntimeException e) {
            code = 400;
            out = failure(new JsonArray());
            out.addProperty("Message", String.valueOf(e.getMessage()));
        }
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = dec(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.ROOT);
            into.putIfAbsent(k, eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, UTF_8); }

    private JsonObject route(String name, Map<String, String> p, JsonObject body) {
        String type = p.getOrDefault("type", "").trim();
        return switch (name) {
            case "logon" -> logOn(p);
            case "getuserscreens" -> screens(p.get("id"));
            case "extcustomerandwarehousedetailsbyid" -> customerAndWarehouse(ids(p.get("cqcustid")), ids(p.get("custids")));
            case "skusearch" -> skuSearch(body);
            case "autolist" -> type.equals("6") || type.equals("7") ? requirementSku(p.get("id"), type) : autoList(p, type);
            case "getdetailsbyname" -> skuSelect(p.get("id"));
            case "requirementsgetbyid" -> requirementSelect(p.get("id"), type);
            case "requirementdetailsgetbysku" -> changeSku(p.get("id"), p.get("skuid"), type);
            case "getdatabyid" -> dataById(p.get("id"), type);
            case "gettrailersatmoment" -> trailersAtMoment(p);
            case "gettrailersdropdown" -> trailersDropDown(p, type);
            case "gettrailerdetails" -> trailerDetails(p.get("id"), type);
            case "detailsgetbysid" -> sid(p.get("name"));
            case "getinvoicedetails" -> invoice(p.get("customerids"), type, p.get("date"));
            default -> null;
        };
    }

    private JsonObject logOn(Map<String, String> p) {
        for (JsonObject u : rows("users"))
            if (eq(s(u, "UserId"), p.get("userid")) && eq(s(u, "PWD"), p.get("pwd"))) return success(without(u, "PWD"));
        return obj("Status", "Failure", "Message", "Invalid user id or password");
    }

    private JsonObject screens(String orgId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sc : rows("screens")) if (eq(s(sc, "OrgId"), orgId)) list.add(sc);
        list.sort(Comparator.comparingDouble(sc -> n(sc, "ScreenSortOrder")));
        JsonArray out = new JsonArray();
        for (JsonObject sc : list) out.add(without(sc, "OrgId"));
        return listAnswer(out);
    }

    private JsonObject customerAndWarehouse(Set<String> cq, Set<String> ends) {
        JsonArray out = new JsonArray();
        for (JsonObject ec : rows("endCustomers"))
            if ((cq.contains(s(ec, "CQCustomerId")) || cq.contains(s(ec, "EndCustomerId")))
                    && (ends.isEmpty() || ends.contains(s(ec, "EndCustomerId")))) out.add(without(ec, "CQCustomerId"));
        return listAnswer(out);
    }

    private JsonObject skuSearch(JsonObject body) {
        String name = body.has("Name") ? body.get("Name").getAsString().toLowerCase(Locale.ROOT) : "";
        Set<String> cust = customers(ids(flat(body.get("CustIds")))), wh = ids(flat(body.get("WHIds")));
        JsonArray out = new JsonArray();
        for (JsonObject pr : rows("products"))
            if (inScope(pr, cust, wh) && s(pr, "SKU").toLowerCase(Locale.ROOT).contains(name))
                out.add(obj("SKU", s(pr, "SKU"), "CustomerProductId", s(pr, "CustomerProductId")));
        return success(out);
    }

    /** requirement_list: Autolist types 1-5, 8, 9 (Id = product, except type 2). */
    private JsonObject autoList(Map<String, String> p, String type) {
        Set<String> cust = customers(ids(p.get("custids"))), wh = ids(p.get("whids"));
        JsonArray out = new JsonArray();
        if (type.equals("2")) {
            String prefix = p.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
            for (JsonObject r : rows("requirements"))
                if (inScope(r, cust, wh) && s(r, "Folio").toLowerCase(Locale.ROOT).startsWith(prefix))
                    out.add(obj("SKU", s(r, "Folio"), "REQFolio", s(r, "Folio"), "Id", s(r, "Id")));
            return success(out);
        }
        String pid = p.get("id");
        if (find("products", "CustomerProductId", pid) == null) return failure(out);
        if (type.equals("1")) {
            for (JsonObject st : rows("stock"))
                if (eq(s(st, "CustomerProductId"), pid))
                    out.add(obj("SKU", s(st, "SupplierName"), "CustomerProductId", s(st, "Id")));
            return success(out);
        }
        Predicate<JsonObject[]> keep;
        switch (type) {
            case "3": keep = rl -> n(rl[1], "LoadedQty") > 0; break;
            case "4": keep = rl -> n(rl[1], "AllocatedQty") > 0; break;
            case "5": keep = rl -> shippedWithin(rl, 1); break;
            case "8": keep = rl -> shippedWithin(rl, 3); break;
            case "9": keep = rl -> shippedWithin(rl, 7); break;
            default: return failure(out);
        }
        for (JsonObject[] rl : lines())
            if (eq(s(rl[1], "CustomerProductId"), pid) && inScope(rl[0], cust, wh) && keep.test(rl)) {
                String label = type.equals("4") ? s(rl[0], "Folio") : trailerName(rl[0]);
                out.add(obj("SKU", label == null ? s(rl[0], "Folio") : label, "CustomerProductId", s(rl[1], "Id")));
            }
        return success(out);
    }

    /** Shipped line whose requirement departed within the last {@code days} days, today included. */
    private boolean shippedWithin(JsonObject[] rl, int days) {
        LocalDate d = day(s(rl[0], "DepartureDate"));
        return n(rl[1], "ShippedQty") > 0 && d != null && !d.isAfter(today) && d.isAfter(today.minusDays(days));
    }

    /** requirement_sku: AutoList types 6 (all lines) and 7 (shipped lines), id = requirement. */
    private JsonObject requirementSku(String reqId, String type) {
        JsonObject r = find("requirements", "Id", reqId);
        JsonArray out = new JsonArray();
        if (r == null) return failure(out);
        for (JsonObject l : lines(r))
            if (type.equals("6") || n(l, "ShippedQty") > 0)
                out.add(obj("SKU", sku(s(l, "CustomerProductId")), "CustomerProductId", s(l, "CustomerProductId")));
        return success(out);
    }

    private JsonObject skuSelect(String pid) {
        JsonObject pr = find("products", "CustomerProductId", pid);
        if (pr == null) return failure(new JsonObject());
        double onHand = 0, alloc = 0, picked = 0, loaded = 0, shippedToday = 0;
        int count = 0;
        for (JsonObject st : rows("stock"))
            if (eq(s(st, "CustomerProductId"), pid)) { onHand += n(st, "Qty"); count++; }
        JsonObject latestLoaded = null;
        for (JsonObject[] rl : lines()) {
            if (!eq(s(rl[1], "CustomerProductId"), pid)) continue;
            count++;
            alloc += n(rl[1], "AllocatedQty");
            picked += n(rl[1], "PickedQty");
            loaded += n(rl[1], "LoadedQty");
            if (today.equals(day(s(rl[0], "DepartureDate")))) shippedToday += n(rl[1], "ShippedQty");
            if (n(rl[1], "LoadedQty") > 0 && trailerName(rl[0]) != null && (latestLoaded == null
                    || ("" + s(rl[0], "RequirementDate")).compareTo("" + s(latestLoaded, "RequirementDate")) > 0)) latestLoaded = rl[0];
        }
        if (count == 0) return failure(new JsonObject());
        return success(obj("Id", pid, "Sku", s(pr, "SKU"), "OnHandQty", num(onHand), "AllocatedQty", num(alloc),
                "PickedQty", num(picked), "LoadedQty", num(loaded), "ShippedQty", num(shippedToday),
                "OnHoldQty", num(n(pr, "OnHoldQty")), "Trailer", trailerName(latestLoaded)));
    }

    private JsonObject requirementSelect(String reqId, String type) {
        JsonObject r = find("requirements", "Id", reqId);
        JsonArray out = new JsonArray();
        if (r == null) return failure(out);
        switch (type) {
            case "1":
                out.add(stages(r, null, f -> sum(r, f)));
                break;
            case "2":
                out.add(shippedInfo(r, sum(r, "ShippedQty")));
                break;
            case "3":
                JsonObject t = find("trailers", "Id", s(r, "TrailerId"));
                for (JsonObject l : lines(r))
                    if (n(l, "ShippedQty") > 0)
                        out.add(obj("SKU", sku(s(l, "CustomerProductId")), "Qty", num(n(l, "ShippedQty")),
                                "Trailer", s(t, "Name"), "TrailerFolio", s(t, "TrailerFolio"),
                                "DepartureDate", s(r, "DepartureDate")));
                break;
            default: return failure(out);
        }
        return success(out);
    }

    private JsonObject changeSku(String reqId, String pid, String type) {
        JsonObject r = find("requirements", "Id", reqId);
        JsonObject line = null;
        if (r != null) for (JsonObject l : lines(r)) if (eq(s(l, "CustomerProductId"), pid)) line = l;
        if (line == null) return failure(new JsonObject());
        JsonObject l = line;
        if (type.equals("1")) return success(stages(r, sku(pid), f -> n(l, f)));
        if (type.equals("2")) return success(shippedInfo(r, n(line, "ShippedQty")));
        return failure(new JsonObject());
    }

    /** Qty and the stage quantities, each read through {@code q}. */
    private static JsonObject stages(JsonObject r, String sku, ToDoubleFunction<String> q) {
        JsonObject o = obj("RequirementNumber", s(r, "Folio"), "RequirementDate", s(r, "RequirementDate"), "Sku", sku);
        for (String f : new String[]{"Qty", "AllocatedQty", "PickedQty", "LoadedQty", "ShippedQty"}) o.addProperty(f, num(q.applyAsDouble(f)));
        return o;
    }

    private JsonObject shippedInfo(JsonObject r, double qty) {
        return obj("Qty", num(qty), "RequirementNumber", s(r, "Folio"), "RequirementDate", s(r, "RequirementDate"),
                "PackingListDate", s(r, "PackingListDate"), "DepartureDate", s(r, "DepartureDate"), "PackingSlipFolio", s(r, "PackingSlipFolio"));
    }

    private JsonObject dataById(String id, String type) {
        if (type.equals("1")) {
            JsonObject st = find("stock", "Id", id);
            return st == null ? failure(new JsonObject())
                    : success(obj("Id", id, "Qty", num(n(st, "Qty")), "Sku", sku(s(st, "CustomerProductId"))));
        }
        String qtyField = type.equals("2") ? "AllocatedQty" : type.equals("3") ? "LoadedQty" : type.equals("4") ? "ShippedQty" : null;
        for (JsonObject[] rl : lines()) {
            JsonObject r = rl[0];
            if (qtyField != null && eq(s(rl[1], "Id"), id))
                return success(obj("Id", id, "Qty", num(n(rl[1], qtyField)), "RequirementNumber", s(r, "Folio"), "RequirementDate", s(r, "RequirementDate"),
                        "PackingListDate", type.equals("2") ? null : s(r, "PackingListDate"), "DepartureDate", type.equals("4") ? s(r, "DepartureDate") : null,
                        "Trailer", type.equals("2") ? null : trailerName(r)));
        }
        return failure(new JsonObject());
    }

    private JsonObject trailersAtMoment(Map<String, String> p) {
        Set<String> cust = customers(ids(p.get("custids"))), wh = ids(p.get("whids"));
        JsonObject d = new JsonObject();
        for (String st : STATUSES) {
            int count = 0;
            for (JsonObject t : rows("trailers")) if (inScope(t, cust, wh) && st.equals(s(t, "Status"))) count++;
            d.addProperty(st, String.valueOf(count));
        }
        return success(d);
    }

    private JsonObject trailersDropDown(Map<String, String> p, String type) {
        int t = type.matches("[1-6]") ? Integer.parseInt(type) : 0;
        JsonArray out = new JsonArray();
        if (t == 0) return failure(out);
        Set<String> cust = customers(ids(p.get("custids"))), wh = ids(p.get("whids"));
        for (JsonObject tr : rows("trailers"))
            if (inScope(tr, cust, wh) && STATUSES[t - 1].equals(s(tr, "Status")))
                out.add(obj("SKU", s(tr, "Name"), "Id", s(tr, "Id")));
        return success(out);
    }

    private JsonObject trailerDetails(String id, String type) {
        JsonArray out = new JsonArray();
        boolean ofRequirement = type.equals("4") || type.equals("10");
        JsonObject t = ofRequirement ? null : find("trailers", "Id", id);
        JsonObject r = ofRequirement ? find("requirements", "Id", id) : null;
        if (t == null && r == null) return failure(out);
        switch (type) {
            case "1": case "5": case "11": case "6":
                boolean six = type.equals("6");
                out.add(obj("RegisteredDate", s(t, "RegisteredDate"),
                        "ReceivingDate", s(t, "ReceivingDate"), "SupplierId", s(t, "HoursWaiting"),
                        "PackingListDate", six ? s(t, "PackingListDate") : null, "TrailerFolio", six ? s(t, "TrailerFolio") : null));
                break;
            case "2":
                out.add(obj("Location", s(t, "Location"), "PackingListFolio", s(t, "PackingListFolio"), "PackingListDate", s(t, "PackingListDate")));
                break;
            case "8":
                out.add(obj("Location", s(t, "Location"), "RegisteredDate", s(t, "RegisteredDate")));
                break;
            case "3": case "9":
                for (JsonObject req : rows("requirements"))
                    if (eq(s(req, "TrailerId"), id)) out.add(obj("SKU", s(req, "Folio"), "Id", s(req, "Id")));
                break;
            case "7":
                for (JsonObject l : lines(t)) out.add(obj("SupplierName", s(l, "SupplierName"), "SKU", s(l, "SKU"), "Qty", num(n(l, "Qty"))));
                break;
            case "4": case "10":
                for (JsonObject l : lines(r))
                    out.add(obj("SKU", sku(s(l, "CustomerProductId")), "Qty", num(n(l, type.equals("4") ? "LoadedQty" : "Qty")),
                            "RequirementDate", type.equals("10") ? s(r, "RequirementDate") : null));
                break;
            default: return failure(out);
        }
        return success(out);
    }

    private JsonObject sid(String sid) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject e : rows("sidEvents"))
            if (sid != null && s(e, "SID").equalsIgnoreCase(sid.trim())) events.add(e);
        events.sort(Comparator.comparing(e -> s(e, "Date")));
        JsonArray out = new JsonArray();
        for (JsonObject e : events) out.add(obj("ReceivingDate", s(e, "Date"), "Activity", s(e, "Activity")));
        return listAnswer(out);
    }

    private JsonObject invoice(String customerIds, String type, String date) {
        Set<String> cust = customers(ids(customerIds));
        LocalDate d = date == null || date.trim().isEmpty() ? today : LocalDate.parse(date.trim().substring(0, 10));
        if (!type.equals("1") && !type.equals("2")) return failure(new JsonArray());
        List<JsonObject> rows = new ArrayList<>();
        boolean known = cust.isEmpty();
        for (JsonObject ec : rows("endCustomers")) known |= cust.contains(s(ec, "EndCustomerId"));
        if (!known) return failure(new JsonArray());
        for (JsonObject inv : rows("invoices")) {
            if (!inScope(inv, cust, Set.of())) continue;
            LocalDate day = day(s(inv, "Date"));
            boolean take = type.equals("1") ? d.equals(day)
                    : day.getYear() == d.getYear() && day.getMonth() == d.getMonth() && !day.isAfter(d);
            if (take) rows.add(inv);
        }
        rows.sort(Comparator.comparing(inv -> s(inv, "Date")));
        JsonArray lines = new JsonArray();
        if (type.equals("1")) {
            for (JsonObject inv : rows) lines.add(obj("Activity", s(inv, "Activity"), "Qty", num(n(inv, "Qty"))));
        } else {
            Map<String, Double> sums = new LinkedHashMap<>();
            for (JsonObject inv : rows) sums.merge(s(inv, "Activity"), n(inv, "Qty"), Double::sum);
            sums.forEach((a, q) -> lines.add(obj("Activity", a, "Qty", num(q))));
        }
        JsonObject row = new JsonObject();
        row.add("InvoiceDetails", lines);
        JsonArray out = new JsonArray();
        out.add(row);
        return success(out);
    }

    private List<JsonObject> rows(String key) { return arr(data, key); }

    private static List<JsonObject> arr(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String key, String field, String id) {
        if (id == null) return null;
        for (JsonObject o : rows(key)) if (eq(s(o, field), id.trim())) return o;
        return null;
    }

    private static List<JsonObject> lines(JsonObject req) { return arr(req, "Lines"); }

    /** Every requirement line as {requirement, line}. */
    private List<JsonObject[]> lines() {
        List<JsonObject[]> all = new ArrayList<>();
        for (JsonObject r : rows("requirements")) for (JsonObject l : lines(r)) all.add(new JsonObject[]{r, l});
        return all;
    }

    private static double sum(JsonObject req, String field) {
        double total = 0;
        for (JsonObject l : lines(req)) total += n(l, field);
        return total;
    }

    private String sku(String pid) {
        return s(find("products", "CustomerProductId", pid), "SKU");
    }

    private String trailerName(JsonObject req) {
        return s(find("trailers", "Id", s(req, "TrailerId")), "Name");
    }

    /** The ids sent plus the end customers of any CQ customer among them; empty = no filter. */
    private Set<String> customers(Set<String> sent) {
        Set<String> all = new HashSet<>(sent);
        for (JsonObject ec : rows("endCustomers")) if (sent.contains(s(ec, "CQCustomerId"))) all.add(s(ec, "EndCustomerId"));
        return all;
    }

    private static boolean inScope(JsonObject row, Set<String> cust, Set<String> wh) {
        return (cust.isEmpty() || cust.contains(s(row, "CustomerId"))) && (wh.isEmpty() || wh.contains(s(row, "WarehouseId")));
    }

    /** Ids from a comma list or JSON array text; tolerates a leading comma, spaces, newlines, brackets and quotes. */
    private static Set<String> ids(String raw) {
        Set<String> set = new HashSet<>();
        if (raw != null) for (String id : raw.split("[,\\s\\[\\]\"]+")) if (!id.isEmpty()) set.add(id);
        return set;
    }

    private static String flat(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonArray()) return e.getAsString();
        StringBuilder sb = new StringBuilder();
        for (JsonElement x : e.getAsJsonArray()) sb.append(',').append(flat(x));
        return sb.toString();
    }

    private static String s(JsonObject o, String f) {
        return o == null || !o.has(f) || o.get(f).isJsonNull() ? null : o.get(f).getAsString().trim();
    }

    private static double n(JsonObject o, String f) {
        String v = s(o, f);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static LocalDate day(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? null : LocalDate.parse(dateTime.substring(0, 10));
    }

    private static boolean eq(String a, String b) { return a != null && b != null && a.trim().equals(b.trim()); }

    private static String num(double v) { return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString(); }

    /** Object of string properties from key/value pairs; null values are left out. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** A data row's fields as strings, but for {@code skip}. */
    private static JsonObject without(JsonObject row, String skip) {
        JsonObject o = new JsonObject();
        for (String f : row.keySet()) if (!f.equals(skip) && s(row, f) != null) o.addProperty(f, s(row, f));
        return o;
    }

    private static JsonObject success(JsonElement details) { return answer("Success", details); }

    private static JsonObject failure(JsonElement details) { return answer("Failure", details); }

    private static JsonObject listAnswer(JsonArray list) { return list.size() > 0 ? success(list) : failure(list); }

    private static JsonObject answer(String status, JsonElement details) {
        JsonObject o = obj("Status", status);
        o.add("Details", details);
        return o;
    }
}
