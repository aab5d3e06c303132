/*
 * Static int tables indexed by enum position. valueTypeMap has 45 slots and two set entries, and
 * dataKeyMap has 848 slots and one; every other slot stays 0. Each store is wrapped in a
 * NoSuchFieldError catch.
 */
package app.ui.futures.indexlist;

import app.field.DataKey;
import app.field.UrlKey;

public class EnumSwitchMap {
    public static final int[] valueTypeMap;
    public static final int[] dataKeyMap;

    static {
        UrlKey.values();
        valueTypeMap = new int[45];
        try {
            valueTypeMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        DataKey.values();
        dataKeyMap = new int[848];
        try {
            DataKey key = DataKey.RicList;
            dataKeyMap[107] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
