/*
 * Builds RxJava Observables that fetch the contact-us class list from the background server. Each
 * public getter builds a different HttpRequestable and passes it to
 * getBaseContactUsInfoObservable. The request is user-scoped with id and token, plain with client
 * type and language, or V3 with master secret, estate id and locale.
 * getBaseContactUsInfoObservable wraps the request in a ModelSource set up with the app context
 * and background ServerOption. The reply string is parsed by Gson into an ArrayList of
 * ContactUsInfo, a null result is marked invalid, and server error codes go through the shared
 * pre-handler.
 */
package com.welbelia.basic.contact_us.modle;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class ContactUsDataManager {
    /**
     * Client type code written into the ClientType argument by the first two getters; the V3
     * request writes the literal 2 itself and does not use this constant.
     */
    public static final long ANDROID_CLIENT = 2;
    
    /**
     * Reads id and token from the given user, so user must not be null; the language type is taken
     * from the module's setting at the moment of the call.
     */
    public static Observable<ArrayList<ContactUsInfo>> getUserContactUsInfoObservable(UserInterface user) {
        // 当前接口需要使用长参数, 这里直接将其弄成长参数
        int lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        HttpRequestable lRequestable = new ContactUsServerInterface.GetUserContactInfoList(ANDROID_CLIENT,
                lLanguageType, user.getUserId(), user.getUserToken());
        return getBaseContactUsInfoObservable(lRequestable);
    }
    public static Observable<ArrayList<ContactUsInfo>> getContactUsInfoObservable() {
        // 当前接口需要使用长参数, 这里直接将其弄成长参数
        HttpRequestable lRequestable = ContactUsServerInterface.GetContactInfoList.getInstance(ANDROID_CLIENT,
                HkUtilsModule.getInstance().getLanguageType());
        return getBaseContactUsInfoObservable(lRequestable);
    }

    /**
     * Master secret, estate id and locale are read when this method runs, so a later change of
     * estate or language needs a newly built Observable.
     */
    public static Observable<ArrayList<ContactUsInfo>> getContactUsInfoObservableV3(){
        String lMasterSecret = HkUtilsModule.getInstance().getBgServerOption().getMasterSecret();
        String lAppEstateId =  HkUtilsModule.getInstance().getEstate().getAppEstateId();

        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();
        HttpRequestable lRequestable = new ContactUsServerInterface.GetContactInfoListV3(
                lMasterSecret, lAppEstateId, lLanguageMode);
        return getBaseContactUsInfoObservable(lRequestable);

    }

    /**
     * Shared pipeline for all three request kinds: parsing, validity check and error pre-handling
     * are the same whatever request is passed in.
     */
    public static Observable<ArrayList<ContactUsInfo>> getBaseContactUsInfoObservable(HttpRequestable requestable) {
        Context context = HkUtilsModule.getInstance().getContext();

        HkUtilsModule.getInstance().getLanguageType();

        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();

        ModelSource<ArrayList<ContactUsInfo>,HttpRequestable> lSelectEstateModelSource =
                new ModelSource<>(context, lServerOption, requestable, new Func1<String, ArrayList<ContactUsInfo>>() {
                    @Override
                    public ArrayList<ContactUsInfo> call(String s) {
                        // Parses a JSON array of contact classes; Gson returns null for an empty
                        // body, which the validity check below then rejects.
                        ArrayList<ContactUsInfo> lContactUsInfo = new Gson().fromJson(s,
                                new TypeToken< ArrayList<ContactUsInfo>>() {}.getType());

                        return lContactUsInfo;
                    }
                });
        return lSelectEstateModelSource.setIsDataValidFun(new Func1<ArrayList<ContactUsInfo>, Boolean>() {
            @Override
            public Boolean call(ArrayList<ContactUsInfo> contactUsInfo) {
                // Only null counts as invalid; an empty list is passed on as valid data.
                return contactUsInfo != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

}
