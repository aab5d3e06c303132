package app.quote.switchmap;

import android.widget.Button;

/**
 * The buttons under the table of ServerConfig: the mode toggle and the action button that shows
 * the picked category and ranking and opens the picker.
 */
public class PanelButtons {
    public Button modeButton;
    public Button actionButton;
}
