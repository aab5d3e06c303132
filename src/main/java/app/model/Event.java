/*
 * Plain holder of an event's title, detail and time.
 */
package app.model;

import java.util.Date;

import app.compat.StringUtils;

public class Event {
    public String title = null;
    public String detail = null;
    public Date time = StringUtils.now();

    public Event() {
        super();
    }

    public Event(String title, String detail, Date time) {
        super();

        this.title = title;
        this.detail = detail;
        // Copies the milliseconds into this object's own Date rather than keeping the caller's,
        // and keeps the default when StringUtils.isNull reports time as null.
        if (!StringUtils.isNull(time))
            this.time.setTime(time.getTime());
    }
}
