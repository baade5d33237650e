/*
 * A support-library Fragment offering an empty update() hook that subclasses can override.
 */
package cx.hell.android.pdfviewpro;

import android.support.v4.app.Fragment;

public class RefreshableFragment extends Fragment {

	/**
	 * 刷新fragment
	 */
	public void update() {
	}

}
