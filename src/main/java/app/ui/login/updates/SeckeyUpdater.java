/*
 * Runnable posted by LoginFragment to the UI thread that sets the fragment's security key label to
 * the captured text.
 */
package app.ui.login.updates;

/**
 * @class SeckeyUpdater
 */
public class SeckeyUpdater implements Runnable {
/* fields */
    public final LoginFragment owner;
    public final String seckey;

/* implement Runnable methods */
    @Override
    public void run () {
        this.owner.seckeyText.setText (this.seckey);
    }

/* constructors */
    public SeckeyUpdater (LoginFragment loginFragment, String seckey) {
        this.owner = loginFragment;
        this.seckey = seckey;
    }
}
