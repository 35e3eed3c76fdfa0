/*
 * Hosts the home fragment and three bottom-bar shortcuts that lead to the cart, coupons and view
 * log, sending the user to login first when no uid is saved. The last known location is saved to
 * the "lat" and "lon" preferences at start and again when a fine-location grant arrives. If the
 * permission is missing or no provider has a location, those preferences are left as they were.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.fragment.HomeFragment2;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;

/**
 * 主页：承载首页 HomeFragment2，底栏有购物车、优惠券、浏览记录三个入口。定位权限已授予时，
 * 把最近一次位置写入 lat/lon，供各个请求读取。
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Saves a location right away when permission was already granted, so requests made from
        // the home fragment can find lat/lon.
        saveLocation();
        entry(R.id.tv_gouwuche, GouwucheActivity.class);
        entry(R.id.tv_mycoupon, MyCouponActivity.class);
        entry(R.id.tv_viewlog, ViewlogActivity.class);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second home fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new HomeFragment2()).commit();
        }
    }

    /**
     * 底栏入口：未登录时先去登录。
     */
    private void entry(int id, final Class<?> target) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is read at click time, so logging in on another screen takes effect
                // without recreating this one; an empty uid counts as logged out.
                if (SharedPreferencesUtil.getSharePreStr(context, "uid").equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, target));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks every returned permission without looking at requestCode, so any grant of fine
        // location from any request saves a location.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                saveLocation();
            }
        }
    }

    /**
     * 取各定位来源中第一个已知的最近位置，没有权限或没有位置时不写。
     */
    private void saveLocation() {
        // Returns without writing, so an earlier saved lat/lon stays in place when permission is
        // missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order the system returns them, and the first
        // non-null last-known location wins.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // Coordinates are stored as decimal strings, for example a latitude of 31.5 is
                // saved as "31.5".
                SharedPreferencesUtil.putSharePre(context, "lat", String.valueOf(location.getLatitude()));
                SharedPreferencesUtil.putSharePre(context, "lon", String.valueOf(location.getLongitude()));
                return;
            }
        }
    }
}
