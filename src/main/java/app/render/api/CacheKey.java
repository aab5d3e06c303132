/*
 * Final empty class with no equals override, so HashMap lookups match keys by identity only.
 */
package app.render.api;

public final class CacheKey {
}
