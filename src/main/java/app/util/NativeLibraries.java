package app.util;

import java.util.ArrayList;

/**
 * Wrapper class for managing native shared libraries
 */
public final class NativeLibraries {
    /**
     * Names already loaded, so each library is passed to System.loadLibrary only once. The list is
     * not synchronized.
     */
    public static final ArrayList<String> LOADED_LIBRARIES = new ArrayList<>();

    /**
     * Loads a shared library with the specified library name
     * The library name without it's extension (lib, .so etc) should be specified
     *
     * @param libName the name of the library to load
     */
    public static void load(String libName) {
        if(!LOADED_LIBRARIES.contains(libName)) {
            // Added to the list only after a successful load; a failed load throws and can be
            // retried.
            System.loadLibrary(libName);
            LOADED_LIBRARIES.add(libName);
        }
    }
}
