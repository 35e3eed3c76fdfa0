/*
 * Gives fragments their host as context and a loading dialog built from it.
 */
package com.galtevia.qiaoqixinyuan.app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galtevia.qiaoqixinyuan.app.view.ProgressDialog;

/**
 * Base of the tab fragments: the host activity as context and a loading dialog.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate in the fragment lifecycle, so context is already set when
        // the dialog is built below.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = ProgressDialog.createLoadingDialog(context, "加载中...");
    }
}
