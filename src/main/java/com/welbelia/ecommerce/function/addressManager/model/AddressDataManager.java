/*
 * Builds RxJava 1 observables for a user's shopping addresses: listing, paged listing, picking the
 * default or one address by id, and adding, updating, deleting or marking one as default. Each
 * observable method pairs a request object from AddressServerInterface with a Gson parse function
 * and hands both to a ModelSource, with the same error-code pre-handler and logging flags and a
 * mode chosen per call. The two list methods also give ModelSource a read and a write function on
 * the static caches sCache and sMultiCache, which every caller in the process shares. The default
 * and by-id lookups send no request of their own; they map over page 1 of the paged list.
 */
package com.welbelia.ecommerce.function.addressManager.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.addressManager.model.bean.ResultTypeBean;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AddressDataManager {

    /**
     * Process-wide holder that only the memory read and write functions of
     * getAddressListObservable use.
     */
    public static AddressCache sCache = new AddressCache();

    /**
     * Process-wide paging state for getAddressMultiListObservable; it owns both the cached list
     * and the single requester reused for every page.
     */
    public static AddressMultiCache sMultiCache = new AddressMultiCache();

    /**
     * Swaps in a fresh cache rather than clearing fields, so the cached list, the end flag and the
     * requester all reset together; the next paged request then builds a new requester from the
     * current language and user.
     */
    public static void destroyAddressMultiCache(){
        sMultiCache = new AddressMultiCache();
    }

    /**
     * Resolves to the first entry flagged default on page 1 of the paged list, or null when page 1
     * has none; for example, entries [A, B(default), C(default)] give B.
     */
    @NonNull
    public static Observable<AddressBean> getDefaultAddressObservable( UserInterface pUserInterface) {
        return getAddressMultiListObservable(1,false,pUserInterface)
                .map(new Func1<ArrayList<AddressBean>, AddressBean>() {
                    @Override
                    public AddressBean call(ArrayList<AddressBean> addressBeanList) {
                        AddressBean returnAddressBean = null;
                        for (AddressBean addressBean : addressBeanList) {
                            if (addressBean.isDefault() == true) {
                                returnAddressBean = addressBean;
                                break;
                            }
                        }
                        return returnAddressBean;
                    }
                });
    }

    /**
     * Fetches the address list for one merchant id. A result counts as valid only when it is
     * non-null and non-empty, and the memory read and write functions both point at sCache.
     */
    @NonNull
    public static Observable<ArrayList<AddressBean>> getAddressListObservable(String appMerchantId) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        HttpRequestable lRequestable = new AddressServerInterface.GetAddressList(appMerchantId);
        Func1<String,ArrayList<AddressBean>> lStrResultParseFunc = new Func1<String,ArrayList<AddressBean>>(){

            @Override
            public ArrayList<AddressBean> call(String adressBeansStr) {
                return new Gson().fromJson(adressBeansStr,
                        new TypeToken<ArrayList<AddressBean>>(){}.getType());
            }
        };
        // Context, server option, request and parser are fixed here; the chained setters below
        // configure this same source before Observable() builds the stream.
        ModelSource<ArrayList<AddressBean>,HttpRequestable> lModelSource = new ModelSource<>(context,lServerOption,lRequestable,lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ArrayList<AddressBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<AddressBean> addressBeanArrayList) {
                // An empty array is treated as invalid, the same as null.
                return (addressBeanArrayList!=null && addressBeanArrayList.size()>0);
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<AddressBean>>() {
                    @Override
                    public ArrayList<AddressBean> call(HttpRequestable httpRequestable) {
                        // Returns the shared list as stored, which is null until something has
                        // been saved.
                        return sCache.getAddressBeanList();
                    }
                }, new Action1<ArrayList<AddressBean>>() {
                    @Override
                    public void call(ArrayList<AddressBean> addressBeansBeen) {
                        // Replaces the cached reference with the list passed in; no copy is made
                        // here.
                        sCache.setAddressBeanList(addressBeansBeen);
                    }
                })
                .Observable();
    }

    /**
     * Requests one page of the user's addresses. The requester comes from sMultiCache, so its page
     * and server time are changed in place on each call. The write function replaces sMultiCache's
     * list with the list it receives instead of appending to it.
     */
    @NonNull
    public static Observable<ArrayList<AddressBean>> getAddressMultiListObservable(int pPageNumber,
                                                                                   boolean pIsPullToRefresh,
                                                                                   UserInterface userInterface) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        int lLanguageMode = ECommerce.getConfiguration().getLanguageId();
        // The language id and user only take effect when the shared requester is first created;
        // later calls reuse it and change only its page and time.
        MutiPageRequester lRequestable = sMultiCache.getRequester(pPageNumber,lLanguageMode,userInterface);
        Func1<String,ArrayList<AddressBean>> lStrResultParseFunc = new Func1<String,ArrayList<AddressBean>>(){
            @Override
            public ArrayList<AddressBean> call(String memberBeenBeensStr) {
                return new Gson().fromJson(memberBeenBeensStr,
                        new TypeToken<ArrayList<AddressBean>>() {
                        }.getType());
            }
        };
        ModelSource<ArrayList<AddressBean>,MutiPageRequester> lModelSource = new ModelSource<>(context,lServerOption,lRequestable,lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ArrayList<AddressBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<AddressBean> memberBeanArrayList) {
                return memberBeanArrayList!=null && memberBeanArrayList.size()>0;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD)
                .setMemoryFun(new Func1<MutiPageRequester, ArrayList<AddressBean>>() {
                    @Override
                    public ArrayList<AddressBean> call(MutiPageRequester httpRequestable) {
                        // Ignores the requester argument and returns the whole cached list.
                        return sMultiCache.getAddressBeanArrayList();
                    }
                }, new Action1<ArrayList<AddressBean>>() {
                    @Override
                    public void call(ArrayList<AddressBean> memberBeansBeen) {
                        sMultiCache.setAddressBeanArrayList(memberBeansBeen);
                    }
                })
                .Observable();
    }

    /**
     * Looks up one address by id within page 1 of the paged list only, so an id that sits on a
     * later page is not found.
     */
    public static Observable<AddressBean> getAddressDetailObservable(final String pUserShoppingAddressId, UserInterface userInterface) {
        return getAddressMultiListObservable(1,false,userInterface)
                .map(new Func1<ArrayList<AddressBean>, AddressBean>() {
                    @Override
                    public AddressBean call(ArrayList<AddressBean> addressBeanList) {
                        AddressBean returnAddressBean = null;
                        for (AddressBean addressBean : addressBeanList) {
                            if (addressBean.getUserShoppingAddressId().equals(pUserShoppingAddressId)) {
                                returnAddressBean = addressBean;
                                break;
                            }
                        }
                        // Falling back to AddressBean.emptyInstance() keeps the mapped stream from
                        // emitting null when no id matches.
                        if (returnAddressBean == null) {
                            returnAddressBean = AddressBean.emptyInstance();
                        }
                        return returnAddressBean;
                    }
                });
    }

    /**
     * Reuses the merchant list request with pAddressId as its only argument and keeps just the
     * first element of the parsed array. No memory functions are set, so this call neither reads
     * nor writes sCache.
     */
    @NonNull
    public static Observable<AddressBean> getAddressDetailObservable1(String pAddressId) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        HttpRequestable lRequestable = new AddressServerInterface.GetAddressList(pAddressId);
        Func1<String,AddressBean> lStrResultParseFunc = new Func1<String,AddressBean>(){

            @Override
            public AddressBean call(String adressBeensStr) {
                return ((ArrayList<AddressBean>) new Gson().fromJson(adressBeensStr,
                                new TypeToken<ArrayList<AddressBean>>(){}.getType())).get(0);
            }
        };
        ModelSource<AddressBean,HttpRequestable> lModelSource = new ModelSource<>(context,lServerOption,lRequestable,lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<AddressBean, Boolean>() {
            @Override
            public Boolean call(AddressBean addressBean) {
                return addressBean!=null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    /**
     * Sends either an add or an update and resolves to the server's parsed result, which the
     * parser never leaves null.
     */
    @NonNull
    public static Observable<ResultTypeBean> uploadAddressResultObservable(AddressBean pAddressBean,
                                                                           UserInterface pUserInterface) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        // An empty bean is treated as a new address and goes to AddUserShoppingAddress without an
        // id; any other bean goes to UpdateUserShoppingAddress, which also sends the bean's id.
        HttpRequestable lRequestable = pAddressBean.isEmpty() ?
                AddressServerInterface.AddUserShoppingAddress.newInstance(pUserInterface,pAddressBean):
                AddressServerInterface.UpdateUserShoppingAddress.newInstance(pUserInterface,pAddressBean);
        Func1<String,ResultTypeBean> lStrResultParseFunc = new Func1<String,ResultTypeBean>(){
            @Override
            public ResultTypeBean call(String dataStr) {
                ResultTypeBean resultBean = new Gson().fromJson(dataStr,ResultTypeBean.class);
                // Gson returns null for a body such as the JSON literal null; a default
                // ResultTypeBean is put in its place, so the non-null validity check below still
                // passes.
                return resultBean==null? new ResultTypeBean():resultBean;
            }
        };
        ModelSource<ResultTypeBean,HttpRequestable> lModelSource = new ModelSource<>(context,lServerOption,lRequestable,lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean!=null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * Deletes one address by id. No memory functions are given, so neither static cache is changed
     * by this call.
     */
    @NonNull
    public static Observable<ResultTypeBean> deleteAddressResultObservable(UserInterface pUserInterface,
                                                                            String pUserShoppingAddressId) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        HttpRequestable lRequestable = new AddressServerInterface.DeleteUserShoppingAddress(pUserInterface,pUserShoppingAddressId);
        Func1<String,ResultTypeBean> lStrResultParseFunc = new Func1<String,ResultTypeBean>(){
            @Override
            public ResultTypeBean call(String dataStr) {
                ResultTypeBean resultBean = new Gson().fromJson(dataStr,ResultTypeBean.class);
                return resultBean==null? new ResultTypeBean():resultBean;
            }
        };
        ModelSource<ResultTypeBean,HttpRequestable> lModelSource = new ModelSource<>(context,lServerOption,lRequestable,lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean!=null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * Marks one address as the default on the server, using the same parse fallback and validity
     * rule as delete and no memory functions.
     */
    @NonNull
    public static Observable<ResultTypeBean> setUserDefaultShoppingAddressResultObservable(UserInterface pUserInterface,
                                                                                           String pUserShoppingAddressId) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        HttpRequestable lRequestable = new AddressServerInterface.SetUserShoppingAddressDefault(pUserInterface,pUserShoppingAddressId);
        Func1<String,ResultTypeBean> lStrResultParseFunc = new Func1<String,ResultTypeBean>(){
            @Override
            public ResultTypeBean call(String dataStr) {
                ResultTypeBean resultBean = new Gson().fromJson(dataStr,ResultTypeBean.class);
                return resultBean==null? new ResultTypeBean():resultBean;
            }
        };
        ModelSource<ResultTypeBean,HttpRequestable> lModelSource = new ModelSource<>(context,lServerOption,lRequestable,lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean!=null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }


    /**
     * Holds the merchant address list and a selected index; the index starts at 0 and is never
     * checked against the list's size.
     */
    public static class AddressCache{
        private ArrayList<AddressBean> mAddressBeansBeanList;
        private int mSelectedPosition;

        public ArrayList<AddressBean> getAddressBeanList() {
            return mAddressBeansBeanList;
        }

        public void setAddressBeanList(ArrayList<AddressBean> addressBeansBeanList) {
            mAddressBeansBeanList = addressBeansBeanList;
        }

        public int getSelectedPosition() {
            return mSelectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            mSelectedPosition = selectedPosition;
        }
    }

    /**
     * Paging state for the user's address list: the cached list, an end-of-list flag that callers
     * set, and one requester reused across page loads.
     */
    public static class AddressMultiCache{

        /**
         * Items per page used to turn a list index into a page number; the requests built in this
         * code do not send it to the server.
         */
        private static final int INT_PAGE_SIZE = 10;
        private ArrayList<AddressBean> mAddressBeanArrayList;
        private boolean mReachEnd;
        private MutiPageRequester mMultiPageRequester;

        public AddressMultiCache() {
            // The list starts empty rather than null, so the count and page helpers work before
            // the first load.
            mAddressBeanArrayList = new ArrayList<>();
        }

        public ArrayList<AddressBean> getAddressBeanArrayList() {
            return mAddressBeanArrayList;
        }
        @Nullable
        public AddressBean getAddressBean8Position(int pPosition){
            AddressBean addressBean = null;
            try{
                addressBean = mAddressBeanArrayList.get(pPosition);
            }catch (Exception e){}
            return addressBean;
        }

        public void setAddressBeanArrayList(ArrayList<AddressBean> memberBeanArrayList) {
            mAddressBeanArrayList = memberBeanArrayList;
        }

        public int getAddressBeanArrayListCount() {
            return mAddressBeanArrayList.size();
        }

        @Nullable
        public Integer getLatestPage() {
            int lCount = getAddressBeanArrayListCount();
            return lCount>0? getPageIndex4ListIndex(lCount-1):null;
        }

        /**
         * Maps a zero-based list index to a one-based page: indexes 0 to 9 give 1 and 10 to 19
         * give 2.
         */
        public int getPageIndex4ListIndex(int pPosition) {
            return (pPosition/INT_PAGE_SIZE)+1;
        }

        public boolean isReachEnd() {
            return mReachEnd;
        }

        public void setReachEnd(boolean reachEnd) {
            mReachEnd = reachEnd;
        }

        /**
         * Empties the cached list by replacing it and leaves the end flag and the requester as
         * they are.
         */
        public void clearAnnounceClassBeenList() {
            mAddressBeanArrayList = new ArrayList<>();
        }

        /**
         * Page after the latest one, or 1 when the cache is empty; with 25 entries this gives 4,
         * and the method never returns null.
         */
        @Nullable
        public Integer getNextPage() {
            Integer lPage = getLatestPage();
            return lPage==null? 1:lPage+1;
        }

        /**
         * Returns the shared requester set up for pPage; pLanguageId and pUserInterface are read
         * only when the requester does not exist yet.
         */
        public MutiPageRequester getRequester(int pPage, int pLanguageId,UserInterface pUserInterface) {
            if(mMultiPageRequester==null){
                mMultiPageRequester = AddressServerInterface.GetMultiAddressList.getInstance(pLanguageId,pUserInterface);
            }
            // The page is set on every call because the same requester object serves all pages.
            mMultiPageRequester.setPage(pPage);
            // Use the server time of the first cached address, if any
            try {
                // On an empty list get(0) throws and the exception is swallowed, so the requester
                // keeps the time it already had; on a new requester that is the one set in
                // GetMultiAddressList.getInstance.
                String lDtNow = mAddressBeanArrayList.get(0).getCurrentServerTime();
                mMultiPageRequester.setDtNow(lDtNow);
            }catch (Exception e){}
            return mMultiPageRequester;
        }
    }
}
