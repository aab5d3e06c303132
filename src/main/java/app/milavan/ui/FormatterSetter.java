/*
 * Runnable, posted by setCashFormat, that replaces the adapter's cashFormatSource account and then
 * notifies the list so bottom-section rows rebind to it.
 */
package app.milavan.ui;

import app.account.model.Account;

    public class FormatterSetter implements Runnable {
    	public final MilaVanAdapter adapter;
    	public final Account value;
    	public FormatterSetter(MilaVanAdapter adapter, Account value) {
    		this.adapter = adapter;
    		this.value = value;
    	}
		@Override
		public void run() {
			this.adapter.cashFormatSource = this.value;
	        this.adapter.notifyDataSetChanged();
		}
    };
