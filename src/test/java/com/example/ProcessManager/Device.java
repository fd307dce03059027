package com.example.ProcessManager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The tests' side of the stand-in device: apps' processes, and time for the main looper. */
class Device {
	static final List<Process> processes = new ArrayList<Process>();

	/** Starts a process named (argv[0]) name, and waits until it carries that name. */
	static Process start(String name) throws Exception {
		// exec -a sets argv[0] to name, so /proc/<pid>/cmdline begins with name followed by a NUL.
		Process process = new ProcessBuilder("bash", "-c", "exec -a " + name + " sleep 60").start();
		processes.add(process);
		byte[] cmdline = new byte[0];
		// Until bash has exec'd, cmdline names bash. Returning earlier would hand back a process
		// not yet under that name.
		while (!new String(cmdline).startsWith(name + "\0")) {
			Thread.sleep(20);
			cmdline = Files.readAllBytes(Paths.get("/proc/" + process.pid() + "/cmdline"));
		}
		return process;
	}

	static void stopAll() {
		// Processes that have already ended are skipped without error.
		for (Process process : processes) process.destroyForcibly();
		processes.clear();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until condition holds, for 15 s at the most. */
	static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 150 rounds of 100 ms make 15 s. The condition is tested before each sleep, so one that
		// already holds returns at once.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}
}
