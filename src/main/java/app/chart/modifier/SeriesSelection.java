package app.chart.modifier;

/**
 * Which series a cursor modifier includes; see SeriesCursorModifier.isSeriesIncluded.
 */
public enum SeriesSelection {
  AllSeries,
  AllVisibleSeries,
  SelectedSeries,
  UnselectedSeries
}
