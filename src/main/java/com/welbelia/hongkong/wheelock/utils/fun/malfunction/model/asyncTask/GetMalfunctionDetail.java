/*
 * Fetches one malfunction record from a SOAP web service on a background thread, then spreads its
 * fields over caller-supplied views and app-local broadcasts. The constructor used decides which
 * views get filled and which path dealResult takes. doInBackground builds a JSON payload through
 * getParams, calls GetMalfunctionDetailVJ and returns the raw result string. onPostExecute checks
 * it with ServerResultParser, sends success to dealResult, and turns failure codes into toasts, a
 * kick-out action or a broadcast. The legacy path reads fields with org.json into views, while the
 * new path broadcasts a Gson-parsed MalFunctionDetailData.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalFunctionDetailData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.PostContentButton;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * AsyncTask takes String varargs from execute, reports no progress, and hands the raw server
 * string to onPostExecute on the UI thread.
 */
public class GetMalfunctionDetail extends AsyncTask<String, Void, String> {

    private static final String TAG = "GetMalfunctionDetail";

    /**
     * Set by every constructor for this instance only. A task reads the value its own constructor
     * chose when its onPreExecute and dealResult run.
     */
    private boolean sIsNewRequestMethod = false;

    /**
     * These strings are used both as broadcast actions and as extra keys, so receivers must
     * register with exactly the same values; IS_MANAGER is an action, while IS_MANAGER_EXTRA and
     * SHOW_BOOK_TIME are keys inside it.
     */
    public static final String IS_MANAGER = "isManager";
    public static final String IS_MANAGER_EXTRA = "isManagerExtra";
    public static final String ASSIGNED_CLASSIFY = "assigned_classify";
    public static final String ASSIGNED_BOOKTIME = "assigned_booktime";
    public static final String ASSIGNED_REMARK = "assigned_remark";
    public static final String SHOW_BOOK_TIME = "showBookTime";
    public static final String MAL_FUNCTION_DETAIL_DATA = "malFunctionDetailData";
    public static final String MAL_FUNCTION_DETAIL_DATA_LIST = "malFunctionDetailDataList";

    private Context mContext;
    /**
     * loadingContent writes contents[i] into textview[i] by position, so the order of the views
     * passed in must match the order of the values in whichever loadingContent call the chosen
     * branch makes.
     */
    private TextView[] textview;
    private ProgressDialog mProgressDialog;
    private MalfunctionImageShower mMalfunctionImageShower;
    /**
     * Selects the dealResult branch: 1 is the contacts or follow-up flow, 2 is the dispatch flow,
     * and any other value is the completed-list flow.
     */
    private int positionType;
    /**
     * Read only inside the positionType 2 branch; there, true picks the six-value dispatch layout
     * and false the twelve-value layout.
     */
    private boolean isDispatch = false;
    private LinearLayout mLinearLayout;
    /**
     * Set only by the tab-aware constructor and otherwise 0; in the
     * PostContentServiceGetOrderFragment case, 0 shows contacts.get(0) in the last view, and any
     * other value shows the servicer name instead.
     */
    private int mTabPosition = 0;

    /**
     * Only the dispatch branch with isDispatch true reads this; the value 2 fills and locks the
     * three PostContentButtons below, and any other value leaves them untouched.
     */
    int tapoition;
    private PostContentButton addComment;
    /**
     * When both audio controls are set, play wins; whichever one is used keeps the raw AudioList
     * string as its tag, or is disabled when the server sends null.
     */
    private PostContentButton play;
    private PostContentButton postPerson;
    private PostContentButton workers;

    Button play_;
    /**
     * Shown when the record's IsSystemScore is true and hidden otherwise, but only in the
     * positionType 1 branch where contacts is null.
     */
    TextView autoGrade;

    /**
     * Filled from Score only while the bar is VISIBLE, so a caller can pass a hidden bar to skip
     * the rating.
     */
    RatingBar rateBar;
    /**
     * Written only when contacts.get(1) names the feedback fragment; they hold the poster's
     * localized name and the contact phone.
     */
    TextView postPeople;
    TextView contactType;

    /**
     * Caller-owned list that dealResult appends the room number and phone to; afterwards index 1
     * is matched against screen names and index 0 may be displayed, so the caller's own first two
     * entries steer the branch.
     */
    private List<String> contacts;

    private String type;

    /**
     * Receives the record's ImageList split on commas, once per successful legacy parse, when the
     * second-to-last-but-one constructor family supplies it.
     */
    public interface MalfunctionImageShower {

        public void initImageBanner(ArrayList<String> imageList);

    }

    /**
     * The only constructor that can pick the new path; it binds no views, so with true the record
     * leaves only as a MAL_FUNCTION_DETAIL_DATA broadcast and no progress dialog is shown.
     */
    public GetMalfunctionDetail(Context context, boolean isNewRequestMethod) {
        mContext = context;
        sIsNewRequestMethod = isNewRequestMethod;
    }

    /**
     * Every constructor from here on forces the legacy path, so each of them shows the progress
     * dialog and fills views.
     */
    public GetMalfunctionDetail(Context context, int positionType, TextView... textview) {
        mContext = context;
        this.positionType = positionType;
        this.textview = textview;
        sIsNewRequestMethod = false;
    }

    /**
     * Dispatch-aware variant that also back-fills a rating bar from Score.
     */
    public GetMalfunctionDetail(Context context, int positionType, boolean isDispatch, RatingBar rate, TextView... textview) {
        mContext = context;
        this.positionType = positionType;
        this.isDispatch = isDispatch;
        this.rateBar = rate;
        this.textview = textview;
        sIsNewRequestMethod = false;
    }

    /**
     * Only constructor that sets autoGrade, which the positionType 1 branch without contacts
     * toggles.
     */
    public GetMalfunctionDetail(TextView autoGrade, Context context, RatingBar rateBar, int positionType, TextView... textview) {
        mContext = context;
        this.positionType = positionType;
        this.rateBar = rateBar;
        this.textview = textview;
        this.autoGrade = autoGrade;
        sIsNewRequestMethod = false;
    }

    public GetMalfunctionDetail(Context context, RatingBar rateBar, int positionType, TextView... textview) {
        mContext = context;
        this.positionType = positionType;
        this.rateBar = rateBar;
        this.textview = textview;
        sIsNewRequestMethod = false;
    }

    public GetMalfunctionDetail(Context context, int positionType, boolean isDispatch, TextView... textview) {
        mContext = context;
        this.positionType = positionType;
        this.textview = textview;
        this.isDispatch = isDispatch;
        sIsNewRequestMethod = false;
    }

    /**
     * Dispatch variant whose buttons get manager and worker names when tapoition is 2.
     */
    public GetMalfunctionDetail(Context context, int positionType, boolean isDispatch, int tapoition, PostContentButton addComment, PostContentButton postPerson, PostContentButton workers, TextView... textview) {
        mContext = context;
        this.positionType = positionType;
        this.textview = textview;
        this.isDispatch = isDispatch;

        this.tapoition = tapoition;
        this.addComment = addComment;
        this.postPerson = postPerson;
        this.workers = workers;

        sIsNewRequestMethod = false;
    }

    /**
     * Uses a plain Button for audio; mTabPosition stays 0 here.
     */
    public GetMalfunctionDetail(Context context, List<String> contacts, int positionType, MalfunctionImageShower malfunctionImageShower, Button play_, TextView... textview) {
        mContext = context;
        this.contacts = contacts;
        this.positionType = positionType;
        this.mMalfunctionImageShower = malfunctionImageShower;
        this.play_ = play_;
        this.textview = textview;
        sIsNewRequestMethod = false;
    }

    /**
     * Uses a PostContentButton for audio, which gets a no-record look when AudioList is null, and
     * records the tab position.
     */
    public GetMalfunctionDetail(Context context, List<String> contacts, int positionType, MalfunctionImageShower malfunctionImageShower, PostContentButton play, int tabPosition, TextView... textview) {
        mContext = context;
        this.textview = textview;
        this.contacts = contacts;
        this.play = play;
        this.mMalfunctionImageShower = malfunctionImageShower;
        this.positionType = positionType;
        sIsNewRequestMethod = false;
        mTabPosition = tabPosition;
    }

    /**
     * For the feedback screen, where only postPeople and contactType are written; no text view
     * array is bound.
     */
    public GetMalfunctionDetail(Context context, List<String> contacts, int positionType, TextView postPeople, TextView contactType) {
        mContext = context;
        this.positionType = positionType;
        this.contacts = contacts;
        this.postPeople = postPeople;
        this.contactType = contactType;
        sIsNewRequestMethod = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown only for the legacy path, and onPostExecute dismisses it. Back can
        // still close it because it is cancelable, but that does not cancel the task.
        if (!sIsNewRequestMethod) {
            // ProgressDialog needs a context that can host a window, such as an Activity, so
            // mContext must be one on this path.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.malfunction_loading_malfunction_detail));
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... arg) {
        // Stays null when the SOAP body or its result property is absent; that null is what
        // ServerResultParser receives in onPostExecute.
        String lResult = null;

        String lMethodName = "GetMalfunctionDetailVJ";
        String[] lParamsNames = new String[]{"JsonData"};
        // The whole request is one JSON string passed under the single parameter name JsonData.
        String[] lParams = getParams(arg);

        // The web service call runs synchronously here on the background thread; the returned
        // envelope carries the response in bodyIn.
        SoapSerializationEnvelope lSoapSerializationEnvelope = MalfunctionUtilsClass.webserviceRequest(lMethodName, lParamsNames, lParams);

        Log.d(TAG, "------" + lMethodName + "------");
        SoapObject lSoapResult = (SoapObject) lSoapSerializationEnvelope.bodyIn;
        Log.i(TAG, "soapResult: " + lSoapResult);

        if (lSoapResult != null) {
            try {
                // The response property is named after the method plus "Result", so here it is
                // GetMalfunctionDetailVJResult.
                String res = lSoapResult.getPropertyAsString(lMethodName + "Result");

                if (res != null) {
                    lResult = res;
                }
            } catch (NullPointerException e) {
            }
        }
        return lResult;
    }

    private String[] getParams(String... arg) {
        // Replaces Gson's default array output with one object; only indices 1, 2 and 3 are read
        // and index 0 is ignored. For example execute("x", "u7", "m42", "tk") yields UserId "u7",
        // MalfunctionId "m42", UserToken "tk"; fewer than four arguments throw
        // ArrayIndexOutOfBoundsException.
        JsonSerializer<String[]> lJsonSerializer = new JsonSerializer<String[]>() {
            @Override
            public JsonElement serialize(String[] src, Type typeOfSrc,
                                         JsonSerializationContext mContext) {
                JsonObject lO = new JsonObject();
                lO.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                lO.addProperty("Version", MalfunctionModule.Version);
                lO.addProperty("ClientType", MalfunctionModule.ClientType);
                lO.addProperty("Language", MalfunctionModule.getLanguageId4server());
                lO.addProperty("UserId", src[1]);
                lO.addProperty("UserToken", src[3]);
                lO.addProperty("MalfunctionId", src[2]);

                return lO;
            }
        };

        // disableHtmlEscaping keeps characters such as < and = literal in the payload, and
        // serializeNulls makes a null argument appear as a JSON null rather than dropping the key.
        String lJsonStr = new GsonBuilder().
                registerTypeAdapter(String[].class, lJsonSerializer)
                .disableHtmlEscaping()
                .serializeNulls()
                .create()
                .toJson(arg);

        // A one-element array, matching the single entry in lParamsNames.
        return new String[]{lJsonStr};
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Dismissed before any parsing so the dialog closes on every outcome; the null check
        // covers the new path, which never creates it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        ServerResultParser lServerResultParser = new ServerResultParser(result);
        // An unparseable or null result goes straight to the generic no-response toast.
        if (lServerResultParser.isResultValid()) {
            RequestStatus lSuccRequestStatus = lServerResultParser.getSuccRequestStatus();

            String lResultData = lServerResultParser.getResultData();
            // A success status routes the data to dealResult; otherwise only the first failure
            // status decides the reaction.
            if (lSuccRequestStatus != null) {
                dealResult(lResultData);
            } else { //handle error
                ArrayList<RequestStatus> lFailRequestStatuses = lServerResultParser.getFailRequestStatuses();

                if (lFailRequestStatuses.size() > 0) {
                    RequestStatus lRequestStatus = lFailRequestStatuses.get(0);

                    switch (lRequestStatus.getStateCode()) {
                        // Casts mContext to MalfunctionBaseActivity, so this code requires the
                        // task to be started from that kind of activity.
                        case 1006:
                            ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
                            break;
                        case 2003:
                            // Besides the toast, a package-restricted broadcast lets a listening
                            // screen step back a page.
                            Toast.Short(mContext, mContext.getString(R.string.malfunction_no_more_data));

                            Intent lIntentUpdate = new Intent("cic_cr.malfunction_return_page");
                            // setPackage limits delivery to receivers inside this app; every
                            // broadcast below does the same.
                            lIntentUpdate.setPackage(mContext.getPackageName());
                            mContext.sendBroadcast(lIntentUpdate);
                            break;
                        default:
                            Toast.Short(mContext, R.string.no_result_respond);//不明错误
                            break;
                    }
                } else {
                    Toast.Short(mContext, R.string.no_result_respond);
                }
            }
        } else {
            Toast.Short(mContext, R.string.no_result_respond);
        }
    }

    private void dealResult(String resultData) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // Both null and the literal "[]" count as no data and end in the no-response toast.
        if (resultData != null && !resultData.equals("[]")) {
            if (!sIsNewRequestMethod) {
                // Chooses which localized name fields are read below: 0 simplified Chinese, 1
                // Chinese, 2 English; any other value leaves all those names as empty strings.
                int languageMode = MalfunctionModule.getLanguageId4Local();
                try {
                    // Every getString, getInt and getBoolean below throws JSONException for a
                    // missing key; the catch then skips all later steps, so views filled before
                    // the failing key stay filled while later broadcasts are never sent.
                    JSONObject jsonObject = new JSONObject(resultData);

                    //修改评价处回填数据
                    if (rateBar != null && rateBar.getVisibility() == View.VISIBLE) {
                        // The integer score becomes the star rating, and the bar is disabled so it
                        // only displays.
                        int rate = jsonObject.getInt("Score");
                        rateBar.setRating(rate);
                        rateBar.setEnabled(false);
                    }

                    //修改服务中且业主查报修单处图片数据
                    if (mMalfunctionImageShower != null) {
                        ArrayList<String> lImageList = new ArrayList<>();

                        // Split on commas, so "a.jpg,b.jpg" gives two entries; an empty string
                        // gives one empty entry, and trailing empty pieces are dropped by split.
                        String imageListStr = jsonObject.getString("ImageList");

                        String splitSign = ",";
                        String[] images = imageListStr.split(splitSign);

                        for (String lImage : images) {
                            lImageList.add(lImage);
                        }

                        mMalfunctionImageShower.initImageBanner(lImageList);
                    }

                    // org.json returns the text "null" for a JSON null, which is why the checks
                    // below compare against that literal.
                    String audioList = jsonObject.getString("AudioList");
                    if (play != null) {
                        if (audioList.equals("null")) {
                            play.setEnabled(false);
                            play.setAfterClick(true, mContext.getResources().getString(R.string.malfunction_no_record2), R.drawable.post_no_audio, "");
                        } else {
                            play.setTag(audioList);
                        }
                    } else if (play_ != null) {
                        if (audioList.equals("null")) {
                            play_.setEnabled(false);
                        } else {
                            play_.setTag(audioList);
                        }
                    }

                    String malFunctionNo = jsonObject.getString("MalfunctionNo");
                    boolean showBookTime = jsonObject.getBoolean("ShowBookTime");
                    // A timestamp of the form YYYY-MM-DDThh:mm becomes YYYY-MM-DD hh:mm for
                    // display.
                    String bookDateTime = jsonObject.getString("BookTime").replace("T", " ");
                    String contactName = jsonObject.getString("ContactName");

                    String serviceClassify = "";
                    String type = "";
                    String classes = "";
                    String servicerName = "";
                    String managerName = "";
                    String workerName = "";
                    String postOwner = "";

                    switch (languageMode) {
                        case 0:
                            type = jsonObject.getString("MTypeSimChiName");
                            classes = jsonObject.getString("MCategorySimChiName");
                            serviceClassify = jsonObject.getString("MClassifySimChiName");
                            servicerName = jsonObject.getString("ServiceUserSimChiName");
                            managerName = jsonObject.getString("DirectorUserSimChiName");
                            workerName = jsonObject.getString("ClerkUserSimChiName");
                            postOwner = jsonObject.getString("UserSimChiName");

                            break;
                        case 1:
                            type = jsonObject.getString("MTypeChiName");
                            classes = jsonObject.getString("MCategoryChiName");
                            serviceClassify = jsonObject.getString("MClassifyChiName");
                            servicerName = jsonObject.getString("ServiceUserChiName");
                            managerName = jsonObject.getString("DirectorUserChiName");
                            workerName = jsonObject.getString("ClerkUserChiName");
                            postOwner = jsonObject.getString("UserChiName");

                            break;
                        case 2:
                            type = jsonObject.getString("MTypeEngName");
                            classes = jsonObject.getString("MCategoryEngName");
                            serviceClassify = jsonObject.getString("MClassifyEngName");
                            servicerName = jsonObject.getString("ServiceUserEngName");
                            managerName = jsonObject.getString("DirectorUserEngName");
                            workerName = jsonObject.getString("ClerkUserEngName");
                            postOwner = jsonObject.getString("UserEngName");

                            break;
                        default:
                            break;
                    }

                    String ownerComment = jsonObject.getString("URemark");
                    String serviceRemark = jsonObject.getString("SRemark");
                    String managerRemark = jsonObject.getString("DRemark");
                    String ownerCommitTime = jsonObject.getString("AddTime").replace("T", " ");
                    String serviceToTime = jsonObject.getString("ServiceToTime").replace('T', ' ');
                    String classifyId = jsonObject.getString("MClassify");

                    String contactUnit = jsonObject.getString("RoomNo");
                    String contactPhone = jsonObject.getString("Contact");

                    // The value is discarded, but the call still makes Price a required key, since
                    // a missing one throws.
                    jsonObject.getString("Price");
                    String repairLaborPrice = jsonObject.getString("LaborCost");
                    String repairMaterialPrice = jsonObject.getString("MaterialCost");

                    boolean auto = jsonObject.getBoolean("IsSystemScore");
                    boolean isManager = jsonObject.getBoolean("IsManager");

                    // Sent before the positionType branch, so every successful legacy parse
                    // announces the manager flag and showBookTime.
                    Intent intent = new Intent(IS_MANAGER);
                    intent.setPackage(mContext.getPackageName());
                    intent.putExtra(IS_MANAGER_EXTRA, isManager);
                    intent.putExtra(SHOW_BOOK_TIME, showBookTime);
                    mContext.sendBroadcast(intent);

                    if (positionType == 1) {

                        if (contacts != null) {
                            contacts.add(contactUnit);
                            contacts.add(contactPhone);

                            // The three recognized screen names each fill different targets; any
                            // other value at index 1 fills no views here but still sends the
                            // broadcasts below.
                            if (contacts.get(1).equals("PostContentServiceFeedBackFragment")) {
                                Log.i("contacts", contacts.get(1) + "0000000000");
                                postPeople.setText(postOwner);
                                contactType.setText(contactPhone);
                            } else if (contacts.get(1).equals("OriginalPostActivity")) {
                                Log.i("contacts", contacts.get(1) + "1111111111");
                                // Nine values in order: number, commit time, type, category, owner
                                // remark, room, contact name, phone.
                                loadingContent(textview, malFunctionNo, ownerCommitTime, type, classes, ownerComment, contactUnit, contactName, contactPhone);
                            } else if (contacts.get(1).equals("PostContentServiceGetOrderFragment")) {
                                Log.i("contacts", contacts.get(1) + "2222222222");
                                if (mTabPosition == 0) {
                                    // Ten values: the same nine plus either the caller's index 0
                                    // entry or the servicer name, chosen by mTabPosition.
                                    loadingContent(textview, malFunctionNo, ownerCommitTime, type, classes, ownerComment, contactUnit, contactName, contactPhone, contacts.get(0));
                                } else {
                                    loadingContent(textview, malFunctionNo, ownerCommitTime, type, classes, ownerComment, contactUnit, contactName, contactPhone, servicerName);
                                }
                            }

                            // The type id goes out separately so a listener can resolve it without
                            // reparsing.
                            String mtypeId = jsonObject.getString("MType");
                            Intent intent11 = new Intent("cradapp.project.cic_cr.action.get_type_id");
                            intent11.setPackage(mContext.getPackageName());
                            intent11.putExtra("typeid", mtypeId);
                            mContext.sendBroadcast(intent11);

                            // servicer remark, service time, service classify
                            Intent intent2 = new Intent("cradapp.project.cic_cr.action.get_service_remark");
                            intent2.setPackage(mContext.getPackageName());
                            intent2.putExtra(ASSIGNED_REMARK, serviceRemark);
                            intent2.putExtra(SHOW_BOOK_TIME, showBookTime);
                            intent2.putExtra(ASSIGNED_BOOKTIME, bookDateTime);
                            intent2.putExtra(ASSIGNED_CLASSIFY, serviceClassify);
                            mContext.sendBroadcast(intent2);

                        } else {
                            //设置客服待回访列表采用
                            //于此传递报修单号
                            Log.d("我是客服", "客服待回訪");
                            Log.d("客服", servicerName + malFunctionNo + serviceClassify + bookDateTime);

                            // Both checks need autoGrade non-null, so a caller without that view
                            // skips the toggle entirely.
                            if (auto && autoGrade != null) {
                                autoGrade.setVisibility(View.VISIBLE);
                            } else if (!auto && autoGrade != null) {
                                autoGrade.setVisibility(View.GONE);
                            }

                            // Labels read like the localized servicer label followed by the name
                            // in parentheses; with an unknown language id the parentheses are
                            // empty.
                            String lS = mContext.getResources().getString(R.string.malfunction_servicer_name) + "(" + servicerName + ")";
                            String lS1 = mContext.getResources().getString(R.string.malfunction_manager_name) + "(" + managerName + ")";
                            // Twelve values; only as many as there are views are written, in this
                            // order.
                            loadingContent(textview, contactName, contactUnit, bookDateTime, contactPhone, lS, serviceRemark, lS1
                                    , malFunctionNo, managerRemark, ownerComment, repairLaborPrice, repairMaterialPrice);
                        }

                        // Both positionType 1 sub-branches publish the contact phone, for example
                        // to a call button's receiver.
                        Intent intent3 = new Intent("phone");
                        intent3.setPackage(mContext.getPackageName());
                        intent3.putExtra("phone", contactPhone);
                        mContext.sendBroadcast(intent3);

                    } else if (positionType == 2) {
                        //客服待分派列表allocateA--客服选择订单接受的对话框
                        if (isDispatch) {
                            jsonObject.getString("ServiceToTime").replace('T', ' ');
                            // Six values: number, booking time, service-to time, classify,
                            // servicer name, servicer remark.
                            loadingContent(textview, malFunctionNo, bookDateTime, serviceToTime, serviceClassify, servicerName, serviceRemark);

                            // Publishes the classify id so a listener can preselect the matching
                            // classification.
                            Intent intent2 = new Intent("classify");
                            intent2.setPackage(mContext.getPackageName());
                            intent2.putExtra("classifyId", classifyId);
                            mContext.sendBroadcast(intent2);

                            // On tab 2 the buttons switch to their clicked look with the manager
                            // and worker names, and the two name buttons are disabled so they only
                            // display.
                            if (tapoition == 2) {
                                addComment.setAfterClick(true, mContext.getResources().getString(R.string.malfunction_check),
                                        R.drawable.post_content_click, "fan");
                                postPerson.setAfterClick(true, managerName, R.drawable.post_content_click, "fan");
                                postPerson.setEnabled(false);
                                workers.setAfterClick(true, workerName, R.drawable.post_content_click, "fan");
                                workers.setEnabled(false);

                                // The manager remark goes out to whichever screen shows it on this
                                // tab.
                                Intent i = new Intent("managerRemark");
                                i.setPackage(mContext.getPackageName());
                                i.putExtra("managerRemark", managerRemark);
                                mContext.sendBroadcast(i);
                            }
                        } else {
                            // Same twelve-value order as the follow-up list, with localized
                            // servicer and manager labels.
                            loadingContent(textview, contactName, contactUnit, bookDateTime, contactPhone,
                                    mContext.getResources().getString(R.string.malfunction_servicer_name) + "(" + servicerName + ")", serviceRemark,
                                    mContext.getResources().getString(R.string.malfunction_manager_name) + "(" + managerName + ")"
                                    , malFunctionNo, managerRemark, ownerComment, repairLaborPrice, repairMaterialPrice);
                        }
                    } else {
                        //客服完成列表
                        loadingContent(textview, contactName, contactUnit, bookDateTime, contactPhone,
                                mContext.getResources().getString(R.string.malfunction_servicer_name) + "(" + servicerName + ")", serviceRemark,
                                mContext.getResources().getString(R.string.malfunction_manager_name) + "(" + managerName + ")"
                                , malFunctionNo, managerRemark, ownerComment, repairLaborPrice, repairMaterialPrice);

                        // The completed list also publishes the contact phone.
                        Intent intent2 = new Intent("phone");
                        intent2.setPackage(mContext.getPackageName());
                        intent2.putExtra("phone", contactPhone);
                        mContext.sendBroadcast(intent2);
                    }

                    // Runs for every positionType, but only if every earlier key parsed, since it
                    // is the last step inside the try.
                    String workList = jsonObject.getString("WorkingList");
                    Intent intent3 = new Intent("cradapp.project.cic_cr.action.get_work_list");
                    intent3.setPackage(mContext.getPackageName());
                    intent3.putExtra("workList", workList);
                    mContext.sendBroadcast(intent3);

                } catch (JSONException e) {
                    // The failure is only logged; the user sees no toast and any views set earlier
                    // keep their values.
                    e.printStackTrace();
                }
            } else {
                // New path: no view is touched, and the whole record reaches receivers of
                // MAL_FUNCTION_DETAIL_DATA.
                Intent malFuncDetIntent = new Intent(MAL_FUNCTION_DETAIL_DATA);
                malFuncDetIntent.setPackage(mContext.getPackageName());

                // Parsed here, after the emptiness check, because only this branch uses it.
                MalFunctionDetailData lMalFunctionDetailData = new Gson().fromJson(resultData, MalFunctionDetailData.class);

                // Receivers read the record under MAL_FUNCTION_DETAIL_DATA_LIST as a list holding
                // exactly one element.
                ArrayList<MalFunctionDetailData> lValue = new ArrayList<>();
                lValue.add(lMalFunctionDetailData);

                malFuncDetIntent.putExtra(MAL_FUNCTION_DETAIL_DATA_LIST, lValue);
                mContext.sendBroadcast(malFuncDetIntent);
            }
        } else {
            // Reached for null or "[]" data on either path.
            Toast.Short(mContext, R.string.no_result_respond);
        }
    }

    /**
     * Writes contents[i] into textView[i] for each view; extra values are ignored, so six views
     * with twelve values show the first six, while fewer values than views throw
     * ArrayIndexOutOfBoundsException.
     */
    private void loadingContent(TextView[] textView, String... contents) {
        for (int i = 0; i < textView.length; i++) {
            textView[i].setText(contents[i]);
        }
    }
}
