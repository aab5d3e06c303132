package app.trade.topic;

/**
 * How a quote topic is followed.
 */
public enum TopicMode {
    None
}
