/*
 * Chart periods, each carrying a day span and a short button label.
 */
package app.galratix.chart;

public enum QuotePeriod {

    /**
     * Months count as 30 days each, so 6M is 180 days while 1Y is 365.
     */
    OneMonth(30, "1M"),
    TwoMonth(60, "2M"),
    ThreeMonth(90, "3M"),
    SixMonth(180, "6M"),
    OneYear(365, "1Y");
    public  int days;
    public String label;


    private QuotePeriod(int days, String label) {
        this.days = days;
        this.label = label;
    }

}
