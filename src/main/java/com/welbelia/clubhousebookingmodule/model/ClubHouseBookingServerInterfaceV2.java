package com.welbelia.clubhousebookingmodule.model;

import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * The second clubhouse booking protocol (ClubHouseMvpModule.INT_HttpRequestType_1): the calls of
 * the first protocol (ClubHouseBookingServerInterface) under the V2 method names, except
 * GetFacilityRemark, which keeps its name. Every call sends plain arguments: the caller's id and token, the client type (1 iOS, 2 Android), the language
 * (1 English, 2 traditional Chinese, 3 simplified Chinese) and the old-style estate id, then the
 * call's own values. The answers have the same fields as the VJ calls
 * (ClubHouseBookingServerInterfaceVJ).
 */
public class ClubHouseBookingServerInterfaceV2 {

    /**
     * string GetFacilityNameList(long userId, string UserToken, long ClientType, long Language, long EstateId)
     * 作用：获取设施列表
     */
    public static class GetFacilityNameList implements HttpRequestableV2 {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;

        public GetFacilityNameList(String userId, String userToken, long clientType, long language, String estateId) {
            this.userId = userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            return "string GetFacilityNameListV2(long userId, string UserToken, long ClientType, long Language, long EstateId)\n"
                    + "     作用：获取设施列表";
        }

        @Override
        public String getMethodName() {
            return "GetFacilityNameListV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
        }

        @Override
        public String getTypeTag() {
            return "FacilityName, FacilityId, FacilityImage, NeedBook, BookSmallerThan, BookLargerThan, MaxUnitPerDay, "
                    + "IsNeedClean, Unit, NeedOpenTime, OpenTime, OpenTimeRemark";
        }
    }

    /**
     * string GetFacilityDetails(long userId, string UserToken, long FacilityId, long ClientType, long Language, long EstateId)
     * 作用：获取设施详细
     */
    public static class GetFacilityDetails implements HttpRequestableV2 {
        private String userId;
        private String UserToken;
        private long FacilityId;
        private long ClientType;
        private long Language;
        private String EstateId;

        public GetFacilityDetails(String userId, String userToken, long facilityId, long clientType, long language, String estateId) {
            this.userId = userId;
            UserToken = userToken;
            FacilityId = facilityId;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            return "string GetFacilityDetailsV2(long userId, string UserToken, long FacilityId, long ClientType, long Language, long EstateId)\n"
                    + "     作用：获取设施详细";
        }

        @Override
        public String getMethodName() {
            return "GetFacilityDetailsV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("FacilityId", FacilityId),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
        }

        @Override
        public String getTypeTag() {
            return "FacilityName, FacilityId, IsNeedClean, MaxUnitPerDay, FacilityImage, ScheduleReamrk, NeedBook, Unit, "
                    + "BookSmallerThan, BookLargerThan, NeedOpenTime, OpenTime, OpenTimeRemark, ContactTel, ImageTipsList, ImageList";
        }
    }

    /**
     * string GetAvaliableSessionsByDate(long FacilityId, datetime DateToSearch, long userId, string UserToken, long ClientType, long Language, long EstateId)
     * 作用：根据日期获取设施预订状态（30001 超出可预订时间范围，30002 早于开放时间）
     */
    public static class GetAvaliableSessionsByDate implements HttpRequestableV2 {
        private long FacilityId;
        private String DateToSearch;
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;

        public GetAvaliableSessionsByDate(long facilityId, String dateToSearch, String userId, String userToken, long clientType, long language, String estateId) {
            FacilityId = facilityId;
            DateToSearch = dateToSearch;
            this.userId = userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            return "string GetAvaliableSessionsByDateV2(long FacilityId, datetime DateToSearch, long userId, string UserToken, long ClientType, long Language, long EstateId)\n"
                    + "     作用：根据日期获取设施预订状态";
        }

        @Override
        public String getMethodName() {
            return "GetAvaliableSessionsByDateV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("FacilityId", FacilityId),
                    new RequestArg("DateToSearch", DateToSearch),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
        }

        @Override
        public String getTypeTag() {
            return "SessionDate, IsBooked, BookType, SessionStartTime, SessionCloseTime, SessionFacilityTimeslotId, "
                    + "BookCode, BookRemark, IsSpecial, FirstSection";
        }
    }

    /**
     * string BookFacility(long userId, string UserToken, long FacilityId, datetime DateToBook, string BookCodeList, string HoldBookCodeList, long ClientType, long Language, long EstateId)
     * 作用：预订设施
     */
    public static class BookFacility implements HttpRequestableV2 {
        private String userId;
        private String UserToken;
        private long FacilityId;
        private String DateToBook;
        private String BookCodeList;
        private String HoldBookCodeList;
        private long ClientType;
        private long Language;
        private String EstateId;

        public BookFacility(String userId, String userToken, long facilityId, String dateToBook, String bookCodeList, String holdBookCodeList, long clientType, long language, String estateId) {
            this.userId = userId;
            UserToken = userToken;
            FacilityId = facilityId;
            DateToBook = dateToBook;
            BookCodeList = bookCodeList;
            HoldBookCodeList = holdBookCodeList;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            return "string BookFacilityV2(long userId, string UserToken, long FacilityId, datetime DateToBook, string BookCodeList, string HoldBookCodeList, long ClientType, long Language, long EstateId)\n"
                    + "     作用：预订设施";
        }

        @Override
        public String getMethodName() {
            return "BookFacilityV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("FacilityId", FacilityId),
                    new RequestArg("DateToBook", DateToBook),
                    new RequestArg("BookCodeList", BookCodeList),
                    new RequestArg("HoldBookCodeList", HoldBookCodeList),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
        }

        @Override
        public String getTypeTag() {
            return "ResultType, ChargeTime, CanBookQuantity, ResultMessage";
        }
    }

    /**
     * string GetBookStatusList(long userId, string UserToken, long ClientType, long Language, long EstateId, datetime CurrentServerTime, long page)
     * 作用：获取预订记录
     */
    public static class GetBookStatusList extends MutiPageRequester implements HttpRequestableV2 {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;

        /**
         * 第一页
         */
        public static GetBookStatusList newFirstInstance(String userId, String userToken, long clientType, long language, String estateId) {
            return new GetBookStatusList(1, "2015-08-01T00:00:00", userId, userToken, clientType, language, estateId);
        }

        public GetBookStatusList(long page, String dtNow, String userId, String userToken, long clientType, long language, String estateId) {
            super(page, dtNow);
            this.userId = userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            return "string GetBookStatusListV2(long userId, string UserToken, long ClientType, long Language, long EstateId, datetime CurrentServerTime, long page)\n"
                    + "     作用：获取预订记录";
        }

        @Override
        public String getMethodName() {
            return "GetBookStatusListV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("CurrentServerTime", getStartTag()),
                    new RequestArg("page", page),
            };
        }

        @Override
        public String getTypeTag() {
            return "BookId, FacilityId, BookType, UseStartTime, UseEndTime, Valid, UseDate, FacilityName, ChargeAmount, "
                    + "LatestPayType, ChargeTime, IsPaid, InvoiceValid, Remarks, AbolishTime, BookTime, CurrentTime, Status";
        }
    }

    /**
     * string CancelBooking(long FacilityId, long BookId, long userId, string UserToken, long ClientType, long Language, long EstateId)
     * 作用：取消预订；ResultType 0.失败 1.成功 2.不能取消
     */
    public static class CancelBooking implements HttpRequestableV2 {
        private long FacilityId;
        private long BookId;
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;

        public CancelBooking(long facilityId, long bookId, String userId, String userToken, long clientType, long language, String estateId) {
            FacilityId = facilityId;
            BookId = bookId;
            this.userId = userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            return "string CancelBookingV2(long FacilityId, long BookId, long userId, string UserToken, long ClientType, long Language, long EstateId)\n"
                    + "     作用：取消预订";
        }

        @Override
        public String getMethodName() {
            return "CancelBookingV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("FacilityId", FacilityId),
                    new RequestArg("BookId", BookId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
        }

        @Override
        public String getTypeTag() {
            return "ResultType：long 0.失败 1.成功 2.不能取消";
        }
    }

    /**
     * string GetFacilityRemark(long userId, string UserToken, long ClientType, long Language, long EstateId)
     * 作用：獲取設施預訂須知；Remark：html 内容
     */
    public static class GetFacilityRemark implements HttpRequestableV2 {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;

        public GetFacilityRemark(String userId, String userToken, long clientType, long language, String estateId) {
            this.userId = userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            return "string GetFacilityRemark(long userId, string UserToken, long ClientType, long Language, long EstateId)\n"
                    + "     作用：獲取設施預訂須知";
        }

        @Override
        public String getMethodName() {
            return "GetFacilityRemark";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
        }

        @Override
        public String getTypeTag() {
            return "Remark：html 内容";
        }
    }
}
