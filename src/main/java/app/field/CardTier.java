/*
 * Names the card tiers Black, White and Gold, plus None for no tier.
 */
package app.field;

public enum CardTier {
    None,
    Black,
    White,
    Gold;
}
