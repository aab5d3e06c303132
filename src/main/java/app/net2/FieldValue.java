/*
 * Pairs a field number with its text, cloned shallowly. The number defaults to -1, not
 * Integer.MIN_VALUE as in the other classes here.
 */
package app.net2;

public class FieldValue implements Cloneable {
    public int number = -1;
    public String text = "";
    public FieldValue() {}
    public FieldValue(int number, String text) {
        this.number = number;
        this.text = text;
    }
    @Override
    public java.lang.Object clone() {
        FieldValue mine = null;
        try {
            mine = (FieldValue)super.clone();
        } catch (CloneNotSupportedException e) {
            mine = this;
        }
        return mine;
    }
}
