/*
 * Runs the first page of a malfunction report form. The user picks a type and then a class from
 * dropdowns, writes a comment, and attaches up to six pictures or one voice recording, then
 * presses next. GetItemClass fills postType when the fragment is created. It fills postClasses
 * only when the class field is tapped, and an ACTION_GET_CLASSES broadcast, received only between
 * onResume and onPause, then opens the class dropdown. Picture paths are kept in picFileNames in
 * the same order as the grid adapter, so one position indexes both, and marking a picture replaces
 * the entry at that position. Next validates the form and then hands the chosen ids, comment,
 * pictures and voice file to the second page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetItemClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.PictureUtils;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.GirdViewItemAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.DeleteButton;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.PlayButton;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.RecordButton;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.resource.SysRes;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Acts as the click handler for every tappable view on the page, receives the recorded voice file
 * from RecordButton, and receives delete and click events for pictures from the grid adapter.
 */
public class PostForm1Fragment extends MalfunctionBaseFragment implements View.OnClickListener, RecordButton.SetPlayFile, GirdViewItemAdapter.OnImageOpsListener {

    private static final String TAG = "PostForm1Fragment";

    /**
     * getOutputMediaFile builds a file only for this type value; any other value makes it return
     * null.
     */
    private final int MEDIA_TYPE_IMAGE = 1;
    /**
     * onActivityResult picks its branch by these two codes, and compressJpeg deletes the source
     * file only when the code is not 0.
     */
    private final int PICK_IMAGE_REQUEST_CODE = 0;
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 200;

    /**
     * Holds the last compressed camera picture; it is saved as a string under RETAIN_IMAGEVIEW and
     * parsed back in onCreate.
     */
    private Uri fileUri;        // uri to the image file
    /**
     * Set as a side effect of getOutputMediaFile; the camera branch of onActivityResult compresses
     * whatever file it names.
     */
    private File mMediaFile;
    private String fileUriString;
    /**
     * Picture paths in the same order as the grid adapter's items; onImageFileDelete and
     * dealImageMarkResult depend on this alignment, and the picker limits the list to six entries.
     */
    private ArrayList<String> picFileNames;

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    private static final String RETAIN_PICFILENAME_ARRAY = "cradapp.project.cic_cr.postform1fragment.picfilename_array";
    private static final String RETAIN_TYPE = "cradapp.project.cic_cr.postform1fragment.type";
    private static final String RETAIN_CLASSES = "cradapp.project.cic_cr.postform1fragment.classes";
    private static final String RETAIN_IMAGEVIEW = "imageview";
    private static final String RETAIN_COMMENT = "cradapp.project.cic_cr.postform1fragment.comment";
    private static final String RETAIN_TYPE_ID = "cradapp.project.cic_cr.postform1fragment.type_id";
    private static final String RETAIN_CLASSES_ID = "cradapp.project.cic_cr.postform1fragment.classes_id";

    /**
     * Not written to the bundle; on next it is refreshed from the play button, which receives new
     * recordings through onSetFile.
     */
    private String voiceFileName;           // Voice file name saved in the device


    private RecordButton record;
    private PlayButton play;
    private DeleteButton delete;

    /**
     * Maps id to display name; LinkedHashMap keeps insertion order, so a dropdown position matches
     * the same position in the key list built by transformMapToList.
     */
    private LinkedHashMap<String, String> postType;
    private LinkedHashMap<String, String> postClasses;
    /**
     * typeId and classesId hold the selected keys that are sent to the second page, while type and
     * classes hold the displayed names.
     */
    private String typeId;
    private String classesId;

    private EditText mCommentEt;
    private String type = "";
    private String classes = "";
    private String commentString = "";
    /**
     * The type and class fields; their text is what next validates.
     */
    TextView postTypeText;
    TextView postClassesText;


    private GridView gridView;
    private GirdViewItemAdapter adapter;

    // listener for button next in activity
    OnNextBtClickListener mCallBack;
    /**
     * Implemented by the host activity; it is called on next only when the second page fragment
     * already exists, so that fragment receives the new values.
     */
    public interface OnNextBtClickListener {
        public void onNextBtClick(String type, String classes,String comments, ArrayList<String>
                                  picFileNames, String voiceFileName);
    }

    // Shows the class dropdown once the classes have been loaded
    private BroadcastReceiver receiver;

    // Opens the list of submitted posts
    ImageView mHistoryImg;

    /**
     * Broadcast action that the receiver built in onCreateView listens for while the fragment is
     * resumed.
     */
    public static final String ACTION_GET_CLASSES = "cradapp.project.cic_cr.action.get_classes";

    public PostForm1Fragment() {
        // Required empty public constructor
    }

    // This event is triggered soon after onAttach in Fragment lifecycle
    // Now we can be sure that the root activity has implemented the interface
    // Check that root activity implements the interface
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnNextBtClickListener; otherwise attaching fails with
        // the ClassCastException below.
        super.onAttach(activity);
        try {
            mCallBack = (OnNextBtClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                                         + " must implement OnNextBtClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to an activity it has left.
        mCallBack = null;
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment PostForm1Fragment.
     */
    public static PostForm1Fragment newInstance() {
        return new PostForm1Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle restores the selected names and ids, the camera Uri, the picture paths
        // and the comment.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString(RETAIN_TYPE);
            classes = savedInstanceState.getString(RETAIN_CLASSES);
            typeId = savedInstanceState.getString(RETAIN_TYPE_ID);
            classesId = savedInstanceState.getString(RETAIN_CLASSES_ID);
            fileUriString = savedInstanceState.getString(RETAIN_IMAGEVIEW);
            // The bundle holds this key only if a camera picture had been compressed before
            // saving.
            if(null != fileUriString)
                fileUri = Uri.parse(fileUriString);

            // Restore picture file names and comment
            picFileNames = savedInstanceState.getStringArrayList(RETAIN_PICFILENAME_ARRAY);
            commentString = savedInstanceState.getString(RETAIN_COMMENT);
            Log.d(TAG, "type: " + type + " classes: " + classes + " fileUriString: " + fileUriString
                    + "commentString: " + commentString);

        } else {
            // With no saved state the picture list starts empty, and onCreateView then adds
            // nothing to the grid.
            picFileNames = new ArrayList<String>();
        }

        // Keep the fragment and instance of it while
        // configuration changes (screen rotation)
        setRetainInstance(true);

        // Both maps are created here; the type map is filled right away, and the class map is
        // filled only once a type is chosen and the class field is tapped.
        postType = new LinkedHashMap<String, String>();
        postClasses = new LinkedHashMap<String, String>();
        // Fills postType with the type entries; the arguments are passed as they stand, and a
        // dropdown opened earlier shows whatever entries are in the map at that moment.
        new GetItemClass(getActivity(), postType).execute("0", "0", "2");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
                             savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.malfunction_fragment_post_form_1, container,
                                         false);

        Button next = (Button) rootView.findViewById(R.id.next);
        next.setOnClickListener(this);


        Button postPicture = (Button) rootView.findViewById(R.id.post_picture);
        Button postVoice = (Button) rootView.findViewById(R.id.post_voice);
        postPicture.setOnClickListener(this);
        postVoice.setOnClickListener(this);

        Log.i("返回后ArrayList", "fileList: " + picFileNames);
        Log.i("返回后ArrayList", "voiceFile: " + voiceFileName);


        adapter = new GirdViewItemAdapter(getActivity());
        adapter.setOnImageOpsListener(this);
        gridView = (GridView) rootView.findViewById(R.id.picture_area);
        gridView.setAdapter(adapter);
        // Re-adds the stored paths so a newly created grid shows the same pictures, in the same
        // order, as picFileNames.
        if(picFileNames.size()>0){
            adapter.addUris(picFileNames);
            adapter.notifyDataSetChanged();
        }

        mCommentEt = (EditText) rootView.findViewById(R.id.post_comment);
        mCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Remove an emoji character right after it is typed
                int editStart = mCommentEt.getSelectionStart() - 1;
                if (editStart >= 0 && MalfunctionUtilsClass.isEmojiCharacter(editable.charAt
                        (editStart)))
                {
                    Editable edit = mCommentEt.getText();
                    edit.delete(editStart, editStart + 1);
                }
            }
        });

        // Puts back the comment restored in onCreate; an empty string gives an empty field.
        if (commentString != null) {
            mCommentEt.setText(commentString);
        }

        postTypeText = (TextView) rootView.findViewById(R.id.post_type);
        postClassesText = (TextView) rootView.findViewById(R.id.post_class);

        // Shows the restored names; on a fresh start both are empty strings.
        postTypeText.setText(type);
        postClassesText.setText(classes);
        postTypeText.setOnClickListener(this);
        postClassesText.setOnClickListener(this);


        // Links the voice widgets: the record button reports new files through onSetFile, the
        // delete button controls the play button and the record button's visibility, and the
        // record button knows the delete button.
        record = (RecordButton) rootView.findViewById(R.id.record);
        record.setBackgroundResource(R.drawable.reporting_ic_voice);
        record.setPlayFileListener(this);
        play = (PlayButton) rootView.findViewById(R.id.play);
        // After the view is recreated, an earlier recording is handed back to the play and delete
        // buttons.
        if (voiceFileName != null) {
            play.setFileName(voiceFileName);
        }
        delete = (DeleteButton) rootView.findViewById(R.id.delete);
        if (voiceFileName != null) {
            delete.setFileName(voiceFileName);
        }
        delete.setPlayFile(play);
        delete.setRecordVisibility(record);
        record.setDeleteFile(delete);

        TextView voiceTextView = (TextView) rootView.findViewById(R.id.voice_textview);
        record.setView(voiceTextView);
        record.setContext(getActivity());


        // By the time this broadcast arrives, GetItemClass has filled postClasses, so the receiver
        // only converts the map into lists and opens the class dropdown under the class field.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_GET_CLASSES)) {
                    List<String> postClassKeys = new ArrayList<String>();
                    List<String> postClassValues = new ArrayList<String>();

                    transformMapToList(postClasses, postClassKeys, postClassValues);

                    dropDownSpinner(getActivity(), postClassKeys, postClassValues,
                                    postClassesText);
                }
            }
        };

        // Opens the list of submitted posts
        mHistoryImg = (ImageView) rootView.findViewById(R.id.post_from_1_history_img);
        mHistoryImg.setOnClickListener(this);
        return rootView;
    }

    /**
     * Save the image URI and the other form params
     *
     * @param savedInstanceState
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // fileUri is null until a camera picture has been compressed, so the key is written only
        // when there is a value.
        if (fileUri != null) {
            savedInstanceState.putString(RETAIN_IMAGEVIEW, fileUri.toString());
        }
        savedInstanceState.putStringArrayList(RETAIN_PICFILENAME_ARRAY, picFileNames);
        savedInstanceState.putString(RETAIN_TYPE, type);
        savedInstanceState.putString(RETAIN_CLASSES, classes);
        savedInstanceState.putString(RETAIN_TYPE_ID, typeId);
        savedInstanceState.putString(RETAIN_CLASSES_ID, classesId);
        // The comment is read from the field, not from commentString, so text typed since the
        // restore is kept.
        savedInstanceState.putString(RETAIN_COMMENT, mCommentEt.getText().toString());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any action, so it does not cover popups or the next page.
        SysRes.showSoftInputOrNot(mCommentEt, false);
        int id = v.getId();
        if (id == R.id.post_from_1_history_img) {
            CheckPostListActivity.start(getActivity());

        } else if (id == R.id.next) {

            // Validation order is type, then class, then at least one of comment, voice file or
            // pictures; the first check that fails shows its message and stops.
            type = postTypeText.getText().toString().trim();
            classes = postClassesText.getText().toString().trim();
            voiceFileName = play.getFileName();
            String comment = mCommentEt.getText().toString().trim();
            if (TextUtils.isEmpty(type)) {
                showInfo(R.string.malfunction_please_choose_post_type);
            } else if (TextUtils.isEmpty(classes)) {
                showInfo(R.string.malfunction_please_choose_post_category);
            } else if (TextUtils.isEmpty(comment) && TextUtils.isEmpty(voiceFileName) && picFileNames.size() == 0) {
                showInfo(R.string.malfunction_please_input_reporting_info);
            } else {
                // Both pages are looked up by the tags passed to switchFragment.
                Fragment fragmentOne =  getActivity().getSupportFragmentManager()
                        .findFragmentByTag("postFormOneFragment");
                Fragment fragmentTwo =  getActivity().getSupportFragmentManager()
                        .findFragmentByTag("postFormTwoFragment");
                // On the first next the second page is created with the values as arguments; after
                // that the existing instance gets the new values through the activity callback.
                if (fragmentTwo == null) {
                    fragmentTwo =  PostForm2Fragment.newInstance(typeId, classesId, comment, picFileNames,
                                    voiceFileName) ;
                } else {
                    mCallBack.onNextBtClick(typeId, classesId, comment, picFileNames, voiceFileName);
                }
                MalfunctionEditorActivity.switchFragment(getActivity().getSupportFragmentManager(),
                        fragmentOne, fragmentTwo, "postFormTwoFragment");

            }

        } else if (id == R.id.post_picture) {
            // Picture mode hides the voice area and shows the grid; voice mode does the reverse.
            getView().findViewById(R.id.voice_area).setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // The picked image's path is added to the adapter and the list together. Its index is
            // then size minus one; for example, after two earlier pictures the new one is at index
            // 2, and that index is passed to the marking screen.
            ImageModule.SingleImgPicker lSingleImgPicker = new ImageModule.SingleImgPicker() {
                @Override
                public void onSingleImgPickSucc(Uri uri) {
                    String lPath = uri.getPath();
                    adapter.addUri(lPath);
                    picFileNames.add(lPath);
                    adapter.notifyDataSetChanged();
                    int lPosition = picFileNames.size() - 1;
                    startImageMark(lPosition, lPath);
                }
            };

            // Remaining slots out of six. For example, four pictures leave 2; six leave 0, which
            // shows the limit message and returns without opening the picker.
            int lSelectCount = 6 - picFileNames.size();
            if(lSelectCount <= 0) {
                showInfo(R.string.malfunction_only_6_photos);
                return;
            }
            ImageModule.getInstance().createSingleImgPickerBuilder(getActivity(), lSingleImgPicker)
                    .setSelectCount(6).setSelectCount(lSelectCount)
                    .startPick();

        } else if (id == R.id.post_voice) {
            // Voice mode needs storage and audio permissions; the single Boolean reports whether
            // all three were granted, and if not, the missing-permission dialog is shown.
            RxPermissions.getInstance(getActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean lPermission) {
                            if(lPermission) {
                                getView().findViewById(R.id.voice_area).setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            } else {
                                PermissionHelper.showMissingPermissionDialog(getActivity());
                            }

                        }
                    }, new Action1<Throwable>() {
                        // Errors are ignored, leaving the page in its current mode.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });

        } else if (id == R.id.post_type) {
            // Changing the type clears the displayed class, because classes are loaded for the
            // selected type.
            postClassesText.setText("");

            List<String> postTypeKeys = new ArrayList<String>();
            List<String> postTypeValues = new ArrayList<String>();
            transformMapToList(postType, postTypeKeys, postTypeValues);

            dropDownSpinner(getActivity(), postTypeKeys, postTypeValues, v);

        } else if (id == R.id.post_class) {

            // Loading classes requires a type; the map is cleared so entries from the last type do
            // not stay, then refilled for typeId, after which the broadcast opens the dropdown.
            type = postTypeText.getText().toString().trim();
            if (TextUtils.isEmpty(type)) {
                showInfo(R.string.malfunction_fill_in_complete_information);
            } else {
                if (postClasses.size() != 0) {
                    postClasses.clear();
                }
                new GetItemClass(getActivity(), postClasses).execute("1", typeId, "1");
            }

        }
    }

    /**
     * Looks up the DATA column for the Uri and builds a File from the first row's path;
     * getColumnIndexOrThrow throws if the column is absent.
     */
    @NonNull
    private File uri2File(Uri imageUri)
    {
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor actualimagecursor = getActivity().managedQuery(imageUri, proj, null, null, null);

        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor
                .getString(actual_image_column_index);

        return new File(img_path);
    }

    /**
     * Compress the file (a JPEG picture file) into bitmap and then save the
     * compressed version generated into the public pictures directory. The original
     * file would be deleted if it's compressed from a new taken picture.
     *
     * @param file
     *            the original file
     * @param  requestCode
     *            for new picture abstracted from camera,
     *            == 200
     *            for old picture selected from gallery,
     *            == 0
     * @return Uri of the compressed file
     */
    @NonNull
    private Uri compressJpeg(File file, int requestCode) throws Throwable {

        // Get bitmap from tmp file
        InputStream in = new FileInputStream(file);

        // Decodes the file, turns the bitmap by the degree PictureUtils reads for the file, and
        // writes it as a quality-10 JPEG into a new file from getOutputMediaFile.
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);

            int degree = PictureUtils.readPictureDegree(file.getAbsolutePath());
            bitmap = PictureUtils.rotateBitmap(bitmap, degree);

            // Compress bitmap into a file
            File tmpFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            try {

                OutputStream out = new FileOutputStream(tmpFile);
                try {

                    // Compress bitmap (image) into out stream and save into tmpFile
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 10, out)) {
                        throw new Exception("Failed to save the image as a JPEG");
                    } else {
                        // For a nonzero request code the two references are swapped, so file names
                        // the compressed copy that is returned and the source file is deleted.
                        if (requestCode != 0) {
                            // Keep the compressed file and delete the original one
                            File tmp = file;
                            file = tmpFile;
                            tmpFile = tmp;
                            tmpFile.delete();
                        }
                    }
                } finally {

                    out.close();
                }
            } catch (Throwable t) {
                // On any failure, including a failed compress, the output file is deleted and the
                // error is rethrown to the caller.
                tmpFile.delete();
                throw t;
            }
        } finally {
            // The input stream is closed whether or not decoding and writing succeeded.
            in.close();
        }

        return Uri.fromFile(file);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver resolver = getActivity().getContentResolver();
            // Gallery result: the picture's path is read from the DATA column of the returned Uri.
            if(requestCode == PICK_IMAGE_REQUEST_CODE) {
                Uri picUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = resolver.query(picUri, projection, null, null, null);
                int columnIndex = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);

                // An empty cursor adds no picture.
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(columnIndex);

                    adapter.addUri(path);
                    picFileNames.add(path);
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The camera branch runs only when the result carries no extras; it then
                // compresses the file recorded in mMediaFile.
                if (data == null || data.getExtras() == null) {
                    try {
                        fileUri = compressJpeg(mMediaFile, requestCode);
                        Log.d(TAG, "compressed fileUri: " + fileUri.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // If compression fails, the picture is not added and the list and grid
                        // stay unchanged.
                        return;
                    }

                    String fileUriPath = fileUri.getPath();

                    adapter.addUri(fileUriPath);
                    picFileNames.add(fileUriPath);
                    adapter.notifyDataSetChanged();

                }

            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered only while the fragment is resumed, so a class broadcast sent
        // while paused opens no dropdown.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GET_CLASSES);
        getActivity().registerReceiver(receiver, filter);
        MobclickAgent.onPageStart("维修报事第一页");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The recorder and player are released whenever the page is paused.
        record.releaseRecord();
        play.releasePlayer();

        getActivity().unregisterReceiver(receiver);
        MobclickAgent.onPageEnd("维修报事第一页");
        MobclickAgent.onPause(getContext());
    }

    // The methods are used to show a dropdown list popup window
    private void dropDownSpinner(Context context, final List<String> keys, final List<String> data, final View v) {
        // keys and data are parallel lists, so the clicked position gives both the id and the
        // shown name.
        final ListAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data);

        final ListPopupWindow dropDownList;
        dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(ListPopupWindow.WRAP_CONTENT);
        dropDownList.setHeight(ListPopupWindow.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);

        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A type pick stores only typeId, and setText below shows the name. A class pick
                // stores classesId and classes and re-reads the current type text.
                if (v.getId() == R.id.post_type) {
                    typeId = keys.get(position);
                } else {
                    type = postTypeText.getText().toString().trim();
                    classesId = keys.get(position);
                    classes = data.get(position);
                }
                ((TextView) v).setText(data.get(position));
                // The dismiss call runs only while the popup is still showing.
                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                }
            }
        });
        dropDownList.show();
    }


    /** Create a file Uri for saving an image or video */
    private Uri getOutputMediaFileUri(int type) {
        // Wraps getOutputMediaFile; it also sets mMediaFile as a side effect.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /** Create a File for saving an image or video */
    @SuppressLint("SimpleDateFormat")
    private File getOutputMediaFile(int type) {
        // Builds a path in the public Pictures directory under CR, named IMG_ followed by a
        // yyyyMMdd_HHmmss timestamp and .jpg. It returns null if the directory cannot be created
        // or the type is not MEDIA_TYPE_IMAGE.
        File mediaFile = null;
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CR");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Take Picture", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                                 + "IMG_" + timeStamp + ".jpg");
            // Remembers the file so the camera result branch can find it.
            mMediaFile = mediaFile;
        }

        return mediaFile;
    }

    /**
     * Appends keys and values in map iteration order, which is insertion order for the
     * LinkedHashMaps passed here; the lists are not cleared, so callers pass new ones.
     */
    private void transformMapToList(Map<String, String> map, List<String> key, List<String> value) {
        Set<Map.Entry<String,String>> set = map.entrySet();
        Iterator<Map.Entry<String,String>> iterator = set.iterator();
        while(iterator.hasNext()){
            Map.Entry<String,String> mapEntry = iterator.next();
            key.add(mapEntry.getKey());
            value.add(mapEntry.getValue());
        }
    }

    // Receives the recorded voice file from the record button
    @Override
    public void onSetFile(String file) {
        // Gives the newly recorded file to the play button, which next reads it back as
        // voiceFileName.
        play.setFileName(file);
    }

    @Override
    public void onImageFileDelete(int position) {
        // Out-of-range positions are ignored; for example, with three paths a position of 3
        // removes nothing.
        if(picFileNames == null || picFileNames.size() == 0 || picFileNames.size() <= position) return;
        picFileNames.remove(position);
    }

    @Override
    public void onImageClick(int position, ArrayList<String> picUris, String imageUrl, boolean isFromSdCard) {
        // Tapping a picture opens it for marking at its grid position.
        startImageMark(position, imageUrl);
    }

    private void startImageMark(final int position, String imageUrl) {
        // The result is applied through targetUI(), the fragment instance given back by the
        // library, and the captured position says which entry to replace.
        ImageMarkActivity.start4Result(getActivity(), this, imageUrl)
                .subscribe(new Action1<Result<PostForm1Fragment>>() {
                    @Override
                    public void call(Result<PostForm1Fragment> lResult) {
                        // Only RESULT_OK is handled; any other result keeps the current path.
                        switch (lResult.resultCode()){
                            case Activity.RESULT_OK :
                                String lNewImagePath = lResult.data().getStringExtra("ARG_NewImagePath");
                                lResult.data().getStringExtra("ARG_OldImagePath");
                                lResult.targetUI().dealImageMarkResult(position, lNewImagePath);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Replaces the same index in the adapter and the list, so the two stay aligned.
     */
    private void dealImageMarkResult(int position, String newImagePath) {
        adapter.setUri(position, newImagePath);
        picFileNames.set(position, newImagePath);
        adapter.notifyDataSetChanged();
    }

}
