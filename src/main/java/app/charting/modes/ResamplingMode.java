package app.charting.modes;

/**
 * The trailing numbers give each constant's ordinal, so reordering or inserting constants changes
 * any stored or native value based on position.
 */
public enum ResamplingMode
{
    /** No Resampling, this is used to plot every point in a data-series */
    None                      , // 0
    /** Resampling mode which creates points preserving min/max values */
    MinMax                    , // 1
    /**
     * Handled by every resampler switch when reduction is needed.
     */
    Mid                       , // 2
    /** Resampling mode which creates points which typically represent the maximum of a number of points in the original data-series */
    Max                       , // 3
    /** Resampling mode which creates points which typically represent the minimum of a number of points in the original data-series */
    Min                       , // 4
    /** Resampling mode chosen automatically from the data when resampling */
    Auto                      , // 5
    /**
     * No resampler switch handles this mode, so requesting it with reduction throws.
     */
    Cluster2D                 , // 6
    /** Resampling mode which creates points preserving min/max values as in MinMax mode, for unevenly spaced x values */
    MinMaxWithUnevenSpacing   ; // 7
}
