/*
 * Holds four shared ControlClickListener instances. The FIRSTSTRONG pair wrap the
 * FirstStrongHeuristic singleton, the ANY pair are built with null, and the members of each pair
 * differ only in the boolean passed.
 */
package app.text;

import app.bidi.ControlClickListener;

public abstract class TextDirectionHeuristics {

	public static final ControlClickListener FIRSTSTRONG_LTR;
	public static final ControlClickListener FIRSTSTRONG_RTL;

	public static final ControlClickListener ANY_LTR = new ControlClickListener(null, false);
	public static final ControlClickListener ANY_RTL = new ControlClickListener(null, true);

	static {
		FirstStrongHeuristic instance = FirstStrongHeuristic.INSTANCE;
		FIRSTSTRONG_LTR = new ControlClickListener(instance, false);
		FIRSTSTRONG_RTL = new ControlClickListener(instance, true);
	}
}
