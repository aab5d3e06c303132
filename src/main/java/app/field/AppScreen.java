/*
 * Lists the three screens the app can show: Init, Login and MainView.
 */
package app.field;

public enum AppScreen {
    Init,
    Login,
    MainView;
}
