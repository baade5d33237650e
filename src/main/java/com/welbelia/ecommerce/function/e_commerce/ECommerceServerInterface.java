/*
 * Describes each remote call the client can make as a small request object: every nested class
 * names one server method through getMethodName and turns its fields into an ordered array of
 * named RequestArg values through getHttpRequestArgs. Classes built on MutiPageRequester hand a
 * page number and a time string to the base constructor and usually send the inherited page and
 * dtNow back out as Page and CurrentServerTime. The others implement HttpRequestable directly.
 * Many static getInstance factories read the language id, and sometimes the estate or merchant id,
 * from ECommerce.getConfiguration() when they are called, so a configuration change affects only
 * requests created afterwards. Fields are set once, in constructors or initializers, and are only
 * read again by getHttpRequestArgs; getTypeTag returns null in every class except GetRuleInfo.
 */
package com.welbelia.ecommerce.function.e_commerce;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;

import org.joda.time.DateTime;

/**
 * Holds no state or members of its own and serves only as a container for the request classes;
 * each nested class is static, so it can be created without an instance of this outer class.
 */
public class ECommerceServerInterface {
    /**
     * Paged request whose page and time string live in the MutiPageRequester base. The user,
     * merchant, estate, shop and search filters are stored here, and the language is added by
     * getInstance.
     */
    public static class GetSpecialOfferProductList extends MutiPageRequester {
        /**
         * Each filter is stored as given and sent under a key spelled like the field, but the key
         * comes from the string literal in getHttpRequestArgs, so renaming a field leaves the wire
         * key unchanged while editing a literal changes it.
         */
        private String UserToken;
        private String AppMerchantId;
        private String EstateId;
        private long ShopId;
        private String SearchName;
        private int SearchType;

        /**
         * Constant name of the remote operation; every instance of this class addresses the same
         * server method.
         */
        @Override
        public String getMethodName() {
            return "GetSpecialOfferProductList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds a new array on each call from the fields as they are at that moment. Page is
            // narrowed to int before it is wrapped, so a page of 3L goes out as 3, while
            // 2147483648L would wrap to -2147483648. dtNow is sent under the key
            // CurrentServerTime.
            return new RequestArg[] {
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("ShopId", ShopId),
                    new RequestArg("SearchName", SearchName),
                    new RequestArg("SearchType", SearchType),
                    new RequestArg("Page", (int) page),
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("Language", Language),
            };
        }

        /**
         * Returns no tag here; GetRuleInfo is the only class in this file whose tag is not null.
         */
        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Declared after the methods but, like the other fields, it is assigned only in the
         * constructor, normally from the value getInstance reads out of configuration.
         */
        private int Language;

        /**
         * Java requires super(page, dtNow) to run before any field assignment, so the base class
         * holds page and dtNow first and the remaining arguments are then copied unchanged, nulls
         * included.
         */
        public GetSpecialOfferProductList(String UserToken, String AppMerchantId, String EstateId, long ShopId, String SearchName, int SearchType, long page, String dtNow, int language) {
            super(page, dtNow);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = EstateId;
            this.ShopId = ShopId;
            this.SearchName = SearchName;
            this.SearchType = SearchType;
            Language = language;
        }
        /**
         * Reads the language id from ECommerce configuration at call time and forwards every other
         * argument in the same order. Callers cannot choose the language through this factory;
         * they would have to use the public constructor instead.
         */
        public static MutiPageRequester getInstance(String UserToken, String AppMerchantId, String EstateId, long ShopId, String SearchName, int SearchType, long page, String dtNow) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetSpecialOfferProductList(UserToken, AppMerchantId, EstateId, ShopId, SearchName, SearchType, page, dtNow,language);
        }
    }
    /**
     * Request with no caller-supplied estate id: AppEstateId comes from configuration and only the
     * language is passed in.
     */
    public static class getHomePagePrivilege implements HttpRequestable{
        /**
         * Field initializer that runs on every construction, after the implicit super() call and
         * before the constructor body. The estate id is therefore fixed when the object is
         * created, not when the request is sent.
         */
        private String AppEstateId= ECommerce.getConfiguration().getAppEstateId();

        /**
         * Accepts only the language. The estate id always comes from the initializer above, so it
         * cannot be overridden from outside.
         */
        public getHomePagePrivilege(int language) {
            Language = language;
        }

        private int Language;
        @Override
        public String getMethodName() {
            return "GetHomePagePrivilegeV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Two arguments in a fixed order, the estate id first and the language second.
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * The language is read from configuration here, and the estate id is read separately by
         * the field initializer, so the two configuration reads happen in the same construction.
         */
        public static HttpRequestable getInstance(){
            int language = ECommerce.getConfiguration().getLanguageId();
            return new getHomePagePrivilege(language);
        }
    }
     /**
      * Same two arguments as getHomePagePrivilege, but here the estate id is supplied by the
      * caller instead of being read from configuration.
      */
     public static class GetHomePageShop implements HttpRequestable{
        private String AppEstateId;

         /**
          * Stores both values as given. This class does not check them, so a null estate id is
          * sent as null.
          */
         public GetHomePageShop(String appEstateId, int language) {
             AppEstateId = appEstateId;
             Language = language;
         }

         private int Language;
         @Override
        public String getMethodName() {
            return "GetHomePageShop";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Only the language is taken from configuration; whatever estate id the caller passes is
         * forwarded unchanged.
         */
        public static HttpRequestable getInstance( String appEstateId){
             int language = ECommerce.getConfiguration().getLanguageId();
             return new GetHomePageShop(appEstateId, language);
        }
    }
    /**
     * Carries no language and reads nothing from configuration. Both the estate id and the integer
     * query type come straight from the caller.
     */
    public static class getBannerImage implements HttpRequestable{
        private  String AppEstateId;
        private int QueryType;

        public getBannerImage(String appEstateId, int queryType) {
            AppEstateId = appEstateId;
            QueryType = queryType;
        }

        @Override
        public String getMethodName() {
            return "GetBannerImageV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Only two arguments, and the integer query type is sent exactly as it was passed to
            // the constructor.
            return new RequestArg[]{
                    new RequestArg("AppEstateId",AppEstateId),
                    new RequestArg("QueryType",QueryType)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Pure pass-through factory with no configuration lookup, so it behaves the same as
         * calling the public constructor.
         */
        public static HttpRequestable getInstance(String appEstateId,int QueryType){
            return new getBannerImage(appEstateId,QueryType);
        }
    }
    /**
     * The voucher data travels as one preformatted string in VoucherUseJSON. This class neither
     * builds nor parses that text, so any JSON errors surface only on the server side.
     */
    public static class getBuyVoucherCount implements HttpRequestable{
        private String UserToken;
        private String AppMerchantId;
        private String VoucherUseJSON;

        public getBuyVoucherCount(String userToken, String appMerchantId, String voucherUseJSON) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            VoucherUseJSON = voucherUseJSON;
        }

        @Override
        public String getMethodName() {
            return "GetBuyVoucherCount";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Three string arguments in a fixed order: token, merchant id, then the voucher text.
            return new RequestArg[]{new RequestArg("UserToken", UserToken),
                            new RequestArg("AppMerchantId", AppMerchantId),
                            new RequestArg("VoucherUseJSON",VoucherUseJSON )
                                   };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Pass-through factory; no language or estate id is added here.
         */
        public static HttpRequestable getInstance( String UserToken,String AppMerchantId,String VoucherUseJSON){
            return new getBuyVoucherCount(  UserToken,  AppMerchantId, VoucherUseJSON);
        }

    }
    /**
     * Same shape as getHomePagePrivilege: the estate id comes from configuration at construction
     * time and only the language is passed in.
     */
    public static class getHomePageLimitBuyProduct implements HttpRequestable{
        /**
         * Read from configuration when the object is created. Unlike the other fields, it has no
         * private modifier, so code in the same package can read or replace it before the
         * arguments are built.
         */
        String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
        private int Language;

        public getHomePageLimitBuyProduct(int language) {
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetHomePageLimitBuyProductV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("Language", Language)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Reads the language id from configuration; the estate id was already captured by the
         * field initializer during construction.
         */
        public static HttpRequestable getInstance(){
            int language = ECommerce.getConfiguration().getLanguageId();
            return new getHomePageLimitBuyProduct(language);
        }
    }
    /**
     * The order items travel as one preformatted string in JsonStr alongside the delivery details;
     * this class does not check any of them.
     */
    public static class createOrders implements HttpRequestable{
        private String UserToken;
        private String AppMerchantId;
        private String JsonStr;
        private String PaymentCount;
        private String AppEstateId;
        private String UserName;
        private String ReceivingAddr;
        private String UserTel;

        /**
         * paymentCount is the last constructor parameter even though PaymentCount is the fourth
         * field assigned, and getInstance keeps the constructor's order, so callers must pass it
         * last.
         */
        public createOrders(String userToken, String appMerchantId, String jsonStr, String appEstateId, String userName,  String receivingAddr, String userTel,String paymentCount) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            JsonStr = jsonStr;
            PaymentCount = paymentCount;
            AppEstateId = appEstateId;
            UserName = userName;
            ReceivingAddr = receivingAddr;
            UserTel = userTel;

        }

        @Override
        public String getMethodName() {
            return "CreateOrdersV5";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // PaymentCount is already a String, so concatenating it with an empty string yields
            // the same text, except that a null value is sent as the four-character text null
            // instead of as null.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("JsonStr", JsonStr),
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("UserName", UserName),
                    new RequestArg("ReceivingAddr", ReceivingAddr),
                    new RequestArg("UserTel", UserTel),
                    new RequestArg("PaymentCount",""+PaymentCount),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Forwards all eight strings in the constructor's order and reads nothing from
         * configuration.
         */
        public static HttpRequestable getInstance(String userToken, String appMerchantId, String jsonStr, String appEstateId, String userName, String receivingAddr, String userTel,String paymentCount){
            return new createOrders( userToken,  appMerchantId,  jsonStr,  appEstateId,  userName,  receivingAddr,  userTel,paymentCount);
        }
    }
    /**
     * Carries a score, text and one image URL string for a numeric point id, together with the
     * reviewer's name and avatar value, and sends all ten fields as given.
     */
    public static class SubmitFeedback implements HttpRequestable{
        private String UserToken;
        private String AppMerchantId;
        private long PointId;
        private int Score;
        private String Feedback;
        private String ImageUrl;
        private int FeedbackType;
        private String AppEstateId;
        private String UserName;
        private String Avator;


        /**
         * Parameters are assigned with this. because they share names with the fields; without the
         * prefix each assignment would store the parameter into itself and leave the field at its
         * default.
         */
        public SubmitFeedback(String UserToken, String AppMerchantId, long PointId, int Score, String Feedback, String ImageUrl, int FeedbackType,
                              String AppEstateId, String UserName,String Avator ) {
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.PointId = PointId;
            this.Score = Score;
            this.Feedback = Feedback;
            this.ImageUrl = ImageUrl;
            this.FeedbackType = FeedbackType;
            this.AppEstateId=AppEstateId;
            this.UserName=UserName;
            this.Avator = Avator;
        }
        @Override
        public String getMethodName() {
            return "SubmitFeedback";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The ten arguments follow the constructor order. ImageUrl is a single string, so any
            // images must already be reduced to that one value before construction.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("PointId", PointId),
                    new RequestArg("Score", Score),
                    new RequestArg("Feedback",Feedback),
                    new RequestArg("ImageUrl",ImageUrl),
                    new RequestArg("FeedbackType",FeedbackType),
                    new RequestArg("AppEstateId",AppEstateId),
                    new RequestArg("UserName", UserName),
                    new RequestArg("Avator", Avator),


            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Pass-through factory; the last parameter is forwarded into the Avator field and sent
         * under the key Avator.
         */
        public static HttpRequestable getInstance(String userToken, String appMerchantId, long pointId, int score, String feedback, String imageUrl, int feedbackType,  String appEstateId, String userName,String Avatar) {
            return new SubmitFeedback(userToken, appMerchantId, pointId, score, feedback, imageUrl, feedbackType,   appEstateId, userName, Avatar);
        }
    }
    /**
     * Upload request built on the shared upload base class: the file name and bytes are also
     * handed to that base, and the user token and merchant id stay here.
     */
    public static class UploadImage extends MultiImageInterfaces.UploadImageRequestable {

        private String UserToken;
        private String AppMerchantId;
        private byte[] ImageFileBytes;
        private String ImageFileName;

        public UploadImage(String UserToken, String AppMerchantId, byte[] ImageFileBytes, String ImageFileName) {
            // The base constructor receives the file name before the bytes, which is the reverse
            // of this constructor's own parameter order.
            super(ImageFileName,ImageFileBytes);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.ImageFileBytes = ImageFileBytes;
            this.ImageFileName = ImageFileName;

        }

        @Override
        public String getMethodName() {
            return "UploadImage";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The bytes and the file name are read through the inherited getImageFileBytes and
            // getImageFileName rather than through this class's own fields, so what is sent is
            // what the base class holds.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("ImageFileBytes", getImageFileBytes()),
                    new RequestArg("ImageFileName", getImageFileName()),

            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * The declared return type is the upload base type, so callers see only that interface,
         * not UploadImage itself.
         */
        public static MultiImageInterfaces.UploadImageRequestable getInstance(String userToken, String appMerchantId, byte[] imageFileBytes, String imageFileName) {
            return new UploadImage( userToken,  appMerchantId,  imageFileBytes,  imageFileName);
        }
    }


    //评价搜索
    public static class GetFeedback extends MutiPageRequester {
        /**
         * Numeric id of the item whose feedback is listed; it is sent with FeedbackType and
         * PageSize and carries no user token or language.
         */
        private long PointId;
        private int FeedbackType;  //评论类型
        private int PageSize;

        /**
         * Page and time come first and are passed to the base class; then come the point id,
         * feedback type and page size. The factory keeps this same order.
         */
        public GetFeedback(long page, String dtNow, long PointId, int FeedbackType, int PageSize) {
            super(page, dtNow);
            this.PointId = PointId;
            this.FeedbackType = FeedbackType;
            this.PageSize = PageSize;
        }

        @Override
        public String getMethodName() {
            return "GetFeedback";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Page is narrowed to int before sending, as in GetSpecialOfferProductList, and the
            // page size is sent exactly as given, zero included.
            return new RequestArg[]{
                    new RequestArg("PointId", PointId),
                    new RequestArg("FeedbackType", FeedbackType),
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("Page", (int) page),
                    new RequestArg("PageSize", PageSize),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Pass-through factory whose declared return type exposes the paging base class to
         * callers.
         */
        public static MutiPageRequester getInstance(long page, String dtNow, long PointId, int FeedbackType, int PageSize) {
            return new GetFeedback(page, dtNow, PointId, FeedbackType, PageSize);
        }
    }

    /**
     * Single, non-paged request keyed only by a numeric shop id plus the language.
     */
    public static class GetFeedbackByShopId implements HttpRequestable {

        /**
         * Stores the shop id and language; the language normally comes from getInstance.
         */
        public GetFeedbackByShopId(long shopId, int language) {
            ShopId = shopId;
            Language = language;
        }

        private long ShopId;
        private int Language;

        @Override
        public String getMethodName() {
            return "GetFeedbackByShopId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("ShopId", ShopId),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Reads the language from configuration, so callers supply only the shop id.
         */
        public static HttpRequestable getInstance(long shopId ) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetFeedbackByShopId(shopId,language);

        }
    }


    /**
     * One request covers both editing and deleting cart entries: the entries travel as
     * preformatted text in JsonObject, and the boolean IsDel tells the server which of the two is
     * meant.
     */
    public static class EditOrDelShopCart implements HttpRequestable {
        private String UserToken;
        private String AppMerchantId;
        private String JsonObject;
        private boolean IsDel;
        private String AppEstateId;


        /**
         * The estate id is the last parameter; getInstance fills it from configuration.
         */
        public EditOrDelShopCart(String userToken, String appMerchantId, String jsonObject, boolean isDel,String appEstateId) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            JsonObject = jsonObject;
            IsDel = isDel;
            AppEstateId = appEstateId;
        }
        @Override
        public String getMethodName() {
            return "EditOrDelShopCart";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // IsDel is sent as a boolean, and the cart text is forwarded without being parsed
            // here.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("JsonObject", JsonObject),
                    new RequestArg("IsDel", IsDel),
                    new RequestArg("AppEstateId", AppEstateId),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Adds only the estate id from configuration, with no language, so callers cannot choose
         * the estate through this factory.
         */
        public static HttpRequestable getInstance(String userToken, String appMerchantId, String jsonObject, boolean isDel) {
            String appEstateId = ECommerce.getConfiguration().getAppEstateId();
            return  new EditOrDelShopCart(userToken,appMerchantId,jsonObject,isDel,appEstateId);
        }
    }
    /**
     * Adds a product, identified by product id and inventory-and-price id, with a count; the
     * language and estate id come from configuration through getInstance.
     */
    public static class JoinShopCart implements HttpRequestable {
        private String UserToken;
        private String AppMerchantId;
        private long ProductId;
        private long InventoryAndPriceId;
        private int AddNum;
        private int Language;
        private String AppEstateId;

        /**
         * The language comes before the estate id in this parameter list, matching the order of
         * the two configuration reads in getInstance.
         */
        public JoinShopCart(String userToken, String appMerchantId, long productId, long inventoryAndPriceId, int addNum,int language ,String appEstateId) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            ProductId = productId;
            InventoryAndPriceId = inventoryAndPriceId;
            AddNum = addNum;
            Language=language;
            AppEstateId=appEstateId;
        }
        @Override
        public String getMethodName() {
            return "JoinShopCart";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Seven arguments. AddNum is not checked here, so a zero or negative count reaches the
            // server as given.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("ProductId", ProductId),
                    new RequestArg("InventoryAndPriceId", InventoryAndPriceId),
                    new RequestArg("AddNum", AddNum),
                    new RequestArg("Language", Language),
                    new RequestArg("AppEstateId", AppEstateId),


            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Two configuration reads, language and estate id, happen at creation time; the count and
         * both ids are forwarded unchanged.
         */
        public static HttpRequestable getInstance(String userToken, String appMerchantId, long productId, long inventoryAndPriceId, int addNum) {
            int language = ECommerce.getConfiguration().getLanguageId();
            String appEstateId = ECommerce.getConfiguration().getAppEstateId();

            return new JoinShopCart(userToken,appMerchantId,productId,inventoryAndPriceId,addNum,language,appEstateId);
        }
    }
    /**
     * Fetches cart contents for a user token and merchant; the language and estate id are added
     * from configuration.
     */
    public static class GetShopCartInfo implements HttpRequestable {
        private String UserToken;
        private String AppMerchantId;
        private int Language;
        private String AppEstateId;


        /**
         * Stores the four values as given; getInstance supplies the last two from configuration.
         */
        public GetShopCartInfo(String userToken, String appMerchantId, int language,String appEstateId) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            Language = language;
            AppEstateId = appEstateId;


        }
        @Override
        public String getMethodName() {
            return "GetShopCartInfoV3";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("Language", Language),
                    new RequestArg("AppEstateId", AppEstateId),

            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Callers pass only the token and merchant id; everything else is resolved from
         * configuration at this moment.
         */
        public static HttpRequestable getInstance(String userToken, String appMerchantId) {
            int language = ECommerce.getConfiguration().getLanguageId();
            String appEstateId = ECommerce.getConfiguration().getAppEstateId();
            return  new GetShopCartInfo(userToken,appMerchantId,language,appEstateId);
        }
    }
/**
 * Unlike the other classes, this one has no static factory, so callers use the constructor
 * directly and nothing is read from configuration.
 */
public static class getSpecificationInfo implements HttpRequestable {


    /**
     * The time value is a plain string and is forwarded without parsing or formatting.
     */
    public getSpecificationInfo(long productId, String dateTime, String appUserId) {
        ProductId = productId;
        DateTime = dateTime;
        AppUserId = appUserId;
    }

    private long ProductId;
    /**
     * Inside this class, the field named DateTime obscures the imported Joda DateTime type
     * wherever a name could be either, so an expression such as DateTime.now() here would refer to
     * this String field.
     */
    private String DateTime;
    private String AppUserId;
    @Override
    public String getMethodName() {
        return "GetSpecificationInfo";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
        // The user is identified by AppUserId here rather than by the UserToken that the cart and
        // order requests send.
        return new RequestArg[]{
                new RequestArg("ProductId", ProductId),
                new RequestArg("DateTime", DateTime),
                new RequestArg("AppUserId", AppUserId),
        };
    }

    @Override
    public String getTypeTag() {
        return null;
    }
}
    /**
     * Request keyed by one product id plus the language, with no user identity.
     */
    public static class getRecommend implements HttpRequestable  {
        private long ProductId;
        private int Language;
        public getRecommend(long productId, int language) {
            ProductId = productId;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetRecommendV5";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Two arguments: the product id, sent as a long, and the language.
            return new RequestArg[]{
                    new RequestArg("ProductId", ProductId),
                    new RequestArg("Language", Language),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Reads the language from configuration at call time.
         */
        public static HttpRequestable getInstance(long productId) {
            int language = ECommerce.getConfiguration().getLanguageId();
        return new getRecommend(productId, language);
        }
    }
    /**
     * Combines user identity with a product id, so the same product can be requested under
     * different tokens and merchants.
     */
    public static class getProductDetailsById implements HttpRequestable  {

        private String UserToken;
        private String AppMerchantId;
        private long ProductId;
        private int Language;


        public getProductDetailsById(String userToken, String appMerchantId, long productId, int language) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            ProductId = productId;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetProductDetailsByIdV6";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Four arguments; the language is last and normally comes from configuration.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("ProductId", ProductId),
                    new RequestArg("Language", Language),

            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * The language is read from configuration; the token, merchant and product id are
         * forwarded unchanged.
         */
        public static HttpRequestable getInstance(String userToken,String appMerchantId,long productId) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new getProductDetailsById(userToken, appMerchantId, productId, language);
        }
    }
    /**
     * The boolean IsRemindMe is forwarded so the same class both sets and clears the reminder for
     * a product; the method name sent is LimitBuyRemindMe.
     */
    public static class setLimitBuyRemindMe  implements HttpRequestable {
        /**
         * The constructor takes appEstateId last, after the product id and the flag.
         */
        public setLimitBuyRemindMe(String userToken, String appMerchantId, long productId, boolean isRemindMe,String appEstateId) {
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            AppEstateId=appEstateId;
            ProductId = productId;
            IsRemindMe = isRemindMe;
        }

        private String UserToken;
        private String AppMerchantId;
        private String AppEstateId;
        private long  ProductId;
        private boolean IsRemindMe;

        @Override
        public String getMethodName() {
            return "LimitBuyRemindMe";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument order follows the field order, with the estate id third, not the
            // constructor's parameter order.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("ProductId", ProductId),
                    new RequestArg("IsRemindMe", IsRemindMe),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * The factory takes appEstateId third, while the constructor takes it last, and it
         * reorders the values when it calls the constructor. A direct caller of the constructor
         * must therefore use a different argument order than a caller of this method.
         */
        public static HttpRequestable getInstance(String userToken, String appMerchantId,String appEstateId, long productId, boolean isRemindMe ) {
            return new setLimitBuyRemindMe(userToken, appMerchantId, productId, isRemindMe,appEstateId);
        }
    }
    /**
     * Paged request whose instances come only from the static builders below, which fix the page,
     * page size and time.
     */
    public static class getLimitTimeProduct extends MutiPageRequester {
        private String AppEstateId;
        private int PageSize;

        /**
         * Always builds the first page with ten items and the current time as text from new
         * DateTime().toString(), which is ISO 8601 in the default time zone. For example, any
         * selectTime and token produce Page 1 and PageSize 10.
         */
        public static getLimitTimeProduct getLimitTimeProductList(String selectTime, String userToken){
            String lCurrentServerTime =new DateTime().toString();
            int lPage=1;
            int lPageSize=10;
            int language = ECommerce.getConfiguration().getLanguageId();

            // The estate id, merchant id and language all come from configuration; only selectTime
            // and userToken come from the caller.
            return new getLimitTimeProduct(lPage,lCurrentServerTime, ECommerce.getConfiguration().getAppEstateId(),lPageSize,selectTime, ECommerce.getConfiguration().getAppMerchantId(),userToken,language);
        }
        private String SelectTime;
        private String AppMerchantId;
        private String UserToken;

        /**
         * Protected, so outside code in other packages cannot create an instance except through
         * the static builders or a subclass.
         */
        protected getLimitTimeProduct(long page, String dtNow, String appEstateId, int pageSize, String selectTime, String appMerchantId, String userToken, int language) {
            super(page, dtNow);
            AppEstateId = appEstateId;
            PageSize = pageSize;
            SelectTime = selectTime;
            AppMerchantId = appMerchantId;
            UserToken = userToken;
            Language = language;
        }

        private int Language;
        @Override
        public String getMethodName() {
            return "GetLimitTimeProductV3";
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The inherited page is sent without the int cast that other classes apply. No
            // CurrentServerTime key is sent, even though a time string was passed to the base
            // class.
            return new RequestArg[]{
            new RequestArg("UserToken",UserToken),
                    new RequestArg("AppMerchantId",AppMerchantId),
                    new RequestArg("AppEstateId",AppEstateId),
                    new RequestArg("SelectTime",SelectTime),
                    new RequestArg("Page",page),
                    new RequestArg("PageSize",PageSize),
                    new RequestArg("Language", Language),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Same result as getLimitTimeProductList: it also fixes page 1 and page size 10, and it
         * returns the concrete type.
         */
        public static getLimitTimeProduct getInstance(String SelectTime,String userToken) {
            return getLimitTimeProductList(SelectTime,userToken);
        }
    }
    /**
     * Single request carrying only an estate id; nothing is read from configuration.
     */
    public static class getLimitTimeList implements HttpRequestable{
        public getLimitTimeList(String appEstateId) {
            AppEstateId = appEstateId;
        }

        private String AppEstateId;
        @Override
        public String getMethodName() {
            return "GetLimitTimeListV2";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Pass-through factory that forwards only the estate id.
         */
        public static HttpRequestable getInstance(String appEstateId ){
            return new getLimitTimeList( appEstateId);
        }
    }
    /**
     * Sends an estate id, an integer shop type and the language; only the language comes from
     * configuration.
     */
    public static class getHotSearch implements HttpRequestable{
        private String AppEstateId;
        private int ShopType;
        private int Language;

        public getHotSearch(String appEstateId, int shopType,int language) {
            AppEstateId = appEstateId;
            ShopType = shopType;
            Language=language;
        }
        @Override
        public String getMethodName() {
            return "GetHotSearchV2";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("ShopType", ShopType),
                    new RequestArg("Language", Language),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Reads the language at call time and forwards the estate id and shop type unchanged.
         */
        public static HttpRequestable getInstance(String appEstateId,int shopType){
            int language = ECommerce.getConfiguration().getLanguageId();
            return new getHotSearch(appEstateId,shopType, language);
        }
    }
    /**
     * Paged request that keeps its own copies of the page and time; the copies, not the base
     * values, are what getHttpRequestArgs sends.
     */
    public static class searchProductList extends MutiPageRequester{
        private String AppEstateId;
        private int ShopType;
        private String Filter;
        /**
         * Page and CurrentServerTime duplicate the values given to the base class. Because the
         * arguments use these copies, anything that later changes the inherited page or dtNow does
         * not change what this class sends.
         */
        private int Page;
        private int PageSize;
        private String CurrentServerTime;
        private int Language;

        /**
         * The int page is widened when it is passed to the base class and is also stored unchanged
         * in the Page field.
         */
        protected searchProductList(String appEstateId, int shopType, String filter, int page, int pageSize, String dtNow, int language) {
            super(page, dtNow);
            AppEstateId = appEstateId;
            ShopType = shopType;
            Filter = filter;
            Page = page;
            PageSize = pageSize;
            CurrentServerTime = dtNow;
            Language = language;
        }
        @Override
        public String getMethodName() {
            return "SearchProductListV5";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The Filter text, page size and shop type are sent exactly as stored; this class adds
            // no defaults for null or zero.
            return new RequestArg[]{
                    new RequestArg("AppEstateId",AppEstateId),
                    new RequestArg("ShopType",ShopType),
                    new RequestArg("Filter",Filter),
                    new RequestArg("Page",Page),
                    new RequestArg("PageSize",PageSize),
                    new RequestArg("CurrentServerTime",CurrentServerTime),
                    new RequestArg("Language", Language),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Declared to return HttpRequestable even though the object is a MutiPageRequester, so the
         * paging type is hidden from callers unless they cast.
         */
        public static HttpRequestable getInstance(String appEstateId, int shopType, String filter, int page, int pageSize, String currentServerTime ){
            int language = ECommerce.getConfiguration().getLanguageId();
            return new searchProductList(appEstateId,shopType,filter,page,pageSize,currentServerTime,language);
        }
    }

    /**
     * Paged product list for a shop type and product class; the static builders either fix the
     * paging values or take them from the caller.
     */
    public static class getProductList extends MutiPageRequester{
        private String AppEstateId;
        private String CurrentServerTime;
        private int PageSize;
        private int ShopTypeId;
        private long ProductClassId;
        private int Language;

        /**
         * Only delegates to getGetProductList, so both methods yield identical requests.
         */
        public static getProductList getNewInstance(int shopTypeId,long productClassId){
            return getGetProductList( shopTypeId, productClassId);
        }
        /**
         * Fixes page 1, a page size of 0 and the current time as ISO 8601 text, with the estate id
         * and language from configuration. The zero page size is sent as is; this class gives it
         * no special meaning.
         */
        public static getProductList getGetProductList( int shopTypeId,long productClassId){
            String lCurrentServerTime =new DateTime().toString();
            int lPage=1;
            int lPageSize= 0;
            int language = ECommerce.getConfiguration().getLanguageId();

            return new getProductList(lPage,lCurrentServerTime, ECommerce.getConfiguration().getAppEstateId(),lPageSize,shopTypeId,productClassId,language);
        }
        /**
         * Parameters run page, time, estate id, page size, shop type, class id, language, and both
         * the base class and the CurrentServerTime field receive the same time string.
         */
        protected getProductList(int page, String dtNow, String appEstateId, int pageSize, int shopTypeId, long productClassId, int language) {
            super(page, dtNow);
            AppEstateId = appEstateId;
            CurrentServerTime = dtNow;
            PageSize = pageSize;
            ShopTypeId = shopTypeId;
            ProductClassId = productClassId;
            Language = language;
        }
        @Override
        public String getMethodName() {
            return "GetProductListV5";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The inherited page is sent uncast, while the time comes from the CurrentServerTime
            // copy made in the constructor.
            return new RequestArg[]{
                    new RequestArg("AppEstateId",AppEstateId),
                    new RequestArg("CurrentServerTime",CurrentServerTime),
                    new RequestArg("Page",page),
                    new RequestArg("PageSize",PageSize),
                    new RequestArg("ShopTypeId",ShopTypeId),
                    new RequestArg("ProductClassId",ProductClassId),
                    new RequestArg("Language", Language),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Takes the estate id before the time string, which is the reverse of the constructor, and
         * reorders them when calling it; only the language comes from configuration.
         */
        public static HttpRequestable getInstance(String appEstateId, String currentServerTime, int page, int pageSize, int shopTypeId, long productClassId){
            int language = ECommerce.getConfiguration().getLanguageId();
            return new getProductList(page,currentServerTime,appEstateId,pageSize,shopTypeId,productClassId,language);
        }
    }
    /**
     * Sends an estate id, an integer class type and the language.
     */
    public static class getProductClass implements HttpRequestable{
        private String AppEstateId;
        private int ClassType;
        private int Language;

        public getProductClass(String appEstateId, int classType, int language) {
            AppEstateId = appEstateId;
            ClassType = classType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetProductClassV2";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppEstateId",AppEstateId),
                    new RequestArg("ClassType",ClassType),
                    new RequestArg("Language", Language),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * The language is read from configuration, and the other two values are forwarded
         * unchanged.
         */
        public static HttpRequestable getInstance(String appEstateId,int classType){
            int language = ECommerce.getConfiguration().getLanguageId();
            return new getProductClass(appEstateId,classType,language);
        }
    }
    /**
     * Carries an image type, a numeric point id and an estate id, with no language or user
     * identity.
     */
    public static class getImageInfo implements HttpRequestable{
      private int ImageType; //图片类型
      private long PointId;
      private String AppEstateId;

        public getImageInfo(int imageType, long pointId, String appEstateId) {
            ImageType = imageType;
            PointId = pointId;
            AppEstateId = appEstateId;
        }

        @Override
        public String getMethodName() {
            return "GetImageInfo";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Three arguments in field order; the image type goes first.
            return new RequestArg[]{
                    new RequestArg("ImageType",ImageType),
                    new RequestArg("PointId",PointId),
                    new RequestArg("AppEstateId",AppEstateId),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Pass-through factory whose parameter order matches the constructor.
         */
        public static HttpRequestable getInstance(int imageType,long pointId,String appEstateId){
            return new getImageInfo(imageType,pointId,appEstateId);
        }
    }

    /**
     * Paged feedback list keyed by a numeric shop id, with no language or user identity.
     */
    public static class GetShopFeedback extends MutiPageRequester {
        private long ShopId;
        private int PageSize;

        /**
         * Page and time go to the base class, and the shop id and page size are stored here.
         */
        public GetShopFeedback(long page, String dtNow, long shopId, int pageSize) {
            super(page, dtNow);
            ShopId = shopId;
            PageSize = pageSize;
        }

        @Override
        public String getMethodName() {
            return "GetShopFeedback";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike GetFeedback, the page is sent without an int cast.
            return new RequestArg[]{
                    new RequestArg("ShopId", ShopId),
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("Page", page),
                    new RequestArg("PageSize", PageSize),

            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Pass-through factory whose declared return type exposes the paging base class.
         */
        public static MutiPageRequester getInstance(long page, String dtNow, long shopId, int pageSize) {
            return new GetShopFeedback(page, dtNow, shopId, pageSize);
        }

    }

    /**
     * Paged product list for one shop whose shop id is a String here, while GetShopDetails and
     * GetShopFeedback use a long.
     */
    public static class GetProductListByShopId extends MutiPageRequester {
        private String ShopId;
        private int PageSize;
        private int Language;

        public GetProductListByShopId(long page, String dtNow, String shopId, int pageSize,int language) {
            super(page, dtNow);
            ShopId = shopId;
            PageSize = pageSize;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetProductListByShopIdV4";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Page is narrowed to int, and the language is sent last.
            return new RequestArg[]{
                    new RequestArg("ShopId", ShopId),
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("Page", (int) page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Returns the concrete type, adds the language from configuration and forwards the shop id
         * text unchanged.
         */
        public static GetProductListByShopId getInstance(long page, String dtNow, String shopId, int pageSize) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetProductListByShopId(page, dtNow, shopId, pageSize,language);
        }
    }

    /**
     * Single request keyed by a numeric shop id and the language.
     */
    public static class GetShopDetails implements HttpRequestable {

        /**
         * Stores the id and language; the language normally comes from getInstance.
         */
        public GetShopDetails(long shopId, int language) {
            ShopId = shopId;
            Language = language;
        }

        private long ShopId;
        private int Language;

        @Override
        public String getMethodName() {
            return "GetShopDetailsV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("ShopId", ShopId),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Reads the language from configuration, so callers supply only the shop id.
         */
        public static HttpRequestable getInstance( long shopId ){
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetShopDetails( shopId,language);
        }
    }

    /**
     * Paged keyword search that also carries a position as two text values.
     */
    public static class SearchShop extends MutiPageRequester {
        private String KeyWord;
        /**
         * Longitude and latitude are held and sent as strings without parsing, so the format is
         * whatever the caller passes.
         */
        private String Lng;
        private String Lat;
        private int PageSize;
        private String AppEstateId;
        private int Language;


        /**
         * The estate id is the third parameter, ahead of the keyword, and the fields are assigned
         * through this. because the parameters share their names.
         */
        public SearchShop(long page, String dtNow, String AppEstateId, String KeyWord,
                          String Lng, String Lat,
                          int PageSize,int language) {
            super(page, dtNow);
            this.KeyWord = KeyWord;
            this.Lng = Lng;
            this.Lat = Lat;
            this.PageSize = PageSize;
            this.AppEstateId = AppEstateId;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "SearchShopV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Eight arguments; the page is narrowed to int and dtNow is sent as CurrentServerTime.
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("KeyWord",KeyWord),
                    new RequestArg("Lng", Lng),
                    new RequestArg("Lat", Lat),
                    new RequestArg("Page", (int) page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Adds the language from configuration and otherwise keeps the constructor's order.
         */
        public static MutiPageRequester getInstance(long page, String dtNow, String lAppEstateId, String KeyWord, String Lng, String Lat, int PageSize) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new SearchShop(page, dtNow, lAppEstateId, KeyWord, Lng, Lat, PageSize,language );
        }
    }
    /**
     * Sends the method name GetShopCategory, which differs from the class name, with the estate id
     * and language.
     */
    public static class GetShopCategoryList implements HttpRequestable {
        private String AppEstateId;
        private int Language;

        public GetShopCategoryList(String AppEstateId, int language) {
            this.AppEstateId = AppEstateId;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetShopCategory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Reads the language from configuration and forwards the estate id.
         */
        public static HttpRequestable getInstance(String AppEstateId){
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetShopCategoryList(AppEstateId,language);

        }
    }
    /**
     * Paged shop list combining a text position, a sort code, a category id and a SettingOption
     * string.
     */
    public static class GetShopList extends MutiPageRequester {
        private String  AppEstateId;
        private String Lng;
        private String Lat;
        private int Sort;
        private long ShopCategoryId;
        private String SettingOption;
        private int PageSize;
        private int Language;

        /**
         * Ten parameters; the language is last and is normally supplied by getInstance.
         */
        public GetShopList(long page, String dtNow, String AppEstateId, String Lng,
                           String Lat, int Sort,  long ShopCategoryId,
                           String SettingOption, int PageSize,int language) {
            super(page, dtNow);
            this.AppEstateId = AppEstateId;
            this.Lng = Lng;
            this.Lat = Lat;
            this.Sort = Sort;
            this.ShopCategoryId = ShopCategoryId;
            this.SettingOption = SettingOption;
            this.PageSize = PageSize;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetShopList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The ten arguments follow the field order rather than the constructor order, with the
            // time, page and page size placed near the end.
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("Lng", Lng),
                    new RequestArg("Lat", Lat),
                    new RequestArg("Sort", Sort),
                    new RequestArg("ShopCategoryId", ShopCategoryId),
                    new RequestArg("SettingOption", SettingOption),
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("Page", (int) page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("Language", Language),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }


        /**
         * Nine caller values are forwarded in the constructor's order and the language is appended
         * from configuration.
         */
        public static MutiPageRequester getInstance(long page, String dtNow, String AppEstateId, String Lng, String Lat, int Sort, long ShopCategoryId, String SettingOption, int PageSize){
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetShopList(page,dtNow,AppEstateId,Lng,Lat,Sort,ShopCategoryId,SettingOption,PageSize,language);
        }
    }
    /**
     * PointId is an int here while DoFavoriteV2 uses a long, so an id above Integer.MAX_VALUE must
     * be narrowed before it fits this request.
     */
    public static class IsFavorite implements HttpRequestable {
        private String UserToken;
        private int PointId;
        private int PointType;

        public IsFavorite(String userToken, int pointId, int pointType) {
            UserToken = userToken;
            PointId = pointId;
            PointType = pointType;
        }

        @Override
        public String getMethodName() {
            return "IsFavorite";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("PointId", PointId),
                    new RequestArg("PointType", PointType)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Pass-through factory with no configuration lookup.
         */
        public static HttpRequestable getInstance(String luserToken,int lpointId, int lpointType){
            return new IsFavorite(luserToken,lpointId,lpointType);
        }
    }
    /**
     * The boolean WantToFavorite is forwarded so that one request covers both directions of the
     * favorite change; the point id is a long.
     */
    public static class DoFavoriteV2 implements HttpRequestable {
        private String UserToken;
        private int FavoriteType;
        private long PointId;
        private boolean WantToFavorite;
        /**
         * Sent under the key EstateId, not the AppEstateId key the other classes use.
         */
        private String EstateId;

        public DoFavoriteV2(String userToken, int favoriteType, long pointId, boolean wantToFavorite, String estateId) {
            UserToken = userToken;
            FavoriteType = favoriteType;
            PointId = pointId;
            WantToFavorite = wantToFavorite;
            EstateId = estateId;
        }

        @Override
        public String getMethodName() {
            return "DoFavoriteV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("FavoriteType", FavoriteType),
                    new RequestArg("PointId", PointId),
                    new RequestArg("WantToFavorite", WantToFavorite),
                    new RequestArg("EstateId", EstateId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Pass-through factory; the estate id comes from the caller, not from configuration.
         */
        public static HttpRequestable getInstance(String luserToken,int lfavoriteType, long lpointId, boolean lwantToFavorite, String estateId) {
            return new DoFavoriteV2( luserToken,  lfavoriteType,  lpointId,  lwantToFavorite,  estateId);
        }
    }
    /**
     * Paged request whose estate id comes from configuration at construction time; only the
     * product class id, page size and language vary.
     */
    public static class QueryPlatPrivilege extends MutiPageRequester {
        /**
         * The initializer runs after super(page, dtNow) returns and before the constructor body,
         * reading the estate id from configuration once per instance.
         */
        private String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
        private int ProductClassId;
        private int PageSize;
        private int Language;

        /**
         * Protected, so the usual way in is getInstance, which supplies the language.
         */
        protected QueryPlatPrivilege(long page, String dtNow, int ProductClassId, int PageSize,int language) {
            super(page, dtNow);
            this.ProductClassId = ProductClassId;
            this.PageSize = PageSize;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "QueryPlatPrivilegeV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The time string is sent under CurrentTime rather than CurrentServerTime, and the
            // page is sent uncast.
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("ProductClassId", ProductClassId),
                    new RequestArg("Page", page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("CurrentTime", dtNow),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Adds the language from configuration and forwards the paging values and class id
         * unchanged.
         */
        public static MutiPageRequester getInstance(long lpage, String ldtNow, int lProductClassId, int lPageSize) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new QueryPlatPrivilege(lpage, ldtNow, lProductClassId, lPageSize,language);
        }

    }
    /**
     * Sends the merchant id, estate id, an integer rule type and the language.
     */
    public static class GetSpecialOfferRule implements HttpRequestable {
        private String AppMerchantId;
        private String AppEstateId;
        private int RuleType;
        private int Language;

        public GetSpecialOfferRule(String appMerchantId, String appEstateId, int ruleType, int language) {
            AppMerchantId = appMerchantId;
            AppEstateId = appEstateId;
            RuleType = ruleType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetSpecialOfferRule";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("RuleType", RuleType),
                    new RequestArg("Language", Language),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Callers pass only the rule type; the merchant id, estate id and language are all read
         * from configuration at this moment.
         */
        public static HttpRequestable getInstance(int ruleType) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetSpecialOfferRule(ECommerce.getConfiguration().getAppMerchantId() ,
            ECommerce.getConfiguration().getAppEstateId(), ruleType, language);
        }
    }
    /**
     * Like GetSpecialOfferRule but without an estate id, and it is the one class here that returns
     * a non-null type tag.
     */
    public static class GetRuleInfo implements HttpRequestable {
        private String AppMerchantId;
        private int RuleType;
        private int Language;

        public GetRuleInfo(String appMerchantId, int ruleType, int language) {
            AppMerchantId = appMerchantId;
            RuleType = ruleType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetRuleInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("RuleType", RuleType),
                    new RequestArg("Language", Language),
            };
        }

        /**
         * Built from getSimpleName, so the tag is the text GetRuleInfo and renaming the class
         * changes the tag as well.
         */
        @Override
        public String getTypeTag() {
            return GetRuleInfo.class.getSimpleName();
        }
        /**
         * Reads the merchant id and language from configuration; callers supply only the rule
         * type.
         */
        public static HttpRequestable getInstance(int ruleType) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new GetRuleInfo(ECommerce.getConfiguration().getAppMerchantId() , ruleType, language);
        }
    }
}
