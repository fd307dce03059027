/*
 * Plain holder for one listed app: its icon, launch intent, label, package name, status text and
 * check-box state.
 */
package com.example.ProcessManager;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfo {
	public Drawable  appIcon = null;
	public Intent appIntent = null;
	public String  appName = null;
	public String  pkgName = null;
	public String  statusInfo;
	public int typeCheckBox=TYPE_NOCHECKED;
	final static public int TYPE_CHECKED=1;
	final static public int TYPE_NOCHECKED=0;
}
