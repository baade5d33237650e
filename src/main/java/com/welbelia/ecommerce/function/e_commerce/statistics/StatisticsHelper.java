/*
 * Gathers device, user and network details and sends them to the server as a "DoVisit" request
 * through the ECommerce request builder. A caller gets the shared instance with
 * getInstance(context) and then calls statistics(bean, pointId). That call reads the merchant and
 * estate ids from the ECommerce configuration, the user token if one is available, and the device
 * id, model, screen, language, OS version and network type. It packs these into a DoVisit and
 * starts it with a 60 second timeout. Every method reads the static mContext, which getInstance
 * sets on each call and the constructor sets once.
 */
package com.welbelia.ecommerce.function.e_commerce.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.Locale;

public class StatisticsHelper {

	/**
	 * Sent as ClientType in every request this helper builds.
	 */
	public static final int CLIENT_TYPE_ANDROID = 2;
	public static final int TYPE_OPEN_APP       = 1;

	/**
	 * Placeholder sent when there is no user token or no network connection.
	 */
	public static final String               N_A                  = "N/A";
	private static      StatisticsHelper     mStatisticsHelper;
	/**
	 * Static and shared by all methods; the latest assignment from getInstance or the constructor
	 * wins.
	 */
	private static      Context              mContext;

	/**
	 * Runs once, when SingletonInstance is first loaded, and replaces mContext with its
	 * application context.
	 */
	private StatisticsHelper(final Context context) {
		mContext = context.getApplicationContext();
	}

	private void statistics() {
		requestService_recordOpenApp(null, null);
	}

	/**
	 * mContext is assigned before the holder is touched, so on the first call the constructor
	 * receives this context. Later calls overwrite mContext with whatever context they pass, so
	 * the single instance then uses the most recent caller's context rather than the application
	 * context.
	 */
	public static StatisticsHelper getInstance(final Context context) {
		mContext = context;
		return SingletonInstance.INSTANCE;
	}

	/**
	 * The bean supplies Type and Title; pointId is passed through unchanged as PointId.
	 */
	public void statistics(final StaticsParamsBean staticsParamsBean, final String pointId) {
		requestService_recordOpenApp(staticsParamsBean, pointId);
	}

	private void requestService_recordOpenApp(final StaticsParamsBean staticsParamsBean, final String pointId) {
		ECommerce.EcConfiguration lConfiguration    = ECommerce.getConfiguration();
		String          AppMerchantId     = lConfiguration.getAppMerchantId();
		String          UserToken         = N_A;
		// Any exception anywhere in this lookup chain leaves the token as N/A, and the request is
		// still sent.
		try {
			UserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
		}catch (Exception e) {
			// no logged-in user: keep N/A
		}

		String AppEstateId    = lConfiguration.getAppEstateId();
		String Identification = SysRes.getDeviceUniqueID(mContext);
		String DeviceModel    = getDeviceModel();
		String Resolution     = getResolutionString();
		String SystemLanguage = getSystemLanguageString();
		String SystemVersion  = getSystemVersionString();
		long   ClientType     = CLIENT_TYPE_ANDROID;

		// Type and Title come from the bean. Everything else comes from configuration, the user or
		// the device.
		long   Type      = staticsParamsBean.getType();
		String Title     = staticsParamsBean.getTitle();
		String PointId   = pointId;
		String NetWorkType = getNetWorkTypeString();
		HttpRequestable lRequestable = new DoVisit(AppMerchantId, UserToken, AppEstateId, Identification, DeviceModel,
				Resolution, SystemLanguage, SystemVersion, ClientType, Type, Title, PointId , NetWorkType);
		// The timeout value is in milliseconds, here 60 seconds, and start() sends the DoVisit
		// built above.
		ECommerce.getInstance().getBuilder().setHttpRequester(lRequestable).setTimeout(60000).start();
	}

	@NonNull
	private String getNetWorkTypeString() {
		// A disconnected device reports N/A before ConnectivityManager is queried.
		if (!SysRes.isConnected(mContext))
			return N_A;

		ConnectivityManager connectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo         activeNetworkInfo = connectionManager.getActiveNetworkInfo();

		switch (activeNetworkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE :
				// Maps each mobile subtype to a generation label: LTE gives "4G", HSPAP gives "3G"
				// and EDGE gives "2G". A subtype not listed here breaks out and falls through to
				// "UNKNOWN".
				switch (activeNetworkInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_1xRTT :
					case TelephonyManager.NETWORK_TYPE_EDGE :
					case TelephonyManager.NETWORK_TYPE_GPRS :
					case TelephonyManager.NETWORK_TYPE_CDMA :
					case TelephonyManager.NETWORK_TYPE_IDEN :
						return "2G";
					case TelephonyManager.NETWORK_TYPE_EHRPD :
					case TelephonyManager.NETWORK_TYPE_EVDO_0 :
					case TelephonyManager.NETWORK_TYPE_EVDO_A :
					case TelephonyManager.NETWORK_TYPE_EVDO_B :
					case TelephonyManager.NETWORK_TYPE_HSDPA :
					case TelephonyManager.NETWORK_TYPE_HSPA  :
					case TelephonyManager.NETWORK_TYPE_HSUPA :
					case TelephonyManager.NETWORK_TYPE_UMTS :
					case TelephonyManager.NETWORK_TYPE_HSPAP :
						return "3G";
					case TelephonyManager.NETWORK_TYPE_LTE :
						return "4G";
					default :
						break;
				}
				break;
			case ConnectivityManager.TYPE_WIFI :
				return "WIFI";
			default :
				break;
		}
		// Reached for network types other than mobile or wifi, and for unlisted mobile subtypes.
		return "UNKNOWN";
	}

	@NonNull
	private String getSystemVersionString() {
		// For example, release "8.0.0" at SDK 26 gives "Android 8.0.0(level 26)".
		return String.format("Android %1$s(level %2$s)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
	}

	@NonNull
	private String getSystemLanguageString() {
		// Only the language code is sent, so a device set to English (US) reports "en".
		return Locale.getDefault().getLanguage();
	}

	@NonNull
	private String getResolutionString() {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		int widthPixels = displayMetrics.widthPixels;
		int hightPixels = displayMetrics.heightPixels;
		// Width and height are raw pixels and density is the float scale, so a typical result is
		// "1080 x 1920 (3.0)".
		return String.format("%1$s x %2$s (%3$s)", widthPixels, hightPixels, density);
	}

	@NonNull
	private String getDeviceModel() {
		String lManufacturer = Build.MANUFACTURER;
		String lModel        = Build.MODEL;
		// The manufacturer is not repeated when the model already starts with it. The check is
		// case-sensitive: MODEL "samsung X" gives "Samsung X", while MANUFACTURER "samsung" with
		// MODEL "SM-G930F" gives "Samsung SM-G930F".
		if(lModel.startsWith(lManufacturer)) {
			return capitalize(lModel);
		}else {
			return capitalize(lManufacturer) + " " + lModel;
		}
	}

	/**
	 * Null or empty input gives "". A string that already starts with an uppercase letter is
	 * returned as is, and otherwise only the first character is upper-cased, so "xiaomi" becomes
	 * "Xiaomi".
	 */
	private String capitalize(final String s) {
		if(s == null || s.length() == 0) {
			return "";
		}
		char firstChar = s.charAt(0);
		if(Character.isUpperCase(firstChar)) {
			return s;
		}

		return Character.toUpperCase(firstChar) + s.substring(1);
	}

	/**
	 * Carries the same fields as DoVisit plus UnitType, and is sent under the method name
	 * "DoVisitV2".
	 */
	public static class DoVisitV2 implements HttpRequestable {

		String AppMerchantId;
		String UserToken;
		String AppEstateId;
		String Identification;
		String DeviceModel;
		String Resolution;
		String SystemLanguage;
		String SystemVersion;
		long   ClientType;
		long   Type;
		String Title;
		String PointId;
		String NetWorkType;
		long   UnitType;

		public DoVisitV2(String appMerchantId, String userToken, String appEstateId, String identification, String deviceModel,
				String resolution, String systemLanguage, String systemVersion, long clientType, long type, String title,
				String pointId, String netWorkType, long unitType) {
			AppMerchantId = appMerchantId;
			UserToken = userToken;
			Identification = identification;
			AppEstateId = appEstateId;
			DeviceModel = deviceModel;
			Resolution = resolution;
			SystemLanguage = systemLanguage;
			SystemVersion = systemVersion;
			ClientType = clientType;
			Type = type;
			Title = title;
			PointId = pointId;
			NetWorkType = netWorkType;
			UnitType = unitType;
		}

		@Override public String getMethodName() {
			return "DoVisitV2";
		}

		/**
		 * The argument names match the field names exactly, in this order, with UnitType appended
		 * last.
		 */
		@Override public RequestArg[] getHttpRequestArgs() {
			return new RequestArg[] {
					new RequestArg("AppMerchantId", AppMerchantId),
					new RequestArg("UserToken", UserToken),
					new RequestArg("AppEstateId", AppEstateId),
					new RequestArg("Identification", Identification),
					new RequestArg("DeviceModel", DeviceModel),
					new RequestArg("Resolution", Resolution),
					new RequestArg("SystemLanguage", SystemLanguage),
					new RequestArg("SystemVersion", SystemVersion),
					new RequestArg("ClientType", ClientType),
					new RequestArg("Type", Type),
					new RequestArg("Title", Title),
					new RequestArg("PointId", PointId),
					new RequestArg("NetWorkType", NetWorkType),
					new RequestArg("UnitType", UnitType)
			};
		}

		/**
		 * Returns the simple class name, "DoVisitV2".
		 */
		@Override
		public String getTypeTag() {
			return DoVisitV2.class.getSimpleName();
		}
	}

	/**
	 * The request that requestService_recordOpenApp builds. It holds the collected values until
	 * the requester asks for its arguments.
	 */
	public static class DoVisit implements HttpRequestable {

		String AppMerchantId;
		String UserToken;
		String AppEstateId;
		String Identification;
		String DeviceModel;
		String Resolution;
		String SystemLanguage;
		String SystemVersion;
		long   ClientType;
		long   Type;
		String Title;
		String PointId;
		String NetWorkType;

		public DoVisit(final String AppMerchantId, final String UserToken, final String AppEstateId, final String Identification,
				final String DeviceModel, final String Resolution, final String SystemLanguage, final String SystemVersion,
				final long ClientType, final long Type, final String Title, final String PointId, final String NetWorkType) {
			this.AppMerchantId = AppMerchantId;
			this.UserToken = UserToken;
			this.Identification = Identification;
			this.AppEstateId = AppEstateId;
			this.DeviceModel = DeviceModel;
			this.Resolution = Resolution;
			this.SystemLanguage = SystemLanguage;
			this.SystemVersion = SystemVersion;
			this.ClientType = ClientType;
			this.Type = Type;
			this.Title = Title;
			this.PointId = PointId;
			this.NetWorkType = NetWorkType;

		}

		@Override public String getMethodName() {
			return "DoVisit";
		}

		/**
		 * Thirteen arguments, with the same names and order as the DoVisitV2 arguments minus
		 * UnitType.
		 */
		@Override public RequestArg[] getHttpRequestArgs() {
			return new RequestArg[] {
					new RequestArg("AppMerchantId", AppMerchantId),
					new RequestArg("UserToken", UserToken),
					new RequestArg("AppEstateId", AppEstateId),
					new RequestArg("Identification", Identification),
					new RequestArg("DeviceModel", DeviceModel),
					new RequestArg("Resolution", Resolution),
					new RequestArg("SystemLanguage", SystemLanguage),
					new RequestArg("SystemVersion", SystemVersion),
					new RequestArg("ClientType", ClientType),
					new RequestArg("Type", Type),
					new RequestArg("Title", Title),
					new RequestArg("PointId", PointId),
					new RequestArg("NetWorkType", NetWorkType)
			};
		}

		/**
		 * Unlike DoVisitV2, this request supplies no type tag.
		 */
		@Override
		public String getTypeTag() {
			return null;
		}
	}

	/**
	 * The holder is initialised lazily on the first access to INSTANCE, and the JVM runs that
	 * initialisation only once, even across threads. The instance is therefore built with whatever
	 * mContext holds at that moment.
	 */
	private static class SingletonInstance {
		private final static StatisticsHelper INSTANCE = new StatisticsHelper(mContext);

	}
}
