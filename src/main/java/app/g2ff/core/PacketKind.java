/*
 * Holds None plus the four packet kinds VP, VT, IH and IA.
 */
package app.g2ff.core;

/**
 * 通訊封包類型
 */
public enum PacketKind {
    None,
    VP,
    VT,
    IH,
    IA
}
