package coder.genuine.com.grammarchecker.ui;

import android.view.View;
import android.widget.PopupWindow;

//**A PopupWindow shown beside an anchor view
public class RelativePopupWindow extends PopupWindow {
    //**Vertical position: below the anchor
    public static final int BELOW = 0;
    //**Horizontal position: right edges of popup and anchor line up
    public static final int ALIGN_RIGHT = 1;

    /**
     * Shows the popup at vertPos and horizPos relative to the anchor, moved further by x and y.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (horizPos == ALIGN_RIGHT) {
            x += anchor.getWidth() - content.getMeasuredWidth();
        }
        // BELOW is where a drop-down opens.
        showAsDropDown(anchor, x, y);
    }
}
