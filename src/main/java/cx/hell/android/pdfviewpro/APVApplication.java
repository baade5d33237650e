/*
 * A process-wide singleton created lazily with double-checked locking, holding viewer settings
 * that callers set and the viewer reads. The context is narrowed to the application context, so
 * the singleton never holds an activity.
 */
package cx.hell.android.pdfviewpro;

import android.content.Context;

/**
 * Settings shared by the PDF viewer screens: the theme of the viewer activity, the colour of its
 * title bar and whether the add-to-favourites box shows. A value of 0 for a theme means "keep the
 * manifest theme".
 */
public class APVApplication {

    /**
     * volatile so that no thread sees a reference to a half-built instance in the double-checked
     * getInstance.
     */
    private static volatile APVApplication sInstance;

    /**
     * Null until init is called.
     */
    private Context mContext;
    private int mCustomActivityTheme;
    private int mCustomToolbarTheme;
    private boolean mShowAddFavorCb;

    public static APVApplication getInstance() {
        if (sInstance == null) {
            synchronized (APVApplication.class) {
                if (sInstance == null) {
                    sInstance = new APVApplication();
                }
            }
        }
        return sInstance;
    }

    /** Keeps the application context for the viewer. */
    public void init(Context context) {
        // A null context clears the stored one; otherwise only the application context is kept.
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public int getCustomActivityTheme() {
        return mCustomActivityTheme;
    }

    public void setCustomActivityTheme(int customActivityTheme) {
        mCustomActivityTheme = customActivityTheme;
    }

    /** Colour (ARGB) of the viewer's title bar; 0 keeps the layout's colour. */
    public int getCustomToolbarTheme() {
        return mCustomToolbarTheme;
    }

    public void setCustomToolbarTheme(int customToolbarTheme) {
        mCustomToolbarTheme = customToolbarTheme;
    }

    public boolean isShowAddFavorCb() {
        return mShowAddFavorCb;
    }

    public void setShowAddFavorCb(boolean showAddFavorCb) {
        mShowAddFavorCb = showAddFavorCb;
    }
}
