package app.config.loader;

import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.DataKey;
import app.model2.Shortcut;
import app.ui.BaseApplication;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Manages application configuration for broker lists and related settings
 * Implements singleton pattern and subscription registry
 */
public class BrokerListManager extends SubscriptionRegistry {
	
	// Application settings and configuration
	public AppSettings appSettings = AppSettings.getInstance();
	public SessionState localSettings = SessionState.getInstance();
	
	// Collection of broker list entries
	public final ArrayList entries = new ArrayList();
	
	// Timestamp of last update to broker list
	public Date lastUpdate = StringUtils.emptyDate();
	
	// Singleton instance
	public static BrokerListManager instance;

	// Clear all broker list entries and notify subscribers
	public void clearEntries() {
		// Update last modified time
		setLastUpdate(StringUtils.emptyDate());
		// Subscribers are notified only if the list held entries, so clearing an empty list sends
		// no BrokerList event.
		boolean hasChanges = false;
		
		// Atomically clear entries if any exist
		synchronized (entries) {
			if (entries.size() > 0) {
				entries.clear();
				hasChanges = true;
			}
		}

		// Notify subscribers if changes were made
		if (hasChanges) {
			// Notification happens outside the lock so subscriber callbacks cannot hold it up.
			notifySubscribers(DataKey.BrokerList);
		}
	}

	// Get singleton instance of BrokerListManager
	public static synchronized BrokerListManager getInstance() {
		if (instance == null) {
			instance = new BrokerListManager();
		}
		
		return instance;
	}

	// Find or create a shortcut entry with given ID
	public Shortcut findOrCreateEntry(String entryId, boolean createIfMissing) {
		// Early return for empty ID
		if (StringUtils.isNullOrEmpty(entryId)) {
			// An empty ID never creates an entry, even when createIfMissing is true.
			return null;
		}
		
		boolean updated = false;
		Shortcut result = null;
		
		// Atomically find or create entry
		synchronized (entries) {
			// The lookup relies on Shortcut.equals matching by ID; the probe object becomes the
			// stored entry when one is created.
			Shortcut tempEntry = new Shortcut(entryId);
			int index = entries.indexOf(tempEntry);
			
			// Return existing entry if found
			if (index > -1 && index < entries.size()) {
				result = (Shortcut) entries.get(index);
			}
			// Create new entry if requested
			else if (createIfMissing) {
				entries.add(tempEntry);
				result = tempEntry;
				updated = true;
			}
		}

		// Notify subscribers if entry was added
		if (updated) {
			notifySubscribers(DataKey.BrokerList);
		}
		
		return result;
	}

	// Check if the broker list has an update time and any entries
	public boolean hasEntries() {
		// Entries alone are not enough; a list with an empty timestamp counts as not loaded.
		return  !StringUtils.isEmptyDate(lastUpdate) && entries.size() > 0;
	}

	// Set last update timestamp and notify subscribers if changed
	public void setLastUpdate(Date updateTime) {
		if (updateTime == null) {
			updateTime = StringUtils.emptyDate();
		}
		
		// An equal time sends no ModifyDate event; null is treated as the empty date.
		if (!lastUpdate.equals(updateTime)) {
			// The Date is changed in place rather than replaced, so any holder of this reference
			// sees the change.
			lastUpdate.setTime(updateTime.getTime());
			notifySubscribers(DataKey.ModifyDate);
		}
	}

	// Drops the loaded list and asks the network layer for it again
	public void reload() {
		clearEntries();
		((BaseApplication) BaseApplication.appContext).uiNavigator.requestBrokerList(true);
	}
}
