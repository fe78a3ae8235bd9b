/*
 * Fixed table of sellable products, each pairing a product id string with the string resource id
 * shown for it and a managed or unmanaged flag. Callers read the shared CATALOG array; the
 * constructor only copies its three arguments.
 */
package com.pelvora.CatalogEntry;

import com.pelvora.R;

public class CatalogEntry {

    private enum Managed { MANAGED, UNMANAGED };

    public String productId;
    public int nameId;

    public Managed managed;

    public CatalogEntry(String productId, int nameId, Managed managed) {
        this.productId = productId;
        this.nameId = nameId;
        this.managed = managed;
    }
    
    /**
     * Entries keep array order. Each id is paired with the R.string resource of the same name. The
     * quiz tickets 1, 3 and 5 are UNMANAGED, and every other entry is MANAGED.
     */
    public static final CatalogEntry[] CATALOG = new CatalogEntry[]{
        new CatalogEntry("quiz_ticket_1", R.string.quiz_ticket_1, Managed.UNMANAGED),
        new CatalogEntry("quiz_ticket_3", R.string.quiz_ticket_3, Managed.UNMANAGED),
        new CatalogEntry("quiz_ticket_5", R.string.quiz_ticket_5, Managed.UNMANAGED),
        new CatalogEntry("quiz_ticket_10", R.string.quiz_ticket_10, Managed.MANAGED),
        new CatalogEntry("quiz_ticket_20", R.string.quiz_ticket_20, Managed.MANAGED),
        new CatalogEntry("quiz_ticket_30", R.string.quiz_ticket_30, Managed.MANAGED),
        new CatalogEntry("quiz_ticket_50", R.string.quiz_ticket_50, Managed.MANAGED),
        new CatalogEntry("hint_ticket_10", R.string.hint_ticket_10, Managed.MANAGED),
        new CatalogEntry("hint_ticket_20", R.string.hint_ticket_20, Managed.MANAGED),
        new CatalogEntry("hint_ticket_30", R.string.hint_ticket_30, Managed.MANAGED),
        new CatalogEntry("hint_ticket_50", R.string.hint_ticket_50, Managed.MANAGED),
    };

}
