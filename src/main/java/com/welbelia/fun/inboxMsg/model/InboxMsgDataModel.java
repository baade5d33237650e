/*
 * Inbox data source on the background server, built on BaseBuzObjDataManager. The overrides give
 * the base class its context, server option and language, the request objects from
 * InboxMsgServerInterface for list, detail, edit, delete and mark read, and Gson parsing of the
 * replies. Paged lists go through one InboxMsgMultiPageBuzObjCache of PAGE_SIZE, which
 * getBuzObjMultiPageCache reuses after storing the list argument on it. Marking a pushed message
 * read and reading the unread count build their own ModelSource chains, and the count stays in
 * mUnReadMsgCount until the next read or destroyAllCache.
 */
package com.welbelia.fun.inboxMsg.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.DeleteInboxMsgArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgDetail4EditingArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgDetailArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgListArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgMultiListArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.MarkReadInboxMsgArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.UploadInboxMsgArg;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.model.bean.ResultBean;
import com.welbelia.fun.inboxMsg.model.bean.UnReadMsgCountBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * The inbox on the app's background service: the paged list (kept in a multi-page cache), detail,
 * delete, mark read, and the unread count shown on the side menu.
 */
public class InboxMsgDataModel extends BaseBuzObjDataManager<InboxMsgBean, ResultBean, UploadInboxMsgArg, DeleteInboxMsgArg,
        GetInboxMsgDetailArg, GetInboxMsgDetail4EditingArg, GetInboxMsgListArg, GetInboxMsgMultiListArg, MarkReadInboxMsgArg> {

    /**
     * Page size of the multi-page cache; page numbers in the requests below start at 1.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Both destroy methods replace this cache instead of clearing it, so a reference taken earlier
     * from getInboxMsgMultiPageCache still points at the old one.
     */
    private InboxMsgMultiPageBuzObjCache mInboxMsgMultiPageCache = new InboxMsgMultiPageBuzObjCache(PAGE_SIZE);

    /**
     * Unread messages of the logged-in user, as last read from the server.
     */
    private long mUnReadMsgCount;

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mInboxMsgMultiPageCache = new InboxMsgMultiPageBuzObjCache(PAGE_SIZE);
        // The count drops to 0 until getUnReadMsgCountObservable reads it again.
        mUnReadMsgCount = 0;
    }

    public void destroyBuzObjMultiCache() {
        // Drops only the paged list; the unread count and the base-class caches stay.
        mInboxMsgMultiPageCache = new InboxMsgMultiPageBuzObjCache(PAGE_SIZE);
    }

    public InboxMsgMultiPageBuzObjCache getInboxMsgMultiPageCache() {
        return mInboxMsgMultiPageCache;
    }

    public long getUnReadMsgCount() {
        return mUnReadMsgCount;
    }

    public void setUnReadMsgCount(long unReadMsgCount) {
        // Overwrites the kept count with no server call; the next getUnReadMsgCountObservable
        // result overwrites it again.
        mUnReadMsgCount = unReadMsgCount;
    }

    @Override
    @NonNull
    protected Context getContext() {
        return AppConfiguration.getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return ServerUtil.getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return AppConfiguration.getInstance().getLanguageMode();
    }

    @Override
    protected MultiPageBuzObjDataSet<InboxMsgBean> getBuzObjMultiPageCache(GetInboxMsgMultiListArg getBuzObjMultiListArg) {
        // The argument is stored on the shared cache on every call, so the first-page request uses
        // whichever argument came last.
        mInboxMsgMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mInboxMsgMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetInboxMsgMultiListArg getBuzObjMultiListArg) {
        return InboxMsgServerInterface.GetInboxMsgList.newInstance(languageMode, page, getBuzObjMultiListArg);
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetInboxMsgListArg getBuzObjListArg) {
        // A plain list request always asks for page 1.
        return InboxMsgServerInterface.GetInboxMsgList.newInstance(languageMode, 1, getBuzObjListArg);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetInboxMsgDetailArg getBuzObjDetailArg) {
        return new InboxMsgServerInterface.GetInboxMsgDetail(languageMode, getBuzObjDetailArg);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadInboxMsgArg uploadBuzObjArg) {
        return new InboxMsgServerInterface.EditInboxMsg(languageMode, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteInboxMsgArg deleteBuzObjArg) {
        // Delete and mark read share InboxMsgIdListOperation and differ only in the factory used.
        return InboxMsgServerInterface.InboxMsgIdListOperation.newDeleteInstance(languageMode, deleteBuzObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MarkReadInboxMsgArg modifyBuzObjArg) {
        return InboxMsgServerInterface.InboxMsgIdListOperation.newMarkReadInstance(languageMode, modifyBuzObjArg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String s) {
        // Gson yields null for an empty reply, which the validity check in
        // markReadInboxMsg4PushObservable rejects.
        return new Gson().fromJson(s, ResultBean.class);
    }

    @Override
    protected InboxMsgBean parseSingleBuzObjFromResult(String s) {
        return new Gson().fromJson(s, InboxMsgBean.class);
    }

    @Override
    @NonNull
    protected List<InboxMsgBean> parseBuzObjListFromResult(String s) {
        List<InboxMsgBean> lList = new Gson().fromJson(s, new TypeToken<ArrayList<InboxMsgBean>>() {
        }.getType());
        // A null from Gson becomes an empty list, keeping the @NonNull contract.
        return lList == null ? new ArrayList<InboxMsgBean>() : lList;
    }

    @Override
    protected InboxMsgBean createDefaultBuzObjObservable(GetInboxMsgDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Editing starts from a blank bean, and the argument is not used.
        return new InboxMsgBean();
    }

    @Override
    protected String serializationBuzObj(InboxMsgBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    /**
     * Marks read the inbox message that a push (class id, message id) announced.
     */
    @NonNull
    public Observable<ResultBean> markReadInboxMsg4PushObservable(UserInterface user, String classId, String msgId) {
        // Not one of the base-class operations, so it builds its own chain with the same context,
        // server option and language as the rest of the model.
        HttpRequestable lRequestable = new InboxMsgServerInterface.MarkReadInboxMsgByPush(getLanguageMode(), user, classId, msgId);
        Func1<String, ResultBean> lParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return parseResultTypeFromResult(s);
            }
        };
        return new ModelSource<ResultBean, HttpRequestable>(getContext(), getServerOption(), lRequestable, lParseFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        // Only a null parse is invalid; any parsed ResultBean passes, whatever it
                        // contains.
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * Reads the user's unread count from the server and keeps it (getUnReadMsgCount).
     */
    @NonNull
    public Observable<Long> getUnReadMsgCountObservable(UserInterface user) {
        HttpRequestable lRequestable = new InboxMsgServerInterface.GetUnReadInboxMsgCount(getLanguageMode(), user);
        Func1<String, UnReadMsgCountBean> lParseFunc = new Func1<String, UnReadMsgCountBean>() {
            @Override
            public UnReadMsgCountBean call(String s) {
                return new Gson().fromJson(s, UnReadMsgCountBean.class);
            }
        };
        return new ModelSource<UnReadMsgCountBean, HttpRequestable>(getContext(), getServerOption(), lRequestable, lParseFunc)
                .setIsDataValidFun(new Func1<UnReadMsgCountBean, Boolean>() {
                    @Override
                    public Boolean call(UnReadMsgCountBean countBean) {
                        return countBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable()
                .map(new Func1<UnReadMsgCountBean, Long>() {
                    @Override
                    public Long call(UnReadMsgCountBean countBean) {
                        // The field is updated inside map on every emission before the value goes
                        // on. Example: a reply with an unread count of 5 sets mUnReadMsgCount to 5
                        // and emits 5.
                        mUnReadMsgCount = countBean.getUnReadCount();
                        return mUnReadMsgCount;
                    }
                });
    }

    /**
     * Inner, so that the first-page request uses this model's language.
     */
    public class InboxMsgMultiPageBuzObjCache extends MultiPageBuzObjDataSet<InboxMsgBean> {

        /**
         * Null until getBuzObjMultiPageCache sets it; createFirstPageRequester passes it on as it
         * is.
         */
        private GetInboxMsgMultiListArg mGetBuzObjMultiListArg;

        public InboxMsgMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(GetInboxMsgMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // getLanguageMode reads the language at request time, so a language change takes
            // effect from the next first-page load.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }
}
