/*
 * Receives the result of the feedback conversation sync started in SettingActivity.onCreate. When
 * developer replies arrive, it shows the feedback badge and stores dev_reply as true, so later
 * launches show the badge without syncing. Sent user replies are ignored.
 */
package com.melnetor.selfie;

import android.view.View;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSyncListener implements Conversation.SyncListener {

    final SettingActivity activity;

    FeedbackSyncListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveDevReply(List<DevReply> replyList) {
        if (replyList != null && !replyList.isEmpty())
        {
            activity.feedbackNewCheckImage.setVisibility(View.VISIBLE);
            activity.prefsEditor.putBoolean("dev_reply", true);
            activity.prefsEditor.commit();
        }
    }

    @Override
    public void onSendUserReply(List<Reply> replyList) {
    }
}
