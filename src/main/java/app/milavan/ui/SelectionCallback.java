/*
 * Empty marker interface used as the type of ItemPicker's callback.
 */
package app.milavan.ui;

    public interface SelectionCallback {
    }
