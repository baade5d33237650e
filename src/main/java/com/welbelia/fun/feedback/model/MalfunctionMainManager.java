/*
 * Holds the process-wide data managers for feedback and malfunction types, and uploads a
 * malfunction report's local images before the report is sent. uploadMatterImageObservable
 * collects the positions of images that still have a local path and hands those paths to
 * ImageModule through UploadImageRequestableObservable. Each server reply is parsed into
 * UploadImgResult, and the returned file URLs are written back onto the same image entries. The
 * requests take context, server option and language from FeedbackModule, and take credentials from
 * the user passed in.
 */
package com.welbelia.fun.feedback.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class MalfunctionMainManager {
    /**
     * Static, so every caller shares these two managers and their caches; destroyAllCache clears
     * both.
     */
    public static FeedbackDataManager sFeedbackDataManager = new FeedbackDataManager();
    public static MalTypeDataManager sMalTypeDataManager = new MalTypeDataManager();
    public static boolean sIsFirstIn = true;

    public static void destroyAllCache() {
        sFeedbackDataManager.destroyAllCache();
        sMalTypeDataManager.destroyAllCache();
    }

    /**
     * Gson target for one upload reply. The JSON key must be FileUrl for the field to be filled;
     * otherwise getFileUrl returns null.
     */
    public static class UploadImgResult {
        private String FileUrl;

        public String getFileUrl() {
            return FileUrl;
        }
    }

    @NonNull
    public static Observable<MalfunctionBean> uploadMatterImageObservable(
            final UserInterface userLoginBean,
            final MalfunctionBean malfunctionBean) {
        // Keys are positions in the bean's image list and values are local paths. The keys are
        // what later lets each returned URL find its image.
        final HashMap<Integer, String> lMap = new HashMap<>();
        ArrayList<MalfunctionBean.MalItemBean> lPictureDetail = malfunctionBean.getMalfunctionImage();
        for (int lI = 0; lI < lPictureDetail.size(); lI++) {
            MalfunctionBean.MalItemBean lDetail = lPictureDetail.get(lI);
            String lDetailImageUrl = lDetail.getLocalImageUrl();
            // Entries with a null or empty local path are left out, so they are neither uploaded
            // nor given a new URL.
            if (!TextUtils.isEmpty(lDetailImageUrl)) {
                lMap.put(lI, lDetailImageUrl);
            }
        }

        // With nothing to upload, the bean is emitted unchanged and no request is made.
        return lMap.size() == 0 ? Observable.just(malfunctionBean) :
                Observable.just(lMap)
                        .map(new Func1<HashMap<Integer, String>, ArrayList<String>>() {
                            @Override
                            public ArrayList<String> call(HashMap<Integer, String> integerStringHashMap) {
                                // values() of the same unmodified HashMap iterates in the same
                                // order as keySet(), so path i here lines up with key i in the
                                // final map step.
                                return new ArrayList<String>(integerStringHashMap.values());
                            }
                        })
                        .flatMap(new Func1<ArrayList<String>, Observable<ArrayList<UploadImgResult>>>() {
                            @Override
                            public Observable<ArrayList<UploadImgResult>> call(
                                    ArrayList<String> lFileImageStrList) {
                                return UploadImageRequestableObservable(userLoginBean,
                                        lFileImageStrList);
                            }
                        })
                        .map(new Func1<ArrayList<UploadImgResult>, MalfunctionBean>() {
                            @Override
                            public MalfunctionBean call(ArrayList<UploadImgResult> uploadImgResults) {
                                // Pairs the i-th result with the i-th map key. For example, local
                                // paths at positions 0 and 2 give keys [0, 2], so result 0 sets
                                // image 0's URL and result 1 sets image 2's URL. The loop runs
                                // over the result count, and the bean passed in is changed in
                                // place and then re-emitted.
                                for (int lI = 0; lI < uploadImgResults.size(); lI++) {
                                    ArrayList<Integer> lIndexs = new ArrayList<Integer>(lMap.keySet());
                                    UploadImgResult lResult = uploadImgResults.get(lI);
                                    Integer lIndex = lIndexs.get(lI);
                                    malfunctionBean.getMalfunctionImage().get(lIndex).setImageUrl(lResult.getFileUrl());
                                }
                                return malfunctionBean;
                            }
                        });
    }

    private static Observable<ArrayList<UploadImgResult>> UploadImageRequestableObservable(
            final UserInterface user,
            ArrayList<String> lFileImageStrList) {
        Context lContext = FeedbackModule.getInstance().getContext();
        ServerOption lServerOption = FeedbackModule.getInstance().getBgServerOption();
        // ImageModule calls this once for each file, passing its name and bytes. Each call builds
        // an upload request with the user's credentials and the language that is current at that
        // moment.
        UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
            @Override
            public MultiImageInterfaces.UploadImageRequestable
            createUploadImageRequestable(String currentFileName,
                                         byte[] currentFilBytes) {
                String lUserId = user.getUserId();
                String lUserToken = user.getUserToken();

                Locale language = FeedbackModule.getInstance().getLanguageMode();
                int lLanguageType = MalfunctionServerInterface.getLanguageId(language);

                return new MalfunctionServerInterface.UploadMatterImage(lUserId,
                        lUserToken, lLanguageType, currentFileName, currentFilBytes);
            }
        };

        // Turns each raw server reply into an UploadImgResult with Gson.
        Func1<String, UploadImgResult> lResultObjConvertfunc = new Func1<String, UploadImgResult>() {
            @Override
            public UploadImgResult call(String s) {
                return new Gson().fromJson(s, UploadImgResult.class);
            }
        };

        // The returned Observable yields an ArrayList of converted results, which the caller maps
        // back onto the images by position.
        return new ImageModule().uploadMutilImages(
                lContext, lServerOption,
                lUploadMultiImageCallback,
                lFileImageStrList,
                lResultObjConvertfunc);
    }

    /**
     * Upload request for the UploadFileByUser method. The file name and bytes go to the
     * UploadImageRequestable base and are read back through getImageFileName and
     * getImageFileBytes.
     */
    public static class UploadMatterImage extends MultiImageInterfaces.UploadImageRequestable {
        String userId;
        String UserToken;
        long ClientType;
        long Language;

        public UploadMatterImage(
                String userId,
                String userToken,
                long languageType,
                String currentFileName, byte[] currentFilBytes) {
            super(currentFileName, currentFilBytes);
            this.userId = userId;
            this.UserToken = userToken;
            // ClientType is the constant 2 and, like Language, is stored as a long in this
            // request.
            this.ClientType = 2L;

            this.Language = languageType;
        }

        @Override
        public String getMethodName() {
            return "UploadFileByUser";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("currentFileBytes", getImageFileBytes()),
                    new RequestArg("currentFileName", getImageFileName()),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
