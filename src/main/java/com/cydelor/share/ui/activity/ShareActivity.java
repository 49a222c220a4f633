/*
 * Decodes the photo from the launching intent's data Uri into a preview bounded by 1024×1024 and
 * shows ShareAdapter's platforms in a grid. A tapped platform's code goes to ShareDispatcher
 * together with the image path and Uri. The two buttons end the screen with a result that tells
 * the caller where to go next.
 */
package com.cydelor.share.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydelor.share.platform.ShareDispatcher;
import com.cydelor.share.ui.adapter.ShareAdapter;
import com.melnetor.util.JpegBounds;
import com.selfiecam.iawd.cosbook.R;

/**
 * Shows the photo (data Uri, file in "shareImagePath") with the platform grid. Home returns
 * "shareActivityReturnType" 1, back to the camera returns 2; the back key returns neither.
 */
public class ShareActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ShareAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		((ImageView) findViewById(R.id.share_image_preview))
				.setImageBitmap(JpegBounds.decodeBitmap(getIntent().getData(), this, 1024, 1024));
		adapter = new ShareAdapter(this);
		GridView gridView = (GridView) findViewById(R.id.share_gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		findViewById(R.id.share_btn_home).setOnClickListener(this);
		findViewById(R.id.share_btn_camera).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The path and Uri are read again from the intent on every tap. The grid position becomes
		// a platform code through the adapter's item.
		ShareDispatcher.getInstance(this, getIntent().getStringExtra("shareImagePath"), getIntent().getData())
				.shareToPlatform(adapter.getItem(position).getId());
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// Only the home and camera buttons listen here, so any id other than home means the camera
		// button.
		data.putExtra("shareActivityReturnType", v.getId() == R.id.share_btn_home ? 1 : 2);
		setResult(RESULT_OK, data);
		finish();
	}
}
