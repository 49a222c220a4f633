package com.melnetor.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.melnetor.selfie.BaseActivity;
import com.melnetor.selfie.editor.EditorActivity;
import com.melnetor.util.JpegBounds;
import com.melnetor.util.MediaStoreWriter;
import com.selfiecam.iawd.cosbook.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of the photos in the app's photo folder, newest first. A tap opens the photo in
 * EditorActivity; a photo saved there comes back as "savePathResult" and goes to the top.
 */
public class GalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private final List<String> paths = new ArrayList<String>();
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		File[] files = new File(MediaStoreWriter.getStoragePath()).listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".jpg");
			}
		});
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File a, File b) {
					int c = Long.compare(b.lastModified(), a.lastModified());
					return c != 0 ? c : b.getName().compareTo(a.getName());
				}
			});
			for (File f : files)
				paths.add(f.getPath());
		}
		GridView grid = (GridView) findViewById(R.id.gallery_grid);
		grid.setEmptyView(findViewById(R.id.gallery_empty));
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, EditorActivity.class);
		intent.setData(Uri.fromFile(new File(paths.get(position))));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			GalleryUtil.PhotoInfo info = (GalleryUtil.PhotoInfo) data.getSerializableExtra("savePathResult");
			if (info != null) {
				paths.add(0, info.path);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/** Square thumbnails, a third of the screen wide, decoded at reduced size. */
	private class PhotoAdapter extends BaseAdapter {
		public int getCount() {
			return paths.size();
		}

		public Object getItem(int position) {
			return paths.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int size = getResources().getDisplayMetrics().widthPixels / 3;
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(GalleryActivity.this);
				image.setLayoutParams(new GridView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			image.setImageBitmap(JpegBounds.decodeBitmap(Uri.fromFile(new File(paths.get(position))),
					GalleryActivity.this, size, size));
			return image;
		}
	}
}
