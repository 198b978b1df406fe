/*
 * Tracks activities in static collections so they can be finished all together, by class, or
 * before the process exits. Callers must push each activity themselves, and an activity that
 * finishes by other means stays listed until finishAll or finishActivity removes it.
 */
package com.dorsalin.outsidepays.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
 * Every pushed activity goes into both collections. finishAll empties both, and finishActivity
 * removes its matches from both.
 */
public class ActivityStack {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static List<Activity> activityList = new ArrayList<Activity>();

	public static void finishAll() {
		// Stack iteration runs in push order, oldest first.
		for (Activity activity : activityStack) {
			if (activity != null)
				activity.finish();
		}
		activityStack.clear();
		activityList.clear();
	}

	public static void push(Activity activity) {
		activityStack.push(activity);
		activityList.add(activity);
	}

	public static void exitApp(Context context) {
		try {
			finishAll();
			ActivityManager activityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission; a
			// SecurityException lands in the catch, and System.exit is then skipped.
			activityMgr.killBackgroundProcesses(context.getPackageName());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void finishActivity(Class<?> cls) {
		// Removing through the iterator avoids ConcurrentModificationException. Matching is by
		// exact class, so subclasses are left alone, and every match is removed.
		for (ListIterator<Activity> it = activityList.listIterator(); it.hasNext();) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls) && activity != null) {
				it.remove();
				activityStack.remove(activity);
				if (!activity.isFinishing())
					activity.finish();
			}
		}
	}

}
