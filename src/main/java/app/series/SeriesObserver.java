/*
 * Callback receiving the changed series and a notification type code.
 */
package app.series;

public interface SeriesObserver {
    void onSeriesChanged(DataSeries s, int notificationType);
}
