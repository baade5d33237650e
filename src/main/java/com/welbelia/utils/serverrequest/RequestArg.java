/*
 * Holds one immutable name–value pair for a request.
 */
package com.welbelia.utils.serverrequest;

/**
 * 请求参数：参数名和参数值。<br>
 * The value is sent as it is: text, a number, a boolean, or byte[] (as base64). toString() gives
 * "name=value", so that Arrays.toString of a request's args tells requests apart (ModelSource's disk
 * cache key).
 */
public class RequestArg {

	private final String mName;
	private final Object mValue;

	public RequestArg(String name, Object value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public Object getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		if (mValue instanceof byte[]) {
			// Byte arrays print their length and content hash, so equal contents give equal text.
			return mName + "=byte[" + ((byte[]) mValue).length + "]@" + java.util.Arrays.hashCode((byte[]) mValue);
		}
		return mName + "=" + mValue;
	}
}
