// Stand-in for the app's HTTP server: mall, goods review, cart, order, after-sale and payment endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import server.ApiServer.Fail;
import server.ApiServer.Req;
import server.ApiServer.Upload;

import static server.ApiServer.array;
import static server.ApiServer.dbl;
import static server.ApiServer.find;
import static server.ApiServer.format;
import static server.ApiServer.money;
import static server.ApiServer.num;
import static server.ApiServer.ok;
import static server.ApiServer.okText;
import static server.ApiServer.page;
import static server.ApiServer.parseTime;
import static server.ApiServer.str;

/**
 * Goods from the catalogue, reviews with replies and likes, the cart, orders (status 0 unpaid,
 * 1 waiting delivery, 2 shipped, 3 received, 4 after-sale, 5 after-sale done) and payment requests,
 * which answer with what the payment SDK needs but leave the order unpaid.
 */
final class MallApi {

    private final ApiServer s;

    MallApi(ApiServer s) {
        this.s = s;
        s.route("type-all/selectTypeAll", this::topTypes);
        s.route("type-all/typeAll", this::typeGoods);
        s.route("type-all/selectSubcategory", this::subcategory);
        s.route("type-all/selectDiscount", this::discount);
        s.route("commodity/selectHotSale", this::hotSale);
        s.route("commodity/select", this::commodityDetail);
        s.route("commodity/record", this::related);
        s.route("category/select", r -> ok("成功", commodity(r.bi("commodityId", -1)).get("variants")));
        s.route("commodity/commodityHistory", this::commodityHistory);
        s.route("commodity/evaluate", this::evaluations);
        s.route("commodity/evaluate/evaluate", this::replies);
        s.text("commodity/evaluate/add", this::reply);
        s.text("commodity/fabulous", this::like);
        s.text("commodity/add", this::evaluate);
        s.route("commodity/evaluate/select", this::myEvaluations);
        s.route("shopping-cart/select", this::cartList);
        s.text("shopping-cart/add", this::addCart);
        s.text("shopping-cart/delete", this::deleteCart);
        s.route("order-info/insert", this::insertOrder);
        s.route("order-info/select", this::orderList);
        s.text("order-info/update", this::confirmReceipt);
        s.text("order-info/delete", this::deleteOrder);
        s.text("order-info/updateReturn", this::cancelAfterSale);
        s.text("order-info/insertEnd", this::applyAfterSale);
        s.route("order-info/insertEndd", this::returnShipment);
        s.route("order-info/selectEndAddress", r -> ok("成功", wrap(s.cat.getAsJsonObject("returnAddress"))));
        s.route("order-info/userAddress", this::orderAddress);
        s.route("pay/wxPay", this::wxPay);
        s.text("pay/aliPay", this::aliPay);
    }

    // ---- catalogue ----

    private JsonObject commodity(int id) {
        JsonObject c = find(s.cat.getAsJsonArray("commodities"), id);
        if (c == null) throw new Fail(500, "商品不存在");
        return c;
    }

    /** The variant with this label (parent), or null. */
    static JsonObject variant(JsonObject c, String parent) {
        for (JsonElement e : c.getAsJsonArray("variants")) {
            if (e.getAsJsonObject().get("parent").getAsString().equals(parent)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Type 0 sells at the price, any other type at the discount price. */
    private static double unitPrice(JsonObject v) {
        return num(v, "type", 0) == 0 ? dbl(v, "price") : dbl(v, "discount");
    }

    /** A commodity in the list shapes, with its review count and the user's collection flag. */
    private JsonObject card(JsonObject c, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "subtitle", "chart", "type", "falsePrice", "falseDiscount", "volume", "categoryId"}) {
            o.add(k, c.get(k));
        }
        int reviews = 0;
        for (JsonObject e : s.evaluations) {
            if (num(e, "commodityId", -1) == num(c, "id", 0) && num(e, "parentId", 0) == 0) reviews++;
        }
        o.addProperty("evaluateSum", reviews);
        boolean collected = false;
        for (JsonObject x : s.collections) {
            collected |= u != null && num(x, "userId", -1) == num(u, "id", 0) && num(x, "state", -1) == 0
                    && num(x, "commodityId", -1) == num(c, "id", 0);
        }
        o.addProperty("collection", collected);
        return o;
    }

    private List<JsonObject> cards(Req r, Integer typeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.cat.getAsJsonArray("commodities")) {
            JsonObject c = e.getAsJsonObject();
            if (typeId == null || s.typeIds(typeId).contains(num(c, "categoryId", -1))) list.add(card(c, s.userOrNull(r)));
        }
        return list;
    }

    private static JsonObject img(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("imgUrl", url);
        return o;
    }

    private static JsonObject wrap(JsonObject address) {
        JsonObject o = new JsonObject();
        o.add("data", address);
        return o;
    }

    private JsonObject topTypes(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.cat.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            if (r.b("bigType").isEmpty() || num(t, "bigType", -1) == r.bi("bigType", -1)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "typeName", "typeImg"}) o.add(k, t.get(k));
                list.add(o);
            }
        }
        return ok("成功", list);
    }

    /** A goods category: its sub-categories, its discounted goods and a page of all its goods. */
    private JsonObject typeGoods(Req r) {
        JsonObject t = s.type(r.qi("id", -1));
        if (t == null) throw new Fail(500, "分类不存在");
        List<JsonObject> goods = cards(r, r.qi("id", -1));
        List<JsonObject> discounted = new ArrayList<>();
        for (JsonObject g : goods) {
            if (num(g, "type", 0) != 0) discounted.add(g);
        }
        JsonObject data = new JsonObject();
        data.addProperty("img", t.has("img") ? str(t, "img") : str(t, "typeImg"));
        data.add("subclass", t.has("children") ? t.get("children") : new JsonArray());
        data.add("discountCommodity", array(discounted));
        data.add("ordinaryCommodity", page(goods, r));
        return ok("成功", data);
    }

    private JsonObject subcategory(Req r) {
        JsonObject t = s.type(r.qi("id", -1));
        if (t == null) throw new Fail(500, "分类不存在");
        JsonArray charts = new JsonArray();
        for (JsonElement e : s.cat.getAsJsonArray("types")) {
            JsonObject top = e.getAsJsonObject();
            if (top.has("charts") && s.typeIds(num(top, "id", 0)).contains(r.qi("id", -1))) {
                for (JsonElement c : top.getAsJsonArray("charts")) charts.add(img(c.getAsString()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("img", img(str(t, "typeImg")));
        data.add("chart", charts);
        data.add("commodity", page(cards(r, r.qi("id", -1)), r));
        return ok("成功", data);
    }

    /** Discounted goods in tiers by discount/price: up to 50%, 75% and 85%. */
    private JsonObject discount(Req r) {
        JsonArray five = new JsonArray();
        JsonArray seven = new JsonArray();
        JsonArray eight = new JsonArray();
        for (JsonObject g : cards(r, null)) {
            double ratio = dbl(g, "falseDiscount") / dbl(g, "falsePrice");
            if (num(g, "type", 0) == 0) continue;
            if (ratio <= 0.5) {
                five.add(g);
            } else if (ratio <= 0.75) {
                seven.add(g);
            } else if (ratio <= 0.85) {
                eight.add(g);
            }
        }
        JsonObject data = new JsonObject();
        data.add("img", s.cat.get("discountImg"));
        data.add("five", five);
        data.add("sevenPointfive", seven);
        data.add("eight", eight);
        return ok("成功", data);
    }

    private JsonObject hotSale(Req r) {
        List<JsonObject> goods = cards(r, null);
        goods.sort((a, b) -> num(b, "volume", 0) - num(a, "volume", 0));
        JsonObject data = new JsonObject();
        data.add("img", img(str(s.cat, "mallImg")));
        data.add("commodity", page(goods, r));
        return ok("成功", data);
    }

    /** The product page; a logged-in viewer's history records it. */
    private JsonObject commodityDetail(Req r) {
        JsonObject c = commodity(r.bi("id", -1));
        JsonObject u = s.userOrNull(r);
        if (u != null) CourseApi.remember(s.commodityHistory, num(u, "id", 0), num(c, "id", 0));
        JsonObject d = card(c, u);
        for (String k : new String[]{"picture", "details", "address"}) d.add(k, c.get(k));
        return ok("成功", d);
    }

    /** Other goods of the same top category. */
    private JsonObject related(Req r) {
        JsonObject c = commodity(r.bi("id", -1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.cat.getAsJsonArray("types")) {
            int top = num(e.getAsJsonObject(), "id", 0);
            if (!s.typeIds(top).contains(num(c, "categoryId", -1))) continue;
            for (JsonObject g : cards(r, top)) {
                if (num(g, "id", -1) != num(c, "id", 0)) list.add(g);
            }
        }
        return ok("成功", array(list));
    }

    private JsonObject commodityHistory(Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> list = new ArrayList<>();
        for (int id : s.commodityHistory.getOrDefault(num(u, "id", 0), new ArrayList<>())) list.add(card(commodity(id), u));
        return ok("成功", array(list));
    }

    // ---- reviews ----

    private JsonObject review(int id) {
        for (JsonObject e : s.evaluations) {
            if (num(e, "id", -1) == id && num(e, "parentId", 0) == 0) return e;
        }
        throw new Fail(500, "评论不存在");
    }

    private JsonObject evaluations(Req r) {
        JsonObject u = s.userOrNull(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : s.evaluations) {
            if (num(e, "commodityId", -1) != r.qi("commodityId", -2) || num(e, "parentId", 0) != 0) continue;
            JsonObject o = e.deepCopy();
            o.addProperty("a", u != null && s.likes.contains(num(u, "id", 0) + ":" + num(e, "id", 0)) ? 1 : 0);
            list.add(0, o);
        }
        return ok("成功", page(list, r));
    }

    private JsonObject replies(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : s.evaluations) {
            if (r.q("orders").equals(str(e, "orders")) && num(e, "parentId", 0) != 0) list.add(e);
        }
        return ok("成功", page(list, r));
    }

    private JsonObject newReview(JsonObject u, String content) {
        if (content.isEmpty()) throw new Fail(500, "请输入评价内容");
        JsonObject e = new JsonObject();
        e.addProperty("id", s.nextId());
        e.addProperty("userId", num(u, "id", 0));
        e.add("nickname", u.get("nickname"));
        e.add("headImg", u.get("headImg"));
        e.addProperty("evaluateContent", content);
        e.addProperty("createTime", ApiServer.now());
        e.addProperty("updateTime", ApiServer.now());
        return e;
    }

    private JsonObject reply(Req r) {
        JsonObject u = s.user(r);
        JsonObject parent = review(r.bi("parentId", -1));
        JsonObject e = newReview(u, r.b("evaluateContent"));
        e.addProperty("parentId", num(parent, "id", 0));
        e.add("commodityId", parent.get("commodityId"));
        e.add("orders", parent.get("orders"));
        s.evaluations.add(e);
        JsonObject author = s.users.get(num(parent, "userId", -1));
        if (author != null && author != u) s.interactive(author, u, "回复了你的评价：" + r.b("evaluateContent"));
        return okText("回复成功");
    }

    private JsonObject like(Req r) {
        JsonObject u = s.user(r);
        JsonObject e = review(r.bi("evaluateId", -1));
        if (!s.likes.add(num(u, "id", 0) + ":" + num(e, "id", 0))) throw new Fail(500, "您已经点过赞了");
        e.addProperty("likes", num(e, "likes", 0) + 1);
        JsonObject author = s.users.get(num(e, "userId", -1));
        if (author != null && author != u) s.interactive(author, u, "赞了你的评价");
        return okText("点赞成功");
    }

    /** A review of a received order's goods (once per order). */
    private JsonObject evaluate(Req r) {
        JsonObject u = s.user(r);
        JsonObject o = null;
        for (JsonObject x : s.orders) {
            if (num(x, "userId", -1) == num(u, "id", 0) && r.b("orders").equals(str(x, "tradeNo"))) o = x;
        }
        if (o == null || num(o, "orderStatus", -1) != 3 || num(o, "evaluate", 0) != 0
                || num(o, "commodityId", -1) != r.bi("commodityId", -2)) {
            throw new Fail(500, "该订单不能评价");
        }
        JsonObject e = newReview(u, r.b("evaluateContent"));
        e.addProperty("parentId", 0);
        e.add("commodityId", o.get("commodityId"));
        e.add("orders", o.get("tradeNo"));
        e.addProperty("grade", r.bi("grade", 10));
        e.addProperty("imgs", r.b("imgs"));
        e.add("shopsubtitle", o.get("parent"));
        e.addProperty("likes", 0);
        s.evaluations.add(e);
        o.addProperty("evaluate", 1);
        return okText("评价成功");
    }

    /** The user's reviews; the record id is the commodity's, which the list opens. */
    private JsonObject myEvaluations(Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : s.evaluations) {
            if (num(e, "userId", -1) != num(u, "id", 0) || num(e, "parentId", 0) != 0) continue;
            JsonObject c = commodity(num(e, "commodityId", -1));
            JsonObject o = e.deepCopy();
            o.add("evaluateId", e.get("id"));
            o.add("id", c.get("id"));
            o.add("shopname", c.get("name"));
            o.add("shopchart", c.get("chart"));
            o.add("parent", e.get("shopsubtitle"));
            list.add(0, o);
        }
        return ok("成功", page(list, r));
    }

    // ---- cart ----

    private JsonObject cartList(Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : s.cart) {
            if (num(row, "userId", -1) != num(u, "id", 0)) continue;
            JsonObject c = commodity(num(row, "shopId", -1));
            JsonObject v = find(c.getAsJsonArray("variants"), num(row, "categoryId", -1));
            JsonObject o = row.deepCopy();
            o.add("shopName", c.get("name"));
            o.add("shopParent", v.get("parent"));
            o.add("shopChart", v.get("img"));
            o.add("shopPrice", v.get("price"));
            o.add("shopDiscount", v.get("discount"));
            o.addProperty("shopType", str(v, "type"));
            list.add(0, o);
        }
        return ok("成功", page(list, r));
    }

    private JsonObject addCart(Req r) {
        JsonObject u = s.user(r);
        JsonObject c = commodity(r.bi("shopId", -1));
        JsonObject v = find(c.getAsJsonArray("variants"), r.bi("categoryId", -1));
        if (v == null) throw new Fail(500, "请先选择商品属性");
        int number = r.bi("number", 0);
        JsonObject row = null;
        for (JsonObject x : s.cart) {
            if (num(x, "userId", -1) == num(u, "id", 0) && num(x, "categoryId", -1) == num(v, "id", 0)) row = x;
        }
        int total = number + (row == null ? 0 : num(row, "number", 0));
        if (number < 1 || total > 1000) throw new Fail(500, "购买数量不正确");
        if (total > num(v, "stock", 0)) throw new Fail(500, "库存不足");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", s.nextId());
            row.addProperty("userId", num(u, "id", 0));
            row.add("shopId", c.get("id"));
            row.add("categoryId", v.get("id"));
            s.cart.add(row);
        }
        row.addProperty("number", total);
        return okText("已加入购物车");
    }

    private JsonObject deleteCart(Req r) {
        JsonObject u = s.user(r);
        if (!s.cart.removeIf(x -> num(x, "id", -1) == r.bi("id", -2) && num(x, "userId", -1) == num(u, "id", 0))) {
            throw new Fail(500, "购物车中没有该商品");
        }
        return okText("删除成功");
    }

    // ---- orders ----

    /**
     * A goods order (orderType 0: commodity, variant label, number, address) or a VIP order
     * (orderType 1: package, optional coupon). The amount comes from the catalogue's prices; the
     * order starts unpaid.
     */
    private JsonObject insertOrder(Req r) {
        JsonObject u = s.user(r);
        JsonObject o = new JsonObject();
        int id = s.nextId();
        o.addProperty("id", id);
        o.addProperty("tradeNo", format(System.currentTimeMillis(), "yyyyMMddHHmmss") + id);
        o.addProperty("userId", num(u, "id", 0));
        o.addProperty("orderType", r.bi("orderType", 0));
        o.addProperty("commodityId", r.bi("commodityId", -1));
        for (String k : new String[]{"remarks", "img", "deviceInfo", "spbillCreateIp"}) o.addProperty(k, r.b(k));
        if (r.bi("orderType", 0) == 1) {
            JsonObject p = find(s.cat.getAsJsonArray("vipPackages"), r.bi("commodityId", -1));
            if (p == null) throw new Fail(500, "会员套餐不存在");
            double price = dbl(p, "originalCost") * dbl(p, "discount") / 10;
            String couponId = r.b("couponUserId");
            if (!couponId.isEmpty()) {
                JsonObject coupon = null;
                for (JsonObject c : s.coupons) {
                    if (couponId.equals(str(c, "id")) && num(c, "userId", -1) == num(u, "id", 0) && num(c, "state", 0) == 0
                            && parseTime(str(c, "timeLimit")) > System.currentTimeMillis()) coupon = c;
                }
                if (coupon == null) throw new Fail(500, "优惠券不可用");
                price = price * dbl(coupon, "discount") / 10;
                o.addProperty("couponUserId", couponId);
            }
            int months = num(p, "month", 0);
            o.addProperty("months", months);
            o.addProperty("shopName", months == 0 ? "永久会员" : months + "个月会员");
            o.addProperty("number", 1);
            o.addProperty("shopPrice", money(price));
            o.addProperty("totalFee", money(price));
        } else {
            JsonObject c = commodity(r.bi("commodityId", -1));
            JsonObject v = variant(c, r.b("parent"));
            if (v == null) throw new Fail(500, "请选择商品规格");
            int number = r.bi("number", 0);
            if (number < 1 || number > 1000) throw new Fail(500, "购买数量不正确");
            if (number > num(v, "stock", 0)) throw new Fail(500, "库存不足");
            JsonObject address = null;
            for (JsonObject a : s.addresses) {
                if (num(a, "id", -1) == r.bi("userAddressId", -2) && num(a, "userId", -1) == num(u, "id", 0)) address = a;
            }
            if (address == null) throw new Fail(500, "请选择收货地址");
            o.add("userAddressId", address.get("id"));
            o.add("address", address.deepCopy());
            o.add("parent", v.get("parent"));
            o.addProperty("number", number);
            o.add("shopName", c.get("name"));
            o.add("shopChart", v.get("img"));
            o.addProperty("typeAllName", str(s.type(num(c, "categoryId", -1)), "typeName"));
            o.add("shopPrice", v.get("price"));
            o.addProperty("totalFee", money(unitPrice(v) * number));
            if (!r.b("shoppingCartId").isEmpty()) {
                o.addProperty("shoppingCartId", r.b("shoppingCartId"));
                s.cart.removeIf(x -> r.b("shoppingCartId").equals(str(x, "id")) && num(x, "userId", -1) == num(u, "id", 0));
            }
        }
        o.addProperty("orderStatus", 0);
        o.addProperty("evaluate", 0);
        o.addProperty("createTime", ApiServer.now());
        o.addProperty("updateTime", ApiServer.now());
        s.orders.add(o);
        return ok("下单成功", o.deepCopy());
    }

    /** The user's goods orders, latest first, by orderStatus and evaluate when given. */
    private JsonObject orderList(Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.orders) {
            if (num(o, "userId", -1) == num(u, "id", 0) && num(o, "orderType", 0) == 0
                    && (r.q("orderStatus").isEmpty() || r.q("orderStatus").equals(str(o, "orderStatus")))
                    && (r.q("evaluate").isEmpty() || r.q("evaluate").equals(str(o, "evaluate")))) {
                list.add(0, o);
            }
        }
        return ok("成功", page(list, r));
    }

    private JsonObject ownOrder(Req r, JsonObject u) {
        for (JsonObject o : s.orders) {
            if (num(o, "id", -1) == r.bi("id", -2) && (u == null || num(o, "userId", -1) == num(u, "id", 0))) return o;
        }
        throw new Fail(500, "订单不存在");
    }

    private JsonObject confirmReceipt(Req r) {
        JsonObject o = ownOrder(r, null);
        if (num(o, "orderStatus", -1) != 2) throw new Fail(500, "该订单当前不能确认收货");
        o.addProperty("orderStatus", 3);
        o.addProperty("updateTime", ApiServer.now());
        return okText("确认收货成功");
    }

    private JsonObject deleteOrder(Req r) {
        JsonObject o = ownOrder(r, s.user(r));
        if (!Arrays.asList(0, 3, 5).contains(num(o, "orderStatus", -1))) throw new Fail(500, "订单进行中，不能删除");
        s.orders.remove(o);
        return okText("删除成功");
    }

    /** Withdraws an after-sale request in first review or refund review; the order goes back. */
    private JsonObject cancelAfterSale(Req r) {
        JsonObject o = ownOrder(r, s.user(r));
        if (num(o, "orderStatus", -1) != 4 || !Arrays.asList("0", "3").contains(str(o, "endExamine"))) {
            throw new Fail(500, "当前售后状态不能撤销");
        }
        o.addProperty("orderStatus", num(o, "statusBeforeAfterSale", 3));
        o.remove("endExamine");
        o.addProperty("updateTime", ApiServer.now());
        return okText("已撤销售后申请");
    }

    /** Step 1 (multipart): the reason and photos; allowed when shipped or received, or after a refusal. */
    private JsonObject applyAfterSale(Req r) {
        JsonObject o = ownOrder(r, null);
        int status = num(o, "orderStatus", -1);
        boolean again = status == 4 && Arrays.asList("2", "5").contains(str(o, "endExamine"));
        if (status != 2 && status != 3 && !again) throw new Fail(500, "该订单不能申请售后");
        String reason = r.b("endRemarks");
        if (reason.isEmpty() || reason.length() > 400) throw new Fail(500, "请填写400字以内的售后原因");
        if (r.files.size() > 3) throw new Fail(500, "最多上传3张图片");
        StringBuilder photos = new StringBuilder();
        for (Upload f : r.files) photos.append(photos.length() == 0 ? "" : ";").append(s.saveUpload(f));
        if (!again) o.addProperty("statusBeforeAfterSale", status);
        o.addProperty("orderStatus", 4);
        o.addProperty("endExamine", "0");
        o.addProperty("endRemarks", reason);
        o.addProperty("endImgs", photos.toString());
        o.remove("endReason");
        o.addProperty("updateTime", ApiServer.now());
        return okText("售后申请已提交");
    }

    /** Step 2 after the request passed: the return shipment; the refund review follows. */
    private JsonObject returnShipment(Req r) {
        JsonObject o = ownOrder(r, null);
        if (num(o, "orderStatus", -1) != 4 || !"1".equals(str(o, "endExamine"))) throw new Fail(500, "当前售后状态不能提交物流信息");
        if (r.b("endLogisticsName").isEmpty() || r.b("endNumber").isEmpty() || r.b("endUserPhone").isEmpty()) {
            throw new Fail(500, "请完善物流信息");
        }
        for (String k : new String[]{"endLogisticsName", "endNumber", "endUserPhone"}) o.addProperty(k, r.b(k));
        o.addProperty("endExamine", "3");
        o.addProperty("updateTime", ApiServer.now());
        return ok("提交成功", new JsonPrimitive(true));
    }

    private JsonObject orderAddress(Req r) {
        JsonObject u = s.user(r);
        int id = r.bi("userAddressId", -1);
        for (JsonObject a : s.addresses) {
            if (num(a, "id", -1) == id && num(a, "userId", -1) == num(u, "id", 0)) return ok("成功", wrap(a));
        }
        for (JsonObject o : s.orders) {
            if (num(o, "userId", -1) == num(u, "id", 0) && num(o, "userAddressId", -1) == id) return ok("成功", wrap(o.getAsJsonObject("address")));
        }
        throw new Fail(500, "收货地址不存在");
    }

    // ---- payment (answers unpaid) ----

    /**
     * The unpaid order to pay. The app sends back the order as the insert reply gave it (no id or
     * tradeNo), so it is the user's latest unpaid order whose fields equal the ones sent.
     */
    private JsonObject payOrder(Req r) {
        JsonObject u = s.user(r);
        JsonObject found = null;
        for (JsonObject o : s.orders) {
            boolean same = num(o, "userId", -1) == num(u, "id", 0) && num(o, "orderStatus", -1) == 0;
            for (String k : new String[]{"orderType", "commodityId", "number", "userAddressId"}) same &= num(o, k, 0) == r.bi(k, 0);
            for (String k : new String[]{"parent", "remarks", "couponUserId"}) same &= r.b(k).equals(Objects.toString(str(o, k), ""));
            if (same) found = o;
        }
        if (found == null) throw new Fail(500, "没有待支付的订单");
        return found;
    }

    private JsonObject wxPay(Req r) {
        JsonObject o = payOrder(r);
        JsonObject p = new JsonObject();
        p.add("appid", s.cat.get("wxAppId"));
        // The prepayid and partnerid here are made up locally. WeChat Pay's app payment expects a
        // prepayid issued by its own unified-order call, and a sign that is an MD5 hash of these
        // fields with the merchant API key appended. This sign leaves out the key, so the WeChat
        // SDK would turn the request down and the order stays at orderStatus 0.
        p.addProperty("partnerid", "1000000001");
        p.addProperty("prepayid", "wx" + str(o, "tradeNo"));
        p.addProperty("noncestr", ApiServer.newToken());
        p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("package", "Sign=WXPay");
        p.addProperty("sign", md5("appid=" + str(p, "appid") + "&noncestr=" + str(p, "noncestr") + "&package=Sign=WXPay&partnerid="
                + str(p, "partnerid") + "&prepayid=" + str(p, "prepayid") + "&timestamp=" + str(p, "timestamp")));
        o.addProperty("payChannel", "wx");
        p.addProperty("code", 200);
        p.addProperty("message", "请在微信中完成支付");
        return p;
    }

    /** The Alipay order string for PayTask.payV2. */
    private JsonObject aliPay(Req r) {
        JsonObject o = payOrder(r);
        String biz = "{\"out_trade_no\":\"" + str(o, "tradeNo") + "\",\"total_amount\":\"" + String.format(Locale.ROOT, "%.2f", dbl(o, "totalFee"))
                + "\",\"subject\":\"" + str(o, "shopName") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // sign_type says RSA2, which Alipay checks as an SHA256withRSA signature made with the
        // merchant's private key. The sign appended below is instead an MD5 hex of the parameter
        // string, so PayTask.payV2 would get a string that Alipay does not accept, and the order
        // stays unpaid.
        String params = "app_id=" + str(s.cat, "aliAppId") + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(ApiServer.now(), StandardCharsets.UTF_8) + "&version=1.0";
        o.addProperty("payChannel", "ali");
        JsonObject out = okText("请在支付宝中完成支付");
        out.addProperty("data", params + "&sign=" + md5(params));
        return out;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
