/*
 * A runner rather than a check: it asserts nothing and prints what the app shows after startup,
 * namely any open dialog, each list row, and each notification's text. It then saves the drawn
 * window to target/screen.png. The native graphics mode is needed for draw to produce real pixels.
 */
package com.example.ProcessManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs MainActivity in Robolectric as the launcher does, creates the service that it
 * asked for as the system would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The root check answers on its own thread: then the service is asked for, or the dialog is up.
		Device.idleUntil(() -> shadowOf(activity).peekNextStartedService() != null || ShadowAlertDialog.getLatestDialog() != null);
		Intent service = shadowOf(activity).getNextStartedService();
		// When the dialog came up instead of a service request, no service is created.
		if (service != null) Robolectric.buildService(WorkService.class, service).create();
		// A fixed five seconds of looper time with no condition, giving the status refresh time to
		// update the rows before they are printed.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A dialog that was created but is no longer showing is not printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("row: " + Device.text(row, R.id.app_name) + " | " + Device.text(row, R.id.pkg_name) + " | "
					+ Device.text(row, R.id.textView) + " | box " + (((CheckBox) row.findViewById(R.id.checkBox)).isChecked() ? "ticked" : "clear"));
		}
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(nm).getAllNotifications()) {
			// contentView holds only a description of the layout; applying it inflates a real view
			// whose text can be read.
			View view = notification.contentView.apply(activity, new FrameLayout(activity));
			System.out.println("notification: " + Device.text(view, R.id.textView2) + " / " + Device.text(view, R.id.textView3));
		}

		View screen = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view; a width or height of 0 would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}
}
