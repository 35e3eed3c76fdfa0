/*
 * Stand-in for the app's backend (the one HTTP URL behind R.string.url), which cannot be had.
 * Api: answers each "cmd" the app sends, from the state in Store, with the result codes and the
 * fields each caller reads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

class Api {

    static final int SHOP_PAGE = 3;
    static final int GOODS_PAGE = 6;
    static final int ACT_PAGE = 10;
    static final int COUPON_PAGE = 10;

    /** One request: the form fields, the parsed "json" field, and the absolute URL base of this server. */
    static class Req {
        Map<String, String> form;
        JsonObject json;
        String base;

        /** A value from the json field, else from the form; absent and "null" give "". */
        String arg(String key) {
            String v = null;
            if (json.has(key)) {
                JsonElement e = json.get(key);
                v = e.isJsonNull() ? null : e.getAsString();
            } else if (form.containsKey(key)) {
                v = form.get(key);
            }
            return v == null || v.equals("null") ? "" : v.trim();
        }

        String abs(String path) {
            return Store.empty(path) ? "" : base + "/" + path;
        }
    }

    private final Store st;
    private final Random random = new Random();

    Api(Store st) {
        this.st = st;
    }

    synchronized JsonObject handle(Req r) {
        String cmd = r.arg("cmd");
        switch (cmd) {
            case "getSplash": return getSplash(r);
            case "phonecodelogin": return phonecodelogin(r);
            case "thirdLogin": return thirdLogin(r);
            case "getGoods": return getGoods(r);
            case "getmerchantslist": return getmerchantslist(r);
            case "getclassificationlist": return getclassificationlist();
            case "payway": return payway(r);
            case "shangjiafenleilist": return shangjiafenleilist(r, false);
            case "shangjiafenleilist_huodong": return shangjiafenleilist(r, true);
            case "seachgoodslist": return seachgoodslist(r);
            case "huodongdetails": return huodongdetails(r);
            case "fenleishangpinlist": return fenleishangpinlist(r);
            case "zp_get_shopgouwuche": return zpGetShopgouwuche(r);
            case "getCarts": return getCarts(r);
            case "getUserCarts": return getUserCarts(r);
            case "addCartGoods": return addCartGoods(r);
            case "deleteCartGoods": return deleteCartGoods(r, false);
            case "deleteGoods": return deleteCartGoods(r, true);
            case "clearCartGoods": return clearCartGoods(r);
            case "add_couponlist": return addCouponlist(r);
            case "getcoupondetail_byuser": return getcoupondetailByuser(r);
            case "delete_couponlist": return deleteCouponlist(r);
            case "getshopviewlog": return getshopviewlog(r);
            case "getproductviewlog": return getproductviewlog(r);
            case "deleteshopviewlog": return deleteViewlog(r, true);
            case "deleteproductviewlog": return deleteViewlog(r, false);
            case "sixshare": return sixshare(r);
            case "uptiezi": return uptiezi(r);
            case "deleteremytiezi": return deleteremytiezi(r);
            default: return res("1", "未知的命令：" + cmd);
        }
    }

    // ---- splash, login ----

    private JsonObject getSplash(Req r) {
        JsonArray list = new JsonArray();
        for (Store.Splash s : st.splash) {
            if (!s.typepid.equals(r.arg("typepid"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("imgUrl", r.abs(s.img));
            o.addProperty("imgwebUrl", s.web);
            list.add(o);
        }
        JsonObject o = res("0", "获取成功");
        o.add("splashlist", list);
        return o;
    }

    private JsonObject phonecodelogin(Req r) {
        String phone = r.arg("phone");
        if (!phone.matches("1\\d{10}")) return res("1", "请输入正确的手机号");
        Store.User u = null;
        for (Store.User x : st.users) if (phone.equals(x.phoneNum)) u = x;
        if (u == null) {
            u = new Store.User();
            u.uid = String.valueOf(nextId());
            u.phoneNum = phone;
            u.openId = "im_" + u.uid;
            st.users.add(u);
        }
        String third = r.arg("thirduid");
        if (!third.isEmpty()) {
            for (Store.User x : st.users) if (third.equals(x.thirdUid)) x.thirdUid = "";
            u.thirdUid = third;
            if (Store.empty(u.nickName) && !r.arg("nickname").isEmpty()) u.nickName = r.arg("nickname");
        }
        JsonObject o = res("0", third.isEmpty() ? "登录成功" : "绑定成功");
        o.add("userInfo", userInfo(u));
        return o;
    }

    private JsonObject thirdLogin(Req r) {
        String third = r.arg("thirdUid");
        if (third.isEmpty()) return res("1", "授权失败");
        for (Store.User u : st.users) {
            if (third.equals(u.thirdUid) && !Store.empty(u.phoneNum)) {
                JsonObject o = res("0", "登录成功");
                o.add("userInfo", userInfo(u));
                return o;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", "");
        info.addProperty("phoneNum", "");
        info.addProperty("nickName", r.arg("nickName"));
        info.addProperty("openId", "");
        info.addProperty("useridentity", "0");
        JsonObject o = res("0", "请绑定手机号");
        o.add("userInfo", info);
        return o;
    }

    private int nextId() {
        int max = 0;
        for (Store.User u : st.users) max = Math.max(max, Integer.parseInt(u.uid));
        return max + 1;
    }

    private static JsonObject userInfo(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("phoneNum", u.phoneNum);
        o.addProperty("nickName", u.nickName);
        o.addProperty("openId", u.openId);
        o.addProperty("useridentity", "0");
        return o;
    }

    // ---- home ----

    private JsonObject getGoods(Req r) {
        JsonArray list = new JsonArray();
        for (Store.Banner b : st.banners) {
            JsonObject o = new JsonObject();
            o.addProperty("imageUrl", r.abs(b.img));
            o.addProperty("link", b.link);
            o.addProperty("type", b.type);
            o.addProperty("imageId", b.imageId);
            o.addProperty("detailId", b.detailId);
            list.add(o);
        }
        JsonObject o = res("0", "获取成功");
        o.add("imagesList", list);
        return o;
    }

    private JsonObject getclassificationlist() {
        JsonArray list = new JsonArray();
        for (Store.Category c : st.categories) {
            JsonObject o = category(c, 0);
            JsonArray children = new JsonArray();
            for (Store.Category ch : c.children) children.add(category(ch, Integer.parseInt(c.id)));
            o.add("childlist", children);
            list.add(o);
        }
        JsonObject o = res("0", "获取成功");
        o.add("classificationlist", list);
        return o;
    }

    private static JsonObject category(Store.Category c, int pid) {
        JsonObject o = new JsonObject();
        o.addProperty("classificationId", c.id);
        o.addProperty("classificationame", c.name);
        o.addProperty("img", c.img);
        o.addProperty("pid", pid);
        return o;
    }

    private JsonObject getmerchantslist(Req r) {
        String cls = r.arg("classificationId");
        List<Store.Shop> found = new ArrayList<>();
        for (Store.Shop s : st.shops) {
            if (cls.isEmpty() || cls.equals("0") || inClass(s, cls)) found.add(s);
        }
        int page = intArg(r, "nowPage", 1);
        JsonArray list = new JsonArray();
        for (Store.Shop s : page(found, page, SHOP_PAGE)) {
            JsonObject o = merchant(r, s);
            o.add("list_coupon", coupons(s));
            list.add(o);
        }
        JsonObject o = res("0", "获取成功");
        o.addProperty("totalPage", String.valueOf(pages(found.size(), SHOP_PAGE)));
        o.add("merchantslist", list);
        return o;
    }

    private boolean inClass(Store.Shop s, String cls) {
        if (s.classifications.contains(cls)) return true;
        for (Store.Category c : st.categories) {
            if (!c.id.equals(cls)) continue;
            for (Store.Category ch : c.children) if (s.classifications.contains(ch.id)) return true;
        }
        return false;
    }

    /** One shop row: the shop, the activity running there and the goods it features. */
    private JsonObject merchant(Req r, Store.Shop s) {
        Store.Activity a = null;
        for (Store.Activity x : s.activities) if (a == null && Store.actState(x).equals("0")) a = x;
        Store.Goods g = null;
        for (Store.Goods x : s.goods) if (g == null && (a == null || Store.covers(a, x))) g = x;
        JsonObject o = new JsonObject();
        o.addProperty("shangjiaid", s.id);
        o.addProperty("shangjianame", s.name);
        o.addProperty("shangjiajuli", distance(r, s));
        o.addProperty("shangjiascribe", s.scribe);
        o.addProperty("biaoqianimage", r.abs(s.tagImg));
        o.addProperty("shangjiaimage", s.image);
        o.addProperty("shangjiaicon", s.icon);
        o.addProperty("shangpinname", g == null ? "" : g.name);
        o.addProperty("yuanprice", g == null ? "" : g.yuanprice);
        o.addProperty("xianprice", g == null ? "" : g.price);
        o.addProperty("qianggouprice", g == null ? "" : Store.specialPrice(a, g));
        o.addProperty("isset", g == null ? "0" : g.isset);
        o.addProperty("proset", g == null ? "" : g.proset);
        o.addProperty("pnum", g == null ? "" : g.pnum);
        o.addProperty("huodongtype", a == null ? "" : Store.actState(a));
        o.addProperty("activityother", a == null ? "" : a.coupType);
        String rule = "";
        if (a != null && a.coupType.equals("0")) rule = "满" + a.basicPrice + "减" + a.coupPrice;
        if (a != null && a.coupType.equals("1")) rule = a.basicPrice;
        o.addProperty("activityfullreduction", rule);
        o.addProperty("tags", s.tags);
        o.addProperty("status", s.status);
        o.addProperty("view_count", String.valueOf(s.viewCount));
        o.addProperty("shoplat", String.valueOf(s.lat));
        o.addProperty("shoplon", String.valueOf(s.lon));
        return o;
    }

    // ---- shop page ----

    private JsonObject payway(Req r) {
        Store.Shop s = st.shop(r.arg("shangjiaid"));
        if (s == null) return res("1", "商家不存在");
        Store.User u = st.user(r.arg("uid"));
        if (u != null) {
            u.shopViews.remove(s.id);
            u.shopViews.add(0, s.id);
            s.viewCount++;
        }
        JsonObject o = res("0", "获取成功");
        o.addProperty("shangjiaid", s.id);
        o.addProperty("shangjianame", s.name);
        o.addProperty("shangjiaicon", s.icon);
        o.addProperty("shangjiaaddress", s.address);
        o.addProperty("shangjiaphone", s.phone);
        o.addProperty("yingyeTime", s.hours);
        o.addProperty("shopDesc", s.notice);
        o.addProperty("shangpinway", s.shangpinway);
        o.addProperty("payway", s.payway);
        o.addProperty("freightid", s.freightid);
        o.addProperty("freightreduction", s.freightreduction);
        o.addProperty("shangjiaprice", s.freight);
        o.addProperty("sendRange", s.sendRange);
        o.addProperty("putongNum", s.putongNum);
        o.addProperty("kehuNum", s.kehuNum);
        o.add("list_coupon", coupons(s));
        return o;
    }

    /** The shop's categories with their goods; for an activity only the goods it covers. */
    private JsonObject shangjiafenleilist(Req r, boolean forActivity) {
        Store.Shop s = st.shop(r.arg("shangjiaid"));
        if (s == null) return res("1", "商家不存在");
        Store.Activity a = null;
        if (forActivity) {
            a = st.activity(r.arg("huodongid"));
            if (a == null || a.shop != s) return res("1", "活动不存在");
        }
        JsonArray cats = new JsonArray();
        for (Store.Fenlei f : s.fenlei) {
            JsonArray goods = new JsonArray();
            for (Store.Goods g : s.goods) {
                if (!g.fenleiId.equals(f.id) || (a != null && !Store.covers(a, g))) continue;
                goods.add(goodsItem(r, g, a != null ? a : Store.activityOf(g)));
            }
            if (forActivity && goods.size() == 0) continue;
            JsonObject c = new JsonObject();
            c.addProperty("fenleiId", f.id);
            c.addProperty("fenleiname", f.name);
            c.add("shangpinlist", goods);
            cats.add(c);
        }
        JsonObject o = res("0", "获取成功");
        o.add("shangpinfenlei", cats);
        return o;
    }

    /** One goods row (Shangpinlist), priced in the light of activity a (null = none). */
    private static JsonObject goodsItem(Req r, Store.Goods g, Store.Activity a) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsid", g.id);
        o.addProperty("shangpinId", g.id);
        o.addProperty("shopid", g.shop.id);
        o.addProperty("shangpinname", g.name);
        o.addProperty("shangpinimage", g.img);
        o.addProperty("shgangpintype", a == null ? "1" : "0");
        o.addProperty("shangpinscribe", g.scribe);
        o.addProperty("shangpinprice", g.price);
        o.addProperty("shangpinyuanprice", g.yuanprice);
        o.addProperty("qianggouprice", Store.specialPrice(a, g));
        o.addProperty("shangpindianji", String.valueOf(g.dianji));
        o.addProperty("repertory", String.valueOf(g.repertory));
        o.addProperty("stock", g.stock);
        o.addProperty("packageprice", g.packageprice);
        o.addProperty("isset", g.isset);
        o.addProperty("proset", g.proset);
        o.addProperty("pnum", g.pnum);
        o.addProperty("tags", g.tags);
        o.addProperty("huodongid", a == null ? "" : a.id);
        o.addProperty("porttype", a == null ? "" : a.porttype);
        o.addProperty("coupType", a == null ? "" : a.coupType);
        o.addProperty("basicPrice", a == null ? "" : a.basicPrice);
        o.addProperty("coupPrice", a == null ? "" : a.coupPrice);
        o.addProperty("tagImgUrl", a == null ? "" : r.abs(a.tagImg));
        return o;
    }

    private JsonObject seachgoodslist(Req r) {
        Store.Shop s = st.shop(r.arg("shangjiaid"));
        if (s == null) return res("1", "商家不存在");
        int page = intArg(r, "nowPage", 1);
        JsonArray list = new JsonArray();
        for (Store.Activity a : page(s.activities, page, ACT_PAGE)) {
            JsonObject o = new JsonObject();
            o.addProperty("huodongid", a.id);
            o.addProperty("shangjiaid", s.id);
            o.addProperty("shangjianame", s.name);
            o.addProperty("huodongimage", a.img);
            o.addProperty("huodongdescribe", a.describe);
            o.addProperty("porttype", a.porttype);
            o.addProperty("tagImg", r.abs(a.tagImg));
            o.addProperty("huodongtype", Store.actState(a));
            o.addProperty("huodongtime", Store.actDays(a));
            o.addProperty("shangjiajuli", distance(r, s));
            o.addProperty("huodongnum", String.valueOf(a.hits));
            // Adapter_huodong shows 特价 only for a missing coupType
            if (!a.coupType.equals("2")) o.addProperty("coupType", a.coupType);
            o.addProperty("basicPrice", a.basicPrice);
            o.addProperty("coupPrice", a.coupPrice);
            list.add(o);
        }
        JsonObject o = res("0", "获取成功");
        o.addProperty("totalPage", String.valueOf(pages(s.activities.size(), ACT_PAGE)));
        o.add("huodongmodel", list);
        return o;
    }

    private JsonObject huodongdetails(Req r) {
        Store.Activity a = st.activity(r.arg("huodongid"));
        if (a == null) return res("1", "活动不存在");
        List<Store.Goods> goods = new ArrayList<>();
        for (Store.Goods g : a.shop.goods) if (Store.covers(a, g)) goods.add(g);
        JsonArray list = new JsonArray();
        for (Store.Goods g : page(goods, intArg(r, "nowPage", 1), GOODS_PAGE)) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsid", g.id);
            o.addProperty("goodsimage", g.img);
            o.addProperty("shangpinname", g.name);
            o.addProperty("repertory", String.valueOf(g.repertory));
            o.addProperty("shangjiascribe", g.scribe);
            o.addProperty("qianggouprice", Store.specialPrice(a, g));
            o.addProperty("xianprice", g.price);
            o.addProperty("yuanprice", g.yuanprice);
            o.addProperty("isset", g.isset);
            o.addProperty("proset", g.proset);
            o.addProperty("tags", g.tags);
            list.add(o);
        }
        JsonArray images = new JsonArray();
        for (String img : a.images) {
            JsonObject i = new JsonObject();
            i.addProperty("imageUrl", img);
            images.add(i);
        }
        JsonObject o = res("0", "获取成功");
        o.addProperty("totalPage", String.valueOf(pages(goods.size(), GOODS_PAGE)));
        o.addProperty("huodongtitle", a.title);
        o.addProperty("startTime", a.start);
        o.addProperty("endTime", a.end);
        o.addProperty("coupType", a.coupType);
        o.addProperty("coupPrice", a.coupPrice);
        o.addProperty("basicPrice", a.basicPrice);
        o.addProperty("huodongdescribe", a.describe);
        o.addProperty("huodongtype", Store.actState(a));
        o.addProperty("huodongtime", Store.actDays(a));
        o.addProperty("activitygoodstype", a.porttype);
        o.add("imagesList", images);
        o.add("goodslist", list);
        return o;
    }

    private JsonObject fenleishangpinlist(Req r) {
        Store.Shop s = st.shop(r.arg("shangjiaid"));
        if (s == null) return res("1", "商家不存在");
        Store.Activity a = st.activity(r.arg("huodongid"));
        if (a != null && a.shop != s) a = null;
        List<Store.Goods> goods = new ArrayList<>();
        for (Store.Goods g : s.goods) {
            if (g.fenleiId.equals(r.arg("fenleiId")) && (a == null || Store.covers(a, g))) goods.add(g);
        }
        JsonArray list = new JsonArray();
        for (Store.Goods g : page(goods, intArg(r, "nowPage", 1), GOODS_PAGE)) {
            list.add(goodsItem(r, g, a != null ? a : Store.activityOf(g)));
        }
        JsonObject o = res("0", "获取成功");
        o.addProperty("totalPage", String.valueOf(pages(goods.size(), GOODS_PAGE)));
        o.add("shangpinlist", list);
        return o;
    }

    // ---- carts ----

    /** One shop's cart grouped by activity, each group with its rule and sum, and the shop's freight rule. */
    private JsonObject zpGetShopgouwuche(Req r) {
        Store.Shop s = st.shop(r.arg("shopid"));
        if (s == null) return res("1", "商家不存在");
        Map<String, Integer> cart = st.cart(r.arg("uid"), s.id, false);
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<Store.Goods>> e : st.groups(cart).entrySet()) {
            Store.Activity a = e.getKey().isEmpty() ? null : st.activity(e.getKey());
            JsonObject item = new JsonObject();
            if (a != null) {
                item.addProperty("portid", a.id);
                item.addProperty("porttype", a.porttype);
                item.addProperty("couptype", a.coupType);
                item.addProperty("basicprice", a.basicPrice);
                item.addProperty("coupprice", a.coupPrice);
            }
            item.addProperty("sumprice", money(st.groupTotal(e.getKey(), e.getValue(), cart)));
            JsonArray lines = new JsonArray();
            for (Store.Goods g : e.getValue()) {
                JsonObject l = new JsonObject();
                l.addProperty("goodsid", g.id);
                l.addProperty("goodsName", g.name);
                l.addProperty("goodsNum", String.valueOf(cart.get(g.id)));
                l.addProperty("goodsPrice", g.price);
                l.addProperty("nowPrice", Store.nowPrice(g));
                l.addProperty("shopId", s.id);
                l.addProperty("repertory", String.valueOf(g.repertory));
                l.addProperty("selected", "1");
                l.addProperty("packageprice", g.packageprice);
                l.addProperty("goodImageUrl", g.img);
                lines.add(l);
            }
            item.add("lt_cartgoods", lines);
            items.add(item);
        }
        // freightid "0" = free from freightreduction on (freightRule 0, basis), "1" = minimum order, freight always charged
        JsonObject shop = new JsonObject();
        shop.addProperty("freightRule", "0".equals(s.freightid) ? 0 : 1);
        shop.addProperty("freight", s.freight);
        shop.addProperty("basis", s.freightreduction);
        JsonObject o = res("0", "获取成功");
        o.add("items", items);
        o.add("shop", shop);
        return o;
    }

    private JsonObject getCarts(Req r) {
        Store.Shop s = st.shop(r.arg("shangjiaid"));
        if (s == null) return res("1", "商家不存在");
        Map<String, Integer> cart = st.cart(r.arg("uid"), s.id, false);
        JsonObject o = res("0", "获取成功");
        o.addProperty("shangjiaprice", money(st.cartTotal(cart)));
        o.add("cartsGoods", cartLines(cart));
        return o;
    }

    /** All of the user's carts, one entry per shop (GouwucheBean). */
    private JsonObject getUserCarts(Req r) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("1", "请先登录");
        JsonArray items = new JsonArray();
        Map<String, LinkedHashMap<String, Integer>> byShop = st.carts.get(u.uid);
        if (byShop == null) byShop = new LinkedHashMap<>();
        for (Map.Entry<String, LinkedHashMap<String, Integer>> e : byShop.entrySet()) {
            Store.Shop s = st.shop(e.getKey());
            Map<String, Integer> cart = e.getValue();
            if (cart.isEmpty()) continue;
            JsonObject item = new JsonObject();
            item.addProperty("shopid", s.id);
            item.addProperty("shopname", s.name);
            item.addProperty("sumprice", money(st.cartTotal(cart)));
            item.add("cartsGoods", cartLines(cart));
            items.add(item);
        }
        JsonObject o = res("0", "获取成功");
        o.add("items", items);
        return o;
    }

    private JsonArray cartLines(Map<String, Integer> cart) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            Store.Goods g = st.goods(e.getKey());
            JsonObject l = new JsonObject();
            l.addProperty("goodsid", g.id);
            l.addProperty("goodsName", g.name);
            l.addProperty("goodsNum", String.valueOf(e.getValue()));
            l.addProperty("goodsPrice", Store.nowPrice(g));
            l.addProperty("packageprice", g.packageprice);
            l.addProperty("goodImageUrl", g.img);
            list.add(l);
        }
        return list;
    }

    /** One unit more, within stock, in the cart of the shop the request names. */
    private JsonObject addCartGoods(Req r) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("1", "请先登录");
        Store.Shop s = st.shop(r.arg("shangjiaId"));
        if (s == null) return res("1", "商家不存在");
        Store.Goods g = st.goods(r.arg("goodsid"));
        if (g == null) return res("1", "商品不存在");
        LinkedHashMap<String, Integer> cart = st.cart(u.uid, s.id, true);
        int n = cart.containsKey(g.id) ? cart.get(g.id) : 0;
        if (n >= g.repertory) return res("1", "库存不足");
        cart.put(g.id, n + 1);
        JsonObject o = res("0", "添加成功");
        o.addProperty("shangjiaprice", money(st.cartTotal(cart)));
        return o;
    }

    /** One unit less (the line goes at 0), or the whole line (deleteGoods). */
    private JsonObject deleteCartGoods(Req r, boolean whole) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("1", "请先登录");
        Store.Goods g = st.goods(r.arg("goodsId"));
        LinkedHashMap<String, Integer> cart = g == null ? null : st.cart(u.uid, r.arg("shangjiaid"), false);
        if (cart == null || !cart.containsKey(g.id)) return res("1", "购物车中没有该商品");
        int n = cart.get(g.id) - 1;
        if (whole || n <= 0) cart.remove(g.id);
        else cart.put(g.id, n);
        return res("0", "删除成功");
    }

    private JsonObject clearCartGoods(Req r) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("1", "请先登录");
        String shopid = r.arg("shopid");
        if (shopid.isEmpty()) st.carts.remove(u.uid);
        else st.cart(u.uid, shopid, false).clear();
        return res("0", "清空成功");
    }

    // ---- coupons ----

    private JsonArray coupons(Store.Shop s) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray list = new JsonArray();
        for (Store.Coupon c : s.coupons) {
            if (Store.couponExpired(c)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("discount", c.discount);
            o.addProperty("reqcount", c.reqcount);
            o.addProperty("validtype", c.validtype);
            if (c.validtype == 1) {
                o.addProperty("validsdate", iso.format(new Date(Store.time(c.validsdate))));
                o.addProperty("validedate", iso.format(new Date(Store.time(c.validedate))));
            }
            o.addProperty("validcount", c.validcount);
            o.addProperty("perday", c.perday);
            o.addProperty("peruser", c.peruser);
            o.addProperty("maxcount", c.maxcount);
            o.addProperty("fcount", st.claimed(c, null, false));
            o.addProperty("nowfcount", st.claimed(c, null, true));
            o.addProperty("ucount", st.used(c));
            o.addProperty("fnote", c.fnote);
            list.add(o);
        }
        return list;
    }

    /** Claims a coupon within its limits: total (maxcount), per day (perday), per user (peruser). */
    private JsonObject addCouponlist(Req r) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("0", "请先登录");
        Store.Coupon c = st.coupon(longArg(r, "couponid"));
        if (c == null) return res("0", "优惠券不存在");
        if (Store.couponExpired(c)) return res("0", "优惠券已过期");
        if (c.maxcount > 0 && st.claimed(c, null, false) >= c.maxcount) return res("0", "优惠券已领完");
        if (c.perday > 0 && st.claimed(c, null, true) >= c.perday) return res("0", "今日优惠券已领完，明天再来");
        if (c.peruser > 0 && st.claimed(c, u.uid, false) >= c.peruser) return res("0", "每人限领" + c.peruser + "张，您已领过了");
        Store.Claim cl = new Store.Claim();
        for (Store.Claim x : st.claims) cl.id = Math.max(cl.id, x.id);
        cl.id++;
        cl.couponid = c.id;
        cl.uid = u.uid;
        cl.fdate = Store.now();
        cl.udate = "";
        cl.code = "QX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", cl.id % 1000)
                + (100 + random.nextInt(900));
        st.claims.add(cl);
        return res("1", "领取成功");
    }

    private JsonObject getcoupondetailByuser(Req r) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("0", "请先登录");
        int state = intArg(r, "state", 0);
        List<Store.Claim> mine = new ArrayList<>();
        for (int i = st.claims.size() - 1; i >= 0; i--) {
            Store.Claim cl = st.claims.get(i);
            if (cl.uid.equals(u.uid) && st.claimState(cl) == state) mine.add(cl);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray list = new JsonArray();
        for (Store.Claim cl : page(mine, intArg(r, "page", 1), COUPON_PAGE)) {
            Store.Coupon c = st.coupon(cl.couponid);
            JsonObject o = new JsonObject();
            o.addProperty("id", cl.id);
            o.addProperty("shopid", c.shop.id);
            o.addProperty("shopname", c.shop.name);
            o.addProperty("shopimg", c.shop.icon);
            o.addProperty("code", cl.code);
            o.addProperty("discount", c.discount);
            o.addProperty("reqcount", c.reqcount);
            o.addProperty("validtype", c.validtype);
            o.addProperty("validsdate", f.format(Store.claimStart(cl, c)));
            o.addProperty("validdate", f.format(Store.claimEnd(cl, c)));
            o.addProperty("fdate", cl.fdate);
            if (!Store.empty(cl.udate)) o.addProperty("udate", cl.udate);
            o.addProperty("fnote", c.fnote);
            list.add(o);
        }
        JsonObject o = res("1", "获取成功");
        o.addProperty("totalPage", String.valueOf(pages(mine.size(), COUPON_PAGE)));
        o.add("couponloglist", list);
        return o;
    }

    private JsonObject deleteCouponlist(Req r) {
        Store.Claim cl = st.claim(longArg(r, "couponlistid"));
        if (cl == null) return res("0", "优惠券记录不存在");
        st.claims.remove(cl);
        return res("1", "删除成功");
    }

    // ---- view logs ----

    private JsonObject getshopviewlog(Req r) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("0", "请先登录");
        // "start" is the number of records to skip
        JsonArray list = new JsonArray();
        for (String id : u.shopViews.subList(Math.min(intArg(r, "start", 0), u.shopViews.size()), u.shopViews.size())) {
            Store.Shop s = st.shop(id);
            if (s != null) list.add(merchant(r, s));
        }
        JsonObject o = res("1", "获取成功");
        o.add("merchantslist", list);
        return o;
    }

    private JsonObject getproductviewlog(Req r) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("0", "请先登录");
        JsonArray list = new JsonArray();
        for (String id : u.goodsViews) {
            Store.Goods g = st.goods(id);
            if (g != null) list.add(goodsItem(r, g, Store.activityOf(g)));
        }
        JsonObject o = res("1", "获取成功");
        o.addProperty("totalPage", "1");
        o.add("shangpinlist", list);
        return o;
    }

    private JsonObject deleteViewlog(Req r, boolean shops) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("0", "请先登录");
        List<String> ids = Arrays.asList(r.arg("ids").split(","));
        (shops ? u.shopViews : u.goodsViews).removeAll(ids);
        return res("1", "删除成功");
    }

    // ---- share, posts ----

    private JsonObject sixshare(Req r) {
        if (!r.arg("type").equals("7")) return res("1", "不支持的分享类型");
        Store.Activity a = st.activity(r.arg("contentid"));
        if (a == null) return res("1", "活动不存在");
        JsonObject o = res("0", "获取成功");
        o.addProperty("sixshareone", r.base + "/share?type=7&contentid=" + a.id + "&shangjiaid=" + a.shop.id);
        return o;
    }

    private JsonObject uptiezi(Req r) {
        Store.User u = st.user(r.arg("userid"));
        if (u == null) return res("1", "请先登录");
        Store.Post p = st.post(r.arg("tiebaId"));
        if (p == null) return res("1", "帖子不存在");
        if (p.likes.contains(u.uid)) return res("1", "您已经赞过了");
        p.likes.add(u.uid);
        return res("0", "点赞成功");
    }

    private JsonObject deleteremytiezi(Req r) {
        Store.User u = st.user(r.arg("uid"));
        if (u == null) return res("1", "请先登录");
        Store.Post p = st.post(r.arg("tiebaId"));
        if (p == null) return res("1", "帖子不存在");
        if (!p.uid.equals(u.uid)) return res("1", "只能删除自己的帖子");
        st.posts.remove(p);
        return res("0", "删除成功");
    }

    // ---- helpers ----

    static JsonObject res(String result, String note) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("resultNote", note);
        return o;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        if (from >= all.size()) return new ArrayList<>();
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static int intArg(Req r, String key, int def) {
        try {
            return Integer.parseInt(r.arg(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long longArg(Req r, String key) {
        try {
            return Long.parseLong(r.arg(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Distance from the caller's lat/lon to the shop, "" when the caller sent none. */
    private static String distance(Req r, Store.Shop s) {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.arg("lat"));
            lon = Double.parseDouble(r.arg("lon"));
        } catch (NumberFormatException e) {
            return "";
        }
        double dLat = Math.toRadians(s.lat - lat), dLon = Math.toRadians(s.lon - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        long m = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        return m < 1000 ? m + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000.0);
    }
}
