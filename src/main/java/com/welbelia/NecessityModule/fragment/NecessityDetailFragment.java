/*
 * Shows the detail page for one necessity item: an image pager, a list of its sub-entries, and
 * buttons for web, map, favourite, phone and share. The nested Builder shows the page at once when
 * it already has an item; otherwise it fetches the item by id, parses the JSON with Gson, and then
 * displays it. AfterInject reads the current language and builds the UI factory, list adapter and
 * callback from the shared NecessityConfiguration. AfterViews and onCreateView depend on those
 * objects, so injection has to finish before any view work. The web and phone buttons parse a
 * delimited string into PhoneItem entries, then either act on a single entry or show a choice
 * dialog when there are several.
 */
package com.welbelia.NecessityModule.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.welbelia.Module.HkProject.serverRequestUtils.HkLifeNecessitiesRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.welbelia.NecessityModule.bean.NecessityList;
import com.welbelia.NecessityModule.gui.NecessityDetailCallBack;
import com.welbelia.NecessityModule.gui.NecessityDetailUiFactory;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.NecessityModule.view.base.NecessityBaseFragment;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class NecessityDetailFragment extends NecessityBaseFragment implements OnLifeModuleShellListener {
	/**
	 * Returned by Builder.getPageTag as the tag for this page.
	 */
	static final private String PAGE_TAG = NecessityDetailFragment.class
			.getSimpleName();

	/**
	 * Filled from fragment arguments by the generated NecessityDetailFragment_ builder. This is
	 * null when the page was built from an id, because that constructor passes null for the class.
	 */
	@FragmentArg
	NecessityClass mNecessityClass;
	/**
	 * Dereferenced in AfterInject without a check, so it has to be set before the fragment is
	 * injected.
	 */
	@FragmentArg
	NecessityItem mNecessityItem;

	private OnModuleFragmentListener mListener;
	private NecessityDetailUiFactory mUiFactory;
	private NecessityDetailCallBack mCallBack;
	/**
	 * Snapshot of the language taken in AfterInject. checkLanguageChange compares it against the
	 * live setting, and every name lookup on this page uses it.
	 */
	private Locale mCurrentLanguageMode;


	/**
	 * Created and filled from the item's sub-list in each AfterInject run, so a rerun replaces it
	 * with a fresh adapter.
	 */
	private ArrayAdapter<NecessityList> mAdapter;


	/**
	 * Builds and shows the detail page, either from a class and item already in hand or from a
	 * bare id that is resolved through a server request.
	 */
	public static class Builder extends
			NecessityFragmentBuilder<NecessityDetailFragment> {
		private NecessityClass mNecessityClass;
		private NecessityItem mNecessityItem;

		/**
		 * Read only on the id path. The id constructor leaves mNecessityClass and mNecessityItem
		 * null until the reply arrives.
		 */
		private long mNecessityId;

		public Builder(Context context, long necessityId) {
			this(context, null, null);
			mNecessityId = necessityId;
		}

		public Builder(Context context, NecessityClass necessityClass,
				NecessityItem necessityItem) {
			super(context);
			mNecessityClass = necessityClass;
			mNecessityItem = necessityItem;
		}

		/**
		 * Only the class and the item are passed to the fragment; the id is not.
		 */
		@Override
		public NecessityDetailFragment create() {
			return NecessityDetailFragment_.builder()
					.mNecessityClass(mNecessityClass)
					.mNecessityItem(mNecessityItem).build();
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}

		/**
		 * With an item, the page displays right away. Without one, super.display is delayed until
		 * the server reply has been parsed into mNecessityItem.
		 */
		@Override
		public void display() {
			if (mNecessityItem != null)
				super.display();
			else {
				req2GetNecessityByNecessityId(getContext(), mNecessityId);
			}
		}

		/* 按 ID 请求生活必备项 */
		private void req2GetNecessityByNecessityId(Context context,
				long necessityId) {
			// The request for this id uses the server options from the shared configuration and
			// has no progress listener.
			HttpRequestable lRequestable = new HkLifeNecessitiesRequesterList.GetNecessityByNecessityId(
					necessityId);
			ServerOption option = NecessityConfiguration.getInstance()
					.getServerOption();
			ServerRequest
					.getInstance()
					.createBuilder(context, lRequestable)
					.setServerOption(option)
					.setDebugMode()
					.setTranProgressDialogSerReqListener(null)
					.setOnReceiveHttpResultListener(
							new OnReceiveHttpSuccResultListener(context) {

								// Only a successful reply is handled here, so the page is
								// displayed only after such a reply.
								@Override
								public void OnReceiveSuccHttpResult(
										String receiveMethodName,
										String asyncResult) {
									afterGetNecessityClassList(asyncResult);
								}
							}).start();
		}

		// 解析返回的生活必备项并显示
		private void afterGetNecessityClassList(String result) {
			// The whole reply body is read as the JSON of one NecessityItem, and that item
			// replaces the field before display.
			mNecessityItem = new Gson().fromJson(result, NecessityItem.class);
			super.display();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The page-start label must match the page-end label used in onPause so the analytics pair
		// up.
		MobclickAgent.onPageStart("生活必备详情页");
		MobclickAgent.onResume(getContext());
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("生活必备详情页");
		MobclickAgent.onPause(getContext());
	}

	/**
	 * Runs after fragment arguments are injected and before the views exist. checkLanguageChange
	 * and reAttach call it again, which resends the detail-enter tracker event and rebuilds the
	 * factory, adapter and callback for the current language.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@AfterInject
	void AfterInject() {
		NecessityConfiguration instance = NecessityConfiguration.getInstance();
		mCurrentLanguageMode = instance.getCurrentLanguageMode();
		String lNecessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
		long lNecessityId = mNecessityItem.getNecessityId();
		getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemEnter(String.valueOf(lNecessityId),lNecessityName);

		NecessityUiFactory uiFactory = instance.getUiFactory();
		mListener = instance.getOnModuleFragmentListener();
		// The factory is built from the class and the item, so on the id path it receives a null
		// class.
		mUiFactory = uiFactory.CreateNecessityDetailUIfactory(getActivity(),
				instance, mNecessityClass, mNecessityItem);
		mAdapter = mUiFactory.CreateNecessityObjListAdapter(getActivity());
		mAdapter.addAll(mNecessityItem.getNecessityList());
		mCallBack = mUiFactory.createCallBack();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout comes from the UI factory, so mUiFactory must exist before the view is
		// inflated.
		int lContentLayoutId = mUiFactory.createContentLayoutId();
		return inflater.inflate(lContentLayoutId, container, false);
	}

	/**
	 * Runs once the ViewById fields are bound. The language check comes first so that initUi reads
	 * names from freshly built state.
	 */
	@AfterViews
	void AfterViews() {
		checkLanguageChange();
		initUi();
	}

	/**
	 * If the language changed after injection, this rebuilds the state through AfterInject and
	 * returns false. It returns true when nothing changed. AfterViews ignores the result.
	 */
	private boolean checkLanguageChange() {
		if (!mCurrentLanguageMode
				.equals(NecessityConfiguration.getInstance()
						.getCurrentLanguageMode())) {
			AfterInject();
			return false;
		}
		return true;
	}

	/*
	 * 初始化View(不涉及业务处理)
	 */
	private void initUi() {
		// The pager is sized before the shell title and the list are set up.
		initViewPager();
		if (mListener != null) {
			String lTitle = mNecessityItem.getNecessityName(mCurrentLanguageMode);
			mListener.setShellUi(getActivity(), lTitle);
		}
		if (mCallBack != null) {
			mCallBack.initShellUi(getActivity(), mNecessityClass, mNecessityItem);
		}
		
		checkView();
		if (mCallBack != null) { 
			// The callback decides the starting favourite state. Without a callback, the toggle
			// keeps its layout default.
			boolean lIsInFavourite = mCallBack.checkIsInFavourite(getActivity(), mNecessityItem);
			mFavouriteToggleButton.setChecked(lIsInFavourite);
		}
		
		mListView.setAdapter(mAdapter);
		
		// Clicks on list rows are accepted but do nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		initUiImagePager();
	}
	
	@ViewById(resName = "LifeModule_NecessityDetail_Listview")
	ListView mListView;
	@ViewById(resName = "LifeModule_NecessityDetail_ToggleButton_favourite")
	ToggleButton mFavouriteToggleButton;
	
	
	@ViewById(resName = "LifeModule_NecessityDetail_imageViewpager")
	ViewPager mViewPager;
	@ViewById(resName = "LifeModule_NecessityDetail_imageViewpagerIndicator")
	CirclePageIndicator mCirclePageIndicator;

	/**
	 * Makes the image pager as wide as the screen and half as tall. For example, a display 1080
	 * pixels wide gives a pager of 1080 by 540.
	 */
	private void initViewPager() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = width / 2;
		FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		viewPagerParams.height = height;
		viewPagerParams.width = width;
		mViewPager.setLayoutParams(viewPagerParams);
	}

	/**
	 * Binds the item's images to the pager. Tapping an image opens the multi-image preview at that
	 * position.
	 */
	private void initUiImagePager() {
		ArrayList<String> lImageList = mNecessityItem.getImageList();
		ImageBuilder lImageBuilder = new ImageBuilder()
		.setDefaultImageRes(R.drawable.loading_bg_cn_2_1)
		.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
		
		ImagesViewPageAdpater lAdapter = new ImagesViewPageAdpater(
				getActivity(), lImageList, lImageBuilder,
				new ImagesViewPageAdpater.OnImageClickListener() {

					@Override
					public void onItemClick(ImageView v, int position) {
						ImageModule.getInstance().showMultiImagePreviewPage(
								getActivity(),
								mNecessityItem.getImageList(), position);
					}
				});
		mViewPager.setAdapter(lAdapter);
		// With zero or one image, the indicator is hidden but keeps its space. With two or more,
		// it follows the pager and the pages switch automatically every 3000 ms.
		if (lImageList.size() < 2)
			mCirclePageIndicator.setVisibility(View.INVISIBLE);
		else {
			mCirclePageIndicator.setVisibility(View.VISIBLE);
			mCirclePageIndicator.setViewPager(mViewPager);
			int lDelayMillis = 3000;
			SysRes.startSwitchViewPager(mViewPager, lDelayMillis);
		}
	}
	
	private void checkView() {
	}

	/**
	 * Sends the web-click tracker event, then hands the item's raw website string to dialogWeb for
	 * parsing.
	 */
	@Click(resName = "LifeModule_NecessityDetail_btn_web")
	void web() {
		String lNecessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
		long lNecessityId = mNecessityItem.getNecessityId();
		getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemClickWeb(String.valueOf(lNecessityId),lNecessityName);
		String lWebSite = mNecessityItem.getWebSite();
		dialogWeb(getActivity(), lWebSite, mCurrentLanguageMode);
	}
	
	/**
	 * An empty string and "00000000" are both treated as no website and get a toast. Any other
	 * string opens in a zoomable PubWebFragment.
	 */
	public static void goWeb(Context context, String webSite) {
		if (TextUtils.isEmpty(webSite) || "00000000".equals(webSite)) {
			Toast.Short(context, context.getString(R.string.util_toast_web_not_available));
		} else {
			new PubWebFragment.Builder(context, webSite).setIfZoomable(true).display();
		}
	}
	
	/**
	 * Entries are split on "|" or "~" because each "|" is first replaced by "~". An entry with
	 * four comma-separated fields becomes three names plus an address, and an entry with one field
	 * becomes an address alone; entries with any other count are dropped. For example,
	 * "a,b,c,u1|u2" yields two entries. A null string throws NullPointerException, which is caught
	 * and answered with a toast.
	 */
	public void dialogWeb(Context context, String webSite, Locale currentLanguageMode) {
		final ArrayList<PhoneItem> lPhoneItems = new ArrayList<PhoneItem>();
		try {
			for (String s : webSite.replace("|", "~").split("~")) {
				String[] items = s.split(",");
				if (items.length > 0) {
					if (items.length == 4) {
						PhoneItem lPhoneItem = new PhoneItem(items[0], items[1], items[2], items[3]);
						lPhoneItems.add(lPhoneItem);
					}
					
					else if (items.length == 1){
						PhoneItem lPhoneItem = new PhoneItem(items[0]);
						lPhoneItems.add(lPhoneItem);
					}
				}
			}
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			//后台数据格式可能出错
			L.v("号码格式错误");
			Toast.Short(context, context.getString(R.string.util_toast_web_not_available));
			return;
		}
		
		// Zero entries give a toast. One entry opens directly. Two or more are offered in a
		// single-choice dialog.
		switch (lPhoneItems.size()) {
		case 0:
			Toast.Short(context, context.getString(R.string.util_toast_web_not_available));
			break;
		case 1: {
			final PhoneItem lPhoneItem = lPhoneItems.get(0);
			String lPhoneNum = lPhoneItem.getPhoneNum();
			goWeb(context, lPhoneNum);
			// When the chosen entry has a name in the current language, it also becomes the shell
			// title.
			if (!TextUtils.isEmpty(lPhoneItem.getName(mCurrentLanguageMode))) {
				if (mListener != null) {
					mListener.setShellUi(getActivity(), lPhoneItem.getName(mCurrentLanguageMode));
				}
			}
			break;
		}
		
		default: {
			// No item is pre-selected differently; the first entry starts selected, and picking
			// any entry opens it and closes the dialog.
			int checkedItem = 0;
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface selectDialog, int which) {
					PhoneItem lItem = lPhoneItems.get(which);
					String lPhoneNum = lItem.getPhoneNum();
					goWeb(context, lPhoneNum);
					if (!TextUtils.isEmpty(lItem.getName(mCurrentLanguageMode))) {
						if (mListener != null) {
							mListener.setShellUi(getActivity(), lItem.getName(mCurrentLanguageMode));
						}
					}
					selectDialog.dismiss();
				}
			};

			// Each dialog label is the entry's localized name. When the name lookup gives null,
			// the address is shown instead.
			String items[] = new String[lPhoneItems.size()];
			for (int i = 0; i < lPhoneItems.size(); i++) {
				items[i] = lPhoneItems.get(i).getName(currentLanguageMode);
				if (items[i] == null) items[i] = lPhoneItems.get(i).getPhoneNum();
			}
			new AlertDialog.Builder(context)
					.setTitle(R.string.util_toast_select_web)
					.setSingleChoiceItems(items, checkedItem, listener)
					.setNegativeButton(R.string.util_text_cancel, null).show();
			break;
		}
		}
	}
	
	/**
	 * One parsed entry, used for both website and phone strings. It holds three localized names
	 * and a number or address, and getName chooses among the names for a locale through SysRes.
	 */
	public static class PhoneItem {
		private String chiName;
		private String simChiName;
		private String engName;
		private String phoneNum;
		
		public PhoneItem(String phoneNum) {
			this.phoneNum = phoneNum;
		}
		
		public PhoneItem(String chiName, String simChiName, String engName, String phoneNum) {
			this.chiName = chiName;
			this.simChiName = simChiName;
			this.engName = engName;
			this.phoneNum = phoneNum;
		}
		
		public String getName(Locale language) {
			return SysRes.getObjByLocale(language, chiName, simChiName, engName);
		}
		
		public String getPhoneNum() {
			return phoneNum;
		}
	}
	
	/**
	 * Sends the map tracker event and leaves the actual map action to the callback, if there is
	 * one.
	 */
	@Click(resName = "LifeModule_NecessityDetail_btn_map")
	void map() {
		String lNecessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
		long lNecessityId = mNecessityItem.getNecessityId();
		getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemClickMap(String.valueOf(lNecessityId),lNecessityName);
		if (mCallBack != null) {
			mCallBack.onMapBtnClick(getActivity(), mNecessityItem);
		}
	}
	
	/**
	 * The toggle has already flipped by the time this handler runs, so isChecked reads the new
	 * state. If the callback returns false, the toggle is set back: a tap from unchecked reads
	 * true, and a false result resets it to false. The collection event is sent whenever the new
	 * state is checked.
	 */
	@Click(resName = "LifeModule_NecessityDetail_ToggleButton_favourite")
	void favourite() {
		boolean mIsInFavourite = mFavouriteToggleButton.isChecked();
		
		if (mCallBack != null) { 
			boolean lChecked = !mIsInFavourite;
			boolean lStateChange = mCallBack.afterFavouriteStateChange(getActivity(), mNecessityItem, mIsInFavourite);
			if (! lStateChange) mFavouriteToggleButton.setChecked(lChecked);
		}
		
		if(mIsInFavourite) {
			String lNecessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
			long lNecessityId = mNecessityItem.getNecessityId();
			getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemClickCollection(String.valueOf(lNecessityId), lNecessityName);
		}
	}
	
	/**
	 * Sends the call tracker event and passes the item's raw phone string to the dialing flow.
	 */
	@Click(resName = "LifeModule_NecessityDetail_btn_phone")
	void phone() {
		String lNecessityName = mNecessityItem.getNecessityName(mCurrentLanguageMode);
		long lNecessityId = mNecessityItem.getNecessityId();
		getEasyLivingGAPresenter().sendEasyLivingTracker_DetailItemClickCall(String.valueOf(lNecessityId),lNecessityName);
		String lNecessityPhone = mNecessityItem.getNecessityPhone();
		dialPhone(getActivity(), lNecessityPhone);
	}
	
	/**
	 * An empty number gets a "no phone data" toast. Any other number goes to the static parser
	 * with the dial-or-not title and the page language.
	 */
	public void dialPhone(Context context, String num) {
		if (TextUtils.isEmpty(num)) {
			Toast.Short(context, context.getString(R.string.no_phone_data));
		} else {
			dialPhone(context, num, context.getString(R.string.util_toast_dialornot), mCurrentLanguageMode);
		}
	}

	@Click(resName = "LifeModule_NecessityDetail_btn_share")
	void share() {
		if (mNecessityItem != null && mCallBack != null) {
			mCallBack.onShare(getActivity(), mNecessityItem);
		}
	}

	/**
	 * Leaves the page by popping the top entry of the activity's support back stack.
	 */
	@Override
	public void popBack() {
		getActivity().getSupportFragmentManager().popBackStack();
	}
	
	/**
	 * Lets the shell start the same share flow as the share button.
	 */
	@Override
	public void onShare() {
		share();
	}

	/**
	 * Rebuilds the language-dependent state first, then detaches and reattaches the fragment so
	 * its view is recreated from that new state.
	 */
	@Override
	public void reAttach() {
		AfterInject();
		getActivity().getSupportFragmentManager().beginTransaction()
				.detach(this).attach(this).commit();
	}
	
	/**
	 * An empty number and "00000000" are treated as unavailable. Other strings are split into
	 * entries on "|" or "-" and on commas, following the same field-count rules as dialogWeb. Only
	 * IndexOutOfBoundsException is caught here, since the empty check has already excluded null.
	 */
	public static void dialPhone(final Context context, String num, CharSequence title, Locale currentLanguageMode) {
		if (TextUtils.isEmpty(num) || "00000000".equals(num)) {
			Toast.Short(context, context.getString(R.string.util_toast_phone_not_available));
		} else {
			final ArrayList<PhoneItem> lPhoneItems = new ArrayList<PhoneItem>();
			try {
				for (String s : num.replace("|", "-").split("-")) {
					String[] items = s.split(",");
					if (items.length > 0) {
						if (items.length == 4) {
							PhoneItem lPhoneItem = new PhoneItem(items[0], items[1],
									items[2], items[3]);
							lPhoneItems.add(lPhoneItem);
						}
						
						else if (items.length == 1){
							PhoneItem lPhoneItem = new PhoneItem(items[0]);
							lPhoneItems.add(lPhoneItem);
						}
					}
				}
			} catch (IndexOutOfBoundsException e) {
				//后台数据格式可能出错
				L.v("号码格式错误");
				Toast.Short(context, context.getString(R.string.util_toast_phone_not_available));
				return;
			}


			// Zero entries give a toast. One entry gets a yes/no confirmation with the given
			// title, and "yes" sends ACTION_CALL with a tel: URI, which places the call instead of
			// opening the dialer.
			switch (lPhoneItems.size()) {
			case 0:
				Toast.Short(context, context.getString(R.string.util_toast_phone_not_available));
				break;
			case 1: {
				final PhoneItem lPhoneItem = lPhoneItems.get(0);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(title);
				builder.setMessage(lPhoneItem.getPhoneNum());
				builder.setPositiveButton(R.string.nec_text_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("tel:" + lPhoneItem.getPhoneNum());
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						context.startActivity(intent);
					}
				});
				builder.setNegativeButton(R.string.nec_text_no, null);
				builder.create().show();
				break;
			}
			// For several entries, a chooser lists them. Picking one opens a confirmation, and
			// confirming places the call and then closes the chooser as well.
			default:

				int checkedItem = 0;
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface selectDialog, int which) {
						final PhoneItem lnum = lPhoneItems.get(which);
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(R.string.util_toast_dialornot);
						builder.setMessage(lnum.getPhoneNum());
						builder.setPositiveButton(R.string.nec_text_yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse("tel:" + lnum.getPhoneNum());
								Intent intent = new Intent(Intent.ACTION_CALL, uri);
								context.startActivity(intent);
								selectDialog.dismiss();
							}
						});
						builder.setNegativeButton(R.string.nec_text_no, null);
						builder.create().show();
					}
				};

				// Labels follow the same fallback as the website chooser: the localized name, or
				// the number when the name is null.
				String items[] = new String[lPhoneItems.size()];
				for (int i = 0; i < lPhoneItems.size(); i++) {
					items[i] = lPhoneItems.get(i).getName(currentLanguageMode);
					if (items[i] == null) items[i] = lPhoneItems.get(i).getPhoneNum();
				}
				new AlertDialog.Builder(context)
						.setTitle(R.string.util_toast_select_phone)
						.setSingleChoiceItems(items, checkedItem, listener)
						.setNegativeButton(R.string.util_text_cancel, null).show();
				break;
			}
		}
	}

}
