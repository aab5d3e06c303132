/*
 * Holds fixed integer keys for named configuration and layout entries, one public static final int
 * per name, with no logic of its own.
 */
package app.ui;

public final class ConfigResources {
    /**
     * The 16 values run from 2131492864 to 2131492879 in steps of one, with names in ASCII order.
     */
    public static final int advertisement = 2131492864;
    public static final int config_futures_srv = 2131492865;
    public static final int config_info_news = 2131492866;
    public static final int config_info_news_old = 2131492867;
    public static final int config_info_srv = 2131492868;
    public static final int config_info_tr = 2131492869;
    public static final int config_trade_srv = 2131492870;
    public static final int config_wlprofile = 2131492871;
    public static final int def_template = 2131492872;
    public static final int icconfig = 2131492873;
    public static final int layout_b_def = 2131492874;
    public static final int layout_ip_def = 2131492875;
    public static final int layout_t_def = 2131492876;
    public static final int layout_tp_def = 2131492877;
    public static final int pmconfig = 2131492878;
    public static final int trade_func_ex = 2131492879;
}
