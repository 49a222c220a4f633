/*
 * Handles a tap on a share-platform row. Offline, it shows a network-error toast. Online, it runs
 * a ShareItemTask for the tapped position in the background, and that task posts its result back
 * through the editor's handler.
 */
package com.melnetor.selfie.editor;

import android.view.View;
import android.widget.AdapterView;

import com.melnetor.selfie.SettingActivity;
import com.melnetor.util.AppLaunchHelper;
import com.melnetor.util.AppUtil;
import com.cydelor.share.platform.ToastHelper;
import com.selfiecam.iawd.cosbook.R;
import com.cydelor.share.ui.adapter.ShareAdapter;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final EditorActivity editor;
    final ShareAdapter adapter;

    ShareItemClickListener(EditorActivity editor, ShareAdapter adapter) {
        this.editor = editor;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        if (!SettingActivity.isNetworkConnected(editor)) {
            ToastHelper.showToast(editor, R.string.common_network_error);
        } else {
            AppLaunchHelper.runInBackground(editor, new ShareItemTask(this, position), editor.handler);
        }
    }
}
