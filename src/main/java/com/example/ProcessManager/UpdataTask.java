/*
 * Background task that marks each listed app as running or not from one ps snapshot every three
 * seconds, then calls AppAdapter.mySendMessage. While the list is null or empty, or ps gives
 * nothing, it waits six seconds and tries again. When the adapter itself is null it waits once and
 * ends, returning null; otherwise the loop never ends.
 */
package com.example.ProcessManager;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

public class UpdataTask extends AsyncTask <String, Integer, String>{
	@Override
	 protected String doInBackground(String... params) {
        for( ; ;)
        {   
        	 try {
        		if(AppAdapter.mAppAdapter==null)
        		{
        			Log.d("zeif","AppAdapter.mAppAdapter==null");
        			Thread.sleep(6000);
        			// Unlike the other checks this one returns, so a task started before the
        			// adapter exists stops for good.
        			return null;
        		 
        		}
        		List<AppInfo> appInfos=AppAdapter.mAppAdapter.appList;
        		 if(appInfos==null)
        		{
        			Log.d("zeif","appInfos==null");
        			Thread.sleep(6000);
        			continue;
        		 
        		}
        		if(appInfos.size()==0)
         		{
        			Log.d("zeif","appInfos.size()==0");
         			Thread.sleep(6000);
        			continue;
         		}   
        		 
        		 // One ps snapshot is shared by every entry in this pass; each entry is looked up in it
        		 // by its process name.
        		 String processInfo =  AppStatus.getRunningApp_plus();
        		 if(processInfo==null)
        		 {
        			 Thread.sleep(6000); 
        			 continue;
        		 }
        		 for(int iIndex=0;iIndex<appInfos.size();iIndex++)
 	        	 {
 	        		 AppInfo mAppInfo=appInfos.get(iIndex);
 	        		 if(mAppInfo==null) {
 	        			Log.d("zeif","mAppInfo==null");
 	        			continue;
 	        		 }
 	        		 if(mAppInfo.pkgName==null)
 	        		 {
 	        			Log.d("zeif","mAppInfo.pkgName==null");
 	        			continue;
 	        		 }
			          // The status becomes 未运行 when no ps line matches the package, and 正在运行
			          // otherwise; statusInfo is written from this background thread.
			          if(AppStatus.isProcessIn(processInfo,mAppInfo.pkgName)==false){
			        		mAppInfo.statusInfo="未运行";
			        	}else
 	        		 	{
	        		 		mAppInfo.statusInfo="正在运行";
	        		 	}
		     }
        	 AppAdapter.mySendMessage();
       		 Thread.sleep(3000);
       	    } 
        	 
      catch(InterruptedException e){
              e.printStackTrace();
          }
        }
        
        
    }
}
