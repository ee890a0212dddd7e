/*
 * Captures the activity's content root, its FrameLayout params and the status bar height, and
 * registers a LayoutListener that reads and updates these fields on every layout pass.
 */
package app.webview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrarel.web.MainActivity;

public final class KeyboardResizer {
    public final View contentView;

    public final FrameLayout.LayoutParams contentParams;

    public final int statusBarHeight;

    public boolean firstLayout = true;

    public int lastVisibleHeight;

    public KeyboardResizer(MainActivity mainActivity) {
        int idFromName = mainActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        this.statusBarHeight = mainActivity.getResources().getDimensionPixelSize(idFromName);
        // The first child of android.R.id.content is the view passed to setContentView, so this
        // constructor must run after that call.
        contentView = ((FrameLayout) mainActivity.findViewById(android.R.id.content)).getChildAt(0);
        LayoutListener layoutListener = new LayoutListener(this);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        this.contentParams = (FrameLayout.LayoutParams) layoutParams;
    }
}
