/*
 * Holds one request's id, sequence number, request type, cache status and time; two records are
 * equal when their ids match, whatever their other fields hold.
 */
package app.g2ff.core;

import app.compat.StringUtils;

import java.util.Date;

public class RequestRecord {
    /**
     * Integer.MIN_VALUE means no sequence was given; ResponseWorker copies this value into the
     * status code it reports.
     */
    public int sequence = Integer.MIN_VALUE;
    public RequestType type = RequestType.None;
    public app.trade.cache.RequestType status = app.trade.cache.RequestType.None;
    public final long id;
    public Date time;

    /**
     * Uses Long.MIN_VALUE as the id, so all records made this way are equal to each other.
     */
    public RequestRecord() {
        this.id = Long.MIN_VALUE;
        this.time = StringUtils.minDate();
    }

    public RequestRecord(long id, int seqNo, RequestType type, app.trade.cache.RequestType status) {
        this.time = StringUtils.minDate();
        this.id = id;
        this.sequence = seqNo;
        this.type = type;
        this.status = status;
    }

    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj instanceof RequestRecord) {
            eq = (((RequestRecord) obj).id == this.id);
        }
        return eq;
    }
}
