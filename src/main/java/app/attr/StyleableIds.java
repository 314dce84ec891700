/*
 * Holds five public constant int arrays of ids and nothing else. The class is abstract and has no
 * methods, so the arrays are reached only through the class name. Each array is shared, so writing
 * one of its elements changes it for every reader.
 */
package app.attr;

public abstract class StyleableIds {

    public static final int[] iconAttrs = {
            16843173,
            16843551,
            16844359,
            2130903086,
            2130903649
    };

    public static final int[] textAttrs = {
            2130903546,
            2130903547,
            2130903548,
            2130903549,
            2130903550,
            2130903551,
            2130903552
    };

    public static final int[] cardAttrs = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903544,
            2130903553,
            2130903554,
            2130903555,
            2130904242
    };

    public static final int[] surfaceAttrs = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    /**
     * Its first entry repeats the first entry of iconAttrs.
     */
    public static final int[] switchAttrs = {
            16843173, 16844052
    };
}
