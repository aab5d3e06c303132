package app.model2;

/**
 * Records the start and end bounds of a text hit inside an instrument's name or symbol. MIN_VALUE
 * marks a miss.
 */
public class Match {

    public final Instrument owner;
    public int start = Integer.MIN_VALUE;
    public int end = Integer.MIN_VALUE;

    public Match(Instrument i, int s, int e)
    {
        owner = i;
        start = s;
        end = e;
    }

    /**
     * Valid bounds are non-negative with end at or past start. For example, 6 and 9 pass, while
     * the MIN_VALUE bounds of a miss fail.
     */
    public boolean isValid() {
        return start != Integer.MIN_VALUE
            && start >= 0
            && end != Integer.MIN_VALUE
            && end >= start;
    }

}
