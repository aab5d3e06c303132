package app.format;

/**
 * StockHelper under the name the order screens call for runOnUiThread.
 */
public class UiThreadHelper extends StockHelper {
}
