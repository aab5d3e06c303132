/*
 * Empty marker; DualListPanel casts its holder of this type to RootActivity before each call.
 */
package app.infobar;

public interface RootCallback {
}
