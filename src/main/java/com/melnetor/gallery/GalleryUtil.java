package com.melnetor.gallery;

import java.io.Serializable;

/**
 * Gallery data shared with the editor.
 */
public class GalleryUtil {

	/**
	 * A saved photo: date in seconds, file path and kind (233 for an edited save). EditorActivity
	 * returns it in the "savePathResult" extra.
	 */
	public static class PhotoInfo implements Serializable {
		public long date;
		public String path;
		public int type;
	}
}
