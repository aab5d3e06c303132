/*
 * Empty marker interface; TableRowBinder casts a BrowserListener to TCTableBaseView to reach its
 * listener.
 */
package app.table.view;

public interface BrowserListener
{
}
