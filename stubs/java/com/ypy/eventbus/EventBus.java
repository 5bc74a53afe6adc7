// Stand-in for com.ypy.eventbus's EventBus: hands each call on to greenrobot's EventBus 2.4 (same onEvent* names).
package com.ypy.eventbus;

public class EventBus {

	private static final EventBus defaultInstance = new EventBus();

	private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

	public static EventBus getDefault() {
		return defaultInstance;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
