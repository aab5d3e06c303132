package app.ui.futures.hkex;

// Marker type taken by the HeaderViews constructor.
public class HeaderSeed {
}
