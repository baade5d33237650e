/*
 * Turns a ViewPager into an endlessly looping image carousel. setImgUrlArrayList pads the caller's
 * list with a copy of the last image in front and a copy of the first image at the end. It then
 * builds an ImagesViewPageAdpater over that padded list and starts on the first real page. Once
 * scrolling settles on either copy, the inner page-change listener silently jumps to the real page
 * with the same image, and click indexes are mapped back to the caller's list. startSwitchBanner
 * runs an RxJava timer that advances one page per tick on the main thread, pausing while the user
 * touches the pager and resuming on release.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 轮播图控件
 */
public class ImageCarouselViewPager extends ViewPager {
    /**
     * Padded copy of the image list: for input [A, B, C] it holds [C, A, B, C, A], two entries
     * more than the caller's list whenever that list is non-empty.
     */
    private ArrayList<String> mImgUrlArrayList = new ArrayList<>();

    /**
     * Position within the padded list; 1 is the first real image because index 0 holds the copy of
     * the last image.
     */
    private int mCurrentPosition = 1;//不是从0而是1开始

    private Listenner mListenner;

    /**
     * Milliseconds between automatic page advances; startSwitchBanner overwrites it before
     * starting the timer.
     */
    private int mSwitchInterval = 2500;

    /**
     * Keeps the loop seamless: a copy page at either end is shown only until the pager goes idle
     * on it, and then the listener swaps to the real page holding the same image.
     */
    private class ImgAnimationOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Last settled position reported to the listener; it starts at 0, so the first callback
         * can report 0 as the old position.
         */
        private int mOldPosition;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }


        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only when scrolling has fully stopped on a page different from the last one
            // handled, so a drag that returns to the same page does nothing.
            if (ViewPager.SCROLL_STATE_IDLE == state && mOldPosition != mCurrentPosition) {
                int lSize = mImgUrlArrayList.size();
                //区域一是特殊的衔接点辅助图ViewHolder
                //区域二是真正的图ViewHolder的起始位置（ViewPager的初始位置）
                int verifyCurrentPosition;
                // With padded list [C, A, B, C, A] (size 5), settling on index 0 jumps to 3, the
                // real C, and settling on 4 jumps to 1, the real A; indexes 1 to 3 stay as they
                // are.
                if (0 == mCurrentPosition) {//滑动到了最前部的辅助图ViewHolder上
                    verifyCurrentPosition = lSize - 2;//无限轮播，切换到末尾位置的真正的图ViewHolder上
                } else if (mCurrentPosition == lSize - 1) {//滑动到了末尾部的辅助图ViewHolder上
                    verifyCurrentPosition = 1;//无限轮播，切换到最前位置的真正的图ViewHolder上
                } else {//滑动到了真正的图ViewHolder上
                    verifyCurrentPosition = mCurrentPosition;//实际值和显示值一致
                }

                if (mCurrentPosition != verifyCurrentPosition) {
                    // Without animation, so the user does not see the swap from a copy to the
                    // identical real page.
                    setCurrentItem(verifyCurrentPosition, false);//重置当前值
                    // Set directly so the listener call and the next comparison use the real
                    // position.
                    mCurrentPosition = verifyCurrentPosition;
                }

                if (mListenner != null) {
                    // Both positions are indexes in the padded list; the new one is a real page
                    // after the wrap-around above.
                    mListenner.afterCircleChange(mOldPosition, mCurrentPosition);
                }
                mOldPosition = mCurrentPosition;
            }
        }
    }

    public ImageCarouselViewPager(Context context) {
        super(context);
        initView();
    }

    public ImageCarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // Installed by both constructors, so the wrap-around works however the view is created.
        addOnPageChangeListener(new ImgAnimationOnPageChangeListener());
    }


    public void setImgUrlArrayList(@NonNull ArrayList<String> imgUrlArrayList, int currentPosition,
                                   final ImagesViewPageAdpater.OnImageClickListener onItemClickListener) {
        // Defaults to CENTER_INSIDE scaling.
        setImgUrlArrayList(imgUrlArrayList, currentPosition, onItemClickListener, ImageView.ScaleType.CENTER_INSIDE);
    }

    public void setImgUrlArrayList(@NonNull ArrayList<String> imgUrlArrayList, int currentPosition,
                                   final ImagesViewPageAdpater.OnImageClickListener onItemClickListener, ImageView.ScaleType imageScaleType) {
        // Builds an ImageBuilder configured only with the scale type, for callers that do not
        // supply their own.
        ImageBuilder lImageBuilder = new ImageBuilder().setImageScaleType(imageScaleType);
        setImgUrlArrayList(imgUrlArrayList, currentPosition, onItemClickListener, imageScaleType, lImageBuilder);
    }

    public void setImgUrlArrayList(@NonNull ArrayList<String> imgUrlArrayList, int currentPosition,
                                   final ImagesViewPageAdpater.OnImageClickListener onItemClickListener, ImageView.ScaleType imageScaleType, ImageBuilder imageBuilder) {
        int lSize = imgUrlArrayList.size();

        // An empty input leaves the previous list, adapter and position untouched.
        if (lSize >= 1) {
            mImgUrlArrayList.clear();

            //          [1] [2] [3]
            //[3]                     [1]
            mImgUrlArrayList.add(imgUrlArrayList.get(lSize - 1));//添加最后一张图片到列表头部
            mImgUrlArrayList.addAll(imgUrlArrayList);
            mImgUrlArrayList.add(imgUrlArrayList.get(0));//添加第一张图片到列表尾部

            // Translates padded indexes back to the caller's indexes: with [C, A, B, C, A], index
            // 0 gives 2 (size - 3), index 4 gives 0, and index 2 gives 1.
            ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
                @Override
                public void onItemClick(ImageView imageview, int imageIndex) {
                    // With a null listener clicks do nothing, but the wrapper is still handed to
                    // the adapter.
                    if (onItemClickListener != null) {
                        int lSize = mImgUrlArrayList.size();
                        if (imageIndex == 0) {
                            onItemClickListener.onItemClick(imageview, (lSize - 3));
                        } else if (imageIndex == (lSize - 1)) {
                            onItemClickListener.onItemClick(imageview, 0);
                        } else {
                            onItemClickListener.onItemClick(imageview, imageIndex - 1);
                        }
                    }

                }
            };

            ImagesViewPageAdpater lImageViewPagerAdapter = new ImagesViewPageAdpater(getContext(), mImgUrlArrayList, imageBuilder, lOnItemClickListener);

            lImageViewPagerAdapter.setImageScaleType(imageScaleType);

            setAdapter(lImageViewPagerAdapter);//ViewPager绑定图片适配器

            // The caller's index shifts by one because of the leading copy, so caller index 0
            // becomes padded index 1.
            mCurrentPosition = (currentPosition + 1);
            setCurrentItem(mCurrentPosition);
        }
    }

    public ImageCarouselViewPager setIndicator(ImageCarouselIndicator indicator) {
        //列表含首尾两张辅助图，少于3项说明没有真正的图片
        if (mImgUrlArrayList.size() < 3) {
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            // Only a list holding at least one real image is bound to the indicator.
            indicator.setViewPager(this);
        }
        return this;
    }

    public void startSwitchBanner() {
        startSwitchBanner(2500);
    }

    public void startSwitchBanner(int switchInterval) {
        // Stored before resuming; a timer that is already running keeps its old interval because
        // resumeSwitchBanner does nothing while a subscription exists.
        this.mSwitchInterval = switchInterval;
        resumeSwitchBanner();
        // Replaces any touch listener set earlier on this view.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://暂停轮播
                    case MotionEvent.ACTION_MOVE:
                        stopSwitchBanner();
                        break;
                    case MotionEvent.ACTION_CANCEL://取消触摸就恢复轮播
                    case MotionEvent.ACTION_UP://停止触摸就恢复轮播
                        resumeSwitchBanner();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles
                // swipes.
                return false;
            }
        });
    }

    private void resumeSwitchBanner() {
        PagerAdapter lAdapter = getAdapter();
        // 最前端和最后端都是补充内容，至少还要有两个真正的对象，才能无限轮播。
        if (lAdapter != null && mBannerSubscription == null && lAdapter.getCount() >= 4) {
            // interval first fires after one full interval and then repeats; observeOn moves each
            // tick to the main thread, so setCurrentItem is only called there.
            mBannerSubscription = Observable.interval(mSwitchInterval, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            int currentItem = getCurrentItem();
                            // After the last padded page the timer goes back to index 0; normally
                            // the idle handler has already left the trailing copy before the next
                            // tick.
                            if (currentItem == getAdapter().getCount() - 1) {
                                currentItem = 0;
                            } else {
                                ++currentItem;
                            }
                            setCurrentItem(currentItem);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Non-null while a timer is running; the null check in resumeSwitchBanner relies on it so that
     * a second timer is not started.
     */
    private Subscription mBannerSubscription = null;

    public void stopSwitchBanner() {

        if (mBannerSubscription != null && !mBannerSubscription.isUnsubscribed()) {
            mBannerSubscription.unsubscribe();
        }
        // Cleared even when already unsubscribed, so the next resumeSwitchBanner can start a fresh
        // timer.
        mBannerSubscription = null;
    }

    public interface Listenner {
        /**
         * Called after each settled page change, with positions in the padded list.
         */
        void afterCircleChange(int oldPosition, int newPosition);

    }
}
