/*
 * Stops app processes on a rooted device by running shell commands. execRootCmdWithSu feeds one
 * command to a su shell and returns its combined output, while execCmd runs a command directly
 * without root. mkillProcess force-stops a package, then reads the native process listing into
 * AppStatus.stringAllProcess. It kills any matching pids and force-stops matching process names
 * through su. Finally it refreshes the given AppInfo's status text and notifies the adapter.
 */
package com.example.ProcessManager;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class killProcess {
    static {
        // Runs when the class is first initialized, so GetAllNameAndPid is bound before any method
        // can call it; if the library cannot be loaded, class initialization fails.
        System.loadLibrary("KillNative");
    }
    public static String execRootCmdWithSu(String cmd) {
        String output="";
        {

            java.io.BufferedOutputStream shellInput = null;
            java.io.BufferedReader shellOutput = null;
            boolean needCloseInput=true;
            boolean needCloseOutput=true;
            try {
                Process process = Runtime.getRuntime().exec("su");
                shellInput = new java.io.BufferedOutputStream(process.getOutputStream());
                shellOutput = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream()));
                // Appending 2>&1 merges stderr into stdout, so error text ends up in the returned
                // string. The following exit makes the shell terminate, which lets readLine reach
                // end of stream.
                shellInput.write((cmd + " 2>&1\n").getBytes());
                shellInput.write("exit\n".getBytes());
                shellInput.flush();
                // Closing stdin here, before reading, sends end of input to the shell;
                // needCloseInput then stops the finally block from closing it again.
                shellInput.close();
                needCloseInput=false;
                String line;
                // Each line gets a trailing newline, so output lines a and b return "a\nb\n". If
                // an IOException occurs before reading, the result is the empty string.
                while((line = shellOutput.readLine()) != null) {
                    output+=line;
                    output+="\n";
                }
                shellOutput.close();
                needCloseOutput=false;
                process.waitFor();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } finally {
                if(needCloseInput)
                {
                    if(shellInput!=null) {
                        try {
                            shellInput.close();
                        }catch (Exception e){}
                    }
                }
                if(needCloseOutput)
                {
                    if(shellOutput!=null)
                    {
                        try{
                            shellOutput.close();
                        }catch (Exception e){}
                    }
                }
            }
            // This 300 ms pause happens on every call, even a failed one. A kill with one
            // force-stop, two pids and one process name makes four calls, about 1.2 s.
            try {Thread.sleep(300);} catch (InterruptedException e1){e1.printStackTrace();}
            return output;
        }
    }

    public static String execCmd(String cmd) {
        String output="";
        {

            java.io.BufferedOutputStream shellInput = null;
            java.io.BufferedReader shellOutput = null;
            boolean needCloseInput=false;
            boolean needCloseOutput=true;
            try {
                // Runtime.exec(String) splits on whitespace with no shell, so pipes, redirects and
                // quotes are not interpreted. Only stdout is collected, and no stdin stream is
                // opened, hence needCloseInput starts false.
                Process process = Runtime.getRuntime().exec(cmd);
                shellOutput = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream()));
                String line;
                while((line = shellOutput.readLine()) != null) {
                    output+=line;
                    output+="\n";
                }
                shellOutput.close();
                needCloseOutput=false;
                process.waitFor();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } finally {
                if(needCloseInput)
                {
                    if(shellInput!=null) {
                        try {
                            shellInput.close();
                        }catch (Exception e){}
                    }
                }
                if(needCloseOutput)
                {
                    if(shellOutput!=null)
                    {
                        try{
                            shellOutput.close();
                        }catch (Exception e){}
                    }
                }
            }
            return output;
        }
    }

    public static native String GetAllNameAndPid(String cmd);

    private static String shellQuote(String arg) {
        // Wraps the argument in single quotes and rewrites each quote as '\'' so a'b becomes
        // 'a'\''b'. A null argument becomes 'null'.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }


    //结束进程
    public static void mkillProcess(AppInfo thisApp, Context context,String pkgName) {
        // Force-stop runs before the listing is read, so only processes still alive afterwards are
        // killed one by one.
        execRootCmdWithSu("am force-stop "+shellQuote(pkgName));
        ArrayList<Integer> pids;
        AppStatus.stringAllProcess = killProcess.GetAllNameAndPid(null);
        // A plain substring test: the package name appearing anywhere in the listing is enough to
        // trigger the pid and name lookups.
        if (AppStatus.stringAllProcess.contains(pkgName)) {
            pids = AppStatus.GetPidByName(pkgName);
            if (pids != null) {
                for (Iterator<Integer> it = pids.iterator(); it.hasNext();) {
                    Integer pid = it.next();
                    // The pid is an Integer, so it is concatenated without quoting.
                    killProcess.execRootCmdWithSu("kill "+pid);
                }
            }

            ArrayList<String> processNames = AppStatus.GetAllNameBySubName(pkgName);
            if (processNames != null) {
                for (Iterator<String> it = processNames.iterator(); it.hasNext();) {
                    String processName = it.next();
                    killProcess.execRootCmdWithSu("am force-stop "+shellQuote(processName));
                }
            }
        }
        if(thisApp!=null){
            // Status is re-checked after all kills, setting the running or not-running label
            // before the adapter is messaged.
            if (AppStatus.isRunningApp_plus(WorkService.thisObj,thisApp.pkgName)) {
                thisApp.statusInfo = "正在运行";
            } else {
                thisApp.statusInfo = "未运行";
            }

            AppAdapter.mySendMessage();
        }
    }
}
