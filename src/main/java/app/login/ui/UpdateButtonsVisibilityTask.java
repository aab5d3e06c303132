/*
 * Runnable that applies one View visibility constant to the extra button and its separator, so the
 * two stay in step; a view that is null is skipped.
 */
package app.login.ui;

public class UpdateButtonsVisibilityTask implements Runnable {
    public final BrokerInfoFragment state;
    public final int visibility;

    public UpdateButtonsVisibilityTask(BrokerInfoFragment State, int Visibility) {
        state = State;
        visibility = Visibility;
    }

    @Override
    public void run() {
        if (state.views.extraButton != null) {
            state.views.extraButton.setVisibility(visibility);
        }
        if (state.views.extraSeparator != null) {
            state.views.extraSeparator.setVisibility(visibility);
        }
    }
}
