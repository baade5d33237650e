/*
 * Stand-in for glide-transformations for Glide 3 (jp.wasabeef.glide.transformations, not served
 * by any registry): crops the picture to the largest centred circle. Only the members the app uses.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransformation implements Transformation<Bitmap> {

    private final BitmapPool mBitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        mBitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap lSource = resource.get();
        int lSize = Math.min(lSource.getWidth(), lSource.getHeight());
        int lLeft = (lSource.getWidth() - lSize) / 2;
        int lTop = (lSource.getHeight() - lSize) / 2;
        Bitmap lResult = mBitmapPool.get(lSize, lSize, Bitmap.Config.ARGB_8888);
        if (lResult == null) {
            lResult = Bitmap.createBitmap(lSize, lSize, Bitmap.Config.ARGB_8888);
        }
        Canvas lCanvas = new Canvas(lResult);
        Paint lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader lShader = new BitmapShader(lSource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (lLeft != 0 || lTop != 0) {
            Matrix lMatrix = new Matrix();
            lMatrix.setTranslate(-lLeft, -lTop);
            lShader.setLocalMatrix(lMatrix);
        }
        lPaint.setShader(lShader);
        float lRadius = lSize / 2f;
        lCanvas.drawCircle(lRadius, lRadius, lRadius, lPaint);
        return BitmapResource.obtain(lResult, mBitmapPool);
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
