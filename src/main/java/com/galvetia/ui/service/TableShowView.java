/*
 * Creates a small overlay window in the bottom-right corner of the screen and moves it vertically
 * in steps. createWindow must run first, because it sets the WindowManager, the inflated view and
 * the layout params that every other method uses. ctrlOpen and ctrlClose each start a background
 * thread that sends step messages to a Handler. The Handler shifts the window's y offset on the
 * thread that made the call.
 */
package com.galvetia.ui.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.galvetia.ui.R;

/**
 * Acts mainly as a holder for the overlay window created in createWindow(). Its own drawing adds nothing.
 */
public class TableShowView extends View {

	Context context;
	int tag = 0;// 标志
	WindowManager.LayoutParams mWMParams;
	/**
	 * Screen height passed in by the service; the slide distance is derived from it.
	 */
	int height;

	public TableShowView(Context context, int newHeight) {
		super(context);
		this.context = context;
		height = newHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	WindowManager mWM;
	View win;

	public View getWin() {
		return win;
	}

	public void viewGone() {
		win.setVisibility(View.GONE);
		// Re-applying the params makes the window manager pick up the visibility change.
		mWM.updateViewLayout(win, mWMParams);
	}

	public void viewVisible() {
		win.setVisibility(View.VISIBLE);
		mWM.updateViewLayout(win, mWMParams);
	}

	public void ctrlOpen() {
		// The Handler binds to the caller's looper, so this must be called on a thread that has
		// one, as the service does on the main thread; only the handler touches the window.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int step = msg.what;
				mWMParams.y += step;
				mWM.updateViewLayout(win, mWMParams);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				int step = 0;
				int lastY = 0;
				// Example: a height of 1920 gives a step of 96 and ten messages, so the window
				// moves 960 pixels in about 300 ms; with bottom gravity, a larger y lifts the
				// window.
				while (lastY < height / 2) {
					step = height / 20;
					lastY += step;
					Message message = new Message();
					message.what = step;
					handler.sendMessage(message);
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public void ctrlClose() {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int step = msg.what;
				mWMParams.y -= step;
				mWM.updateViewLayout(win, mWMParams);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				int step = 0;
				int lastY = 0;
				// Same loop as in ctrlOpen, so a close reverses an open exactly and returns y to
				// where it started.
				while (lastY < height / 2) {
					step = height / 20;
					lastY += step;
					Message message = new Message();
					message.what = step;
					handler.sendMessage(message);
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public TableShowView createWindow() {

		mWM = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		win = LayoutInflater.from(context).inflate(
				R.layout.activity_imitate_widget_ctrl_window, null);
		win.setBackgroundColor(Color.TRANSPARENT);

		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		// TYPE_PHONE puts the view above other windows; the two flags let touches outside it pass
		// through and keep input focus away from it.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;// 右下角
		wmParams.format = PixelFormat.TRANSLUCENT;
		this.mWMParams = wmParams;
		// The window starts hidden; the service's onStartCommand makes it visible.
		win.setVisibility(View.GONE);
		win.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		mWM.addView(win, wmParams);
		return this;
	}
}
