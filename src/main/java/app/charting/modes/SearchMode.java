/*
 * Search modes, each carrying a fixed integer code numbered one to four.
 */
package app.charting.modes;

public enum SearchMode {
    Exact(1),
    Nearest(2),
    RoundDown(3),  
    RoundUp(4);

    public final int value;

    private SearchMode(int value) {
        this.value = value;
    }
}
