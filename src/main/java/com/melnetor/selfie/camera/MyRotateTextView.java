package com.melnetor.selfie.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The countdown digits (delay_time in activity_camera).
 */
public class MyRotateTextView extends TextView {

	public MyRotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
