/*
 * On each global layout, sets the content view to the visible window height while more than a
 * quarter of the screen is hidden, and back to full height otherwise.
 */
package app.webview;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardResizer owner;

    public LayoutListener(KeyboardResizer resizer) {
        this.owner = resizer;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.owner.firstLayout) {
            this.owner.contentView.getHeight();
            this.owner.firstLayout = false;
        }
        Rect rect = new Rect();
        this.owner.contentView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        // Acts only on a change: requestLayout below triggers another pass, which sees the same
        // height and stops; lastVisibleHeight starts at 0, so the first pass always acts.
        if (visibleHeight != this.owner.lastVisibleHeight) {
            int height = this.owner.contentView.getRootView().getHeight();
            int hiddenHeight = height - visibleHeight;
            // Example: root 2000 and visible 1200 give hidden 800, above 500, so height becomes
            // 1200 plus statusBarHeight.
            int threshold = height / 4;
            FrameLayout.LayoutParams contentParams = this.owner.contentParams;
            // 被遮挡部分超过四分之一时视为键盘弹出
            if (hiddenHeight > threshold) {
                contentParams.height = (height - hiddenHeight) + this.owner.statusBarHeight;
            } else {
                // MATCH_PARENT restores full height once the keyboard is gone.
                contentParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            this.owner.contentView.requestLayout();
            this.owner.lastVisibleHeight = visibleHeight;
        }
    }
}
