/*
 * Mutable integer x and y pair; toString prints both in square brackets.
 */
package com.melnetor.selfie.star;

public class Coordinate {
	public int x;
	public int y;
	public Coordinate(int x, int y) {
		this.x = x;
		this.y = y;
	}
	@Override
	public String toString() {
		return "Coordinate: [" + this.x + "," + this.y + "]";
	}
}
