package menu

/**
 * Kinds of menu entries. EnumSwitchMaps sizes a three-case table by these constants and names
 * only MENU.
 */
enum class ItemType { ITEM, MENU, SEPARATOR }
