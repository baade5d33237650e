/*
 * Groups request descriptors for a remote service: each nested class implements HttpRequestable by
 * naming a server method, building a named argument array from its fields, and returning a tag
 * taken from its simple class name. Two classes target GetShopsListByClass with the same six
 * arguments. The first stores the page itself and always sends the page it was built with.
 * GetShopsListByClass2 hands the page to MutiPageRequester and reads it back at request time.
 */
package com.welbelia.AnnounceModule.Util;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class MerchantRequesterList {

	/**
	* <br>获取公告分类
	*/

	public static class GetShopClassList implements HttpRequestable {

		/**
		 * Computed once per class, so every instance reports the same tag.
		 */
		private static final String REQUEST_TAG = GetShopClassList.class
				.getSimpleName();
		private String mEstate;
		private String mType;

		public GetShopClassList(String mEstate, String mType) {
			this.mEstate = mEstate;
			this.mType = mType;
		}

		@Override
		public String getMethodName() {
			return "GetNoticeClasses";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// Argument names are the keys the server receives; both values are sent exactly as
			// given to the constructor.
			return new RequestArg[] {//
			new RequestArg("Estate", mEstate),//
					new RequestArg("Type", mType),//
			};
		}

		@Override
		public String getTypeTag() {
			return REQUEST_TAG;
		}

	}

	/**
	 * Fetches details for one shop; its tag is rebuilt on each call but always yields the same
	 * string.
	 */
	public static class GetShopDetailsV2 implements HttpRequestable {

		private String mEstate;
		private long mShopId;

		public GetShopDetailsV2(String mEstate, long mShopId) {
			this.mEstate = mEstate;
			this.mShopId = mShopId;
		}

		@Override
		public String getMethodName() {
			return "GetShopDetailsV2";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// The array order, shopId then Estate, is independent of the constructor's parameter
			// order.
			return new RequestArg[] {//
			new RequestArg("shopId", mShopId),//
					new RequestArg("Estate", mEstate),//
			};
		}

		@Override
		public String getTypeTag() {
			return GetShopDetailsV2.class.getSimpleName();
		}

	}

	// Type 1 queries by class id, Type 0 by class name
	public static class GetShopsListByClass implements HttpRequestable {
		private int mPage;

		/**
		 * Starts at page 1 with shopId 0 and leaves Estate and ClassEngName null, so only classId
		 * carries the filter.
		 */
		public static GetShopsListByClass newInstanceOfClassType(long classId) {
			return new GetShopsListByClass(0, 1, classId, null, null, 1);
		}

		public static GetShopsListByClass newInstanceOfClassName(
				String estateId, String classEngName) {
			// Starts at page 1 with shopId 0 and classId 0, filtering by estate and English class
			// name instead.
			return new GetShopsListByClass(0, 1, 0, estateId, classEngName, 0);
		}

		/**
		 * Parameter order is shopId, page, classId, estate, classEngName, type; both factory
		 * methods depend on it.
		 */
		public GetShopsListByClass(long shopId, int page, long classId,
				String estate, String classEngName, int type) {
			mShopId = shopId;
			mPage = page;
			mClassId = classId;
			mEstate = estate;
			mClassEngName = classEngName;
			mType = type;
		}

		private String mEstate;

		private long mClassId;
		private long mShopId;
		private String mClassEngName;
		private int mType;

		private static final String REQUEST_TAG = GetShopsListByClass.class
				.getSimpleName();

		@Override
		public String getMethodName() {
			return "GetShopsListByClass";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// All six arguments are always sent, including the null or zero ones the chosen Type
			// does not use.
			return new RequestArg[] {//
			new RequestArg("shopId", mShopId),//
					new RequestArg("page", mPage),//
					new RequestArg("classId", mClassId),//
					new RequestArg("Estate", mEstate),//
					new RequestArg("ClassEngName", mClassEngName),//
					new RequestArg("Type", mType),//
			};
		}

		@Override
		public String getTypeTag() {
			return REQUEST_TAG;
		}
	}

	/**
	 * Same server method and arguments as GetShopsListByClass, but the start page is handed to
	 * MutiPageRequester together with a null second argument.
	 */
	public static class GetShopsListByClass2 extends MutiPageRequester {
		private long mShopId;
		private String mEstate;
		private long mClassId;
		private String mClassEngName;
		private int mType;

		public static GetShopsListByClass2 newInstanceOfClassType(long classId) {
			return new GetShopsListByClass2(0, 1, classId, null, null, 1);
		}

		public static GetShopsListByClass2 newInstanceOfClassName(
				String estateId, String classEngName) {
			return new GetShopsListByClass2(0, 1, 0, estateId, classEngName, 0);
		}

		public GetShopsListByClass2(long shopId, int page, long classId,
				String estate, String classEngName, int type) {
			// The page is kept only by the superclass; no copy is stored here.
			super(page, null);

			mEstate = estate;
			mClassId = classId;
			mClassEngName = classEngName;
			mShopId = shopId;
			mType = type;
		}

		private static final String REQUEST_TAG = GetShopsListByClass2.class
				.getSimpleName();

		@Override
		public String getMethodName() {
			// Same server method as GetShopsListByClass; only the tag below tells the two requests
			// apart.
			return "GetShopsListByClass";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// page is the inherited field, so whatever value the superclass holds when this is
			// called is sent.
			return new RequestArg[] {//
			new RequestArg("shopId", mShopId),//
					new RequestArg("page", page),//
					new RequestArg("classId", mClassId),//
					new RequestArg("Estate", mEstate),//
					new RequestArg("ClassEngName", mClassEngName),//
					new RequestArg("Type", mType),//
			};
		}

		@Override
		public String getTypeTag() {
			return REQUEST_TAG;
		}
	}

}
