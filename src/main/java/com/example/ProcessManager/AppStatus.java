package com.example.ProcessManager;

import android.content.Context;

import java.util.ArrayList;

public class AppStatus {
	public static boolean isHasActivityRun(Context context,String packageName){
		if(packageName==null) return false;
		if(context==null) return false; 

		boolean bool=false;
		// Only activity records are listed, so a package that matches here has an activity in the
		// system's activity stack.
		String ActivityRecord=killProcess.execRootCmdWithSu("dumpsys activity |  grep ActivityRecord");
		// This is a plain substring test, so a package name that is a prefix of another package
		// name also counts as a match.
		if(ActivityRecord.contains(packageName)) bool=true;
		
		return bool;
	}
	
	public static String stringAllProcess=null;
	
	public static ArrayList<String> GetAllNameBySubName(String stingName)
	{
		// Returns null until stringAllProcess is filled; an empty list means that no name matched.
		if(stringAllProcess==null) {return null;}
		ArrayList<String>List=new ArrayList<String>();
		for(int IntStartIndex=0,IntIndex=0;;)
		{
			IntIndex=stringAllProcess.indexOf(stingName, IntStartIndex);
			if(IntIndex==-1) break;
			int IntEndIndex=stringAllProcess.indexOf(" -->", IntIndex);
			// A match with no " -->" after it makes the whole result null rather than a partial
			// list.
			if(IntEndIndex<1) return null;
			
			// The end index is " -->" minus one, so the character just before the marker is
			// dropped from the name.
			String ProcessName=stringAllProcess.substring(IntIndex, IntEndIndex-1);
			List.add(ProcessName);
			//update IntStartIndex
			IntStartIndex=IntEndIndex+ " <--;".length();
		}
		return List;
	}
	
	public static ArrayList<Integer> GetPidByName(String stingName)
	{
		if(stringAllProcess==null) return null;
		ArrayList<Integer>List=new ArrayList<Integer>();
		for(int IntStartIndex=0,IntIndex=0;;)
		{
			IntIndex=stringAllProcess.indexOf(stingName, IntStartIndex);
			if(IntIndex==-1) break;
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
			List.add(Integer.valueOf(stringPid));
			//update IntStartIndex
			IntStartIndex=IntEndIndex+ "<--;".length();
		}
		
		return List;
	}

	public static boolean isRunningApp_plus(Context context,String packageName)
	{
		String strResult=getRuningApp_plus();
		// This matches the raw ps text by substring, so any line containing the package name
		// counts as running.
		if(strResult.contains(packageName)) return true;
		else return false;
	}

	public static String getRuningApp_plus() {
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
