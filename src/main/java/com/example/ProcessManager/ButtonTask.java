/*
 * Runs on its own thread to kill one app and report each step to the main screen's handler. ECHO
 * shows the progress bar, and four CONTINUE messages move it through 1 to 4. A toast tells whether
 * the package still runs, and CLOSE hides the bar. MainActivity.thisObj and WorkService.thisObj
 * must both be set before start, since each is used without a check.
 */
package com.example.ProcessManager;

import android.os.Message;

public class ButtonTask  extends Thread {
   AppInfo appInfo;
   public ButtonTask(AppInfo mAppInfo){
      this.appInfo=mAppInfo;
   }
   
	@Override
    public void run(){
		Message startMess=new Message();
		startMess.what=MainActivity.ECHO;
		MainActivity.thisObj.myMessageHandler.sendMessage(startMess);
		Message msg=new Message();
		msg.arg1=1;
		msg.what=MainActivity.CONTINUE;
		MainActivity.thisObj.myMessageHandler.sendMessage(msg);
		killProcess.mkillProcess(appInfo,WorkService.thisObj, appInfo.pkgName);
		try {
			Thread.sleep(300);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		msg=new Message();
		msg.arg1=2;
		msg.what=MainActivity.CONTINUE;
		MainActivity.thisObj.myMessageHandler.sendMessage(msg);
		// A second kill is tried only when a fresh ps listing still shows the package or one of
		// its name:sub-process entries.
		if(AppStatus.isRunningApp_plus(WorkService.thisObj, appInfo.pkgName))
			 killProcess.mkillProcess(appInfo,WorkService.thisObj, appInfo.pkgName);
		
		msg=new Message();
		msg.arg1=3;
		msg.what=MainActivity.CONTINUE;
		MainActivity.thisObj.myMessageHandler.sendMessage(msg);
		//tip
		if(AppStatus.isRunningApp_plus(WorkService.thisObj, appInfo.pkgName))
		{
			// This check reads a third ps listing, taken after the retry; the toast goes through
			// the service's handler.
			WorkService.mySendMessage(0,"进程无法被干掉，请获取root权限");
		}else
		{
			WorkService.mySendMessage(0,"成功干掉");
		}
		
		msg=new Message();
		msg.arg1=4;
		msg.what=MainActivity.CONTINUE;
		MainActivity.thisObj.myMessageHandler.sendMessage(msg);
		//endTip
		Message endMsg=new Message();
		// CLOSE hides the bar whether or not the kill succeeded.
		endMsg.what=MainActivity.CLOSE;
		MainActivity.thisObj.myMessageHandler.sendMessage(endMsg);
    }
}
