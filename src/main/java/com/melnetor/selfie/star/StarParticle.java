/*
 * One star: its position, speed and base scale, plus seven size factors from 0 to 1 that drawing
 * steps through.
 */
package com.melnetor.selfie.star;

public class StarParticle {
	Coordinate position;
	int speed;
	float[] scaleSteps = new float[] {0f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f};
	float scale;
	
	public StarParticle(int x, int y, int speed) {
		this.position = new Coordinate(x, y);
		System.out.println("Speed:" + speed);
		this.speed = speed;
		if (this.speed == 0) this.speed = 1;
	}
}
