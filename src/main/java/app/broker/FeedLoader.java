/*
 * Fetches a broker list in two steps, caches the XML on disk and hands a filtered list to a
 * listener. A first download, identified by cachedKey, returns an update timestamp. onData
 * compares that timestamp with cachedDate and either starts the list download, tracked by
 * pendingKey, or falls back to the cache file. The list response is parsed, written to
 * cacheFilePath and delivered, while errors and empty or unparseable responses deliver the cached
 * list instead. Every path to the listener goes through deliverList, which resets loading,
 * hasFreshData and receivedDate after each delivery.
 */
package app.broker;

import app.compat.StringUtils;
import app.net.DownloaderListener;
import app.net.Downloader;
import app.trade.sync.NetworkManager;
import app.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class FeedLoader implements DownloaderListener {
    public String baseUrl = "";
    public FeedListener listener;
    public boolean loading = false;
    public boolean hasFreshData = false;
    public String cacheFilePath = "";

    public String tempPath;
    public Downloader downloader;

    /**
     * Download ids passed to onData are matched against these two fields; onData treats a returned
     * key of Long.MIN_VALUE as a download that did not start.
     */
    public long cachedKey = Long.MIN_VALUE;
    public long pendingKey = Long.MIN_VALUE;

    /**
     * Both start at construction time; cachedDate is replaced by receivedDate only after a
     * downloaded list is saved.
     */
    public Date cachedDate = CommonUtils.now();
    public Date receivedDate = CommonUtils.now();

    public FeedLoader()  {
        downloader = new Downloader(30, false, false);
        // The loader receives the responses to both of its requests through its own onData and
        // onError.
        downloader.listener = this;
    }

    public void clearCache() {
        // 기존 Broker 정보를 삭제한다
        if( cacheFilePath != null && cacheFilePath.length() > 0) {
            File file = new File(cacheFilePath);
            if (file.exists()) file.delete();
        }

        // temp 폴더의 데이터를 삭제한다.
        if(tempPath != null && tempPath.length() > 0) {
            StringUtils.deleteRecursive(new File(tempPath));
        }

    }

    /**
     * Returns null when the file is missing, empty or not a complete BrokerList document. As a
     * side effect it sets hasFreshData to true whenever the cache parses.
     */
    public ArrayList loadCachedList() {
        // 기존 캐시된 Broker List를 로드한다.
        ArrayList brokerList = null;
        byte[] bytes = StringUtils.readFileBytes(cacheFilePath);

        if(bytes != null && bytes.length  > 0) {
            BrokerListParser parser = new BrokerListParser();
            boolean success = parser.parseBytes(bytes);
            if (success && parser.success) {
                brokerList = parser.brokers;
                hasFreshData = true;
            }
        }

        return brokerList;
    }

    @Override
    public void onEvent(long l, int i, Object o) {

    }

    @Override
    public void onError(long l, int i, String s) {
        // Any download error, for either request, falls back to whatever the cache holds; that may
        // be null, which deliverList turns into an empty list.
        ArrayList cachedList = loadCachedList();
        deliverList(cachedList);
    }

    @Override
    public void onData(long l, byte[] bytes) {
        if(l == cachedKey) {
            // 업데이트 날짜를 확인하여, 캐시가 없거나 오래된 경우에만 리스트 다운로드를 요청한다.
            boolean needUpdate = true;
            if(bytes != null && bytes.length > 0) {
                // The timestamp is parsed with a zero time-zone offset; if parsing yields null, no
                // list download is requested.
                Date dbDate = StringUtils.parseDate(StringUtils.bytesToString(bytes), "yyyy/MM/dd HH:mm:ss", 0);
                receivedDate = dbDate;

                if(dbDate != null) {
                    // 업데이트 날짜가 올바르게 확인된 경우, 캐시된 날짜와 비교한다.
                    if(cachedDate != null) {
                        ArrayList cachedList = loadCachedList();
                        // The download is skipped only when a non-empty cache exists and the
                        // server time is not after cachedDate; for example, equal timestamps keep
                        // the cache. This loadCachedList call also sets hasFreshData.
                        if(cachedList != null && cachedList.size() > 0 && !receivedDate.after(cachedDate)) needUpdate = false;
                    }
                    if(needUpdate) {
                        if(downloader != null) {
                            pendingKey = downloader.download(baseUrl, "?os=Android");
                            // A key of Long.MIN_VALUE means the download did not start, so the
                            // cache is delivered now instead of waiting for a response.
                            if(pendingKey == Long.MIN_VALUE) needUpdate = false;
                        } else needUpdate = false;
                    }
                } else needUpdate = false;
            } else needUpdate = false;

            // 업데이트가 요청되지 않는 경우, Cached된 리스트를 로드하여 결과를 리턴한다.
            if(!needUpdate) {
                ArrayList cachedList = loadCachedList();
                deliverList(cachedList);
            }
        } else if(l == pendingKey) {
            // 다운로드한 Broker List를 처리한다.
            ArrayList brokerList = null;

            if(bytes != null && bytes.length > 0) {
                BrokerListParser parser = new BrokerListParser();
                boolean success = parser.parseBytes(bytes);
                // Both the parse result and the parser's own success flag are required, so a
                // document without a closing BrokerList tag is rejected.
                if(success && parser.success) brokerList = parser.brokers;
            }

            if(brokerList != null && brokerList.size() > 0) {
                // 기존 캐시 파일을 먼저 삭제한다.
                clearCache();

                // 새로 다운로드한 데이터를 캐시 파일에 저장한다.
                if(bytes != null && cacheFilePath != null && cacheFilePath.length() > 0) {
                    File file = new File(cacheFilePath);
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        outputStream.write(bytes);
                        // This is set only after the write succeeded. A failed write still
                        // delivers the parsed list, and the old cache file is already gone by
                        // then.
                        hasFreshData = true;
                    } catch (FileNotFoundException e) {e.printStackTrace();}
                    catch (IOException e) {e.printStackTrace();}
                    finally {
                        if(outputStream != null) try {
                            outputStream.close();
                        } catch (IOException e) {e.printStackTrace();}
                    }
                }

                // 새로 다운로드한 업데이트 날짜를 기억한다.
                cachedDate = receivedDate;
            } else brokerList = loadCachedList();

            deliverList(brokerList);
        }
    }

    /**
     * Builds a new list, so null or empty input yields an empty list, never null. The listener
     * must be a NetworkManager because it is cast before the call. With no listener, the list is
     * dropped but the state is still reset.
     */
    public final void deliverList(ArrayList brokerList) {
        // list에서 enabled가 아닌 증권사만 남긴다
        ArrayList cleanedList = new ArrayList();
        if(brokerList != null && brokerList.size() > 0) {
            if(brokerList.size() > 0) {
                for(Object theObj : brokerList) {
                    Broker broker = (Broker)theObj;
                    if(!broker.enabled) cleanedList.add(broker);
                }
            }
        }

        // list를 전달한다.
        if(listener != null) {
            ((NetworkManager) listener).onBrokerListResult(cleanedList, cachedDate, hasFreshData);
        }

        // 다시 원래 상태로 리셋해 놓는다.
        loading = false;
        // These are reset so that the next cycle's flags reflect only what that cycle loaded or
        // saved.
        hasFreshData = false;
        receivedDate = null;
    }
}
