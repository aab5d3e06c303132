package core.functional;

/**
 * Callback taking one untyped argument.
 */
public interface Consumer {
    void accept(Object object);
}
