package com.example.ProcessManager;

import android.content.Context;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AppStatus {
	public static boolean isHasActivityRun(Context context,String packageName){
		if(packageName==null) return false;
		if(context==null) return false; 

		boolean bool=false;
		// Only activity records are listed, so a package that matches here has an activity in the
		// system's activity stack.
		String ActivityRecord=killProcess.execRootCmdWithSu("dumpsys activity |  grep ActivityRecord");
		// A record names its activity as " package/activity", so com.a is no part of com.ab.
		if(ActivityRecord.contains(" "+packageName+"/")) bool=true;
		
		return bool;
	}
	
	public static String stringAllProcess=null;
	
	public static ArrayList<String> GetAllNameBySubName(String stringName)
	{
		// Returns null until stringAllProcess is filled; an empty list means that no name matched.
		if(stringAllProcess==null) {return null;}
		ArrayList<String>names=new ArrayList<String>();
		for(int IntStartIndex=0,IntIndex=0;;)
		{
			IntIndex=stringAllProcess.indexOf(stringName, IntStartIndex);
			if(IntIndex==-1) break;
			if(!isWholeName(IntIndex,stringName)) {IntStartIndex=IntIndex+1;continue;}
			int IntEndIndex=stringAllProcess.indexOf(" -->", IntIndex);
			// A match with no " -->" after it makes the whole result null rather than a partial
			// list.
			if(IntEndIndex<1) return null;
			
			// The end index is " -->" minus one, so the character just before the marker is
			// dropped from the name.
			String ProcessName=stringAllProcess.substring(IntIndex, IntEndIndex-1);
			names.add(ProcessName);
			//update IntStartIndex
			IntStartIndex=IntEndIndex+ " <--;".length();
		}
		return names;
	}
	
	public static ArrayList<Integer> GetPidByName(String stringName)
	{
		if(stringAllProcess==null) return null;
		ArrayList<Integer>pids=new ArrayList<Integer>();
		for(int IntStartIndex=0,IntIndex=0;;)
		{
			IntIndex=stringAllProcess.indexOf(stringName, IntStartIndex);
			if(IntIndex==-1) break;
			if(!isWholeName(IntIndex,stringName)) {IntStartIndex=IntIndex+1;continue;}
			// the pid follows the "-->pid:" prefix and ends before the "<--;" terminator
			String PrefixKeyWord="-->pid:";
			int IntPidIndex=stringAllProcess.indexOf(PrefixKeyWord,IntIndex);
			// A missing "-->pid:" after any match makes the whole result null, even when earlier
			// pids were found.
			if(IntPidIndex==-1) return null;
			IntPidIndex=IntPidIndex+PrefixKeyWord.length();
			int IntEndIndex=stringAllProcess.indexOf("<--;",IntIndex);
			if(IntEndIndex<1) return null;
			
			String stringPid=stringAllProcess.substring(IntPidIndex, IntEndIndex-1);
			if(stringPid==null) return null;
			// Integer.valueOf throws NumberFormatException if the text between the markers is not
			// a plain integer.
			pids.add(Integer.valueOf(stringPid));
			//update IntStartIndex
			IntStartIndex=IntEndIndex+ "<--;".length();
		}
		
		return pids;
	}

	// Only a whole name in the list, or that name with ":" and a sub-process, is the package's, so
	// com.a is no part of com.ab.
	private static boolean isWholeName(int IntIndex,String stringName)
	{
		int IntNameEnd=IntIndex+stringName.length();
		return (IntIndex==0||stringAllProcess.charAt(IntIndex-1)==';')
				&&(stringAllProcess.startsWith("\n",IntNameEnd)||stringAllProcess.startsWith(":",IntNameEnd));
	}

	public static boolean isRunningApp_plus(Context context,String packageName)
	{
		String strResult=getRunningApp_plus();
		if(isProcessIn(strResult,packageName)) return true;
		else return false;
	}

	// A package runs when a process's name, the last word of its ps line, is the package name or
	// that name with ":" and a sub-process; com.a is no part of com.ab.
	static boolean isProcessIn(String strResult,String packageName)
	{
		return Pattern.compile("(?m)\\s"+Pattern.quote(packageName)+"(:\\S*)?$").matcher(strResult).find();
	}

	public static String getRunningApp_plus() {
		String strResult=killProcess.execCmd("ps");
		
		return strResult;
	}
	
	public static boolean isBackgroundRunning_plus(Context context, String pkgName)
	{
		boolean bool_result=false;
		
		// Background here means the package appears in ps output and has no activity record.
		if(isRunningApp_plus(context, pkgName)==true){
			if(isHasActivityRun(context,pkgName)==false)
				bool_result=true;
		}
		return bool_result;
	}
	 
}
