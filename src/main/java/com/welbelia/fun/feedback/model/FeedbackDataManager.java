/*
 * Binds the generic object manager to enquiries. It takes the context, server option and language
 * from the FeedbackModule singleton, builds the request for each operation, and turns server JSON
 * into beans with Gson. Paged lists go through one page cache that remembers the last list
 * argument, so its first-page request can be rebuilt later through the enclosing manager. The
 * static helpers change an enquiry's items in memory only and send nothing.
 */
package com.welbelia.fun.feedback.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data manager for the enquiries (MalfunctionBean): the user's enquiries page by page
 * (GetMalfunctionList), one enquiry (GetMalfunctionDetails), the enquiry being edited (kept in
 * memory until it is submitted or dropped) and its submit. The submit is SubmitEnquiry, whose
 * JsonData carries everything, when the module is set to JSON arguments
 * (FeedbackModule.setJsonType), else SendMalfunction with plain arguments.
 */
public class FeedbackDataManager extends
        BaseBuzObjDataManager<MalfunctionBean,
                ResultTypeBean,
                MalfunctionServerInterface.UploadMalfunctionArg,
                MalfunctionServerInterface.DeleteMalfunctionArg,
                MalfunctionServerInterface.GetMalfunctionDetailArg,
                MalfunctionServerInterface.GetMalfunctionDetail4EditingArg,
                MalfunctionServerInterface.GetMalfunctionListArg,
                MalfunctionServerInterface.GetMalfunctionMultiListArg,
                MalfunctionServerInterface.ModifyMalfunctionArg> {

    /**
     * Page cache of the user's enquiries (10 a page). Replaced, not cleared, by the destroy
     * methods, so read it again through getMalfunctionMultiPageCache.
     */
    public MalfunctionMultiPageBuzObjCache mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);

    /**
     * Adds a picture item (the picture at the local path, no text yet) to the enquiry.
     *
     * @return the index of the new item in the enquiry's items
     */
    public static int createPicture2Matter(MalfunctionBean malfunctionBean, String localImagePath) {
        // The item is made from the local path alone; nothing is sent to the server here.
        return malfunctionBean.addMalItem(MalfunctionBean.MalItemBean.newLocalPictureInstance(localImagePath));
    }

    /**
     * Removes the item at this index from the enquiry; an index outside the items changes nothing.
     */
    public static void removePicture4Matter(MalfunctionBean malfunctionBean, int itemIndex) {
        ArrayList<MalfunctionBean.MalItemBean> lItems = malfunctionBean.getMalfunctionImage();
        // The bounds are checked first because ArrayList.remove would throw
        // IndexOutOfBoundsException for an index such as -1 or size().
        if (itemIndex >= 0 && itemIndex < lItems.size()) {
            // ArrayList.remove shifts every later item down by one. After removing index 1 of [a,
            // b, c], c is at index 1, so any index held elsewhere must be read again.
            lItems.remove(itemIndex);
        }
    }

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the page cache is swapped for an empty one.
        super.destroyAllCache();
        // A fresh cache has no list argument yet, so getBuzObjMultiPageCache must run again before
        // its first page is requested.
        mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);
    }

    public MalfunctionMultiPageBuzObjCache getMalfunctionMultiPageCache() {
        return mMalfunctionMultiPageCache;
    }

    public void destroyBuzObjMultiCache() {
        // Drops only the page list; the caches held by the base class stay, unlike
        // destroyAllCache.
        mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        // Read from the module singleton on every call. The module must be set up before any
        // request, and a later change applies to the next request.
        return FeedbackModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        // The server option for background requests, taken from the module the same way.
        return FeedbackModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        // The language is read per call, and this Locale is what the request builders below
        // receive as languageMode.
        return FeedbackModule.getInstance().getLanguageMode();
    }

    @Override
    protected MalfunctionBean createDefaultBuzObjObservable(MalfunctionServerInterface.GetMalfunctionDetail4EditingArg arg) {
        // The arg is ignored, so each call yields a new blank enquiry with no link to any earlier
        // one.
        return MalfunctionBean.newAdditionInstance();
    }

    @NonNull
    @Override
    protected List<MalfunctionBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<MalfunctionBean>,
        // which a class literal would lose to erasure, so Gson builds beans instead of maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<MalfunctionBean>>() {
        }.getType());
    }

    @Override
    protected MalfunctionBean parseSingleBuzObjFromResult(String result) {
        // Gson fills the bean's fields by name from the JSON object and skips keys it does not
        // know.
        return new Gson().fromJson(result, MalfunctionBean.class);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        // ResultTypeBean has no setters, so its values come only from this parsing.
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected String serializationBuzObj(MalfunctionBean buzObj) {
        // Writes every non-transient field of the bean; this is the inverse of
        // parseSingleBuzObjFromResult.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalfunctionBean> getBuzObjMultiPageCache(MalfunctionServerInterface.GetMalfunctionMultiListArg getBuzObjMultiListArg) {
        // The arg is kept so that the cache's first-page request is made for this user.
        mMalfunctionMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        // The same cache instance is returned for every arg; the arg only replaces the one the
        // cache keeps.
        return mMalfunctionMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, MalfunctionServerInterface.GetMalfunctionMultiListArg arg) {
        // The page number is not passed on; only the arg and the language reach getInstance.
        return MalfunctionServerInterface.GetMultiMalfunctionList.getInstance(arg, languageMode);
    }

    /**
     * The single-page list names no user; it is asked for the estate's enquiries.
     */
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalfunctionServerInterface.GetMalfunctionListArg arg) {
        // languageMode and arg are both unused here; the estate id is read from the module at call
        // time.
        return new MalfunctionServerInterface.GetMalfunctionList(FeedbackModule.getInstance().getEstateId());
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalfunctionServerInterface.GetMalfunctionDetailArg arg) {
        // Unlike the single-page list, the detail request receives both the language and the arg.
        return MalfunctionServerInterface.GetMalfunctionDetail.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalfunctionServerInterface.UploadMalfunctionArg arg) {
        // The choice is made on every upload, so changing the module's setting between uploads
        // changes the request used. Both requests get the same arg and language.
        if (FeedbackModule.getInstance().isJsonType()) {
            return MalfunctionServerInterface.uploadMalfunction.newInstance(arg, languageMode);
        }
        return MalfunctionServerInterface.uploadMalfunction1.newInstance(arg, languageMode);
    }

    /**
     * The service has no method that deletes an enquiry (DeleteMalfunctionArg carries no id), as
     * MalTypeDataManager has none for its types.
     */
    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalfunctionServerInterface.DeleteMalfunctionArg arg) {
        return null;
    }

    /**
     * Nor one that changes a submitted enquiry (ModifyMalfunctionArg carries nothing).
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MalfunctionServerInterface.ModifyMalfunctionArg arg) {
        return null;
    }

    /**
     * Inner class, so the first-page request is built by the enclosing manager.
     */
    public class MalfunctionMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionBean> {
        /**
         * Null until setGetBuzObjMultiListArg runs. The first-page request is built from whatever
         * value is here at that moment.
         */
        private MalfunctionServerInterface.GetMalfunctionMultiListArg mGetBuzObjMultiListArg;

        public MalfunctionMultiPageBuzObjCache(int expectedSegLength) {
            // expectedSegLength is the page size; the manager always passes 10.
            super(expectedSegLength);
        }

        public void setGetBuzObjMultiListArg(MalfunctionServerInterface.GetMalfunctionMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = FeedbackModule.getInstance().getLanguageMode();
            // Asks for page 1 in the current language. Calling through FeedbackDataManager.this
            // uses the same builder as the manager, including any subclass override.
            return FeedbackDataManager.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
