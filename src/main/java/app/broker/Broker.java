/*
 * Holds one broker entry as filled by the broker list parser: its id, enabled flag, URLs, and
 * company names and banners keyed by an id.
 */
package app.broker;

import app.util.CommonUtils;

import java.util.HashMap;

public class Broker {
    public final String brokerId;
    public boolean enabled = true;
    public String g2sfUrl = null;
    public String iconUrl = null;
    public HashMap companyNames = new HashMap();
    public HashMap banners = new HashMap();
    public Broker() {brokerId = "";}
    public Broker(String brokerId) {
        // A null or empty id becomes "", so brokerId is never null.
        if(CommonUtils.isEmpty(brokerId)) brokerId = "";
        this.brokerId = brokerId;
    }
}
