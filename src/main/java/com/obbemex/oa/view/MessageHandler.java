/*
 * Handler that the loop timer tasks post to: what 1000 invalidates the LoopView, 2000 calls
 * LoopView.b, and 3000 calls loopView.c.
 */
package com.obbemex.oa.view;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

	final LoopView loopView;

	MessageHandler(LoopView loopview) {
		loopView = loopview;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1000)
			loopView.invalidate();
		if (msg.what == 2000)
			LoopView.b(loopView);
		else if (msg.what == 3000)
			loopView.c();
		super.handleMessage(msg);
	}
}
