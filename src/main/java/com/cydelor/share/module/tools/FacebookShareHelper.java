/*
 * Starts Facebook sharing flows from code: a fixed link or a single bitmap is wrapped in Facebook
 * share content and handed to a ShareButton that is built on the fly and clicked programmatically,
 * while images for Messenger go through MessengerUtils with a content Uri. All methods are static
 * and keep no state.
 */
package com.cydelor.share.module.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;

public class FacebookShareHelper {

    public FacebookShareHelper() {}

    public static void shareLinkToFacebook(Context context) {
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://ad.apps.fm/2m_sfx_********-jgC1XxdBtVqaGS_kG5RoO6R9lIi49f7IJN-OCbufC7vu_cAra72dQguRtnEWZwG"))
                .build();
        // The button is never added to a layout; callOnClick runs its click handling so the share
        // flow starts from the given context.
        ShareButton shareButton = new ShareButton(context);
        shareButton.setShareContent(shareLinkContent);
        shareButton.callOnClick();
    }

    public static void sharePhotoToFacebook(Bitmap bitmap, Context context) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareButton shareButton = new ShareButton(context);
        shareButton.setShareContent(content);
        shareButton.callOnClick();
    }

    public static void shareImageToMessenger(Activity context, Uri contentShare) {
        // The MIME type is fixed to image/jpeg, so contentShare should point at JPEG image data.
        MessengerUtils.shareToMessenger(context, 15489, ShareToMessengerParams.newBuilder(contentShare, "image/jpeg").build());
    }
}
