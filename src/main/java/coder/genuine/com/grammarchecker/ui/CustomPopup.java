/*
 * A popup window that shows popup_layout at its wrapped size over a transparent background and
 * closes when touched outside. From Lollipop on, the window's own animation is turned off. Each
 * showOnAnchor call instead plays a circular reveal that grows from the centre of the anchor view.
 */
package coder.genuine.com.grammarchecker.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import coder.genuine.com.grammarchecker.R;

public class CustomPopup extends RelativePopupWindow {

    public CustomPopup(Context context) {
        super();
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_layout, null));

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Style 0 removes the system window animation, so only the circular reveal plays.
            setAnimationStyle(0);
        }
    }

    @Override
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circularReveal(anchor);
        }
    }

    private void circularReveal(final View anchor) {
        final View contentView = getContentView();

        // Posting waits until the content view is attached and laid out, so its position on screen
        // is real when it is read.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] contentLocation = new int[2];
                int[] anchorLocation = new int[2];

                contentView.getLocationOnScreen(contentLocation);
                anchor.getLocationOnScreen(anchorLocation);

                // This is the anchor's centre in the content view's coordinates. For example, an
                // anchor at screen x 300 with width 100, over content at screen x 250, gives 300 -
                // 250 + 50 = 100.
                int x = anchorLocation[0]-contentLocation[0]+anchor.getWidth()/2;
                int y = anchorLocation[1]-contentLocation[1]+anchor.getHeight()/2;

                // Measuring with no limits gives the content's natural size, which the radius
                // needs.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                // The radius reaches the farthest corner from the centre. For a centre of (100,
                // 20) in a 400x200 view, max(100, 300) = 300 and max(20, 180) = 180, so hypot
                // gives about 349.9 and the reveal covers the whole view.
                float finalRadius = (float) Math.hypot(Math.max(x, contentView.getMeasuredWidth()-x),
                        Math.max(y, contentView.getMeasuredHeight()-y));

                Animator animator = ViewAnimationUtils.createCircularReveal(contentView, x, y, 0, finalRadius);

                animator.setDuration(500);
                animator.start();
            }
        });
    }
}
