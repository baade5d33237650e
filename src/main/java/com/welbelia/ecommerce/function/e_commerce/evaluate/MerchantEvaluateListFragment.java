/*
 * Shows a paged, pull-to-refresh list of customer feedback for one point id, fetched through the
 * multi-page requester that the base list fragment drives. The nested Builder packs feedback type,
 * point id, parent type and a count into the arguments bundle. onAttach reads the parent type to
 * pick the analytics page name, and the feedback type decides whether the toolbar offers an
 * add-feedback button. Each page response is parsed in getDataFromString, which also keeps the
 * whole response so the adapter can print the total feedback count on the first row. The static
 * sIfRefresh flag makes the next onResume reload the data in the background and then clears it.
 */
package com.welbelia.ecommerce.function.e_commerce.evaluate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.MerchantEvaluateImageRVA;
import com.welbelia.ecommerce.function.e_commerce.bean.FeedbackBean;
import com.welbelia.ecommerce.function.e_commerce.bean.FeedbackListItemBean;
import com.welbelia.mainland.publibs.helper.Helper_Date;
import com.welbelia.mainland.publibs.layout_manager.HsaGridLayoutManager;
import com.welbelia.mainland.publibs.serverrequest.ResponeDataBean;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.commonfragment.BaseMutipagePtrListFragment;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MerchantEvaluateListFragment extends BaseMutipagePtrListFragment<FeedbackBean> {
	//umeng统计名字
	private String mUmengType;
	//来自类型(商品详情,商户详情)
	public final static String PARENT_FRAGMENT_TYPE_1_PRODUCT_DETAIL = "ParentFragmentType1ProductDetail";
	public final static String PARENT_FRAGMENT_TYPE_2_MERCHANT_DETAIL = "ParentFragmentType2MerchantDetail";
	private static final String PAGE_TAG = MerchantEvaluateListFragment.class.getSimpleName();
	private static final String ARGS_EVALUATECOUNT = "args_EvaluateCount";
	private static final String ARGS_FEEDBACK_TYPE = "args_FeedbackType";
	private static final String ARGS_POINTID = "args_Pointid";
	private static final String ARGS_ParentFragmentType = "args_ParentFragmentType";
	/**
	 * Holds the most recently parsed response. It stays null until the first page arrives, so
	 * uiAction reloads only when a response already exists, for example when the view is rebuilt
	 * for a retained fragment instance.
	 */
	private ResponeDataBean<FeedbackListItemBean> mResponeDataEvaluateBean;
	/**
	 * Static, so it is shared by every instance. Setting it true asks whichever list resumes next
	 * to reload once.
	 */
	public static boolean sIfRefresh = false;
	private MerchantEvaluateImageRVA mMerchantEvaluateImageRVA;
	private String mParentFragmentType;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The Builder always writes this key, and the value must be non-null here because equals
		// is called on it.
		mParentFragmentType = getArguments().getString(ARGS_ParentFragmentType);
		// Any value other than the merchant-detail constant gets the product page name.
		if (mParentFragmentType.equals(PARENT_FRAGMENT_TYPE_2_MERCHANT_DETAIL)) {
			mUmengType = "Go购商户评价列表页";
		}else {
			mUmengType = "Go购商品评价列表页";
		}
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		uiAction();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared right after the request is started, so one set triggers exactly one
		// reload.
		if (sIfRefresh) {
			updateUI();
			sIfRefresh = false;
		}
		
		// These analytics calls are paired with onPageEnd and onPause in onPause, which closes
		// them in reverse order.
		MobclickAgent.onResume(getContext());
		MobclickAgent.onPageStart(mUmengType);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mUmengType);
		MobclickAgent.onPause(getContext());
	}
	private void uiAction() {
		initUI();
		if (mResponeDataEvaluateBean!=null) {
			updateUI();
		}
	}

	@Override
	protected ServerOption setServerOption() {
		return ECommerce.getConfiguration().getMerchantServerOption();
	}

	@Override
	protected ArrayAdapter<FeedbackBean> setListAdapter() {
		// The divider and background are set on the list before the adapter is handed back to the
		// base fragment.
		getListView().setDivider(null);
		getListView().setBackgroundResource(R.color.color_week_small_background);
		SimpleArrayAdapter<FeedbackBean> arrayAdapter=new SimpleArrayAdapter<FeedbackBean>(mContext, R.layout.item_ec_merchantevaluate) {
				@Override
				protected void convert(ViewHolder viewHolder, FeedbackBean item,int position) {
					//商户回复
					if(!TextUtils.isEmpty(item.getCommentByShop())){
						viewHolder.setVisibility(R.id.commentbyshop_ll, View.VISIBLE);
						viewHolder.setText(R.id.commentbyshop, item.getCommentByShop());
					}else {
						viewHolder.setVisibility(R.id.commentbyshop_ll, View.GONE);
					}
					//评价总数只在第一项显示
					viewHolder.setVisibility(R.id.evaluate_ll, position==0?View.VISIBLE:View.GONE);
					// The total is filled in only after a response has been parsed. It reads the
					// count from the latest stored response, not from the item.
					if (mResponeDataEvaluateBean != null && mResponeDataEvaluateBean.getResultData() != null) {
						viewHolder.setText(R.id.evaluate_total, String.format(mContext.getResources().getString(R.string.merchant_evaluate_count),mResponeDataEvaluateBean.getResultData().getFeedbackCount()));
					}
					viewHolder.setText(R.id.buyer_id, item.getUserName());
					viewHolder.setText(R.id.add_date, Helper_Date.Date_Transform(item.getFeedbackTime()));
					viewHolder.setText(R.id.evaluate_content, item.getFeedback());
					viewHolder.setText(R.id.commentbyshop, item.getCommentByShop());
					viewHolder.setText(R.id.commenttime, Helper_Date.Date_Transform(item.getCommentTime()));
					RatingBar lRatingBar=(RatingBar) viewHolder.getConvertView().findViewById(R.id.evaluate_bar);
					lRatingBar.setRating(item.getScore());
					// A row with images gets a 3-column grid and a new image adapter on each bind.
					// A row without images clears the adapter, so a recycled view does not keep
					// showing the previous row's pictures.
					if(item.getImages()!=null){
						((RecyclerView)viewHolder.getConvertView().findViewById(R.id.evaluate_rv)).setLayoutManager(new HsaGridLayoutManager(mContext, 3));
						mMerchantEvaluateImageRVA = new MerchantEvaluateImageRVA(item.getImages());
						((RecyclerView)viewHolder.getConvertView().findViewById(R.id.evaluate_rv)).setAdapter(mMerchantEvaluateImageRVA);
					}else {
						((RecyclerView)viewHolder.getConvertView().findViewById(R.id.evaluate_rv)).setAdapter(null);
					}
				}
	
		};
		return arrayAdapter;
	}
	@Override
	protected MutiPageRequester setMutiPageRequester() {
		// The point id and feedback type are read back from the arguments that Builder.create
		// stored.
		return ECommerceServerInterface.GetFeedback.getInstance(1L,"2015-09-23T16:52:07",getArguments().getLong(ARGS_POINTID),getArguments().getInt(ARGS_FEEDBACK_TYPE),10);
	}
	@Override
	protected int setTimeOut() {

		return 60000;
	}
	@Override
	protected void dealWhitItemClick(AdapterView<?> adapterView, View view, int position, FeedbackBean item) {
		
	}
	@Override
	protected String getDtNowFromItem(FeedbackBean FeedbackBeanItem) {
		// The base fragment takes its paging timestamp from an item through this method, using the
		// server time carried by each feedback.
		return FeedbackBeanItem.getCurrentServerTime();
	}

	@Override
	protected ArrayList<FeedbackBean> getDataFromString(String data) {
		// Each page overwrites the stored response, so the header count always reflects the latest
		// page fetched.
		mResponeDataEvaluateBean = new ResponeDataBean<FeedbackListItemBean>()
				.getInstance(mContext, data,
						new TypeToken<ResponeDataBean<FeedbackListItemBean>>() {
						}.getType());
		// Missing result data yields an empty list instead of null.
		return mResponeDataEvaluateBean.getResultData() == null ? new ArrayList<FeedbackBean>() : mResponeDataEvaluateBean
				.getResultData().getFeedbacklt();
	}
	@Override
	protected View setNonRecordView() {
		
		return LayoutInflater.from(mContext).inflate(R.layout.ec_product_no_evaluate, null);
	}
	
	@Override
	protected View setNetBrokenView() {
		
		// A short network-error toast is shown each time the base fragment asks for the
		// broken-data view.
		Toast.Short(mContext, mContext.getString(R.string.network_erro));
		return LayoutInflater.from(mContext).inflate(R.layout.broken_data, null);
	}
	
	private void updateUI() {
		// Delegates to the base fragment's background request, which refetches the list without a
		// blocking reload.
		req2GetBoDatas4Background();
	}
	
	private void initUI() {
		// The host context must be an ECommerceActivity, otherwise this cast throws.
		ECommerceActivity lECommerceActivity = (ECommerceActivity)mContext;
		// 类型1时显示添加评价按钮
		lECommerceActivity.getToolBarManager().init().setTitle(R.string.evaluate).showeAddEvalute(getArguments().getInt(ARGS_FEEDBACK_TYPE)==1).clickAddEvalute(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int lFeedbackType = getArguments().getInt(ARGS_FEEDBACK_TYPE);
				switch (lFeedbackType) {
				case 1:
					new AddMerchantEvaluateFragment.Builder(mContext,getArguments().getLong(ARGS_POINTID)).display();
					break;

				default:
					break;
				}
			}
		});
	}

	public static class Builder extends ECommerceFragmentBuilder<MerchantEvaluateListFragment> {
		public int evaluateCount;
		public int mFeedbackType;
		public long mPointId;
		/**
		 * The constructor always replaces this default with its argument.
		 */
		private String mParentFragmentType = PARENT_FRAGMENT_TYPE_1_PRODUCT_DETAIL;
		public Builder(Context context,int pEvaluateCount , int FeedbackType, long pPointId,String ParentFragmentType) {
			super(context);
			evaluateCount = pEvaluateCount;
			mFeedbackType = FeedbackType;
			mPointId = pPointId;
			mParentFragmentType = ParentFragmentType;
		}

		@Override
		public MerchantEvaluateListFragment create() {
			MerchantEvaluateListFragment lMerchantEvaluateListFragment = new MerchantEvaluateListFragment();
			// Each field is copied under the ARGS keys that onAttach, setMutiPageRequester and
			// initUI later read back from getArguments.
			Bundle lBundle = new Bundle();
			lBundle.putInt(ARGS_EVALUATECOUNT, evaluateCount);
			lBundle.putInt(ARGS_FEEDBACK_TYPE, mFeedbackType);
			lBundle.putLong(ARGS_POINTID, mPointId);
			lBundle.putString(ARGS_ParentFragmentType, mParentFragmentType);
			lMerchantEvaluateListFragment.setArguments(lBundle);
			return lMerchantEvaluateListFragment;
		}

		@Override
		public String getPageTag() {

			// The tag is the fragment's simple class name, so every list built this way shares one
			// tag.
			return PAGE_TAG;
		}
	}
}
