package app.ui.bottombar;

public class AgreementRunnable implements Runnable {
    public final LoginFragment controller;
    public AgreementRunnable(LoginFragment controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        // Nothing is shown when the presenter is missing, it is already visible or added, or there is
        // no fragment manager, so the dialog is not shown twice.
        if(controller.dialogPresenter == null ||
                controller.dialogPresenter.isVisible() ||
                controller.dialogPresenter.isAdded()  ||
                controller.fragmentManagerHolder == null) return;
        controller.dialogPresenter.show(
                controller.fragmentManagerHolder,
                "Agreement");
    }
}
