/*
 * Starts a camera capture, a gallery pick, or a dialog choosing between the two from a support
 * Fragment, then turns the result forwarded to onActivityResult into a Bitmap for an
 * OnImagePickListener. start dispatches on mode. startCamera has the camera write to a temp JPEG
 * in the public Pictures directory and keeps that file in mCameraImageTempFile, which
 * onActivityResult decodes later, so the same instance must receive the result. With isImageCrop
 * set, the camera file or gallery URI goes to a square crop activity, and its returned bitmap
 * arrives under PHOTO_REQUEST_CUT. Builder packs context, fragment, mode, crop flag and listener
 * into a new instance.
 */
package com.welbelia.utils.helper;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.welbelia.utils.R;
import com.welbelia.utils.graphics.GraphicsBitmapUtils;
import com.welbelia.utils.graphics.ImageThumbnail;
import com.welbelia.utils.resource.L;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 
 * 本地打开相机和相册的选择框，返回调用Bitmap
 */

public class ImagePicker {
	/**
	 * Set by startCamera and read by onActivityResult and getImageFileUri; null until a capture
	 * starts, or when the file could not be created.
	 */
	File mCameraImageTempFile;
	
	/**调用系统相机*/
	private static final int PHOTO_REQUEST_CAMERA = 2;
	
	/**调用系统相册*/
	private static final int PHOTO_REQUEST_GALLERY = 1;
	
	/**剪切照片*/
	private static final int PHOTO_REQUEST_CUT = 3;

	/**
	 * Values for mode, read by start: 0 shows the chooser dialog, 1 opens the camera, and 2 or any
	 * other value opens the gallery.
	 */
	public static final int MODE_CAMERA_OR_GALLEY = 0;
	
	public static final int MODE_CAMERA_DIRECT = 1;
	
	public static final int MODE_GALLEY_DIRECT = 2;
	
	/**请注意，路径加上这个才可以访问图片*/
	private String mCurrentPhotoPath;
	
	private int mode = MODE_CAMERA_OR_GALLEY;

	private Fragment mFragment;
	
	private Context mContext;
	
	/**
	 * Side in pixels sent as outputX and outputY to the crop activity; nothing here assigns it, so
	 * crops are 256 by 256.
	 */
	private int mCropSize = 256;
	
	private OnImagePickListener mOnImagePickListener;
	
	/**
	 * Row selected in the chooser: 0 is camera and 1 is gallery. It is kept across showDialog
	 * calls, so the last choice is preselected next time.
	 */
	private int chooseIndex = 0;
	
	private boolean isImageCrop;

	/**
	 * Leaves mode at MODE_CAMERA_OR_GALLEY, crop off and no listener, so call the setters before
	 * start.
	 */
	public ImagePicker(Context context,Fragment f){
		this.mContext = context;
		this.mFragment = f;
	}
	
	/**
	 * Called only by Builder.create.
	 */
	private ImagePicker(Context context,Fragment f,boolean isImageCrop,int mode,OnImagePickListener onImagePickListener) {
		this.mContext = context;
		this.mFragment = f;
		this.isImageCrop = isImageCrop;
		this.mode = mode;
		this.mOnImagePickListener = onImagePickListener;
	}
	
	public void setOnImagePickListener(OnImagePickListener onImagePickListener){
		this.mOnImagePickListener = onImagePickListener;
	}
	
	/**
	 * 是否选取后裁剪图片，即是否调用"com.android.camera.action.CROP"
	 * @param isImageCrop
	 */
	public void setImageCrop(boolean isImageCrop) {
		this.isImageCrop = isImageCrop;
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}
	
	public void start(){
		switch (mode) {
		case MODE_CAMERA_OR_GALLEY:
			showDialog();
			break;
		case MODE_CAMERA_DIRECT:
			startCamera();
			break;
			
		default:
			startGalley();
			break;
		}
	}
	
	/**
	 * The single-choice listener only records the row. Nothing starts until the positive button is
	 * pressed; closing the dialog another way starts nothing and fires no callback.
	 */
	public void showDialog(){
		CharSequence[] items = { 
				mContext.getString(R.string.util_dialog_choose_camera), 
				mContext.getString(R.string.util_dialog_choose_photolibrary) };
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				chooseIndex = which;
			}
		};
		
		new AlertDialog.Builder(mContext)
		.setTitle(R.string.util_dialog_choose_way_pick_image)
		.setSingleChoiceItems(items, chooseIndex, onClickListener)
		.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (chooseIndex) {
				case 0: 
					startCamera();
					break;

				default:
					startGalley();
				}
			}
		}).show();;
	}
	
	/**
	 * Nothing is launched and no callback fires if no capture app resolves or the temp file cannot
	 * be created; only the null-intent case shows a Toast. Since the photo goes to the file
	 * through EXTRA_OUTPUT, the camera result intent is never read.
	 */
	public void startCamera(){
		Intent intent = getIntent();
		if(intent == null){
			Toast.makeText(mContext, "没有相机应用/不支持该版本三星相机应用", Toast.LENGTH_LONG).show();
		}else{
			if (intent.resolveActivity(mContext.getPackageManager()) != null) {
		        intent.putExtra("camerasensortype", 2);

		        intent.putExtra("autofocus", true);

		        intent.putExtra("fullScreen", false);

		        intent.putExtra("showActionIcons", false);
		        mCameraImageTempFile = createImageFile();

		        // If we have a valid (not null) file path, put in the
		        // intent as EXTRA_OUTPUT.
		        if (mCameraImageTempFile != null) {
		            mCurrentPhotoPath = "file:" + mCameraImageTempFile.getAbsolutePath();
		            intent.putExtra(MediaStore.EXTRA_OUTPUT,
		                    Uri.fromFile(mCameraImageTempFile));
		            mFragment.startActivityForResult(intent,
		                    PHOTO_REQUEST_CAMERA);
		        }
		    }
		}
	}
	/**选取第一个可用的相机应用，跳过2.0版本的三星相机*/
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private Intent getIntent() {
		// Returns a capture intent whose selector targets the first resolving activity. An
		// activity from package com.sec.android.app.camera is skipped when that package's
		// versionName is exactly "2.0". Returns null if nothing resolves or every match is
		// skipped. Example: with that package at 2.0 listed first and another camera second, the
		// second is targeted. setSelector needs API 15, hence the TargetApi annotation.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(intent, 0);
	    if (!resInfo.isEmpty()){
	        for (ResolveInfo info : resInfo) {
	            Intent targeted = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            ActivityInfo activityInfo = info.activityInfo;
	            
	            if(activityInfo.packageName.contains("com.sec.android.app.camera")){
	            	PackageInfo tInfo = null;
	            	try {
						tInfo = mContext.getPackageManager().getPackageInfo("com.sec.android.app.camera", 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
	            	
	            	L.d("找到了三星相机"+(tInfo!=null?tInfo.versionName:""));
	            	if(tInfo != null && "2.0".equals(tInfo.versionName)){
	            		continue;
	            	}
	            }
	            targeted.setPackage(activityInfo.packageName);
	            intent.setSelector(targeted);
	            return  intent;
	        }
	    }
	 
	    return null;
	}
	/**
	 * Returns null when createTempFile throws IOException, for example if the Pictures directory
	 * is missing or not writable. createTempFile adds random digits between prefix and suffix, so
	 * two captures in the same second still get different files.
	 */
	private File createImageFile(){

		// Create an image file name
		File image = null;
		try {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
			String imageFileName = "JPEG_" + timeStamp;
			File storageDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			image = File.createTempFile(imageFileName, ".jpg", storageDir);
		
		} catch (IOException e) {
			// Error occurred while creating the File
	    
		}
		return image;
	}
	
	/**
	 * If no app handles ACTION_PICK for external images, the call does nothing and no callback
	 * fires.
	 */
	public void startGalley(){
		Intent pickPictureIntent = new Intent(Intent.ACTION_PICK, null);       
		pickPictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");   
		if (pickPictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
			mFragment.startActivityForResult(pickPictureIntent, PHOTO_REQUEST_GALLERY);
    	}   
	}
	
	/**
	 * Must be forwarded from the fragment's onActivityResult. resultCode is not checked.
	 * OnGetFailed is reached through a NullPointerException, such as null picdata from a
	 * cancelled gallery pick, or when a camera image cannot be decoded without crop.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent picdata){
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			try{
				// In crop mode this branch only forwards the URI; the listener hears back later
				// through the PHOTO_REQUEST_CUT result.
				if(isImageCrop){
					Uri uri = picdata.getData();
					startPhotoCrop(uri);
				}else{
					Bitmap image = getGalleyImage(picdata);
					if(mOnImagePickListener != null){
						mOnImagePickListener.OnGetCameraImageSucc(image);
					}
				}
			}catch(NullPointerException e){
				if(mOnImagePickListener != null){
					mOnImagePickListener.OnGetFailed();
				}
			}
			break;
		case PHOTO_REQUEST_CAMERA:
			try{
				// The file is decoded even in crop mode, so an undecodable file never reaches the
				// crop activity. In crop mode a null image leads to no callback.
				Bitmap image = getCameraImage(mCameraImageTempFile);
				if(image != null & isImageCrop){
					Uri uri = getImageFileUri();
					startPhotoCrop(uri);
				}
				// Without crop the listener gets the scaled bitmap, or OnGetFailed when the file
				// could not be decoded.
				if(!isImageCrop){
					if(mOnImagePickListener != null){
						if(image != null){
							mOnImagePickListener.OnGetCameraImageSucc(image);
						}else{
							mOnImagePickListener.OnGetFailed();
						}
					}
				}
			}catch(NullPointerException e){
				if(mOnImagePickListener != null){
					mOnImagePickListener.OnGetFailed();
				}
			}
			break;
		case PHOTO_REQUEST_CUT:
			try {
				// The bitmap is in the data extra because startPhotoCrop sets return-data to true.
				Bundle extras = picdata.getExtras();
				Bitmap avatarBmp = extras.getParcelable("data");
				if(mOnImagePickListener != null){
					mOnImagePickListener.OnGetCameraImageSucc(avatarBmp);
				}
				break;
			} catch (NullPointerException e) {
				if(mOnImagePickListener != null){
					mOnImagePickListener.OnGetFailed();
				}
			}
		default:
			break;
		}
	}
	
	/** 
	 * 获取图片的uri
	 * @return
	 */
	public Uri getImageFileUri(){
		// Points at the temp file of the latest startCamera call on this instance.
		return Uri.fromFile(mCameraImageTempFile);
	}
	
	/**  
     * 裁剪照片，结果以PHOTO_REQUEST_CUT返回  
     *   
     * @param uri  
     *            裁剪源  
     */  
    private void startPhotoCrop(Uri uri) {  
        // Depends on some installed activity answering the com.android.camera.action.CROP action.
        // With aspect 1:1 and both outputs set to mCropSize, it asks for a 256 by 256 square.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        // 剪切框为正方形  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        // 像素值  
        int pxY = mCropSize;  
        intent.putExtra("outputX", pxY);  
        intent.putExtra("outputY", pxY);  
        intent.putExtra("return-data", true);  
        // The crop result must come back through onActivityResult with PHOTO_REQUEST_CUT.
        mFragment.startActivityForResult(intent, PHOTO_REQUEST_CUT);  
    }
    
	 /**
     * 获取拍照的图片
     * @param imageTempFile
     * @return
     */
	private Bitmap getCameraImage(File imageTempFile){
		Bitmap bitmap = null;
		// A null file throws NullPointerException here, which onActivityResult turns into
		// OnGetFailed. An undecodable file returns null.
		Bitmap oriBitmap  = BitmapFactory.decodeFile(imageTempFile.getPath());
		if(oriBitmap != null){
			// Both sides are divided by the same integer from reckonThumbnail, with 500 and 600
			// passed as arguments. Example: if it returns 4, a 3000 by 4000 photo becomes 750 by
			// 1000. The full-size original is recycled at once to free its memory.
			int thumbnail =  ImageThumbnail.reckonThumbnail(oriBitmap.getWidth(), oriBitmap.getHeight(), 500, 600);
	        bitmap = ImageThumbnail.PicZoom(oriBitmap, oriBitmap.getWidth()/thumbnail, oriBitmap.getHeight()/thumbnail);
	        oriBitmap.recycle();
	        if(bitmap.getWidth()>bitmap.getHeight()){
	        	GraphicsBitmapUtils.rotateBitmap(bitmap, 90.0F);
	        }
		}
	    return bitmap;
	}
	
	/**
	 * Prefers the result URI and loads the full-size image through the content resolver; if that
	 * throws IOException, the result is null. A null picdata throws NullPointerException, which
	 * onActivityResult catches.
	 */
	public   Bitmap getGalleyImage(Intent picdata){
        Bitmap avatarBmp = null;
        Uri uri = picdata.getData();
        Bundle extras = picdata.getExtras();
        if (uri != null) {
        	try {
        		avatarBmp = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        } else if (extras != null) {
        	avatarBmp = (Bitmap) extras.getParcelable("data");
        } else {
        	// With no URI and no extras in the result, a bundled drawable is returned instead of null.
        	avatarBmp = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher_util);
        }
        return avatarBmp;
    }
	
	/**
	 * Crop stays off unless setImageCropMode is called, and the builder offers no way to turn it
	 * off again. The mode given to the constructor replaces the MODE_CAMERA_DIRECT default.
	 */
	public static class Builder{
		private Context context;
		private Fragment f;
		private boolean isImageCrop;
		private int mode = MODE_CAMERA_DIRECT;
		private OnImagePickListener onImagePickListener;
		
		public Builder(Context context,Fragment f,int mode) {
			this.context = context;
			this.f = f;
			this.mode = mode;
		}
		
		public Builder setImageCropMode(){
			isImageCrop = true;
			return this;
		}
		
		public  Builder setOnImagePickListener(OnImagePickListener onImagePickListener){
			this.onImagePickListener = onImagePickListener;
			return this;
		}
		
		public ImagePicker create(){
			return new ImagePicker(context, f, isImageCrop, mode, onImagePickListener);
		}
		
		/**
		 * Each call builds a new picker and returns it. Keep it so onActivityResult reaches the
		 * instance holding the temp file.
		 */
		public ImagePicker start(){
			ImagePicker imagePicker = create();
			imagePicker.start();
			return imagePicker;
		}
	}
	
	//获取图片回调
	public interface OnImagePickListener {

		/**
		 * Receives gallery, camera and crop results alike. The bitmap can be null, for example
		 * when getGalleyImage hits an IOException or a crop result has no data extra.
		 */
		public void OnGetCameraImageSucc(Bitmap bitmap);

		public void OnGetFailed();
	}
}
