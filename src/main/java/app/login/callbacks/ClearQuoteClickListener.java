package app.login.callbacks;

import android.view.View;

import app.ui.StringRes;
import app.config.loader.MessageDialogs;
import app.format.StockHelper;
import app.base.BaseFragment;

/**
 * Handles the "Clear" button in edit mode.
 */
public class ClearQuoteClickListener implements View.OnClickListener {

    /**
     * Owning {@link WatchlistFragment} whose edit state will be cleared.
     */
    public final WatchlistFragment owner;

    /**
     * Creates a handler that works with the given {@link WatchlistFragment}.
     *
     * @param owner fragment hosting the edit buttons
     */
    public ClearQuoteClickListener(WatchlistFragment owner) {
        this.owner = owner;
    }

    /**
     * Handles the "Clear" button for both regional editions.
     * <p>
     * On Hong Kong builds clearing every quote of the list asks for
     * confirmation first, otherwise the edit is finished without prompting.
     * </p>
     *
     * @param v clicked button or view
     */
    @Override
    public void onClick(View v) {
        boolean noCheck = true;

        // confirm dialog need only if it cancel all
        if (WatchlistFragment.IsHongKong) {
            // Prompts only when every editing symbol is selected; a partial selection finishes the
            // edit directly.
            if (owner.selectedSymbols.size() == owner.currentList.editingSymbols.size()) {
                // The dialog's confirm listener takes over, so finishEdit is not called here on
                // this path.
                MessageDialogs.showOkCancel("",
                    StockHelper.getResString(StringRes.MSG_CLEAR_MYQUOTE),
                    new ConfirmClickListener(owner)
                );

                noCheck = false;
            }
        }

        if (noCheck) {
            // Finish the edit without additional prompts.
            owner.finishEdit();
        }
    }
}
