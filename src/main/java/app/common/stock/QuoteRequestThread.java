/*
 * A background loop that decides once a second whether to post a quote-server request through the
 * owner's heartbeat and paces those requests. Each pass compares the owner's price flag with
 * whether the time value of the last date falls in any pending subscribe range, then compares the
 * volume flag with the pending unsubscribe ranges, and also asks for a request when that time
 * value equals the retry count. A request is posted only while connected, and only once the gap
 * since the last reply exceeds reqInterval seconds.
 */
package app.common.stock;

import app.common.TimeUtils;
import app.compat.StringUtils;
import app.logging.LogLevel;
import app.logging.LogScope;
import app.logging.Logger;
import app.render.util.ChartHelpers;
import java.util.Date;
import java.util.Locale;

public class QuoteRequestThread extends Thread {

	public final QuoteClient owner;

	/**
	 * Volatile so that a stop set from another thread is seen by the check after each sleep.
	 */
	public volatile boolean running = false;

	public QuoteRequestThread(QuoteClient owner, String threadName, boolean running) {
		super(threadName);
		this.owner = owner;

		this.running = running;

	}

	@Override
	public void run() {

		// A thread created not running still waits 5 seconds and runs one pass, then leaves the
		// loop unless running was set in the meantime.
		if (!running) {
			try {
				Thread.sleep(5000);	// 5sec
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		while (true) {

			boolean bNeedReq = false;

			int llTime = TimeUtils.timeValue(owner.lastDate, owner.protocolVersion);
			boolean b1 = owner.priceFlag;
			boolean b2 = false;
			if (owner.pendingSubs != null && owner.pendingSubs.size() > 0 && llTime > 0) {
				for (TimeRange range : owner.pendingSubs) {
					if (range.contains(llTime)) {
						b2 = true;
						break;
					}
				}
			}

			// A mismatch means price updates must start or stop. The volume check runs only when
			// the price state already matches.
			if (b1 != b2) {
				// start/stop price, need qm request
				bNeedReq = true;
			} else {
				b1 = owner.volumeFlag;
				llTime = TimeUtils.timeValue(owner.lastDate, owner.protocolVersion);
				b2 = false;
				if (owner.pendingUnsubs != null && owner.pendingUnsubs.size() > 0 && llTime > 0) {
					for (TimeRange range : owner.pendingUnsubs) {
						if (range.contains(llTime)) {
							b2 = true;
							break;
						}
					}
				}

				if (b1 != b2) {
					// volume flag changed, need qm request
					bNeedReq = true;
				}
			}

			if (!bNeedReq) {
				llTime = TimeUtils.timeValue(owner.lastDate, owner.protocolVersion);
				// For example, a retry count of 5 and a time value of 5 force a request. A zero on
				// either side never matches.
				if (llTime > 0 && owner.retryCount > 0 && llTime == owner.retryCount) {
					bNeedReq = true;
				}
			}

			boolean bAllowReq = true;

			// With no reply time yet, a request is allowed at once. diff is in milliseconds, so
			// reqInterval counts seconds.
			if (!StringUtils.isNullDate(owner.lastReplyTime)) {
				Date cur = StringUtils.now();
				long diff = cur.getTime() - owner.lastReplyTime.getTime();
				Logger.log(LogLevel.Verbose, LogScope.Zero, QuoteClient.TAG, "isAllowQMRequest: %d, reqInterval:%d", diff,
						owner.reqInterval*1000);
				if (diff > owner.reqInterval*1000) {
					bAllowReq = true;
				} else {
					bAllowReq = false;
				}
			}

			Logger.log(LogLevel.Verbose, LogScope.Zero, QuoteClient.TAG, "bNeedReq: %s, bAllowReq: %s ",
					bNeedReq ? "Y" : "N", bAllowReq ? "Y" : "N");

			// When nothing is needed, the interval drops to 0, so the next needed request is
			// allowed almost at once.
			if (!StringUtils.isNullDate(owner.lastReplyTime) && !bNeedReq) {
				owner.reqInterval = 0;
			} else if (bAllowReq) {
				if (owner.state == ConnState.Connected) {
					if (owner.heartbeat != null) {
						String connected = "1";
						String userid = owner.userId;
						String sessionid = owner.password;
						String market = "92";
						String requestType = "10";
						String getquota = "Y";
						String quote3 = "N";
						String gettradehour = "Y";

						StringBuilder sb = new StringBuilder();

						// The query is built only when customInfo, userid and sessionid are all
						// non-empty. Otherwise qmdReq stays empty and nothing is posted.
						if (owner.customInfo != null && owner.customInfo.length() > 0) {
							if (userid != null && userid.length() > 0) {
								if (sessionid != null && sessionid.length() > 0) {
									sb.append(String.format(Locale.US, "%s?case=%s", owner.customInfo,
											connected));
									sb.append(String.format(Locale.US, "&userid=%s", userid));
									sb.append(String.format(Locale.US, "&sessionid=%s", sessionid));
									sb.append(String.format(Locale.US, "&market=%s", market));
									sb.append(String.format(Locale.US, "&requesttype=%s", requestType));
									sb.append(String.format(Locale.US, "&getquota=%s", getquota));
									sb.append(String.format(Locale.US, "&quote3=%s", quote3));
									sb.append(String.format(Locale.US, "&gettradehour=%s", gettradehour));
								}
							}
						}

						String qmdReq = sb.toString();

						if (!StringUtils.isNullOrEmpty(qmdReq)) // not null, not empty
						{
							owner.loginMsgId = owner.heartbeat.post(qmdReq, "", 0);
							// the request carries the session id, so only its base address is logged
							Logger.info(QuoteClient.TAG, ChartHelpers.concatenate("galraTixTimer[sendRequest]: ", owner.customInfo));

							// Only a positive message id counts as sent, and it restarts the
							// pacing window from now.
							if (owner.loginMsgId != Long.MIN_VALUE && owner.loginMsgId > 0) {
								owner.lastReplyTime = StringUtils.now();
							}
						}
					}
				}

				// 다음 요청부턴 아래의 시간동안 기다려야 된다.
				int nReqInteval = owner.reqInterval;
				// Backoff: starting from 0, the interval goes 5, 10 and so on up to 60, then stays
				// at 60.
				if (nReqInteval < 60) {
					nReqInteval = nReqInteval + 5;
				} else {
					nReqInteval = 60;
				}
				owner.reqInterval = nReqInteval;
			}

			try {
				Thread.sleep(1000); // thread sleep
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both checks come after the sleep, so every pass lasts at least a second, and a state
			// change ends the loop on the next pass.
			if (!running)
				break;
			if (owner.state != ConnState.Connected)
				break;
		}
	}

}
