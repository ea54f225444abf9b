/*
 * Plays a looping frame animation in a supplied ImageView while login is loading. The constructor
 * builds the animation from drawables gd_login_loading1 to gd_login_loading12 and attaches it to
 * the view. show starts it through the view's message queue, and cancel stops it if it is running.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class GDLoginLoading {
	private ImageView gd_loading_view;
	private AnimationDrawable animationDrawable;

	public GDLoginLoading(Context context, ImageView view) {
		gd_loading_view = view;

		animationDrawable = new AnimationDrawable();
		// i runs from 1 to 12, so 12 frames at 100 ms each make one 1.2-second cycle.
		for (int i = 1; i < 13; i++) {
			animationDrawable.addFrame(
					ResLoader.getDrawable(context, "gd_login_loading" + i), 100);

		}
		animationDrawable.setOneShot(false);

		gd_loading_view.setImageDrawable(animationDrawable);
	}

	public void show() {
		if (animationDrawable != null) {
			// Posting defers the start until the view's queue runs it, and the isRunning check
			// stops repeated show calls from restarting the animation.
			gd_loading_view.post(new Runnable() {
				@Override
				public void run() {
					if (!animationDrawable.isRunning())
						animationDrawable.start();
				}
			});

		}
	}

	public void cancel() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

}
