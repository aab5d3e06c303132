package app.core.common.util;

/**
 * The script that a Chinese text conversion produces.
 */
public enum ConvertMode {
    TO_TRADITIONAL,
    TO_SIMPLIFIED
}
