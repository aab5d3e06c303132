/*
 * Declares no methods. OrderBookSettingView keeps a field of this type.
 */
package app.galratix.chart;

public interface SettingListener {
}
