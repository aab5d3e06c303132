/*
 * Empty class with only a public no-argument constructor; it holds no state.
 */
package app.trade.holder;

public class TradeBookBase {
    public TradeBookBase() {
    }
}
