/*
 * Describes one contract by number and symbol, with its option type, price change and halted and
 * expired flags. Clone makes a shallow copy.
 */
package app.net2;

public class Contract implements Cloneable {
    public int number = Integer.MIN_VALUE;
    public String symbol = null;
    public OptionType type = OptionType.None;
    /**
     * Starts at NoChg, not PriceChange.None.
     */
    public PriceChange change = PriceChange.NoChg;
    public boolean halted = false;
    public boolean expired = false;
    public Contract() {}
    public Contract(int number, String symbol) {
        this.symbol = symbol;
        this.number = number;
    }
    @Override
    public java.lang.Object clone() {
        Contract mine = null;
        try {
            mine = (Contract)super.clone();
        } catch (CloneNotSupportedException e) {
            mine = this;
        }
        return mine;
    }
}
