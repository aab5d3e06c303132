/*
 * Four product categories; None is the first constant, ordinal zero.
 */
package app.feed.settings;

public
enum ProductCategory
{
    None,
    Futures,
    Fundamental,
    FundDisclaimer,
}
