/*
 * Gets a picture from either a camera app or a JPEG document picker. It starts the request through
 * the Activity or Fragment it was built with, then turns the result into a downsampled Bitmap for
 * the listener. The host must forward its onActivityResult here: request code 1 is the camera and
 * code 2 is the picker. The camera writes to one fixed file in the external storage root, so each
 * capture replaces the last. The mode picks the camera, the picker, or a dialog offering both.
 */
package com.welbelia.utils.helper;

import android.app.Activity;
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
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Toast;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.L;

import java.io.File;
import java.util.List;

public class ZImagePicker
{

	/**
	 * Only one of mActivity and mFragment is set, depending on the constructor; the launch code
	 * uses mActivity when it is non-null, and otherwise mFragment.
	 */
	Activity mActivity;
	Fragment mFragment;
	Context mContext;
	private String mCurrentPhotoPath;
	/**
	 * Name shared by takePicture, onActivityResult and setImageViewBitmap, so all three point at
	 * the same file.
	 */
	public static final String IMAGE_NAME = "image.jpg";
	/**
	 * Target edge length in pixels passed to getBitmap for downsampling.
	 */
	public static final int MAX_SIZE = 400;

	public ZImagePicker(Context content, Activity activity, int mode)
	{
		super();
		this.mContext = content;
		this.mActivity = activity;
		this.mode = mode;
	}

	public ZImagePicker(Context content, Fragment fragment, int mode)
	{
		super();
		this.mContext = content;
		this.mFragment = fragment;
		this.mode = mode;
	}

	public ZImagePicker(Context content, Activity activity)
	{
		this(content, activity, MODE_BOTH);
	}

	public ZImagePicker(Context content, Fragment fragment)
	{
		this(content, fragment, MODE_BOTH);
	}

	public void setOnImagePickListener(OnXImagePickListener listener)
	{
		this.listener = listener;
	}

	public static interface OnXImagePickListener
	{
		public void OnGetImageSucceed(Bitmap bitmap);

		public void OnGetImageFailed();
	}

	private OnXImagePickListener listener;

	/**
	 * Values for mode; any other value makes picker do nothing.
	 */
	public static final int MODE_TAKE_A_IMAGE = 1;
	public static final int MODE_SELECT_PHOTOS = 2;
	public static final int MODE_BOTH = 3;

	int mode = MODE_BOTH;

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void picker()
	{
		switch (mode)
		{
			case MODE_TAKE_A_IMAGE:
				takePicture();
				break;
			case MODE_SELECT_PHOTOS:
				selectPhotos();
				break;
			case MODE_BOTH:
				showSelectModeDialog();
				break;

			default:
				break;
		}
	}

	/**
	 * Item 0 starts the camera and item 1 the photo library; the cancel button only dismisses the
	 * dialog.
	 */
	private void showSelectModeDialog()
	{
		new AlertDialog.Builder(mContext)
				.setItems(new String[] { mContext.getString(R.string.util_dialog_choose_camera), mContext.getString(R.string.util_dialog_choose_photolibrary) }, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							case 0:
								takePicture();
								break;
							case 1:
								selectPhotos();
								break;

							default:
								break;
						}
					}
				}).setNegativeButton(mContext.getString(R.string.util_text_cancel), null).show();
	}

	private void selectPhotos()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Only JPEG documents are offered; request code 2 is routed to the picker branch of
		// onActivityResult.
		intent.setType("image/jpeg");
		if (mActivity != null)
		{
			mActivity.startActivityForResult(intent, 2);
		}
		else
		{
			mFragment.startActivityForResult(intent, 2);
		}
	}

	private void takePicture()
	{
		Intent intent = getIntent();
		// A null intent means no camera app passed the filter in getIntent.
		if (intent == null)
		{
			Toast.makeText(mContext, "没有相机应用/不支持该版本三星相机应用", Toast.LENGTH_LONG).show();
		}
		else
		{
			File file = new File(Environment.getExternalStorageDirectory(), IMAGE_NAME);
			mCurrentPhotoPath = file.getAbsolutePath();
			L.d("图片地址：" + mCurrentPhotoPath);
			// The camera app writes the full-size image to this file instead of returning a
			// thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// If nothing resolves the intent, no activity starts and no message is shown.
			if (intent.resolveActivity(mContext.getPackageManager()) != null)
			{
				if (mActivity != null)
				{
					mActivity.startActivityForResult(intent, 1);
				}
				else
				{
					mFragment.startActivityForResult(intent, 1);
				}
			}
		}
	}

	/**
	 * Returns the capture intent with a selector pinned to the first camera app that is not
	 * skipped, so only that app handles it. It returns null when no camera app exists or every one
	 * was skipped.
	 */
	private Intent getIntent()
	{
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// get list of camera apps
		final List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(intent, 0);
		// if there is some...
		if (!resInfo.isEmpty())
		{
			for (final ResolveInfo resolveInfo : resInfo)
			{
				// create filter for current app
				final Intent targeted = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// get application info
				final ActivityInfo activityInfo = resolveInfo.activityInfo;

				// skip the Samsung camera app in version 2.0
				if (activityInfo.packageName.contains("com.sec.android.app.camera"))
				{
					PackageInfo tInfo = null;
					try
					{
						tInfo = mContext.getPackageManager().getPackageInfo("com.sec.android.app.camera", 0);
					}
					catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();
					}
					L.d("找到了三星相机" + (tInfo != null ? tInfo.versionName : ""));
					if (tInfo != null && "2.0".equals(tInfo.versionName))
					{
						continue;
					}
				}
				targeted.setPackage(activityInfo.packageName);
				intent.setSelector(targeted);
				return intent;
			}
		}

		return null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results other than RESULT_OK are ignored, so the listener hears nothing when the user
		// cancels.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case 1:
				{
					if (listener != null)
					{
						// The path is rebuilt from the fixed name instead of relying on the value
						// stored in takePicture.
						File file = new File(Environment.getExternalStorageDirectory(), IMAGE_NAME);
						mCurrentPhotoPath = file.getAbsolutePath();
						L.d("选择图片的地址：" + mCurrentPhotoPath);

						Bitmap bitmap = getBitmap(mCurrentPhotoPath, MAX_SIZE);
						if (bitmap == null)
						{
							L.d("无法获取该照片");
						}
						else
						{
							L.d("获取到一张照片");
						}
						// The listener is called even when decoding failed, in which case it
						// receives null.
						listener.OnGetImageSucceed(bitmap);
					}
				}
					break;
				case 2:
				{
					Uri uri = data.getData();
					// The returned content Uri is turned into a file path so it can be decoded the
					// same way as a camera image.
					mCurrentPhotoPath = UserViewUtil2.getPath(mContext, uri);
					L.d("选择图片的地址：" + mCurrentPhotoPath);
					if (listener != null)
					{
						Bitmap bitmap = getBitmap(mCurrentPhotoPath, MAX_SIZE);
						listener.OnGetImageSucceed(bitmap);
					}
				}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels at
	 * the reduced sample size.
	 */
	public static Bitmap getBitmap(String mCurrentPhotoPath, int maxSize)
	{
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / maxSize, photoH / maxSize);
		// Decode the image file into a downsampled Bitmap
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		// Lets the system reclaim the decoded pixel memory under pressure on older platform
		// versions.
		bmOptions.inPurgeable = true;

		return BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
	}

	public static void setImageViewBitmap(ImageView userAvatar)
	{
		File file = new File(Environment.getExternalStorageDirectory(), IMAGE_NAME);

		// Decodes the last camera capture into the view; if the file is missing or cannot be
		// decoded, the bitmap is null and the view is cleared.
		userAvatar.setImageBitmap(getBitmap(file.getAbsolutePath(), MAX_SIZE));
	}
}
