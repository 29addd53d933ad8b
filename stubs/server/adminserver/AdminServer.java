/*
 * Stand-in for the shop's admin API server, which cannot be had here: the merchant admin HTTP API that
 * http/Api.java calls (under /demo/), the app version service (under /app/android/) and the
 * order-notification WebSocket that service/BackService.java listens on (/demo/admin/ws/order/notify).
 * A working in-memory replacement on 127.0.0.1, built on okhttp's MockWebServer with its own
 * Dispatcher; it starts from seed.json (beside this file) and keeps every change in memory.
 * Two extra paths play the customer: POST /customer/order places an order, POST /customer/refund?id=
 * asks for a refund; POST /platform/orderMode/approve plays the platform approving automatic order taking.
 */
package adminserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class AdminServer {

    /** A refused call: answered as {"errno":errno,"errmsg":errmsg}. */
    public static class ApiException extends RuntimeException {
        public final int errno;

        public ApiException(int errno, String errmsg) {
            super(errmsg);
            this.errno = errno;
        }
    }

    private static final String TOKEN_HEADER = "X-Dts-Admin-Token";

    private final MockWebServer server = new MockWebServer();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final Set<String> tokens = new HashSet<>();
    private final byte[] png = placeholderPng(64, 64);
    private final Date started = new Date();

    private String username;
    private String password;
    private BigDecimal remainAmount;
    private BigDecimal freightPrice;
    private JSONObject version;
    private JSONObject merchant;
    private JSONArray categoryList;
    private final List<JSONObject> menus = new ArrayList<>();
    private final List<JSONObject> goods = new ArrayList<>();
    private final List<JSONObject> storage = new ArrayList<>();
    private final List<JSONObject> coupons = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<Integer, JSONArray> products = new HashMap<>();
    private final Map<Integer, JSONArray> specifications = new HashMap<>();
    private final Map<Integer, JSONArray> attributes = new HashMap<>();
    private final Map<Integer, JSONArray> orderGoods = new HashMap<>();
    private int nextSubId = 1000;

    // ---------------------------------------------------------------- start / stop

    /** Starts on 127.0.0.1:port (0 takes a free port) with the seed data. */
    public static AdminServer start(int port) throws IOException {
        final AdminServer s = new AdminServer();
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatch(request);
            }
        });
        s.server.start(InetAddress.getByName("127.0.0.1"), port);
        s.load();
        return s;
    }

    public void shutdown() {
        for (WebSocket ws : sockets) {
            ws.close(1001, "shutdown");
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int port() {
        return server.getPort();
    }

    /** For Config.WebHost. */
    public String webHost() {
        return "http://127.0.0.1:" + port() + "/demo/";
    }

    /** For Config.WebHostV. */
    public String webHostV() {
        return "http://127.0.0.1:" + port() + "/app/android/";
    }

    /** For Config.WEBSOCKET_HOST_AND_PORT. */
    public String webSocketUrl() {
        return "ws://127.0.0.1:" + port() + "/demo/admin/ws/order/notify";
    }

    public static void main(String[] args) throws Exception {
        final AdminServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.shutdown();
            }
        });
        System.out.println("admin API stand-in on port " + s.port());
        System.out.println("  Config.WebHost                 = " + s.webHost());
        System.out.println("  Config.WebHostV                = " + s.webHostV());
        System.out.println("  Config.WEBSOCKET_HOST_AND_PORT = " + s.webSocketUrl());
        System.out.println("  account: " + s.username() + " / " + s.password());
        System.out.println("  customer: POST http://127.0.0.1:" + s.port() + "/customer/order, POST /customer/refund?id=");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- the customer and the platform (for runs and tests)

    /**
     * A customer places and pays an order: {"consignee","mobile","address","message",
     * "goods":[{"goodsId":1,"number":2}]} (optional "freightPrice", "couponPrice"). The order is 201
     * (paid) and the shop gets msgType 1; when the shop takes orders automatically (orderMode 3) it is
     * accepted at once (106) and the shop gets msgType 2 with the order. Returns the order.
     */
    public synchronized JSONObject placeOrder(JSONObject body) {
        JSONObject in = copy(body);
        in.remove("id");
        in.remove("orderSn");
        in.put("orderStatus", 201);
        in.put("addTime", now());
        JSONObject order = makeOrder(in);
        orders.add(order);
        JSONObject msg = new JSONObject(true);
        if (merchant.getIntValue("orderMode") == 3) {
            order.put("orderStatus", 106);
            msg.put("msgType", "2");
            msg.put("message", receipt(order).toJSONString());
        } else {
            msg.put("msgType", "1");
        }
        push(msg);
        return copy(order);
    }

    /** A customer asks for a refund of a paid or accepted order: it becomes 202, the shop gets msgType 3. */
    public synchronized JSONObject askRefund(int orderId) {
        JSONObject order = findOrder(orderId);
        int status = order.getIntValue("orderStatus");
        if (status != 201 && status != 106 && status != 402) {
            throw new ApiException(620, "订单当前状态不能申请退款");
        }
        order.put("orderStatus", 202);
        order.put("updateTime", now());
        JSONObject msg = new JSONObject(true);
        msg.put("msgType", "3");
        push(msg);
        return copy(order);
    }

    /** The platform approves the pending request for automatic order taking (orderMode 2 -> 3). */
    public synchronized JSONObject approveAutoMode() {
        if (merchant.getIntValue("orderMode") != 2) {
            throw new ApiException(620, "没有待审核的自动接单申请");
        }
        merchant.put("orderMode", 3);
        merchant.put("updateTime", now());
        return copy(merchant);
    }

    // ---------------------------------------------------------------- state, for tests

    public synchronized String username() {
        return username;
    }

    public synchronized String password() {
        return password;
    }

    /** Logs in as the admin API does and returns the token (ApiException when refused). */
    public synchronized String login(String name, String pwd) {
        if (!username.equals(name) || !password.equals(pwd)) {
            throw new ApiException(605, "用户帐号或密码不正确");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    public synchronized BigDecimal balance() {
        return remainAmount;
    }

    public synchronized JSONObject merchant() {
        return copy(merchant);
    }

    public synchronized JSONObject order(int id) {
        return copy(findOrder(id));
    }

    public synchronized JSONArray orderGoods(int orderId) {
        return copy(orderGoods.get(orderId));
    }

    public synchronized JSONArray orders() {
        return copy(orders);
    }

    public synchronized JSONArray menus() {
        return copy(menus);
    }

    public synchronized JSONArray goods() {
        return copy(goods);
    }

    public synchronized JSONArray coupons() {
        return copy(coupons);
    }

    public synchronized JSONArray events() {
        return copy(events);
    }

    public int openSockets() {
        return sockets.size();
    }

    /** Waits until a WebSocket with a valid token is open; false after timeoutMillis. */
    public boolean awaitSocket(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (sockets.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        try {
            if (path.startsWith("/demo/storage/fetch/")) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
            }
            if (path.equals("/app/android/appVersion/lastVersion/1")) {
                return ok(version);
            }
            if (path.equals("/customer/order")) {
                return ok(placeOrder(body(request)));
            }
            if (path.equals("/customer/refund")) {
                return ok(askRefund(intParam(url, "id")));
            }
            if (path.equals("/platform/orderMode/approve")) {
                return ok(approveAutoMode());
            }
            if (!path.startsWith("/demo/admin/")) {
                return reply(404, "接口不存在", null).setResponseCode(404);
            }
            String api = path.substring("/demo/".length());
            if (api.equals("admin/auth/login")) {
                JSONObject b = body(request);
                return ok(login(b.getString("username"), b.getString("password")));
            }
            String token = request.getHeader(TOKEN_HEADER);
            if (token == null || !tokens.contains(token)) {
                return reply(501, "请登录", null);
            }
            if (api.startsWith("admin/coupon/delete/")) {
                return ok(remove(coupons, Integer.parseInt(api.substring("admin/coupon/delete/".length()))));
            }
            switch (api) {
                case "admin/ws/order/notify":
                    return new MockResponse().withWebSocketUpgrade(socketListener);
                case "admin/profile/password":
                    return ok(changePassword(body(request)));
                case "admin/merchant/detail":
                    return ok(merchant);
                case "admin/merchant/update":
                    return ok(updateMerchant(body(request)));
                case "admin/merchant/orderModeModify":
                    return ok(orderMode(body(request)));
                case "admin/merchant/orderStatistics":
                    return ok(statistics());
                case "admin/order/list":
                    return ok(orderList(url));
                case "admin/order/detail":
                    return ok(orderDetail(intParam(url, "id")));
                case "admin/order/receive":
                    return ok(receipt(changeStatus(body(request).getIntValue("orderId"), 201, 106)));
                case "admin/order/refuse":
                    return ok(receipt(changeStatus(body(request).getIntValue("orderId"), 201, 104)));
                case "admin/order/refund":
                    return ok(receipt(changeStatus(body(request).getIntValue("orderId"), 202, 203)));
                case "admin/merchantAsset/summary":
                    return ok(summary());
                case "admin/merchantAsset/withdraw":
                    return ok(withdraw(body(request)));
                case "admin/menuItem/list":
                    return ok(list(menus));
                case "admin/menuItem/create":
                    return ok(createMenu(body(request)));
                case "admin/menuItem/update":
                    return ok(updateMenu(body(request)));
                case "admin/menuItem/delete":
                    return ok(remove(menus, intParam(url, "id")));
                case "admin/promotionDetails/listEvents":
                    return ok(list(events));
                case "admin/promotionDetails/create":
                    return ok(signUp(body(request)));
                case "admin/goods/list":
                    return ok(goodsList(url));
                case "admin/goods/putOn":
                    return ok(putOnOff(intParam(url, "id"), true));
                case "admin/goods/putOff":
                    return ok(putOnOff(intParam(url, "id"), false));
                case "admin/goods/delete":
                    return ok(deleteGoods(body(request).getIntValue("id")));
                case "admin/goods/create":
                    return ok(createGoods(body(request)));
                case "admin/goods/detail":
                    return ok(goodsDetail(intParam(url, "id")));
                case "admin/goods/update":
                    return ok(updateGoods(body(request)));
                case "admin/goods/catAndBrand":
                    JSONObject cat = new JSONObject(true);
                    cat.put("categoryList", categoryList);
                    return ok(cat);
                case "admin/coupon/list":
                    return ok(list(coupons));
                case "admin/coupon/create":
                    return ok(createCoupon(body(request)));
                case "admin/coupon/update":
                    return ok(update(coupons, body(request)));
                case "admin/storage/list":
                    return ok(storageList(url));
                default:
                    return reply(404, "接口不存在", null).setResponseCode(404);
            }
        } catch (ApiException e) {
            return reply(e.errno, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply(402, "参数值不对", null);
        }
    }

    private MockResponse ok(Object data) {
        return reply(0, "成功", data);
    }

    private MockResponse reply(int errno, String errmsg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("errno", errno);
        o.put("errmsg", errmsg);
        if (data != null) {
            o.put("data", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(o.toJSONString());
    }

    private static JSONObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        return text.isEmpty() ? new JSONObject(true) : JSON.parseObject(text, Feature.OrderedField);
    }

    private static int intParam(HttpUrl url, String name) {
        return Integer.parseInt(url.queryParameter(name));
    }

    private static String param(HttpUrl url, String name) {
        String v = url.queryParameter(name);
        return v == null || v.isEmpty() ? null : v;
    }

    // ---------------------------------------------------------------- push

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // the app's heartbeat; nothing to answer
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    };

    private void push(JSONObject msg) {
        for (WebSocket ws : sockets) {
            ws.send(msg.toJSONString());
        }
    }

    // ---------------------------------------------------------------- account and shop

    private Object changePassword(JSONObject b) {
        if (!password.equals(b.getString("oldPassword"))) {
            throw new ApiException(605, "账号密码不对");
        }
        password = b.getString("newPassword");
        return null;
    }

    private JSONObject updateMerchant(JSONObject b) {
        for (Map.Entry<String, Object> e : b.entrySet()) {
            if (e.getKey().equals("id")) {
                continue;
            }
            Object old = merchant.get(e.getKey());
            Object v = e.getValue();
            // keep whole-number fields whole (limitAmount is sent as a float)
            if (old instanceof Integer && v instanceof Number) {
                v = ((Number) v).intValue();
            }
            merchant.put(e.getKey(), v);
        }
        merchant.put("updateTime", now());
        return merchant;
    }

    /** 1 switches to manual at once; 3 asks for automatic, which waits for review (mode 2). */
    private JSONObject orderMode(JSONObject b) {
        int mode = b.getIntValue("orderMode");
        if (mode == 1) {
            merchant.put("orderMode", 1);
        } else if (mode == 3) {
            merchant.put("orderMode", 2);
        } else {
            throw new ApiException(402, "参数值不对");
        }
        merchant.put("updateTime", now());
        return merchant;
    }

    private JSONObject summary() {
        JSONObject o = new JSONObject(true);
        o.put("remainAmount", remainAmount);
        return o;
    }

    private JSONObject withdraw(JSONObject b) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(b.getString("withAmount"));
        } catch (RuntimeException e) {
            throw new ApiException(402, "提现金额不正确");
        }
        if (amount.signum() <= 0) {
            throw new ApiException(402, "提现金额不正确");
        }
        if (amount.compareTo(remainAmount) > 0) {
            throw new ApiException(640, "提现金额超出可用余额");
        }
        remainAmount = remainAmount.subtract(amount);
        return summary();
    }

    // ---------------------------------------------------------------- orders

    private JSONObject findOrder(int id) {
        JSONObject o = find(orders, id);
        if (o == null) {
            throw new ApiException(402, "订单不存在");
        }
        return o;
    }

    /** Builds an order record and its goods from {"goods":[{"goodsId","number"}], ...}; prices from the goods. */
    private JSONObject makeOrder(JSONObject in) {
        int id = in.containsKey("id") ? in.getIntValue("id") : nextId(orders);
        JSONArray lines = new JSONArray();
        BigDecimal goodsPrice = BigDecimal.ZERO;
        int n = 1;
        for (Object o : in.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            JSONObject g = find(goods, line.getIntValue("goodsId"));
            if (g == null) {
                throw new ApiException(402, "商品不存在");
            }
            int number = line.containsKey("number") ? line.getIntValue("number") : 1;
            BigDecimal price = g.getBigDecimal("retailPrice");
            JSONObject item = new JSONObject(true);
            item.put("id", id * 100 + n++);
            item.put("orderId", id);
            item.put("goodsId", g.getIntValue("id"));
            item.put("goodsSn", g.getString("goodsSn"));
            item.put("goodsName", g.getString("name"));
            item.put("number", number);
            item.put("price", price);
            item.put("picUrl", g.getString("picUrl"));
            lines.add(item);
            goodsPrice = goodsPrice.add(price.multiply(new BigDecimal(number)));
        }
        BigDecimal freight = in.containsKey("freightPrice") ? in.getBigDecimal("freightPrice") : freightPrice;
        BigDecimal coupon = in.containsKey("couponPrice") ? in.getBigDecimal("couponPrice") : BigDecimal.ZERO;
        BigDecimal orderPrice = goodsPrice.add(freight);
        BigDecimal actual = orderPrice.subtract(coupon);
        String addTime = in.getString("addTime");

        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("orderSn", in.containsKey("orderSn") ? in.getString("orderSn")
                : addTime.substring(0, 10).replace("-", "") + String.format("%04d", id));
        order.put("orderStatus", in.getIntValue("orderStatus"));
        order.put("merchantId", merchant.getIntValue("id"));
        order.put("consignee", in.getString("consignee"));
        order.put("mobile", in.getString("mobile"));
        order.put("address", in.getString("address"));
        order.put("message", in.containsKey("message") ? in.getString("message") : "");
        order.put("goodsPrice", goodsPrice);
        order.put("freightPrice", freight);
        order.put("couponPrice", coupon);
        order.put("orderPrice", orderPrice);
        order.put("actualPrice", actual);
        order.put("promotionPrice", actual);
        order.put("addTime", addTime);
        order.put("updateTime", addTime);
        orderGoods.put(id, lines);
        return order;
    }

    /** The order as the receipt reads it (ReceOrderBean); also the message of push msgType 2. */
    private JSONObject receipt(JSONObject order) {
        JSONObject r = new JSONObject(true);
        r.put("orderId", String.valueOf(order.getIntValue("id")));
        r.put("ordersn", order.getString("orderSn"));
        r.put("merchantName", merchant.getString("merchantName"));
        r.put("title", order.getString("mobile"));
        r.put("consignee", order.getString("consignee"));
        r.put("addresss", order.getString("address"));
        r.put("message", order.getString("message"));
        r.put("orderTime", order.getString("addTime"));
        r.put("currentTime", now());
        r.put("freightPrice", order.getBigDecimal("freightPrice"));
        r.put("couponDiscountPrice", order.getBigDecimal("couponPrice"));
        r.put("totalPrice", order.getBigDecimal("actualPrice"));
        JSONArray items = new JSONArray();
        for (Object o : orderGoods.get(order.getIntValue("id"))) {
            JSONObject line = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("goodName", line.getString("goodsName"));
            item.put("num", line.getIntValue("number"));
            item.put("price", line.getBigDecimal("price"));
            item.put("promotionPrice", line.getBigDecimal("price"));
            item.put("actualTotalPrice", line.getBigDecimal("price").multiply(new BigDecimal(line.getIntValue("number"))));
            items.add(item);
        }
        r.put("orderItems", items);
        return r;
    }

    private JSONObject changeStatus(int id, int from, int to) {
        JSONObject order = findOrder(id);
        if (order.getIntValue("orderStatus") != from) {
            throw new ApiException(620, "订单当前状态不支持此操作");
        }
        order.put("orderStatus", to);
        order.put("updateTime", now());
        return order;
    }

    /** Newest first; orderSn filters (part of the number); page/limit page it, without them all. */
    private JSONObject orderList(HttpUrl url) {
        List<JSONObject> all = new ArrayList<>(orders);
        Collections.sort(all, (a, b) -> {
            int c = b.getString("addTime").compareTo(a.getString("addTime"));
            return c != 0 ? c : b.getIntValue("id") - a.getIntValue("id");
        });
        String sn = param(url, "orderSn");
        List<JSONObject> hit = new ArrayList<>();
        for (JSONObject o : all) {
            if (sn == null || o.getString("orderSn").contains(sn)) {
                hit.add(o);
            }
        }
        return page(hit, url);
    }

    private JSONObject orderDetail(int id) {
        JSONObject d = new JSONObject(true);
        d.put("order", findOrder(id));
        d.put("orderGoods", orderGoods.get(id));
        return d;
    }

    /** Today's orders: 201 waiting, 106/402 accepted, 102/103/104/202/203 cancelled; turnover of the accepted. */
    private JSONObject statistics() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int unReceive = 0, received = 0, cancel = 0, total = 0;
        BigDecimal money = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            if (!o.getString("addTime").startsWith(today)) {
                continue;
            }
            total++;
            int s = o.getIntValue("orderStatus");
            if (s == 201) {
                unReceive++;
            } else if (s == 106 || s == 402) {
                received++;
                money = money.add(o.getBigDecimal("actualPrice"));
            } else if (s == 102 || s == 103 || s == 104 || s == 202 || s == 203) {
                cancel++;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("unReceiveNum", unReceive);
        r.put("receivedNum", received);
        r.put("cancelNum", cancel);
        r.put("todayTotalNum", total);
        r.put("todayTotalMoney", money.intValue());
        return r;
    }

    // ---------------------------------------------------------------- menus, events, coupons, storage

    private JSONObject createMenu(JSONObject b) {
        JSONObject m = new JSONObject(true);
        m.put("id", nextId(menus));
        m.put("merchantId", merchant.getIntValue("id"));
        m.put("name", b.getString("name"));
        m.put("deleted", false);
        m.put("addTime", now());
        menus.add(m);
        return m;
    }

    private JSONObject updateMenu(JSONObject b) {
        JSONObject m = find(menus, b.getIntValue("id"));
        if (m == null) {
            throw new ApiException(402, "菜单不存在");
        }
        if (b.containsKey("name")) {
            m.put("name", b.getString("name"));
        }
        return m;
    }

    /** 报名: the event must be open for sign-up (status 1, joinStatus 2); the entry then waits for review (joinStatus 0). */
    private JSONObject signUp(JSONObject b) {
        JSONObject e = find(events, Integer.parseInt(b.getString("promotionEvent")));
        if (e == null) {
            throw new ApiException(402, "活动不存在");
        }
        if (e.getIntValue("status") != 1 || e.getIntValue("joinStatus") != 2) {
            throw new ApiException(620, "该活动当前不能报名");
        }
        int goodsId = Integer.parseInt(b.getString("goodsId"));
        if (find(goods, goodsId) == null) {
            throw new ApiException(402, "商品不存在");
        }
        e.put("joinStatus", 0);
        e.put("goodsId", goodsId);
        return e;
    }

    private JSONObject createCoupon(JSONObject b) {
        JSONObject c = new JSONObject(true);
        c.put("tag", "");
        c.put("limit", 1);
        c.put("type", 0);
        c.put("goodsType", 0);
        c.put("goodsValue", 0);
        c.put("belongsValue", merchant.getIntValue("id"));
        c.put("timeType", 1);
        c.put("days", 0);
        c.put("receivedNum", 0);
        c.put("pic", "");
        c.putAll(b);
        c.put("id", nextId(coupons));
        c.put("addTime", now());
        c.put("updateTime", now());
        c.put("deleted", false);
        coupons.add(c);
        return c;
    }

    private JSONObject storageList(HttpUrl url) {
        String name = param(url, "name");
        List<JSONObject> hit = new ArrayList<>();
        for (JSONObject s : storage) {
            if (name == null || s.getString("name").contains(name)) {
                hit.add(s);
            }
        }
        return page(hit, url);
    }

    // ---------------------------------------------------------------- goods

    private JSONObject findGoods(int id) {
        JSONObject g = find(goods, id);
        if (g == null) {
            throw new ApiException(402, "商品不存在");
        }
        return g;
    }

    private JSONObject goodsList(HttpUrl url) {
        String menu = param(url, "menuitemid");
        List<JSONObject> hit = new ArrayList<>();
        for (JSONObject g : goods) {
            if (menu == null || g.getIntValue("menuItemId") == Integer.parseInt(menu)) {
                hit.add(g);
            }
        }
        return page(hit, url);
    }

    /** On sale is status 2 (the list's 下架 button); off the shelf is 0 (待上架). */
    private JSONObject putOnOff(int id, boolean on) {
        JSONObject g = findGoods(id);
        g.put("status", on ? 2 : 0);
        g.put("isOnSale", on);
        g.put("updateTime", now());
        return g;
    }

    private JSONObject deleteGoods(int id) {
        JSONObject g = findGoods(id);
        goods.remove(g);
        products.remove(id);
        specifications.remove(id);
        attributes.remove(id);
        return g;
    }

    /** A new goods record: defaults, then the sent fields; it starts off the shelf (status 0). */
    private JSONObject createGoods(JSONObject b) {
        int id = nextId(goods);
        JSONObject g = goodsDefaults(id);
        g.putAll(goodsFields(b.getJSONObject("goods")));
        g.put("id", id);
        g.put("merchantId", merchant.getIntValue("id"));
        g.put("status", 0);
        g.put("isOnSale", false);
        g.put("sales", 0);
        goods.add(g);
        saveParts(id, b);
        return g;
    }

    private JSONObject goodsDetail(int id) {
        JSONObject g = findGoods(id);
        JSONArray categoryIds = new JSONArray();
        for (Object o : categoryList) {
            JSONObject parent = (JSONObject) o;
            for (Object c : parent.getJSONArray("children")) {
                if (((JSONObject) c).getIntValue("value") == g.getIntValue("categoryId")) {
                    categoryIds.add(parent.getIntValue("value"));
                }
            }
        }
        categoryIds.add(g.getIntValue("categoryId"));
        JSONObject d = new JSONObject(true);
        d.put("goods", g);
        d.put("categoryIds", categoryIds);
        d.put("attributes", attributes.get(id));
        d.put("products", products.get(id));
        d.put("specifications", specifications.get(id));
        return d;
    }

    /** Keeps every goods field sent; products, specifications and attributes, when sent, replace the old ones. */
    private JSONObject updateGoods(JSONObject b) {
        JSONObject sent = goodsFields(b.getJSONObject("goods"));
        int id = sent.getIntValue("id");
        JSONObject g = findGoods(id);
        g.putAll(sent);
        g.put("updateTime", now());
        saveParts(id, b);
        return g;
    }

    private JSONObject goodsDefaults(int id) {
        JSONObject g = new JSONObject(true);
        g.put("id", id);
        g.put("goodsSn", "");
        g.put("name", "");
        g.put("categoryId", 0);
        g.put("brandId", 0);
        g.put("menuItemId", 0);
        g.put("merchantId", merchant.getIntValue("id"));
        g.put("gallery", new JSONArray());
        g.put("keywords", "");
        g.put("brief", "");
        g.put("detail", "");
        g.put("picUrl", "");
        g.put("shareUrl", "");
        g.put("unit", "份");
        g.put("counterPrice", BigDecimal.ZERO);
        g.put("retailPrice", BigDecimal.ZERO);
        g.put("isOnSale", false);
        g.put("isNew", false);
        g.put("isHot", false);
        g.put("freeDelivery", false);
        g.put("deleted", false);
        g.put("sortOrder", id);
        g.put("sales", 0);
        g.put("browse", 0);
        g.put("status", 0);
        g.put("purchaseLimit", 0);
        g.put("purchaseInit", 0);
        g.put("promotionShare", 0);
        g.put("purchaseSingle", false);
        g.put("purchaseGroup", false);
        g.put("addTime", now());
        g.put("updateTime", now());
        return g;
    }

    /** Prices arrive as text on create; purchaseSingle/purchaseGroup arrive as 0/1 and are kept as booleans. */
    private static JSONObject goodsFields(JSONObject in) {
        JSONObject g = copy(in);
        for (String k : new String[]{"counterPrice", "retailPrice"}) {
            if (g.containsKey(k)) {
                g.put(k, g.getBigDecimal(k));
            }
        }
        for (String k : new String[]{"purchaseSingle", "purchaseGroup"}) {
            if (g.get(k) instanceof Number) {
                g.put(k, ((Number) g.get(k)).intValue() != 0);
            }
        }
        return g;
    }

    private void saveParts(int id, JSONObject b) {
        if (b.containsKey("products")) {
            JSONArray list = new JSONArray();
            for (Object o : b.getJSONArray("products")) {
                JSONObject p = copy((JSONObject) o);
                if (p.getIntValue("id") == 0) {
                    p.put("id", nextSubId++);
                }
                p.put("goodsId", id);
                p.put("price", p.getBigDecimal("price"));
                p.put("number", p.getIntValue("number"));
                p.put("cargoWeight", p.getBigDecimal("cargoWeight"));
                if (!p.containsKey("deleted")) {
                    p.put("deleted", false);
                }
                if (!p.containsKey("addTime")) {
                    p.put("addTime", now());
                }
                list.add(p);
            }
            products.put(id, list);
        }
        if (b.containsKey("specifications")) {
            JSONArray list = new JSONArray();
            for (Object o : b.getJSONArray("specifications")) {
                JSONObject s = copy((JSONObject) o);
                if (s.getIntValue("id") == 0) {
                    s.put("id", nextSubId++);
                }
                s.put("goodsId", id);
                if (!s.containsKey("deleted")) {
                    s.put("deleted", false);
                }
                if (!s.containsKey("addTime")) {
                    s.put("addTime", now());
                }
                s.put("updateTime", now());
                list.add(s);
            }
            specifications.put(id, list);
        }
        if (b.containsKey("attributes")) {
            attributes.put(id, copy(b.getJSONArray("attributes")));
        }
    }

    // ---------------------------------------------------------------- lists

    private static JSONObject find(List<JSONObject> list, int id) {
        for (JSONObject o : list) {
            if (o.getIntValue("id") == id) {
                return o;
            }
        }
        return null;
    }

    private static int nextId(List<JSONObject> list) {
        int max = 0;
        for (JSONObject o : list) {
            max = Math.max(max, o.getIntValue("id"));
        }
        return max + 1;
    }

    private static JSONObject list(List<JSONObject> items) {
        JSONObject r = new JSONObject(true);
        r.put("total", items.size());
        r.put("items", items);
        return r;
    }

    /** page (from 1) and limit cut one page; without them the whole list. total is the whole count. */
    private static JSONObject page(List<JSONObject> items, HttpUrl url) {
        String page = param(url, "page");
        String limit = param(url, "limit");
        List<JSONObject> cut = items;
        if (page != null && limit != null) {
            int l = Integer.parseInt(limit);
            int from = Math.min((Integer.parseInt(page) - 1) * l, items.size());
            cut = items.subList(from, Math.min(from + l, items.size()));
        }
        JSONObject r = new JSONObject(true);
        r.put("total", items.size());
        r.put("items", cut);
        return r;
    }

    private JSONObject update(List<JSONObject> list, JSONObject b) {
        JSONObject o = find(list, b.getIntValue("id"));
        if (o == null) {
            throw new ApiException(402, "记录不存在");
        }
        o.putAll(b);
        o.put("updateTime", now());
        return o;
    }

    private static JSONObject remove(List<JSONObject> list, int id) {
        JSONObject o = find(list, id);
        if (o == null) {
            throw new ApiException(402, "记录不存在");
        }
        list.remove(o);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        return o == null ? null : JSON.parseObject(o.toJSONString(), Feature.OrderedField);
    }

    private static JSONArray copy(Object list) {
        return list == null ? null : JSON.parseArray(JSON.toJSONString(list));
    }

    // ---------------------------------------------------------------- seed

    private synchronized void load() throws IOException {
        String text;
        try (InputStream in = AdminServer.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        text = text.replace("{{host}}", webHost()).replace("{{hostV}}", webHostV());
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        resolveTimes(seed);

        username = seed.getJSONObject("account").getString("username");
        password = seed.getJSONObject("account").getString("password");
        remainAmount = seed.getBigDecimal("remainAmount");
        freightPrice = seed.getBigDecimal("freightPrice");
        version = seed.getJSONObject("version");
        merchant = seed.getJSONObject("merchant");
        categoryList = seed.getJSONArray("categoryList");
        for (Object o : seed.getJSONArray("menus")) {
            menus.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("storage")) {
            JSONObject s = (JSONObject) o;
            s.put("url", webHost() + "storage/fetch/" + s.getString("key"));
            s.put("size", png.length);
            storage.add(s);
        }
        for (Object o : seed.getJSONArray("coupons")) {
            coupons.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("events")) {
            events.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("goods")) {
            JSONObject in = (JSONObject) o;
            int id = in.getIntValue("id");
            Object weight = in.remove("cargoWeight");
            JSONObject g = goodsDefaults(id);
            g.putAll(in);
            g.put("keywords", g.getString("name"));
            JSONArray gallery = new JSONArray();
            gallery.add(g.getString("picUrl"));
            g.put("gallery", gallery);
            g.put("isOnSale", g.getIntValue("status") == 2);
            g.put("addTime", merchant.getString("addTime"));
            g.put("updateTime", merchant.getString("addTime"));
            goods.add(g);

            JSONObject p = new JSONObject(true);
            p.put("id", id);
            p.put("specifications", JSON.parseArray("[\"标准\"]"));
            p.put("price", g.getBigDecimal("retailPrice"));
            p.put("number", 9999);
            p.put("url", "");
            p.put("cargoWeight", weight);
            JSONObject s = new JSONObject(true);
            s.put("id", id);
            s.put("specification", "规格");
            s.put("value", "标准");
            s.put("picUrl", "");
            JSONObject parts = new JSONObject(true);
            parts.put("products", new JSONArray(Collections.<Object>singletonList(p)));
            parts.put("specifications", new JSONArray(Collections.<Object>singletonList(s)));
            parts.put("attributes", new JSONArray());
            saveParts(id, parts);
        }
        for (Object o : seed.getJSONArray("orders")) {
            orders.add(makeOrder((JSONObject) o));
        }
    }

    /** Seed times are relative to the start: "@-40m" (minutes ago, not before today 00:00), "@-3d 12:30:00", "@+30d 23:59:59". */
    private void resolveTimes(Object node) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("@")) {
                    e.setValue(when((String) e.getValue()));
                } else {
                    resolveTimes(e.getValue());
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) {
                resolveTimes(o);
            }
        }
    }

    private String when(String spec) {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar today = Calendar.getInstance();
        today.setTime(started);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (spec.endsWith("m")) {
            Calendar c = Calendar.getInstance();
            c.setTime(started);
            c.add(Calendar.MINUTE, Integer.parseInt(spec.substring(1, spec.length() - 1)));
            return full.format(c.before(today) ? today.getTime() : c.getTime());
        }
        String[] parts = spec.substring(1).split(" ");
        today.add(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0].substring(0, parts[0].length() - 1)));
        return new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()) + " " + parts[1];
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- placeholder image

    /** A plain light-grey RGB PNG, made in memory. */
    static byte[] placeholderPng(int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w * 3; x++) {
                    raw.write(0xDD);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream png = new DataOutputStream(out);
            png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
