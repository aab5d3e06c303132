package stubs;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.data.StubData.Account;

/**
 * Replacement servers for testing (not the broker's): the session keys the servers hand out
 * (G2 trade sessions, info sessions from the snapshot logon, G2FF sessions), shared so that one
 * server accepts a session issued by another.
 */
public final class Sessions {
    private final Map<String, Account> byKey = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public String issue(String prefix, Account account) {
        String key = prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
        byKey.put(key, account);
        return key;
    }

    public Account find(String key) {
        return key == null ? null : byKey.get(key);
    }

    /** True while the account holds a session whose key starts with the prefix. */
    public boolean active(String prefix, Account account) {
        for (Map.Entry<String, Account> e : byKey.entrySet()) {
            if (e.getKey().startsWith(prefix) && e.getValue() == account) return true;
        }
        return false;
    }

    public void end(String key) {
        if (key != null) byKey.remove(key);
    }
}
