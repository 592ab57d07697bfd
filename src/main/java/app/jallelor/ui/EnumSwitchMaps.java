/*
 * Builds four lookup tables once, at class load. Each table maps an enum constant's ordinal to a
 * case number counted from 1, so callers can branch on table[value.ordinal()]. Slots for constants
 * that are not listed stay 0. Each assignment sits in its own try block, so a constant that is
 * absent at run time raises NoSuchFieldError and only leaves its own slot at 0, instead of failing
 * the whole static initializer.
 */
package app.jallelor.ui;

import com.garnelor.jallelor.model.Action;
import com.garnelor.jallelor.model.ContentType;
import com.garnelor.jallelor.model.LoadingType;
import com.garnelor.jallelor.model.Permission;

import menu.ItemType;
import screen.DisplayMode;

public abstract class EnumSwitchMaps {
    /**
     * Read through this field, Action.ExecutionPlace PARENT gives 1, CHILD gives 2 and CURRENT
     * gives 3.
     */
    public static final int[] $SwitchMap$screen$DisplayMode;
    /**
     * Read through this field, ContentType RowsContent gives 1, MapContent gives 2 and TabContent
     * gives 3.
     */
    public static final int[] $SwitchMap$menu$ItemType;
    /**
     * progressDialog gives 1, progressBar 2 and progressDialogSmall 3. Any other LoadingType reads
     * 0.
     */
    public static final int[] $SwitchMap$com$manja$jallelor$model$LoadingType;
    /**
     * Numbers the seven permission levels 1 to 7 in the order they are assigned below, from
     * ENABLED_ALLOW to DISABLED_DENY.
     */
    public static final int[] $SwitchMap$com$manja$jallelor$model$Permission$PermissionLevel;

    static {
        // The DisplayMode and ItemType tables are filled but never stored; their fields hold
        // the ExecutionPlace and ContentType tables instead.
        int[] displayModeMap = new int[DisplayMode.values().length];
        try {
            displayModeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kotlin.enums.EnumEntries<DisplayMode> entries = DisplayMode.getEntries();
            displayModeMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kotlin.enums.EnumEntries<DisplayMode> entries = DisplayMode.getEntries();
            displayModeMap[1] = 3;
        } catch (NoSuchFieldError e) {}
        // Sized from values().length, so every ordinal has a slot. A constant not listed reads 0,
        // which matches none of the case numbers 1 to 3.
        int[] executionPlaceMap = new int[Action.ExecutionPlace.values().length];
        try {
            executionPlaceMap[Action.ExecutionPlace.PARENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            executionPlaceMap[Action.ExecutionPlace.CHILD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            executionPlaceMap[Action.ExecutionPlace.CURRENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$screen$DisplayMode = executionPlaceMap;
        int[] itemTypeMap = new int[ItemType.values().length];
        try {
            itemTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ItemType menu = ItemType.MENU;
            itemTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ItemType menu = ItemType.MENU;
            itemTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        int[] contentTypeMap = new int[ContentType.values().length];
        try {
            contentTypeMap[ContentType.RowsContent.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            contentTypeMap[ContentType.MapContent.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            contentTypeMap[ContentType.TabContent.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$menu$ItemType = contentTypeMap;
        // For example, indexing this table with progressBar.ordinal() returns 2.
        int[] loadingTypeMap = new int[LoadingType.values().length];
        try {
            loadingTypeMap[LoadingType.progressDialog.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loadingTypeMap[LoadingType.progressBar.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loadingTypeMap[LoadingType.progressDialogSmall.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$manja$jallelor$model$LoadingType = loadingTypeMap;
        // Sized from the enum itself, so if PermissionLevel gains an eighth constant, its slot
        // reads 0 until an assignment is added here.
        int[] permissionLevelMap = new int[Permission.PermissionLevel.values().length];
        try {
            permissionLevelMap[Permission.PermissionLevel.ENABLED_ALLOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            permissionLevelMap[Permission.PermissionLevel.ENABLED_WHILE_USING_APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            permissionLevelMap[Permission.PermissionLevel.DISABLED_ALLOW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            permissionLevelMap[Permission.PermissionLevel.DISABLED_WHILE_USING_APP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            permissionLevelMap[Permission.PermissionLevel.NOT_SUPPORTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            permissionLevelMap[Permission.PermissionLevel.ENABLED_DENY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            permissionLevelMap[Permission.PermissionLevel.DISABLED_DENY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$manja$jallelor$model$Permission$PermissionLevel = permissionLevelMap;
    }
}
