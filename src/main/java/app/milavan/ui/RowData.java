/*
 * One section entry: a display text with the DataKey that chooses the value it shows. Entry 0 of a
 * section is its header.
 */
package app.milavan.ui;

import app.field.DataKey;

    public class RowData {
        public String text = "";
        public DataKey kind = DataKey.None;
        public RowData(String text, DataKey kind) {
            this.text = text;
            this.kind = kind;
        }
    };
