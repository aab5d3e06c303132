/*
 * Global-layout listener that waits until the ticket's title bar has a positive measured size,
 * then removes itself from the view tree and tells the ticket through notifyHostUpdated.
 */
package app.order.confirm;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

/**
 * 视图布局完成监听器。
 * <p>
 * 视图有了尺寸后移除自身并通知票据。
 *
 */
public class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SubTicketFragment presenter;

    /**
     * 创建一个新的视图布局监听器。
     *
     * @param presenter 所属的票据
     */
    public ViewLayoutListener(SubTicketFragment presenter) {
        this.presenter = presenter;
    }

    /**
     * {@inheritDoc}
     * <p>
     * (通知视图布局的变化。)
     *
     * @see ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
     */
    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        // With no title bar, the listener does nothing and stays registered.
        if (presenter.layout.titleBar == null)
            return;

        // Layout passes that leave either size at 0 are skipped, and the listener waits for the
        // next one.
        int width = presenter.layout.titleBar.getMeasuredWidth();
        int height = presenter.layout.titleBar.getMeasuredHeight();

        // 视图已初始化
        if (width > 0 && height > 0) {
            // 移除监听器
            ViewTreeObserver t = presenter.layout.titleBar.getViewTreeObserver();
            // Removal stops later layouts from notifying again. A dead observer is left alone,
            // since removing from it throws.
            if (t != null && t.isAlive())
                t.removeOnGlobalLayoutListener(this);

            presenter.notifyHostUpdated();
        }
    }
}
