/*
 * Exposes four shared long arrays as constants, each declared with no elements.
 */
package app.data;

public final class LongTables {
    /**
     * Length is zero, so any index throws ArrayIndexOutOfBoundsException.
     */
    public static final long[] valuesA = {};
    public static final long[] valuesB = {};
    public static final long[] valuesC = {};
    public static final long[] valuesD = {};
}
