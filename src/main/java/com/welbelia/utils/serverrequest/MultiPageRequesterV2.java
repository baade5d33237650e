/*
 * Multi-page requester that also implements HttpRequestableV2.
 */
package com.welbelia.utils.serverrequest;

public abstract class MultiPageRequesterV2 extends MutiPageRequester
		implements HttpRequestableV2 {

	protected MultiPageRequesterV2(long page, String startTag) {
		super(page, startTag);
	}

}
