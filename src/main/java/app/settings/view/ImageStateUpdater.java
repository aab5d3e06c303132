package app.settings.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Sets the page's auto login, remember login id and remember password switches, and the
 * screen-on, change-PIN and PIN period icons, from store flags on the UI thread.
 */
public class ImageStateUpdater implements Runnable {

    // Khởi tạo với fragment chứa các hình ảnh cần cập nhật
    public ImageStateUpdater(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The page's own switches take their stored state.
        if (fragment.views.autoLoginIcon != null) {
            fragment.views.autoLoginIcon.setActivated(fragment.store.autoLogin);
        }
        if (fragment.views.rememberLoginIdIcon != null) {
            fragment.views.rememberLoginIdIcon.setActivated(fragment.store.loggedIn);
        }
        if (fragment.views.rememberPasswordIcon != null) {
            fragment.views.rememberPasswordIcon.setActivated(fragment.store.altSession);
        }
        // Cập nhật trạng thái hiển thị cho nút bật/tắt màn hình
        ImageView screenOnImage = fragment.views.screenOnImage;
        if (screenOnImage != null) {
            screenOnImage.setActivated(fragment.store.screenOn);
            fragment.views.screenOnImage.setVisibility(View.VISIBLE);

            // Lấy animation hiện tại của drawable để start nếu là AnimationDrawable
            Drawable buttonDrawable = ((StateListDrawable) fragment.views.screenOnImage.getDrawable()).getCurrent();
            if (buttonDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) buttonDrawable).start();
            }
        }
        // Cập nhật trạng thái cho nút đổi mã pin (ẩn nhưng vẫn set activated)
        ImageView changePinImage = fragment.views.changePinImage;
        if (changePinImage != null) {
            // The change-PIN icon takes the remember-ID flag (loggedIn) and is hidden, but it is still
            // activated so its state stays correct if it is shown later.
            changePinImage.setActivated(fragment.store.loggedIn);
            fragment.views.changePinImage.setVisibility(View.INVISIBLE);
        }
        // Cập nhật trạng thái cho nút chu kỳ pin (ẩn nhưng vẫn set activated)
        ImageView pinPeriodImage = fragment.views.pinPeriodImage;
        if (pinPeriodImage != null) {
            pinPeriodImage.setActivated(fragment.store.pinPeriodEnabled);
            fragment.views.pinPeriodImage.setVisibility(View.INVISIBLE);
        }
    }

    public final UserInfoFragment fragment;
}
