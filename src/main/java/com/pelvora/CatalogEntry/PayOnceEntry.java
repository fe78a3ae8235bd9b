/*
 * Fixed table pairing each single-purchase product id with an integer price. Callers read the
 * shared CATALOG array.
 */
package com.pelvora.CatalogEntry;

public class PayOnceEntry {
    public String productId;
    public int price;

    public PayOnceEntry(String productId, int price) {
        this.productId = productId;
        this.price = price;
    }

    /**
     * Prices rise with array order from 1 to 50. The price matches the number in each ticket id,
     * and "once" costs 1.
     */
    public static final PayOnceEntry[] CATALOG = new PayOnceEntry[]{
        new PayOnceEntry("once", 1),
        new PayOnceEntry("ticket_2", 2),
        new PayOnceEntry("ticket_3", 3),
        new PayOnceEntry("ticket_5", 5),
        new PayOnceEntry("ticket_10", 10),
        new PayOnceEntry("ticket_20", 20),
        new PayOnceEntry("ticket_50", 50),
    };

}
