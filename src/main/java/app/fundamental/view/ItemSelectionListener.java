/*
 * Empty interface; SelectionPanel casts whatever listener it holds to FundamentalFragment.
 */
package app.fundamental.view;

public interface ItemSelectionListener {

}
