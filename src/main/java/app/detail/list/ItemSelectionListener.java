package app.detail.list;

// Marker for the owner that is notified when a day is confirmed.
public interface ItemSelectionListener {
}
