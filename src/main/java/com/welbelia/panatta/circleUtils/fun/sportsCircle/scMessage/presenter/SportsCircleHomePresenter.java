/*
 * Combines several sports-circle presenters behind one home screen presenter. attachView passes
 * the same SportsCircleHomeView to the list, user-info, cover-upload and new-notice presenters.
 * The like editor is attached to this presenter itself, which implements ScDoLikeEditorView.
 * detachView detaches every child before its own view, and the getters expose the children so the
 * screen can call them directly.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter.ScDoLikeEditorPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeEditorView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.SportsCircleHomeView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.presenter.ScMessageNewNoticePresenter;

public class SportsCircleHomePresenter extends BaseUserPresenter<SportsCircleHomeView>
		implements ScDoLikeEditorView {

	private ScMessageHomeMultiListPresenter mScMessageHomeMultiListPresenter =
			new ScMessageHomeMultiListPresenter(null);
	private final ScDoLikeEditorPresenter mScDoLikeEditorPresenter =
			new ScDoLikeEditorPresenter(null);

	private ScMessageUserInfoPresenter mScMessageUserInfoPresenter = new ScMessageUserInfoPresenter();
	private ScMessageUpdateBgImgPresenter mUpdateBgImgPresenter = new ScMessageUpdateBgImgPresenter();
	private ScMessageNewNoticePresenter mScMessageNewNoticePresenter = new ScMessageNewNoticePresenter();

	@Override
	public void attachView(SportsCircleHomeView view) {
		super.attachView(view);

		mScMessageHomeMultiListPresenter.attachView(view);
		// The like editor reports to this presenter, not to the screen, so a successful like can
		// be turned into a list refresh below.
		mScDoLikeEditorPresenter.attachView(this);
		mScMessageUserInfoPresenter.attachView(view);
		mUpdateBgImgPresenter.attachView(view);
		mScMessageNewNoticePresenter.attachView(view);

	}

	@Override
	public void detachView(boolean retainInstance) {

		// Children are always detached with false, whatever retainInstance the caller passes; only
		// this presenter's own detach uses that value.
		mScMessageHomeMultiListPresenter.detachView(false);
		mScDoLikeEditorPresenter.detachView(false);
		mScMessageUserInfoPresenter.detachView(false);
		mUpdateBgImgPresenter.detachView(false);
		mScMessageNewNoticePresenter.detachView(false);

		super.detachView(retainInstance);
	}

	public void init() {
	}

	public ScMessageHomeMultiListPresenter getScMessageHomeMultiListPresenter() {
		return mScMessageHomeMultiListPresenter;
	}

	public ScDoLikeEditorPresenter getScDoLikeEditorPresenter() {
		return mScDoLikeEditorPresenter;
	}

	public ScMessageUserInfoPresenter getScMessageUserInfoPresenter() {
		return mScMessageUserInfoPresenter;
	}

	public ScMessageUpdateBgImgPresenter getUpdateBgImgPresenter() {
		return mUpdateBgImgPresenter;
	}

	public ScMessageNewNoticePresenter getScMessageNewNoticePresenter() {
		return mScMessageNewNoticePresenter;
	}

	@Override
	public void showScDoLikeModificationUi(ScDoLikeServerInterface.UploadScDoLikeArg uploadBuzObjArg) {

	}

	@Override
	public void uploadScDoLikeSucc(long messageId, boolean wantToLike) {

		// After a successful like or unlike, the screen is asked to show its message list again.
		getView().showScMessageListUi();
	}

	@Override
	public void uploadScDoLikeFail(long messageId, boolean wantToLike) {

	}
}
