/*
 * Holds a label and hint under a fixed key, which the no-argument constructor sets to an empty
 * string.
 */
package app.model;

public class Note {
    public String label = null;
    public String hint = null;

    public final String key;

    public Note() {
        super();

        this.key = "";
    }

    public Note(String key) {
        super();

        this.key = key;
    }
}
