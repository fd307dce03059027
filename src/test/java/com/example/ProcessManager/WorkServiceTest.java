/*
 * Tests WorkService's background kill, its notification, and the FinishMyself exit, using real
 * processes started through Device. The DUMPSYS_ACTIVITIES file lists the packages that count as
 * having an activity. @After stops the processes and deletes that file, so each test starts with
 * no processes and no listed activities.
 */
package com.example.ProcessManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class WorkServiceTest {
	/** The stand-in dumpsys lists the packages named in this file as having an activity. */
	private final File activities = new File(System.getenv("DUMPSYS_ACTIVITIES"));

	@After
	public void stopProcesses() {
		Device.stopAll();
		activities.delete();
	}

	@Test
	public void backgroundKillEndsTickedAppsWithNoActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The three packages cover a ticked app with no activity, a ticked app that has one, and
		// an unticked app.
		app.getSharedPreferences("checkboxInfos", Context.MODE_PRIVATE).edit()
				.putInt("com.x.background", AppInfo.TYPE_CHECKED)
				.putInt("com.x.visible", AppInfo.TYPE_CHECKED)
				.putInt("com.x.unticked", AppInfo.TYPE_NOCHECKED).commit();
		Process background = Device.start("com.x.background");
		Process visible = Device.start("com.x.visible");
		Process unticked = Device.start("com.x.unticked");
		// Only com.x.visible is listed as having an activity.
		Files.write(activities.toPath(), "com.x.visible\n".getBytes());

		// Created without an intent; creating the service is enough for its pass to run.
		Robolectric.buildService(WorkService.class).create();
		// The ticked app with no activity must exit within 10 seconds.
		assertTrue(background.waitFor(10, TimeUnit.SECONDS));
		// The rest of the pass checks the other two.
		assertFalse(visible.waitFor(5, TimeUnit.SECONDS));
		// Checked only after the 5-second wait, so the unticked app has also survived the pass so
		// far.
		assertTrue(unticked.isAlive());
	}

	@Test
	public void notificationOpensTheAppAndItsButtonExits() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Device.idleUntil(() -> shadowOf(activity).peekNextStartedService() != null));
		Robolectric.buildService(WorkService.class, shadowOf(activity).getNextStartedService()).create();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id R.string.app_name.
		Notification notification = shadowOf(nm).getNotification(R.string.app_name);
		View view = notification.contentView.apply(activity, new FrameLayout(activity));
		assertEquals("进程管理器", Device.text(view, R.id.textView2));
		assertEquals("触摸可打开进程管理器", Device.text(view, R.id.textView3));

		// Sending the content intent starts an activity, which the shadow application records.
		notification.contentIntent.send();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// A click on the applied view's button fires the intent set on it, which is expected to
		// start FinishMyself.
		view.findViewById(R.id.button2).performClick();
		Intent exit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FinishMyself.class.getName(), exit.getComponent().getClassName());
	}

	@Test
	public void exitForceStopsItsOwnPackageAndKillsItsPid() throws Exception {
		// Named as the app's own package, so it stands for the app's own process that the exit
		// force-stops.
		Process own = Device.start("com.example.ProcessManager");
		// The precondition shows that the kill recorded below comes from FinishMyself.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Robolectric.buildActivity(FinishMyself.class).create();
		assertTrue(own.waitFor(5, TimeUnit.SECONDS));
		// ShadowProcess records the killProcess call on the test's own pid instead of ending the
		// JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
