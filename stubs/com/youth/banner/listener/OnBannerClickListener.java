// Stand-in for youth Banner 1.4 (com.youth.banner), which Maven Central does not serve: hears a click on a banner page, numbered from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
