/*
 * Login channel choices; each one except None is sent by its own name as channelID.
 */
package app.g2ff.ctrl;

public enum ChannelType {
    None,
    VP,
    VT,
    IH,
    IA
}
