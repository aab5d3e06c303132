/*
 * Runs a streaming quote session over a TCP Connection: login opens the socket, starts a reader
 * thread, sends a login line and schedules a once-per-second HealthCheckTask, while reset tears
 * all of that down and clears the subscription and pending-request tables. Registration methods
 * turn symbol lists into command lines sent on the same connection, and the unsubscribe paths ask
 * the ResourceCounter whether to send a per-template C6 line or a whole-symbol C2 line. A separate
 * Downloader, built by initHeartbeat, posts the snapshot request; its reply reaches onData and
 * then handleLoginAgent, which calls login with the returned session. Replies matching loginMsgId
 * are parsed into quote limits and pushed into the listener, which the code casts to
 * NetworkManager.
 */
package app.common.stock;

import android.annotation.SuppressLint;

import app.net.Connection;
import app.net.ConnectionListener;
import app.net.ReaderThread;
import app.net.DownloaderListener;
import app.net.Downloader;
import app.logging.Logger;
import app.compat.StringUtils;
import app.data.context.Allowance;
import app.field.AppScreen;
import app.field.ConnectionState;
import app.field.DataKey;
import app.config.AppSettings;
import app.config.SessionState;
import app.trade.sync.LoginListener;
import app.trade.sync.LoginStatus;
import app.trade.sync.NetworkManager;
import app.render.util.ChartHelpers;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

@SuppressLint({"UseSparseArrays", "DefaultLocale"})
public class QuoteClient implements ConnectionListener, DownloaderListener
{
	// Log tag passed to every Logger call in this class.
	public static final String TAG = "h";

	public boolean enabled = true;

	public String userId = null;
	public String password = null;
	public String agentToken = null;
	public String host = null;
	public String extraInfo = null;
	// Maps a window id (Integer) to an ArrayList of table ids; loadTemplates fills it and
	// unsubscribeList reads it to find the template ids to release for a window.
	public final Hashtable templateMap = new Hashtable();
	// Keyed by the 1..255 sequence id of each registration; an id reused after wrap-around
	// replaces the older entry, and reset clears the table.
	public final Hashtable pendingRequests = new Hashtable();
	// Fixed symbol pairs filled by initSymbolMap from both constructors; access is synchronized on
	// the map itself.
	public final HashMap hkQuoteMap = new HashMap();
	public Connection connection = null;
	public Downloader heartbeat = null;
	// Per-symbol counts of template ids; the unsubscribe paths consume from it, and reset empties
	// the inner tables and the outer map under the lock on counts.
	public ResourceCounter subscriptions = new ResourceCounter();
	public String serverAddress = "";
	public int port = 0;
	// The default of 8 is always overwritten by a constructor; the three-argument one sets 0.
	public int protocolVersion = 8;
	public String lastSent = null;
	public String snapshotParams = null;
	public String snapshotTag = null;
	public String statusMsg = "";
	// login sets Connecting and reset sets Init; logout sends C3 only while this is Connected.
	public ConnState state = ConnState.Init;
	public Thread sendThread = null;
	public Thread recvThread = null;
	public Timer healthTimer;
	// Refreshed through CommonUtils.touch after each successful connect in login.
	public Date connectTime = CommonUtils.now();
	// Connect timeout; login multiplies it by 1000, so 30 gives 30000 ms.
	public int timeoutSec = 30; // [s]

	// Long.MIN_VALUE means no request is outstanding; the three callbacks return early for that
	// id, so an unset id never matches.
	public long loginMsgId = Long.MIN_VALUE;
	public long snapshotMsgId = Long.MIN_VALUE;
	// Last registration sequence id, kept in 1..255 by sendRegistration under the object lock.
	public int requestSeq = 0;

	// Limits parsed from the login reply in onData; reset restores these defaults.
	public int quoteCount = 0;
	public int refreshInterval = -1;
	public int mode = -1;
	public int rangeStart = 0;
	public int rangeEnd = 0;
	public boolean priceFlag = true;
	public boolean volumeFlag = true;

	public Date lastReplyTime = CommonUtils.now();
	public int retryCount = 0;

	final public ArrayList<TimeRange> pendingSubs = new ArrayList<>();
	final public ArrayList<TimeRange> pendingUnsubs = new ArrayList<>();
	public String customInfo = "";
	public Date lastDate = null;
	public int reqInterval = 0;
	/** network type (AppSettings.networkType) the connection was opened on */
	public String networkType = null;

	/** receives the login results */
	public Listener listener;

	/**
	 * Constructor
	 * The protocolVersion is set to 0
	 */
	public QuoteClient(final String host,
	                   final String serverAddress,
	                   final int port)
	{
		this.initSymbolMap();
		this.host = host;
		this.serverAddress = serverAddress;
		this.port = port;
		// Replaces the field default of 8; use the four-argument constructor to set a specific
		// version.
		this.protocolVersion = 0;
	}

	/**
	 * Constructor
	 */
	public QuoteClient(final String host, final String serverAddress, final int port,
			final int protocolVersion)
	{
		this.initSymbolMap();
		this.host = host;
		this.serverAddress = serverAddress;
		this.port = port;
		this.protocolVersion = protocolVersion;
	}

	/**
	 * data received
	 *
	 * @param msgId - message id
	 * @param data - received bytes
	 */
	@Override
	public void onData(long msgId, byte[] data)
	{
		// Long.MIN_VALUE marks a failed or absent id; both stored ids start at that value, so
		// without this return such a message would match loginMsgId.
		if (msgId == Long.MIN_VALUE)
			return;
		if (msgId == this.loginMsgId)
		{
			boolean err = false;
			// do/while(false) lets each check break out with err set; the fields are only written
			// after every check has passed.
			do
			{
				if (data == null || data.length <= 0)
				{
					err = true;
					break;
				}
				final String resp = StringUtils.bytesToString(data);
				if (resp.equals("-1"))
				{
					err = true;
					break;
				}
				// The reply is line-based (CR LF or LF) and needs at least six lines: two counts,
				// mode, two range values and the interval; lines seven and eight are the optional
				// price and volume flags.
				final String[] items = resp.split("\\r?\\n");
				if (items == null || items.length < 6)
				{
					err = true;
					break;
				}
				final int totalCount1 = StringUtils.parseIntOrDefault(items[0], Integer.MIN_VALUE);
				final int totalCount2 = StringUtils.parseIntOrDefault(items[1], Integer.MIN_VALUE);
				final int qmode = StringUtils.parseIntOrDefault(items[2], Integer.MIN_VALUE);
				final int interval = StringUtils.parseIntOrDefault(items[5], Integer.MIN_VALUE);
				// Range values fall back to 0 when unparsable, while the four required values fall
				// back to Integer.MIN_VALUE and fail the check below.
				final int freeBegin = StringUtils.parseIntOrDefault(items[3], 0);
				final int freeEnd = StringUtils.parseIntOrDefault(items[4], 0);
				if (totalCount1 == Integer.MIN_VALUE ||
						totalCount2 == Integer.MIN_VALUE ||
						totalCount1 < 0 ||
						totalCount2 < 0 ||
						qmode == Integer.MIN_VALUE ||
						interval == Integer.MIN_VALUE)
				{
					err = true;
					break;
				}
				this.quoteCount = totalCount1 + totalCount2;
				this.mode = qmode;
				this.rangeStart = freeBegin <= 0 ? 0 : freeBegin;
				this.rangeEnd = freeEnd <= 0 ? 0 : freeEnd;
				this.refreshInterval = interval;
				// A flag is true only for an exact "Y"; a six-line reply turns both off, unlike
				// the true defaults that reset restores.
				this.priceFlag = items.length > 6 ? items[6].equals("Y") : false;
				this.volumeFlag = items.length > 7 ? items[7].equals("Y") : false;
			}
			while (false);
			if (!err)
			{
				if (this.listener != null)
				{
					final int totalQuoteCount = this.quoteCount;
					final int interval = this.refreshInterval;
					final int qmode = this.mode;
					final int freeBegin = this.rangeStart;
					final int freeEnd = this.rangeEnd;
					final boolean priceFlag = this.priceFlag;
					final boolean volumeFlag = this.volumeFlag;
					// Requires the listener to be a NetworkManager; any other type makes this cast
					// throw ClassCastException.
					final NetworkManager manager = (NetworkManager)this.listener;
					final SessionState context = manager.connStatus;
					context.priceFlag = priceFlag;
					context.volumeFlag = volumeFlag;
					context.allowance.setMaxCount(totalQuoteCount);
					final Allowance intervalAllowance = manager.connStatus.allowance;
					// The allowance totals and flags are recomputed only when the interval differs
					// from the stored freeLimit.
					if (interval != intervalAllowance.freeLimit)
					{
						intervalAllowance.freeLimit = interval;
						intervalAllowance.updateFreeTotal();
						intervalAllowance.updateChargeTotal();
						intervalAllowance.updateIsFree();
						intervalAllowance.updateIsUnlimited();
					}
					manager.connStatus.allowance.setLock(qmode);
					// remindAllowance1, remindAllowance2 and intervalAllowance are the same
					// connStatus.allowance object; FreeRemind1 and FreeRemind2 are announced only
					// when the value actually changes.
					final Allowance remindAllowance1 = manager.connStatus.allowance;
					if (freeBegin != remindAllowance1.freeDaily)
					{
						remindAllowance1.freeDaily = freeBegin;
						remindAllowance1.notifySubscribers(DataKey.FreeRemind1);
					}
					final Allowance remindAllowance2 = manager.connStatus.allowance;
					if (freeEnd != remindAllowance2.freeMonthly)
					{
						remindAllowance2.freeMonthly = freeEnd;
						remindAllowance2.notifySubscribers(DataKey.FreeRemind2);
					}
					if (!manager.connStatus.allowance.allows(false, 1))
						manager.connStatus.allowance.setUsed(0);
					// The connection status moves on only while online, on the Login screen and
					// still in Send; then it becomes Connected, countD is set to 1, the follow-up
					// info requests go out and the LoginListener gets OK_InfoLogin.
					if (manager.config.networkOnline
							&& manager.config.screen == AppScreen.Login)
					{
						final SessionState connContext = manager.connStatus;
						final ConnectionState connState = connContext.connStateD;
						if (connState == ConnectionState.Send)
						{
							final ConnectionState connected = ConnectionState.Connected;
							if (connState != connected)
							{
								connContext.connStateD = connected;
								connContext.notifySubscribers(DataKey.InfoConnStatus);
							}
							connContext.countD = 1;
							manager.sendPostInfoLoginRequests();
							final LoginListener loginListener = manager.listener;
							if (loginListener != null)
								loginListener.onLoginResult(LoginStatus.OK_InfoLogin, "", "");
						}
					}
				}
			}
			else
			{
				// Every parse failure, including a "-1" reply, is reported as ERR_INVALID_GALRATIX
				// with an empty message.
				if (this.listener != null)
					((NetworkManager)this.listener).onQuoteStatus(
							this,
							ResultCode.ERR_INVALID_GALRATIX,
							"", null);
			}
		}
		else if (msgId == this.snapshotMsgId)
		{
			// login agent response
			handleLoginAgent(data, true);
		}
	}

	/**
	 * data not received
	 *
	 * @param msgId - message id
	 * @param errorId - error id
	 * @param msg - error message
	 */
	@Override
	public void onError(long msgId, int errorId, String msg)
	{
		if (msgId == Long.MIN_VALUE)
			return;
		// Only a failure of the snapshot download is handled: handleLoginAgent gets null data and
		// reports ERR_LOGIN_AGENT_FAIL with its default code 10000.
		if (msgId != this.loginMsgId && msgId == this.snapshotMsgId)
		{
			// login agent failed
			handleLoginAgent(null, true);
		}
	}

	/**
	 * download event
	 *
	 * @param msgId - message id
	 * @param eventType - event type
	 * @param eventMsg - event data
	 */
	@Override
	public void onEvent(long msgId, int eventType, Object eventMsg)
	{
		if (msgId == Long.MIN_VALUE)
			return;
		// Any event on the snapshot download is handled the same way as a download failure.
		if (msgId != this.loginMsgId && msgId == this.snapshotMsgId)
		{
			// login agent failed
			handleLoginAgent(null, true);
		}
	}

	/**
	 * reset
	 */
	public final void reset()
	{
		// Stops the health-check timer that login scheduled; the next login creates a new Timer.
		if (this.healthTimer != null)
		{
			this.healthTimer.cancel();
			this.healthTimer = null;
		}
		// recvThread is only interrupted, not joined, so it may still be running when reset
		// returns.
		if (this.recvThread != null && this.recvThread.isAlive())
			this.recvThread.interrupt();
		this.recvThread = null;

		this.quoteCount = 0;
		this.refreshInterval = -1;
		this.mode = -1;
		this.rangeStart = 0;
		this.rangeEnd = 0;
		this.priceFlag = true;
		this.volumeFlag = true;
		this.lastReplyTime = CommonUtils.now();
		this.retryCount = 0;
		this.reqInterval = 0;

		if (this.connection != null)
		{
			// Detached before disconnect, so the closing Connection no longer refers back to this
			// client.
			this.connection.listener = null;
			this.connection.disconnect();
			this.connection = null;
		}
		// lastSent becomes an empty string, not the initial null.
		this.lastSent = "";
		this.state = ConnState.Init;
		final ResourceCounter counter = this.subscriptions;
		// Inner tables are cleared before the outer map, all under the lock on counts, so other
		// code synchronized on counts never sees a half-emptied table.
		synchronized (counter.counts)
		{
			for (Map.Entry entry : counter.counts.entrySet())
				((Hashtable) entry.getValue()).clear();
			counter.counts.clear();
		}
		// Old sequence ids are dropped, but requestSeq is not reset, so numbering continues from
		// its last value.
		this.pendingRequests.clear();
	}

	/**
	 * concatenate login string
	 *
	 * @param type - login type
	 * @param usr - user id
	 * @param pwd - password
	 * @param agent - application name & version
	 * @param prodid - products' id
	 * @return login string
	 */
	public final String buildLoginString(LoginType type,
	                                     String usr,
	                                     String pwd,
	                                     String agent,
	                                     String prodid)
	{
		String s = "";
		final StringBuilder sb = new StringBuilder();
		// The string starts with CR LF and login adds the final CR LF. Example: Password type,
		// user u, pwd p, agent a and no prodid give CR LF + userid=u&password=p&ver=a.
		sb.append("\r\n");
		sb.append("userid=" + usr);
		switch (type)
		{
			// SessionID sends pwd as the session, ByPass ignores pwd and sends a fixed value,
			// EncryptedPassword sends pwd as epass.
			case SessionID:
				sb.append("&sessionid=" + pwd);
				break;
			case ByPass:
				s = "&password=AFE";
				sb.append(s);
				break;
			case Password:
				s = "&password=" + pwd;
				sb.append(s);
				break;
			case EncryptedPassword:
				s = "&epass=" + pwd;
				sb.append(s);
				break;
		}
		// A null or empty prodid leaves out prodrangeid; ver always comes last, which is what lets
		// loginWithTicket append to the agent.
		if (prodid != null && prodid.length() > 0)
		{
			s = "&prodrangeid=" + prodid;
			sb.append(s);
		}
		s = "&ver=" + agent;
		sb.append(s);
		return sb.toString();
	}

	/**
	 * Login
	 *
	 * @param type - login type
	 * @param usr - user id
	 * @param pwd - password
	 * @param agent - application name & verion
	 * @param prodid - products' id
	 * @return true if the login string was sent
	 */
	public boolean login(LoginType type, String usr, String pwd, String agent,
	                     String prodid)
	{
		// Credentials are checked first, then address and port; either failure returns before
		// reset, so an existing connection survives bad input.
		boolean ok = false;
		do
		{
			if (CommonUtils.isEmpty(usr))
				break;
			if (CommonUtils.isEmpty(pwd))
				break;
			if (CommonUtils.isEmpty(agent))
				break;
			ok = true;
		}
		while (false);
		if (!ok)
			return ok;
		ok = false;
		do
		{
			if (CommonUtils.isEmpty(this.serverAddress))
				break;
			// Accepts ports 1..65534; 0 and 65535 are both rejected.
			if (this.port <= 0 || this.port >= 65535)
				break;
			ok = true;
		}
		while (false);
		if (!ok)
			return ok;
		ok = false;

		try
		{
			// reset leaves connection null, so every login builds a fresh Connection with this
			// client as its listener.
			this.reset();
			if (this.connection == null)
			{
				this.connection = new Connection();
				this.connection.listener = this;
			}
			this.userId = usr;
			// Only SessionID keeps pwd; the other types also clear agentToken, so the token that
			// handleLoginAgent sets survives only its own SessionID login.
			switch (type)
			{
				default:
				case Password:
				case EncryptedPassword:
				case ByPass:
					this.password = null;
					this.agentToken = null;
					break;
				case SessionID:
					this.password = pwd;
					break;
			}
			this.password = type == LoginType.SessionID ? pwd : null;
			// The timeout is passed in milliseconds; if connect fails, ok stays false and the
			// identity fields are cleared below.
			if (this.connection.connect(this.serverAddress, this.port,
					this.timeoutSec * 1000))
			{
				this.state = ConnState.Connecting;
				this.networkType = AppSettings.getInstance().networkType;
				final Connection conn = this.connection;
				if (conn.isOpen())
				{
					// Any earlier reader on this connection is interrupted and replaced, so each
					// login starts one new ReaderThread.
					if (conn.readThread != null && conn.readThread.isAlive())
						conn.readThread.interrupt();
					conn.readThread = null;
					conn.readThread = new ReaderThread(conn, "tcpRecv32Thread");
					conn.readThread.start();
				}
				final String s = this.buildLoginString(type, usr, pwd, agent,
						prodid);
				// ok only tells whether the login line was sent, not whether the server accepted
				// it.
				ok = this.connection.send(s + "\r\n");
				if (this.healthTimer != null)
				{
					this.healthTimer.cancel();
					this.healthTimer = null;
				}
				// Scheduled whenever connect succeeded, whatever ok is; the first run is
				// immediate, then every 1000 ms.
				this.healthTimer = new Timer("StreamHealthCheck");
				this.healthTimer.schedule(new HealthCheckTask(this, this), 0, 1000);
				CommonUtils.touch(this.connectTime);
			}
		}
		catch (Exception e)
		{
			// Any exception leaves ok false, so userId and password are cleared below.
			e.printStackTrace();
		}
		if (!ok)
		{
			this.userId = null;
			this.password = null;
		}
		return ok;
	}

	/**
	 * Login with a trade ticket: the device id stands for the user and the ticket for the
	 * session; the one-time code goes after the agent.
	 *
	 * @return true if the login string was sent
	 */
	public boolean loginWithTicket(String ticket, String deviceId, String otp, String agent,
	                               String prodid)
	{
		if (CommonUtils.isEmpty(ticket) || CommonUtils.isEmpty(otp))
			return false;
		// Example: agent app1 and otp 123 send ver=app1&otp=123, because ver is the last field;
		// login itself rejects an empty deviceId.
		return this.login(LoginType.SessionID, deviceId, ticket, agent + "&otp=" + otp, prodid);
	}

	/**
	 * Login snapshot server
	 *
	 * @param prodid - value sent as params
	 * @param snapshotUrl - snapshot url address
	 * @param snapshotGroupId - group id
	 * @param params - application name & version for the session login
	 * @param tag - products' id for the session login
	 * @return true if the request was queued
	 */
	public boolean requestSnapshot(String prodid, String snapshotUrl,
	                               String snapshotGroupId, String params, String tag)
	{
		boolean ok = false;
		do
		{
			if (CommonUtils.isEmpty(prodid))
				break;
			if (CommonUtils.isEmpty(snapshotUrl))
				break;
			if (CommonUtils.isEmpty(snapshotGroupId))
				break;
			// initHeartbeat must have run; without a Downloader nothing is queued and the method
			// returns false.
			if (this.heartbeat == null)
				break;
			// Credentials are cleared; params and tag are kept so handleLoginAgent can pass them
			// to login as agent and prodid.
			this.userId = null;
			this.password = null;
			this.agentToken = null;
			this.snapshotParams = params;
			this.snapshotTag = tag;
			final String fmt = "SupportSnapshot=Y&groupid=%s&params=%s";
			// Example: group g1 and prodid p1 post SupportSnapshot=Y&groupid=g1&params=p1.
			final String postParams = String.format(Locale.US, fmt,
					snapshotGroupId, prodid);
			this.snapshotMsgId = this.heartbeat.download(snapshotUrl,
					postParams, 1, 0);
			// download returns Long.MIN_VALUE when nothing was queued; the callbacks ignore that
			// id, so no reply can match it.
			if (this.snapshotMsgId == Long.MIN_VALUE)
				break;
			ok = true;
		}
		while (false);
		return ok;
	}

	/**
	 * register by item / list
	 *
	 * @param rtype - request type
	 * @param list - subscribe items
	 * @param refreshInterval - refresh interval
	 * @param tempId - template ID
	 * @param wsId - window or page ID
	 * @return true if all request strings were sent
	 */
	public final boolean sendRegistration(RequestType rtype, ArrayList list,
	                                      int refreshInterval, int tempId, int wsId)
	{
		boolean ok = false;
		do
		{
			// An empty list returns false before a sequence id is used.
			if (list == null || list.size() <= 0)
				break;

			int seq = 0;
			// The increment and wrap run under the object lock, so concurrent callers get distinct
			// ids; after 255 the next id is 1.
			synchronized (this)
			{
				this.requestSeq++;
				// sequence id range : 1 ~ 255
				if (this.requestSeq > 255 || this.requestSeq < 1)
					this.requestSeq = 1;
				seq = this.requestSeq;
			}

			final int total = list.size();
			// Stored under the sequence id, with the full list size as total, before any line is
			// built.
			final PendingRequest pr = new PendingRequest(tempId, refreshInterval, rtype, total);
			this.pendingRequests.put(seq, pr);

			// build request strings
			ArrayList items = new ArrayList();
			do
			{
				// request empty
				if (list.size() <= 0)
					break;
				// invalid refresh interval
				if (refreshInterval <= 0)
					break;
				// invalid type
				final boolean invalidType =
						         rtype != RequestType.B10
						         && rtype != RequestType.D10
						         && rtype != RequestType.Z10
						         && rtype != RequestType.S10
						         && rtype != RequestType.L10
						         && rtype != RequestType.K10;
				if (invalidType)
					break;

				// split into buckets of 100
				int itemCount = list.size();
				int ndx1 = 0;
				do
				{
					final int sz = Math.min(100, itemCount);
					final ArrayList sublist = new ArrayList(
							list.subList(ndx1, ndx1 + sz));
					itemCount -= sz;
					ndx1 += sz;
					String smbls = StringUtils.join(";", sublist);

					// build & queue request string
					String cmd = "";
					String arg = "";
					// L10 and K10 put an extra number between the symbols and the interval; the
					// other types leave that field empty.
					if (rtype == RequestType.L10 || rtype == RequestType.K10)
					{
						final String fmt = ",%d,";
						arg = String.format(Locale.US, fmt, 1385);
					}
					else
					{
						arg = ",";
					}
					// Example: B10, seq 7, symbols A and B, interval 5 give B10,7=A;B,5; an L10
					// line holds the extra number between the two commas before the interval.
					final String fmt2 = "%s,%d=%s%s%d";
					cmd = String.format(Locale.US, fmt2, rtype.toString(), seq,
							smbls, arg, refreshInterval);
					items.add(cmd);
				}
				while (itemCount > 0);
			}
			while (false);

			// send to stream server
			if (items.size() <= 0)
				break;
			ok = true;
			boolean status = true;
			for (final Iterator it = items.iterator(); it.hasNext();)
			{
				final String str = (String) it.next();
				Logger.debug(TAG,
						ChartHelpers.concatenate(">>>>>>>>>>>[regStr] ", str));
				// Every line is still tried after a failure; status turns false if any send fails
				// or the connection is missing or closed.
				status &= this.connection != null
						          && this.connection.isOpen()
						          && this.connection.send(str + "\r\n");
			}
			ok &= status;
		}
		while (false);
		return ok;
	}

	/**
	 * subscribe
	 *
	 * @param symbol - item to subscribe
	 * @param wsId - window/panel ID
	 * @param refreshInterval - auto-refresh interval
	 * @param tempId - template ID
	 * @param isRegInfo - true for K10, otherwise L10
	 * @return true if the request was sent
	 */
	public boolean subscribe(String symbol,
	                         int wsId,
	                         int refreshInterval,
	                         int tempId,
	                         boolean isRegInfo)
	{
		boolean ok = false;
		do
		{
			if (CommonUtils.isEmpty(symbol))
				break;
			// Integer.MIN_VALUE is the no-value marker for each numeric argument.
			if (wsId == Integer.MIN_VALUE)
				break;
			if (refreshInterval == Integer.MIN_VALUE)
				break;
			if (tempId == Integer.MIN_VALUE)
				break;
			final RequestType type = isRegInfo ? RequestType.K10
					                         : RequestType.L10;
			if (!CommonUtils.isEmpty(symbol))
			{
				// A single symbol, so sendRegistration builds at most one line.
				ArrayList list = new ArrayList(Arrays.asList(symbol));
				ok = this.sendRegistration(type, list, refreshInterval, tempId,
						wsId);
			}
		}
		while (false);
		return ok;
	}

	/**
	 * subscribe by list
	 *
	 * @param itemList - item list
	 * @param refreshInterval - auto-refresh interval
	 * @param tempId - template ID
	 * @param isRegInfo - true for D10, otherwise B10
	 * @return true if the request was sent
	 */
	public boolean subscribeList(ArrayList itemList,
	                             int refreshInterval,
	                             int tempId,
	                             boolean isRegInfo)
	{
		boolean ok = false;
		do
		{
			if (itemList == null || itemList.size() == 0)
				break;
			if (refreshInterval == Integer.MIN_VALUE)
				break;
			if (tempId == Integer.MIN_VALUE)
				break;
			final RequestType type = isRegInfo ? RequestType.D10
					                         : RequestType.B10;
			// Window id 0 is passed; lists over 100 items are split into several lines by
			// sendRegistration.
			ok = this.sendRegistration(type, itemList, refreshInterval, tempId,
					0);
		}
		while (false);
		return ok;
	}

	/**
	 * unsubscribe
	 *
	 * @param symbol - item symbol
	 * @param templateList - template IDs
	 */
	public void unsubscribe(String symbol, ArrayList templateList)
	{
		do
		{
			if (symbol.length() <= 0 || templateList.size() <= 0)
				break;
			// When consume reports empty, the whole symbol goes out as one C2 line; otherwise only
			// the consumed template ids are released with C6 lines, and nothing is sent if none
			// were consumed.
			final ConsumeResult rc = this.subscriptions.consume(symbol,
					templateList);
			if (rc.empty)
			{
				this.sendUnregister(symbol);
				break;
			}
			if (rc.consumed.size() <= 0)
				break;
			final ArrayList lines = this.buildCommandLines(RequestType.C6,
					symbol, rc.consumed);
			for (final Iterator it = lines.iterator(); it.hasNext();)
			{
				final String unsubStr = (String) it.next();
				// With no connection the lines are skipped silently, and send results are ignored.
				if (this.connection != null)
				{
					Logger.debug(TAG, ChartHelpers.concatenate(">>>>>>>>>>>[unregStr] ", unsubStr));
					this.connection.send(unsubStr + "\r\n");
				}
			}
		}
		while (false);
	}

	/**
	 * unregister
	 *
	 * @param symbols - unsubscribe item
	 * @param wsId - window or page ID
	 */
	public void unsubscribeList(ArrayList symbols, int wsId)
	{
		do
		{
			// Template ids come from templateMap for the window, so loadTemplates must have run
			// first; an unknown window sends nothing.
			final ArrayList tempList = (ArrayList) this.templateMap
					                                       .get(Integer.valueOf(wsId));
			if (symbols.size() <= 0 || tempList == null
					    || tempList.size() <= 0)
				break;
			final ArrayList resultList = new ArrayList();
			for (final Iterator it = symbols.iterator(); it.hasNext();)
			{
				final String symbol = (String) it.next();
				final ConsumeResult rc = this.subscriptions.consume(symbol,
						tempList);
				// Symbols reported empty are gathered and released together in one C2 line at the
				// end, while the others get their C6 lines at once.
				if (rc.empty)
				{
					resultList.add(symbol);
				}
				else
				{
					if (rc.consumed.size() <= 0)
						continue;
					// concatenate unregistration string for req item
					final ArrayList lines = this.buildCommandLines(RequestType.C6,
							symbol, rc.consumed);
					for (final Iterator it2 = lines.iterator(); it2.hasNext();)
					{
						final String unregStr = (String) it2.next();
						if (this.connection != null)
						{
							Logger.debug(TAG,
									ChartHelpers.concatenate(">>>>>>>>>>>[unregStr] ", unregStr));
							this.connection.send(unregStr + "\r\n");
						}
					}
				}
			}
			if (resultList.size() <= 0)
				break;
			if (symbols.size() > 0)
			{
				// Example: symbols A and B both reported empty give the single line C2=A,B.
				final String symbols2 = StringUtils.join(",", resultList);
				this.sendUnregister(symbols2);
			}
		}
		while (false);
	}

	/**
	 * send C2 item
	 *
	 * @param symbol - item symbol string
	 */
	public void sendUnregister(String symbol)
	{
		final String fmt = "%s=%s";
		final String str = String.format(Locale.US, fmt, RequestType.C2
				                                               .toString(), symbol);
		// The counter entry is removed only when a connection exists, so without one neither the
		// table nor the server changes.
		if (this.connection != null)
		{
			this.subscriptions.remove(symbol);
			Logger.debug(TAG, ChartHelpers.concatenate(">>>>>>>>>>>[unregStr] ", str));
			this.connection.send(str + "\r\n");
		}
	}

	/**
	 * concatenate subscribe or unsubscribe string by C2/C6
	 *
	 * @param rtype - request type
	 * @param symbol - item symbol
	 * @param refs - template IDs
	 */
	public final ArrayList buildCommandLines(RequestType rtype, String symbol,
	                                         ArrayList refs)
	{
		final ArrayList result = new ArrayList();
		do
		{
			if (symbol == null || symbol.length() <= 0)
				break;
			if (refs == null || refs.size() <= 0)
				break;
			// C2 yields an empty list; sendUnregister builds C2 lines without template ids.
			if (rtype.equals(RequestType.C2))
				break;
			int rem = refs.size();
			// split refs into sets of up to 500 each
			int ndx = 0;
			// The inner do/while(false) runs once per pass and the outer loop repeats until every
			// ref is used. Example: 1200 refs give lines with 500, 500 and 200 ids, each shaped
			// like C6=A,3,4.
			do
			{
				do
				{
					final int count = Math.min(500, rem);
					final StringBuilder ss = new StringBuilder();
					ss.append(String.format(Locale.US, "%s=%s", rtype.toString(), symbol));
					for (int i = ndx; i < ndx + count; i++)
						ss.append(ChartHelpers.startBuilder(",").append(refs.get(i)).toString());
					result.add(ss.toString());
					rem -= count;
					ndx += count;
				}
				while (false);
			}
			while (rem > 0);
		}
		while (false);
		return result;
	}

	/**
	 *
	 * load templates
	 * format - TEMPLATE_wsId,tableId - [tableId & wsId > 0 is valid]
	 *
	 * @param tplData - template lines
	 * @return - true if successful
	 */
	public boolean loadTemplates(String tplData)
	{
		boolean ok = false;
		do
		{
			if (tplData == null || tplData.length() <= 0)
				break;
			// The old map is cleared only once the input is non-empty, so null or empty input
			// keeps the previous templates.
			this.templateMap.clear();
			final String[] lines = tplData.split("\\r?\\n");
			for (int i = 0; i < lines.length; i++)
			{

				boolean success = false;
				final String s = lines[i];
				do
				{
					if (s == null || s.length() <= 0)
						break;
					// Lines starting with NUM and lines not of the form TEMPLATE_wsId,tableId are
					// skipped without failing the whole load.
					if (s.startsWith("NUM"))
						break;

					final String[] vals = s.split(",");
					if (vals.length != 2)
						break;
					String varStr = vals[0];
					if (!varStr.startsWith("TEMPLATE_"))
						break;
					// Example: TEMPLATE_12, 5 gives window 12 and table 5; a zero or negative
					// value skips the line.
					varStr = varStr.substring(9).trim();
					final Integer wsKey = StringUtils.parseInteger(varStr);
					varStr = vals[1];
					final Integer tableId = StringUtils.parseInteger(varStr.trim());
					if (wsKey <= 0 || tableId <= 0)
						break;

					Integer key;
					ArrayList value;
					if (this.templateMap.containsKey(key = wsKey))
					{
						value = (ArrayList) this.templateMap.get(key);
						// Duplicate table ids for a window are stored once, in first-seen order.
						if (!value.contains(tableId))
						{
							value.add(tableId);
						}
					}
					else
					{
						value = new ArrayList();
						value.add(tableId);
						this.templateMap.put(key, value);
					}
					success = true;
				}
				while (false);
				if (!success)
					continue;
				// Returns true when at least one line was stored, even if other lines were
				// skipped.
				ok = true;
			}
		}
		while (false);
		return ok;
	}

	/**
	 * initialize heartbeat downloader
	 */
	public void initHeartbeat()
	{
		if (this.heartbeat != null)
		{
			// The old Downloader is detached first, so it no longer points back at this client.
			this.heartbeat.listener = null;
			this.heartbeat = null;
		}
		if (this.heartbeat == null)
		{
			this.heartbeat = new Downloader(30, false, false);
			this.heartbeat.listener = this;
		}
	}

	public final void initSymbolMap()
	{
		// Cleared and refilled under the map's lock, so each call restores the same fixed pairs.
		synchronized (this.hkQuoteMap)
		{
			this.hkQuoteMap.clear();
			this.hkQuoteMap.put("4261479169.HK", ".HSI");
			this.hkQuoteMap.put("837811.HK", "HSIc1");
			this.hkQuoteMap.put("4261479172.HK", ".HSCE");
			this.hkQuoteMap.put("837815.HK", "HCEIc1");
			this.hkQuoteMap.put("10030001.HK", "MAIN.HKG");
			this.hkQuoteMap.put("10030003.HK", "WRT.HKG");
		}
	}

	/**
	 * logout and close the socket
	 */
	public void logout()
	{
		String logoutStr = "";
		do
		{
			// Sends C3=1 followed by CR LF only while Connected; reset runs in every case, so the
			// session always ends locally.
			if (this.connection == null || this.state != ConnState.Connected)
				break;
			String s = RequestType.C3.toString();
			logoutStr = String.format(Locale.US, "%s=1%s", s, "\r\n");
			this.connection.send(logoutStr);
		}
		while (false);
		this.reset();
	}

	/**
	 * handle the login agent response and log in with the returned session
	 *
	 * @param resp - server response
	 * @param isSnapshot - true/false
	 */
	public final void handleLoginAgent(byte[] resp, boolean isSnapshot)
	{
		boolean error = true;
		// Default code reported when the reply is missing or malformed; a failure reply replaces
		// it with its second line.
		String code = "10000";
		do
		{
			// A call with isSnapshot false always ends in the failure report.
			if (!isSnapshot || resp == null || resp.length <= 0)
				break;
			String body = StringUtils.bytesToString(resp, 0);
			Logger.info(TAG, "Login Agent: %d bytes", resp.length);
			if (CommonUtils.isEmpty(body))
				break;
			final String[] buf = body.split("\\r?\\n");
			if (buf.length < 2)
				break;
			// A first line of exactly 1 means success; any other first line reports the second
			// line as the code.
			if (CommonUtils.isEmpty(buf[0]) || !buf[0].equals("1"))
			{
				code = buf[1];
				break;
			}
			if (buf.length < 4)
				break;
			// A success reply needs four lines: status, session, user and token. Example: 1, s9,
			// u1, t1 logs in u1 with session s9 and keeps t1 in agentToken.
			String sess = buf[1];
			String usr = buf[2];
			String token = buf[3];
			if (CommonUtils.isEmpty(usr) || CommonUtils.isEmpty(sess)
					    || CommonUtils.isEmpty(token))
				break;
			this.agentToken = token;
			// login does not clear agentToken for SessionID, so the token set above survives;
			// snapshotParams is the agent and snapshotTag the prodid, and an empty agent makes
			// login fail.
			boolean ok = this.login(LoginType.SessionID, usr, sess,
					this.snapshotParams, this.snapshotTag);
			error = !ok;
		}
		while (false);
		if (error)
		{
			// On any error the saved snapshot values are cleared, so requestSnapshot must run
			// again before a retry.
			this.agentToken = null;
			this.snapshotParams = null;
			this.snapshotTag = null;
			if (this.listener != null)
				((NetworkManager)this.listener).onQuoteStatus(
						this,
						ResultCode.ERR_LOGIN_AGENT_FAIL, code, null);
		}
	}
}
