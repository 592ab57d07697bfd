/*
 * Holds one shared static array of thirteen attribute ids; the class has no instance members.
 */
package app.ui.theme;

public abstract class StyleableAttrs {
    public static final int[] themeAttrs = new int[]{16843071, 16843072, 2130968769, 2130968770, 2130968771, 2130968773, 2130968774,
            2130968775, 2130968920, 2130968921, 2130968923, 2130968924, 2130968926};

}
