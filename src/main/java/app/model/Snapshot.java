/*
 * Records a name, a value and a timestamp, which stays at Long.MIN_VALUE unless the three-argument
 * constructor sets it.
 */
package app.model;

public class Snapshot {
    public String name = null;
    public String value = null;
    public long timestamp = Long.MIN_VALUE;

    public Snapshot() {
        super();
    }

    public Snapshot(String name, String value, long timestamp) {
        super();

        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
    }
}
