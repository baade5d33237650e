/*
 * Checks the shop's disclaimer gate as driven through EcommerceDisclaimerPresenter against a
 * Robolectric home activity that stands in for its view. The presenter asks the view to show the
 * dialog, the test clicks its buttons by id, and it reads what the view started from the home
 * activity's shadow. Agreeing with "do not remind me again" checked must skip the dialog on the
 * next entry to the same part only. Disagreeing must start nothing and leave the dialog to appear
 * again.
 */
package com.welbelia.fun.goShop.disclaimer;

import static com.welbelia.ecommerce.EcTestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeActivity;
import com.welbelia.fun.appPage.model.AppPageUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shop's disclaimer before entering it from the app's home: agreeing opens the shop home
 * (and, with "do not remind me again", later entries open it at once); disagreeing opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EcommerceDisclaimerPresenterTest {

    /** The app's home, as HomeFragment answers the presenter. */
    public static class HomePage extends CaBaseActivity implements EcommerceDisclaimerView {
        /**
         * Counts taps on the full-disclaimer link so the test can assert that the dialog forwarded
         * exactly one.
         */
        int fullDisclaimerShown;

        @Override
        public void showServerUiAction() {
        }

        @Override
        public void showEcommerceHomeUiAction() {
            // Starting the shop home records an intent on this activity's shadow, which the tests
            // then read to see what agreeing opened.
            ECommerce.getInstance().openGoShopModule(this, Uri.parse(AppPageUrls.GoShopEcommerce.EcHome.newAppLocalInstance()));
        }

        @Override
        public void showFlashSaleUiAction() {
            ECommerce.getInstance().openGoShopModule(this, Uri.parse(AppPageUrls.GoShopEcommerce.EcFlashSale.newAppLocalInstance()));
        }

        @Override
        public void showFullDisclaimerUiAction() {
            fullDisclaimerShown++;
        }

        @Override
        public void showEcommerceDisclaimerUi(ViewLister viewLister, int disclaimerType) {
            // The dialog is built on this activity, so ShadowDialog.getLatestDialog finds it;
            // viewLister is how the dialog's buttons reach back to the presenter.
            new EcommerceDisclaimerDialog(this, viewLister).show();
        }
    }

    private EcTestApp mApp;
    private HomePage mHome;
    private EcommerceDisclaimerPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        // setup() takes the activity to the resumed state, so a dialog shown on it reports
        // isShowing.
        mHome = Robolectric.buildActivity(HomePage.class).setup().get();
        mPresenter = new EcommerceDisclaimerPresenter();
        mPresenter.attachView(mHome);
    }

    @After
    public void tearDown() {
        // The view is detached before the app stops, so nothing the presenter still has pending
        // reaches a stopped app.
        mPresenter.detachView(false);
        mApp.stop();
    }

    private Dialog disclaimer() {
        // Gives the most recent dialog, or null when none has been shown since the last
        // ShadowDialog.reset.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingOpensTheShopHomeAndNoMoreRemindSkipsTheDisclaimerNextTime() {
        mPresenter.enterEcommerceHomeWithDisclaimer();
        Dialog dialog = disclaimer();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // peek leaves the intent queue as it is, so a later get still sees the first start.
        assertNull("nothing opens before the answer", shadowOf(mHome).peekNextStartedActivity());

        dialog.findViewById(R.id.fullDisclaimerTv_ec_dialog_disclaimer).performClick();
        assertEquals(1, mHome.fullDisclaimerShown);
        // The checkbox is ticked before agreeing so the choice is stored together with the
        // agreement.
        dialog.findViewById(R.id.noMoreRemindCb_ec_dialog_disclaimer).performClick();
        dialog.findViewById(R.id.agreeBtn_ec_dialog_disclaimer).performClick();
        // get consumes the intent, so the second entry's check sees only what that entry started.
        Intent opened = shadowOf(mHome).getNextStartedActivity();
        assertEquals(ECHomeActivity.class.getName(), opened.getComponent().getClassName());

        // Clearing the dialog record makes a null result below mean that no new dialog appeared.
        ShadowDialog.reset();
        mPresenter.enterEcommerceHomeWithDisclaimer();
        assertNull("no disclaimer the second time", disclaimer());
        assertEquals(ECHomeActivity.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingOpensNothingAndTheDisclaimerComesBack() {
        mPresenter.enterEcommerceHomeWithDisclaimer();
        disclaimer().findViewById(R.id.disagreeBtn_ec_dialog_disclaimer).performClick();
        // Runs pending work first, so a start that was posted for later would still be caught by
        // the assert.
        settle();
        assertNull(shadowOf(mHome).peekNextStartedActivity());

        ShadowDialog.reset();
        mPresenter.enterEcommerceHomeWithDisclaimer();
        assertNotNull(disclaimer());
        assertTrue(disclaimer().isShowing());
    }

    @Test
    public void eachPartHasItsOwnDisclaimer() {
        mPresenter.enterEcommerceHomeWithDisclaimer();
        disclaimer().findViewById(R.id.noMoreRemindCb_ec_dialog_disclaimer).performClick();
        disclaimer().findViewById(R.id.agreeBtn_ec_dialog_disclaimer).performClick();
        // Consumes the shop-home intent, so the flash-sale entry starts from an empty queue.
        shadowOf(mHome).getNextStartedActivity();

        ShadowDialog.reset();
        mPresenter.enterFlashSaleWithDisclaimer();
        // Agreeing to the home disclaimer with no-more-remind checked does not carry over to the
        // flash sale.
        assertNotNull("the flash sale asks on its own", disclaimer());
    }
}
