/*
 * Groups content into info, trade and account categories, with several info variants.
 */
package app.field;

public enum ContentCategory {
    None,
    Info,
    InfoSingle,
    InfoMulti,
    InfoOther,

    Trade,
    Account;
}
