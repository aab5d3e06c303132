/*
 * Renders one trade-log entry as a single-row table and keeps it current by subscribing to the
 * entry's fields. createCell records each column's text view by field, setItem swaps the
 * subscribed entry, and build or a field callback routes each field through updateField, which
 * formats it and writes text or styling to the matching view. The market type decides the
 * colouring: HK-style markets colour time, price and background from flagColor, while others style
 * the time cell plainly and colour price from net change.
 */
package app.galratix.chart;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.TradeLogEntry;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.ui.LayoutIds;

import java.util.ArrayList;

public class TLogCellAdapter extends TableBase implements ItemCallback 
{
	/**
	 * Column views filled by createCell; any view stays null if its field gets no cell.
	 */
	public final TLogRowViews views = new TLogRowViews();
	/**
	 * Fields subscribed on the entry and redrawn by build, in this order.
	 */
	public final ArrayList<DataKey> fields = new ArrayList<DataKey>();
	public TLogMarket marketType = TLogMarket.HK;

	public TradeLogEntry item = null;
	/**
	 * Static, so it is shared by every cell; while true, FlagColor updates skip posting the
	 * background task.
	 */
	public static boolean pendingBgUpdate;

	public TLogCellAdapter(Activity activity, ViewGroup container)
	{
		super(activity, container);
		rowHeight = 25;
		rowCount = 1;
		alternateRows = false;
		customBackground = true;

		fields.clear();
		fields.add(DataKey.TradeTime);
		fields.add(DataKey.Volume);
		fields.add(DataKey.Price);
		fields.add(DataKey.Flag);
		fields.add(DataKey.FlagColor);
		fields.add(DataKey.NetChg);
		setIndicatorHidden(true);
	}

	@Override
	public View createCell(CellData cd, int index)
	{
		View cellView = super.createCell(cd, index);
		// Cells for FlagColor and any other key are returned without being recorded.
		switch (cd.sortKey)
		{
			case NetChg: views.netChgView = (TextView)cellView; break;
			case Price: views.priceView = (TextView)cellView; break;
			case Volume: views.volumeView = (TextView)cellView; break;
			case TradeTime: views.timeView = (TextView)cellView; break;
			case Flag: views.flagView = (TextView)cellView; break;
		}
		return cellView;
	}

	@Override
	public int getRowLayoutId()
	{
		return LayoutIds.uc_tlog_table_cell;
	}

	@Override
	public void finalize() throws Throwable 
	{
		// Drops the subscription so the entry no longer calls back into this cell.
		setItem(null, false);
		super.finalize();
	}

	@Override
	public void onItemClicked(SubscriptionRegistry holder, DataKey field)
	{
		if (holder instanceof TradeLogEntry)
		{
			TradeLogEntry src = (TradeLogEntry)holder;
			// Callbacks from any other entry are ignored, so a recycled cell only shows its
			// current item.
			if (src.equals(item))
				updateField(field, src);
		}
	}

	@Override
	public void build()
	{
		// With no item, a placeholder entry keyed Integer.MIN_VALUE is used, so every column
		// renders its empty form; for example the time shows as an empty string.
		TradeLogEntry source = item != null ? item : new TradeLogEntry(Integer.MIN_VALUE);
		for (DataKey field : fields)
		{
			updateField(field, source);
		}
	}

	@Override
	public void applyColors(CardTier cache)
	{
		super.applyColors(cache);
		refresh();
	}

	public void setItem(TradeLogEntry i, boolean enableItem)
	{
		// The old entry is unsubscribed before the new one is subscribed, so through this method a
		// cell stays registered with at most one entry.
		if (item != null)
		{
			item.removeSubscriber(this);
			item = null;
		}
		if (i != null)
		{
			item = i;
			item.subscribeAll(this, fields);
		}
		// With enableItem false the views keep their old content until the next refresh.
		if (enableItem) refresh();
	}

	private void updateField(DataKey field, TradeLogEntry quote)
	{
		if (field == DataKey.None || quote == null) return;

		// HKOMD counts as HK for both time display and colouring.
		boolean isHK = marketType == TLogMarket.HK || marketType == TLogMarket.HKOMD;

		switch (field)
		{
			case TradeTime:
			{
				// The MIN_VALUE key marks the placeholder from build, which shows no time.
				String time = quote.key != Integer.MIN_VALUE ? ValueFormat.formatDate(QuoteField.HrMin, quote.tradeTime) : "";
				TextView dest = views.timeView;
				if (isHK)
				{
					showText(dest, time);
				}
				else
				{
					showTextWithFlag(dest, time, CellStyle.StyleVal, false);
				}
			}
			break;

			case Volume:
			{
				String volume = ValueFormat.formatValue(QuoteField.FormatTLVol, quote.volume);
				TextView dest = views.volumeView;
				showText(dest, volume);
			}
			break;

			case Price: 
			{
				String price = ValueFormat.formatValue(QuoteField.Nominal, quote.price);
				TextView dest = views.priceView;
				showText(dest, price);
			}
			break;

			case Flag:
			{
				String flag = quote.flag != null ? quote.flag : "";
				TextView dest = views.flagView;
				showText(dest, flag);
			}
			break;

			case FlagColor:
			{
				CellStyle style = CellStyle.StyleTLogBuySell;
				postTask(views.flagView, style, quote.flagColor);
				postTask(views.volumeView, style, quote.flagColor);

				if (isHK)
				{
					postTask(views.timeView, style, quote.flagColor);
					postTask(views.priceView, style, quote.flagColor);

					// The background task is queued on the UI thread only for HK markets and only
					// while pendingBgUpdate is false.
					if (!pendingBgUpdate)
					{
						StockHelper.runOnUiThread(new TLogBackgroundUpdate(this, quote), activity);
					}
				}
			}
			break;

			case NetChg:
			{
				String netChg = ValueFormat.formatValue(QuoteField.NetChg, quote.netChg);
				TextView dest = views.netChgView;
				postText(dest, netChg, CellStyle.UpDownNoChg, quote.netChg, false);

				// Outside HK, price takes its colour from net change instead of the flag colour.
				if (isHK == false)
				{
					postTask(views.priceView, CellStyle.UpDownNoChg, quote.netChg);
				}
			}
			break;
		}
	}
}
