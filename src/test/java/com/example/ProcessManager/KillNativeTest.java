/*
 * Checks the process list produced by killProcess.GetAllNameAndPid and the two AppStatus parsers
 * that read it through the static stringAllProcess. Because that field is static, @After resets it
 * to null along with the processes, so no test sees another test's list.
 */
package com.example.ProcessManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KillNativeTest {
	@After
	public void stopProcesses() {
		Device.stopAll();
		AppStatus.stringAllProcess = null;
	}

	@Test
	public void nativeListNamesEachProcessWithItsPid() throws Exception {
		Process process = Device.start("com.x.y");
		// The parsers read the static field, not an argument, so it must be assigned before they
		// are called.
		AppStatus.stringAllProcess = killProcess.GetAllNameAndPid(null);
		assertEquals(Arrays.asList((int) process.pid()), AppStatus.GetPidByName("com.x.y"));
		assertEquals(Arrays.asList("com.x.y"), AppStatus.GetAllNameBySubName("com.x.y"));
	}

	@Test
	public void parsersReadEveryMatchAndNeedTheMarkers() {
		// With no list loaded, both parsers return null rather than an empty list.
		assertNull(AppStatus.GetPidByName("com.a"));
		assertNull(AppStatus.GetAllNameBySubName("com.a"));

		// Entries have the form name, newline, " -->pid:N", newline, "<--;". The expected results
		// include "com.a:remote" but leave out "com.ab", so matching is not a plain prefix test.
		AppStatus.stringAllProcess = "com.a\n -->pid:12\n<--;com.ab\n -->pid:13\n<--;com.a:remote\n -->pid:14\n<--;";
		assertEquals(Arrays.asList(12, 14), AppStatus.GetPidByName("com.a"));
		assertEquals(Arrays.asList("com.a", "com.a:remote"), AppStatus.GetAllNameBySubName("com.a"));
		// A loaded list with no match gives an empty list, not null.
		assertEquals(Collections.emptyList(), AppStatus.GetPidByName("com.c"));
		assertTrue(AppStatus.GetAllNameBySubName("com.c").isEmpty());

		// An entry without the pid markers makes both parsers return null.
		AppStatus.stringAllProcess = "com.a\n";
		assertNull(AppStatus.GetPidByName("com.a"));
		assertNull(AppStatus.GetAllNameBySubName("com.a"));
	}
}
