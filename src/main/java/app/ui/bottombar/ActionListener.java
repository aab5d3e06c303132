/*
 * Callback taking a SettingItem and the WorkspaceFragment that raised it; WorkspaceFragment.goBack
 * sends Back through it.
 */
package app.ui.bottombar;

public interface ActionListener {
    void onAction(WorkspaceFragment context, SettingItem action);
}
