/*
 * Second page of a repair-report form: it collects building, room, classification, contact details
 * and, for some roles, an appointment date and time, then hands the report to
 * MalfunctionEditorPresenter. The user's position type decides which fields are shown and checked.
 * Room numbers typed by staff go through an RxJava chain: a TextWatcher pushes text into a
 * captured Subscriber, PostFormDataManager looks up matching houses, and the matches fill an
 * autocomplete dropdown. Classifications are loaded by GetItemClass into a shared map and shown
 * when a broadcast arrives. Static fields carry first-page data across instances, and a Handler
 * with UploadThread can upload attached files against a report id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.ContactUsInterfaceList;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.PostFormDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetItemClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.HouseIdData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.UserHouseIdData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalfunctionEditorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionEditorView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Fragment for the second form page; it acts as the MalfunctionEditorView its presenter reports
 * back to.
 */
public class PostForm2Fragment extends MalfunctionBaseFragment implements View.OnClickListener, MalfunctionEditorView {
    private static final String TAG = "PostForm2Fragment";

    /**
     * First-page values held in static fields, so every instance of this fragment shares them;
     * setDataFromPostForm1 and sendFunction both write them.
     */
    private static String sTypeId;
    private static String sClassesId;
    private static String sComment;
    private static ArrayList<String> sPicFileNames = new ArrayList<>();
    private static String sVoiceFile;
    public static final String TYPE = "type";
    public static final String CLASSES = "classes";
    public static final String COMMENT = "comment";
    public static final String PICTURES = "pictures";
    public static final String VOICE = "voice";
    /**
     * When true, onCreateView and sendFunction read first-page data from the fragment arguments;
     * when false, onCreateView uses the static fields instead.
     */
    public static boolean sIsNewCreated = true;
    /**
     * Report id taken from handler message 0; UploadThread puts it in every upload request and in
     * the uploaded file names.
     */
    private int malFunctionId;
    private ProgressDialog progress;
    /**
     * Number of files UploadThread is set up to send: one per picture plus one if a voice file
     * exists.
     */
    private int uploadCount;
    private UploadThread uploadThread;
    private Handler handler;
    private AutoCompleteTextView mRoomNoEditTx;
    private String mHouseId;
    /**
     * Dropdown position last reported by InputOnItemSelectedListener.
     */
    private int num = -1;
    private EditText mContactNumEt;
    private EditText mContactNameEt;
    private TextView mBuildingsTv;
    private TextView mChooseUserRoomNoTv;
    private TextView mChooseDateTv;
    private TextView mChooseTimeTv;
    private TextView mPostClassifyTv;
    /**
     * Emitter of the room-number stream, captured when initInteratiy subscribes; it is null until
     * then, so the TextWatcher must not fire before onActivityCreated.
     */
    private Subscriber<? super String> mRoomNoStringSubscriber;
    private Subscription mRoomNoInputActionSubscription;
    private ArrayList<String> picFileNames;
    private String voiceFileName;
    private String typeId;
    private ArrayList<HouseIdData> mHouseIdData;
    /**
     * Set by InputOnItemSelectedListener so that the next text change in the room field skips a
     * new lookup; the TextWatcher clears it.
     */
    private boolean isItemClick = false;
    private List<UserHouseIdData> mUserHouseIdDataList;
    private List<HouseIdData> mHouseIdDataList;
    private LinkedHashMap<String, String> postClassifies;
    public static final int CLERK_SERVICER = 1;
    public static final int NOT_CLERK_ID = 0;
    /**
     * Starts at the current moment; the date picker replaces only its date part and the time
     * picker only its time part, so the two choices add up.
     */
    private DateTime mChosenDateTime = DateTime.now();
    /**
     * House chosen from the room autocomplete dropdown; null until a suggestion is tapped, and
     * getSelectedItemId turns null into "".
     */
    private HouseIdData mSelectedHouseIdData1;
    private BroadcastReceiver mReceiver;
    private MalfunctionEditorPresenter mMalfunctionEditorPresenter;
    /**
     * Request timeout in milliseconds for the house-list server calls.
     */
    public static final int TIMEOUT = 5000;
    private String mSelectedUserRoomId;
    private String mPostClassifyNameStr;
    /**
     * Classification key set by dropDownSpinnerClassify; these string fields are filled by
     * commitPostForm and reused by onActivityResult when it resends.
     */
    String postClassifyId;
    String mRoomNoStr;
    String mUserRoomNoStr;
    String mContactNumStr;
    String mContactNameStr;
    String mBuildingStr;
    String mClerkRoomNoStr;
    String mDateStr;
    String mTimeStr;

    public PostForm2Fragment() {
        // Every new instance resets the shared flag, so newly built fragments read their
        // first-page data from arguments.
        sIsNewCreated = true;

    }

    private void initBroadCastReceiver() {

        // Created in onCreate so it exists before onResume registers it.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // postClassifies has been filled by GetItemClass at this point; its entries become
                // the classification dropdown.
                if (intent.getAction().equals("cradapp.project.cic_cr.action.get_classify")) {
                    List<String> classifyKeys = new ArrayList<>();
                    List<String> classifyValues = new ArrayList<>();
                    // Keys and values come out in the map's insertion order, so index i in both
                    // lists refers to the same entry and keys.get(i) can serve as the id of the
                    // shown name at i.
                    transformMapToList(postClassifies, classifyKeys, classifyValues);
                    dropDownSpinnerClassify(getActivity(), classifyKeys, classifyValues, mPostClassifyTv);
                }
            }
        };

    }

    private String getSelectedItemId() {
        // Empty string, not null, means nothing was picked; commitPostForm compares with "" to
        // make clerks choose an existing room.
        return mSelectedHouseIdData1 == null ? "" : mSelectedHouseIdData1.getHouseId();
    }

    /**
     * Fetches the house list with the user's id and token and stores the parsed result through
     * getHouseIdListener.
     */
    private void requestService_getHouseID() {
        UserInterface user = MalfunctionModule.getInstance().getUser();
        String userId = user.getUserId();
        String userToken = user.getUserToken();
        HttpRequestable requestable = ContactUsInterfaceList.GetNCHouseList.getInstance(userId, userToken);

        ServerRequest.getInstance()
                .createBuilder(getActivity(), requestable)
                .setDebugMode()
                .setTimeout(TIMEOUT)
                .setOnReceiveHttpResultListener(getHouseIdListener())
                .start();

    }

    private ServerRequest.OnReceiveHttpResultListener getHouseIdListener() {
        // Parses the success response as a JSON array of HouseIdData; on a parse error the old
        // list is kept and a network-error message is shown.
        return new OnReceiveHttpSuccResultListener(getActivity()) {
            @Override
            public void OnReceiveSuccHttpResult(String msg, String response) {
                try {
                    Gson gson = new Gson();
                    mHouseIdDataList = gson.fromJson(response, new TypeToken<ArrayList<HouseIdData>>() {
                    }.getType());
                } catch (Exception e) {
                    showInfo(R.string.malfunction_network_erro);
                }
            }
        };
    }

    private void requestService_getUserHouseID() {
        UserInterface user = MalfunctionModule.getInstance().getUser();
        String userId = user.getUserId();
        String UserToken = user.getUserToken();
        // The first value passed is the name from getUserName, not the user id read above.
        HttpRequestable requestable = ContactUsInterfaceList.GetUserNCHouseList.getInstance(getUserName(), UserToken);

        ServerRequest.getInstance()
                .createBuilder(getActivity(), requestable)
                .setDebugMode()
                .setTimeout(TIMEOUT)
                .setOnReceiveHttpResultListener(getUserHouseIdListener())
                .start();


    }

    private ServerRequest.OnReceiveHttpResultListener getUserHouseIdListener() {
        return new OnReceiveHttpSuccResultListener(getActivity()) {
            @Override
            public void OnReceiveSuccHttpResult(String msg, String response) {

                try {

                    Gson gson = new Gson();
                    // If parsing throws, mUserHouseIdDataList keeps its earlier value (the empty
                    // list from onCreate on the first call).
                    mUserHouseIdDataList = gson.fromJson(response, new TypeToken<ArrayList<UserHouseIdData>>() {
                    }.getType());
                } catch (Exception e) {
                    showInfo(R.string.malfunction_network_erro);
                }
                // Gson can return null for an empty body, so only a non-null list is passed on.
                if (mUserHouseIdDataList != null) {
                    setUserHouseIdData();
                }
            }

        };
    }

    private void setUserHouseIdData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired; unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cradapp.project.cic_cr.action.get_classify");
        getActivity().registerReceiver(mReceiver, filter);
        // Page analytics start here and end in onPause under the same page name.
        MobclickAgent.onPageStart("维修报事第二页");
        MobclickAgent.onResume(getContext());

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
        MobclickAgent.onPageEnd("维修报事第二页");
        MobclickAgent.onPause(getContext());

    }


    /**
     * Display name in the module's current language; staff roles see it in the contact-name field
     * and owners' room list is requested with it.
     */
    private String getUserName() {
        MalfunctionModule lInstance = MalfunctionModule.getInstance();
        return lInstance.getUser().getUserName8LanguageMode(lInstance.getLanguageMode());
    }

    public static void setDataFromPostForm1(String typeId, String classesId, String comment, ArrayList<String> picFileNames, String voiceFileName) {
        // Overwrites the shared static fields; onCreateView reads them only when sIsNewCreated is
        // false.
        sTypeId = typeId;
        sClassesId = classesId;
        sComment = comment;
        sPicFileNames = picFileNames;
        sVoiceFile = voiceFileName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Empty lists rather than null, so the room dropdown can be opened before the server
        // answers and simply shows nothing.
        mHouseIdDataList = new ArrayList<>();
        mUserHouseIdDataList = new ArrayList<>();
        initBroadCastReceiver();

        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();

        // Only users whose position type is NOT_CLERK_ID pick from their own room list, so only
        // they need it fetched up front.
        int positionType = user.getPositionType();
        switch (positionType) {
            case NOT_CLERK_ID:
                requestService_getUserHouseID();

                break;
            default:
                break;
        }

    }

    @Nullable
    @SuppressLint({"HandlerLeak", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.malfunction_fragment_post_form_2, container, false);

        // New instances take the pictures, voice file and type from the arguments bundle;
        // otherwise the static copies set by setDataFromPostForm1 are used.
        if (sIsNewCreated) {
            Bundle bundle = getArguments();
            picFileNames = bundle.getStringArrayList(PICTURES);
            voiceFileName = bundle.getString(VOICE);
            typeId = bundle.getString(TYPE);
        } else {
            picFileNames = sPicFileNames;
            voiceFileName = sVoiceFile;
            typeId = sTypeId;
        }

        Button previous = (Button) rootView.findViewById(R.id.previous);
        final Button commit = (Button) rootView.findViewById(R.id.commit);
        previous.setOnClickListener(this);
        // throttleFirst lets the first tap through and drops further taps for 1600 ms: taps at 0,
        // 800 and 1700 ms commit at 0 and 1700 only, which keeps one quick double tap from sending
        // the report twice.
        RxView.clicks(commit).throttleFirst(1600L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        commitPostForm();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        mRoomNoEditTx = (AutoCompleteTextView) rootView.findViewById(R.id.room_no_auto_text);
        mChooseUserRoomNoTv = (TextView) rootView.findViewById(R.id.choose_user_room_no_tv);
        mChooseUserRoomNoTv.setOnClickListener(this);
        mBuildingsTv = (TextView) rootView.findViewById(R.id.post_unit_building);
        mBuildingsTv.setOnClickListener(this);
        mPostClassifyTv = (TextView) rootView.findViewById(R.id.post_classify_in_form2);
        mPostClassifyTv.setOnClickListener(this);
        // Filled by GetItemClass each time the classification field is tapped and read by the
        // broadcast receiver.
        postClassifies = new LinkedHashMap<>();

        mContactNameEt = (EditText) rootView.findViewById(R.id.post_contact_name);
        mContactNumEt = (EditText) rootView.findViewById(R.id.post_contact_num);
        mChooseDateTv = (TextView) rootView.findViewById(R.id.choose_appoint_date);
        mChooseTimeTv = (TextView) rootView.findViewById(R.id.choose_appoint_time);
        mChooseDateTv.setOnClickListener(this);
        mChooseTimeTv.setOnClickListener(this);

        final Context context = getActivity();
        // Created while the view is built on the main thread, so handleMessage runs there even
        // when UploadThread posts from its own thread; message codes 0 to 4 drive the upload steps
        // and their outcomes.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Stores the report id carried in msg.obj and moves straight on to step 1.
                    case 0:
                        malFunctionId = (Integer) msg.obj;
                        handler.sendEmptyMessage(1);
                        break;
                    case 1:
                        Log.d("报事文本上传完毕", "图片：" + picFileNames);
                        Log.d("报事文本上传完毕", "录音：" + voiceFileName);
                        // With no pictures and no voice recording there is nothing to upload, so
                        // the page closes at once; otherwise a blocking progress dialog is shown
                        // while UploadThread runs.
                        if (picFileNames.size() <= 0 && voiceFileName == null) {
                            ((Activity) context).finish();
                        } else {
                            Log.d("报事文本上传完毕", "报事单Id：" + malFunctionId);
                            progress.show();
                            uploadThread = new UploadThread(picFileNames, voiceFileName);
                            uploadThread.start();
                        }

                        break;
                    // Sent by UploadThread; msg.obj holds the result of its last upload call.
                    case 2:

                        int result = (Integer) msg.obj;
                        progress.dismiss();
                        Log.d("上传结果", "result: " + result);
                        // Zero means success, and any other value, including -1 for no answer, is
                        // reported as failure; the page closes either way.
                        if (result == 0) {
                            showInfo(R.string.malfunction_upload_success);
                        } else {
                            showInfo(R.string.malfunction_upload_fail);
                        }
                        ((Activity) context).finish();
                        break;
                    case 3:
                        showInfo("取消上传");
                        break;
                    // Shows the host activity's kick-out UI with an empty message.
                    case 4:
                        ((MalfunctionBaseActivity) (getActivity())).showKickOutUiAction("");
                        break;
                }
            }
        };
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        String userName = getUserName();
        int positionType = user.getPositionType();
        // Owners choose from their own rooms list; classification, the free-text room field and
        // appointment date and time are hidden, and commitPostForm does not require them.
        if (positionType == NOT_CLERK_ID) { // 业主



            mChooseUserRoomNoTv.setVisibility(View.VISIBLE);
            mPostClassifyTv.setVisibility(View.GONE);
            mRoomNoEditTx.setVisibility(View.GONE);
            mChooseDateTv.setVisibility(View.GONE);
            mChooseTimeTv.setVisibility(View.GONE);
        } else if (positionType == CLERK_SERVICER) {

            // Staff roles report under their own name, so the contact field is filled from
            // getUserName and cannot be focused.
            mContactNameEt.setText(userName);
            mContactNameEt.setFocusable(false);


            mChooseUserRoomNoTv.setVisibility(View.GONE);
            mPostClassifyTv.setVisibility(View.VISIBLE);
            mRoomNoEditTx.setVisibility(View.VISIBLE);
            mChooseDateTv.setVisibility(View.VISIBLE);
            mChooseTimeTv.setVisibility(View.VISIBLE);
        } else {

            // Staff roles other than CLERK_SERVICER get the same fields except the appointment
            // date and time.
            mContactNameEt.setText(userName);
            mContactNameEt.setFocusable(false);

            mChooseUserRoomNoTv.setVisibility(View.GONE);
            mPostClassifyTv.setVisibility(View.VISIBLE);
            mRoomNoEditTx.setVisibility(View.VISIBLE);
            mChooseDateTv.setVisibility(View.GONE);
            mChooseTimeTv.setVisibility(View.GONE);

        }


        progress = new ProgressDialog(context);
        progress.setMessage(context.getString(R.string.malfunction_loading_malfunction_detail));
        // Not cancelable by Back or by touching outside, so it stays until handler case 2
        // dismisses it.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);

        mRoomNoEditTx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String roomNo = mRoomNoEditTx.getText().toString();
                // Picking a suggestion changes the text, which would start a new lookup and
                // replace the list the pick's click listener reads. A tapped suggestion
                // (isPerformingCompletion) or isItemClick makes this change be skipped once and
                // then resets the flag. The item-selected listener is removed and the old dropdown
                // hidden before each lookup; the listener is set again when results arrive.
                if (!isItemClick && !mRoomNoEditTx.isPerformingCompletion() && !TextUtils.isEmpty(roomNo)) {

                    mRoomNoEditTx.setOnItemSelectedListener(null);
                    mRoomNoEditTx.dismissDropDown();
                    mRoomNoStringSubscriber.onNext(roomNo);
                } else {
                    isItemClick = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached once the view exists and detached in onDestroyView, matching
        // the view's lifetime.
        mMalfunctionEditorPresenter = new MalfunctionEditorPresenter();
        mMalfunctionEditorPresenter.attachView(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initInteratiy subscribes the room-number stream, which sets mRoomNoStringSubscriber; any
        // typing in the room field relies on this having run.
        initView();
        initInteratiy();
    }

    private void initInteratiy() {

        // The OnSubscribe body runs when subscribe is called below and only saves the Subscriber,
        // which the TextWatcher then feeds by hand.
        mRoomNoInputActionSubscription =
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        mRoomNoStringSubscriber = subscriber;
                    }
                }).flatMap(new Func1<String, Observable<ArrayList<HouseIdData>>>() {
                    @Override
                    public Observable<ArrayList<HouseIdData>> call(String roomNo) {
                        // Each typed room number starts a lookup through flatMap; their results
                        // are merged into the stream as they arrive.
                        return PostFormDataManager.getNCHouseListObservable(getActivity(), roomNo);
                    }
                }).map(new Func1<ArrayList<HouseIdData>, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(ArrayList<HouseIdData> houseIdData) {
                        // The raw list is kept so a tapped suggestion can be mapped back to its
                        // HouseIdData by index.
                        mHouseIdData = houseIdData;
                        ArrayList<String> mHouseNum = new ArrayList<String>();
                        if (houseIdData != null) {
                            for (int i = 0; i < houseIdData.size(); i++) {
                                HouseIdData item = houseIdData.get(i);
                                // Each suggestion is house number, a space, then company name,
                                // e.g. "12A" and "Acme" give "12A Acme"; a null list gives no
                                // suggestions.
                                mHouseNum.add(item.getHouseNum() + " " + item.getCompanyName());
                            }
                        }
                        return mHouseNum;
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(final ArrayList<String> houseNum) {
                        // The item-selected listener comes back only now, after the TextWatcher
                        // removed it before the lookup.
                        mRoomNoEditTx.setOnItemSelectedListener(new InputOnItemSelectedListener());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                getActivity(),
                                android.R.layout.simple_dropdown_item_1line,
                                houseNum);
                        mRoomNoEditTx.setAdapter(adapter);
                        mRoomNoEditTx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Filtering can change adapter positions, so the tapped text is
                                // found again in the full list; with two equal strings indexOf
                                // returns the first, and its HouseIdData is the one chosen.
                                int index = houseNum.indexOf(parent.getItemAtPosition(position));
                                mSelectedHouseIdData1 = mHouseIdData.get(index);

                            }
                        });
                        // Opened directly because the results arrive after the typing that asked
                        // for them.
                        mRoomNoEditTx.showDropDown();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the room-number stream so it no longer reaches this fragment's views after they
        // are gone.
        if (mRoomNoInputActionSubscription != null && !mRoomNoInputActionSubscription.isUnsubscribed()) {
            mRoomNoInputActionSubscription.unsubscribe();
        }
        // Pairs with attachView in onViewCreated.
        mMalfunctionEditorPresenter.detachView(false);
    }

    private void initView() {


    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for all three text inputs before any popup or page switch.
        SysRes.showSoftInputOrNot(mRoomNoEditTx, false);
        SysRes.showSoftInputOrNot(mContactNameEt, false);
        SysRes.showSoftInputOrNot(mContactNumEt, false);
        int id = v.getId();
        // Goes back to the first page by switching between the two fragments that carry these
        // tags.
        if (id == R.id.previous) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            Fragment from = supportFragmentManager.findFragmentByTag("postFormTwoFragment");
            Fragment to = supportFragmentManager.findFragmentByTag("postFormOneFragment");
            MalfunctionEditorActivity.switchFragment(getActivity().getSupportFragmentManager(), from, to, "postFormOneFragment");
        } else if (id == R.id.post_unit_building) {
            // Building names come from a resource array; the chosen text goes into mBuildingsTv
            // and commitPostForm requires it.
            String[] buildingArray = getActivity().getResources().getStringArray(R.array.malfunction_buildings);
            dropDownSpinner(getActivity(), buildingArray, v);
        } else if (id == R.id.post_classify_in_form2) {
            // Old entries are dropped so the list shows only this request's classifications.
            if (postClassifies.size() != 0) {
                postClassifies.clear();
            }
            // GetItemClass fills postClassifies for the current typeId; the dropdown opens from
            // the broadcast receiver, not here.
            new GetItemClass(getActivity(), postClassifies).execute(new String[]{"2", typeId, "0"});
        } else if (id == R.id.choose_user_room_no_tv) {
            // Shows nothing if the owner's room list is still empty or has not loaded.
            dropDownSpinnerForUser(getActivity(), v, mUserHouseIdDataList);
        } else if (id == R.id.choose_appoint_date) {
            showDatePickerUiAction(mChosenDateTime, null, null)
                    .subscribe(new Action1<DateTime>() {
                        @Override
                        public void call(DateTime dateTime) {
                            // Only the date part of the stored moment changes; the label uses
                            // yyyy-MM-dd, which sendFunction joins with the time label.
                            mChosenDateTime = mChosenDateTime.withDate(dateTime.toLocalDate());
                            mChooseDateTv.setText(dateTime.toString("yyyy-MM-dd"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else if (id == R.id.choose_appoint_time) {
            showTimePickerUiAction(mChosenDateTime, null, null)
                    .subscribe(new Action1<DateTime>() {
                        @Override
                        public void call(DateTime dateTime) {
                            // Only the time part changes; the label uses HH:mm, to which
                            // sendFunction appends ":00".
                            mChosenDateTime = mChosenDateTime.withTime(dateTime.toLocalTime());
                            mChooseTimeTv.setText(dateTime.toString("HH:mm"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }


    private void commitPostForm() {
        // All field values are stored in fields so onActivityResult can resend the same report.
        mBuildingStr = mBuildingsTv.getText().toString().trim();
        mUserRoomNoStr = mChooseUserRoomNoTv.getText().toString().trim();
        mPostClassifyNameStr = mPostClassifyTv.getText().toString().trim();
        mContactNumStr = mContactNumEt.getText().toString().trim();
        mClerkRoomNoStr = mRoomNoEditTx.getText().toString().trim();
        mContactNameStr = mContactNameEt.getText().toString().trim();
        mDateStr = mChooseDateTv.getText().toString().trim();
        mTimeStr = mChooseTimeTv.getText().toString().trim();

        MalfunctionClerk mUser = MalfunctionModule.getInstance().getUser();



        boolean isClerk;
        int mPositionType = mUser.getPositionType();
        // Any position type other than NOT_CLERK_ID counts as staff; only CLERK_SERVICER also
        // needs a valid appointment time.
        if (mPositionType != NOT_CLERK_ID) {
            isClerk = true;
        } else {
            isClerk = false;
        }


        boolean isClerkService = false;
        if (isClerk) {
            if (mPositionType == CLERK_SERVICER) {
                isClerkService = true;
            } else {
                isClerkService = false;
            }
        }

        // Checks run in this order and stop at the first failure with its message: building, room
        // text (staff), classification (staff), contact name (owners), contact number, chosen
        // dropdown house (staff), appointment date and time (CLERK_SERVICER).
        if (TextUtils.isEmpty(mBuildingStr)) {
            showInfo(R.string.malfunction_please_choose_building);
            return;
        }
        if (TextUtils.isEmpty(mClerkRoomNoStr) && isClerk) {
            showInfo(R.string.malfunction_please_input_room_no);
            return;
        }

        if (TextUtils.isEmpty(mPostClassifyNameStr) && isClerk) {
            showInfo(R.string.malfunction_please_choose_classify);
            return;
        }
        if (TextUtils.isEmpty(mContactNameStr) && !isClerk) {
            showInfo(R.string.malfunction_please_input_contact_name);
            return;
        }

        if (TextUtils.isEmpty(mContactNumStr)) {
            showInfo(R.string.malfunction_please_input_contact_num);
            return;
        }

        // Typing a room number without tapping a suggestion leaves the selection empty, so staff
        // are stopped here.
        if (getSelectedItemId().equals("") && isClerk) {
            showInfo(R.string.malfunction_please_choose_exist_room_no);
            return;
        }

        if (isClerkService && !MalfunctionUtilsClass.isChosenDateTimeValid(mDateStr, mTimeStr)) {
            showInfo(R.string.malfunction_please_choose_valid_date_time);
            return;
        }


        // Staff send the typed room text and owners the room chosen from their list.
        mRoomNoStr = "";
        if (isClerk) {
            mRoomNoStr = mClerkRoomNoStr;
        } else {
            mRoomNoStr = mUserRoomNoStr;
        }

        // The building text goes as the first argument, which sendFunction calls name.
        sendFunction(mBuildingStr, postClassifyId, mRoomNoStr, mContactNumStr, mContactNameStr);

    }


    /**
     * 点击确认按钮后的操作
     */
    private void sendFunction(String name, String postClassifyId, String roomNo, String contact, String contactName) {

        // New instances refresh the shared static copies from the arguments, so what is sent
        // matches this fragment's bundle.
        if (sIsNewCreated) {
            Bundle args = getArguments();
            sTypeId = args.getString(TYPE);
            sClassesId = args.getString(CLASSES);
            sComment = args.getString(COMMENT);
            sPicFileNames = args.getStringArrayList(PICTURES);
            sVoiceFile = args.getString(VOICE);
        }

        Log.d(getClass().getSimpleName(), "Pictures: " + sPicFileNames.toString() + ", Voice: " + sVoiceFile);


        UserInterface user = MalfunctionModule.getInstance().getUser();
        String userId = user.getUserId();
        String userToken = user.getUserToken();
        String IPAddress = SysRes.getIPAddress(true);


        int positionType = MalfunctionModule.getInstance().getUser().getPositionType();
        String bookTime = "";
        String houseId = "";
        // CLERK_SERVICER books the chosen slot with the house from the autocomplete; owners send
        // classification "0", their chosen room id and the current time; other staff send the
        // autocomplete house and the current time.
        if (positionType == CLERK_SERVICER) {
            String chosenDate = mChooseDateTv.getText().toString().trim();
            String chosenTime = mChooseTimeTv.getText().toString().trim();
            // With neither field set the current time is used; otherwise labels like date D and
            // "10:30" become "DT10:30:00".
            if (TextUtils.isEmpty(chosenDate) && TextUtils.isEmpty(chosenTime)) {
                bookTime = DateTime.now().toString();
            } else {
                bookTime = chosenDate + "T" + chosenTime + ":00";
            }

            houseId = getSelectedItemId();
        } else if (positionType == NOT_CLERK_ID) { // 业主

            postClassifyId = "0";
            houseId = mSelectedUserRoomId;
            bookTime = DateTime.now().toString();
        } else {
            houseId = getSelectedItemId();
            bookTime = DateTime.now().toString();
        }
        Log.d(TAG, "selectedHouseId: " + houseId);
        String currentTime = DateTime.now().toString();
        // Read from the host activity's intent, so it is null when the activity was started
        // without that extra.
        String patrolPointId =  getActivity().getIntent().getStringExtra("EXTRA_patrolPointId");
        String specialNeeds = "";
        // sTypeId, sClassesId and postClassifyId are parsed with Long.valueOf, which throws
        // NumberFormatException on null or non-numeric text.
        MalfunctionServerInterface.UploadMalfunctionArg uploadArg = new MalfunctionServerInterface.UploadMalfunctionArg(name, roomNo, contactName,
                contact, Long.valueOf(sTypeId),
                Long.valueOf(sClassesId), Long.valueOf(postClassifyId),
                sComment, specialNeeds, houseId,
                bookTime, patrolPointId,  user);
        // The photos and the voice memo are uploaded first (UploadFileByUser) and their server
        // paths go with the report.
        uploadArg.setLocalBitmapPathList(sPicFileNames);
        uploadArg.setLocalVoicePath(sVoiceFile);



        // The presenter sends the report and calls back through the MalfunctionEditorView methods
        // below.
        mMalfunctionEditorPresenter.uploadEditedMalfunction1(uploadArg);
    }

    /**
     * 上传文件的线程
     */
    private class UploadThread extends Thread {
        /**
         * The image and voice type codes and the client type code are sent as the type and
         * clientType request parameters.
         */
        private ArrayList<String> files;
        private String file;
        private final String UPLOAD_IMAGE = "0";
        private final String UPLOAD_VOICE = "1";
        private final String DEVICE_TYPE = "2";

        /**
         * Also sets the outer uploadCount, e.g. three pictures and a voice file give 4.
         */
        public UploadThread(ArrayList<String> files, String file) {
            this.files = files;
            this.file = file;
            uploadCount = files.size();
            if (file != null)
                uploadCount++;
        }

        @Override
        public void run() {
            super.run();
            Log.d("上传文件线程开始", "now startMemberCardDetail");
            // Message code 2 is what handler case 2 expects, with the result in obj.
            Message message = new Message();
            message.what = 2;
            // Stays -1 if nothing is uploaded; each upload overwrites it, so only the last call's
            // result reaches the handler.
            int result = -1;
            Log.d("上传文件线程", "开始上传图片");
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    String path = files.get(i);

                    UserInterface user = MalfunctionModule.getInstance().getUser();
                    String userId = user.getUserId();
                    String userToken = user.getUserToken();
                    // Pictures are named from the report id and their list index, e.g. id 57 and
                    // index 1 give "57_1_post.jpg"; a failure is only logged and the loop goes on.
                    result = UploadFileByMalfunctionId(userId, Integer.toString(malFunctionId), UPLOAD_IMAGE, path, malFunctionId + "_" + i + "_post.jpg", DEVICE_TYPE, userToken);
                    if (result != 0) {
                        Log.d("上传文件线程", i + 1 + "张图片上传失败");
                    }
                }
            }
            Log.d("上传文件线程", "开始上传音频");
            if (file != null) {

                UserInterface user = MalfunctionModule.getInstance().getUser();
                String userId = user.getUserId();
                String userToken = user.getUserToken();
                // The voice file goes after all pictures as "<id>_post.aac", e.g. "57_post.aac".
                result = UploadFileByMalfunctionId(userId, Integer.toString(malFunctionId), UPLOAD_VOICE, file, malFunctionId + "_post.aac", DEVICE_TYPE, userToken);
                Log.d("上传录音", "result: " + result);
            }
            // E.g. three pictures with the second failing and a voice file that succeeds give 0
            // here, so the success message is shown.
            message.obj = result;
            handler.sendMessage(message);
        }


        /**
         * 上传文件
         */
        @SuppressLint("LongLogTag")
        private int UploadFileByMalfunctionId(String... args) {
            String methodName = "UploadFileByMalfunctionId";
            // Arguments are matched to these names by position: user id, report id, type, local
            // file path in the currentFileBytes slot, file name, client type and token.
            String[] paramsName = new String[]{"userId", "malfunctionId", "type", "currentFileBytes", "currentFileName", "clientType", "UserToken"};
            SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest(methodName, paramsName, args);
            Log.d(methodName, "上传文件结果：" + envelope.bodyIn);
            SoapObject soapObject = (SoapObject) envelope.bodyIn;
            String resultStr = null;
            // A missing response body leaves resultStr null, which is returned as -1.
            if (soapObject != null) {
                resultStr = soapObject.getPropertyAsString(methodName + "Result");
            }
            Log.d(methodName, "上传文件结果：" + resultStr);
            // A non-numeric result string makes parseInt throw, which ends the thread before the
            // handler gets a message.
            return resultStr == null ? -1 : Integer.parseInt(resultStr);
        }
    }

    @Override
    public void showMalfunctionArgUiAction(MalfunctionServerInterface.UploadMalfunctionArg uploadBuzObjArg) {

    }

    @Override
    public void showBtnEnable() {

    }

    @Override
    public void closePage() {
        // Closes the whole host activity, not only this page.
        getActivity().finish();
    }

    public class InputOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Marks the next text change as coming from a selection, so the TextWatcher skips one
            // lookup.
            num = position;
            isItemClick = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    private void transformMapToList(Map<String, String> map, List<String> mapKey, List<String> mapValue) {
        // Appends to the given lists without clearing them, so callers pass new empty lists.
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            mapKey.add(entry.getKey());
            mapValue.add(entry.getValue());
        }
    }

    private void dropDownSpinnerForUser(Context context, final View v, List<UserHouseIdData> userHouseIdDataList) {
        final List<String> ids = new ArrayList<>();
        final List<String> data = new ArrayList<>();

        // Null or empty lists return before any popup is built, so a tap before the room list
        // arrives does nothing.
        if (userHouseIdDataList == null || userHouseIdDataList.size() == 0) {
            return;
        }
        for (UserHouseIdData item : userHouseIdDataList) {
            String houseId = item.getHouseId();
            String houseNum = item.getHouseNum();
            // Entries missing an id or number are skipped together, so ids and data stay aligned
            // by index.
            if (houseNum == null || houseId == null) {
                continue;
            }
            ids.add(houseId);
            data.add(houseNum);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item,
                data
        );
        final ListPopupWindow dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);
        // A pick shows the room number in the tapped view and stores the matching id for
        // sendFunction to use as houseId.
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((TextView) v).setText(data.get(position));
                mSelectedUserRoomId = ids.get(position);


                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                }
            }
        });
        dropDownList.show();

    }

    private void dropDownSpinnerClassify(Context context, final List<String> keys, final List<String> data, final View v) {


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item,
                data
        );
        final ListPopupWindow dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The key at the same index becomes postClassifyId, which sendFunction parses as a
                // number.
                mPostClassifyNameStr = data.get(position);
                postClassifyId = keys.get(position);
                ((TextView) v).setText(data.get(position));

                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                }
            }
        });
        dropDownList.show();

    }

    private void dropDownSpinner(Context context, final String[] data, final View v) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item,
                data
        );
        final ListPopupWindow dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);
        // Only the chosen building text is kept; commitPostForm reads it back from the view.
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) v).setText(data[position]);
                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                }
            }
        });
        dropDownList.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 with RESULT_OK resends the last report using the values commitPostForm
        // stored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // The classification view's text is used as the id here, so sendFunction's
            // Long.valueOf needs it to be numeric.
            postClassifyId = mPostClassifyTv.getText().toString().trim();
            sendFunction(mBuildingStr, postClassifyId, mRoomNoStr, mContactNumStr, mContactNameStr);
        }
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of PostForm2Fragment.
     */
    public static Fragment newInstance(String type, String classes, String comment, ArrayList<String> picFileNames, String voiceFileName) {

        // The constructor sets sIsNewCreated, so this instance reads its data from the bundle
        // built here.
        Fragment fragment = new PostForm2Fragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(CLASSES, classes);
        args.putString(COMMENT, comment);
        // Stored under the same keys that onCreateView and sendFunction read back.
        args.putStringArrayList(PICTURES, picFileNames);
        args.putString(VOICE, voiceFileName);
        fragment.setArguments(args);
        return fragment;
    }
}
