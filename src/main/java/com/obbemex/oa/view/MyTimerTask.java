/*
 * Timer task that scrolls a LoopView toward a target item in steps of 10 per run, posting message
 * 1000 after each step. When less than 1 unit of distance remains, it cancels its Timer and posts
 * message 2000.
 */
package com.obbemex.oa.view;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {

	final Timer timer;
	final int position;
	float distance;
	float speed;
	final LoopView loopView;

	MyTimerTask(LoopView loopView, int position, Timer timer) {
		this.loopView = loopView;
		this.position = position;
		this.timer = timer;
		distance = 2.147484E+009f;
		speed = 0.0F;
	}

	public final void run() {
		if (distance == 2.147484E+009f) {
			// The distance starts as the item offset times l*h. If the target equals the selected
			// item, it is 0 and the first run stops at once.
			distance = (position - LoopView.getSelectItem(loopView)) * loopView.l * loopView.h;
			if (position > LoopView.getSelectItem(loopView)) {
				speed = -1000f;
			} else {
				speed = 1000f;
			}
		}
		if (Math.abs(distance) < 1.0F) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
			return;
		}
		int i = (int) ((speed * 10F) / 1000F);
		if (Math.abs(distance) < Math.abs(i)) {
			// The last step is cut down to the remainder, so a distance of 25 moves by -10, -10,
			// then -5.
			i = (int) (-distance);
		}
		loopView.totalScrollY -= i;
		distance += i;
		loopView.handler.sendEmptyMessage(1000);
	}
}
