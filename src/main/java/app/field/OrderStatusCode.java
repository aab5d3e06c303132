/*
 * Lists order status codes with Unknown first, in groups split by blank lines, such as Rejected
 * with its short codes and the New, Cancel and Amend requests. Their ordinals follow declaration
 * order.
 */
package app.field;

public enum OrderStatusCode {
    Unknown,
    PF,
    FF,
    CompleteBuy,
    CompleteSell,
    CA,
    EX,
    PA,
    AP,
    AS,
    AF,

    Processing,
    NR,
    RE,
    QE,
    PS,
    TX,
    BR,
    BP,

    Rejected,
    RJ,
    BJ,
    EJ,
    AJ,

    Submitted,
    GroupOrder,
    HoldFund,

    NewOrder,
    NewPTOrder,
    NewPTReply,
    CancelReq,
    CancelPTReq,
    CancelPTOrder,
    CancelPTReply,
    AmendOrder,
    AmendNew,
    AmendCancel,
    AmendAcctNew,
    AmendAcctCancel,
    AmendPTReq,
    AmendPTOrder,
    AmendPTReply,

    Pending,
    NewOrAmend,
    Cancel,
    All,

    PendingInactive,
    Inactive,
    StopInMkt,
    CompleteWait,

    Waiting,
    Fail,
    CancelFail,
    ModifyFail,

    OutStanding;
}
