/*
 * Home screen fragment with a weather card and a sliding-up menu panel, whose two pages of
 * shortcuts sit in a ViewPager with a dot indicator. onCreateView inflates and binds the layout,
 * onViewCreated creates four presenters and attaches them to this view, and onResume rebinds
 * against the activity's home layout, rebuilds the menu pager, wires listeners and syncs the panel
 * overlay with the panel state. A menu tap either asks for login through showUserLoginUiAction
 * before starting an activity, or calls a presenter whose results come back through the view
 * callbacks at the end of the class. onDestroyView detaches presenters, drops callbacks pending on
 * mHandler and unbinds views.
 */
package com.welbelia.basic.fun.main.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.presenter.GetEasyLifeUrlPresenter;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlView;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.MainBaseFragment;
import com.welbelia.basic.fun.main.view.base.MainFragmentBuilder;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.GetUserSettingInfoPresenter;
import com.welbelia.hkUtils.setting.view.inter.UserSettingInfoView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.fun.feedback.FeedbackActivity;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerDialog;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerView;
import com.welbelia.fun.hoaful.followUpList.defect.DefectActivity;
import com.welbelia.fun.oldAnnounce.AnnounceActivity;
import com.welbelia.fun.weather.view.page.WeatherWrapperCv;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.userDataTracker.presenter.GoogleAnalyticsPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import rx.functions.Action1;

public class HomeFragment4TM extends MainBaseFragment implements UserSettingInfoView<UserInterface>, EcommerceDisclaimerView,GoogleAnalyticsView
		,GetEasyLifeUrlView {
    /**
     * The simple class name, returned by Builder.getPageTag as this page's tag.
     */
    public final static String PAGE_TAG = HomeFragment4TM.class.getSimpleName();

    /**
     * The bound view fields are not private because the binder assigns them directly, and they are
     * null whenever the fragment is unbound.
     */
    @Bind(R.id.pagerVp_main_fragment_home_4_the_icon)
    ViewPager mPagerVp;

    @Bind(R.id.indicator_main_fragment_home_4_the_icon)
    CirclePageIndicator mCirclePageIndicator;

    @Bind(R.id.slidingLayout_main_fragment_home_4_the_icon)
    SlidingUpPanelLayout mSlidingUpPanelLayout;

    @Bind(R.id.BgIv_main_fragment_home_4_the_icon)
    RelativeLayout mBgIv;

    @Bind(R.id.tv_main_fragment_menu)
    TextView mMenuTv;

    @Bind(R.id.ll_main_fragment)
    LinearLayout mMenuLayout;

    @Bind(R.id.Rl_main_fragment)
    RelativeLayout mMenuItem;

    @Bind(R.id.panelBgIv_main_fragment_home_4_the_icon)
    View mPanelBgIv;

    @Bind(R.id.arrowIv_main_fragment_home_4_the_icon)
    ImageView mArrowIv;

    @Bind(R.id.WeatherWrapperCv_main_fragment_home_4_the_icon)
    WeatherWrapperCv mWeatherWrapperCv;

    /**
     * Set in initViews and read by MenuItemViewAdapter while its fields initialise, so initViews
     * must run before initMenuPagerUI, which is the order initUI uses.
     */
    private LayoutInflater mLayoutInflater;

    // <editor-fold desc="onAttach">
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction only calls initArgs, which is empty, so nothing is read from the fragment
        // arguments.
        dataAction();
    }
    // </editor-fold>

    // <editor-fold desc="dataAction">
    private void dataAction() {
        initArgs();
    }
    // </editor-fold>

    // <editor-fold desc="initArgs">
    private void initArgs() {
    }
    // </editor-fold>

    // <editor-fold desc="onCreateView">
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_fragment_home_4_tm, container, false);
        // This first binding targets the fragment's own layout; initUI binds the same fields again
        // against the activity's home layout on every resume.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenters are created here because onResume and the menu click handlers use them,
        // so they exist only once a view has been created.
        mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
        mEcommerceDisclaimerPresenter.attachView(this);
        mGoogleAnalyticsPresenter = new GoogleAnalyticsPresenter<>();
        mGoogleAnalyticsPresenter.attachView(this);
        mGetSettingInfoPresenter = new GetUserSettingInfoPresenter<>();
        mGetSettingInfoPresenter.attachView(this);
		mGetEasyLifeUrlPresenter = new GetEasyLifeUrlPresenter();
		mGetEasyLifeUrlPresenter.attachView(this);
    }
    
    /**
     * <li>remember to detachView
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenters are detached with false before the views are unbound.
        mEcommerceDisclaimerPresenter.detachView(false);
        mGetSettingInfoPresenter.detachView(false);
        mGoogleAnalyticsPresenter.detachView(false);
        // Removing every pending message cancels a collapse posted by closeSlidingUpPanelLayout,
        // which would otherwise run 800 ms later against views that unbind has just cleared.
        mHandler.removeCallbacksAndMessages(null);
        // Clears every bound field, so isMenuOpen and other callers see a null
        // mSlidingUpPanelLayout from here on.
        ButterKnife.unbind(this);
    }
    // </editor-fold>

    private GetUserSettingInfoPresenter<UserInterface> mGetSettingInfoPresenter;

    private GetEasyLifeUrlPresenter mGetEasyLifeUrlPresenter;

	private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;

	private GoogleAnalyticsPresenter<GoogleAnalyticsView> mGoogleAnalyticsPresenter;

	/**
	 * Bound to the main looper, so delayed runnables change views on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The current slide listener is remembered so setOnInteractListener can remove it before
	 * adding a new one; onResume calls that method twice (once through initUI and once directly),
	 * and without the removal each resume would stack two more listeners.
	 */
	private SlidingUpPanelLayout.PanelSlideListener mPanelSlideListener;

    // <editor-fold desc="onResume">
	@Override
	public void onResume() {
		super.onResume();
		// Runs initUI, which rebinds the views and builds a new menu adapter on every resume.
		uiAction();
		// Resets the global placeholder image, because the shop menu items switch it to the
		// e-commerce placeholder before leaving this page.
		ImageBuilder.setGlobalDefaultImgRes(com.welbelia.basic.R.drawable.loading_bg_cn_1_1);
		// The result arrives through showSettingUiAction or showFailSettingUiAction.
		mGetSettingInfoPresenter.reqSettingInfo();
        // Paired with the onPageEnd and onPause calls in onPause so page time is counted per
        // visit.
        MobclickAgent.onPageStart("主页"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
		try {
			// If getUser_2 throws UserNotLoginException the exception is ignored, so a user who is
			// not logged in still gets the weather update and listeners below.
			initUserView(getUser_2());
		} catch (UserNotLoginException e) {
		}

        // Refreshes the weather card on every resume.
        mWeatherWrapperCv.updateWeatherDetail();

		setOnInteractListener();

		// Brings the overlay in line with a panel state that may have changed while paused:
		// COLLAPSED maps to 0, which hides mPanelBgIv, and any other state maps to 1, which shows
		// it.
		setSlidePanelUI(mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED ? 0f : 1f);
	}
    // </editor-fold>

	private void initUserView(UserBean userBean) {
		// The switch has only a default branch, so no user type changes the view.
		switch(userBean.getUserType()){
	        default:
	        	break;
		}
	}

    // <editor-fold desc="uiAction">
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主页"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Package-visible entry point that rebuilds the UI on each resume.
     */
    void uiAction() {
        initUI();
    }
    // </editor-fold>

    // <editor-fold desc="initUI">
    private void initUI() {
        // Binds against the activity's home layout rather than this fragment's own view, so every
        // bound id must exist there or findRequiredView fails.
        View lView = mActivity.getHomeRl();
        findViews(lView);
        // Must precede initMenuPagerUI, because the adapter inflates its pages with
        // mLayoutInflater.
        initViews();
        initMenuPagerUI();
        mWeatherWrapperCv.initWeatherIconListViews();
        setOnInteractListener();
    }
    // </editor-fold>

    // <editor-fold desc="initViews">
    private void initViews() {
        mLayoutInflater = LayoutInflater.from(getActivity());
    }
    // </editor-fold>

    // <editor-fold desc="findViews">
    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }
    // </editor-fold>

    // <editor-fold desc="setOnInteractListener">
    private void setOnInteractListener() {
		// Tapping the faded area outside the panel closes the menu.
		mSlidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});
		// One toggle shared by the background, the overlay and the panel: an open menu (EXPANDED
		// or ANCHORED) is collapsed, anything else is expanded, so a tap while ANCHORED collapses
		// rather than fully opening.
		View.OnClickListener menuToggleListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean lMenuOpen = isMenuOpen();
				SlidingUpPanelLayout.PanelState state = lMenuOpen ?
						SlidingUpPanelLayout.PanelState.COLLAPSED :
						SlidingUpPanelLayout.PanelState.EXPANDED;

				mSlidingUpPanelLayout.setPanelState(state);
			}
		};
		mBgIv.setOnClickListener(menuToggleListener);
		mPanelBgIv.setOnClickListener(menuToggleListener);
		mSlidingUpPanelLayout.setOnClickListener(menuToggleListener);
		// Removes the listener added by the previous call before a new one is created, so only one
		// stays registered.
		mSlidingUpPanelLayout.removePanelSlideListener(mPanelSlideListener);
		mPanelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// The library reports slideOffset from 0 (collapsed) to 1 (expanded), and it
				// drives the overlay fade.
				setSlidePanelUI(slideOffset);
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
					SlidingUpPanelLayout.PanelState newState) {
				// A drag that starts from COLLAPSED means the menu is about to open, so the
				// weather detail is refreshed before it comes into view.
				if (SlidingUpPanelLayout.PanelState.DRAGGING.equals(newState) && SlidingUpPanelLayout.PanelState.COLLAPSED.equals(previousState)) {
					// before open menu
                    mWeatherWrapperCv.updateWeatherDetail();
				}
				// A drag that starts from EXPANDED means the menu is closing; nothing is done in
				// that case.
				if (SlidingUpPanelLayout.PanelState.DRAGGING.equals(newState) && SlidingUpPanelLayout.PanelState.EXPANDED.equals(previousState)) {
					// before close menu
				}
			}
		};
		mSlidingUpPanelLayout.addPanelSlideListener(mPanelSlideListener);

        // Tapping the weather card closes the menu after the delay in closeSlidingUpPanelLayout.
        mWeatherWrapperCv.setOnDebouncedClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                closeSlidingUpPanelLayout();
            }
        });
    }
    // </editor-fold>

    @NonNull
    private AppPageStarterPresenter getAppPageStarterPresenter(){
        // Assumes the host is a MainActivity; any other host makes this cast throw
        // ClassCastException.
        MainActivity lMainActivity = (MainActivity) getActivity();
        return lMainActivity.getAppPageStarterPresenter();
    }

	@NonNull
	private View.OnClickListener getMenuItemOnClickListener() {
		return  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getAppPageStarterPresenter();
                // The same listener is set on all eight menu items in MenuItemViewAdapter, so the
                // clicked view's id picks the action.
                switch (v.getId()) {
					case R.id.HandoverAppointmentRl_main_fragment_menu_item_list:
						// Login-gated item: showUserLoginUiAction emits the user, the activity
						// starts only for a non-null user, and errors are only printed.
						showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
							@Override
							public void call(UserInterface userInterface) {
								if (userInterface != null) {
									DefectActivity.startHoaFulHome(getActivity());
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								throwable.printStackTrace();
							}
						});
						break;
					case R.id.estatesInfoLl_main_fragment_menu_item_list:
						// Same login gate as above, opening the announcement class list.
						showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
							@Override
							public void call(UserInterface userInterface) {
								if (userInterface != null) {
									AnnounceActivity.startClassList(getActivity());
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								throwable.printStackTrace();
							}
						});
						break;
					case R.id.clubhouseBookingLl_main_fragment_menu_item_list:
						// Same login gate, opening clubhouse booking.
						showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
							@Override
							public void call(UserInterface userInterface) {
								if (userInterface != null) {
									ClubHouseBookingActivity.startChbHome(getActivity());
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								throwable.printStackTrace();
							}
						});
						break;
					case R.id.EnquiryRl_main_fragment_menu_item_list:
						// Same login gate, opening the malfunction feedback editor.
						showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
							@Override
							public void call(UserInterface userInterface) {
								if (userInterface != null) {
									FeedbackActivity.startMalfunctionEditor(getActivity());
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								throwable.printStackTrace();
							}
						});
						break;
					case R.id.serviceLl_main_fragment_menu_item_list:
						// Goes through the disclaimer presenter, which calls back into this
						// fragment through the EcommerceDisclaimerView methods such as
						// showEcommerceDisclaimerUi and showServerUiAction.
						mEcommerceDisclaimerPresenter.enterServerWithDisclaimer();
						break;
					case R.id.easyLivingLl_main_fragment_menu_item_list:
				// The URL request answers through the GetEasyLifeUrlView callbacks at the end of
				// this class; showGetWebUrlSuccUi opens the page.
				mGetEasyLifeUrlPresenter.getWebUrl();
						break;
					case R.id.goShopLl_main_fragment_menu_item_list:
						// Switches to the e-commerce placeholder before leaving; onResume switches
						// it back.
						ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
				try {
					// The current estate is copied into the e-commerce configuration before entry,
					// and because both calls share one try, an exception while setting the estate
					// prints and skips entering the shop.
					ECommerce.getConfiguration()
							.setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
					mEcommerceDisclaimerPresenter.enterEcommerceHomeWithDisclaimer();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.d1ShopLl_main_fragment_menu_item_list:
				// Same steps as the shop item above, but entering the flash sale.
				ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
				try {
					ECommerce.getConfiguration()
							.setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
					mEcommerceDisclaimerPresenter.enterFlashSaleWithDisclaimer();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
						default:break;
	}

            }
        };
    }

    /**
     * The collapse is posted through mHandler rather than run directly, so onDestroyView can
     * cancel it if the view goes away first.
     */
    private void closeSlidingUpPanelLayout() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		};
		// The collapse runs 800 ms later on the UI thread.
		mHandler.postDelayed(runnable, 800);
	}

    private void setSlidePanelUI(float slideOffset) {
		// Overlay mapping: 0 hides mPanelBgIv, 1 shows it, and a value in between shows it with
		// alpha equal to the offset, so at 0.4 it is visible at 40% opacity and fades in as the
		// panel opens.
		if (slideOffset == 0f) {
			setVisibleOrInvisible(mPanelBgIv, false);
		}
		if (slideOffset == 1f) {
			setVisibleOrInvisible(mPanelBgIv, true);
		}
		if ((0f != slideOffset) && (slideOffset != 1f)) {
			setVisibleOrInvisible(mPanelBgIv, true);
			mPanelBgIv.setAlpha(slideOffset);
		}
    }

	/**
	 * Uses INVISIBLE rather than GONE, so the hidden view keeps its place in the layout.
	 */
	public static void setVisibleOrInvisible(View view, boolean ifVisible) {
		view.setVisibility(ifVisible ? View.VISIBLE : View.INVISIBLE);
	}

    // <editor-fold desc="onDestroy">
    @Override
	public void onDestroy() {
		super.onDestroy();
	}
    // </editor-fold>

    // <editor-fold desc="onDetach">
    @Override
	public void onDetach() {
		super.onDetach();
    }
    // </editor-fold>

    @Override
    public boolean onBackPressed() {
        // DO what need do when onBackPressed.
        boolean processed;
        // Back first closes an open menu and reports the event as handled; only when the menu is
        // closed does the base class handle it.
        if (isMenuOpen()) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            processed = true;
        } else {
            processed = super.onBackPressed();
        }
        return processed;
    }

    private boolean isMenuOpen(){
        // The null check lets this run after the views are unbound, where it reports the menu as
        // closed; ANCHORED counts as open, like EXPANDED.
        return mSlidingUpPanelLayout != null
                && (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED);
    }

	@Override
	public void showServerUiAction() {
		// A new presenter is used only to build the URI, appending the segments hkOldMerchant and
		// merchantList to its base builder; the activity's presenter starts the page.
		String lUriString = new AppPageStarterPresenter()
				.getAppUriBuilder()
				.appendPath("hkOldMerchant")
				.appendPath("merchantList")
				.build().toString();
		getAppPageStarterPresenter().startAppPage(lUriString);
	}

	@Override
	public void showEcommerceHomeUiAction() {
		// Builds the local app URI for the shop home and starts it through the activity's
		// presenter.
		String lUriString = AppPageUrls.GoShopEcommerce.EcHome.newAppLocalInstance();
		getAppPageStarterPresenter().startAppPage(lUriString);
	}

	@Override
	public void showFlashSaleUiAction() {
		// Same as above, but for the flash sale page.
		String lUriString = AppPageUrls.GoShopEcommerce.EcFlashSale.newAppLocalInstance();
		getAppPageStarterPresenter().startAppPage(lUriString);
	}

	@Override
	public void showFullDisclaimerUiAction() {
		// The full disclaimer is shown by the host activity.
		mActivity.showDisclaimer();
	}

	@Override
	public void showEcommerceDisclaimerUi(ViewLister viewLister, int disclaimerType) {
		// disclaimerType picks the dialog text: 1 is the service disclaimer, 2 Go Shop and 3 the
		// one-shop text; any other value shows the dialog without setting its content.
		EcommerceDisclaimerDialog ecommerceDisclaimerDialog = new EcommerceDisclaimerDialog(mActivity, viewLister);
		switch (disclaimerType) {
			case 1:
				ecommerceDisclaimerDialog.setContentTv(getResourceString(com.welbelia.fun.goShop.R.string.ec_disclaimer_content_Service));
				break;
			case 2:
				ecommerceDisclaimerDialog.setContentTv(getResourceString(com.welbelia.fun.goShop.R.string.ec_disclaimer_content_Go_Shop));
				break;
			case 3:
				ecommerceDisclaimerDialog.setContentTv(getResourceString(com.welbelia.fun.goShop.R.string.ec_disclaimer_content_One_shop));
				break;
		}
		ecommerceDisclaimerDialog.show();
	}

    @Override
    public void showFailSettingUiAction() {

    }

    @Override
    public void showSettingUiAction(SettingInfo settingInfo) {
		// Loads the Android app logo URL from the settings with a transparent default image.
		new ImageBuilder().setDefaultImageRes(android.R.color.transparent).display(null, settingInfo.getAndroidAppLogo());
    }

	@Override
	public void sendTracker(String category, String action, String label, int value) {

	}

	@Override
	public void showFailGetWebUrlUi() {

	}

	@Override
	public void showEmptyGetWebUrlUi() {

	}

	@Override
	public void showLoadingGetWebUrlUi() {

	}

	@Override
	public void showGetWebUrlSuccUi() {
		// Reads the result kept by the presenter; if the bean is null, no page opens.
		EasyLifeUrlBean lEasyLifeUrlBean = mGetEasyLifeUrlPresenter.getWebUrlString();
		if (lEasyLifeUrlBean != null) {
			WebViewActivity.start(getActivity(), lEasyLifeUrlBean.getWebUrl());
		}
	}


	/**
	 * Creates the fragment with an empty arguments bundle and supplies PAGE_TAG as its tag.
	 */
	public static class Builder extends MainFragmentBuilder<HomeFragment4TM> {

        public Builder(Context context) {
            super(context);
		}

        @Override
        public HomeFragment4TM create() {
			HomeFragment4TM lFragment = new HomeFragment4TM();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    /**
     * Pager adapter with exactly two fixed pages, inflated once when the adapter is built. It is
     * an inner class so it can use the fragment's inflater and click listener.
     */
    public class MenuItemViewAdapter extends PagerAdapter {
        /**
         * Filled while the adapter's fields initialise; the fields declared below have no
         * initialisers, so the view references assigned inside calculateImageViews are not reset
         * afterwards.
         */
        private ArrayList<View> mViewList = calculateImageViews();

        private ArrayList<View> calculateImageViews(){
            ArrayList<View> lViews = new ArrayList<>();

            // Page one holds the enquiry, clubhouse booking, estate info and handover appointment
            // items; page two holds the D1 shop, Go Shop, easy living and service items.
            View lView = mLayoutInflater.inflate(R.layout.main_fragment_menu_item_list1, null, false);
            mEnquiryRl = (LinearLayout) lView.findViewById(R.id.EnquiryRl_main_fragment_menu_item_list);
            mEnquiryTv = (TextView) lView.findViewById(R.id.EnquiryTv_main_fragment_menu_item_list);

            mClubhouseBookingLl = (LinearLayout) lView.findViewById(R.id.clubhouseBookingLl_main_fragment_menu_item_list);
            mClubhouseBookingChiTv = (TextView) lView.findViewById(R.id.clubhouseBookingChiTv_main_fragment_menu_item_list);

            mEstatesInfoLl = (LinearLayout) lView.findViewById(R.id.estatesInfoLl_main_fragment_menu_item_list);
            mEstatesInfoChiTv = (TextView) lView.findViewById(R.id.estatesInfoChiTv_main_fragment_menu_item_list);

			mHandoverAppointmentRl = (LinearLayout) lView.findViewById(R.id.HandoverAppointmentRl_main_fragment_menu_item_list);
			mHandoverAppointmentTv = (TextView) lView.findViewById(R.id.HandoverAppointmentTv_main_fragment_menu_item_list);

            lViews.add(lView);


            View lView2 = mLayoutInflater.inflate(R.layout.main_fragment_menu_item_list2, null, false);
			mD1ShopLl = (LinearLayout) lView2.findViewById(R.id.d1ShopLl_main_fragment_menu_item_list);
			mD1ShopChiTv = (TextView) lView2.findViewById(R.id.d1ShopChiTv_main_fragment_menu_item_list);

			mGoShopLl = (LinearLayout) lView2.findViewById(R.id.goShopLl_main_fragment_menu_item_list);
			mGoShopChiTv = (TextView) lView2.findViewById(R.id.goShopChiTv_main_fragment_menu_item_list);

			mEasyLivingLl = (LinearLayout) lView2.findViewById(R.id.easyLivingLl_main_fragment_menu_item_list);
			mEasyLivingChiTv = (TextView) lView2.findViewById(R.id.easyLivingChiTv_main_fragment_menu_item_list);

            mServiceLl = (LinearLayout) lView2.findViewById(R.id.serviceLl_main_fragment_menu_item_list);
            mServiceChiTv = (TextView) lView2.findViewById(R.id.serviceChiTv_main_fragment_menu_item_list);

            lViews.add(lView2);

    		// One listener for all eight items, which getMenuItemOnClickListener dispatches by
    		// view id.
    		final View.OnClickListener lOnClickListener = getMenuItemOnClickListener();
    		mEnquiryRl.setOnClickListener(lOnClickListener);
			mEasyLivingLl.setOnClickListener(lOnClickListener);
			mEstatesInfoLl.setOnClickListener(lOnClickListener);
			mClubhouseBookingLl.setOnClickListener(lOnClickListener);
        	mGoShopLl.setOnClickListener(lOnClickListener);
        	mD1ShopLl.setOnClickListener(lOnClickListener);
        	mServiceLl.setOnClickListener(lOnClickListener);
			mHandoverAppointmentRl.setOnClickListener(lOnClickListener);

            return lViews;
        }

        private LinearLayout mServiceLl;
		private LinearLayout mEasyLivingLl;
		private TextView mEasyLivingChiTv;
		private LinearLayout mD1ShopLl;
        private LinearLayout mGoShopLl;
        private TextView mGoShopChiTv;
        private TextView mD1ShopChiTv;
        private TextView mServiceChiTv;
        private LinearLayout mEstatesInfoLl;
        private TextView mEstatesInfoChiTv;

        private LinearLayout mHandoverAppointmentRl;
        private TextView mHandoverAppointmentTv;
        private LinearLayout mEnquiryRl;
        private TextView mEnquiryTv;

        private LinearLayout mClubhouseBookingLl;
        private TextView mClubhouseBookingChiTv;


		@Override
        public int getCount() {
            // Always 2, the two pages built in calculateImageViews.
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Re-adds the cached view and returns it as its own key, which isViewFromObject then
            // matches by identity.
            View imageview = mViewList.get(position);
            container.addView(imageview);
            return imageview;
        }
    }

    private void initMenuPagerUI() {
        // Called on every resume, so both menu pages are inflated again and their click listeners
        // reattached.
        MenuItemViewAdapter lImageViewPageAdapter = new MenuItemViewAdapter();
        mPagerVp.setAdapter(lImageViewPageAdapter);
        // Forwards each pager event to the indicator so the dots follow the pages.
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mCirclePageIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                mCirclePageIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCirclePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        mCirclePageIndicator.setViewPager(mPagerVp);

        // Unselected dots are drawn white and the current page's dot dark grey.
        mCirclePageIndicator.setPageColor(Color.parseColor("#ffffff"));
        mCirclePageIndicator.setFillColor(Color.parseColor("#626262"));
    }

}
