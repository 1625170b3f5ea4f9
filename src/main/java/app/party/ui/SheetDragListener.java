/*
 * Turns vertical drags into a sheet progress value, then snaps the sheet open or closed on
 * release. The distance dragged is capped at the body panel height at the top end and, after
 * rubber-band resistance, at minOffset at the bottom end; it is then divided by that height to
 * give progress. On release, fling speed and direction, or else progress alone, choose between
 * SheetFragment.expand and collapse. When isHandle is set, taps, and drags that land on a
 * scrollable child among the party's action views, are forwarded to the top panel so that lists
 * can scroll.
 */
package app.party.ui;

import android.util.TypedValue;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/** Touch listener driving drag-to-expand / drag-to-dismiss on the SheetFragment. */
public final class SheetDragListener implements View.OnTouchListener {

    public final SheetFragment sheet;
    /**
     * Minus 40 dp in pixels for this screen; negative because upward drags give negative offsets.
     * It bounds how far the sheet can be pulled up.
     */
    public final int minOffset;
    public final boolean isHandle;

    /**
     * Body panel height read at each press; it is the drag distance that corresponds to progress
     * 1.
     */
    public int sheetHeight;
    public float startRawY;
    public float lastRawY;
    public float startOffset;
    public VelocityTracker velocityTracker;
    public List scrollableViews;
    public boolean dragging;
    /**
     * Direction of the last move; the velocity tracker restarts when it flips.
     */
    public boolean movingUp;
    /**
     * Set once a move was handed to a scrollable child; later moves and the release keep going to
     * the top panel.
     */
    public boolean childConsumed;

    public SheetDragListener(SheetFragment sheet, boolean isHandle) {
        this.sheet = sheet;
        this.minOffset = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, sheet.getContext().getResources().getDisplayMetrics());
        this.isHandle = isHandle;
        DisplayMetrics metrics = new DisplayMetrics();
        sheet.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Returns true if we claimed the event
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                // startOffset is the negated start Y, so rawY + startOffset is the distance
                // dragged: a start of 800 and a current 950 give 150, downward.
                startOffset = -event.getRawY();
                startRawY = event.getRawY();
                velocityTracker = VelocityTracker.obtain();
                sheetHeight = sheet.bodyPanel.getHeight();
                lastRawY = startRawY;
                movingUp = true;
                // The handle forwards the press as well, so the top panel receives the down event
                // of any gesture it later gets.
                if (isHandle) {
                    sheet.topPanel.dispatchTouchEvent(event);
                }
                childConsumed = false;
                dragging = false;
                // Action views are fetched for each gesture; without a party there are no children
                // to forward to.
                if (sheet.party != null) {
                    scrollableViews = sheet.party.getActionViews();
                } else {
                    scrollableViews = new java.util.ArrayList();
                }
                return true;
            case android.view.MotionEvent.ACTION_UP:
            case android.view.MotionEvent.ACTION_MOVE:
                // The drag distance, truncated to whole pixels.
                int maxRange = (int) (((float) (int) (event.getRawY() + startOffset)));
                boolean isDraggingUp = event.getRawY() - lastRawY < 0F;
                boolean isDraggingDown = event.getRawY() - lastRawY > 0F;
                lastRawY = event.getRawY();
                if (isHandle) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On release, a tap of at most 3 px, or a gesture a child took, is passed
                        // to the top panel; the sheet snapping below still runs.
                        if (Math.abs(maxRange) <= 3 || childConsumed) {
                            sheet.topPanel.dispatchTouchEvent(event);
                        }
                    } else if (!dragging) {
                        // Only ListView and ScrollView children count, and only when they can
                        // still scroll in the drag's direction. At the top of its content, a
                        // downward or still drag is left to the sheet; at the bottom, an upward
                        // drag is.
                        for (View child : (List<View>) scrollableViews) {
                            if (!(child instanceof ListView) && !(child instanceof ScrollView)) {
                                continue;
                            }
                            boolean aBoolean = !child.canScrollVertically(-1);
                            boolean bBoolean = !child.canScrollVertically(1);
                            if ((aBoolean && !isDraggingUp) || (bBoolean && isDraggingUp)) {
                                continue;
                            }
                            int[] locArr = new int[2];
                            child.getLocationOnScreen(locArr);
                            // The touch must fall strictly inside the child's screen bounds, and
                            // the child keeps the gesture only if the top panel reports the event
                            // handled.
                            if (event.getRawX() > locArr[0] && event.getRawX() < locArr[0] + child.getWidth()
                                    && event.getRawY() > locArr[1]
                                    && event.getRawY() < locArr[1] + child.getHeight()) {
                                if (sheet.topPanel.dispatchTouchEvent(event)) {
                                    childConsumed = true;
                                    return true;
                                }
                            }
                        }
                        // Once a child has taken the gesture, moves outside it still go to the top
                        // panel for as long as it accepts them.
                        if (childConsumed && sheet.topPanel.dispatchTouchEvent(event)) {
                            return true;
                        }
                    }
                }
                if (maxRange > sheetHeight) {
                    maxRange = sheetHeight;
                }
                // Upward offsets are damped as offset / (1 + offset / minOffset). With a minOffset
                // of -120, -120 becomes -60 and -240 becomes -80, approaching minOffset without
                // passing it.
                if (maxRange < 0) {
                    // Add resistance
                    maxRange = (int) (maxRange / (1F + (maxRange / ((float) minOffset))));
                }
                if (maxRange < minOffset) {
                    maxRange = minOffset;
                }
                // Example: an offset of 300 on a 600 px body gives 0.5; upward drags give small
                // negative values.
                float progress = maxRange / ((float) (sheetHeight));
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves with no vertical change are claimed but otherwise ignored.
                    if (!isDraggingUp && !isDraggingDown) {
                        return true;
                    }
                    sheet.setProgress(progress);
                    dragging = true;
                    // Restarting the tracker on a change of direction makes the release velocity
                    // reflect only the final stretch.
                    if (isDraggingUp != movingUp) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(event);
                    movingUp = isDraggingUp;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For the content and scrim, a tap with at most 3 px of travel resets progress
                    // to 0 and expands from there.
                    if (!isHandle && Math.abs(maxRange) <= 3) {
                        sheet.setProgress(0F);
                        sheet.expand();
                        return true;
                    }
                    // Velocity is measured in px per second. A fling faster than 160 collapses if
                    // the last move was upward, and expands if it was downward and progress is
                    // above 0.1. A slower release collapses when progress is between 0 and 0.62,
                    // expands at 0.62 or more, and does nothing at 0 or below.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    boolean movingUp = this.movingUp;
                    if (Math.abs(velocity) > 160F) {
                        if (movingUp) {
                            sheet.collapse();
                        } else if (progress > 0.1) {
                            sheet.expand();
                        } else {
                            sheet.collapse();
                        }
                    } else if (progress < 0.62 && progress > 0F) {
                        sheet.collapse();
                    } else if (progress > 0F) {
                        sheet.expand();
                    }
                }
                return true;
            default:
                // Other actions, such as cancel, are not claimed and leave the sheet where it is.
                return false;
        }
    }
}
