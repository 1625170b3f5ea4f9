/*
 * Matches timestamps more than 1500 ms before the threshold: with threshold 5000, 3400 matches and
 * 3500 does not.
 */
package app.party.ui;

import java.util.function.Predicate;

public final class RecentTapFilter implements Predicate {

	public final long threshold;

	@Override
	public final boolean test(final Object object) {
		final Long timestamp = (Long) object;
		return this.threshold - timestamp > 1500L;
	}

	public RecentTapFilter(final long threshold) {
		this.threshold = threshold;
	}
}
