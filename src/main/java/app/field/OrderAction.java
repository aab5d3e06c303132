/*
 * Lists order actions as bare constants, from New, Cancel and Change through Traded and InMarket
 * to the Fail and Transfer results; their ordinals follow declaration order.
 */
package app.field;

public enum OrderAction {
    None,
    New,
    NewSpecial,
    Cancel,
    Change,
    AmendPT,
    AmendAccount,
    NewInact,
    NewTimeTrigger,
    NewStop,
    NewStopMkt,
    Activate,
    Activated,
    Inactivate,
    Delete,

    Transfer,

    AOCancel,
    AOtoLimit,

    IgnoredSub,
    ChangeSys,
    DeleteSys,
    DeleteRecover,

    Traded,

    InMarket,
    Modified,
    DeleteFromMkt,
    DeleteFromSvr,
    DeleteMAK,
    StopInMkt,

    StopInSvr,
    Fail,
    FailNew,
    FailChange,
    FailDelete,
    FailStop,
    CancelPartial,
    SuccessTransfer,
    FailTransfer;
}
