package app.res;

/**
 * Attribute ID sets.
 */
public final class AttrIds {
    /**
     * Empty attribute set.
     */
    public static final int[] emptyIds = new int[] { };

    /**
     * Set of attribute IDs.
     */
    public static final int[] attrIds = new int [] {
        2130969182,
        2130969252,
        2130969682,
        2130969878
    };
}
