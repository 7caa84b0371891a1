/*
 * Timer task that plays a fling on a LoopView. Each run turns the current velocity into a scroll
 * step, subtracts that step from totalScrollY, slows the velocity by 20 and posts message 1000 to
 * the view's handler. Once the speed is 20 or less, it cancels its Timer and posts message 2000
 * instead.
 */
package com.obbemex.oa.view;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {

	final float initialVelocity;
	float velocity;
	final LoopView loopView;
	final Timer timer;

	LoopTimerTask(LoopView loopView, float initialVelocity, Timer timer) {
		this.loopView = loopView;
		this.initialVelocity = initialVelocity;
		this.timer = timer;
		// Marker value meaning the velocity has not yet been taken from initialVelocity; the first
		// run replaces it.
		velocity = 2.147484E+009f;
	}

	public final void run() {
		if (velocity == 2.147484E+009f) {
			// The first run caps the fling at plus or minus 2000, so an initial -5000 becomes
			// -2000.
			if (Math.abs(initialVelocity) > 2000f) {
				if (initialVelocity > 0.0F) {
					velocity = 2000f;
				} else {
					velocity = -2000f;
				}
			} else {
				velocity = initialVelocity;
			}
		}
		if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20f) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
			return;
		}
		// The step is velocity / 100, truncated: 2000 gives 20, 1980 gives 19.
		int i2 = (int) ((velocity * 10F) / 1000F);
		loopView.totalScrollY -= i2;
		if (!loopView.isLoop) {
			// Without looping, totalScrollY is held between -positon*l*h and (size-1-positon)*l*h.
			// Hitting either end sets a speed of 40, which drops to 20 after this run, so the next
			// run stops.
			if (loopView.totalScrollY <= (int) ((float) (-loopView.positon) * (loopView.l * loopView.h))) {
				velocity = 40f;
				loopView.totalScrollY = (int) ((float) (-loopView.positon) * (loopView.l * loopView.h));
			} else {
				if (loopView.totalScrollY >= (int) ((float) (loopView.arrayList.size() - 1 - loopView.positon)
						* (loopView.l * loopView.h))) {
					loopView.totalScrollY = (int) ((float) (loopView.arrayList.size() - 1 - loopView.positon)
							* (loopView.l * loopView.h));
					velocity = -40f;
				}
			}
		}
		if (velocity < 0.0F) {
			velocity += 20F;
		} else {
			velocity -= 20F;
		}

		loopView.handler.sendEmptyMessage(1000);
	}
}
