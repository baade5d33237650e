/*
 * Builds and starts Glide image loads into an ImageView, from either a drawable resource id or a
 * URL string. A static weak Context set by initImageBuilder is shared by every instance and must
 * be set before any method that reads it. Process-wide placeholder defaults are copied into each
 * builder when it is constructed. Chainable setters only record options in fields, and the private
 * display method reads them to build one Glide request per call. Resource-id loads apply fewer of
 * those options than URL loads.
 */
package com.welbelia.utils.imageUtils;

import android.content.Context;
import android.os.StrictMode;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageBuilder {

    /**
     * Held weakly so this static field does not keep the Context alive; once it is collected,
     * display and clearCache return without doing anything, and the transform setters skip
     * building their transforms.
     */
    private static WeakReference<Context>  sWeakContext;
    static int FADEINTIME = 200;
    /**
     * Corner radius in pixels used by setDefaultRoundedCorner.
     */
    static int ROUNDED = 30;
    /**
     * Stored into mCornerRadiusPixels by setRoundedCircle; the circular shape itself comes from
     * the crop-circle transform, not from this number.
     */
    static int ROUNDED_CIRCLE = 360;

    private String                         mImageUrl;
    private Integer mImageResId;

    private ImageView mImageView;
    private boolean  mCacheInMemory = true;

    private boolean  mCacheOnDisk   = true;

    private boolean  mDontAnimate;
    private boolean mAnimate;
    private boolean mShowOriginalImage;
    private boolean mDisableAllCache;

    private ImageViewTarget<GlideDrawable> mImageViewTarget;

    private Integer         mImageResOnLoading;

    private Integer         mImageResOnFail;
    private Integer         mImageResForEmptyUri;

    private OnLoadingListener               mOnLoadingListener;

    private int mCornerRadiusPixels;

    /**
     * The three static defaults are read only by the constructors, so changing them affects
     * builders created afterwards but not ones that already exist.
     */
    private static Integer         sGlobalImageResOnLoading;

    private static Integer         sGlobalImageResOnFail;

    private static Integer         sGlobalImageResForEmptyUri;

    private CropCircleTransformation mCropCircleTransformation;

    private ImageView.ScaleType     mImageScaleType;

    RoundedCornersTransformation mRoundedCornersTransformation;

    /**
     * Copies the current global defaults; per-instance setters then override these copies without
     * touching the globals.
     */
    public ImageBuilder(){
        mImageResOnLoading =sGlobalImageResOnLoading;
        mImageResOnFail = sGlobalImageResOnFail;
        mImageResForEmptyUri = sGlobalImageResForEmptyUri;
    }

    @Deprecated
    public ImageBuilder(final ImageView imageView, @DrawableRes final int drawable) {
        this.mImageView = imageView;
        this.mImageResId = drawable;
        mImageResOnLoading =sGlobalImageResOnLoading;
        mImageResOnFail = sGlobalImageResOnFail;
        mImageResForEmptyUri = sGlobalImageResForEmptyUri;
    }

    @Deprecated
    public ImageBuilder(final ImageView imageView, final String imageUrl) {
        this.mImageView = imageView;
        this.mImageUrl = imageUrl;
        mImageResOnLoading =sGlobalImageResOnLoading;
        mImageResOnFail = sGlobalImageResOnFail;
        mImageResForEmptyUri = sGlobalImageResForEmptyUri;
    }

    /**
     * Each call replaces the shared weak reference, so the most recent Context wins for all
     * builders, including ones already created.
     */
    public static void initImageBuilder(Context context) {
        ImageBuilder.sWeakContext = new WeakReference<Context>(context);
        setVmPolicy();
    }

    // 设置一个空的 VmPolicy，不做任何检测
    private static void setVmPolicy() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }


    /**
     * Uses one resource for the loading, failure and empty-URL images at once.
     */
    public static void setGlobalDefaultImgRes(@DrawableRes int defaultImageRes) {
        setGlobalImageResOnLoading(defaultImageRes);
        setGlobalImageResOnFail(defaultImageRes);
        setGlobalImageResForEmptyUri(defaultImageRes);
    }


    public ImageBuilder setShowOriginalImage(boolean showOriginalImage) {
        this.mShowOriginalImage = showOriginalImage;
        return this;
    }

    public static void setGlobalImageResOnLoading(@DrawableRes int imageResOnLoading) {
        sGlobalImageResOnLoading = imageResOnLoading;
    }

    public static void setGlobalImageResOnFail(@DrawableRes int imageResOnFail) {
        sGlobalImageResOnFail = imageResOnFail;
    }

    public static void setGlobalImageResForEmptyUri(@DrawableRes int imageResForEmptyUri) {
        sGlobalImageResForEmptyUri = imageResForEmptyUri;
    }

    /**
     * 清除硬盘缓存 必须做异步调用
     */
    public static void clearCache() {
        // Does nothing if the stored Context has been collected; sWeakContext must already be set
        // by initImageBuilder.
        Context lContext = sWeakContext.get();
        if(lContext != null) {
            Glide.get(lContext).clearDiskCache();
        }
    }

    public ImageBuilder disableAllCache() {
        this.mDisableAllCache = true;
        return this;
    }

    public ImageBuilder setDisplayOption(){
        return this;
    }

    public ImageBuilder setImageScaleType(ImageView.ScaleType imageScaleType){
        this.mImageScaleType= imageScaleType;
        return this;
    }

    /**
     * 默认占位图
     */
    public ImageBuilder setImageResOnLoading(@DrawableRes int imageResOnLoading) {
        mImageResOnLoading = imageResOnLoading;
        return this;
    }

    /**
     *失败时图
     */
    public ImageBuilder setImageResOnFail(@DrawableRes int imageResOnFail) {
        this.mImageResOnFail = imageResOnFail;
        return this;
    }

    /**
     * empty uri 时图
     */
    public ImageBuilder setImageResForEmptyUri(@DrawableRes int imageResForEmptyUri) {
        this.mImageResForEmptyUri = imageResForEmptyUri;
        return this;
    }

    /**
     * 重置默认图
     */
    public ImageBuilder setDefaultImageRes(@DrawableRes int defaultImageRes) {
        this.mImageResForEmptyUri = defaultImageRes;
        this.mImageResOnFail = defaultImageRes;
        this.mImageResOnLoading = defaultImageRes;
        return this;
    }


    /**
     * The transform is built right away from the current Context with a margin of 1; if the
     * Context is gone, only the radius is stored and no rounding is applied.
     */
    public ImageBuilder setCornerRadiusPixels(int cornerRadiusPixels) {
        this.mCornerRadiusPixels = cornerRadiusPixels;
        Context lContext = sWeakContext.get();
        if(lContext != null){
            mRoundedCornersTransformation = new RoundedCornersTransformation(lContext,mCornerRadiusPixels,1);
        }
        return this;
    }

    public ImageBuilder setDefaultRoundedCorner() {
        this.mCornerRadiusPixels = ROUNDED;
        Context lContext = sWeakContext.get();
        if(lContext != null){
            mRoundedCornersTransformation = new RoundedCornersTransformation(lContext,mCornerRadiusPixels,1);
        }
        return this;
    }

    /**
     * This does not clear an earlier rounded-corner transform, so both transform fields can be set
     * at once; display applies the circle first and the rounded corners second.
     */
    public ImageBuilder setRoundedCircle() {
        this.mCornerRadiusPixels = ROUNDED_CIRCLE;
        Context lContext = sWeakContext.get();
        if(lContext != null){
            mCropCircleTransformation = new CropCircleTransformation(lContext);
        }
        return this;
    }

    /**
     * Fixed 5-pixel radius with margin 1, ignoring mCornerRadiusPixels.
     */
    public ImageBuilder setRoundedCornersTransformation() {
        Context lContext = sWeakContext.get();
        if(lContext != null){
            mRoundedCornersTransformation = new RoundedCornersTransformation(lContext,5,1);
        }
        return this;
    }


    /**
     * CornerType.TOP rounds only the two top corners; the result replaces any earlier
     * rounded-corner transform.
     */
    public ImageBuilder setRoundedCorners_Top(int radius, int margin) {
        Context lContext = sWeakContext.get();
        if(lContext != null){
            mRoundedCornersTransformation = new RoundedCornersTransformation(lContext,radius,margin, RoundedCornersTransformation.CornerType.TOP);
        }
        return this;
    }

    public ImageBuilder setRoundedCorners_Top(int radius) {
        return setRoundedCorners_Top(radius,1);
    }

    /**
     * When set, display loads into this target instead of the ImageView it was given; that
     * ImageView still receives the scale type.
     */
    public ImageBuilder setImageViewTarget(ImageViewTarget<GlideDrawable> imageViewTarget) {
        this.mImageViewTarget=imageViewTarget;
        return this;
    }

    @Deprecated
    public ImageBuilder dontAnimate() {
        this.mDontAnimate = true;
        return this;
    }

    /**
     * Without this call, display turns animation off; a circle or rounded transform on a resource
     * load also forces it off.
     */
    public ImageBuilder animate() {
        this.mAnimate = true;
        return this;
    }

    public ImageBuilder setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.mOnLoadingListener = onLoadingListener;
        return this;
    }

    /**
     * With the no-argument constructor both fields are null, so this takes the URL branch with a
     * null model.
     */
    @Deprecated
    public void display(){
        display(mImageView,mImageResId,mImageUrl);
    }

    /**
     * Boxing to a non-null Integer is what routes the call into the resource branch of the private
     * display.
     */
    public void display(ImageView imageView, @DrawableRes int imageResId) {
        display(imageView,Integer.valueOf(imageResId),null);
    }

    public void display(ImageView imageView, String imageUrl) {
        display(imageView,null,imageUrl);
    }

    /**
     * Returns silently when the Context has been collected or imageView is null, so no Glide
     * request is made in those cases.
     */
    private void display(ImageView imageView,Integer drawable,String imageUrl) {
        Context lContext = sWeakContext.get();
        if(lContext == null || imageView == null)
            return;

        if(mImageScaleType != null) {
            imageView.setScaleType(mImageScaleType);
        }

        RequestManager lRequestManager = Glide.with(lContext);
        if(drawable!=null){
            // The resource branch applies only the error image, animation, transforms and target;
            // placeholder, fallback, cache, original-size and listener options are ignored here.
            DrawableTypeRequest<Integer> lIntegerDrawableRequestBuilder =  Glide.with(lContext).load(drawable);
            if(mImageResOnFail != null) {
                lIntegerDrawableRequestBuilder.error(mImageResOnFail);
            }

            if(!mAnimate) {
                lIntegerDrawableRequestBuilder.dontAnimate();
            }

            // A transform always forces dontAnimate, whatever animate() set.
            if (mCropCircleTransformation != null){
                lIntegerDrawableRequestBuilder.dontAnimate().bitmapTransform(mCropCircleTransformation);
            }

            if (mRoundedCornersTransformation != null){
                lIntegerDrawableRequestBuilder.dontAnimate().bitmapTransform(mRoundedCornersTransformation);
            }


            if(mImageViewTarget != null) {
                lIntegerDrawableRequestBuilder.into(mImageViewTarget);
            }else{
                lIntegerDrawableRequestBuilder.into(imageView);
            }
        }else{
            // Disk caching defaults to ALL and can be overridden further down by disableAllCache;
            // the later no-argument crossFade() call replaces the earlier 2000 ms setting.
            DrawableRequestBuilder<String> lStringDrawableRequestBuilder;
            // 默认跨度2秒
            lStringDrawableRequestBuilder =  lRequestManager.load(imageUrl).crossFade(2000).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade();
            if(!mAnimate) {
                lStringDrawableRequestBuilder.dontAnimate();
            }
            // The placeholder is skipped only when both transforms are set; for example, a circle
            // transform alone still shows the loading image, but circle plus rounded corners does
            // not.
            if ((mCropCircleTransformation == null || mRoundedCornersTransformation == null)&&mImageResOnLoading != null) {
                lStringDrawableRequestBuilder.placeholder(mImageResOnLoading);
            }

            // Glide shows the fallback when the model is null, such as a null URL.
            if(mImageResForEmptyUri != null) {
                lStringDrawableRequestBuilder.fallback(mImageResForEmptyUri);
            }

            if(mImageResOnFail != null) {
                lStringDrawableRequestBuilder.error(mImageResOnFail);
            }

            if (mCropCircleTransformation != null){
                lStringDrawableRequestBuilder.dontAnimate().bitmapTransform(mCropCircleTransformation);
            }

            if (mRoundedCornersTransformation != null){
                // CenterCrop runs before the corner rounding, so the image first fills the target
                // size and then has its corners cut.
                lStringDrawableRequestBuilder.bitmapTransform(new CenterCrop(sWeakContext.get()), mRoundedCornersTransformation);
            }

            // Runs after the ALL strategy was set, so it replaces it, and it also bypasses the
            // memory cache.
            if(mDisableAllCache) {
                lStringDrawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            }
            if(mShowOriginalImage){
                // Integer.MIN_VALUE is Glide's original-size marker; dontTransform removes the
                // crop and corner transforms added above because this call comes after them.
                lStringDrawableRequestBuilder.override(Integer.MIN_VALUE, Integer.MIN_VALUE).dontTransform().dontAnimate();
            }

            // Captured as a final local so the anonymous target below can tell whether this
            // request listener was registered.
            final boolean lListenerAttached = mOnLoadingListener != null;
            if(mOnLoadingListener != null) {
                lStringDrawableRequestBuilder.listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if(mOnLoadingListener != null) {
                            mOnLoadingListener.loadFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if(mOnLoadingListener != null) {
                            mOnLoadingListener.loadSucc();
                        }
                        return false;
                    }
                });
            }

            if(mImageViewTarget != null) {
                lStringDrawableRequestBuilder.into(mImageViewTarget);
            }else{
                // The default target reports success only when no listener was attached above.
                lStringDrawableRequestBuilder.into(new GlideDrawableImageViewTarget(imageView){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        // The field is read again when the load finishes; for example, if no
                        // listener existed when display ran but one was set later, success is
                        // reported here, and it is never reported twice.
                        if(!lListenerAttached && mOnLoadingListener != null) {
                            mOnLoadingListener.loadSucc();
                        }
                    }

                    @Override
                    protected void setResource(GlideDrawable resource) {
                        super.setResource(resource);
                    }
                });
            }
        }

    }


    /**
     * display calls loadSucc and loadFail only for URL loads; resource-id loads never notify the
     * listener.
     */
    public static interface OnLoadingListener {
        void loading(int progress);
        void loadSucc();
        void loadFail();
    }

}
