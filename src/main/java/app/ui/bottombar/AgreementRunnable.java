package app.ui.bottombar;

public class AgreementRunnable implements Runnable {
    public final LoginFragment controller;
    public AgreementRunnable(LoginFragment controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        // Nothing is shown when the presenter is missing, its j1 or f1 check is true, or there is
        // no fragment manager, so the dialog is not shown twice.
        if(controller.dialogPresenter == null ||
                controller.dialogPresenter.j1() ||
                controller.dialogPresenter.f1()  ||
                controller.fragmentManagerHolder == null) return;
        controller.dialogPresenter.V1(
                controller.fragmentManagerHolder,
                "Agreement");
    }
}
