package com.melnetor.selfie.editor;

import android.view.View;
import android.widget.AdapterView;

import com.melnetor.util.AppLaunchHelper;
import com.melnetor.util.AppUtil;
import com.melnetor.util.ToastUtil;
import com.selfiecam.iawd.cosbook.R;
import com.cydelor.share.ui.adapter.ShareItemAdapter;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final EditorActivity editor;
    final ShareItemAdapter adapter;

    ShareItemClickListener(EditorActivity editor, ShareItemAdapter adapter) {
        this.editor = editor;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        if (!AppUtil.isNetworkAvailable(editor)) {
            ToastUtil.show(editor, R.string.common_network_error);
        } else {
            AppLaunchHelper.runInBackground(editor, new ShareItemTask(this, position), editor.handler);
        }
    }
}
