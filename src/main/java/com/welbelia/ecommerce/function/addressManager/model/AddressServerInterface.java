/*
 * Defines the request objects the address calls send: each names a server method and its
 * arguments, and each returns null from getTypeTag. GetAddressList and GetMultiAddressList build
 * their whole argument list themselves. The other four extend UserHttpRequestable, pass the user
 * to its constructor and supply only their own arguments through getInterfaceArgs.
 * GetMultiAddressList also carries paging: it reads its page and server time from the
 * MutiPageRequester base each time it builds arguments, so a change made between requests shows up
 * in the next one.
 */
package com.welbelia.ecommerce.function.addressManager.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.dataSource.UserHttpRequestable;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class AddressServerInterface {

    /**
     * Requests the address list for one merchant id, sent as the single AppMerchantId argument.
     */
    public static class GetAddressList implements HttpRequestable {
        private String AppMerchantId;

        public GetAddressList(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds a new array on each call from the stored id, passing a null id to RequestArg
            // unchanged.
            return new RequestArg[]{new RequestArg("AppMerchantId",AppMerchantId),};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Paged request for the user's addresses that AddressDataManager.AddressMultiCache reuses
     * across pages.
     */
    public static class GetMultiAddressList extends MutiPageRequester{

        private String UserToken;
        private int LanguageId;

        /**
         * Starts at page 1 with a fixed initial server time and copies the user's token now, so
         * this instance does not see a later change to the token.
         */
        public static GetMultiAddressList getInstance(int pLanguageId,UserInterface pUserInterface) {
            return new GetMultiAddressList("2015-08-01T00:00:00",1,pLanguageId,pUserInterface.getUserToken());
        }

        public GetMultiAddressList(String dtNow, int pPage, int languageId,
                                     String userToken) {
            // The page and time go to the MutiPageRequester base, whose page and dtNow fields
            // getHttpRequestArgs reads.
            super(pPage,dtNow);
            LanguageId = languageId;
            UserToken = userToken;
        }

        @Override
        public String getMethodName() {
            return "GetUserShoppingAddressList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument names are sent verbatim, so CurrentServertime, Page and the rest must
            // match the server's spelling exactly.
            return new RequestArg[]{
                    new RequestArg("UserToken",UserToken),
                    new RequestArg("CurrentServertime",dtNow),
                    new RequestArg("Page",page),
                    new RequestArg("LanguageId",LanguageId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Deletes one address, named by AddrId; the user goes to the UserHttpRequestable constructor.
     */
    public static class DeleteUserShoppingAddress extends UserHttpRequestable{
        private final String AddrId;

        public DeleteUserShoppingAddress(UserInterface pUserInterface, String pUserShoppingAddressId) {
            super(pUserInterface);
            AddrId = pUserShoppingAddressId;
        }

        @Override
        public String getMethodName() {
            return "DeleteUserShoppingAddress";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AddrId",AddrId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Takes a User, which the constructor call requires to be a UserInterface.
         */
        public static HttpRequestable getInstance(User pUserInterface, String pUserShoppingAddressId) {
            return new DeleteUserShoppingAddress(pUserInterface, pUserShoppingAddressId);
        }
    }

    /**
     * Adds a new address from seven text fields; unlike UpdateUserShoppingAddress it sends no id.
     */
    public static class AddUserShoppingAddress extends UserHttpRequestable{

        private final String Recevier;
        private final String RecevierPhone;
        private final String AddressDetail;
        private final String ZipCode;
        private final String ProvinceId;
        private final String CityId;
        private final String AreaId;

        /**
         * Copies the bean's fields at call time, so later edits to the bean do not change this
         * request.
         */
        public static HttpRequestable newInstance(UserInterface userInterface, AddressBean pAddressBean) {
            String lRecevier = pAddressBean.getReceiver();
            String lRecevierPhone = pAddressBean.getReceiverPhone();
            String lAddressDetail = pAddressBean.getAddressDetail();
            String lZipCode = pAddressBean.getZipCode();
            String lProvinceId = pAddressBean.getProvinceId();
            String lCityId = pAddressBean.getCityId();
            String lAreaId = pAddressBean.getAreaId();
            return new AddUserShoppingAddress(userInterface,lRecevier, lRecevierPhone, lAddressDetail, lZipCode, lProvinceId, lCityId, lAreaId);
        }

        public static HttpRequestable getInstance(User pUserInterface, String pRecevier, String pRecevierPhone, String pAddressDetail, String pZipCode, String pProvinceId, String pCityId, String pAreaId) {
            return new AddUserShoppingAddress(pUserInterface, pRecevier, pRecevierPhone, pAddressDetail, pZipCode, pProvinceId, pCityId, pAreaId);
        }

        public AddUserShoppingAddress(UserInterface pUserInterface, String pRecevier,
                                       String pRecevierPhone, String pAddressDetail, String pZipCode,
                                       String pProvinceId, String pCityId, String pAreaId) {
            super(pUserInterface);
            Recevier = pRecevier;
            RecevierPhone = pRecevierPhone;
            AddressDetail = pAddressDetail;
            ZipCode = pZipCode;
            ProvinceId = pProvinceId;
            CityId = pCityId;
            AreaId = pAreaId;
        }

        @Override
        public String getMethodName() {
            return "AddUserShoppingAddress";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            // Keys such as Recevier and RecevierPhone are sent exactly as written, so renaming
            // them changes what the server receives.
            return new RequestArg[]{
                    new RequestArg("Recevier", Recevier),
                    new RequestArg("RecevierPhone", RecevierPhone),
                    new RequestArg("AddressDetail",AddressDetail),
                    new RequestArg("ZipCode",ZipCode),
                    new RequestArg("ProvinceId", ProvinceId),
                    new RequestArg("CityId", CityId),
                    new RequestArg("AreaId", AreaId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Carries the same fields as AddUserShoppingAddress plus AddrId, which names the address to
     * overwrite and is sent first.
     */
    public static class UpdateUserShoppingAddress extends UserHttpRequestable{

        String AddrId;
        private final String Recevier;
        private final String RecevierPhone;
        private final String AddressDetail;
        private final String ZipCode;
        private final String ProvinceId;
        private final String CityId;
        private final String AreaId;

        public static HttpRequestable newInstance(UserInterface userInterface, AddressBean pAddressBean) {
            // The id is read from the bean, so the bean must hold the server's id for the address
            // being edited.
            String lAddrId = pAddressBean.getUserShoppingAddressId();
            String lRecevier = pAddressBean.getReceiver();
            String lRecevierPhone = pAddressBean.getReceiverPhone();
            String lAddressDetail = pAddressBean.getAddressDetail();
            String lZipCode = pAddressBean.getZipCode();
            String lProvinceId = pAddressBean.getProvinceId();
            String lCityId = pAddressBean.getCityId();
            String lAreaId = pAddressBean.getAreaId();
            return new UpdateUserShoppingAddress(userInterface,lAddrId,lRecevier, lRecevierPhone, lAddressDetail, lZipCode, lProvinceId, lCityId, lAreaId);
        }

        public UpdateUserShoppingAddress(UserInterface pUserInterface, String pAddrId, String pRecevier,
                                          String pRecevierPhone, String pAddressDetail, String pZipCode,
                                          String pProvinceId, String pCityId, String pAreaId) {
            super(pUserInterface);
            AddrId = pAddrId;
            Recevier = pRecevier;
            RecevierPhone = pRecevierPhone;
            AddressDetail = pAddressDetail;
            ZipCode = pZipCode;
            ProvinceId = pProvinceId;
            CityId = pCityId;
            AreaId = pAreaId;
        }

        @Override
        public String getMethodName() {
            return "UpdateUserShoppingAddress";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AddrId",AddrId),
                    new RequestArg("Recevier", Recevier),
                    new RequestArg("RecevierPhone", RecevierPhone),
                    new RequestArg("AddressDetail",AddressDetail),
                    new RequestArg("ZipCode",ZipCode),
                    new RequestArg("ProvinceId", ProvinceId),
                    new RequestArg("CityId", CityId),
                    new RequestArg("AreaId", AreaId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Marks one address, named by AddrId, as the user's default.
     */
    public static class SetUserShoppingAddressDefault extends UserHttpRequestable{

        private final String AddrId;

        public SetUserShoppingAddressDefault(UserInterface pUserInterface, String pUserShoppingAddressId) {
            super(pUserInterface);
            AddrId = pUserShoppingAddressId;
        }

        @Override
        public String getMethodName() {
            return "SetUserShoppingAddressDefault";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AddrId", AddrId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
