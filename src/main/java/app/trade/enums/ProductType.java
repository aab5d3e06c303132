/*
 * Kinds of product, with None as the no-value member.
 */
package app.trade.enums;

public enum ProductType {
	None,
	OptionsCall,
	OptionsPut,	
	Symbol,
	Futures
}
