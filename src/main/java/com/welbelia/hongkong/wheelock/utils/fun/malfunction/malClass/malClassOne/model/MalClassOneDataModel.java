/*
 * Supplies the MalClassOneBean-specific hooks of BaseBuzObjDataManager. Context, server option and
 * locale come from the MalClassSelectionModule singleton, requests are built by the
 * MalClassOneServerInterface factories, and results are parsed and serialized with Gson. A
 * multi-page cache with page size 10 is kept in a field and replaced on destroy. Its first-page
 * requester uses whichever list argument getBuzObjMultiPageCache stored last.
 * getOtherMalClassOneObservable wraps a ModelSource that parses a JSON array and emits its first
 * element.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.MalClassSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean.MalClassOneBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;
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

public class MalClassOneDataModel extends BaseBuzObjDataManager<MalClassOneBean,
    ResultTypeBean, 
    MalClassOneServerInterface.UploadMalClassOneArg,
    MalClassOneServerInterface.DeleteMalClassOneArg,
    MalClassOneServerInterface.GetMalClassOneDetailArg,
    MalClassOneServerInterface.GetMalClassOneDetail4EditingArg,
    MalClassOneServerInterface.GetMalClassOneListArg,
    MalClassOneServerInterface.GetMalClassOneMultiListArg,
    MalClassOneServerInterface.ModifyMalClassOneArg>
{
    private static final String TAG = MalClassOneDataModel.class.getSimpleName();

    /**
     * Page size 10. The destroy methods replace this object rather than clearing it, so code still
     * holding the old reference keeps the old pages.
     */
    public MalClassOneMultiPageBuzObjCache mMalClassOneMultiPageCache = new MalClassOneMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();

        // The replacement cache has no list argument until getBuzObjMultiPageCache is called
        // again.
        mMalClassOneMultiPageCache = new MalClassOneMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext()
    {
        // Marked @NonNull but returns whatever MalClassSelectionModule.init stored, which is null
        // if init has not run.
        return MalClassSelectionModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption()
    {
        return MalClassSelectionModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode()
    {
        // Read on every call, so MalClassSelectionModule.changeLanguageMode affects later
        // requests.
        return MalClassSelectionModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache()
    {
        mMalClassOneMultiPageCache = new MalClassOneMultiPageBuzObjCache(10);
    }

    public MalClassOneMultiPageBuzObjCache getMalClassOneMultiPageCache() {
        return mMalClassOneMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode,
        int page,
        MalClassOneServerInterface.GetMalClassOneMultiListArg getMalClassOneMultiListArg)
    {
        // The requester is built from the list argument and the locale through the factory's
        // getInstance.
        return MalClassOneServerInterface.GetMultiMalClassOneList.getInstance(
                getMalClassOneMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalClassOneBean> getBuzObjMultiPageCache(
        MalClassOneServerInterface.GetMalClassOneMultiListArg getBuzObjMultiListArg)
    {
        // The argument is stored on the one shared cache on every call, so calls with different
        // arguments share one cache, and its first-page request uses the latest argument.
        mMalClassOneMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);

        return mMalClassOneMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(
        Locale languageMode,
        MalClassOneServerInterface.GetMalClassOneListArg getMalClassOneListArg)
    {
        return MalClassOneServerInterface.GetMalClassOneList.newInstance(languageMode,
                getMalClassOneListArg);
    }

    @NonNull
    @Override
    protected List<MalClassOneBean> parseBuzObjListFromResult(String result)
    {
        // The result must be a JSON array of MalClassOneBean objects; the TypeToken carries the
        // generic list type to Gson.
        return new Gson().fromJson(result,
                new TypeToken<ArrayList<MalClassOneBean>>()
                {
                }.getType());
    }

    /**
     * Builds 10 area beans, each holding 10 MalClassTwoBean entries, with names made of a fixed
     * label plus the id.
     */
    private List<MalClassOneBean> CreateAreaListInstance()
    {
        ArrayList<MalClassOneBean> lMalClassOneBeen = new ArrayList<>();
        for (int lI = 0; lI < 10; lI++)
        {
            ArrayList<MalClassTwoBean> lMalClassTwoBeen = new ArrayList<>();
            for (int lI1 = 0; lI1 < 10; lI1++)
            {
                // Multiplication binds first, and then the digits are concatenated as text. With
                // lI = 1 and lI1 = 2 this gives "10" + "2" = "102"; with lI = 0 and lI1 = 3 it
                // gives "03".
                String lMalClassTwoId = ""+lI*10+lI1;
                String lName = "范围" + lMalClassTwoId;
                MalClassTwoBean lRangeBean = new MalClassTwoBean(lMalClassTwoId,
                        lName);
                lMalClassTwoBeen.add(lRangeBean);
            }

            String lMalClassOneId = ""+lI;
            String  lName = "区域" + lMalClassOneId;
            MalClassOneBean lAreaBean = new MalClassOneBean(lMalClassOneId,
                    lName, lMalClassTwoBeen);
            lMalClassOneBeen.add(lAreaBean);
        }

        return lMalClassOneBeen;
    }

    @Override
    protected MalClassOneBean createDefaultBuzObjObservable(
        MalClassOneServerInterface.GetMalClassOneDetail4EditingArg
            getBuzObjDetail4EditingArg)
    {
        // The editing argument is not read; editing always starts from an empty bean.
        return new MalClassOneBean();
    }

    @Override
    protected String serializationBuzObj(MalClassOneBean buzObj)
    {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected MalClassOneBean
    parseSingleBuzObjFromResult(String result)
    {
        // Unlike the list parser, this expects a single JSON object.
        return new Gson().fromJson(result, MalClassOneBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(
        Locale languageMode,
        MalClassOneServerInterface.GetMalClassOneDetailArg getBuzObjDetailArg)
    {
        return MalClassOneServerInterface.GetMalClassOneDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result)
    {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(
        Locale languageMode,
        MalClassOneServerInterface.UploadMalClassOneArg arg)
    {
        return MalClassOneServerInterface.UploadMalClassOne.newAdditionInstance(
                languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode,
                                                            MalClassOneServerInterface.DeleteMalClassOneArg deleteMalClassOneArg)
    {
        return MalClassOneServerInterface.DeleteMalClassOne.newInstance(languageMode, deleteMalClassOneArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(
        Locale languageMode,
        MalClassOneServerInterface.ModifyMalClassOneArg modifyMalClassOneArg)
    {
        // A modification reuses the upload request with the user its arg was given, while an
        // addition goes through newAdditionInstance.
        return MalClassOneServerInterface.UploadMalClassOne.newModificationInstance(modifyMalClassOneArg.getUser(),
                languageMode, modifyMalClassOneArg);

    }

    @NonNull
    public Observable<MalClassOneBean> getOtherMalClassOneObservable(
            String lMalClassOneId)
    {
        Context context = getContext();
        ServerOption lServerOption  = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, MalClassOneBean> lStrResultParseFunc = new Func1<String,
                MalClassOneBean>()
        {
            @Override
            public MalClassOneBean call(String s)
            {
                ArrayList<MalClassOneBean> lMalClassOneBeen = new Gson().fromJson(
                        s,
                        new TypeToken<ArrayList<MalClassOneBean>>()
                        {
                        }.getType());
                // An empty array makes get(0) throw IndexOutOfBoundsException instead of returning
                // null, so the null check below only catches a null first element.
                return lMalClassOneBeen.get(0);
            }
        };
        ModelSource<MalClassOneBean, HttpRequestable> lModelSource =
                new ModelSource<>(context,
                        lServerOption, lRequestable, lStrResultParseFunc);

        // Results whose parsed bean is null are rejected, and server error codes go through the
        // shared ServerResultErrorCodePreHandler before parsing.
        return lModelSource.setIsDataValidFun(new Func1<MalClassOneBean, Boolean>()
        {
            @Override
            public Boolean call(MalClassOneBean patrolAreaBean)
            {
                        return patrolAreaBean != null;
            }
        }).setPreHandleErrorcodeFunc(
                ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MND)
                .Observable();
    }

    /**
     * Declared as an inner class so it can call the outer model's getLanguageMode and
     * createGetBuzObjMultiListRequestable.
     */
    public class MalClassOneMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalClassOneBean>
    {
        private MalClassOneServerInterface.GetMalClassOneMultiListArg mGetBuzObjMultiListArg;

        public MalClassOneMultiPageBuzObjCache(int pageSize)
        {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(
            MalClassOneServerInterface.GetMalClassOneMultiListArg
                getBuzObjMultiListArg)
        {
            // Set by getBuzObjMultiPageCache before the cache is used; until then it is null and
            // is passed on as null.
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester()
        {
            // The locale is read when the first page is requested, not when the cache is built, so
            // a language change applies to the next reload.
            Locale lLanguageMode = MalClassOneDataModel.this.getLanguageMode();
            // The first page is requested as page 1.
            return MalClassOneDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1,
                    mGetBuzObjMultiListArg);
        }
    }
    
}
