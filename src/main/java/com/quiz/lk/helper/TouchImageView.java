package com.quiz.lk.helper;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image that can be zoomed about its centre.
 */
public class TouchImageView extends NetworkImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoom(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void resetZoom() {
        setZoom(1f);
    }
}
