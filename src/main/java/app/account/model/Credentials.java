/*
 * Holds a username, password and remember flag. isValid needs both strings to be non-null and
 * non-empty. equals is true only when both objects are valid and all three fields match, so an
 * invalid instance equals nothing, not even itself.
 */
package app.account.model;

import app.compat.StringUtils;

import java.util.Locale;

/**
 * 網站登入認證 <br>
 */
public class Credentials {

    // region Fields and Constructors

    /**
     * 用戶的識別名稱，預設為 {@code null} <br>
     */
    public String username = null;

    /**
     * 用戶的登入密碼，預設為 {@code null} <br>
     */
    public String password = null;

    /**
     * 是否記住用戶資訊 <br>
     */
    public boolean remember = false;

    /**
     * 用戶的登入憑證 <br>
     */
    public Credentials() {
    }

    /**
     * 用戶的登入憑證 <br>
     */
    public Credentials(String _username, String _password, boolean _remember) {
        username = _username;
        password = _password;
        remember = _remember;
    }

    // endregion

    // region Methods

    /**
     * 當前認證的資料是否有效 <br>
     */
    public boolean isValid() {
        return !StringUtils.isNullOrEmpty(username) && !StringUtils.isNullOrEmpty(password);
    }

    @Override
    public int hashCode() {
        // %s prints a null field as "null" instead of throwing; for example "ann", "pw", true
        // hashes the text "annpwtrue".
        return String.format(Locale.US, "%s%s%s", username, password, String.valueOf(remember)).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Credentials) {
            Credentials r = (Credentials) o;
            // Checking validity first also guarantees that username and password are non-null
            // before they are compared below.
            if (isValid() && r.isValid()) {
                return (username.equals(r.username) && password.equals(r.password) && remember == r.remember);
            }
        }
        return false;
    }

    // endregion

}
