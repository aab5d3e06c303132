/*
 * Holds one text per language in a concurrent map, where setting an empty value deletes that
 * language's entry. Readers ask for a language and fall back to English, or to a chosen fallback,
 * getting an empty string when neither is stored. clone builds a new map and copyFrom refills its
 * own, so entries are copied rather than the map being shared.
 */
package app.common.localization;

import app.compat.StringUtils;
import app.common.language.Language;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class LocalizedStrings implements Cloneable {
      /**
       * Used by toString; get itself still falls back to English.
       */
      public static Language defaultLanguage = Language.English;
      public ConcurrentHashMap strings = new ConcurrentHashMap();

      public void set(Language language, String value) {
            // None is ignored, and a value StringUtils.isEmpty accepts removes the entry instead
            // of being stored.
            if (language != Language.None) {
                  if (StringUtils.isEmpty(value)) {
                        this.strings.remove(language);
                  } else {
                        this.strings.put(language, value);
                  }
            }
      }

      public void clear() {
            if (this.strings.size() > 0) {
                  this.strings.clear();
            }
      }

      public boolean hasStrings() {
            return this.strings.size() > 0;
      }

      public Object clone() {
            LocalizedStrings copy;
            try {
                  copy = (LocalizedStrings)super.clone();
                  // super.clone is shallow, so the copy gets its own map and edits to it do not
                  // reach this object.
                  copy.strings = new ConcurrentHashMap();
                  Iterator iterator = this.strings.keySet().iterator();

                  while(iterator.hasNext()) {
                        Language language = (Language)iterator.next();
                        copy.strings.put(language, this.strings.get(language));
                  }
            } catch (CloneNotSupportedException e) {
                  copy = this;
            }

            return copy;
      }

      public void copyFrom(LocalizedStrings other) {
            // Locking the map keeps this clear-and-refill from interleaving with getOrFallback,
            // which locks the same map; a null source leaves the map empty.
            synchronized(this.strings) {
                  this.strings.clear();
                  if (other != null) {
                        Iterator iterator = other.strings.keySet().iterator();

                        while(iterator.hasNext()) {
                              Language language = (Language)iterator.next();
                              this.strings.put(language, other.strings.get(language));
                        }
                  }
            }
      }

      public String get(Language language) {
            return this.getOrFallback(language, Language.English);
      }

      /**
       * Tries the requested language, then the fallback, then gives an empty string; asking for
       * Thai with only English stored returns the English text.
       */
      public String getOrFallback(Language language, Language fallback) {
            synchronized(this.strings) {
                  String value;
                  if (language != Language.None && this.strings.containsKey(language)) {
                        value = (String)this.strings.get(language);
                  } else if (fallback == Language.None || !this.strings.containsKey(fallback)) {
                        value = "";
                  } else {
                        value = (String)this.strings.get(fallback);
                  }

                  return value == null ? "" : value;
            }
      }

      public String toString() {
            return this.get(defaultLanguage);
      }
}
