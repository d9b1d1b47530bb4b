/*
 * Holds the public fields of one purchase order: the item, the amount and exchange rate, the
 * order, role and server ids, a remark and a first-charge flag.
 */
package com.quasano.jpand.sgdh.Base;

public class SdkPayOrder {
	public String itemName;
	public long amount;
	public int exchangeRate;
	public String orderId;
	public String remark;
	public String itemId;
	public String roleId;
	public String serverId;
	public boolean isFirstcharge;
}
