/*
 * Shows one row per AppInfo from the app_item layout: icon, name, package name and status text, a
 * kill button and a checkbox. Worker threads cannot touch views, so they call mySendMessage, which
 * posts to a main-looper Handler that redraws whichever adapter was constructed last. A
 * kill-button click starts a ButtonTask for that row's item. A checkbox change writes the new
 * state into the AppInfo and into the "checkboxInfos" preferences under the package name, where
 * AppListFragment reads it back the next time the list is built.
 */
package com.example.ProcessManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import java.util.List;

public class AppAdapter extends ArrayAdapter<AppInfo> {
	/**
	 * The adapter of the list on screen, which the refresh and kill threads update.
	 */
	public static AppAdapter mAppAdapter = null;
	/**
	 * Holds the same list reference given to the constructor, so changes made to its AppInfo
	 * objects show up once notifyDataSetChanged runs.
	 */
	public List<AppInfo> appList;

	/**
	 * Bound to the main looper, so handleMessage runs on the main thread whichever thread sent the
	 * message; the message's what value and contents are ignored.
	 */
	static Handler myHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages sent before any adapter exists are dropped rather than queued.
			if (mAppAdapter != null) mAppAdapter.notifyDataSetChanged();
		}
	};

	// Worker threads call this; the list is redrawn on the main thread.
	static void mySendMessage() {
		myHandler.sendEmptyMessage(0);
	}

	public AppAdapter(Context context, List<AppInfo> appList) {
		// The resource id is 0 because getView inflates its own layout and never falls back to the
		// base class's view creation.
		super(context, 0, appList);
		this.appList = appList;
		// Each new adapter replaces the static reference, so redraw requests reach only the latest
		// one.
		mAppAdapter = this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// findViewById runs only when a row is first inflated; a recycled row hands back its
		// holder through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.app_item, parent, false);
			holder = new ViewHolder();
			holder.appIcon = convertView.findViewById(R.id.app_icon);
			holder.appName = convertView.findViewById(R.id.app_name);
			holder.pkgName = convertView.findViewById(R.id.pkg_name);
			holder.statusText = convertView.findViewById(R.id.textView);
			holder.killButton = convertView.findViewById(R.id.button);
			holder.isBackRun = convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both listeners below are rebuilt on every bind, so a recycled view always acts on the
		// item it currently shows, not the one it was created for.
		final AppInfo appInfo = getItem(position);
		holder.appIcon.setImageDrawable(appInfo.appIcon);
		holder.appName.setText(appInfo.appName);
		holder.pkgName.setText(appInfo.pkgName);
		holder.statusText.setText(appInfo.statusInfo);
		holder.killButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts a separate thread, so repeated clicks start several tasks for
				// the same app.
				new ButtonTask(appInfo).start();
			}
		});
		// The listener is cleared first, so that showing a reused row stores nothing.
		holder.isBackRun.setOnCheckedChangeListener(null);
		holder.isBackRun.setChecked(appInfo.typeCheckBox == AppInfo.TYPE_CHECKED);
		holder.isBackRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				appInfo.typeCheckBox = isChecked ? AppInfo.TYPE_CHECKED : AppInfo.TYPE_NOCHECKED;
				// commit writes to disk synchronously on the main thread. Rows are keyed by
				// package, so two launcher activities of one package share a single stored value.
				getContext().getSharedPreferences("checkboxInfos", Context.MODE_PRIVATE).edit()
						.putInt(appInfo.pkgName, appInfo.typeCheckBox).commit();
			}
		});
		return convertView;
	}
}
