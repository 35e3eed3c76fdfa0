/*
 * Customizes the IM SDK chat screen by overriding IMChattingPageUI, which receives a Pointcut when
 * it is constructed. The title bar stays visible but is replaced by an inflated layout that shows
 * the shared static name and a back arrow. The other overrides choose the default avatar and turn
 * on rounded chat images.
 */
package com.galtevia.qiaoqixinyuan.app.Im;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.galtevia.qiaoqixinyuan.R;

public class ChatUiPage extends IMChattingPageUI {
     /**
      * This field is static and shared by every chat, so it must be set before the title view is
      * built; changing it later does not update a title that is already showing.
      */
     public static String name="";
    public ChatUiPage(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        /**
         * 是否隐藏自定义title栏
         */
        return false;
    }

    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater layoutInflater, YWConversation conversation) {
        /**
         * 获取自定义title栏
         */
        View titleview = View.inflate(context, R.layout.item_chat_title, null);
        TextView tv_name = (TextView) titleview.findViewById(R.id.tv_title_name);
        ImageView iv_back = (ImageView) titleview.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not just the chat fragment.
                fragment.getActivity().finish();
            }
        });

        // Appending an empty string makes a null name show as the text "null" instead of failing.
        tv_name.setText(name + "");

        return titleview;
    }

    @Override
    public int getChattingBackgroundResId() {
        /**
         * 返回用户自定义的聊天界面背景图
         */
        return 0;
    }

    @Override
    public int getDefaultHeadImageResId() {
        /**
         * 返回默认头像的资源ID
         */
        return R.mipmap.logo;
    }

    @Override
    public boolean needRoundChattingImage() {
        /**
         * 是否需要显示聊天图片为圆角
         */
        return true;
    }

    @Override
    public float getRoundRadiusDps() {
        /**
         * 返回聊天图片显示的圆角半径值，单位dp
         */
        return 12.6F;
    }

}
