package com.deque.axe.android.constants;

/**
 * Severity of an accessibility violation, from {@code MINOR} (0) up to {@code BLOCKER} (4).
 */
public enum AxeImpact {
	/**
	 * Returns the same number as the public impact field; higher means more severe.
	 */
	MINOR(0),

	MODERATE(1),

	SERIOUS(2),

	CRITICAL(3),

	BLOCKER(4);


	public final int impact;

	/**
	 * @param impact numeric severity of this level
	 */
	AxeImpact(int impact) {
		this.impact = impact;
	}

	public int getValue() {
		return impact;
	}
}
