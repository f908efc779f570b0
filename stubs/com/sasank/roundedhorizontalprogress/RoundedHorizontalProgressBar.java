/*
 * Stand-in for the RoundedHorizontalProgress library, which no registry serves: a horizontal
 * ProgressBar that animates to a given progress.
 */
package com.sasank.roundedhorizontalprogress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void animateProgress(int duration, int progress) {
        ObjectAnimator.ofInt(this, "progress", getProgress(), progress).setDuration(duration).start();
    }
}
