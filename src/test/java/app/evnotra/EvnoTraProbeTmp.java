package app.evnotra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.taltelin.mobilecore.AppDelegate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
public class EvnoTraProbeTmp {
    @Test
    public void host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppDelegate.currentActivity = activity;
        AppDelegate.topActivity = activity;
        EvnoTraFragment page = new EvnoTraFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        page.tableView.views.listView.getAdapter();
        System.out.println("PROBE footer params " + page.footerView.getLayoutParams());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
