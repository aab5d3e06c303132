package core.mobile.app.ui.login;

import app.login.ui.LoginFragment;

/**
 * The standard login page (login id, password, remember switch, forgot password, disclaimer and
 * contact links) that the root activity shows for every build but the HK trade build with a fixed
 * broker list; it is {@link LoginFragment} of the login package.
 */
public class StandardLoginFragment extends LoginFragment {
}
