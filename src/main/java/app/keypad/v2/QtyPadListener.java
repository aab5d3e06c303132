package app.keypad.v2;

/**
 * Interface to listen to UI changes and events of the <code>QtyPadView</code>.
 *
 */
public interface QtyPadListener {

    public void onTextChanged(String newValue);
    
    /**
     * Value is the parsed price text at confirm time.
     */
    public void onConfirm(long value);
    
    /**
     * Value is the parsed quantity text at cancel time.
     */
    public void onCancel(long value);
}
