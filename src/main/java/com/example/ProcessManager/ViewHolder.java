/*
 * Keeps the views of one app row together: icon, name, package, kill button, status text and
 * background-run check box.
 */
package com.example.ProcessManager;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder { 

   public ImageView appIcon; 
   public TextView appName; 
   public TextView pkgName; 
   public Button killButton;
   public TextView statusText;
   public CheckBox isBackRun =null;
   
 
}
