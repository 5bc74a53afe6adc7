/*
 * Bound service that owns the floating control window built by TableShowView and slides it open or
 * closed. It listens on EventBus for the service messages defined in MyEvent. A click on the
 * window toggles it and posts OPEN_ACTIVITY or CLOSE_ACTIVITY. isOpen tracks whether the window is
 * open, and isAction marks a close that the click started.
 */
package com.galvetia.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.ypy.eventbus.EventBus;

public class MserServes extends Service {

	private TableShowView showView;
	private String type;
	// 屏幕高度
	private int height;
	private boolean isOpen;
	/**
	 * Set when a close began from the window click; the next CLOSE_SERVICE then only clears both
	 * flags, so the window does not slide down a second time.
	 */
	private boolean isAction;

	public class MsgBinder extends Binder {
		public MserServes getService() {
			return MserServes.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MsgBinder();
	}

	/**
	 * EventBus calls this by name on the main thread; any message other than the four service ones
	 * is ignored.
	 */
	public void onEventMainThread(MyEvent event) {
		if (MyEvent.CLOSE_SERVICE.equals(event.getMsg())) {
			if (isAction) {
				isOpen = false;
				isAction = false;
			} else {
				ctrlClose();
			}
		} else if (MyEvent.OPEN_SERVICE.equals(event.getMsg())) {
			ctrlOpen();
		} else if (MyEvent.CLOSE_SERVICE_GONE.equals(event.getMsg())) {
			ctrlGone();
		} else if (MyEvent.CLOSE_SERVICE_VISIBLE.equals(event.getMsg())) {
			ctrlVisible();
		}
	}

	private void ctrlVisible() {
		showView.viewVisible();
	}

	public void ctrlGone() {
		showView.viewGone();
	}

	public void ctrlClose() {
		isOpen = false;
		showView.ctrlClose();
	}

	/**
	 * The window is made visible before it slides, because it may have been hidden by ctrlGone.
	 */
	public void ctrlOpen() {
		isOpen = true;
		showView.viewVisible();
		showView.ctrlOpen();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		EventBus.getDefault().register(this);
		// 获得屏幕高度
		height = wm.getDefaultDisplay().getHeight();
		// createWindow adds the view to the WindowManager, which is why onDestroy removes it
		// again.
		showView = new TableShowView(getApplicationContext(), height)
				.createWindow();
		// Replaces the empty click listener set in createWindow.
		showView.getWin().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpen) {
					isAction = true;
					ctrlClose();
					EventBus.getDefault().post(
							new MyEvent(null, null, MyEvent.ACTIVITY,
									MyEvent.CLOSE_ACTIVITY));
				} else {
					ctrlOpen();
					EventBus.getDefault().post(
							new MyEvent(null, null, MyEvent.ACTIVITY,
									MyEvent.OPEN_ACTIVITY));
				}

			}
		});

		System.out.println("开启Mser服务......");
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(showView.getWin());
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command makes the window visible without moving it.
		ctrlVisible();
		return super.onStartCommand(intent, flags, startId);
	}
}
