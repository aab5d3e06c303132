package app.account.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.model.key.FullKey;

/**
 * 由網站、用戶、路徑和查詢參數組成的記錄 <br>
 */
public class Record extends SubscriptionRegistry {

    // region Fields and Constructors

    /**
     * 記錄所屬的網站，不會是 {@code null} <br>
     */
    public final String host;

    /**
     * 記錄所屬的用戶，不會是 {@code null} <br>
     */
    public final String user;

    /**
     * 紀錄所屬資源路徑，按原樣保存，可能是 {@code null} <br>
     */
    public final String path;

    /**
     * 記錄的查詢參數 <br>
     * 不會是 {@code null}，使用 {@code ""} 指定沒有參數 <br>
     */
    public final String query;

    /**
     * 記錄鍵值 <br>
     */
    public final FullKey key;

    /**
     * 最後更新時間，預設為 {@code Long.MIN_VALUE} <br>
     */
    public long lastUpdated = Long.MIN_VALUE;

    /**
     * 建立新的記錄資訊
     */
    public Record() {
        host = "";
        user = "";
        path = "";
        query = "";
        // The key is built from host, user, path, query in that order, so FullKey stores user in
        // its path slot and path in its query slot.
        key = new FullKey(host, user, path, query);
    }

    /**
     * 建立新的記錄資訊
     */
    public Record(String _host, String _user, String _path, String _query) {
        if (StringUtils.isNullOrEmpty(_host)) {
            _host = "";
        }
        host = _host;
        if (StringUtils.isNullOrEmpty(_user)) {
            _user = "";
        }
        user = _user;
        path = _path;
        if (StringUtils.isNullOrEmpty(_query)) {
            _query = "";
        }
        query = _query;
        key = new FullKey(host, user, path, query);
    }

    // endregion

    // region Methods

    @Override
    public Object clone() {
        return (Record) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the key; FullKey.equals rejects an empty host or user, so two
        // default records never compare equal.
        return obj instanceof Record && ((Record) obj).key.equals(key);
    }

    // endregion

}
