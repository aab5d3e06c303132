/*
 * Receives the label of a clicked link marker; WntLinkClickListener calls it.
 */
package app.galratix.chart;

public interface LinkClickCallback {
    void onLinkClicked(String code);
}
