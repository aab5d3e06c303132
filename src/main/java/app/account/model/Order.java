/*
 * Tracks one order's execution (gross price, price multiplier, executed quantity and time, reject
 * code, void user and remarks) and notifies subscribers of each changed DataKey. price and execAmt
 * are derived: the multiplier and gross price setters recompute price, and the gross price and
 * quantity setters recompute execAmt. mergeFrom applies another Order with the same id, copying
 * only the values that update has set.
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.compat.StringUtils;

import java.util.Date;

/**
 * Order data
 */
public class Order
extends SubscriptionRegistry
{
	//---------------------------------------------------------------------------------------
	
	/**
	 * order id is primary key
	 */
	public final String orderId;
	
	public Order()
	{
		// An empty id never satisfies equals, so an order built this way accepts no merges.
		this.orderId = "";
	}
	
	public Order(String orderId)
	{
		this.orderId = orderId != null ? orderId : "";
	}
	
	@Override
	public Object clone()
	{
		Order order = (Order)super.clone();
		order.remarks = (LocalizedStrings)this.remarks.clone();
		order.execTime = (Date)this.execTime.clone();
		return order;
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof Order))
			return false;
		
		Order p = (Order)other;
		// Only the other order's id is checked for emptiness. For example, new Order("") does not
		// equal itself.
		if (!StringUtils.isNullOrEmpty(p.orderId) && p.orderId.equals(this.orderId))
			return true;
		else
			return false;
	}
	
	//---------------------------------------------------------------------------------------
	
	public void mergeFrom(Order order)
	{
		// An update for a different order id, or for an empty one, is ignored.
		if (!order.equals(this))
			return;
		
		if (order.remarks.hasStrings())
		{
			if (order.remarks != null)
				this.remarks.copyFrom(order.remarks);
			else
				this.remarks.clear();
			this.notifySubscribers(DataKey.Description);
		}
		if (!StringUtils.isNullOrEmpty(order.rejectCode))
		{
			String reason = order.rejectCode;
			if (this.rejectCode == null || reason == null || !this.rejectCode.equals(reason))
			{
				this.rejectCode = reason;
				this.notifySubscribers(DataKey.RejectCode);
			}
		}
		if (!StringUtils.isNullOrEmpty(order.voidTradeUser))
		{
			String code = order.voidTradeUser;
			if (this.voidTradeUser == null || code == null || !this.voidTradeUser.equals(code))
			{
				this.voidTradeUser = code;
				this.notifySubscribers(DataKey.VoidTradeUser);
			}
		}
		// Always applied, so an update with no positive multiplier resets it to 1. It runs before
		// setGrossPrice so that the price computed there uses the new multiplier.
		this.setPriceMultiplier(order.priceMultiplier);
		if (!Double.isNaN(order.grossPrice))
			this.setGrossPrice(order.grossPrice);
		// Long.MIN_VALUE marks a quantity the update did not carry.
		if (order.execQty != Long.MIN_VALUE)
			this.setExecQty(order.execQty);
		if (!StringUtils.isEmptyDate(order.execTime))
			this.setExecTime(order.execTime);
	}
	
	public final void updatePrice()
	{
		double product = Double.NaN;
		if (!Double.isNaN(this.grossPrice))
			product = this.grossPrice / this.priceMultiplier;
		if (this.price != product)
		{
			this.price = product;
			this.notifySubscribers(DataKey.Price);
		}
	}
	
	public void updateExecAmt()
	{
		double product = Double.NaN;
		// Uses grossPrice, not price. For example, 2.5 times 400 gives 1000. A zero, negative or
		// unset price or quantity gives NaN.
		if (!Double.isNaN(this.grossPrice) && this.grossPrice > 0.0 &&
			this.execQty > 0)
			product = this.grossPrice * this.execQty;
		if (this.execAmt != product)
		{
			this.execAmt = product;
			this.notifySubscribers(DataKey.ExecAmt);
		}
	}
	
	//---------------------------------------------------------------------------------------
	
	/**
	 * order description
	 */
	public LocalizedStrings remarks = new LocalizedStrings();
	public String rejectCode = "";
	/**
	 * unit price, gross price divided by price multiplier
	 */
	public double price = Double.NaN;
	/**
	 * gross unit price
	 */
	public double grossPrice = Double.NaN;
	/**
	 * totalExecQty
	 */
	public long execQty = Long.MIN_VALUE;
	/**
	 * totalExecAmount
	 */
	public double execAmt = Double.NaN;
	/**
	 * execution time
	 */
	public Date execTime = StringUtils.emptyDate();
	public String voidTradeUser = "";
	/// <summary>
	/// price multiplier of product
	/// </summary>
	public double priceMultiplier = 1;
	
	//---------------------------------------------------------------------------------------

	/**
	 * set order price/unit multiplier
	 * @param multiplier new price multiplier, non-positive or NaN value will change to 1
	 */
	public void setPriceMultiplier(double multiplier)
	{
		if (!(multiplier > 0.0))
			multiplier = 1.0;
		
		// execAmt is not recomputed here because it depends only on grossPrice and execQty.
		if (this.priceMultiplier != multiplier)
		{
			this.priceMultiplier = multiplier;
			this.updatePrice();
		}
	}
	
	/**
	 * set order's gross unit price, price and exec amount are recalculated
	 * @param price new gross unit price
	 */
	public void setGrossPrice(double price)
	{
		if (this.grossPrice != price)
		{
			this.grossPrice = price;
			this.updatePrice();
			this.updateExecAmt();
		}
	}
	
	public void setExecQty(long execQty)
	{
		if (this.execQty != execQty)
		{
			// ExecQty is announced before ExecAmt is recomputed and possibly announced.
			this.execQty = execQty;
			this.notifySubscribers(DataKey.ExecQty);
			this.updateExecAmt();
		}
	}
	
	public void setExecTime(Date execTime)
	{
		if (execTime == null)
			execTime = StringUtils.emptyDate();
		if (!this.execTime.equals(execTime))
		{
			// Copies the time into the order's own Date, the same object that clone duplicates.
			this.execTime.setTime(execTime.getTime());
			this.notifySubscribers(DataKey.ExecTime);
		}
	}
}
