/*
 * Holds display settings under a fixed name: text labels, a size, a precision, a language, a theme
 * and on/off flags. By default it is English, white-tier, enabled and visible, with grid, axis,
 * legend and animation turned off.
 */
package app.model2;

import app.common.language.Language;
import app.field.CardTier;

public class Preferences {

    public final String name;

    public String caption = null;
    public String subtitle = null;
    public String label = null;
    public String hint = null;
    public int size = 0;
    public String prefix = null;
    public String suffix = null;
    public String tooltip = null;
    public int precision = 0;
    public Language language = Language.English;
    public CardTier theme = CardTier.White;
    public boolean showGrid = false;
    public boolean showAxis = false;
    public boolean showLegend = false;
    public boolean enabled = true;
    public boolean visible = true;
    public boolean animated = false;

    public Preferences(String key) {
        name = key;
    }

}
