/*
 * Builds the server requests that fetch and change building, floor and unit data for location
 * selection. Each nested request class supplies a server method name and an array of RequestArg
 * fields, and each nested Arg class carries the inputs that the generic business-object data
 * manager hands to it. The shared static helpers read the LocationSelectionModule singleton when
 * they are called, to get the master secret, estate id, device info and language. The list request
 * packs everything into one JSON string under "JsonData". Upload and delete requests send user id,
 * token, client type and language as separate form fields instead.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class BuildingServerInterface {
    /**
     * Maps a locale to a numeric language id by letting SysRes pick one of the candidates 3, 2 or
     * 1; which locale gives which number is decided inside that helper.
     */
    private static Integer getLanguageId(final Locale languageMode) {
		return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
	}

	private static boolean isOwnerSide() {
		return LocationSelectionModule.getInstance().isOwnerSide();
	}

	@NonNull
    private static String getMasterSecret() {
		return LocationSelectionModule.getInstance().getBgServerOption().getMasterSecret();
	}

	/**
	 * Uses the module's current language mode rather than a caller-given locale; setBaseArguments
	 * relies on this overload.
	 */
	private static Integer getLanguageId() {
		return getLanguageId(LocationSelectionModule.getInstance().getLanguageMode());
	}

	private static String getDeviceInfoStr() {
		return SysRes.getDeviceInfo(LocationSelectionModule.getInstance().getContext());
	}

	@NonNull
	private static String getAppEstateId() {
		return LocationSelectionModule.getInstance().getEstate().getAppEstateId();
	}

	/**
	 * Asks the server method GetBuildingUnitFloor for blocks, floors and units; its only form
	 * field, "JsonData", holds version, base arguments and the user's token and id.
	 */
	public static class GetBuildingList implements HttpRequestableV2 {
		private GetBuildingListArg mArg;

		public GetBuildingList(GetBuildingListArg getBuildingListArg) {
			mArg = getBuildingListArg;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// The serializer ignores src and reads mArg directly, so the JSON keys and their order
			// (Version, MasterSecret, AppEstateId, DeviceInfo, ClientType, Language, UserToken,
			// UserId) are fixed here and do not depend on the arg's own fields.
			JsonSerializer<GetBuildingListArg> lJsonSerializer = new JsonSerializer<GetBuildingListArg>() {
				@Override
				public JsonElement serialize(GetBuildingListArg src, Type typeOfSrc, JsonSerializationContext context) {
					JsonObject lO = new JsonObject();
					lO.addProperty("Version", "1.0.0");
					setBaseArguments(lO);
					lO.addProperty("UserToken", mArg.mUser.getUserToken());
					lO.addProperty("UserId", mArg.mUser.getUserId());
					return lO;
				}
			};
			String lJsonStr = new GsonBuilder().
					registerTypeAdapter(GetBuildingListArg.class, lJsonSerializer).
					serializeNulls().
					disableHtmlEscaping().
					create().
					toJson(mArg);


			return new RequestArg[]{
					new RequestArg("JsonData", lJsonStr)
			};
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodDescription() {
			return " 1、作用： 獲取座、樓層、單位";
		}

		@Override
		public String getMethodName() {
			return "GetBuildingUnitFloor";
		}

		/**
		 * The locale is not used; the language sent is read from the module in setBaseArguments
		 * when the args are built.
		 */
		public static HttpRequestable newInstance(final Locale languageMode, final GetBuildingListArg getBuildingListArg) {
			return new GetBuildingList(getBuildingListArg);
		}
	}

	/**
	 * Because this runs inside the serializer, the module values are read when getHttpRequestArgs
	 * is called, not when the request object is made. ClientType is always 2.
	 */
	private static void setBaseArguments(JsonObject o) {
		o.addProperty("MasterSecret", getMasterSecret());
		o.addProperty("AppEstateId", BuildingServerInterface.getAppEstateId());
		o.addProperty("DeviceInfo", BuildingServerInterface.getDeviceInfoStr());
		o.addProperty("ClientType", 2);
		o.addProperty("Language", getLanguageId());
	}

	/**
	 * GetBuildingList's serializer reads the private mUser field directly, which Java allows
	 * within the enclosing class.
	 */
	public static class GetBuildingListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private UserInterface mUser;

        public GetBuildingListArg(UserInterface user) {
			mUser = user;
		}
    }

	/**
	 * Sends only the building id, under the field name "AppMerchantId", to the server method
	 * "GetEstateList".
	 */
	public static class GetBuildingDetail implements HttpRequestable {
        private BuildingServerInterface.GetBuildingDetailArg mArg;

        public GetBuildingDetail(GetBuildingDetailArg getBuzObjDetailArg) {
			mArg = getBuzObjDetailArg;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			return new RequestArg[] {
					new RequestArg("AppMerchantId", mArg.getBuildingId()),
			};
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "GetEstateList";
		}

        public static HttpRequestable newInstance(final Locale languageMode, final GetBuildingDetailArg getBuzObjDetailArg) {
            return new GetBuildingDetail(getBuzObjDetailArg);
        }
    }

    /**
     * The same id is exposed twice: getBuildingId is used by the request classes, and getIdStr is
     * used by the data manager.
     */
    public static class GetBuildingDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mBuildingId;

        public GetBuildingDetailArg(String patrolAreaId) {
			mBuildingId = patrolAreaId;
		}

        public String getBuildingId() {
            return mBuildingId;
        }


		@Override
		public String getIdStr() {
			return mBuildingId;
		}
	}

	public static class GetBuildingDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetBuildingDetail4EditingArg(boolean isLocalAdditionBuzObj) {
			mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
		}

		@Override
		public boolean isLocalAdditionBuzObj() {
			return mIsLocalAdditionBuzObj;
		}

		/**
		 * Always returns false, because the field is overwritten just before it is read; nothing
		 * passed in can change this result.
		 */
		@Override
		public boolean isSaveLocalInDisk() {
			mIsSaveLocalInDisk = false;
			return mIsSaveLocalInDisk;
		}
	}

	public static class GetBuildingMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mBuildingId;

        public GetBuildingMultiListArg(String patrolAreaId) {
			mBuildingId = patrolAreaId;
		}

        public String getBuildingId() {
            return mBuildingId;
        }
	}
	
	
	/**
	 * Paged form of the detail request: MutiPageRequester receives the page number and server
	 * time, and this class adds the same single "AppMerchantId" field and "GetEstateList" method.
	 */
	public static class GetMultiBuildingList extends MutiPageRequester {
        private GetBuildingMultiListArg mArg;

        public GetMultiBuildingList(String currentServerTime, int page, GetBuildingMultiListArg mArg) {
			super(page, currentServerTime);
            this.mArg = mArg;
		}

		@Override
		public String getMethodName() {
			return "GetEstateList";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			return new RequestArg[] {
					new RequestArg("AppMerchantId", mArg.getBuildingId()),
			};
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		/**
		 * Always starts at page 1 with a fixed initial server-time string; the locale is not used.
		 */
		public static MutiPageRequester getInstance(final GetBuildingMultiListArg arg, final Locale languageMode) {
			return new GetMultiBuildingList("2015-08-01T00:00:00", 1, arg);
		}
	}

	/**
	 * A single request shape serves both adding and modifying a building. Both factories produce
	 * the method "UploadBuilding" with the fields mArg, userId, UserToken, ClientType 2 and
	 * Language, and they differ only in where the user comes from.
	 */
	public static class UploadBuilding implements HttpRequestable {
		public UploadBuilding(final String userId, final String userToken, final int language,
                               final String jsonData) {
			super();
			JsonData = jsonData;
			this.userId = userId;
			UserToken = userToken;
			Language = language;
		}

		private String JsonData;
		private String userId;
		private String UserToken;
		private int Language;

		/**
		 * Language comes from the given locale, not from the module. Whatever building the arg
		 * carries, the "mArg" field is sent as "{}", and the user id and token are read from
		 * arg.getUser().
		 */
		public static HttpRequestable newAdditionInstance(final Locale languageMode, final UploadBuildingArg arg) {
			int languageId = getLanguageId(languageMode);
			// Serializes the argument as an empty JSON object
			JsonSerializer<BuildingServerInterface.UploadBuildingArg> lJsonSerializer =
					new JsonSerializer<BuildingServerInterface.UploadBuildingArg>() {

						@Override
						public JsonElement serialize(UploadBuildingArg src, Type typeOfSrc,
								JsonSerializationContext context) {
							return new JsonObject();
						}
					};
			String lJsonStr = new GsonBuilder().
					registerTypeAdapter(UploadBuildingArg.class, lJsonSerializer).
					serializeNulls().
					create().
					toJson(arg);
			return new UploadBuilding(arg.getUser().getUserId(),
                    arg.getUser().getUserToken(),
                    languageId,
                    lJsonStr);
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			return new RequestArg[]{
					new RequestArg("mArg", JsonData),
					new RequestArg("userId", userId),
					new RequestArg("UserToken", UserToken),
					new RequestArg("ClientType", 2),
					new RequestArg("Language", Language),
			};
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "UploadBuilding";
		}

		/**
		 * Unlike the addition factory, this one takes the user as a separate parameter, so the id
		 * and token come from there rather than from the arg.
		 */
		public static HttpRequestable newModificationInstance(final UserInterface user, final Locale languageMode, final ModifyBuildingArg arg) {
			int languageId = getLanguageId(languageMode);
			// Serializes the argument as an empty JSON object
			JsonSerializer<BuildingServerInterface.ModifyBuildingArg> lJsonSerializer =
					new JsonSerializer<ModifyBuildingArg>() {

						@Override
						public JsonElement serialize(ModifyBuildingArg src, Type typeOfSrc,
								JsonSerializationContext context) {
							return new JsonObject();
						}
					};
			String lJsonStr = new GsonBuilder().
					registerTypeAdapter(ModifyBuildingArg.class, lJsonSerializer).
					serializeNulls().
					create().
					toJson(arg);
			return new UploadBuilding(user.getUserId(),
                    user.getUserToken(),
                    languageId,
                    lJsonStr);
		}
	}

	public static class DeleteBuildingArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteBuildingArg(String patrolAreaId) {
        }
    }

	public static class ModifyBuildingArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private BuildingBean mBuildingBean;

        public ModifyBuildingArg(UserInterface user, BuildingBean patrolAreaBean) {
		}

        public BuildingBean getBuildingBean() {
			return mBuildingBean;
		}
	}

	public static class UploadBuildingArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private BuildingBean mBuildingBean;

        public UploadBuildingArg(String patrolAreaId) {
		}

        public UploadBuildingArg(final BuildingBean patrolAreaBean) {
        }

        public UserInterface getUser() {
			return mUser;
		}

        public BuildingBean getBuildingBean() {
			return mBuildingBean;
		}
	}

	public static class DeleteBuilding implements HttpRequestable {
        private BuildingServerInterface.DeleteBuildingArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        public DeleteBuilding(int language, DeleteBuildingArg mArg) {
			this.mArg = mArg;
			Language = language;
		}

		@Override
		public String getMethodName() {
			return "DeleteBuilding";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// Gson serializes DeleteBuildingArg by reflection, and since that class declares no
			// fields the result is "{}".
			String jsonData = new GsonBuilder().serializeNulls()
                    .create()
                    .toJson(mArg);
			return new RequestArg[] {
					new RequestArg("jsonData", jsonData),
					new RequestArg("userId", userId),
					new RequestArg("UserToken", UserToken),
					new RequestArg("ClientType", 2),
					new RequestArg("Language", Language)
			};
		}

		@Override
		public String getTypeTag() {
			return null;
		}
		
		/**
		 * Converts the locale to a language id once, here, and stores it for getHttpRequestArgs.
		 */
		public static HttpRequestable newInstance(final Locale languageMode, final DeleteBuildingArg arg) {
			int languageId = getLanguageId(languageMode);
			return new DeleteBuilding(languageId, arg);
		}
	}
}
