/*
 * Base activity that writes the default display size into the shared AppConfig on creation and
 * builds a MessageHandler for itself in onCreate. handleMessage acts on a message code: start an
 * activity for result, finish, clear keep-screen-on, or show a toast. startActivityForResult adds
 * a forward slide animation, while startActivityForResultDirect skips it. Pause and resume are
 * reported to EventStats.
 */
package com.melnetor.selfie;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.WindowManager;

import com.melnetor.stats.EventStats;
import com.melnetor.util.DebugUtil;
import com.cydelor.share.platform.ToastHelper;
import com.selfiecam.iawd.cosbook.R;

public class BaseActivity extends FragmentActivity {

	protected Typeface typeface = null; 
	public AppConfig appConfig = AppConfig.getInstance(); 
	public MessageHandler handler = null;

	public void finishSelf() {
		super.finish();
	}

	/**
	 * Calls the framework method directly, skipping the slide animation that the override below
	 * adds.
	 */
	public void startActivityForResultDirect(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Only codes 4097 to 4100 are handled; any other code is logged and fails the debug assertion.
	 * For 4097, obj carries the Intent and arg1 the request code.
	 */
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 4097: // start an activity for result
			startActivityForResult((Intent)msg.obj, msg.arg1);
			break;
		case 4098: // finish this activity
			finish();
			break;
		case 4099: // stop keeping the screen on
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		case 4100: // show a toast
			// arg1 must be nonzero; arg2 and then arg1 are passed to ToastHelper.
			DebugUtil.assertTrue(msg.arg1 != 0);
			ToastHelper.showToast(appConfig.context, msg.arg2, msg.arg1);
			break;
		default:
			DebugUtil.log("BaseActivity", "invalaid message %d", msg.what);
			DebugUtil.assertTrue(false);
			break;
		}
	}
	
	protected void clearKeepScreenOn() {
		// handler is created in onCreate, so this must not run before it; removing a queued 4099
		// first keeps a pending clear from arriving later.
		handler.removeMessages(4099);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	protected void keepScreenOn() {
		// Dropping any queued 4099 message first keeps a pending clear from undoing the flag set
		// here.
		handler.removeMessages(4099);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void finish()
	{
		super.finish();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display d = getWindowManager().getDefaultDisplay(); 
		appConfig.screenWidth = d.getWidth();
		appConfig.screenHeight = d.getHeight();
		// keepScreenOn and clearKeepScreenOn use this handler, so they depend on this line having
		// run.
		handler = new MessageHandler(this);
	}

	@Override
	protected void onPause() {
		EventStats.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventStats.onResume(this);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
	}
}
