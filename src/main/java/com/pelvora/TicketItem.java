/*
 * Holds one ticket item's id, sku, ticket count, price with currency unit, add_gift and three
 * display strings, set by the constructor in parameter order and kept as public mutable fields.
 */
package com.pelvora;

public class TicketItem {
	public TicketItem(int id, String sku, int ticket, double price,
			int add_gift, String title, String description, String comment,
			String currency_unit) {
		this.id = id;
		this.sku = sku;
		this.ticket = ticket;
		this.price = price;
		this.add_gift = add_gift;
		this.title = title;
		this.description = description;
		this.comment = comment;
		this.currency_unit = currency_unit;
	}

	public int id;
	public String sku;
	public int ticket;
	public double price;
	public int add_gift;
	public String title;
	public String description;
	public String comment;
	public String currency_unit;
}
