/*
 * Immutable record that pairs a platform code with the drawable and string ids ShareAdapter shows
 * in one grid cell.
 */
package com.cydelor.share.module;

/**
 * One platform of the share grid. The id is the platform code of ShareDispatcher.shareToPlatform.
 */
public class ShareItem {
	private final int id;
	private final int icon;
	private final int label;

	public ShareItem(int id, int icon, int label) {
		this.id = id;
		this.icon = icon;
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public int getIcon() {
		return icon;
	}

	public int getLabel() {
		return label;
	}
}
