/*
 * Builds the request descriptors for a lease-info web service. Each HttpRequestableV2 nested class
 * pairs a server method name with a single JsonData argument, and each ...Arg class carries the
 * caller's data for that request. Every request turns its arg into JSON through Gson with a custom
 * JsonSerializer. That serializer writes Version, then the shared base arguments (secret, estate
 * id, device info, client type, language) read from the LeaseInfoModule singleton, then any
 * per-request fields such as user token and id, page or start tag. Because the base values are
 * read when getHttpRequestArgs runs, the module must already hold its server option, estate and
 * context before any request is serialized. The multi-page variant extends MultiPageRequesterV2
 * and adds that base's page and start tag to the same payload.
 */
package com.welbelia.fun.lease.leaseinfo.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.leaseinfo.LeaseInfoModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Holds only static helpers and nested types; the helpers are called from inside every nested
 * request's serializer, so they all read the same module state.
 */
public class LeaseInfoServerInterface {

    /**
     * Hands three Integer candidates to SysRes.chooseContentAccordingToLanguageMode, which picks
     * one according to the given locale; the chosen id is what a payload's Language field carries.
     */
    private static Integer getLanguageId( Locale languageMode ) {
        return SysRes.chooseContentAccordingToLanguageMode( languageMode,
                Integer.valueOf( 3 ), Integer.valueOf( 2 ),
                Integer.valueOf( 1 ) );
    }

    /**
     * Reads the side flag from the module singleton on each call, so each serializer choice
     * follows the module's setting when the request is serialized, not when it was constructed.
     */
    private static boolean isOwnerSide() {
        return LeaseInfoModule.getInstance().isOwnerSide();
    }

    /**
     * Reads through the module's background server option, so that option must be set before any
     * payload is built.
     */
    @NonNull
    private static String getMasterSecret() {
        return LeaseInfoModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode at serialization time, not any locale passed to a
     * factory method.
     */
    private static Integer getLanguageId() {
        return getLanguageId( LeaseInfoModule.getInstance().getLanguageMode() );
    }

    /**
     * Device description string that SysRes builds from the module's Android context.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo( LeaseInfoModule.getInstance().getContext() );
    }

    @NonNull
    private static String getAppEstateId() {
        return LeaseInfoModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Writes the fields that every payload in this file shares. Each serializer adds Version
     * first, then calls this, then adds its own keys. JsonObject.addProperty replaces an existing
     * key, so adding one of these names before this call would have it overwritten. ClientType is
     * the fixed value 2 in every request.
     */
    private static void setBaseArguments( JsonObject oJsonObject ) {
        oJsonObject.addProperty( "MasterSecret", getMasterSecret() );
        oJsonObject.addProperty( "AppEstateId", getAppEstateId() );
        oJsonObject.addProperty( "DeviceInfo", getDeviceInfoStr() );
        oJsonObject.addProperty( "ClientType", Integer.valueOf( 2 ) );
        oJsonObject.addProperty( "Language", getLanguageId() );
    }

    /**
     * Request for the server's UploadLeaseInfo method; its payload is only Version plus the base
     * arguments, with nothing read from the wrapped arg.
     */
    public static class UploadLeaseInfo implements HttpRequestableV2 {

        private final UploadLeaseInfoArg mArg;

        public UploadLeaseInfo( UploadLeaseInfoArg arg) {
            mArg = arg;
        }

        /**
         * The locale parameter is not used; Language is resolved from the module when the request
         * is serialized.
         */
        public static HttpRequestable newAdditionInstance( Locale languageMode,
                                                           UploadLeaseInfoArg arg ) {
            return new UploadLeaseInfo( arg );
        }

        @Override
        public String getMethodName() {
            return "UploadLeaseInfo";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseInfo新增或编辑";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadLeaseInfoArg> lJsonSerializer;
            // The owner and non-owner branches build identical JSON, so the side flag changes
            // nothing here unless one branch is edited.
            if( isOwnerSide() ) {
                lJsonSerializer =
                        new JsonSerializer<UploadLeaseInfoArg>() {
                            @Override
                            public JsonElement serialize( UploadLeaseInfoArg arg,
                                                          Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                // Version goes in before the base arguments so it leads the
                                // serialized object, since Gson's JsonObject keeps insertion
                                // order.
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                return lO;
                            }
                        };
            } else {
                lJsonSerializer =
                        new JsonSerializer<UploadLeaseInfoArg>() {
                            @Override
                            public JsonElement serialize( UploadLeaseInfoArg arg,
                                                          Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                return lO;
                            }
                        };
            }
            // With the serializer registered for the arg's class, Gson outputs only what the
            // serializer builds, never the arg's own fields. serializeNulls keeps keys whose value
            // is null as JSON null instead of dropping them. disableHtmlEscaping leaves characters
            // such as <, > and & as they are. If mArg is null, Gson writes the literal null
            // without calling the serializer.
            String lJsonStr = new GsonBuilder().registerTypeAdapter( UploadLeaseInfoArg.class,
                    lJsonSerializer ).serializeNulls().disableHtmlEscaping()
                    .create().toJson( mArg );
            // The whole payload travels as one request argument named JsonData.
            return new RequestArg[] { new RequestArg( "JsonData", lJsonStr ) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Data object for UploadLeaseInfo; the serializer above reads none of its fields, so every
     * instance yields the same payload.
     */
    public static class UploadLeaseInfoArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private  UserInterface mUser;
        private final String mLeaseInfoId;
        public UploadLeaseInfoArg( String leaseinfoId) {
            mLeaseInfoId = leaseinfoId;
        }

        public UserInterface getUser() {
            return mUser;
        }

    }


    /**
     * Request for EditLeaseInfo; besides Version and the base arguments it adds the user's token
     * and id taken from the arg.
     */
    public static class EditLeaseInfo implements HttpRequestableV2 {

        private EditLeaseInfoArg mArg;

        public EditLeaseInfo( EditLeaseInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditLeaseInfo";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseInfo編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditLeaseInfoArg> lJsonSerializer;
            // As in the other requests, both branches write the same keys in the same order.
            if( isOwnerSide() ) {
                lJsonSerializer =
                        new JsonSerializer<EditLeaseInfoArg>() {
                            @Override
                            public JsonElement serialize(EditLeaseInfoArg arg,
                                                         Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                // arg.mUser must be set through setUser before getHttpRequestArgs
                                // runs, or this dereference throws NullPointerException. A null
                                // token or id is still written, as JSON null, because of
                                // serializeNulls.
                                lO.addProperty( "UserToken", arg.mUser.getUserToken() );
                                lO.addProperty( "UserId", arg.mUser.getUserId() );

                                return lO;
                            }
                        };
            } else {
                lJsonSerializer =
                        new JsonSerializer<EditLeaseInfoArg>() {
                            @Override
                            public JsonElement serialize(EditLeaseInfoArg arg,
                                                         Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                lO.addProperty( "UserToken", arg.mUser.getUserToken() );
                                lO.addProperty( "UserId", arg.mUser.getUserId() );

                                return lO;
                            }
                        };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter( EditLeaseInfoArg.class,
                    lJsonSerializer ).serializeNulls().disableHtmlEscaping()
                    .create().toJson( mArg );
            return new RequestArg[] { new RequestArg( "JsonData", lJsonStr ) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * The constructor keeps nothing from its id argument; only the user set through setUser
     * reaches the payload.
     */
    public static class EditLeaseInfoArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private  UserInterface mUser;
        public EditLeaseInfoArg( String leaseinfoId) {
        }


        public void setUser( UserInterface user ) {
            mUser = user;
        }


    }

    /**
     * Request for DeleteLeaseInfo; like the upload request, its payload is Version plus the base
     * arguments only.
     */
    public static class DeleteLeaseInfo implements HttpRequestableV2 {
        private String UserToken;
        private String userId;

        private DeleteLeaseInfoArg mArg;
        private int Language;

        public DeleteLeaseInfo( int language,
                                DeleteLeaseInfoArg arg) {
            this.mArg = arg;
            Language = language;
        }

        /**
         * Maps the locale through the same helper the base arguments use and stores the id on the
         * request; the JSON Language field still comes from the module's mode at serialization.
         */
        public static HttpRequestable newInstance( Locale languageMode,
                                                   DeleteLeaseInfoArg arg ) {
            int languageId = getLanguageId( languageMode );
            return new DeleteLeaseInfo( languageId, arg );
        }

        @Override
        public String getMethodName() {
            return "DeleteLeaseInfo";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseInfo删除";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteLeaseInfoArg> lJsonSerializer;
            if( isOwnerSide() ) {
                lJsonSerializer =
                        new JsonSerializer<DeleteLeaseInfoArg>() {
                            @Override
                            public JsonElement serialize(
                                    DeleteLeaseInfoArg arg,
                                    Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                return lO;
                            }
                        };
            } else {
                lJsonSerializer =
                        new JsonSerializer<DeleteLeaseInfoArg>() {
                            @Override
                            public JsonElement serialize(
                                    DeleteLeaseInfoArg arg,
                                    Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                return lO;
                            }
                        };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter( DeleteLeaseInfoArg.class,
                    lJsonSerializer ).serializeNulls().disableHtmlEscaping()
                    .create().toJson( mArg );
            return new RequestArg[] { new RequestArg( "JsonData", lJsonStr ) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Carries no state; the id passed to the constructor is not kept.
     */
    public static class DeleteLeaseInfoArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteLeaseInfoArg( String leaseinfoId) {

        }
    }

    /**
     * Single-page list request; it calls the same server method name as GetMultiLeaseInfoList but
     * sends no page or start-tag fields.
     */
    public static class GetLeaseInfoList implements HttpRequestableV2 {

        private GetLeaseInfoListArg mArg;

        public GetLeaseInfoList( GetLeaseInfoListArg arg) {
            this.mArg = arg;
        }

        public static HttpRequestable newInstance(
                Locale languageMode, GetLeaseInfoListArg arg ) {
            return new GetLeaseInfoList( arg );
        }

        @Override
        public String getMethodName() {
            return "GetLeaseInfoList";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseInfo单页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseInfoListArg> lJsonSerializer;
            if( isOwnerSide() ) {
                lJsonSerializer =
                        new JsonSerializer<GetLeaseInfoListArg>() {
                            @Override
                            public JsonElement serialize(
                                    GetLeaseInfoListArg arg,
                                    Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                return lO;
                            }
                        };
            } else {
                lJsonSerializer =
                        new JsonSerializer<GetLeaseInfoListArg>() {
                            @Override
                            public JsonElement serialize(
                                    GetLeaseInfoListArg arg,
                                    Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                return lO;
                            }
                        };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter( GetLeaseInfoListArg.class,
                    lJsonSerializer ).serializeNulls().disableHtmlEscaping()
                    .create().toJson( mArg );
            return new RequestArg[] { new RequestArg( "JsonData", lJsonStr ) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Marker type with no fields, so any instance yields the same payload.
     */
    public static class GetLeaseInfoListArg implements BaseBuzObjDataManager.GetBuzObjListArg {}

    /**
     * Fetches the current lease state through the server method GetCurrentLeaseInfo; that name
     * differs from the class name, so trace server calls by the string.
     */
    public static class GetLeaseInfoDetail implements HttpRequestableV2 {

        private GetLeaseInfoDetailArg mArg;

        public GetLeaseInfoDetail( GetLeaseInfoDetailArg arg) {
            this.mArg = arg;
        }

        public static HttpRequestable newInstance(
                Locale languageMode, GetLeaseInfoDetailArg getBuzObjDetailArg ) {
            return new GetLeaseInfoDetail( getBuzObjDetailArg );
        }

        @Override
        public String getMethodName() {
            return "GetCurrentLeaseInfo";
        }

        @Override
        public String getMethodDescription() {
            // Returns the service's parameter listing as the description; it names the same
            // JsonData keys that the serializers below write.
            return "六、string GetCurrentLeaseInfo (string JsonData)\n" +
                    "1、作用：获取当前租借状态信息\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "ProductClassId：long 物品类别ID\n" +
                    "}\n" +
                    "\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseInfoDetailArg> lJsonSerializer;
            if( isOwnerSide() ) {
                lJsonSerializer =
                        new JsonSerializer<GetLeaseInfoDetailArg>() {
                            @Override
                            public JsonElement serialize( GetLeaseInfoDetailArg arg,
                                                          Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                // Needs the user set through setUser first, as in EditLeaseInfo; a
                                // missing user throws NullPointerException here.
                                lO.addProperty( "UserToken", arg.mUser.getUserToken() );
                                lO.addProperty( "UserId", arg.mUser.getUserId() );
                                // The arg's lease-info id is sent under the key ProductClassId, as
                                // a JSON string because addProperty receives a String; an id of
                                // "42" is written as "42".
                                lO.addProperty( "ProductClassId", arg.mLeaseInfoId );
                                return lO;
                            }
                        };
            } else {
                lJsonSerializer =
                        new JsonSerializer<GetLeaseInfoDetailArg>() {
                            @Override
                            public JsonElement serialize( GetLeaseInfoDetailArg arg,
                                                          Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                lO.addProperty( "UserToken", arg.mUser.getUserToken() );
                                lO.addProperty( "UserId", arg.mUser.getUserId() );
                                lO.addProperty( "ProductClassId", arg.mLeaseInfoId );
                                return lO;
                            }
                        };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter( GetLeaseInfoDetailArg.class,
                    lJsonSerializer ).serializeNulls().disableHtmlEscaping()
                    .create().toJson( mArg );
            return new RequestArg[] { new RequestArg( "JsonData", lJsonStr ) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Arg for the detail request; the constructor's id is what the serializer sends, and the user
     * must be supplied through setUser before serialization.
     */
    public static class GetLeaseInfoDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private  UserInterface mUser;
        private final String mLeaseInfoId;

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser( UserInterface user ) {
            mUser = user;
        }

        public GetLeaseInfoDetailArg( String leaseinfoId) {
            mLeaseInfoId = leaseinfoId;
        }

        public String getLeaseInfoId() {
            return mLeaseInfoId;
        }

        /**
         * Interface accessor for the object's id; it returns the same value as getLeaseInfoId.
         */
        @Override
        public String getIdStr() {
            return mLeaseInfoId;
        }
    }


    /**
     * Paged list request. The MultiPageRequesterV2 base receives the page and start tag, and the
     * serializer reads them back through getPage and getStartTag.
     */
    public static class GetMultiLeaseInfoList extends MultiPageRequesterV2 {

        private GetLeaseInfoMultiListArg mArg;

        public GetMultiLeaseInfoList( String currentServerTime, int page , GetLeaseInfoMultiListArg arg) {
            super( page, currentServerTime );
            this.mArg = arg;
        }

        /**
         * Starts at page 1 with a fixed start-tag literal; the locale parameter is not used.
         */
        public static MutiPageRequester getInstance( GetLeaseInfoMultiListArg arg,
                                                     Locale languageMode  ) {
            return new GetMultiLeaseInfoList( "2015-08-01T00:00:00", 1, arg  );
        }

        @Override
        public String getMethodName() {
            return "GetLeaseInfoList";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseInfo多页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseInfoMultiListArg> lJsonSerializer;
            if( isOwnerSide() ) {
                lJsonSerializer =
                        new JsonSerializer<GetLeaseInfoMultiListArg>() {
                            @Override
                            public JsonElement serialize(  GetLeaseInfoMultiListArg arg,
                                                           Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                // These calls run on the enclosing requester, so the JSON holds
                                // whatever page and tag the base has when getHttpRequestArgs is
                                // called.
                                lO.addProperty( "CurrentServerTime", getStartTag() );
                                lO.addProperty( "page", getPage() );

                                return lO;
                            }
                        };
            } else {
                lJsonSerializer =
                        new JsonSerializer<GetLeaseInfoMultiListArg>() {
                            @Override
                            public JsonElement serialize(  GetLeaseInfoMultiListArg arg,
                                                           Type typeOfSrc, JsonSerializationContext context ) {
                                JsonObject lO = new JsonObject();
                                lO.addProperty( "Version", "1.0.0" );
                                setBaseArguments( lO );
                                lO.addProperty( "CurrentServerTime", getStartTag() );
                                lO.addProperty( "page", getPage() );
                                return lO;
                            }
                        };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter( GetLeaseInfoMultiListArg.class,
                    lJsonSerializer ).serializeNulls().disableHtmlEscaping()
                    .create().toJson( mArg );
            return new RequestArg[] { new RequestArg( "JsonData", lJsonStr ) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Holds a lease-info id exposed through getLeaseInfoId; the multi-page serializer does not
     * write it into the payload.
     */
    public static class GetLeaseInfoMultiListArg implements BaseBuzObjDataManager
            .GetBuzObjMultiListArg {

        private final String mLeaseInfoId;

        public GetLeaseInfoMultiListArg( String leaseinfoId) {
            mLeaseInfoId = leaseinfoId;
        }

        public String getLeaseInfoId() {
            return mLeaseInfoId;
        }
    }

    /**
     * Tells the shared data manager how to handle a detail fetched for editing: whether the object
     * was added locally, and whether to keep it on disk.
     */
    public static class GetLeaseInfoDetail4EditingArg implements BaseBuzObjDataManager
            .GetBuzObjDetail4EditingArg {

        /**
         * Assigned only inside isSaveLocalInDisk, where it is reset to false on every call, so no
         * earlier value ever comes back from it.
         */
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        /**
         * The local-addition flag is fixed at construction and returned unchanged by
         * isLocalAdditionBuzObj.
         */
        public GetLeaseInfoDetail4EditingArg( boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        // Details are never cached on disk.
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }
}
