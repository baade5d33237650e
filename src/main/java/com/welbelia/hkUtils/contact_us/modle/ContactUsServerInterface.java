/*
 * Describes the requests for the server method GetContactInfoList as HttpRequestable objects.
 * GetContactInfoList sends ClientType and Language as separate arguments, and
 * GetUserContactInfoList adds userId and UserToken. GetContactInfoListV3 extends
 * GetContactInfoList but replaces the arguments with a single JsonData string. That string holds
 * the master secret, app estate id, a fixed version, device info, client type and language. All
 * three name the same server method, and the two base classes return a null type tag, which V3
 * inherits.
 */
package com.welbelia.hkUtils.contact_us.modle;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class ContactUsServerInterface
{
	private static String getDeviceInfoStr()
	{
		// Reads the Context from HkUtilsModule, so it depends on init having run.
		return SysRes.getDeviceInfo(HkUtilsModule.getInstance().getContext());
	}
	public static class GetUserContactInfoList implements HttpRequestable
	{
		private long ClientType;
		private long Language;
		private String userId;
		private String UserToken;

		public GetUserContactInfoList(long clientType, long language, String userId, String userToken)
		{
			this.ClientType = clientType;
			this.Language = language;
			this.userId = userId;
			this.UserToken = userToken;
		}

		@Override
		public String getMethodName()
		{
			return "GetContactInfoList";
		}

		@Override
		public RequestArg[] getHttpRequestArgs()
		{
			// Argument keys match the field names, sent in the order userId, UserToken,
			// ClientType, Language.
			return new RequestArg[]{new RequestArg("userId", this.userId),
					new RequestArg("UserToken", this.UserToken),
					new RequestArg("ClientType", this.ClientType),
					new RequestArg("Language", this.Language)};
		}

		@Override
		public String getTypeTag()
		{
			return null;
		}

		public static HttpRequestable getInstance(long clientType, long language)
		{
			return new ContactUsServerInterface.GetContactInfoList(clientType, language);
		}
	}

	public static class GetContactInfoListV3 extends GetContactInfoList
	{

		private String mMasterSecret;
		private String mAppEstateId;
		private int mLanguageType;

		public GetContactInfoListV3(String masterSecret, String appEstateId, Locale languageMode)
		{
			// The parent's ClientType and Language stay 0; this class sends its own values inside
			// JsonData instead.
			super(0, 0);

			mMasterSecret = masterSecret;
			mAppEstateId = appEstateId;
			// Picks the language id once, at construction, from the candidates 3, 2, 1, 1 by
			// locale, so later locale changes don't affect this request.
			mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
		}

		@Override
		public RequestArg[] getHttpRequestArgs()
		{
			// Registered for String so that serializing an empty string calls this serializer,
			// which ignores its input and builds the request object from the outer fields.
			class AddCourseTimeArgJsonSerializer implements JsonSerializer<String>
			{
				@Override
				public JsonElement serialize(String userName, Type typeOfSrc, JsonSerializationContext context)
				{
					JsonObject lO = new JsonObject();
					String lMasterSecret = mMasterSecret;
					setBaseArguments(lO, lMasterSecret);

					return lO;
				}


			}
			// serializeNulls writes a null AppEstateId as an explicit JSON null instead of
			// dropping it. disableHtmlEscaping leaves characters such as < > & = as they are in
			// the secret and device info.
			String lJsonStr = new GsonBuilder()
					.registerTypeAdapter(String.class, new AddCourseTimeArgJsonSerializer()).serializeNulls()
					.disableHtmlEscaping().create()
					.toJson("");
			return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
		}

		/**
		 * 设置基本的参数
		 */
		private void setBaseArguments(JsonObject o, String masterSecret)
		{
			//			应用标识id
			o.addProperty("MasterSecret", masterSecret);

			o.addProperty("AppEstateId", mAppEstateId);
			// The version is fixed at 1.0.0 for every request.
			o.addProperty("Version", "1.0.0");//版本号
			o.addProperty("DeviceInfo", getDeviceInfoStr());
			// Uses the constant 2 rather than HkUtilsModule.getClientType, so setClientType has no
			// effect on this request.
			o.addProperty("ClientType", HkUtilsModule.ANDROID_CLIENT);
			o.addProperty("Language", mLanguageType);
		}

		@Override
		public String getMethodName()
		{
			// Same server method as the parent; only the shape of the arguments differs.
			return "GetContactInfoList";
		}
	}

	public static class GetContactInfoList implements HttpRequestable
	{
		private long ClientType;
		private long Language;

		public GetContactInfoList(long clientType, long language)
		{
			this.ClientType = clientType;
			this.Language = language;
		}

		@Override
		public String getMethodName()
		{
			return "GetContactInfoList";
		}

		@Override
		public RequestArg[] getHttpRequestArgs()
		{
			// The anonymous request sends only client type and language, with no user credentials.
			return new RequestArg[]{new RequestArg("ClientType", this.ClientType),
					new RequestArg("Language", this.Language)};
		}

		@Override
		public String getTypeTag()
		{
			return null;
		}

		public static HttpRequestable getInstance(long clientType, long language)
		{
			return new ContactUsServerInterface.GetContactInfoList(clientType, language);
		}
	}
}
