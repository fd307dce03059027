/*
 * Builds one AppInfo for each activity that answers a MAIN/LAUNCHER intent, taking its icon, label
 * and package name from the PackageManager and its checkbox state from the "checkboxInfos"
 * preferences. It hands the list to a new AppAdapter and then starts UpdataTask.
 */
package com.example.ProcessManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getActivity().getPackageManager();
		SharedPreferences checkboxInfos = getActivity().getSharedPreferences("checkboxInfos", Context.MODE_PRIVATE);
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> appList = new ArrayList<AppInfo>();
		// Gives one entry per launchable activity, so a package with two launcher activities
		// yields two rows.
		for (ResolveInfo resolveInfo : pm.queryIntentActivities(mainIntent, 0)) {
			AppInfo appInfo = new AppInfo();
			appInfo.appIcon = resolveInfo.loadIcon(pm);
			appInfo.appName = resolveInfo.loadLabel(pm).toString();
			appInfo.pkgName = resolveInfo.activityInfo.packageName;
			// A package that was never ticked or cleared has no stored entry and starts unticked.
			appInfo.typeCheckBox = checkboxInfos.getInt(appInfo.pkgName, AppInfo.TYPE_NOCHECKED);
			appList.add(appInfo);
		}
		setListAdapter(new AppAdapter(getActivity(), appList));
		// UpdataTask gives up when the adapter does not exist yet, so it starts only now.
		new UpdataTask().execute();
	}
}
