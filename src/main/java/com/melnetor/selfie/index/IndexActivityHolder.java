/*
 * Holds a final reference to the index activity, fixed at construction.
 */
package com.melnetor.selfie.index;

class IndexActivityHolder {
	IndexActivityHolder(IndexActivity activity) {
		mActivity = activity;
	}
	final IndexActivity mActivity;
}
