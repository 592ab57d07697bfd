package screen

/**
 * The three ways a screen can be displayed. EnumSwitchMaps sizes a case table by these constants
 * (case 1 for the first, 2 for the third, 3 for the second); the code names none of them.
 */
enum class DisplayMode { FULL_SCREEN, BOTTOM_SHEET, DIALOG }
