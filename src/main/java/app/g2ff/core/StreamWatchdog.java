/*
 * Runs as a timer task on each tick and cancels itself once streamState is Quit. While
 * lastStreamActivity is set, it reports ErrStreamTimeout whenever that time is more than
 * streamConnectTimeout seconds old. It also counts keepAliveSeconds down and, on wrap, resolves
 * the host addresses of sendUrl.
 */
package app.g2ff.core;

import app.compat.StringUtils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class StreamWatchdog extends TimerTask {
    public final SessionClient session;

    public StreamWatchdog(SessionClient session) {
        super();
        this.session = session;
    }

    @Override
    public void run() {

        if (session.streamState == ConnState.Quit) {
            // Cancelling keeps the timer from running this task again.
            cancel();
            return;
        }

        // 斷線監聽
        if (session.lastStreamActivity != null) {
            Date currTime = new Date();

            long sec = 0;
            try {
                // Integer division truncates, so 29.9 seconds of idle time counts as 29.
                sec = (currTime.getTime() - session.lastStreamActivity.getTime()) / 1000;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The test is strictly greater, and the report repeats on every run while the stream
            // stays idle.
            if (sec > session.streamConnectTimeout) {
                // 請求逾時
                if (session.listener != null) {
                    // G2FF登入回報︰登入結果(登入、密碼、OTP error, ...etc)
                    session.listener.onG2LoginResult(session.streamTimeout, ResultCode.ErrStreamTimeout, null);
                }
            }

            // G2FF指定時間心跳
            if (session.keepAliveSeconds != Integer.MIN_VALUE) {
                session.keepAliveSeconds -= 1;
                if (session.keepAliveSeconds < 0) {
                    session.keepAliveSeconds = 60;
                    String sendURL = session.sendUrl;
                    if (!StringUtils.isEmpty(sendURL)) {
                        List<String> dnsList = new ArrayList<String>();
                        try {
                            // The DNS lookup runs on the timer thread; any failure is printed and
                            // the run goes on.
                            InetAddress[] ips = InetAddress.getAllByName((new URL(sendURL)).getHost());
                            for (int i = 0; i < ips.length; i++) {
                                dnsList.add(ips[i].getHostAddress());
                            }
                        } catch (MalformedURLException ex) {
                            ex.printStackTrace();
                        } catch (UnknownHostException ex) {
                            ex.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

    }
}
