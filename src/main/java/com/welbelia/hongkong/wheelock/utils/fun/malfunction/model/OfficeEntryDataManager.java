/*
 * Builds RxJava Observables for staff report actions on top of ModelSource, using the malfunction
 * module's context and background server option. Each method pairs a request object with a parse
 * function that turns the raw reply string into a bean. A validity check rejects null beans.
 * ClerkUserDo is the request object behind clerkUserDoObservable; it stamps the start time when
 * the Observable is built.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.OfficeEntryServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ResultTypeBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * Observables for the staff detail page (clerkPart.MalfunctionDetailFragment): the detail of one
 * report as the staff role sees it, and the worker's "start repair" action.
 */
public class OfficeEntryDataManager {

    /**
     * Detail of one report for the given staff position type. The reply is a bare JSON array (this
     * older method answers without ResultData/StateList, as the print slip and FinishV2DataManager
     * read it too) and its first element is emitted; its ResultType says 0 found, 1 account past
     * due. An empty array ends the stream with NoSuchElementException.
     */
    @NonNull
    public static Observable<MalfunctionBean> GetMalfunctionDetail(UserInterface user, int positionType, String malfunctionId) {
        // Both values come from the MalfunctionModule singleton, which must be initialised before
        // this is called.
        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption lServerOption = MalfunctionModule.getInstance().getBgServerOption();
        // The constructor takes positionType, userId, malfunctionId, then the token, in that
        // order.
        OfficeEntryServerInterface.GetMalfunctionDetail lRequestable =
                new OfficeEntryServerInterface.GetMalfunctionDetail(positionType, user.getUserId(), malfunctionId, user.getUserToken());
        Func1<String, MalfunctionBean> lParseFunc = new Func1<String, MalfunctionBean>() {
            @Override
            public MalfunctionBean call(String s) {
                // A new Gson per parse; the TypeToken keeps the generic element type so each
                // element becomes a MalfunctionBean.
                ArrayList<MalfunctionBean> lMalfunctionBeans = new Gson().fromJson(s, new TypeToken<ArrayList<MalfunctionBean>>() {
                }.getType());
                // A null parse (Gson gives null for an empty reply) and an empty array both yield
                // null here, which the validity check below then rejects.
                return lMalfunctionBeans == null || lMalfunctionBeans.size() == 0 ? null : lMalfunctionBeans.get(0);
            }
        };
        return new ModelSource<MalfunctionBean, OfficeEntryServerInterface.GetMalfunctionDetail>(context, lServerOption, lRequestable, lParseFunc)
                .setIsDataValidFun(new Func1<MalfunctionBean, Boolean>() {
                    @Override
                    public Boolean call(MalfunctionBean malfunctionBean) {
                        // Only a non-null bean counts as valid data.
                        return malfunctionBean != null;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * The worker takes the report and starts the repair now. The reply is the plain result code of
     * ClerkUserDo: 0 started, 3 account past due, 4 the report was withdrawn, anything else failed.
     */
    @NonNull
    public static Observable<ResultTypeBean> clerkUserDoObservable(UserInterface user, String malfunctionId) {
        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption lServerOption = MalfunctionModule.getInstance().getBgServerOption();
        // The start time is the moment the Observable is built, not when it is subscribed,
        // formatted by Joda's DateTime.toString() as ISO-8601 with the local offset.
        ClerkUserDo lRequestable = new ClerkUserDo(user.getUserId(), malfunctionId, DateTime.now().toString(), user.getUserToken());
        Func1<String, ResultTypeBean> lParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String s) {
                // The reply is trimmed before parsing, so " 0\n" gives code 0. Text that is not a
                // whole number makes this function throw NumberFormatException rather than return
                // null.
                return s == null ? null : new ResultTypeBean(Integer.parseInt(s.trim()));
            }
        };
        return new ModelSource<ResultTypeBean, ClerkUserDo>(context, lServerOption, lRequestable, lParseFunc)
                .setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
                    @Override
                    public Boolean call(ResultTypeBean resultTypeBean) {
                        // Only a null reply is rejected here; every integer code, failures
                        // included, passes through for the caller to interpret.
                        return resultTypeBean != null;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * Same call and argument names as the ClerkUserDo task that the older worker pages run.
     */
    public static class ClerkUserDo implements HttpRequestable {
        /**
         * All four values are kept as the strings that are sent.
         */
        private final String mUserId;
        private final String mMalfunctionId;
        private final String mStartTime;
        private final String mUserToken;

        public ClerkUserDo(String userId, String malfunctionId, String startTime, String userToken) {
            mUserId = userId;
            mMalfunctionId = malfunctionId;
            mStartTime = startTime;
            mUserToken = userToken;
        }

        @Override
        public String getMethodName() {
            return "ClerkUserDo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Four arguments in this order, with no Language argument, unlike the house-list
            // requests.
            return new RequestArg[]{
                    new RequestArg("userId", mUserId),
                    new RequestArg("malfunctionId", mMalfunctionId),
                    new RequestArg("startTime", mStartTime),
                    new RequestArg("UserToken", mUserToken)
            };
        }

        @Override
        public String getTypeTag() {
            return ClerkUserDo.class.getSimpleName();
        }
    }
}
