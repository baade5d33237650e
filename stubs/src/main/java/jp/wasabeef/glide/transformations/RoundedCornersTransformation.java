/*
 * Stand-in for glide-transformations for Glide 3 (jp.wasabeef.glide.transformations, not served
 * by any registry): rounds the picture's corners (all, or only some: CornerType), inset by a
 * margin. Only the members the app uses.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    /**
     * The library's CornerType also has single-corner values such as TOP_LEFT and BOTTOM_RIGHT,
     * plus OTHER_* and DIAGONAL_* ones. This stub has only these five, so a caller naming any
     * other value will not compile against it.
     */
    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final BitmapPool mBitmapPool;
    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap lSource = resource.get();
        int lWidth = lSource.getWidth();
        int lHeight = lSource.getHeight();
        Bitmap lResult = mBitmapPool.get(lWidth, lHeight, Bitmap.Config.ARGB_8888);
        if (lResult == null) {
            lResult = Bitmap.createBitmap(lWidth, lHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas lCanvas = new Canvas(lResult);
        Paint lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lPaint.setShader(new BitmapShader(lSource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float lRight = lWidth - mMargin;
        float lBottom = lHeight - mMargin;
        float lDiameter = mRadius * 2f;
        RectF lRect = new RectF(mMargin, mMargin, lRight, lBottom);
        lCanvas.drawRoundRect(lRect, mRadius, mRadius, lPaint);
        // Corners that stay square are painted over with plain rectangles.
        switch (mCornerType) {
            case TOP:
                lCanvas.drawRect(new RectF(mMargin, lBottom - lDiameter, lRight, lBottom), lPaint);
                break;
            case BOTTOM:
                lCanvas.drawRect(new RectF(mMargin, mMargin, lRight, mMargin + lDiameter), lPaint);
                break;
            case LEFT:
                lCanvas.drawRect(new RectF(lRight - lDiameter, mMargin, lRight, lBottom), lPaint);
                break;
            case RIGHT:
                lCanvas.drawRect(new RectF(mMargin, mMargin, mMargin + lDiameter, lBottom), lPaint);
                break;
            default:
                break;
        }
        return BitmapResource.obtain(lResult, mBitmapPool);
    }

    @Override
    public String getId() {
        return "RoundedTransformation(radius=" + mRadius + ", margin=" + mMargin + ", cornerType=" + mCornerType.name() + ")";
    }
}
