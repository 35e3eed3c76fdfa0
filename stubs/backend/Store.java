/*
 * Stand-in for the app's backend (the one HTTP URL behind R.string.url), which cannot be had.
 * Store: the state the stand-in keeps in memory, seeded from stubs/backend/data.json, and the rules
 * that derive prices, activity states and coupon counts from it.
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {

    static final long DAY = 24L * 3600 * 1000;

    static class Splash {
        String typepid, img, web;
    }

    static class Banner {
        String img, link, type, imageId, detailId;
    }

    static class Category {
        String id, name, img;
        List<Category> children = new ArrayList<>();
    }

    static class User {
        String uid, phoneNum, nickName, openId, thirdUid;
        List<String> shopViews = new ArrayList<>();
        List<String> goodsViews = new ArrayList<>();
    }

    static class Fenlei {
        String id, name;
    }

    static class Goods {
        String id, fenleiId, name, img, scribe, price, yuanprice, packageprice, stock, tags, isset, proset, pnum;
        int repertory, dianji;
        transient Shop shop;
    }

    static class ActGoods {
        String goodsid, price;
    }

    /** coupType "0" 满减 (basicPrice threshold, coupPrice off), "1" 折 (basicPrice digit), "2" 特价 (price per goods). */
    static class Activity {
        String id, title, describe, img, tagImg, porttype, coupType, basicPrice, coupPrice, start, end;
        int hits;
        List<String> images = new ArrayList<>();
        List<ActGoods> goods = new ArrayList<>();
        transient Shop shop;
    }

    static class Coupon {
        long id;
        double discount, reqcount;
        int validtype, validcount, perday, peruser, maxcount;
        String validsdate, validedate, fnote;
        transient Shop shop;
    }

    static class Claim {
        long id, couponid;
        String uid, code, fdate, udate;
    }

    static class Post {
        String id, uid, title, text, time;
        List<String> likes = new ArrayList<>();
    }

    static class Shop {
        String id, name, icon, image, tagImg, address, phone, hours, notice, scribe, tags, status;
        String shangpinway, payway, freightid, freightreduction, freight, sendRange, putongNum, kehuNum;
        double lat, lon;
        int viewCount;
        List<String> classifications = new ArrayList<>();
        List<Fenlei> fenlei = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
    }

    List<Splash> splash = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Shop> shops = new ArrayList<>();
    List<Claim> claims = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    /** uid -> shop id -> goods id -> units, in the order they were first added. */
    transient Map<String, Map<String, LinkedHashMap<String, Integer>>> carts = new HashMap<>();

    static Store load(Path file) throws Exception {
        Store s;
        try (Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        }
        s.carts = new HashMap<>();
        for (Shop shop : s.shops) {
            for (Goods g : shop.goods) g.shop = shop;
            for (Activity a : shop.activities) a.shop = shop;
            for (Coupon c : shop.coupons) c.shop = shop;
        }
        return s;
    }

    // ---- look-ups ----

    User user(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        return null;
    }

    Goods goods(String id) {
        for (Shop s : shops) for (Goods g : s.goods) if (g.id.equals(id)) return g;
        return null;
    }

    Activity activity(String id) {
        for (Shop s : shops) for (Activity a : s.activities) if (a.id.equals(id)) return a;
        return null;
    }

    Coupon coupon(long id) {
        for (Shop s : shops) for (Coupon c : s.coupons) if (c.id == id) return c;
        return null;
    }

    Claim claim(long id) {
        for (Claim c : claims) if (c.id == id) return c;
        return null;
    }

    Post post(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    // ---- activities ----

    /** "0" running, "1" not started, "2" ended. */
    static String actState(Activity a) {
        long now = System.currentTimeMillis();
        if (now < time(a.start)) return "1";
        return now <= time(a.end) ? "0" : "2";
    }

    /** Whole days to the end (running) or to the start (not started). */
    static String actDays(Activity a) {
        String st = actState(a);
        if (st.equals("2")) return "0";
        long target = time(st.equals("0") ? a.end : a.start);
        return String.valueOf((target - System.currentTimeMillis() + DAY - 1) / DAY);
    }

    static boolean covers(Activity a, Goods g) {
        if (a.shop != g.shop) return false;
        if (a.porttype.equals("2")) return true;
        for (ActGoods ag : a.goods) if (ag.goodsid.equals(g.id)) return true;
        return false;
    }

    /** The running activity a goods belongs to: a goods-specific one before a whole-shop one. */
    static Activity activityOf(Goods g) {
        Activity whole = null;
        for (Activity a : g.shop.activities) {
            if (!actState(a).equals("0") || !covers(a, g)) continue;
            if (!a.porttype.equals("2")) return a;
            if (whole == null) whole = a;
        }
        return whole;
    }

    /** The special price of a goods in a 特价 activity, "" otherwise. */
    static String specialPrice(Activity a, Goods g) {
        if (a == null || !"2".equals(a.coupType)) return "";
        for (ActGoods ag : a.goods) if (ag.goodsid.equals(g.id)) return ag.price;
        return "";
    }

    /** The unit price charged now: the special price while a 特价 activity runs, else the shop price. */
    static String nowPrice(Goods g) {
        String sp = specialPrice(activityOf(g), g);
        return sp.isEmpty() ? g.price : sp;
    }

    // ---- carts ----

    LinkedHashMap<String, Integer> cart(String uid, String shopId, boolean create) {
        Map<String, LinkedHashMap<String, Integer>> byShop = carts.get(uid);
        if (byShop == null) {
            if (!create) return new LinkedHashMap<>();
            byShop = new LinkedHashMap<>();
            carts.put(uid, byShop);
        }
        LinkedHashMap<String, Integer> c = byShop.get(shopId);
        if (c == null) {
            c = new LinkedHashMap<>();
            if (create) byShop.put(shopId, c);
        }
        return c;
    }

    /** Group total after the activity rule: 满减 takes coupPrice off from basicPrice up, 折 multiplies by 0.basicPrice. */
    static BigDecimal groupSum(Activity a, BigDecimal subtotal) {
        if (a == null) return subtotal;
        if (a.coupType.equals("0") && subtotal.compareTo(new BigDecimal(a.basicPrice)) >= 0) {
            return subtotal.subtract(new BigDecimal(a.coupPrice));
        }
        if (a.coupType.equals("1")) return subtotal.multiply(new BigDecimal("0." + a.basicPrice.replace(".", "")));
        return subtotal;
    }

    /** Cart lines grouped by the running activity of each goods (key "" = no activity). */
    LinkedHashMap<String, List<Goods>> groups(Map<String, Integer> cart) {
        LinkedHashMap<String, List<Goods>> groups = new LinkedHashMap<>();
        for (String gid : cart.keySet()) {
            Goods g = goods(gid);
            Activity a = activityOf(g);
            String key = a == null ? "" : a.id;
            if (!groups.containsKey(key)) groups.put(key, new ArrayList<Goods>());
            groups.get(key).add(g);
        }
        return groups;
    }

    BigDecimal groupTotal(String actId, List<Goods> list, Map<String, Integer> cart) {
        BigDecimal sub = BigDecimal.ZERO;
        for (Goods g : list) sub = sub.add(new BigDecimal(nowPrice(g)).multiply(new BigDecimal(cart.get(g.id))));
        return groupSum(actId.isEmpty() ? null : activity(actId), sub);
    }

    BigDecimal cartTotal(Map<String, Integer> cart) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, List<Goods>> e : groups(cart).entrySet()) {
            total = total.add(groupTotal(e.getKey(), e.getValue(), cart));
        }
        return total;
    }

    // ---- coupons ----

    int claimed(Coupon c, String uid, boolean today) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int n = 0;
        for (Claim cl : claims) {
            if (cl.couponid != c.id) continue;
            if (uid != null && !uid.equals(cl.uid)) continue;
            if (today && !cl.fdate.startsWith(day)) continue;
            n++;
        }
        return n;
    }

    int used(Coupon c) {
        int n = 0;
        for (Claim cl : claims) if (cl.couponid == c.id && !empty(cl.udate)) n++;
        return n;
    }

    static boolean couponExpired(Coupon c) {
        return c.validtype == 1 && System.currentTimeMillis() > time(c.validedate);
    }

    /** Start of a claimed coupon's validity: the coupon's fixed start, or the claim date. */
    static Date claimStart(Claim cl, Coupon c) {
        return new Date(time(c.validtype == 1 ? c.validsdate : cl.fdate));
    }

    /** End of a claimed coupon's validity: the coupon's fixed end, or validcount days after the claim. */
    static Date claimEnd(Claim cl, Coupon c) {
        if (c.validtype == 1) return new Date(time(c.validedate));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time(cl.fdate));
        cal.add(Calendar.DAY_OF_MONTH, c.validcount);
        return cal.getTime();
    }

    /** 0 unused, 1 used, 2 expired. */
    int claimState(Claim cl) {
        if (!empty(cl.udate)) return 1;
        return claimEnd(cl, coupon(cl.couponid)).getTime() < System.currentTimeMillis() ? 2 : 0;
    }

    // ---- helpers ----

    static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in data file: " + s);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
