/*
 * Builds the order confirmation screen from intent extras: shop name, delivery type, price lines
 * and a goods list. The cartsGoods extra comes in two shapes, a whole ShopgouwucheBean or a plain
 * list of CartsGoods, and the instanceof test picks the path. Both paths fill one mixed row list
 * with objects made through the adapter's own inner classes, so the adapter must exist before any
 * row is created. The rows are added after the adapter is attached, so one notifyDataSetChanged at
 * the end draws them all.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_confirmorder;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.bean.Cargoos_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Pay_way_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.ShopgouwucheBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：列出传入的商品，显示配送方式和传入的金额。不下单（没有下单的命令）。
 * <p>
 * extras：pay_way_bean（Pay_way_Bean，可能为 null）；cartsGoods（Dianpu3Activity、HuodongActivity、
 * Acitivity_zp_shopgouwuche 传整个 ShopgouwucheBean，Dianpu2Activity、QiangGouDetailsActivity 传
 * List&lt;Cargoos_Bean.CartsGoods&gt;）；type（"0" 送货上门，"1" 到店消费或到店自取）；shangjiaId；
 * all_price、yunfei、all_packprice（金额字符串，QiangGouDetailsActivity 和 Dianpu2Activity 的一处不传）。
 */
public class Songhuo_shangmen_Activity extends BaseActivity {
    /**
     * Mixed rows in display order: huodonginfo headers, cargood goods and heji totals, all held as
     * Object.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songhuo_shangmen);
        Pay_way_Bean pay_way_bean = (Pay_way_Bean) getIntent().getSerializableExtra("pay_way_bean");
        Serializable cartsGoods = getIntent().getSerializableExtra("cartsGoods");
        String type = getIntent().getStringExtra("type");
        String shangjiaId = getIntent().getStringExtra("shangjiaId");
        String all_price = getIntent().getStringExtra("all_price");
        String yunfei = getIntent().getStringExtra("yunfei");
        String all_packprice = getIntent().getStringExtra("all_packprice");

        ((TextView) findViewById(R.id.tv_title)).setText("确认订单");
        TextView tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        // Without a pay_way_bean the shop name view is hidden instead of left empty.
        if (pay_way_bean != null) {
            tv_shopname.setText(pay_way_bean.shangjianame);
        } else {
            tv_shopname.setVisibility(View.GONE);
        }
        // Comparing with the constant first means a null type does not throw and falls through to
        // the last branch, which prints the raw value.
        if ("0".equals(type)) {
            ((TextView) findViewById(R.id.tv_type)).setText("配送方式：送货上门");
        } else if ("1".equals(type)) {
            ((TextView) findViewById(R.id.tv_type)).setText("配送方式：到店消费或到店自取");
        } else {
            ((TextView) findViewById(R.id.tv_type)).setText("配送方式：" + type);
        }
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        // all_price alone decides whether the price block shows; yunfei and all_packprice are not
        // checked separately.
        if (all_price != null) {
            tv_price.setText("商品金额：￥" + all_price + "\n运费：￥" + yunfei + "\n包装费：￥" + all_packprice);
        } else {
            tv_price.setVisibility(View.GONE);
        }

        RecyclerView rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(this));
        // Built before the rows because the row classes are inner classes that need this adapter
        // instance.
        Adapter_confirmorder adapter = new Adapter_confirmorder(this, items, shangjiaId);
        rv_goods.setAdapter(adapter);
        if (cartsGoods instanceof ShopgouwucheBean) {
            ini_items(adapter, (ShopgouwucheBean) cartsGoods);
        } else {
            // 列表形式没有活动分组：一个不属于活动的表头，后面是各个商品
            items.add(adapter.new huodonginfo());
            for (Cargoos_Bean.CartsGoods good : (List<Cargoos_Bean.CartsGoods>) cartsGoods) {
                Adapter_confirmorder.cargood item = adapter.new cargood();
                item.setGoodsName(good.goodsName);
                item.setGoodsNum(good.goodsNum);
                item.setGoodsPrice(good.goodsPrice);
                item.setPackageprice(good.packageprice);
                item.setGoodImageUrl(good.goodImageUrl);
                // Every goods item in the list form is marked selected, since that form has no
                // selection flag of its own.
                item.setSelected("1");
                items.add(item);
            }
        }
        // Needed because the rows were added after setAdapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * 每个活动分组：一个活动表头，分组内选中的商品，一个合计行（与购物车弹窗的分组方式相同）。
     * 只列选中的商品（调用方的金额只算选中的商品），没有选中商品的分组不列。
     */
    private void ini_items(Adapter_confirmorder adapter, ShopgouwucheBean bean) {
        // Each group becomes a header, its selected goods and a total row. start remembers where
        // the header sits so an empty group can be removed again.
        for (ShopgouwucheBean.ItemsBean group : bean.getItems()) {
            int start = items.size();
            Adapter_confirmorder.huodonginfo huodong = adapter.new huodonginfo();
            huodong.setBasicprice(group.getBasicprice());
            huodong.setCoupprice(group.getCoupprice());
            huodong.setCouptype(group.getCouptype());
            huodong.setPortid(group.getPortid());
            // 折前总价：选中商品的单价乘数量之和
            BigDecimal sumprice_old = new BigDecimal(0);
            items.add(huodong);
            for (ShopgouwucheBean.ItemsBean.LtCartgoodsBean good : group.getLt_cartgoods()) {
                // Unselected goods are skipped, so the rows and the pre-discount sum cover only
                // what the caller priced.
                if (!good.getSelected().equals("1")) {
                    continue;
                }
                // Prices and counts are strings parsed as BigDecimal, so the sum is exact; for
                // example nowPrice "12.50" with goodsNum "3" adds 37.50.
                sumprice_old = sumprice_old.add(new BigDecimal(good.getNowPrice()).multiply(new BigDecimal(good.getGoodsNum())));
                Adapter_confirmorder.cargood item = adapter.new cargood();
                item.setGoodsName(good.getGoodsName());
                item.setGoodsNum(good.getGoodsNum());
                // goodsPrice and nowPrice both take the current price, so the row never sees an
                // older price.
                item.setGoodsPrice(good.getNowPrice());
                item.setNowPrice(good.getNowPrice());
                item.setSelected(good.getSelected());
                item.setPackageprice(good.getPackageprice());
                item.setGoodImageUrl(good.getGoodImageUrl());
                items.add(item);
            }
            // Only the header was added, meaning no goods in the group were selected, so the
            // header is removed and no total row follows.
            if (items.size() == start + 1) {
                items.remove(start);
                continue;
            }
            // Rounded half up to two places, for example 37.5 becomes "37.50" and 10.125 becomes
            // "10.13".
            huodong.setSumprice_old(sumprice_old.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            Adapter_confirmorder.heji heji = adapter.new heji();
            // The total row shows the group's sumprice exactly as the bean holds it; it is not
            // recomputed here.
            heji.setSumprice(group.getSumprice());
            items.add(heji);
        }
    }
}
