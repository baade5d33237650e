/*
 * Builds the request objects for the user server calls: login (two steps), user detail, edit,
 * delete, upload, and single- and multi-page lists. Each request class holds its argument object.
 * When getHttpRequestArgs is called, it registers an anonymous Gson JsonSerializer for that
 * argument type, serializes the argument, and wraps the text in a RequestArg named JsonData. The
 * multi-page list is the exception and sends fixed arguments instead. Every serializer starts from
 * setBaseArguments, which reads the UserModule singleton at that moment for the secret, estate id
 * and language. The request therefore reflects the module's state when the arguments are built,
 * not when the request object was created.
 */
package com.welbelia.basic.fun.login.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.login.UserModule;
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
 * Each nested argument class is paired with the request class that follows it, and the serializers
 * read the argument's private fields directly.
 */
public class UserServerInterface {
  /**
   * User UploadOrEdit Arg.
   */
  public static class EditUserArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
    /**
     * Must be called before EditUser builds its arguments, because the serializer calls
     * getUserToken and getUserId on this user with no null check.
     */
    public void setUser(UserInterface pUser) {
      mUser = pUser;
    }

    /**
     * Read only by the EditUser serializer, through pSrc.mUser, since the outer class can reach
     * nested private fields.
     */
    private UserInterface mUser;
  }

  /**
   * User UploadOrEdit.
   */
  public static class EditUser implements HttpRequestableV2 {
    /**
     * Keeps the argument object without copying it, so later setUser calls change what gets
     * serialized.
     */
    public EditUser(EditUserArg pArg) {
      mArg = pArg;
    }

    private EditUserArg mArg;

    @Override
    public String getMethodName() {
      return "EditUser";
    }

    @Override
    public String getMethodDescription() {
      return "User編輯或更改";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      // The serializer is picked by isOwnerSide each time arguments are built. Both branches now
      // write the same keys, so an owner-only change belongs in the else branch.
      JsonSerializer<EditUserArg> lJsonSerializer = null;
      if (!isOwnerSide()) {
        lJsonSerializer = new JsonSerializer<EditUserArg>() {
          public JsonElement serialize(
                  EditUserArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
            JsonObject lJsonObject = new JsonObject();
            // Base arguments go first, then the user fields. For a user with token "t" and id 5,
            // the JSON ends with "UserToken":"t","UserId":5 after the six base keys.
            setBaseArguments(lJsonObject);
            UserInterface lUser = pSrc.mUser;
            lJsonObject.addProperty("UserToken", lUser.getUserToken());
            lJsonObject.addProperty("UserId", lUser.getUserId());
            return lJsonObject;
          }
        };
      } else {
        lJsonSerializer = new JsonSerializer<EditUserArg>() {
          public JsonElement serialize(
                  EditUserArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
            JsonObject lJsonObject = new JsonObject();
            setBaseArguments(lJsonObject);
            UserInterface lUser = pSrc.mUser;
            lJsonObject.addProperty("UserToken", lUser.getUserToken());
            lJsonObject.addProperty("UserId", lUser.getUserId());
            return lJsonObject;
          }
        };
      }
      String lJsonStr = new GsonBuilder().
              registerTypeAdapter(EditUserArg.class, lJsonSerializer).
              serializeNulls().
              disableHtmlEscaping().
              create().toJson(mArg);
      // The server reads the whole payload from the single JsonData parameter.
      return new RequestArg[]{
              new RequestArg("JsonData", lJsonStr)
      };
    }

    /**
     * Returns null for this request; only GetUserDetail and GetUserLoginInfo return descriptive
     * text here.
     */
    @Override
    public String getTypeTag() {
      return null;
    }
  }

  /**
   * User Getting Detail For Editing Arg.
   */
  public static class GetUserDetail4EditingArg
          implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
    /**
     * The flag is fixed at construction and returned unchanged by isLocalAdditionBuzObj.
     */
    public GetUserDetail4EditingArg(boolean pIsLocalAdditionBuzObj) {
      mIsLocalAdditionBuzObj = pIsLocalAdditionBuzObj;
    }

    @Override
    public boolean isLocalAdditionBuzObj() {
      return mIsLocalAdditionBuzObj;
    }

    @Override
    public boolean isSaveLocalInDisk() {
      // Resets the field to false on every call, so this getter returns false for any instance.
      mIsSaveLocalInDisk = false;
      return mIsSaveLocalInDisk;
    }

    private boolean mIsSaveLocalInDisk;
    private boolean mIsLocalAdditionBuzObj;
  }

  /**
   * User Delete Arg.
   */
  public static class DeleteUserArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
    /**
     * The id is final and is written as UserId by the DeleteUser serializer.
     */
    public DeleteUserArg(String pUserId) {
      mUserId = pUserId;
    }

    private final String mUserId;
  }

  /**
   * User Delete.
   */
  public static class DeleteUser implements HttpRequestableV2 {

    /**
     * Turns the locale into a language id through getLanguageId before building the request.
     */
    public static HttpRequestable newInstance(Locale pLanguageMode, DeleteUserArg pDeleteUserArg) {
      int lLanguageId = getLanguageId(pLanguageMode);
      return new DeleteUser(lLanguageId, pDeleteUserArg);
    }

    public DeleteUser(int pLanguageId, DeleteUserArg pDeleteUserArg) {
      mArg = pDeleteUserArg;
      Language = pLanguageId;
    }

    private DeleteUserArg mArg;
    private int Language;
    private String UserToken;
    private String userId;

    @Override
    public String getMethodName() {
      return "DeleteUser";
    }

    @Override
    public String getMethodDescription() {
      return "User删除";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      // As in EditUser, both owner-side branches write the same keys.
      JsonSerializer<DeleteUserArg> lJsonSerializer = null;
      if (!isOwnerSide()) {
          lJsonSerializer = new JsonSerializer<DeleteUserArg>() {
            public JsonElement serialize(
                    DeleteUserArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
              // The JSON holds the base arguments and the user id. No token is written.
              JsonObject lJsonObject = new JsonObject();
              setBaseArguments(lJsonObject);
              // A null id is still sent as "UserId":null because the Gson builder below uses
              // serializeNulls.
              lJsonObject.addProperty("UserId", pSrc.mUserId);
              return lJsonObject;
            }
          };
      } else {
        lJsonSerializer = new JsonSerializer<DeleteUserArg>() {
          public JsonElement serialize(
                  DeleteUserArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
            JsonObject lJsonObject = new JsonObject();
            setBaseArguments(lJsonObject);
            lJsonObject.addProperty("UserId", pSrc.mUserId);
            return lJsonObject;
          }
        };
      }
      // Same Gson setup as the other requests: nulls kept, HTML escaping off.
      String lJsonStr = new GsonBuilder().
              registerTypeAdapter(DeleteUserArg.class, lJsonSerializer).
              serializeNulls().
              disableHtmlEscaping().
              create().toJson(mArg);
      return new RequestArg[]{
              new RequestArg("JsonData", lJsonStr),
      };
    }

    @Override
    public String getTypeTag() {
      return null;
    }
  }

  /**
   * User UploadNew Arg.
   */
  public static class UploadUserArg implements BaseBuzObjDataManager.UploadBuzObjArg {
    public UserInterface getUser() {
      return mUser;
    }

    private UserInterface mUser;
  }

  /**
   * User UploadNew to the Server.
   */
  public static class UploadUser implements HttpRequestableV2 {
    /**
     * pLanguageMode is not used; the Language key comes from the module's language mode inside
     * setBaseArguments.
     */
    public static HttpRequestable newAdditionInstance(Locale pLanguageMode, UploadUserArg
            pUploadUserArg) {
      return new UploadUser(pUploadUserArg);
    }

    public UploadUser(UploadUserArg pArg) {
      mArg = pArg;
    }

    private final UploadUserArg mArg;

    @Override
    public String getMethodName() {
      return "UploadUser";
    }

    @Override
    public String getMethodDescription() {
      return "User新增或编辑";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      // Both branches write only the base arguments, so the payload is the same for any
      // UploadUserArg value.
      JsonSerializer<UploadUserArg> lJsonSerializer = null;;
      if (!isOwnerSide()) {
          lJsonSerializer = new JsonSerializer<UploadUserArg>() {
            @Override
            public JsonElement serialize(
                    UploadUserArg pUploadUserArg, Type pType, JsonSerializationContext
                    pJsonSerializationContext) {
              JsonObject lJsonObject = new JsonObject();
              setBaseArguments(lJsonObject);
              return lJsonObject;
            }
          };
      } else {
        lJsonSerializer = new JsonSerializer<UploadUserArg>() {
          @Override
          public JsonElement serialize(
                  UploadUserArg pUploadUserArg, Type pType, JsonSerializationContext
                  pJsonSerializationContext) {
            JsonObject lJsonObject = new JsonObject();
            setBaseArguments(lJsonObject);
            return lJsonObject;
          }
        };
      }
      // The argument's own fields never reach the JSON, since the serializer builds a fresh object
      // from base arguments only.
      String lJsonStr = new GsonBuilder().
              registerTypeAdapter(UploadUserArg.class, lJsonSerializer).
              serializeNulls().
              disableHtmlEscaping().
              create().toJson(mArg);
      return new RequestArg[]{
              new RequestArg("JsonData", lJsonStr),
      };
    }

    @Override
    public String getTypeTag() {
      return null;
    }
  }

  /**
   * User List Arg.
   */
  public static class GetUserMultiListArg
          implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
    /**
     * The user id is final; this class does not write it into the request JSON below.
     */
    public GetUserMultiListArg(String pUserId) {
      mUserId = pUserId;
    }

    private final String mUserId;

    public String getUserId() {
      return mUserId;
    }
  }

  /**
   * User Multi-Page List.
   */
  public static class GetMultiUserList extends MultiPageRequesterV2 {

    /**
     * Starts paging at page 1 with a fixed initial server-time tag. pLanguageMode is not used
     * here.
     */
    public static MutiPageRequester getInstance(GetUserMultiListArg pGetUserMultiListArg,
                                                Locale pLanguageMode) {
      return new GetMultiUserList("2015-08-01T00:00:00",
              1, pGetUserMultiListArg);
    }

    /**
     * The parameters arrive as (time, page) but are passed to the superclass as (page, time); keep
     * that order when calling super.
     */
    public GetMultiUserList(String pCurrentBuzObjListServerTime, int pPage,
                            GetUserMultiListArg mArg) {
      super(pPage, pCurrentBuzObjListServerTime);
      this.mArg = mArg;
    }

    private GetUserMultiListArg mArg;

    @Override
    public String getMethodName() {
      return "GetEstateList";
    }

    @Override
    public String getMethodDescription() {
      return "User多页加载";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      JsonSerializer<GetUserMultiListArg> lJsonSerializer = null;;
      if (!isOwnerSide()) {
          lJsonSerializer = new JsonSerializer<GetUserMultiListArg>() {
            public JsonElement serialize(
                    GetUserMultiListArg pSrc, Type pTypeOfSrc, JsonSerializationContext
                    pContext) {
              JsonObject lJsonObject = new JsonObject();
              setBaseArguments(lJsonObject);
              // getStartTag and getPage come from MultiPageRequesterV2, so the paging position
              // sent is whatever the superclass holds when arguments are built.
              lJsonObject.addProperty("CurrentServerTime", getStartTag());
              lJsonObject.addProperty("page", getPage());
              return lJsonObject;
            }
          };
      } else {
        lJsonSerializer = new JsonSerializer<GetUserMultiListArg>() {
          public JsonElement serialize(
                  GetUserMultiListArg pSrc, Type pTypeOfSrc, JsonSerializationContext
                  pContext) {
            JsonObject lJsonObject = new JsonObject();
            setBaseArguments(lJsonObject);
            lJsonObject.addProperty("CurrentServerTime", getStartTag());
            lJsonObject.addProperty("page", getPage());
            return lJsonObject;
          }
        };
      }

      // The JSON text is produced before the branch below, and only the else branch puts it into a
      // RequestArg.
      String lJsonStr = new GsonBuilder().
              registerTypeAdapter(GetUserMultiListArg.class, lJsonSerializer).
              serializeNulls().
              disableHtmlEscaping().
              create().toJson(mArg);
      RequestArg[] rHttpRequestArgs = null;
      // Always true: the fixed arguments are sent instead of the JSON data.
      boolean lIsDebugServerUrl = true;
      if (lIsDebugServerUrl) {
        // ClientType 2 and the module's language id match the values setBaseArguments writes for
        // the JSON requests.
        rHttpRequestArgs = new RequestArg[]{
                new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID"),
                new RequestArg("ClientType", 2),
                new RequestArg("Language", getLanguageId())
        };
      } else {
        rHttpRequestArgs = new RequestArg[]{
                new RequestArg("JsonData", lJsonStr),
        };
      }
      return rHttpRequestArgs;
    }

    @Override
    public String getTypeTag() {
      return null;
    }
  }

  /**
   * User List Arg.
   */
  public static class GetUserListArg
          implements BaseBuzObjDataManager.GetBuzObjListArg {
  }

  /**
   * User Single-Page List.
   */
  public static class GetUserList implements HttpRequestableV2 {

    /**
     * pLanguageMode is ignored; the language again comes from the module state in
     * setBaseArguments.
     */
    public static HttpRequestable newInstance(Locale pLanguageMode, GetUserListArg
            pGetUserListArg) {
      return new GetUserList(pGetUserListArg);
    }

    public GetUserList(GetUserListArg mArg) {
      this.mArg = mArg;
    }

    private GetUserListArg mArg;

    @Override
    public String getMethodName() {
      return "GetUserList";
    }

    @Override
    public String getMethodDescription() {
      return "User单页加载";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      // Both branches send only the base arguments; GetUserListArg has no fields to add.
      JsonSerializer<GetUserListArg> lJsonSerializer = null;;
      if (!isOwnerSide()) {
          lJsonSerializer = new JsonSerializer<GetUserListArg>() {
            public JsonElement serialize(
                    GetUserListArg pSrc, Type pTypeOfSrc, JsonSerializationContext
                    pContext) {
              JsonObject lJsonObject = new JsonObject();
              setBaseArguments(lJsonObject);
              return lJsonObject;
            }
          };
      } else {
        lJsonSerializer = new JsonSerializer<GetUserListArg>() {
          public JsonElement serialize(
                  GetUserListArg pSrc, Type pTypeOfSrc, JsonSerializationContext
                  pContext) {
            JsonObject lJsonObject = new JsonObject();
            setBaseArguments(lJsonObject);
            return lJsonObject;
          }
        };
      }

      // Same serialization path as UploadUser: base arguments only, wrapped as JsonData.
      String lJsonStr = new GsonBuilder().
              registerTypeAdapter(GetUserListArg.class, lJsonSerializer).
              serializeNulls().
              disableHtmlEscaping().
              create().toJson(mArg);
      return new RequestArg[]{
              new RequestArg("JsonData", lJsonStr)
      };
    }

    @Override
    public String getTypeTag() {
      return null;
    }
  }

  /**
   * User Detail Arg.
   */
  public static class GetUserDetailArg implements BaseBuzObjDataManager.GetBuzObjListArg,
          BaseBuzObjDataManager.GetBuzObjDetailArg {
    /**
     * Leaves mUser null, so setUser must be called before GetUserDetail serializes this argument.
     */
    public GetUserDetailArg() {

    }

    public GetUserDetailArg(UserInterface pUser) {
      mUser = pUser;
    }

    public void setUser(UserInterface pUser) {
      mUser = pUser;
    }

    /**
     * Returns null for every instance; the detail request identifies the user by mUser instead.
     */
    @Override
    public String getIdStr() {
      return null;
    }

    /**
     * Public and read directly by the GetUserDetail serializer for UserId and UserToken.
     */
    public UserInterface mUser;
  }

  /**
   * User Detail.
   */
  public static class GetUserDetail implements HttpRequestableV2 {

    /**
     * Converts the locale to a language id and passes it to the constructor along with the
     * argument.
     */
    public static HttpRequestable newInstance(Locale pLanguageMode, GetUserDetailArg
            getMalfunctionPropertyListArg) {
      Integer lLanguageId = getLanguageId(pLanguageMode);
      return new GetUserDetail(getMalfunctionPropertyListArg, lLanguageId);
    }

    public GetUserDetail(GetUserDetailArg pArg, Integer pLanguageId) {
      mArg = pArg;
      mLanguageId = pLanguageId;
    }

    private GetUserDetailArg mArg;
    private final Integer mLanguageId;

    @Override
    public String getMethodName() {
      return "GetCurrentUserInfo";
    }

    @Override
    public String getMethodDescription() {
      return "四、string GetCurrentUserInfo(string JsonData)\n" +
              "1、作用：获取当前用户信息\n\n" +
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
              "}\n";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      // A single serializer is used regardless of isOwnerSide, unlike the edit, delete and list
      // requests.
      JsonSerializer<GetUserDetailArg> lJsonSerializer = new JsonSerializer<GetUserDetailArg>() {
        public JsonElement serialize(GetUserDetailArg src, Type typeOfSrc, JsonSerializationContext
                context) {
          JsonObject lParamsObject = new JsonObject();
          // setBaseArguments writes Version again on the next line. Gson's JsonObject replaces the
          // value under an existing key, so its value is the one sent.
          lParamsObject.addProperty("Version", "1.0.0");
          setBaseArguments(lParamsObject);
          // mUser must be non-null here, or the call throws while Gson serializes.
          lParamsObject.addProperty("UserId", src.mUser.getUserId());
          lParamsObject.addProperty("UserToken", src.mUser.getUserToken());
          return lParamsObject;
        }
      };
      String lJsonStr = new GsonBuilder()
              .registerTypeAdapter(GetUserDetailArg.class, lJsonSerializer)
              .serializeNulls()
              .create()
              .toJson(mArg);
      return new RequestArg[]{
              new RequestArg("JsonData", lJsonStr)
      };
    }

    /**
     * Returns text describing the fields of the reply, including the blocks present only for
     * UserType 1 or UserType 2.
     */
    @Override
    public String getTypeTag() {
      return "UserInfo：\n" +
              "UserId：long 用户ID\n" +
              "UserName：string 账号\n" +
              "Gender：string 性别（男、女）\n" +
              "UserToken：string 密匙\n" +
              "TagsList：string 标签组 每个标签以英文,隔开\n" +
              "Alias：string 别名\n" +
              "UserDisplayName：string 姓名\n" +
              "UserChiDisplayName：string 繁體中文姓名\n" +
              "UserSimChiDisplayName：string 简体中文姓名\n" +
              "UserEngDisplayName：string 英文姓名\n" +
              "Email：string 电邮\n" +
              "Email2：string 电邮2\n" +
              "HomePhone：string 固定电话\n" +
              "MobilePhone：string 移动电话\n" +
              "Avatar：string 用户头像\n" +
              "UserType：long 1.业主 2.用户\n" +
              "AppPermission：string 权限 1,智能家居|2,報事保修|3,會議室預訂\n" +
              "CompanyId：long 所属公司，当UserType=2存在\n" +
              "CompanyName：string 公司名，当UserType=2存在\n" +
              "HandoverTips：string 收楼预约提示\n\n" +
              "\nUserUnitMapping：当UserType=1存在\n" +
              "{\n" +
              "UserUnitMappingId：long 唯一ID\n" +
              "UserId：long 所属用户\n" +
              "Building：string 座\n" +
              "Floor：string 樓層\n" +
              "Unit：string 單位\n" +
              "FloorPlan：string 结构图\n" +
              "CanHandoverHouseBook：long 1.收楼预约功能不可用 2.收楼预约功能可用\n" +
              "IsBooked：bool 是否已预约收楼\n" +
              "HandoverHouseRecordId：long 预约收楼ID\n" +
              "ReportProjectStatus：long 執漏狀態：1.未開放（未收楼） 2.已開放 3.未开放（功能关闭）\n" +
              "AddMatterStatus：long  新增事項狀態：1.可新增事項 2.不可新增事項\n" +
              "MatterStatus：long  執漏提交状态 1.非凍結期 2.凍結期\n" +
              "DaysRemaining：long 提交剩餘天數\n" +
              "" +
              "CarParkingSpaceInfo\n" +
              "{\n" +
              "CarParkingSpaceInfoId：long 車位ID\n" +
              "CarParkingFloor：string 車位樓層\n" +
              "SpaceNo：string 車位\n" +
              "CarParkingSpaceFloorPlan：string 車位位置圖\n" +
              "}\n\n" +
              "}\n" +
              "CompanyUnitMapping：当UserType=2存在\n" +
              "{\n" +
              "CompanyUnitMappingId：long 唯一ID\n" +
              "CompanyId：long 所属用户\n" +
              "Building：string 座\n" +
              "Floor：string 樓層\n" +
              "Unit：string 單位\n\n" +
              "}\n";

    }
  }

  /**
   * User Login Arg.
   */
  public static class UserLoginArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

    /**
     * The registration id given here is what gets sent as RegistrationID unless setRegistrationId
     * replaces it later.
     */
    public UserLoginArg(String pRegistrationID) {
      RegistrationId = pRegistrationID;
    }

    public void setUserAccount(String pUserAccount) {
      UserAccount = pUserAccount;
    }

    /**
     * Takes no argument and changes nothing.
     */
    public void setUser() {
    }

    public void setPassword(String pPassword) {
      mPassword = pPassword;
    }

    public void setHashedValue(String pHashedValue) {
      HashedValue = pHashedValue;
    }

    public void setRegistrationId(String pRegistrationId) {
      RegistrationId = pRegistrationId;
    }

    public String getUserAccount() {
      return UserAccount;
    }

    public String getHashedValue() {
      return HashedValue;
    }

    public String getRegistrationId() {
      return RegistrationId;
    }

    /**
     * The plain password is kept on the argument but is not written by either login serializer;
     * UserLogin sends HashedValue instead.
     */
    public String getPassword() {
      return mPassword;
    }

    private String mPassword;
    private String RegistrationId;
    private String UserAccount;
    private String HashedValue;
  }

  /**
   * User Login.
   */
  public static class UserLogin implements HttpRequestableV2 {

    /**
     * The same UserLoginArg type also feeds GetUserLoginInfo, which reads only UserAccount.
     */
    public UserLogin(UserLoginArg pArg) {
      mArg = pArg;
    }

    private UserLoginArg mArg;

    @Override
    public String getMethodName() {
      return "UserLogin";
    }

    @Override
    public String getMethodDescription() {
      // According to this description, UserLogin is the second login step. This class neither
      // computes HashedValue nor checks that the first step ran.
      return "1、作用： 登入第二步\n" +
              "     * <p>\n" +
              "     * 2、参数：\n" +
              "     * JsonData{\n" +
              "     * MasterSecret：\n" +
              "     * AppEstateId：\n" +
              "     * Version：\n" +
              "     * DeviceInfo：\n" +
              "     * ClientType：\n" +
              "     * Language：\n" +
              "     * UserName：string 账号\n" +
              "     * HashedValue：string 加密值（MD5）\n" +
              "     * RegistrationID：string Jpush返回值\n" +
              "     * Location：（经，纬）獲取不到輸入N/A";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      // A single serializer is used whatever isOwnerSide returns.
      JsonSerializer<UserLoginArg> lJsonSerializer = new JsonSerializer<UserLoginArg>() {
        public JsonElement serialize(
                UserLoginArg pUserLoginArg, Type pType, JsonSerializationContext
                pJsonSerializationContext) {
          JsonObject lJsonObject = new JsonObject();
          setBaseArguments(lJsonObject);
          // UserAccount is sent under UserName. A null account, hash or registration id is still
          // written as null because of serializeNulls.
          lJsonObject.addProperty("UserName", pUserLoginArg.UserAccount);
          lJsonObject.addProperty("HashedValue", pUserLoginArg.HashedValue);
          lJsonObject.addProperty("RegistrationID", pUserLoginArg.RegistrationId);
          // Location is always sent as "N/A", which per the description above is the value used
          // when no location is available.
          lJsonObject.addProperty("Location", "N/A");
          return lJsonObject;
        }
      };
      String lJsonStr = new GsonBuilder().
              registerTypeAdapter(UserLoginArg.class, lJsonSerializer).
              serializeNulls().
              disableHtmlEscaping().
              create().toJson(mArg);
      return new RequestArg[]{
              new RequestArg("JsonData", lJsonStr)
      };
    }

    @Override
    public String getTypeTag() {
      return null;
    }
  }

  /**
   * User Get Login Info.
   */
  public static class GetUserLoginInfo implements HttpRequestableV2 {

    /**
     * Reuses UserLoginArg so one argument object can carry the account through both login steps.
     */
    public GetUserLoginInfo(UserLoginArg pArg) {
      mArg = pArg;
    }

    private UserLoginArg mArg;

    @Override
    public String getMethodName() {
      return "GetUserLoginInfo";
    }

    @Override
    public String getMethodDescription() {
      // According to this description, this request is the first login step; its reply, listed in
      // getTypeTag, carries the user name and a Salt.
      return "一、string GetUserLoginInfo(string JsonData)\n" +
              "     * 1、作用： 登入第一步\n" +
              "     * <p>\n" +
              "     * 2、参数：\n" +
              "     * JsonData{\n" +
              "     * MasterSecret：\n" +
              "     * AppEstateId：\n" +
              "     * Version：\n" +
              "     * DeviceInfo：\n" +
              "     * ClientType：\n" +
              "     * Language：\n" +
              "     * UserName：string 登入账号\n" +
              "     * }";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      JsonSerializer<UserLoginArg> lJsonSerializer = new JsonSerializer<UserLoginArg>() {
        public JsonElement serialize(
                UserLoginArg pUserLoginArg, Type pType, JsonSerializationContext
                pJsonSerializationContext) {
          JsonObject lJsonObject = new JsonObject();
          setBaseArguments(lJsonObject);
          // Only the account is added, under UserName; the hash, registration id and password are
          // left out at this step.
          lJsonObject.addProperty("UserName", pUserLoginArg.UserAccount);
          return lJsonObject;
        }
      };
      String lJsonStr = new GsonBuilder().
              registerTypeAdapter(UserLoginArg.class, lJsonSerializer).
              serializeNulls().
              disableHtmlEscaping().
              create().toJson(mArg);
      return new RequestArg[]{
              new RequestArg("JsonData", lJsonStr)
      };
    }

    @Override
    public String getTypeTag() {
      // Returns text describing the reply: StateCode, StateMsg, and an Item with UserName and
      // Salt.
      return "\n" +
              "     * 3、返回值：\n" +
              "     * StateCode：int, 状态码\n" +
              "     * StateMsg：string 状态信息\n" +
              "     * -------------------------------------------------------------------------------------\n" +
              "     * Item\n" +
              "     * UserName：string 账号\n" +
              "     * Salt：string 密匙";
    }
  }

  private static Integer getLanguageId(Locale pLanguageMode) {
    // SysRes picks one of the three ids according to the locale; this class does not interpret the
    // chosen number further.
    return SysRes.chooseContentAccordingToLanguageMode(pLanguageMode, 3, 2, 1);
  }

  private static boolean isOwnerSide() {
    // Read on every serialization, so a change in the module's side takes effect for the next
    // getHttpRequestArgs call.
    return UserModule.getInstance().isOwnerSide();
  }

  @NonNull
  private static String getMasterSecret() {
    // Marked @NonNull, but the value comes from the module's server option when called, so that
    // option must be set before any request builds its arguments.
    return UserModule.getInstance().getBgServerOption().getMasterSecret();
  }

  private static Integer getLanguageId() {
    // Uses the module's current language mode, which may differ from the locale passed to the
    // factory methods.
    return getLanguageId(UserModule.getInstance().getLanguageMode());
  }

  private static String getDeviceInfoStr() {
    // Returns null, so every request JSON carries "DeviceInfo":null through serializeNulls.
    return null;
  }

  @NonNull
  private static String getAppEstateId() {
    // Requires the module to have an estate set when a request is serialized; this call does not
    // check it.
    return UserModule.getInstance().getEstate().getAppEstateId();
  }

  private static void setBaseArguments(JsonObject pJsonObject) {
    // Fixed key order: MasterSecret, AppEstateId, Version, DeviceInfo, ClientType, Language.
    // Callers add their own keys after these, so a caller key with the same name replaces the base
    // value.
    pJsonObject.addProperty("MasterSecret", getMasterSecret());
    pJsonObject.addProperty("AppEstateId", getAppEstateId());
    pJsonObject.addProperty("Version", "1.0.0");
    pJsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
    // ClientType 2 is also hard-coded in the fixed GetMultiUserList arguments; keep the two in
    // step if it changes.
    pJsonObject.addProperty("ClientType", 2);
    pJsonObject.addProperty("Language", getLanguageId());
  }
}
