/*
 * Repair (defect) records are fetched, parsed, uploaded and deleted by filling in the request and
 * Gson parsing hooks of BaseBuzObjDataManager for DefectBean and ResultTypeBean. Context, server
 * option and locale all come from the FulModule singleton, so every request here uses that shared
 * configuration. A replaceable multi-page cache serves paged lists; the list argument is stored in
 * it before use, so its first-page requester always builds from the latest argument. Six further
 * public methods each send one request whose reply is parsed to a ResultTypeBean, all through the
 * same ModelSource setup.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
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
 * 报修记录数据层
 */
public class RepairDataModel
        extends
        BaseBuzObjDataManager<DefectBean, ResultTypeBean,
                RepairServerInterface.UploadRepairArg, RepairServerInterface.DeleteRepairArg,
                RepairServerInterface.GetRepairDetailArg, RepairServerInterface.GetRepairDetail4EditingArg,
                RepairServerInterface.GetRepairListArg, RepairServerInterface.GetRepairMultiListArg,
                RepairServerInterface.ModifyRepairArg> {

    private static final String TAG = RepairDataModel.class.getSimpleName();
    /**
     * Paged DefectBean cache built with a size argument of 10; the cache is swapped for a new
     * object rather than emptied, so a reference taken earlier from getRepairMultiPageCache keeps
     * pointing at the old instance.
     */
    public RepairMultiPageBuzObjCache mRepairMultiPageCache = new RepairMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the paged cache is rebuilt; the paged cache
        // belongs to this subclass, so the base call alone would leave it in place.
        super.destroyAllCache();
        mRepairMultiPageCache = new RepairMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        // Read from FulModule on each call rather than kept in a field, so a change there is seen
        // by the next request.
        return FulModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    /**
     * Rebuilds only the paged cache and leaves the base caches alone, unlike destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mRepairMultiPageCache = new RepairMultiPageBuzObjCache(10);
    }

    public RepairMultiPageBuzObjCache getRepairMultiPageCache() {
        return mRepairMultiPageCache;
    }

    @Override
    protected
    MutiPageRequester createGetBuzObjMultiListRequestable(Locale pLocale, int pageNumber,
                                                          RepairServerInterface.GetRepairMultiListArg getBuzObjMultiListArg) {
        // The requester is built from the list argument and locale; pageNumber is not passed on.
        return RepairServerInterface.GetMultiRepairList.getInstance(getBuzObjMultiListArg, pLocale);
    }

    @Override
    protected
    MultiPageBuzObjDataSet<DefectBean> getBuzObjMultiPageCache(
            RepairServerInterface.GetRepairMultiListArg getBuzObjMultiListArg) {
        // The argument is written into the shared cache before it is returned, so a later
        // first-page request uses this argument. The cache object is the same for every argument,
        // and earlier pages are not dropped here.
        mRepairMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRepairMultiPageCache;
    }

    @Override
    protected
    HttpRequestable createGetBuzObjListRequestable(Locale pLocale, RepairServerInterface.GetRepairListArg getBuzObjListArg) {
        return RepairServerInterface.GetRepairList.newInstance(pLocale, getBuzObjListArg);
    }

    @Override
    protected
    @NonNull
    List<DefectBean> parseBuzObjListFromResult(String gottenStr) {
        // The anonymous TypeToken keeps the ArrayList<DefectBean> element type at runtime, so Gson
        // builds DefectBean elements instead of generic maps.
        return new Gson().fromJson(gottenStr, new TypeToken<ArrayList<DefectBean>>() {
        }.getType());
    }

    @Override
    protected DefectBean createDefaultBuzObjObservable
            (RepairServerInterface.GetRepairDetail4EditingArg getBuzObjDetail4EditingArg) {
        // The editing default is a blank DefectBean made locally; the editing argument is ignored
        // and no request is made.
        return new DefectBean();
    }

    @Override
    protected String serializationBuzObj(DefectBean buzObj) {
        // Gson output here matches the DefectBean shape that parseSingleBuzObjFromResult reads
        // back.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected DefectBean parseSingleBuzObjFromResult(String gottenStr) {
        return new Gson().fromJson(gottenStr, DefectBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale pLocale, RepairServerInterface.GetRepairDetailArg getBuzObjDetailArg) {
        // Detail, list and delete requests are created through newInstance with the locale, while
        // upload below uses a constructor and does not pass the locale.
        return RepairServerInterface.GetRepairDetail.newInstance(pLocale, getBuzObjDetailArg);
    }

    @Override
    protected
    @NonNull
    ResultTypeBean parseResultTypeFromResult(String gottenStr) {
        return new Gson().fromJson(gottenStr, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale pLocale, RepairServerInterface.UploadRepairArg uploadBuzObjArg) {
        // The locale parameter is not used; the request carries only the upload argument.
        return new RepairServerInterface.UploadRepair(uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale pLocale, RepairServerInterface.ModifyRepairArg modifyBuzObjArg) {
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale pLocale, RepairServerInterface.DeleteRepairArg deleteRepairArg) {
        return RepairServerInterface.DeleteRepair.newInstance(pLocale, deleteRepairArg);
    }

    /**
     * Builds a stand-alone request outside the base hooks: the UpdateDefect request and a Gson
     * parse into ResultTypeBean are wrapped in a ModelSource, which is then set up and turned into
     * an Observable. The other public submit and update methods repeat these steps with a
     * different request class.
     */
    @NonNull
    public Observable<ResultTypeBean> getUpdateDefectObservable(RepairServerInterface.UpdateDefectArg updateDefectArg) {
        Context lContext = getContext();

        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = new RepairServerInterface.UpdateDefect(updateDefectArg);

        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String gottenStr) {
                return new Gson().fromJson(gottenStr, ResultTypeBean.class);
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable,
                lStrResultParseFunc);

        // The builder calls return the source, so they chain. Only a null bean is treated as
        // invalid, so a parsed reply of any content passes this check. The error-code pre-handler
        // comes from the shared ServerResultErrorCodePreHandler factory, and the last call
        // produces the Observable.
        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean != null ;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Takes the same argument type as an upload but sends a CheckSubmitMalfunction request
     * instead, so a caller can check a report before uploading it.
     */
    @NonNull
    public Observable<ResultTypeBean> checkSubmitMalfunctionObservable(RepairServerInterface.UploadRepairArg uploadRepairArg) {
        Context lContext = getContext();

        ServerOption lServerOption = getServerOption();

        HttpRequestable lHttpRequestable = new RepairServerInterface.CheckSubmitMalfunction(uploadRepairArg);

        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String gottenStr) {
                return new Gson().fromJson(gottenStr, ResultTypeBean.class);
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lHttpRequestable,
                lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean != null ;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Sends the malfunction remark through SubmitMalfunctionRemark, using the same parse, validity
     * and error-code setup as above.
     */
    @NonNull
    public Observable<ResultTypeBean> submitMalfunctionRemarkObservable(RepairServerInterface.SubmitMalfunctionRemarkArg submitMalfunctionRemarkArg) {
        Context lContext = getContext();

        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = new RepairServerInterface.SubmitMalfunctionRemark(submitMalfunctionRemarkArg);

        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String gottenStr) {
                return new Gson().fromJson(gottenStr, ResultTypeBean.class);
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable,
                lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean != null ;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Matter remarks go through the SubmitMalfunctionMatterRemark request class, not a separate
     * matter-only class.
     */
    @NonNull
    public Observable<ResultTypeBean> submitMatterRemarkObservable(RepairServerInterface.SubmitMatterRemarkArg submitMatterRemarkArg) {
        Context lContext = getContext();

        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = new RepairServerInterface.SubmitMalfunctionMatterRemark(submitMatterRemarkArg);

        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String gottenStr) {
                return new Gson().fromJson(gottenStr, ResultTypeBean.class);
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable,
                lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean != null ;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Sends an UpdateMatter request; the reply is handled exactly as for the other updates.
     */
    @NonNull
    public Observable<ResultTypeBean> updateMatterObservable(RepairServerInterface.UpdateMatterArg updateMatterArg) {
        Context lContext = getContext();

        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = new RepairServerInterface.UpdateMatter(updateMatterArg);

        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String gottenStr) {
                return new Gson().fromJson(gottenStr, ResultTypeBean.class);
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable,
                lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean != null ;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }


    /**
     * Staff matter updates use their own argument and request types; parsing and validation match
     * the other methods.
     */
    @NonNull
    public Observable<ResultTypeBean> staffUpdateMalfunctionMatterObservable(RepairServerInterface.StaffUpdateMalfunctionMatterArg staffUpdateMalfunctionMatterArg) {
        Context lContext = getContext();

        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = new RepairServerInterface.StaffUpdateMalfunctionMatter(staffUpdateMalfunctionMatterArg);

        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String gottenStr) {
                return new Gson().fromJson(gottenStr, ResultTypeBean.class);
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable,
                lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean != null ;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Declared as an inner (non-static) class so the first-page requester can call the outer
     * model's locale and list-requester methods.
     */
    public class RepairMultiPageBuzObjCache extends MultiPageBuzObjDataSet<DefectBean> {

        /**
         * Null until setGetBuzObjMultiListArg is called; getBuzObjMultiPageCache sets it on every
         * call, and a first page asked for before that gets a null argument.
         */
        private RepairServerInterface.GetRepairMultiListArg mGetBuzObjMultiListArg;

        public RepairMultiPageBuzObjCache(int size) {
            super(size);
        }

        public void setGetBuzObjMultiListArg(RepairServerInterface.GetRepairMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Locale is read each time a first page is requested, so a language change takes
            // effect on the next refresh.
            Locale lLanguageMode = RepairDataModel.this.getLanguageMode();
            // The page number is fixed at 1 here, and the outer builder does not pass it into the
            // request.
            return RepairDataModel.this.createGetBuzObjMultiListRequestable
                    (lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

}
