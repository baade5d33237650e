/*
 * Loads one malfunction report's details from a SOAP web service and fills a detail screen with
 * them. onPreExecute shows a progress dialog, doInBackground packs the caller's strings into a
 * single JSON argument through getParams and calls GetMalfunctionDetailVJ, and onPostExecute hands
 * the reply to ServerResultParser. On success dealResult fills the picture grid, the audio button,
 * the state icon and the text views, and broadcasts status flags. On failure a toast or broadcast
 * is chosen by the first state code. The dialog is dismissed at the end of the invalid, failure
 * and success paths alike.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostItemPictureAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class GetMalfunctionDetail2 extends AsyncTask<String, Void, String> {
  private final String TAG = this.getClass().getSimpleName();
  private Context mContext;
  private ProgressDialog progress;
  private PostItemPictureAdapter adapter;
  /**
   * Detail text views, filled by loadingContent in a fixed order; see there for which value lands
   * in which view.
   */
  private TextView[] textview;
  Button backout;
  private Button play;
  /**
   * Icon whose background is switched by the report's Type in dealResult.
   */
  private ImageView state_iv;
  GridView pictures;

  /**
   * Only stores references. A null adapter skips the picture step, and with it the grid, and a
   * null play button skips the audio step; the context and state icon are used without checks.
   */
  public GetMalfunctionDetail2(Context context, Button playBtn, Button back,
      ImageView iv_state, PostItemPictureAdapter adapter, GridView grdVPitures, TextView... textview) {

    this.backout = back;
    this.mContext = context;
    this.play = playBtn;
    this.adapter = adapter;
    this.textview = textview;
    this.state_iv = iv_state;
    this.pictures = grdVPitures;
  }


  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // The dialog is built from the caller's context, so that context must be able to show a
    // window; setCancelable(true) lets the back key close the dialog while the request keeps
    // running.
    progress = new ProgressDialog(mContext);
    progress.setMessage(mContext.getString(R.string.malfunction_loading_malfunction_detail));
    progress.setCancelable(true);
    progress.setCanceledOnTouchOutside(false);
    progress.show();
  }

  @Override
  protected String doInBackground(String... p) {
    String result = null;
    // The reply property is looked up as this name plus "Result", so changing the method name also
    // changes the property read below.
    String methodName = "GetMalfunctionDetailVJ";

    String[] paramsNames = new String[]{"JsonData"};

    String[] params = getParams(p);
    SoapSerializationEnvelope envelope =
        MalfunctionUtilsClass.webserviceRequest(methodName, paramsNames, params);
    Log.d(TAG, "------" + methodName + "------");
    // A null body, or a property lookup that throws, leaves result null, and that null is passed
    // to onPostExecute unchanged.
    SoapObject soapResult = (SoapObject) envelope.bodyIn;
    Log.i(TAG, "soapResult: " + soapResult);
    if (soapResult != null) {
      try {
        result = soapResult.getPropertyAsString(methodName + "Result");
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (result == null) {
        result = null;
      }
    }
    return result;
  }

  /**
   * Builds the one-element argument array for the JsonData parameter. Gson routes the whole
   * String[] through the serializer below, which reads element 1 as the user id, element 2 as the
   * malfunction id and element 3 as the token. Element 0 is never read, but callers must pass at
   * least four strings. For example {a, u, m, t} becomes one JSON object with the three module
   * constants, the server language id, UserId u, UserToken t and MalfunctionId m.
   */
  private String[] getParams(String[] ps) {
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

    // serializeNulls writes a null entry as JSON null instead of dropping its key, and
    // disableHtmlEscaping leaves characters such as < and & unescaped in the text sent.
    String lJsonStr =
        new GsonBuilder().registerTypeAdapter(String[].class, lJsonSerializer)
            .disableHtmlEscaping().serializeNulls().create().toJson(ps);

    return new String[]{lJsonStr};
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);

    ServerResultParser lServerResultParser = new ServerResultParser(result);

    // An invalid reply stops here after a toast and closing the dialog, and no views are touched.
    if (!lServerResultParser.isResultValid()) {
      Toast.Short(mContext, R.string.no_result_respond);
      progress.dismiss();
      return;
    }

    RequestStatus lSuccRequestStatus = lServerResultParser.getSuccRequestStatus();
    String lResultData = lServerResultParser.getResultData();

    // Success passes only the data part to dealResult, which dismisses the dialog itself at its
    // end.
    if (lSuccRequestStatus != null) {
      dealResult(lResultData);
    } else {
      ArrayList<RequestStatus> lFailRequestStatuses = lServerResultParser.getFailRequestStatuses();
      // Only the first failure status decides the reaction; an empty list falls back to the
      // generic toast.
      if (lFailRequestStatuses.size() > 0) {
        RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
        int lFailStateCode = lRequestStatus.getStateCode();
        switch (lFailStateCode) {
          case 1006:
            //返回登录
            ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
            break;
          // 2003 shows the no-more-data toast and broadcasts the cic_cr.malfunction_return_page
          // action to any receiver registered for it.
          case 2003:
            Toast.Short(mContext, mContext.getString(R.string.malfunction_no_more_data));
            Intent intent = new Intent("cic_cr.malfunction_return_page");
            mContext.sendBroadcast(intent);

            break;
          default:
            Toast.Short(mContext, R.string.no_result_respond);
        }

      } else {
        Toast.Short(mContext, R.string.no_result_respond);
      }
      progress.dismiss();
    }
  }


  /**
   * POST_STATUS serves both as the broadcast action and, through POST_STATUS_EXTRA, as the key of
   * the Type extra; both constants hold the same text.
   */
  public static final String POST_STATUS = "postStatus";
  public static final String POST_STATUS_EXTRA = "postStatus";

  public static final String POSITION_TYPE_EXTRA = "positionTypeExtra";

  public static final String IS_MANAGER_POST_EXTRA = "isManagerPostExtra";

  /**
   * Action and extra key of the broadcast that carries the reply's ShowBookTime flag.
   */
  public static final String SHOW_BOOK_TIME_OF_CONTACT_US = "showBookTimeOfContactUs";
  public static final String SHOW_BOOK_TIME_OF_CONTACT_US_EXTRA = "showBookTimeOfContactUsExtra";
  /**
   * 处理返回结果
   */
  private void dealResult(String result) {
    Log.d(TAG, "result: " + result);

    // A null body or an empty JSON array counts as no data; otherwise only the first element of
    // the array is read.
    if (result != null && !result.equals("[]")) {
      String state = mContext.getString(R.string.malfunction_dealing);
      String bookTime = "";

      int languageMode = MalfunctionModule.getLanguageId4Local();
      try {
        JSONArray resultArray = new JSONArray(result);
        JSONObject resultObject = resultArray.getJSONObject(0);
        String imgArrs = "";
        String audioArrs = "";
        // Pictures are handled only when an adapter was supplied. org.json returns the text "null"
        // for a JSON null, hence the string comparison. A comma-separated value such as "a,b" adds
        // two URIs, and a value without a comma adds one.
        if (adapter != null) {
          imgArrs = resultObject.getString("ImageList");
          Log.d(TAG, "图片数组：" + imgArrs);
          if (imgArrs.equals("null")) {
            pictures.setVisibility(View.GONE);
          } else {
            if (imgArrs.indexOf(',') != -1) {
              String[] arrs = imgArrs.split(",");
              adapter.addAll(Arrays.asList(arrs));
            } else {
              adapter.addUri(imgArrs);
            }
            adapter.notifyDataSetChanged();
          }
        }

        // AudioList is read even without a play button, so a missing key still aborts parsing;
        // otherwise the raw string is kept in the button's tag.
        audioArrs =  resultObject.getString("AudioList");
        if (play != null) {
          if (audioArrs.equals("null")) {
            play.setVisibility(View.GONE);
          }else{
            play.setTag(audioArrs);
          }
        }

        // Every "T" in the value becomes a space, which turns a date-time separator into a blank
        // for display.
        bookTime = resultObject.getString("BookTime").replace("T", " ");

        boolean showBookTimeOfContactUs = resultObject.getBoolean("ShowBookTime");

        Intent showBookTime = new Intent(SHOW_BOOK_TIME_OF_CONTACT_US);
        showBookTime.putExtra(SHOW_BOOK_TIME_OF_CONTACT_US_EXTRA, showBookTimeOfContactUs);
        mContext.sendBroadcast(showBookTime);

        String typeString = "";
        String classString = "";
        // Language 0, 1 and 2 select the simplified Chinese, Chinese and English name fields. Any
        // other value leaves both strings empty, so the type cell shows just "|".
        switch (languageMode) {
          case 0:
            typeString = resultObject.getString("MTypeSimChiName");
            classString = resultObject.getString("MCategorySimChiName");
            break;
          case 1:
            typeString = resultObject.getString("MTypeChiName");
            classString = resultObject.getString("MCategoryChiName");
            break;
          case 2:
            typeString = resultObject.getString("MTypeEngName");
            classString = resultObject.getString("MCategoryEngName");
            break;

        }
        String remark = resultObject.getString("URemark");

        String bookingTime = resultObject.getString("AddTime").replace("T", " ");

        String dormitory_numnber = resultObject.getString("UserChiName");

        String building = resultObject.getString("RoomNo");

        String mobile = resultObject.getString("Contact");

        //postStatus
        int postType = resultObject.getInt("Type");

        // These two values go out with Type in one POST_STATUS broadcast before the state icon and
        // text views are set.
        int positionType = resultObject.getInt("PositionType");
        boolean isManagerPost = resultObject.getBoolean("IsManager");

        Intent showReturnIntent = new Intent(POST_STATUS);
        showReturnIntent.putExtra(POST_STATUS_EXTRA, postType);
        showReturnIntent.putExtra(POSITION_TYPE_EXTRA, positionType);
        showReturnIntent.putExtra(IS_MANAGER_POST_EXTRA, isManagerPost);
        mContext.sendBroadcast(showReturnIntent);
        // Types 0 and 1 clear bookTime, so the booked-time view stays blank while the report is
        // pending or in progress. Types 8 and 9 keep it. Unknown types get the in-progress text
        // and clock icon but keep bookTime.
        switch (postType) {
          case 0://待处理
          case 1://处理中
            state = mContext.getString(R.string.malfunction_dealing);
            state_iv.setBackgroundResource(R.drawable.contact_us_detail_bg_clock);
            bookTime = "";
            break;
          case 8://待评价
            state = mContext.getString(R.string.malfunction_Waiting_for_Rating);
            state_iv.setBackgroundResource(R.drawable.star_icon);
            break;
          case 9://待审核（完成）
            state = mContext.getString(R.string.malfunction_Closed);
            state_iv.setBackgroundResource(R.drawable.close_icon);
            break;
          default:
            state = mContext.getString(R.string.malfunction_dealing);
            state_iv.setBackgroundResource(R.drawable.contact_us_detail_bg_clock);
            break;
        }

        // The argument order decides which text view receives which value.
        loadingContent(textview, bookingTime, typeString + "|" + classString, state, remark,
            building, mobile, bookTime, dormitory_numnber);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      Toast.Short(mContext, R.string.no_result_respond);
    }

    progress.dismiss();
  }


  /**
   * Sets textviews[i] to strings[i]. Eight strings are passed, so more than eight views would
   * index past the end, while fewer views leave the trailing values unused. With eight views, view
   * 0 gets AddTime and view 7 gets the UserChiName value.
   */
  private void loadingContent(TextView[] textviews, String... strings) {
    for (int i = 0; i < textviews.length; i++) {
      textviews[i].setText(strings[i]);
    }
  }
}
