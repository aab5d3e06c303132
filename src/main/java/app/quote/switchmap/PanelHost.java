/*
 * Interface with no members; the picker casts its host to ServerConfig.
 */
package app.quote.switchmap;

public interface PanelHost {
}
