/*
 * Keeps one shared registry of profile symbol lists, keyed by ScopedKey and guarded by
 * synchronizing on the profiles map. cacheProfile merges an incoming profile into a cached entry
 * with the same identity, or stores it under a cloned key. getProfile looks up a profile and can
 * create one with an English display name. getDefaultProfile picks the key name by region and
 * fills in a name if the profile has none.
 */
package app.config.loader;

import app.cache.key.KeySource;
import app.cache.key.ScopedKey;
import app.common.language.Language;
import app.config.AppSettings;
import app.data.context.SymbolList;
import app.field.Country;
import app.field.DataKey;

import java.util.ArrayList;
import java.util.HashMap;

import app.compat.StringUtils;

public class ProfileManager {
    public static ProfileManager instance;
    public final HashMap profiles = new HashMap<>();
    public final AppSettings appConfig = AppSettings.getInstance();

    public static boolean listMode = false;

    /**
     * Lazy singleton; synchronizing on the class means concurrent first calls still create only
     * one instance.
     */
    public synchronized static ProfileManager getInstance() {
        if (instance == null)
            instance = new ProfileManager();

        return instance;
    }

    public final ArrayList items = new ArrayList<>();

    public void cacheProfile(SymbolList profile, boolean clear) {
        SymbolList localp;

        synchronized (profiles) {
            // With clear set, every cached profile is dropped before the incoming one is
            // considered.
            if (clear && profiles.size() > 0)
                profiles.clear();

            if (profile.identity != null) {
                localp = (SymbolList) profiles.get(profile.identity);

                if (localp != null) {
                    // Merges only when equals accepts the cached entry; otherwise the cached entry
                    // is left untouched and the incoming profile is not stored.
                    if (profile.equals(localp)) {
                        localp.lock.copyFrom(profile.lock);
                        localp.addSymbols(profile.symbols, false, true);
                        localp.addSymbols(profile.editingSymbols, true, true);
                    }

                } else
                    profiles.put((ScopedKey) profile.identity.clone(), profile);
            }
        }
    }

    public SymbolList getDefaultProfile() {
        // Because create is true and the name is non-empty, getProfile never returns null here.
        SymbolList p = getProfile(appConfig.region == Country.VN ? "default" : "1", KeySource.Server, true);

        // Sets the English name only when the lock holds no strings yet, then tells LongName
        // subscribers of the change.
        if (!p.lock.hasStrings()) {
            p.lock.set(Language.English, "User Profile");
            p.notifySubscribers(DataKey.LongName);
        }

        return p;
    }

    public SymbolList getProfile(String name, KeySource source, boolean create) {
        synchronized (profiles) {
            SymbolList p = null;

            // An empty or null name returns null even when create is true.
            if (!StringUtils.isEmpty(name)) {
                ScopedKey ckey = new ScopedKey(name, source);
                if (profiles.containsKey(ckey))
                    p = (SymbolList) profiles.get(ckey);

                if (p == null && create) {
                    p = new SymbolList(name, source);

                    // Only the display name is replaced, not the key: with listMode false,
                    // "default" shows as "User Profile"; with listMode true, "1" shows as "List+".
                    if (name.equals(listMode ? "1" : "default"))
                        name = listMode ? "List+" : "User Profile";

                    p.lock.set(Language.English, name);
                    p.notifySubscribers(DataKey.LongName);

                    profiles.put(p.identity, p);
                }
            }
            return p;
        }
    }
}
