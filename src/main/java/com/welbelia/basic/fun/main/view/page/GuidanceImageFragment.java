/*
 * Builds each guide page from three arguments that newInstance writes: an image resource, a
 * caption string resource and a last-page flag. onCreateView reads them back to fill the layout
 * and to show or hide the enter button.
 */
package com.welbelia.basic.fun.main.view.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.sino.theMediterranean.R;

/**
 * One page of the guide screen: an image with its caption. The last page has a button that
 * closes the guide.
 */
public class GuidanceImageFragment extends Fragment {

    /**
     * newInstance writes these keys and onCreateView reads them, so both must use the same names.
     */
    public static final String ARG_ImageResId = "ARG_ImageResId";
    public static final String ARG_CaptionResId = "ARG_CaptionResId";
    public static final String ARG_IsLastPage = "ARG_IsLastPage";

    /**
     * The values go in an argument Bundle, not fields, so the fragment manager can recreate the
     * page with the same image, caption and flag.
     */
    public static GuidanceImageFragment newInstance(int imageResId, int captionResId, boolean isLastPage) {
        GuidanceImageFragment lFragment = new GuidanceImageFragment();
        Bundle lArgs = new Bundle();
        lArgs.putInt(ARG_ImageResId, imageResId);
        lArgs.putInt(ARG_CaptionResId, captionResId);
        lArgs.putBoolean(ARG_IsLastPage, isLastPage);
        lFragment.setArguments(lArgs);
        return lFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.main_fragment_guidance_image, container, false);
        // Arguments are always present when the page comes from newInstance.
        Bundle lArgs = getArguments();
        ((ImageView) lView.findViewById(R.id.imageIv_main_fragment_guidance_image))
                .setImageResource(lArgs.getInt(ARG_ImageResId));
        ((TextView) lView.findViewById(R.id.captionTv_main_fragment_guidance_image))
                .setText(lArgs.getInt(ARG_CaptionResId));
        Button lEnterBtn = (Button) lView.findViewById(R.id.enterBtn_main_fragment_guidance_image);
        // GONE rather than INVISIBLE, so the button takes no space on the earlier pages.
        lEnterBtn.setVisibility(lArgs.getBoolean(ARG_IsLastPage) ? View.VISIBLE : View.GONE);
        lEnterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity ends the guide. The listener is set on every page,
                // but it can only be tapped where the button is visible.
                getActivity().finish();
            }
        });
        return lView;
    }
}
