package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng feedback SDK's Conversation. The service is not available here: a sync
 * reports no developer reply and no sent user reply.
 */
public class Conversation {

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> replies);

		void onSendUserReply(List<Reply> replies);
	}

	public void sync(SyncListener listener) {
		// Calls back before returning, not after a network sync.
		listener.onReceiveDevReply(new ArrayList<DevReply>());
		listener.onSendUserReply(new ArrayList<Reply>());
	}
}
