/*
 * Languages used as keys for localized text; LocalizedStrings never stores None.
 */
package app.common.language;

public enum Language {
      English,
      TraditionalChinese,
      SimplifiedChinese,
      Thai,
      Vietnam,
      Bahasa,
      Japanese,
      Korean,
      French,
      Spanish,
      None;
}
