/*
 * Inflates a layout holding a single ImageView. If the arguments carry a non-zero drawable id
 * under ARG_IMAGE_URL, the fragment shows that drawable; otherwise it leaves the view as the
 * layout defines it.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.fun.hoaful.impl.R;

/**
 * One page of the defect-form guide: the picture whose resource id FulImageViewPageGuidanceAdapter
 * puts in "fragment.image_url" (its position in the guide is in "fragment.image_position").
 */
public class FulGuidanceImageFragment extends Fragment {

    /**
     * The value under this key is read with getInt and used as a drawable resource id.
     */
    public static final String ARG_IMAGE_URL = "fragment.image_url";
    public static final String ARG_IMAGE_POSITION = "fragment.image_position";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View lView = inflater.inflate(R.layout.ful_fragment_guidance_image, container, false);
        ImageView lImageIv = (ImageView) lView.findViewById(R.id.imageIv_ful_fragment_guidance_image);
        Bundle lArgs = getArguments();
        // Bundle.getInt returns 0 for a missing key, and 0 is never a valid resource id. A missing
        // or zero value therefore skips setImageResource, and the image stays as the layout
        // defines it.
        if (lArgs != null && lArgs.getInt(ARG_IMAGE_URL) != 0) {
            lImageIv.setImageResource(lArgs.getInt(ARG_IMAGE_URL));
        }
        return lView;
    }
}
