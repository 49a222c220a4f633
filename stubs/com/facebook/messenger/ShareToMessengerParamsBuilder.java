package com.facebook.messenger;

/**
 * Stand-in for the Facebook Messenger SDK's ShareToMessengerParamsBuilder. Holds nothing.
 */
public class ShareToMessengerParamsBuilder {

	public ShareToMessengerParams build() {
		// Always returns empty params, not the builder's values.
		return new ShareToMessengerParams();
	}
}
