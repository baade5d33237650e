/*
 * Base builder for announcement-module fragments: it extends the shared FragmentBuilder and makes
 * every subclass place its fragment in the container view ID held by the AnnounceConfiguration
 * singleton.
 */
package com.welbelia.AnnounceModule.Util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.AnnounceModule.AnnounceActivity;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class AnnounceFragmentBuilder<T extends Fragment> extends
		FragmentBuilder<T> {

	private AnnounceActivity mActivity;

	public AnnounceFragmentBuilder(Context context) {
		super(context);
	}

	@Override
	protected int getContainerResID() {
		// Looked up on each call rather than cached in the builder.
		return AnnounceConfiguration.getInstance().getContainerResID();
	}

}
