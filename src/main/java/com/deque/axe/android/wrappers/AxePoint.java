/*
 * Immutable integer position; its text form prints the Y value as row and X as column.
 */
package com.deque.axe.android.wrappers;

public class AxePoint {
	public final int valueY;
	public final int valueX;

	public AxePoint(int valueX, int valueY) {
		this.valueY = valueY;
		this.valueX = valueX;
	}

	@Override
	public String toString() {
		return "Row: " + valueY + " Col: " + valueX;
	}
}
