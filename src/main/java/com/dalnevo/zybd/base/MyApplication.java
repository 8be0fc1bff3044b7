/*
 * Keeps the Application instance in a static field from onCreate on, together with a list of the
 * activities passed to addActivitys, which exit() finishes all at once.
 */
package com.dalnevo.zybd.base;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every activity that BaseActivity registers, so that exit() can finish them all.
 */
public class MyApplication extends Application {

	/**
	 * Null until Android calls onCreate, so getInstance returns null before then.
	 */
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivitys(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Activities are never removed one by one, so the list holds every registered activity
		// until exit. Clearing it stops a later exit from finishing the same ones again.
		activityList.clear();
	}
}
