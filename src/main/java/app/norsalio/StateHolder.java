/*
 * Holds a public mutable counter that starts at 1.
 */
package app.norsalio;

public class StateHolder {
    public int count;

    public StateHolder(WorkspaceController workspaceController) {
        this.count = 1;
    }
}
