/*
 * Main screen that hosts the app list fragment, owns the progress bar that kill threads drive, and
 * checks for root before starting the work service. Other classes reach it through the static
 * thisObj, which each lifecycle callback points back at the current instance. Background threads
 * change the bar only by sending STOP, CONTINUE, ECHO or CLOSE to myMessageHandler, which handles
 * them on the UI thread. It also holds helpers that copy files out of the app's assets.
 */
package com.example.ProcessManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends SingleFragmentActivity {

	/**
	 * Static handle to the live instance; ButtonTask reaches myMessageHandler through it, so it
	 * must be set before such a thread starts.
	 */
	public static MainActivity thisObj=null;
	
	/**
	 * Message codes: CONTINUE carries the bar position in arg1, ECHO shows the bar, and CLOSE and
	 * STOP hide it.
	 */
	protected final static int STOP=1;
	protected final static int CONTINUE=2;
	protected final static int ECHO=3;
	protected final static int CLOSE=4;
	/**
	 * Created as a field while the activity is built on the UI thread, so handleMessage runs there
	 * and may touch mProgressBar.
	 */
	public Handler myMessageHandler=new Handler()
	{
		@Override
        public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case MainActivity.CONTINUE:
				// Once STOP has set this thread's interrupt flag, progress updates are skipped for
				// as long as the flag stays set.
				if(Thread.currentThread().isInterrupted()==false)
				{
					mProgressBar.setProgress(msg.arg1);
				}
				break;
			case MainActivity.STOP:
				mProgressBar.setVisibility(View.GONE);
				Thread.currentThread().interrupt();
				break;
			case MainActivity.ECHO:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case MainActivity.CLOSE:
				mProgressBar.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	ProgressBar mProgressBar = null;
	
	
	
	/**
	 * Starts su, writes exit to its input and waits; root counts as granted only when su exits
	 * with status 0. Any exception, such as su not being found, gives false. It blocks until su
	 * exits, which may wait on the user, so it must not run on the UI thread; synchronized keeps
	 * calls on one instance from overlapping.
	 */
	public synchronized boolean getRootAuth()
    { 
       Process process = null; 
       DataOutputStream os = null; 
       try
       { 
          process = Runtime.getRuntime().exec("su"); 
          os = new DataOutputStream(process.getOutputStream()); 
          os.writeBytes("exit\n"); 
          os.flush(); 
          int i=process.waitFor(); 
          if(i==0)
          {
              return true; 
          }
          else
           {
              return false;
           }
            
       } 
       catch (Exception e) 
       {
          Log.d("zeif", "Unexpected error - Here is what I know: "+e.getMessage()); 
          return false; 
       } 
       finally
       { 
          try
          { 
             if (os != null)
             {
                os.close(); 
             }
             process.destroy(); 
          } 
          catch (Exception e)
          {
              e.printStackTrace();
          } 
       }
    } 
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		this.thisObj=this;
		mProgressBar = findViewById(R.id.progressBar2);
		mProgressBar.setProgress(0);
		// A max of 4 matches the four CONTINUE steps a ButtonTask sends, with arg1 running 1 to 4.
		mProgressBar.setMax(4);
		// su may wait for the user to grant root, so the check runs on its own thread and its answer
		// comes back to this one. Without root, the work service is never started, and only a
		// dialog is shown; a screen that is closing or replaced since then does neither.
		new Thread() {
			@Override
			public void run() {
				final boolean root=getRootAuth();
				myMessageHandler.post(new Runnable() {
					@Override
					public void run() {
						if(isFinishing()||thisObj!=MainActivity.this) return;
						if(root==false)
						{
				            new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("缺少root权限，本程序无法正常运行").setPositiveButton("确定", null).show();
						}else{
							Intent i = new Intent(MainActivity.this,WorkService.class);
				            startService(i);
						}
					}
				});
			}
		}.start();
    }
    
    /**
     * Each of these callbacks points thisObj back at this instance, so a recreated screen replaces
     * the old one that other threads message.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	this.thisObj=this;
    }
    
    @Override
    public void onRestart()
    {
    	super.onRestart();
    	this.thisObj=this;
    }
    @Override
    protected void onStart()
    {
    	super.onStart();
    	this.thisObj=this;
    }
    @Override
    protected void onResume()
    {
    	super.onResume();
    	this.thisObj=this;
    }
    
    @Override
    protected Fragment createFragment() {
		// Supplies the fragment that the base activity shows.
		return new AppListFragment();
    }    
    
    /**
     * Recursively copies an assets folder into dir, first deleting any existing file of the same
     * name. For example, assetDir "bin" holding "a.txt" opens "bin/a.txt" and writes dir/a.txt. An
     * empty assetDir lists the assets root, and a listing failure copies nothing.
     */
    void CopyAssets(String assetDir, String dir) {  
        String[] files; 
        try {  
            files = this.getResources().getAssets().list(assetDir);  
        } catch (IOException e1) {  
            return;  
        }  
        File mWorkingPath = new File(dir);  
        // if this directory does not exists, make one.  
        if (!mWorkingPath.exists()) {  
            if (!mWorkingPath.mkdirs()) {  
              
            }  
        }  
  
        for (int i = 0; i < files.length; i++) {  
            InputStream in = null;  
            OutputStream out = null;  
            try {  
                String fileName = files[i];  
                // a name without '.' is treated as a folder.  
                if (!fileName.contains(".")) {  
                    if (0 == assetDir.length()) {  
                        // At the root the name is appended to dir directly, so dir is expected to
                        // end in '/'.
                        CopyAssets(fileName, dir + fileName + "/");  
                    } else {  
                        CopyAssets(assetDir + "/" + fileName, dir + "/"  
                                + fileName + "/");  
                    }  
                    continue;  
                }  
                File outFile = new File(mWorkingPath, fileName);  
                if (outFile.exists())  
                    outFile.delete();  
                if (0 != assetDir.length())  
                    in = getAssets().open(assetDir + "/" + fileName);  
                else  
                    in = getAssets().open(fileName);  
                out = new FileOutputStream(outFile);  
  
                // Transfer bytes from in to out  
                byte[] buf = new byte[1024];  
                int len;  
                while ((len = in.read(buf)) > 0) {  
                    out.write(buf, 0, len);  
                }  
                in.close();  
                out.close();  
            } catch (FileNotFoundException e) 
            {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			} finally {
				// An IOException during the copy moves on to the next file, with its streams closed.
				closeQuietly(in, out);
			}  
        }  
    }  
    private void GetAssetsdir(Context mContext,String assetName,String localDir,boolean overwrite)
    {
    }
    /**
     * Copies one asset to localPath and returns true only when it wrote the copy. With overwrite
     * set, an existing file is deleted first. When available() reports zero, nothing is written
     * and false is returned. An IOException becomes a RuntimeException carrying its message, after
     * finally has closed both streams.
     */
    public boolean GetAssetsFile(String filename,String localPath,boolean overwrite)
    {
    	//获取/assets下的文件
    	InputStream istr=null;
    	FileOutputStream out=null;
    	try
    	{
    		istr=this.getAssets().open(filename);
    		boolean isWritten=false;
    		File file=null;
    		if(overwrite==true)
    		{
    			file=new File(localPath);
    			if(file.exists())
				  file.delete();
    			
    		}
    		int available=istr.available();
    		if(available!=0)
    		{
    			out=new FileOutputStream(localPath);
    			byte [] bs=new byte[4096];
    		    int read = 0;  
    		    while ((read=istr.read(bs))>0)
    		    	out.write(bs,0,read);
    		    out.close();
    		    istr.close();
    		    isWritten=true;
    		}
    		return isWritten;
    	}
    	catch(IOException e)
    	{
    		throw new RuntimeException(e.getMessage());
    	}
    	finally
    	{
    		closeQuietly(istr, out);
    	}
    }

    /**
     * Closes each non-null stream and ignores close errors, so the finally blocks can run even
     * after the streams were closed explicitly.
     */
    private static void closeQuietly(InputStream in, OutputStream out)
    {
    	try { if (in != null) in.close(); } catch (IOException e) {}
    	try { if (out != null) out.close(); } catch (IOException e) {}
    }

}
