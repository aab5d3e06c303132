package app.chart.ticks;

/// <summary>
/// Holds a shared tick scale instance
/// </summary>
public class TickScaleHolder extends TickScaleBase
{
    /// <summary>
    /// Shared static instance
    /// </summary>
    public static TickScaleHolder instance = null;
}
