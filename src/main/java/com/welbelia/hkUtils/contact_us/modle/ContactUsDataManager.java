/*
 * Builds RxJava Observables that fetch the contact-us list from the background server. Three entry
 * points build different request objects (per-user, anonymous, and the V3 JSON form), and all pass
 * through getBaseContactUsInfoObservable. That method wraps the request in a ModelSource using the
 * module's Context and background server option. It parses the response with Gson, accepts any
 * non-null list and attaches the shared error-code pre-handler. HkUtilsModule.init must run first,
 * or reading the server option throws IllegalStateException.
 */
package com.welbelia.hkUtils.contact_us.modle;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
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

public class ContactUsDataManager
{
	/**
	 * Fixed at 2, so the module's configurable client type is not used by the first two requests.
	 */
	public static final long ANDROID_CLIENT = 2;

	public static Observable<ArrayList<ContactUsInfo>> getUserContactUsInfoObservable(UserInterface user)
	{
		int lLanguageType = HkUtilsModule.getInstance().getLanguageType();
		// The user must be non-null and supplies the id and token sent with the request.
		HttpRequestable lRequestable = new ContactUsServerInterface.GetUserContactInfoList(ANDROID_CLIENT, lLanguageType, user.getUserId(), user.getUserToken());
		return getBaseContactUsInfoObservable(lRequestable);
	}

	public static Observable<ArrayList<ContactUsInfo>> getContactUsInfoObservable()
	{
		HttpRequestable lRequestable = ContactUsServerInterface.GetContactInfoList.getInstance(ANDROID_CLIENT, HkUtilsModule.getInstance().getLanguageType());
		return getBaseContactUsInfoObservable(lRequestable);
	}
	public static Observable<ArrayList<ContactUsInfo>> getContactUsInfoObservableV3()
	{
		HkUtilsModule hkUtilsModule = HkUtilsModule.getInstance();
		// The master secret is read from the background server option, so this call throws
		// IllegalStateException before init.
		String lMasterSecret = hkUtilsModule.getBgServerOption().getMasterSecret();
		String lAppEstateId = hkUtilsModule.getEstate().getAppEstateId();
		Locale lLanguageMode = hkUtilsModule.getLanguageMode();
		HttpRequestable lRequestable = new ContactUsServerInterface.GetContactInfoListV3(lMasterSecret, lAppEstateId, lLanguageMode);
		return getBaseContactUsInfoObservable(lRequestable);
	}

	public static Observable<ArrayList<ContactUsInfo>> getBaseContactUsInfoObservable(HttpRequestable requestable)
	{
		Context context = HkUtilsModule.getInstance().getContext();
		HkUtilsModule.getInstance().getLanguageType();

		ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
		ModelSource<ArrayList<ContactUsInfo>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, requestable, new Func1<String, ArrayList<ContactUsInfo>>()
		{
			@Override
			public ArrayList<ContactUsInfo> call(String s)
			{
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// ContactUsInfo objects rather than maps; Gson returns null for empty input.
				return new Gson().fromJson(s, new TypeToken<ArrayList<ContactUsInfo>>()
				{
				}.getType());
			}
		});
		// Only a null parse result counts as invalid, so an empty list is still delivered as valid
		// data.
		return lModelSource.setIsDataValidFun(new Func1<ArrayList<ContactUsInfo>, Boolean>()
		{
			@Override
			public Boolean call(ArrayList<ContactUsInfo> contactUsInfo)
			{
				return contactUsInfo != null;
			}
		})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
	}
}
