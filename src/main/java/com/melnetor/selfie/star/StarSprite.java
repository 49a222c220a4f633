/*
 * Draws a group of star bitmaps at random spots over a maxX by maxY area and makes them twinkle
 * one at a time. initParticles places the stars outside a middle band. StarSpriteHandler advances
 * frame and activeIndex, and draw uses them to size the active star while the others draw at step
 * 0, which is zero scale.
 */
package com.melnetor.selfie.star;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.View;

import com.melnetor.selfie.AppConfig;
import com.selfiecam.iawd.cosbook.R;

import java.util.Random;

public class StarSprite {
	public int count = 0;
	View view;
	StarParticle[] particles;
	private boolean initialized = false;
	int maxY = 0;
	int maxX = 0;
	int speedRange = 20;
	private Random random = new Random();

	int spriteWidth = 0;
	int spriteHeight = 0;
	Bitmap bitmap = null;
	/**
	 * Only the star at this index draws at a non-zero step; the handler moves it from 0 up to
	 * count.
	 */
	int activeIndex;
	int frame;
	boolean running = true;
	private boolean whiteSprite = false;

	public StarSprite(View view, int count, int maxY, int maxX, boolean white) {
		this.view = view;
		this.count = count;
		this.maxY = maxY;
		this.maxX = maxX;
		this.whiteSprite = white;
		particles = new StarParticle[this.count];
		// Without a context the bitmap stays null and the size stays 0; start decodes the bitmap and
		// sets the size later.
		if (AppConfig.getInstance().context != null) {
			bitmap = BitmapFactory.decodeResource(AppConfig
					.getInstance().context.getResources(),
					whiteSprite ? R.drawable.white_egg_star
							: R.drawable.yellow_egg_star);
			spriteWidth = bitmap == null ? 0 : bitmap.getWidth();
			spriteHeight = bitmap == null ? 0 : bitmap.getHeight();
		}
		initParticles();
	}

	private void drawParticle(Canvas canvas, StarParticle particle, int step) {
		if (bitmap == null) return;
		Matrix matrix = new Matrix();
		// Base scale over sprite width gives the factor: with spriteWidth 100, star 0 has scale
		// 100, so step 6 draws at 100 × 1 / 100 = 1.0.
		float scale = particle.scale * particle.scaleSteps[step] / spriteWidth;
		float tx = particle.position.x;
		float ty = particle.position.y;
		matrix.postTranslate(tx, ty);
		// Scaling about the translated bitmap's centre keeps each star centred as it grows.
		matrix.postScale(scale, scale, tx + spriteWidth / 2, ty + spriteHeight / 2);
		canvas.drawBitmap(bitmap, matrix, null);
	}

	/**
	 * Field initializers run before the constructor body, and a no-argument Handler binds to the
	 * creating thread's Looper, so sprites must be built on a Looper thread.
	 */
	Handler handler = new StarSpriteHandler(this);
	
	public void start() {
		running = true;
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(AppConfig.getInstance().context.getResources(),
					whiteSprite ? R.drawable.white_egg_star : R.drawable.yellow_egg_star);
			// A sprite made before the context was set takes its size and particle scales here.
			if (spriteWidth == 0) {
				spriteWidth = bitmap.getWidth();
				spriteHeight = bitmap.getHeight();
				initParticles();
			}
		}
		handler.sendEmptyMessage(1);
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			// A star at or past either bound restarts at the top with a random x; Random.nextInt
			// needs maxX above zero.
			if (particles[i].position.x >= maxX || particles[i].position.y >= maxY) {
				particles[i].position.y = 0;
				particles[i].position.x = random.nextInt(maxX);
			}
			// the first draw shows every particle at full size
			int step = initialized ? ((activeIndex == i) ? frame : 0) : 6;
			drawParticle(canvas, particles[i], step);
		}
		initialized = true;
	}

	public void stop() {
		running = false;
		// Clearing all three message kinds ends the loop, and running false makes the handler
		// ignore anything already being delivered.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
	}

	public void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public void initParticles() {
		// particles are kept out of the horizontal band between bandLeft and bandRight
		int bandLeft = (AppConfig.getInstance().displayWidth - 193 * 2)/2 - 193;
		// For displayWidth 1080: bandLeft = (1080 − 386)/2 − 193 = 154 and bandRight = 154 + 386
		// + 134 = 674, so x from 155 to 673 is redrawn.
		int bandRight = bandLeft + 193 * 2 + 67 * 2;
		for (int i = 0; i < count; i++) {
			int x = (int) (maxX * random.nextFloat());
			int y = (int) (maxY * random.nextFloat());
			while(x>bandLeft && x<bandRight) {
				x = (int) (maxX * random.nextFloat());
				y = (int) (maxY * random.nextFloat());
			}
			
			particles[i] = new StarParticle(x, y, random.nextInt(speedRange));
			// With integer maths the first three stars get 5/5, 4/5 and 3/5 of the sprite width
			// and the rest get 2/5; for width 100 that is 100, 80, 60 and 40.
			particles[i].scale = ((i < 3) ? (5 - i) : 2) * spriteWidth / 5;
		}
	}
}
