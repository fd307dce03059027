/*
 * Background service that posts a notification that can't be cleared and runs a loop killing each
 * ticked app found running without an activity. Ticks are kept in the checkboxInfos preferences,
 * mapping a package name to TYPE_CHECKED or TYPE_NOCHECKED. Static fields share the preferences, a
 * context and a toast handler with other threads, so they hold values only after onCreate has run.
 * The toast handler lets worker threads show messages on the thread that owns its looper.
 */
package com.example.ProcessManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

public class WorkService extends Service {
	/**
	 * Read by threadKillapp on every pass; each stored value must be an Integer, since it is cast
	 * to one.
	 */
	public static SharedPreferences checkSharedPreferences=null;
	/**
	 * Set to the base context in onCreate and to the service in onBind; the loops and ButtonTask
	 * pass it on as their context.
	 */
	public static Context thisObj=null;
	
    @Override
    public IBinder onBind(Intent intent) {
    	// No binding is offered; returning null leaves only this refresh of thisObj.
    	thisObj=this;
		
    	return null;
    }
    
        /**
         * Handler() binds to the looper of the thread that first initializes this class; each
         * message's Info string is shown as a long toast, which needs thisObj to be set.
         */
        public static Handler myhandler =  new Handler() { 
    
          @Override
    
          public void handleMessage(Message msg) {
    
            super.handleMessage(msg);
            
          String InfoText = msg.getData().getString("Info");
           //获取bundle对象
    
          Toast.makeText(thisObj.getApplicationContext() , InfoText, Toast.LENGTH_LONG).show(); 
          
          

    
          }
    
        };
        /**
         * Puts the text in a Bundle under Info, the key handleMessage reads, so any thread can
         * raise a toast.
         */
        static void mySendMessage(int viewID,String infoMessage)
        {
        	//get the bundle
        	Message msg = new Message();
        	Bundle data = new Bundle();
        	data.putString("Info", infoMessage);
        	msg.setData(data);
        	myhandler.sendMessage(msg);
        }
        
        /**
         * Every six seconds it reads all ticks. For each ticked package that ps shows running but
         * that has no activity record, it runs the kill routine three times, 666 ms apart, which
         * takes about two seconds per package. The loop never ends; an interrupt only logs and
         * moves on to the next pass.
         */
        static Runnable threadKillapp=new Runnable(){
        @Override
        public void run() {
        	for( ; ;)
            {   
            	 try {
            		 Map<String, ?> checkStatus = checkSharedPreferences.getAll();
                	 for (Map.Entry<String, ?> entry : checkStatus.entrySet())
                	 {
                		String packName=entry.getKey();
                		// Unboxing compares against 1, so entries stored as 0 are skipped before
                		// any ps or dumpsys call.
                		if((Integer)entry.getValue()==AppInfo.TYPE_CHECKED)
                			if(AppStatus.isBackgroundRunning_plus(thisObj,packName)==true)
        				   {
                				killProcess.mkillProcess(null,thisObj, packName);
                				Thread.sleep(666);
                				killProcess.mkillProcess(null,thisObj, packName);
                				Thread.sleep(666);
                				killProcess.mkillProcess(null,thisObj, packName);
                				Thread.sleep(666);
        					Log.d("zeif","kill "+packName);
        				}
                	}
                	 Thread.sleep(6000);
            } catch (InterruptedException e) {
                 e.printStackTrace();
            }
        }
      }};
      /**
       * Same refresh as UpdataTask, except that a null adapter makes it wait and retry instead of
       * ending.
       */
      static Runnable threadUpdataInfo =new Runnable(){
	        public void run() {
	      for( ; ;)
	            {   
	            	 try {
	            		if(AppAdapter.mAppAdapter==null)
	            		{
	            			Log.d("zeif","AppAdapter.mAppAdapter==null");
	            			Thread.sleep(6000);
	            			continue;
	            		 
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
					          if(AppStatus.isProcessIn(processInfo,mAppInfo.pkgName)==false){
					        		mAppInfo.statusInfo="未运行";
					        	}else
	     	        		 	{
		        		 		mAppInfo.statusInfo="正在运行";
		        		 	}
	     	        		     
				     }
	            	 AppAdapter.mySendMessage();
		       		 Thread.sleep(3000);
	       	    } catch (InterruptedException e) {
	                 e.printStackTrace();
	            }
            }
          }
        };
        
    @Override
    public void onCreate() {
        super.onCreate();
        
        // thisObj and the preferences must both be set before the kill thread starts, since
        // threadKillapp uses them without null checks.
        thisObj=this.getBaseContext();
        checkSharedPreferences=getSharedPreferences("checkboxInfos",Context.MODE_PRIVATE);
        
        new Thread(threadKillapp).start();
        
        
        // The launcher icon is cast to BitmapDrawable so its bitmap can go into the custom
        // notification view.
        Bitmap largeIcon = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notify);
        remoteViews.setTextViewText(R.id.textView2, "进程管理器");
        remoteViews.setTextViewText(R.id.textView3, "触摸可打开进程管理器");
        remoteViews.setImageViewBitmap(R.id.imageView, largeIcon);
        
	    Intent intentFinishActivity = new Intent(this, FinishMyself.class);
	    
	    //添加通知，结束自己并把自己干掉，可在通知栏重新打开MainActivity
	    PendingIntent pendingIntentFinishActivity = PendingIntent.getActivity(this, 0, intentFinishActivity, 0);   
	    // Tapping button2 opens FinishMyself, which ends this app's process.
	    remoteViews.setOnClickPendingIntent(R.id.button2, pendingIntentFinishActivity);
	    
	    
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        // Tapping anywhere else on the notification reopens MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        Notification notification = new NotificationCompat.Builder(this.getApplicationContext())  
        .setOngoing(false)
        .setAutoCancel(false)
        .setContent(remoteViews)
        .setSmallIcon(R.drawable.ic_launcher)  
        .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0)) 
        .build();  
        
        // Assignment replaces any flags the builder set; FLAG_NO_CLEAR keeps clear-all from
        // removing the notification.
        notification.flags=Notification.FLAG_NO_CLEAR;
        
        // Posted under the app_name id, so a later notify with the same id updates this
        // notification instead of adding another.
        nm.notify(R.string.app_name, notification);  
    
    }

}
