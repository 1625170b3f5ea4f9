/*
 * Wraps platform accessibility actions together with an optional handler and argument class, and
 * at class load builds one instance per standard action, keeping several in public constants.
 * Every instance holds a non-null platform action, because a constructor given no action builds
 * one from the id and label. Legacy actions are identified by power-of-two ids and newer ones by
 * android.R.id values. Where a platform constant needs a newer SDK, older devices get null, so an
 * action is built from the resource id instead. Equality and hashing follow the wrapped platform
 * action alone.
 */
package app.compat;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    public static final AccessibilityActionCompat SCROLL_DOWN;
    public static final AccessibilityActionCompat CLICK;
    public static final AccessibilityActionCompat collapseAction;
    public static final AccessibilityActionCompat SCROLL_UP;
    public static final AccessibilityActionCompat scrollBackwardAction;
    public static final AccessibilityActionCompat scrollForwardAction;
    public static final AccessibilityActionCompat expandAction;
    public static final AccessibilityActionCompat dismissAction;
    /**
     * Id given at construction. toString names the action by it, while getId reads the id from the
     * wrapped platform action instead.
     */
    public final int actionId;
    /**
     * Never null after construction: it is either the supplied object or one built from actionId
     * and label. It is typed as Object, so getId and toString cast it to AccessibilityAction.
     */
    public final Object action; // AccessibilityAction
    public final ActionHandler handler;
    /**
     * Argument class for actions that take arguments, such as the text-movement, selection,
     * scroll-to-position and progress entries; null for the rest.
     */
    public final Class viewClass;

    static {
        // Legacy actions use power-of-two ids and get an action built from that id, with no label.
        new AccessibilityActionCompat(1);
        new AccessibilityActionCompat(2);
        new AccessibilityActionCompat(4);
        new AccessibilityActionCompat(8);
        CLICK = new AccessibilityActionCompat(16);
        new AccessibilityActionCompat(32);
        new AccessibilityActionCompat(64);
        new AccessibilityActionCompat(128);
        // Entries 256 through 2048 carry the argument class that describes their arguments.
        new AccessibilityActionCompat(MoveTextArgument.class, 256);
        new AccessibilityActionCompat(MoveTextArgument.class, 512);
        new AccessibilityActionCompat(MoveCharArgument.class, 1024);
        new AccessibilityActionCompat(MoveCharArgument.class, 2048);
        scrollForwardAction = new AccessibilityActionCompat(4096);
        scrollBackwardAction = new AccessibilityActionCompat(8192);
        new AccessibilityActionCompat(16384);
        new AccessibilityActionCompat(32768);
        new AccessibilityActionCompat(65536);
        new AccessibilityActionCompat(SetSelectionArgument.class, 131072);
        expandAction = new AccessibilityActionCompat(262144);
        collapseAction = new AccessibilityActionCompat(524288);
        dismissAction = new AccessibilityActionCompat(1048576);
        new AccessibilityActionCompat(MoveTextByArgument.class, 2097152);
        // Read once. Each later action whose platform constant needs a higher SDK gets null on
        // older devices, which makes the constructor build an action from the android.R.id value.
        // For example, on SDK 28 ACTION_PAGE_UP is null, so the action becomes new
        // AccessibilityAction(accessibilityActionPageUp, null).
        int sdkVersion = Build.VERSION.SDK_INT;
        // Platform-provided action objects are wrapped as they are, with the matching android.R.id
        // value as actionId.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, ScrollToPositionArgument.class);
        SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
        SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, null, SetProgressArgument.class);
        new AccessibilityActionCompat(sdkVersion >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, null, null, MoveWindowArgument.class);
        new AccessibilityActionCompat(sdkVersion >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionCompat(sdkVersion >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        // On SDK 34 and up the action object comes from ScrollDirectionHelper.
        new AccessibilityActionCompat(sdkVersion >= 34 ? ScrollDirectionHelper.scrollInDirection() : null, android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * Builds an action from the id alone, with no label, handler or argument class.
     */
    public AccessibilityActionCompat(int actionId) {
        this(null, actionId, null, null, null);
    }

    /**
     * Reads the id from the wrapped platform action, which can differ from actionId when a
     * platform object was supplied. The cast relies on action always being an AccessibilityAction.
     */
    public final int getId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.action).getId();
    }

    /**
     * Handler, viewClass and actionId take no part. Two instances are equal when their wrapped
     * actions are equal by the action's own equals, or when both are null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object otherAction = ((AccessibilityActionCompat) obj).action;
        Object thisAction = this.action;
        if (thisAction == null) {
            if (otherAction != null) {
                return false;
            }
        } else if (!thisAction.equals(otherAction)) {
            return false;
        }
        return true;
    }

    /**
     * Consistent with equals: derived only from the wrapped action, and 0 when it is null.
     */
    @Override
    public final int hashCode() {
        Object obj = this.action;
        return obj != null ? obj.hashCode() : 0;
    }

    /**
     * Starts from the name ActionNames gives for actionId. The label is used only when that name
     * is ACTION_UNKNOWN and the action has a label, so a custom action labelled Archive prints
     * "AccessibilityActionCompat: Archive".
     */
    @Override
    public final String toString() {
        String name = ActionNames.getActionName(this.actionId);
        if (name.equals("ACTION_UNKNOWN") && ((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel() != null) {
            name = ((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel().toString();
        }
        return "AccessibilityActionCompat: ".concat(name);
    }

    /**
     * For actions that take arguments: builds the action from the id, with viewClass describing
     * the argument type.
     */
    public AccessibilityActionCompat(Class viewClass, int actionId) {
        this(null, actionId, null, null, viewClass);
    }

    /**
     * The only place the fields are assigned. A null action is replaced by
     * AccessibilityAction(actionId, label), so callers may pass null and still get a usable
     * action.
     */
    public AccessibilityActionCompat(Object action, int actionId, String label, ActionHandler handler, Class viewClass) {
        this.actionId = actionId;
        this.handler = handler;
        if (action == null) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(actionId, label);
        } else {
            this.action = action;
        }
        this.viewClass = viewClass;
    }
}
