package app.ui;

import com.taltelin.mobilecore.RootActivity;

public class ShowAlertTask implements Runnable {
    public final RootActivity activity;
    public final b.k.a.k dialog;

    @Override
    public void run() {
        b.k.a.g0 fm = (b.k.a.g0) activity.q();
        b.k.a.a_2 fragmentTransaction = new b.k.a.a_2(fm);
        fragmentTransaction.c(null);
        fragmentTransaction.s(IdResources.alertArea, dialog);
        fragmentTransaction.f();
        // Recorded so DismissAlertTask can remove this dialog. Only one is tracked, and a later
        // call replaces it.
        activity.pendingFragment = dialog;
    }

    public ShowAlertTask(RootActivity activity, b.k.a.k dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
