/*
 * Lists None plus four display languages.
 */
package app.g2ff.core;

public enum Language {
    None,
    English,
    TraditionalChinese,
    SimplifiedChinese,
    Vietnamese,
}
