/*
 * Origins a scoped key can come from; ScopedKey treats None as having no source.
 */
package app.cache.key;

public enum KeySource {
    None,
    Local,
    Predefined,
    Server,
    Index,
    Future;

    private KeySource() {
    }
}
