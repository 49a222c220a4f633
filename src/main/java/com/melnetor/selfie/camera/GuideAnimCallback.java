package com.melnetor.selfie.camera;

/**
 * GuideAnimView calls this when its guide animation has ended and the guide is hidden.
 */
public interface GuideAnimCallback {
	void onGuideHidden();
}
