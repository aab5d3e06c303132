/*
 * Runnable that replaces the adapter's shared cashSource balance and then tells the list its data
 * changed, so top sections without a balance of their own redraw with it.
 */
package app.milavan.ui;

import app.account.model.CurrencyBalance;

    public class AmountSetter implements Runnable {
    	public final MilaVanAdapter adapter;
    	public final CurrencyBalance value;
    	public AmountSetter(MilaVanAdapter adapter, CurrencyBalance value) {
    		this.adapter = adapter;
    		this.value = value;
    	}
		@Override
		public void run() {
			this.adapter.cashSource = this.value;
	        this.adapter.notifyDataSetChanged();
		}
    };
