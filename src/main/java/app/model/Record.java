/*
 * Describes a record with text fields, seven flag strings that default to "F" and a ratio that
 * starts as NaN, and its identity is its key alone.
 */
package app.model;

import app.compat.StringUtils;

public class Record {
    public String title = null;
    public String code = null;
    public String owner = null;
    public String region = null;
    public String status = null;

    public final String key;
    public String flagG = "F";
    public String flagH = "F";
    public String flagI = "F";
    public String flagJ = "F";
    public String flagK = "F";
    public String flagL = "F";
    public String flagM = "F";
    public Double ratio = Double.NaN;

    public Record() {
        super();

        this.key = "";
    }

    public Record(String key) {
        super();

        this.key = StringUtils.isNullOrEmpty(key) ? "" : key;
    }

    /**
     * Two records with key "A" are equal even if every other field differs, and hashCode uses the
     * same key, so hash sets and maps treat them as one entry.
     */
    @Override
    public boolean equals(Object target) {
        if (!(target instanceof Record))
            return false;

        return ((Record) target).key.equals(this.key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
