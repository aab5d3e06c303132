/*
 * Base state for reply records: a priority, a marked flag, display flags and a list of string
 * values. addValues merges strings into that list without duplicates, and getFirstValue reads its
 * head.
 */
package app.model2.record;

import app.compat.StringUtils;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.field.UrlKey;

import java.util.ArrayList;
import java.util.Iterator;

public class RootRecord {
    public int priority;
    public DeepLinkTarget mode;
    public ScreenMode screenMode;
    public UrlKey urlKey;
    public boolean marked;
    public String caption;
    public String hint;
    public boolean visible;
    public boolean locked;
    public boolean readOnly;
    public boolean required;
    public ArrayList values;
    // Reply flags: a lookup that must not report failure, a reply that asks the screen to reload,
    // one served from cache, and one part of a reply that continues
    public boolean silent;
    public boolean forceReload;
    public boolean cached;
    public boolean partial;

    public RootRecord(int i) {
        // Priority is first set to Integer.MIN_VALUE and then overwritten with the argument;
        // marked stays false in this constructor.
        this.priority = Integer.MIN_VALUE;
        this.mode = DeepLinkTarget.None;
        this.screenMode = ScreenMode.None;
        this.urlKey = UrlKey.None;
        this.marked = false;
        this.caption = null;
        this.hint = null;
        // Records start visible and editable: locked, readOnly and required all default to false.
        this.visible = true;
        this.locked = false;
        this.readOnly = false;
        this.required = false;
        this.values = new ArrayList();
        this.priority = i;
    }

    public RootRecord(int i, boolean z) {
        this.priority = Integer.MIN_VALUE;
        this.mode = DeepLinkTarget.None;
        this.screenMode = ScreenMode.None;
        this.urlKey = UrlKey.None;
        this.marked = false;
        this.caption = null;
        this.hint = null;
        this.visible = true;
        this.locked = false;
        this.readOnly = false;
        this.required = false;
        this.values = new ArrayList();
        this.priority = i;
        this.marked = z;
    }

    public String getFirstValue() {
        // Returns null for an empty list, unlike RequestBase.getFirstValue, which returns "".
        if (this.values.size() > 0) {
            return (String) this.values.get(0);
        }
        return null;
    }

    public void addValues(ArrayList arrayList) {
        // A null or empty argument returns before the lock is taken.
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        synchronized (this.values) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // Skips empty strings and ones already present, so values ["a"] merged with
                // ["a","b",""] become ["a","b"]. contains scans the list, so the cost grows with
                // both sizes.
                if (!StringUtils.isEmpty(str) && !this.values.contains(str)) {
                    this.values.add(str);
                }
            }
        }
    }
    /**
     * Account number, null until set.
     */
    public String accountNo;
}
