/*
 * Keeps the defect-form data of this module. A static cache holds the owner's unsubmitted draft
 * matter, loaded lazily from shared preferences, and the matters returned by the server, indexed
 * by id. Every request goes through createNetworkObservable, which builds a network-only
 * ModelSource with error-code pre-handling and a non-null check. List and detail loads fill the
 * cache on each emission. uploadMatterImageObservable writes the returned picture URLs into the
 * matter's items. The last phone and place are kept in preferences as defaults for new drafts.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulSubmitResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Data of the defect forms ("follow-up list"): the owner's local draft matter, the matters
 * loaded from the server, and the requests of FollowUpListInterface as observables.
 */
public class FulDataManager {

    /**
     * Preference keys: the draft and the default place are stored as Gson JSON, the phone as a
     * plain string.
     */
    private static final String SP_KEY_LOCAL_MATTER = "FulDataManager_LocalFulMatter";
    private static final String SP_KEY_DEFAULT_PLACE = "FulDataManager_DefaultMatterPlace";
    private static final String SP_KEY_DEFAULT_PHONE = "FulDataManager_DefaultMobilePhone";

    /**
     * destroyAllCache replaces this object instead of clearing it, so read it through this field
     * each time; a FulCache kept elsewhere would still hold the old data.
     */
    public static FulCache sCache = new FulCache();

    /**
     * Drops the loaded matters and the first-entry state. The draft stays on disk, so it is found
     * again after a language change.
     */
    public static void destroyAllCache() {
        sCache = new FulCache();
    }

    /**
     * The local draft matter and the matters last loaded from the server.
     */
    public static class FulCache {
        private FulMatter mLocalFulMatter;
        /**
         * Set once the draft has been looked up, so the preferences are read at most once per
         * cache instance, even when that read found nothing or failed.
         */
        private boolean mIsLocalFulMatterLoaded;
        /**
         * Starts true for each new cache, so after destroyAllCache the next list entry counts as
         * the first again.
         */
        private boolean mIsFirstIn = true;
        /**
         * Keyed by matter id; a later load of the same id replaces the earlier object.
         */
        private final HashMap<String, FulMatter> mServerMatterMap = new HashMap<>();

        /**
         * The draft in memory, or the one saved on disk by saveLocalFulMatter; null when there is
         * none.
         */
        public FulMatter getLocalFulMatter() {
            // The flag is set before the read, so a missing context or unreadable JSON is not
            // retried; the draft then stays null until setLocalFulMatter.
            if (!mIsLocalFulMatterLoaded) {
                mIsLocalFulMatterLoaded = true;
                Context lContext = FulModule.getInstance().getContext();
                if (lContext != null) {
                    String lJson = (String) Helper_SpV2.get(lContext, SP_KEY_LOCAL_MATTER, "");
                    // An empty stored value, which is also the default passed above, means no
                    // draft was saved.
                    if (!TextUtils.isEmpty(lJson)) {
                        try {
                            mLocalFulMatter = new Gson().fromJson(lJson, FulMatter.class);
                        } catch (Exception e) {
                            // A stored draft that Gson cannot read is treated as no draft.
                            e.printStackTrace();
                        }
                    }
                }
            }
            return mLocalFulMatter;
        }

        public void setLocalFulMatter(FulMatter localFulMatter) {
            // Changes memory only; the stored copy changes on saveLocalFulMatter. Setting the flag
            // stops a later getLocalFulMatter from overwriting this value with the older stored
            // one.
            mLocalFulMatter = localFulMatter;
            mIsLocalFulMatterLoaded = true;
        }

        /**
         * Writes the draft to disk, so it survives the app being closed.
         */
        public void saveLocalFulMatter() {
            Context lContext = FulModule.getInstance().getContext();
            FulMatter lFulMatter = getLocalFulMatter();
            if (lContext == null) {
                return;
            }
            if (lFulMatter == null) {
                // A null draft removes the key, so the stored copy matches memory and the next
                // fresh cache finds no draft.
                Helper_SpV2.remove(lContext, SP_KEY_LOCAL_MATTER);
            } else {
                Helper_SpV2.put(lContext, SP_KEY_LOCAL_MATTER, new Gson().toJson(lFulMatter));
            }
        }

        /**
         * Drops the draft from memory and disk.
         */
        public void clearLocalFulMatter() {
            mLocalFulMatter = null;
            // Marking the draft as loaded keeps a later get from reading the stored copy back in,
            // which matters when no context was available to remove it.
            mIsLocalFulMatterLoaded = true;
            Context lContext = FulModule.getInstance().getContext();
            if (lContext != null) {
                Helper_SpV2.remove(lContext, SP_KEY_LOCAL_MATTER);
            }
        }

        /**
         * Removes the draft's items that hold neither a picture nor a text.
         */
        public void clearEmptyItem4LocalFulMatter() {
            // Works on the draft in memory; saveLocalFulMatter has to follow for the stored copy
            // to lose these items.
            FulMatter lFulMatter = getLocalFulMatter();
            if (lFulMatter == null || lFulMatter.getMatterList() == null) {
                return;
            }
            ArrayList<FulItem> lItems = lFulMatter.getMatterList();
            // Runs from the end, so removing an item does not shift items still to be visited.
            // With items [empty, text, empty], index 2 goes first, then index 0, leaving [text].
            for (int i = lItems.size() - 1; i >= 0; i--) {
                if (lItems.get(i).isEmpty()) {
                    lItems.remove(i);
                }
            }
            if (lFulMatter.getItemListCount() == 0) {
                lFulMatter.clearRecordType();
            }
        }

        /**
         * The draft when the id is the draft's, otherwise the matter last loaded with that id; null
         * when neither is known.
         */
        public FulMatter getMatter8id(String matterId) {
            FulMatter lLocalFulMatter = getLocalFulMatter();
            // The draft wins over a server matter with the same id. putServerMatter never stores a
            // null id, so a null matterId can only find the draft, and only when the draft's id is
            // null too.
            if (lLocalFulMatter != null && TextUtils.equals(lLocalFulMatter.getMatterId(), matterId)) {
                return lLocalFulMatter;
            }
            return mServerMatterMap.get(matterId);
        }

        /**
         * True until disableFirstInTag: the list opens the new-matter page only on the first
         * entry.
         */
        public boolean isFirstIn() {
            return mIsFirstIn;
        }

        public void disableFirstInTag() {
            // Stays false until destroyAllCache replaces the cache.
            mIsFirstIn = false;
        }

        private void putServerMatter(FulMatter fulMatter) {
            // Matters without an id are skipped, since getMatter8id could never look them up.
            if (fulMatter != null && fulMatter.getMatterId() != null) {
                mServerMatterMap.put(fulMatter.getMatterId(), fulMatter);
            }
        }
    }

    private static Context getContext() {
        return FulModule.getInstance().getContext();
    }

    private static long getLanguageId() {
        // Picks one of the three values by the module's language mode; the chosen Integer is
        // unboxed and widened to long for the requests.
        return SysRes.chooseContentAccordingToLanguageMode(FulModule.getInstance().getLanguageMode(),
                Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    /**
     * Network-only source whose reply goes through the StateList check before it is parsed.
     */
    private static <T, H extends HttpRequestable> Observable<T> createNetworkObservable(H requestable, Func1<String, T> parseFunc) {
        // The module's context and server option are read here, when the observable is built, not
        // when it is subscribed.
        return new ModelSource<T, H>(getContext(), FulModule.getInstance().getServerOption(), requestable, parseFunc)
                .setIsDataValidFun(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T t) {
                        // A parse result of null, such as the one from an empty detail array, is
                        // reported to ModelSource as invalid data.
                        return t != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * The submitted matters of one defect form; each is kept for getMatter8id.
     */
    @NonNull
    public static Observable<ArrayList<FulMatter>> getMatterListObservable(UserInterface user, String malfunctionId, String malfunctionClassId) {
        // user is dereferenced here, before any subscription, so a null user throws at call time
        // instead of reaching the stream's error path.
        FollowUpListInterface.GetMatterList lRequestable = new FollowUpListInterface.GetMatterList(user.getUserId(),
                user.getUserToken(), getLanguageId(), malfunctionId, malfunctionClassId);
        return createNetworkObservable(lRequestable, new Func1<String, ArrayList<FulMatter>>() {
            @Override
            public ArrayList<FulMatter> call(String s) {
                // The reply is a JSON array of ParseObj, which newServerInstanceList turns into
                // matters.
                ArrayList<FulMatter.ParseObj> lParseObjs = new Gson().fromJson(s, new TypeToken<ArrayList<FulMatter.ParseObj>>() {
                }.getType());
                return FulMatter.newServerInstanceList(lParseObjs);
            }
        }).doOnNext(new Action1<ArrayList<FulMatter>>() {
            @Override
            public void call(ArrayList<FulMatter> fulMatters) {
                // Caches each loaded matter so getMatter8id can return it without another request.
                for (FulMatter lFulMatter : fulMatters) {
                    sCache.putServerMatter(lFulMatter);
                }
            }
        });
    }

    /**
     * One matter with its items. The reply may be the matter itself or an array holding it.
     */
    @NonNull
    public static Observable<FulMatter> getMatterDetailObservable(UserInterface user, String matterId, String malfunctionClassId) {
        // The local id never reaches the server; it is answered from the draft. In this branch
        // user may be null, because it only feeds getDefaultMobilePhone, which checks for null.
        if (FulMatter.ID_LOCAL_RECORD.equals(matterId)) {
            // The new matter is the draft kept on this device: the one being written, else a new
            // empty one with the last phone and place.
            FulMatter lLocalFulMatter = sCache.getLocalFulMatter();
            if (lLocalFulMatter == null) {
                lLocalFulMatter = FulMatter.newLocalEmptyInstance(getDefaultMobilePhone(user), getDefaultMatterPlace());
                // Kept in memory only; nothing is written to preferences until saveLocalFulMatter
                // runs.
                sCache.setLocalFulMatter(lLocalFulMatter);
            }
            return Observable.just(lLocalFulMatter);
        }
        FollowUpListInterface.GetMatterDetail lRequestable = new FollowUpListInterface.GetMatterDetail(user.getUserId(),
                user.getUserToken(), getLanguageId(), matterId, malfunctionClassId);
        return createNetworkObservable(lRequestable, new Func1<String, FulMatter>() {
            @Override
            public FulMatter call(String s) {
                JsonElement lElement = JsonParser.parseString(s);
                // Accepts both reply shapes. [] gives null (invalid data), [{...}, ...] keeps only
                // the first element, and a plain object is parsed as it is.
                if (lElement.isJsonArray()) {
                    if (lElement.getAsJsonArray().size() == 0) {
                        return null;
                    }
                    lElement = lElement.getAsJsonArray().get(0);
                }
                FulMatter.DetailParseObj lParseObj = new Gson().fromJson(lElement, FulMatter.DetailParseObj.class);
                return FulMatter.newServerInstance(lParseObj);
            }
        }).doOnNext(new Action1<FulMatter>() {
            @Override
            public void call(FulMatter fulMatter) {
                // A detail load replaces any earlier list entry with the same id in the cache.
                sCache.putServerMatter(fulMatter);
            }
        });
    }

    /**
     * The places a matter can be reported for.
     */
    @NonNull
    public static Observable<ArrayList<FulPlace>> getMatterPlaceListObservable(UserInterface user) {
        FollowUpListInterface.GetMatterPlaceList lRequestable = new FollowUpListInterface.GetMatterPlaceList(user.getUserId(),
                user.getUserToken(), getLanguageId());
        return createNetworkObservable(lRequestable, new Func1<String, ArrayList<FulPlace>>() {
            @Override
            public ArrayList<FulPlace> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<FulPlace>>() {
                }.getType());
            }
        });
    }

    /**
     * Tags of one kind: 1 defect class, 2 place, 3 type, 4 long-lead item.
     */
    @NonNull
    public static Observable<ArrayList<FulTagBean>> GetFulTagListObservable(UserInterface user, int type) {
        // The request carries no language id, only the user and the tag kind.
        FollowUpListInterface.GetFulTagList lRequestable = new FollowUpListInterface.GetFulTagList(user.getUserId(),
                user.getUserToken(), type);
        return createNetworkObservable(lRequestable, new Func1<String, ArrayList<FulTagBean>>() {
            @Override
            public ArrayList<FulTagBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<FulTagBean>>() {
                }.getType());
            }
        });
    }

    /**
     * Remarks the staff left on one matter.
     */
    @NonNull
    public static Observable<ArrayList<FulMatterRemarkBean>> GetFulMatterRemarkListObservable(UserInterface user, String matterId) {
        // Also sent without a language id.
        FollowUpListInterface.GetMalfunctionMatterRemarkList lRequestable =
                new FollowUpListInterface.GetMalfunctionMatterRemarkList(user.getUserId(), user.getUserToken(), matterId);
        return createNetworkObservable(lRequestable, new Func1<String, ArrayList<FulMatterRemarkBean>>() {
            @Override
            public ArrayList<FulMatterRemarkBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<FulMatterRemarkBean>>() {
                }.getType());
            }
        });
    }

    /**
     * Uploads the pictures of the matter that are not on the server yet, one after another, and
     * writes each returned URL into its item. Emits the matter once all are uploaded.
     */
    @NonNull
    public static Observable<FulMatter> uploadMatterImageObservable(final UserInterface user, final FulMatter fulMatter) {
        // The items are read now, when the chain is built; pictures added later are not uploaded
        // by this observable.
        ArrayList<FulItem> lItems = fulMatter.getMatterList();
        Observable<FulMatter> lObservable = Observable.just(fulMatter);
        // Without an item list, the matter is emitted unchanged and no request is made.
        if (lItems == null) {
            return lObservable;
        }
        for (final FulItem lItem : lItems) {
            // Skipped: non-picture items, pictures that already have a server URL, and pictures
            // without a local path. For example, [text, uploaded picture, a.jpg, b.jpg] adds two
            // steps, one for a.jpg and then one for b.jpg.
            if (!lItem.isPictureItemType() || !TextUtils.isEmpty(lItem.getImageUrl()) || TextUtils.isEmpty(lItem.getLocalImageUrl())) {
                continue;
            }
            // Each flatMap runs only after the previous upload has emitted, so pictures go up one
            // at a time in item order, and the first failure ends the chain.
            lObservable = lObservable.flatMap(new Func1<FulMatter, Observable<FulMatter>>() {
                @Override
                public Observable<FulMatter> call(final FulMatter matter) {
                    File lFile = new File(lItem.getLocalImageUrl());
                    // The file is read at subscription, not when the chain is built. A missing or
                    // unreadable file gives null and fails the whole upload.
                    byte[] lBytes = readFile(lFile);
                    if (lBytes == null) {
                        return Observable.<FulMatter>error(new IOException("Cannot read picture " + lFile.getPath()));
                    }
                    FollowUpListInterface.UploadMatterImage lRequestable = new FollowUpListInterface.UploadMatterImage(user.getUserId(),
                            user.getUserToken(), getLanguageId(), lFile.getName(), lBytes);
                    return createNetworkObservable(lRequestable, new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            // A reply without FileUrl parses to null, which
                            // createNetworkObservable reports as invalid data.
                            return new Gson().fromJson(s, UploadFileResult.class).FileUrl;
                        }
                    }).map(new Func1<String, FulMatter>() {
                        @Override
                        public FulMatter call(String fileUrl) {
                            // The URL is written into the shared item at once, so after a later
                            // failure, a new call skips the pictures that already hold a URL.
                            lItem.setImageUrl(fileUrl);
                            return matter;
                        }
                    });
                }
            });
        }
        return lObservable;
    }

    /**
     * Submits the matter with its place, phone and items.
     */
    @NonNull
    public static Observable<FulSubmitResultType> submitMatterObservable(UserInterface user, FulMatter fulMatter) {
        // The place id, phone and text are taken from the matter and sent beside it. When this
        // runs after uploadMatterImageObservable, the matter already holds the uploaded URLs. The
        // default phone and place are not saved here.
        FollowUpListInterface.SubmitMatter lRequestable = new FollowUpListInterface.SubmitMatter(user.getUserId(),
                user.getUserToken(), getLanguageId(), fulMatter.getOwnerPhone(), fulMatter.getMatterPlaceId(),
                fulMatter.getTextDetail(), fulMatter);
        return createNetworkObservable(lRequestable, new Func1<String, FulSubmitResultType>() {
            @Override
            public FulSubmitResultType call(String s) {
                return new Gson().fromJson(s, FulSubmitResultType.class);
            }
        });
    }

    /**
     * Adds a picture item at the top of the matter and returns its index.
     */
    public static int createPicture2Matter(FulMatter fulMatter, String imageUrl) {
        // The index comes from addFulMatter, so callers can refer to the new item, for example
        // with removePicture4Matter.
        return fulMatter.addFulMatter(FulItem.newLocalPictureInstance(imageUrl));
    }

    /**
     * Removes the item at the position; a position outside the items is ignored.
     */
    public static void removePicture4Matter(FulMatter fulMatter, int position) {
        ArrayList<FulItem> lItems = fulMatter.getMatterList();
        // Removes any kind of item at that index, not only pictures; a null item list is ignored
        // as well.
        if (lItems != null && position >= 0 && position < lItems.size()) {
            lItems.remove(position);
        }
    }

    /**
     * The place of the last submitted matter, or null before the first submission.
     */
    public static FulPlace getDefaultMatterPlace() {
        Context lContext = getContext();
        // Without a module context there is no stored default.
        if (lContext == null) {
            return null;
        }
        String lJson = (String) Helper_SpV2.get(lContext, SP_KEY_DEFAULT_PLACE, "");
        return TextUtils.isEmpty(lJson) ? null : new Gson().fromJson(lJson, FulPlace.class);
    }

    public static void saveDefaultMatterPlace(FulPlace fulPlace) {
        Context lContext = getContext();
        // A null place is ignored, so the previous default stays.
        if (lContext == null || fulPlace == null) {
            return;
        }
        Helper_SpV2.put(lContext, SP_KEY_DEFAULT_PLACE, new Gson().toJson(fulPlace));
    }

    /**
     * The phone of the last submitted matter, else the user's own mobile phone.
     */
    public static String getDefaultMobilePhone(UserInterface user) {
        Context lContext = getContext();
        String lPhone = lContext == null ? "" : (String) Helper_SpV2.get(lContext, SP_KEY_DEFAULT_PHONE, "");
        // A stored phone wins. With none stored, or no context, the user's own phone is used; with
        // neither and no user, the result is the empty string.
        if (TextUtils.isEmpty(lPhone) && user != null) {
            lPhone = user.getMobilePhone();
        }
        return lPhone;
    }

    public static void saveDefaultMobilePhone(String mobilePhone) {
        Context lContext = getContext();
        // Null is ignored, but an empty string is stored, and getDefaultMobilePhone then falls
        // back to the user's phone.
        if (lContext == null || mobilePhone == null) {
            return;
        }
        Helper_SpV2.put(lContext, SP_KEY_DEFAULT_PHONE, mobilePhone);
    }

    private static byte[] readFile(File file) {
        try {
            FileInputStream lInputStream = new FileInputStream(file);
            ByteArrayOutputStream lOutputStream = new ByteArrayOutputStream();
            // Copies the file in 8 KB chunks until read returns -1 at the end of the file.
            byte[] lBuffer = new byte[8192];
            int lLength;
            while ((lLength = lInputStream.read(lBuffer)) != -1) {
                lOutputStream.write(lBuffer, 0, lLength);
            }
            lInputStream.close();
            return lOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gson fills FileUrl by the exact JSON key of the upload reply.
     */
    private static class UploadFileResult {
        String FileUrl;
    }
}
