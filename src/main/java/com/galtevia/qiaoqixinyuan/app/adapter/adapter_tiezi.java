/*
 * Binds a list of forum posts to list rows: each row shows author, title, text, up to six images,
 * counts and an upvote button. getView builds a new row on every call, fills it from the post at
 * that index and wires its taps: several regions open the post's detail screen for result, the
 * image grid opens a full-screen pager, and the upvote button posts an "uptiezi" command. When
 * code is 1, rows also show an unread dot and a delete button; its confirmation stores the target
 * in the tiebaId and position fields before deleteremytiezi runs. Both network calls show the
 * shared dialog, post a JSON string as form field "json", and on success edit the shared item list
 * and call notifyDataSetChanged to redraw.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.activity.Tieba_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.base.MyApplication;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.util.DataCleanManager;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.galtevia.qiaoqixinyuan.app.view.CircleImageView;
import com.lynnchurch.albumgridview.AlbumGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ruffian.library.RTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class adapter_tiezi extends BaseAdapter {
    /**
     * Must be an Activity for the constructor's PromptDialog and a BaseActivity for opening the
     * detail screen, since both cast it.
     */
    private Context context;
    /**
     * Held by reference, so removals and count edits made here also change the caller's list.
     */
    private List<Home_Bean.Tiebamodel> items;
    /**
     * Shown while a request runs and dismissed in both its error and response callbacks.
     */
    private Dialog dialog;
    /**
     * Only the value 1 turns on the owner layout with the unread dot and delete button; any other
     * value hides both.
     */
    private int code = -1;
    /**
     * Sent as the user id of the upvote request.
     */
    private int userid;
    private PromptDialog pdialog;
    /**
     * Gates the local bump of the click count in the row tap handlers, which happens only when it
     * equals 0; it starts at -1.
     */
    private int flag = -1;
    /**
     * Push registration id, read once at construction and sent with every delete request.
     */
    private String token;
    /**
     * Index of the row awaiting deletion; set in the delete confirmation and read when the delete
     * response arrives, so it must be assigned before deleteremytiezi is called.
     */
    private int position;
    /**
     * Id of the post chosen in the delete confirmation.
     */
    private String tiebaId;

    public adapter_tiezi(Context context, List<Home_Bean.Tiebamodel> items, Dialog dialog, int code, int userid) {
        this.context = context;
        this.items = items;
        this.code = code;
        this.userid = userid;
        this.token = JPushInterface.getRegistrationID(context);
        this.dialog = dialog;
        // The cast requires an Activity context; a plain Context that is not an Activity throws
        // ClassCastException here.
        pdialog = new PromptDialog((Activity) context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a deletion the ids of later rows shift down by one.
        return position;
    }

    /**
     * Inflates a new row on every call and ignores the recycled view argument, so no state from
     * another position is left in a row. Each click listener captures index and reads
     * items.get(index) when tapped, seeing the list as it is then.
     */
    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        View rootView = View.inflate(context, R.layout.item_prlv_mypost, null);
        ViewHolder holder = new ViewHolder(rootView);
        final Home_Bean.Tiebamodel tiebamodel = items.get(index);
        // A null type keeps the layout's default comment icon; "0" selects g_xiaozi and any other
        // value selects g_xiaozi1.
        if (tiebamodel.pinglunltype != null) {
            if (tiebamodel.pinglunltype.equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.g_xiaozi);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first; without this the icon would have no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_pingluntnum.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.g_xiaozi1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_pingluntnum.setCompoundDrawables(drawable, null, null, null);
            }
        }

        // The recommend label shows only when istop is exactly "0"; null or any other value hides
        // it.
        if (tiebamodel.istop != null) {
            if (tiebamodel.istop.equals("0")) {
                holder.tv_recommend.setVisibility(View.VISIBLE);
            } else {
                holder.tv_recommend.setVisibility(View.GONE);
            }
        } else {
            holder.tv_recommend.setVisibility(View.GONE);
        }
        // One placeholder serves for loading, empty URI and failure; images are cached in memory
        // and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_photo)
                .showImageOnFail(R.drawable.no_photo)
                .showImageOnLoading(R.drawable.no_photo).cacheInMemory(true)
                .cacheOnDisk(true).build();

        //多图监听
        final ArrayList<String> imageUrls = new ArrayList<String>();
        // At most the first six images are used; for eight images only indices 0 to 5 become URLs.
        // The list must be non-null and each mydataImage non-null, or the calls below throw.
        if (tiebamodel.mydataImagesBean.size() < 6) {
            for (int j = 0; j < tiebamodel.mydataImagesBean.size(); j++) {
                // Values starting with "http", which also covers "https", are used as they are.
                if (tiebamodel.mydataImagesBean.get(j).mydataImage.startsWith("http")) {
                    imageUrls.add(tiebamodel.mydataImagesBean.get(j).mydataImage);
                } else {

                    // Relative paths are joined to the host string with a slash, so "img/a.jpg"
                    // becomes host + "/img/a.jpg".
                    imageUrls.add(context.getResources().getString(R.string.host) + "/" + tiebamodel.mydataImagesBean.get(j).mydataImage);
                }
            }
        } else {
            for (int j = 0; j < 6; j++) {
                if (tiebamodel.mydataImagesBean.get(j).mydataImage.startsWith("http")) {
                    imageUrls.add(tiebamodel.mydataImagesBean.get(j).mydataImage);
                } else {
                    imageUrls.add(context.getResources().getString(R.string.host) + "/" + tiebamodel.mydataImagesBean.get(j).mydataImage);
                }
            }
        }

        // The same URL list feeds both the large images and the thumbnails.
        holder.agv_album.clearChoices();
        holder.agv_album.setDisplayImageOptions(options, options);
        holder.agv_album.addLargeImages(imageUrls);
        holder.agv_album.addThumbnails(imageUrls);

        // Tapping a cell opens the full-screen pager over the whole URL list, starting at the
        // tapped cell's position, with downloads saved in the pictureviewer folder.
        holder.agv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("图片", "" + position);
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imageUrls)               //集合或url
                        .setPosition(position)                //图片位置
                        .setDownloadPath("pictureviewer")     //图片要保存的文件夹名称
                        .setIsShowNumber(true)                //是否显示数字分数
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.logo)
                        .build();
                ImagePagerActivity.startActivity(context, config);
            }
        });
        holder.tv_commentnum.setText(tiebamodel.dianjiliang);
        holder.tv_pingluntnum.setText(tiebamodel.pinglunliang);
        holder.tv_name.setText(tiebamodel.tiebausername);
        holder.tv_message.setText(tiebamodel.tiebascribe);
        holder.tv_message.setClickable(true);
        // Opens the detail screen for the post with request code 1. dianjiNum is the click count
        // plus one, so "12" gives 13, while an empty count gives 0; non-numeric text throws
        // NumberFormatException. After launching, pinglunltype is set to "0" and the list redraws,
        // which swaps the comment icon to g_xiaozi and, in owner mode, hides the unread dot.
        holder.tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tiebaId", items.get(index).tiebaId);
                bundle.putString("pingluntype", "0");
                bundle.putString("messagetype", "0");
                bundle.putInt("position", index);
                if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                    bundle.putInt("dianjiNum", 0);
                } else {
                    bundle.putInt("dianjiNum", Integer.valueOf(items.get(index).dianjiliang) + 1);
                }
                bundle.putString("mid", "" + items.get(index).tiebauserid);
                MyApplication.openActivityForResult((BaseActivity) context,
                        Tieba_xiangqing_Activity.class, bundle, 1);
                // Only when flag is 0 is the stored count raised here: empty becomes "1" and "12"
                // becomes "13".
                if (flag == 0) {
                    if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                        items.get(index).dianjiliang = "1";
                    } else {
                        items.get(index).dianjiliang = (Integer.valueOf(items.get(index).dianjiliang) + 1) + "";
                    }
                    notifyDataSetChanged();
                }
                items.get(index).pinglunltype = "0";
                notifyDataSetChanged();
            }
        });

        holder.tv_time.setText(tiebamodel.tiebatime);

        holder.title_message.setText(tiebamodel.tiebatitle);

        // A null icon leaves the layout default; otherwise absolute and relative URLs are handled
        // as for the images above.
        if (tiebamodel.tiebaicon != null) {
            if (tiebamodel.tiebaicon.startsWith("http")) {
                ImageLoader.getInstance().displayImage(tiebamodel.tiebaicon, holder.lv_icon, ImageLoaderUtil.DIO());
            } else {
                ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/" + tiebamodel.tiebaicon, holder.lv_icon, ImageLoaderUtil.DIO());
            }
        }

        holder.tv_upnum.setText(tiebamodel.upcount);
        // doneup must be numeric text; null or non-numeric text throws NumberFormatException and
        // aborts building the row.
        int doneup = Integer.parseInt(tiebamodel.doneup);
        // A positive value marks the post as already upvoted by using the uped icon for both the
        // normal and pressed states.
        if (doneup > 0) {
            holder.tv_upnum.setIconNormal(context.getResources().getDrawable(R.drawable.uped));
            holder.tv_upnum.setIconPressed(context.getResources().getDrawable(R.drawable.uped));
        }
        holder.tv_upnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a post with doneup exactly 0 sends an upvote; positive or negative values
                // ignore the tap. The value is the one read when the row was built, and a
                // successful upvote redraws the row with the new value.
                if (doneup == 0) {
                    uptiezi(index, userid);
                }
            }
        });
        // Same detail-screen launch, count rule and unread reset as the message text tap.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("tiebaId", items.get(index).tiebaId);
                bundle.putString("pingluntype", "0");
                bundle.putString("messagetype", "0");
                bundle.putInt("position", index);
                if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                    bundle.putInt("dianjiNum", 0);
                } else {
                    bundle.putInt("dianjiNum", Integer.valueOf(items.get(index).dianjiliang) + 1);
                }
                bundle.putString("mid", "" + items.get(index).tiebauserid);

                MyApplication.openActivityForResult((BaseActivity) context,
                        Tieba_xiangqing_Activity.class, bundle, 1);
                if (flag == 0) {
                    if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                        items.get(index).dianjiliang = "1";
                    } else {
                        items.get(index).dianjiliang = (Integer.valueOf(items.get(index).dianjiliang) + 1) + "";
                    }
                    notifyDataSetChanged();
                }
                items.get(index).pinglunltype = "0";
                notifyDataSetChanged();
            }
        });
        // The content area repeats the message text tap: detail screen, count rule and unread
        // reset.
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tiebaId", items.get(index).tiebaId);
                bundle.putString("pingluntype", "0");
                bundle.putString("messagetype", "0");
                bundle.putInt("position", index);
                if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                    bundle.putInt("dianjiNum", 0);
                } else {
                    bundle.putInt("dianjiNum", Integer.valueOf(items.get(index).dianjiliang) + 1);
                }
                bundle.putString("mid", "" + items.get(index).tiebauserid);

                MyApplication.openActivityForResult((BaseActivity) context,
                        Tieba_xiangqing_Activity.class, bundle, 1);
                if (flag == 0) {
                    if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                        items.get(index).dianjiliang = "1";
                    } else {
                        items.get(index).dianjiliang = (Integer.valueOf(items.get(index).dianjiliang) + 1) + "";
                    }
                    notifyDataSetChanged();
                }
                items.get(index).pinglunltype = "0";
                notifyDataSetChanged();
            }
        });

        // The detail area repeats the message text tap as well.
        holder.ll_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tiebaId", items.get(index).tiebaId);
                bundle.putString("pingluntype", "0");
                bundle.putString("messagetype", "0");
                bundle.putInt("position", index);
                if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                    bundle.putInt("dianjiNum", 0);
                } else {
                    bundle.putInt("dianjiNum", Integer.valueOf(items.get(index).dianjiliang) + 1);
                }
                bundle.putString("mid", "" + items.get(index).tiebauserid);
                MyApplication.openActivityForResult((BaseActivity) context,
                        Tieba_xiangqing_Activity.class, bundle, 1);
                if (flag == 0) {
                    if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                        items.get(index).dianjiliang = "1";
                    } else {
                        items.get(index).dianjiliang = (Integer.valueOf(items.get(index).dianjiliang) + 1) + "";
                    }
                    notifyDataSetChanged();
                }
                items.get(index).pinglunltype = "0";
                notifyDataSetChanged();
            }
        });

        // Tapping the click count opens the detail screen in the same way as the message text.
        holder.tv_commentnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tiebaId", items.get(index).tiebaId);
                bundle.putString("pingluntype", "0");
                bundle.putString("messagetype", "0");
                bundle.putInt("position", index);
                if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                    bundle.putInt("dianjiNum", 0);
                } else {
                    bundle.putInt("dianjiNum", Integer.valueOf(items.get(index).dianjiliang) + 1);
                }
                bundle.putString("mid", "" + items.get(index).tiebauserid);
                MyApplication.openActivityForResult((BaseActivity) context,
                        Tieba_xiangqing_Activity.class, bundle, 1);
                if (flag == 0) {
                    if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                        items.get(index).dianjiliang = "1";
                    } else {
                        items.get(index).dianjiliang = (Integer.valueOf(items.get(index).dianjiliang) + 1) + "";
                    }
                    notifyDataSetChanged();
                }
                items.get(index).pinglunltype = "0";
                notifyDataSetChanged();
            }
        });

        // Tapping the comment count opens the detail screen and clears the unread state in the
        // same way.
        holder.tv_pingluntnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tiebaId", items.get(index).tiebaId);
                bundle.putString("pingluntype", "0");
                bundle.putString("messagetype", "0");
                bundle.putInt("position", index);
                if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                    bundle.putInt("dianjiNum", 0);
                } else {
                    bundle.putInt("dianjiNum", Integer.valueOf(items.get(index).dianjiliang) + 1);
                }
                bundle.putString("mid", "" + items.get(index).tiebauserid);
                MyApplication.openActivityForResult((BaseActivity) context,
                        Tieba_xiangqing_Activity.class, bundle, 1);
                if (flag == 0) {
                    if (TextUtils.isEmpty(items.get(index).dianjiliang)) {
                        items.get(index).dianjiliang = "1";
                    } else {
                        items.get(index).dianjiliang = (Integer.valueOf(items.get(index).dianjiliang) + 1) + "";
                    }
                    notifyDataSetChanged();
                }
                items.get(index).pinglunltype = "0";
                notifyDataSetChanged();
            }
        });

        // In owner mode, code 1, rows show the unread dot and the delete button; otherwise both
        // are hidden.
        if (code == 1) {
            if (tiebamodel.pinglunliang != null) {
                // The dot shows only when a comment count exists and pinglunltype is "1"; opening
                // the post sets the type to "0", which hides it.
                if ("1".equals(tiebamodel.pinglunltype)) {
                    holder.iv_unread.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_unread.setVisibility(View.GONE);
                }
            } else {
                holder.iv_unread.setVisibility(View.GONE);
            }
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion asks for confirmation first; both buttons clear the app cache
                    // through DataCleanManager.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确定删除么?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                // The dialog parameter here is the alert, not the adapter's
                                // progress dialog field, which deleteremytiezi shows next.
                                public void onClick(DialogInterface dialog, int id) {
                                    //缓存
                                    DataCleanManager.clearAllCache(context);
                                    // The target is kept in fields because the delete response
                                    // removes the row named by the position field, not by a value
                                    // passed to it.
                                    tiebaId = items.get(index).tiebaId;
                                    position = index;
                                    dialog.dismiss();
                                    // Sends the user id from MyApplication rather than the userid
                                    // field.
                                    deleteremytiezi(tiebaId, MyApplication.getuId());
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    DataCleanManager.clearAllCache(context);
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }
            });
        } else {
            holder.iv_unread.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Sends the upvote and, on success, updates the row locally rather than reloading. The
     * position parameter shadows the field of the same name and names the row to update.
     */
    private void uptiezi(final int position, int userid) {
        Map<String, String> params = new HashMap<>();
        // tiebaId goes in unquoted, so it must be numeric text for valid JSON: tiebaId "57" and
        // userid 8 give {"cmd":"uptiezi","tiebaId":57,"userid":8}.
        String json = "{\"cmd\":\"uptiezi\",\"tiebaId\":" + items.get(position).tiebaId + ",\"userid\":" + userid + "}";
        params.put("json", json);
        dialog.show();
        // Posted as a form with the single field json to the URL in the url string resource.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(context.getString(R.string.url));
        postFormBuilder.params(params).build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) {
                // A network error shows the exception message and closes the progress dialog.
                ToastUtil.showToast(context, e.getMessage());
                dialog.dismiss();
            }

            public void onResponse(String response, int id) {
                // The dialog closes before parsing, so it closes even when the reply is not valid
                // JSON; a JSONException, including a missing result or resultNote key, is only
                // logged.
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.getString("result");
                    String resultNote = object.getString("resultNote");
                    // A result of "1" is treated as a refusal and its note is shown; any other
                    // result counts as success.
                    if ("1".equals(result)) {
                        ToastUtil.showToast(context, resultNote);
                    } else {
                        // Success marks the post upvoted and raises upcount by one, "4" becoming
                        // "5", then redraws so the uped icon shows and further taps send nothing.
                        items.get(position).doneup = "1";
                        items.get(position).upcount = (Integer.parseInt(items.get(position).upcount) + 1) + "";

                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除我的贴子
     */
    private void deleteremytiezi(final String tiebaId, String uid) {

        Map<String, String> params = new HashMap<>();
        // Unlike the upvote request, every value here is quoted as a JSON string, and the push
        // registration id goes along as token.
        String json = "{\"cmd\":\"deleteremytiezi\",\"tiebaId\":\"" + tiebaId + "\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}";

        params.put("json", json);
        dialog.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(context.getString(R.string.url));
        postFormBuilder.params(params).build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) {

                ToastUtil.showToast(context, e.getMessage());
                dialog.dismiss();
            }

            public void onResponse(String response, int id) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.getString("result");
                    String resultNote = object.getString("resultNote");
                    // As with upvotes, "1" means the server refused, and its note is shown.
                    if ("1".equals(result)) {
                        ToastUtil.showToast(context, resultNote);
                    } else {
                        // Removes the row at the position field set by the confirmation, then
                        // redraws the list.
                        items.remove(position);
                        ToastUtil.showToast(context, "删除我的帖子成功");
                        notifyDataSetChanged();
                        // Broadcasts the DelTie action with the post id, so receivers registered
                        // for that action can drop the post as well.
                        Intent intent = new Intent("DelTie");
                        intent.putExtra("tiebaId", tiebaId);
                        context.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches the views of one inflated item_prlv_mypost row; getView builds a new holder for each
     * row and reads its fields directly, including the private ones, which the outer class may
     * access.
     */
    public static class ViewHolder {
        private ImageView iv_unread;
        public CircleImageView lv_icon;
        public RelativeLayout ll_layout;
        public TextView tv_name;
        public TextView title_message;
        public TextView tv_message;
        public AlbumGridView agv_album;
        public TextView tv_time;
        public TextView tv_commentnum;
        public TextView tv_pingluntnum;
        public ImageView iv_delete;
        public LinearLayout ll_xiangqing;
        public LinearLayout ll_more_message;
        public TextView tv_recommend;
        private RTextView tv_upnum;
        private LinearLayout ll;
        public LinearLayout ll_content;
        public View rootView;

        /**
         * Looks each view up by id once; the casts assume the layout declares these view types,
         * and a mismatch throws ClassCastException.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.lv_icon = (CircleImageView) rootView
                    .findViewById(R.id.lv_icon);
            this.ll_layout = (RelativeLayout) rootView
                    .findViewById(R.id.ll_layout);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.title_message = (TextView) rootView
                    .findViewById(R.id.title_message);
            this.tv_message = (TextView) rootView
                    .findViewById(R.id.tv_message);
            this.agv_album = (AlbumGridView) rootView
                    .findViewById(R.id.agv_album);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.tv_commentnum = (TextView) rootView
                    .findViewById(R.id.tv_commentnum);
            this.tv_pingluntnum = (TextView) rootView
                    .findViewById(R.id.tv_pingluntnum);
            this.iv_delete = (ImageView) rootView.findViewById(R.id.iv_delete);
            this.ll_xiangqing = (LinearLayout) rootView.findViewById(R.id.ll_xiangqing);

            this.ll_more_message = (LinearLayout) rootView.findViewById(R.id.ll_more_message);

            this.tv_recommend = (TextView) rootView.findViewById(R.id.tv_recommend);
            this.tv_upnum = (RTextView) rootView.findViewById(R.id.tv_upnum);
            this.ll = (LinearLayout) rootView.findViewById(R.id.ll);
            this.ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
            this.iv_unread = (ImageView) rootView.findViewById(R.id.iv_unread);
        }

    }

}
