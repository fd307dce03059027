/*
 * Robolectric tests that drive MainActivity with two launchable apps installed in the shadow
 * package manager. start() builds the activity, waits for it to ask for WorkService, creates that
 * service by hand and waits for the rows to appear. Device runs real processes named after
 * packages, so the status refresh and the kill button have something to find. @After destroys
 * those processes after each test.
 */
package com.example.ProcessManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
	/**
	 * Set by start(); each call replaces it with a freshly built activity.
	 */
	private MainActivity activity;

	@Before
	public void installApps() {
		// Installed before each test, so the launcher query in AppListFragment returns these two
		// apps as well as the app itself.
		install("com.x.running", "运行中的应用");
		install("com.x.idle", "空闲的应用");
	}

	@After
	public void stopProcesses() {
		Device.stopAll();
	}

	private static void install(String pkg, String label) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm).installPackage(info);
		// An installed package alone is not returned by queryIntentActivities; it also needs an
		// activity with a MAIN/LAUNCHER filter.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}

	/** Starts MainActivity, and the service that it asks for, as the system does. */
	private void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric only records startService calls, so the test reads the recorded intent and
		// creates the service itself.
		assertTrue("with root, WorkService is started", Device.idleUntil(() -> shadowOf(activity).peekNextStartedService() != null));
		Intent service = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(WorkService.class, service).create();
		// Not asserted: this only waits until the list has laid out its rows.
		Device.idleUntil(() -> row("com.x.idle") != null);
	}

	private View row(String pkg) {
		ListView list = activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only child views the ListView has created are searched, so a row scrolled off screen
			// gives null.
			if (Device.text(row, R.id.pkg_name).equals(pkg)) return row;
		}
		return null;
	}

	@Test
	public void startShowsARowForEachLaunchableApp() throws Exception {
		start();
		assertEquals("运行中的应用", Device.text(row("com.x.running"), R.id.app_name));
		assertEquals("空闲的应用", Device.text(row("com.x.idle"), R.id.app_name));
		// The app under test has a launcher activity too, so its own package also gets a row.
		assertNotNull(row(activity.getPackageName()));
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar2).getVisibility());
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void rootCheckWaitsOffTheMainThread() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// su answers once the user grants root; holding the check's lock keeps it waiting so.
		synchronized (controller.get()) {
			controller.setup();
			// setup has already returned while the check is still held up, which shows the wait
			// does not block the main thread.
			assertNull(shadowOf(controller.get()).peekNextStartedService());
		}
		// Once the lock is released the check finishes and the service request appears.
		assertTrue(Device.idleUntil(() -> shadowOf(controller.get()).peekNextStartedService() != null));
	}

	@Test
	public void statusRefreshMarksRunningAndStoppedApps() throws Exception {
		// Started before the activity, so the first status refresh already sees the process.
		Device.start("com.x.running");
		start();
		assertTrue(Device.idleUntil(() -> Device.text(row("com.x.running"), R.id.textView).equals("正在运行")));
		assertEquals("未运行", Device.text(row("com.x.idle"), R.id.textView));
	}

	@Test
	public void killButtonEndsTheAppAndReports() throws Exception {
		Process process = Device.start("com.x.running");
		start();
		row("com.x.running").findViewById(R.id.button).performClick();
		assertTrue(Device.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		// The OS process itself must exit, not just the row's text change.
		assertTrue(process.waitFor(5, TimeUnit.SECONDS));
		assertEquals("成功干掉", ShadowToast.getTextOfLatestToast());
		ProgressBar bar = activity.findViewById(R.id.progressBar2);
		assertTrue(Device.idleUntil(() -> bar.getVisibility() == View.GONE));
		// After the kill the bar ends at progress 4 and is hidden.
		assertEquals(4, bar.getProgress());
		assertTrue(Device.idleUntil(() -> Device.text(row("com.x.running"), R.id.textView).equals("未运行")));
	}

	@Test
	public void boxStoresItsStateAndShowsItAgain() throws Exception {
		start();
		SharedPreferences checkboxInfos = activity.getSharedPreferences("checkboxInfos", Context.MODE_PRIVATE);
		row("com.x.idle").findViewById(R.id.checkBox).performClick();
		assertEquals(AppInfo.TYPE_CHECKED, checkboxInfos.getInt("com.x.idle", -1));

		// A second start builds a new activity and fragment, which read the preferences that
		// persist within this test.
		start();
		CheckBox box = row("com.x.idle").findViewById(R.id.checkBox);
		assertTrue(box.isChecked());
		assertFalse(((CheckBox) row("com.x.running").findViewById(R.id.checkBox)).isChecked());
		// Clicking again clears the box, and the stored value is overwritten with the unticked
		// state.
		box.performClick();
		assertEquals(AppInfo.TYPE_NOCHECKED, checkboxInfos.getInt("com.x.idle", -1));
	}
}
