/*
 * Lists instrument category codes with None first; with no value field, their ordinals follow
 * declaration order, so inserting a constant shifts every later ordinal.
 */
package app.field;

public enum InstrumentCategory {
    None,
    CPFCD,
    CPFCH,
    CPFCR,
    CPFCW,
    CPFIA,
    CPFID,
    CPFIW,
    CPFSD,
    CPFSH,
    CPFSR,
    CPFSW,
    SAMCD,
    SAMCW,
    SBCCD,
    SBCND,
    SBCRW,
    SBCSD,
    SBCVD,
    SBCVW,
    SBLBC,
    SBLBE,
    SBLBO,
    SBLLC,
    SBLLE,
    SBLLO,
    SBXSD,
    SBXSW,
    SCDFW,
    SCNBC,
    SCNSC,
    SSMCD,
    SSMCW
}
