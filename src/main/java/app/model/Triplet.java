/*
 * Holds three strings that are null by default and are set together by the three-argument
 * constructor.
 */
package app.model;

public class Triplet {
    public String first = null;
    public String second = null;
    public String third = null;

    public Triplet() {
        super();
    }

    public Triplet(String first, String second, String third) {
        super();

        this.first = first;
        this.second = second;
        this.third = third;
    }
}
