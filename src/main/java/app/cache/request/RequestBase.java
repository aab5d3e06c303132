/*
 * Base state for requests: a target kind and screen scope, a creation time and a list of string
 * values. Values enter through the seeding constructor, setSingleValue or setValues, and the
 * getters read them back with "" as the empty result. Equality looks only at kind and scope, so
 * requests holding different values still compare equal.
 */
package app.cache.request;

import app.compat.StringUtils;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.field.UrlKey;

import java.util.ArrayList;
import java.util.Date;

public class RequestBase {
    /**
     * Final, so the list object that setValues locks on never changes. The getters cast elements
     * to String, so only strings belong in it.
     */
    public final ArrayList values;
    public String title;
    public String text;
    public DeepLinkTarget kind;
    public ScreenMode scope;
    public UrlKey flags;
    public int priority;
    public int size;
    public int order;
    /**
     * Stamped once from StringUtils.now when the request is built.
     */
    public Date createdAt;
    public int position;
    public Object payload;
    public int refCount;

    public RequestBase() {
        this.values = new ArrayList();
        this.title = null;
        this.text = null;
        this.kind = DeepLinkTarget.None;
        this.scope = ScreenMode.None;
        this.flags = UrlKey.None;
        this.priority = 0;
        this.size = 0;
        this.order = 0;
        this.createdAt = StringUtils.now();
        this.position = 0;
        this.payload = null;
    }

    /**
     * Each constructor first assigns every default, then overwrites kind (and scope, where given)
     * with its arguments.
     */
    public RequestBase(DeepLinkTarget deepLinkTarget) {
        this.values = new ArrayList();
        this.title = null;
        this.text = null;
        this.kind = DeepLinkTarget.None;
        this.scope = ScreenMode.None;
        this.flags = UrlKey.None;
        this.priority = 0;
        this.size = 0;
        this.order = 0;
        this.createdAt = StringUtils.now();
        this.position = 0;
        this.payload = null;
        this.kind = deepLinkTarget;
    }

    public RequestBase(DeepLinkTarget deepLinkTarget, ScreenMode screenMode) {
        this.values = new ArrayList();
        this.title = null;
        this.text = null;
        this.kind = DeepLinkTarget.None;
        this.scope = ScreenMode.None;
        this.flags = UrlKey.None;
        this.priority = 0;
        this.size = 0;
        this.order = 0;
        this.createdAt = StringUtils.now();
        this.position = 0;
        this.payload = null;
        this.kind = deepLinkTarget;
        this.scope = screenMode;
    }

    /**
     * Also seeds the values with str; an empty str leaves the list empty.
     */
    public RequestBase(DeepLinkTarget deepLinkTarget, ScreenMode screenMode, String str) {
        this.values = new ArrayList();
        this.title = null;
        this.text = null;
        this.kind = DeepLinkTarget.None;
        this.scope = ScreenMode.None;
        this.flags = UrlKey.None;
        this.priority = 0;
        this.size = 0;
        this.order = 0;
        this.createdAt = StringUtils.now();
        this.position = 0;
        this.payload = null;
        this.kind = deepLinkTarget;
        this.scope = screenMode;
        if (StringUtils.isEmpty(str)) {
            return;
        }
        setSingleValue(str, true);
    }

    public String getFirstValue() {
        // Returns "" rather than null both when the list is empty and when the first element is
        // null.
        String str = this.values.size() > 0 ? (String) this.values.get(0) : null;
        return str == null ? "" : str;
    }

    public String getSingleValue() {
        // Yields a value only when exactly one is held: ["a","b"] gives "", and so does an empty
        // list.
        String str = this.values.size() == 1 ? (String) this.values.get(0) : null;
        return str == null ? "" : str;
    }

    public boolean hasValues() {
        return this.values.size() > 0;
    }

    public boolean containsValue(String str) {
        // An empty query string is never reported as contained, even if such an element was added
        // through setValues.
        return !StringUtils.isEmpty(str) && this.values.contains(str);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RequestBase)) {
            return false;
        }
        RequestBase requestBase = (RequestBase) obj;
        // Requests match on kind and scope alone; values, text and priority are ignored.
        return requestBase.kind.equals(this.kind) && requestBase.scope.equals(this.scope);
    }

    /**
     * An empty str is ignored, so this cannot clear the list. z passes through as the replace flag
     * of setValues.
     */
    public void setSingleValue(String str, boolean z) {
        if (StringUtils.isEmpty(str)) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(str);
        setValues(arrayList, z);
    }

    /**
     * With z true the argument replaces the values, otherwise it is appended: values ["a"] given
     * ["b"] become ["b"] when replacing and ["a","b"] when appending. The argument must not be
     * null.
     */
    public void setValues(ArrayList arrayList, boolean z) {
        synchronized (this.values) {
            // Clearing runs before the size check below, so replacing with an empty list empties
            // the values.
            if (this.values.size() > 0 && z) {
                this.values.clear();
            }
            if (arrayList.size() > 0) {
                this.values.addAll(arrayList);
            }
        }
    }

    // The key the request was sent for (client id or symbol), the watchlist group it loads, and
    // a web timeout in milliseconds (0 or less: the client's default).
    public String key;
    public String group;
    public int timeoutMs;
    // The screen that sent the request (posted back as the sender of its refresh message) and
    // its refresh mode (1: refresh that single symbol).
    public Object source;
    public int mode;
}
