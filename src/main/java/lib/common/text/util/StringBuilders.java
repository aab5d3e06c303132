package lib.common.text.util;

/**
 * Builder factory.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /**
     * A new builder that already holds the given text.
     */
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }
}
