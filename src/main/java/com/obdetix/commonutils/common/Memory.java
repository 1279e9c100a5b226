/*
 * Reads and writes app settings in one SharedPreferences file opened in mode 0, through typed save
 * and get overloads. It also keeps Global.APP_JSON in that file under Global.APP_JSON_TAG.
 * getAppJson loads it, putValueFromAppJson changes only the in-memory object, and saveAppJson
 * writes it back, so edits are lost unless saveAppJson follows.
 */
package com.obdetix.commonutils.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Memory {
	
	public static void saveToMemory(Context ctx,String name,boolean data){
		SharedPreferences settings = ctx.getSharedPreferences("Solitariefun", 0);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putBoolean(name, data);
		 // commit writes synchronously, so the value is stored when the method returns; its
		 // success result is ignored.
		 editor.commit();
	}
	
	public static void saveToMemory(Context ctx,String name,int data){
		SharedPreferences settings = ctx.getSharedPreferences("Solitariefun", 0);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt(name, data);
		 editor.commit();
	}
	
	public static void saveToMemory(Context ctx,String name,String data){
		SharedPreferences settings = ctx.getSharedPreferences("Solitariefun", 0);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putString(name, data);
		 editor.commit();
	}
	
	public static void saveToMemory(Context ctx,String name,long data){
		SharedPreferences settings = ctx.getSharedPreferences("Solitariefun", 0);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putLong(name, data);
		 editor.commit();
	}
	
	/**
	 * Returns defaultData when name is absent; SharedPreferences throws ClassCastException if name
	 * was stored with another type.
	 */
	public static boolean getfromMemory(Context ctx,String name,boolean defaultData){
		SharedPreferences settings = ctx.getSharedPreferences("Solitariefun", 0);
		return settings.getBoolean(name, defaultData);
	}
	
	public static int getfromMemory(Context ctx,String name,int defaultData){
		SharedPreferences settings = ctx.getSharedPreferences("Solitariefun", 0);
		return settings.getInt(name, defaultData);
	}
	
	public static String getfromMemory(Context ctx,String name,String defaultData){
		SharedPreferences settings = ctx.getSharedPreferences("Solitariefun", 0);
		return settings.getString(name, defaultData);
	}
	
	public static long getfromMemory(Context ctx,String name,long defaultData){
		SharedPreferences settings = ctx.getSharedPreferences("Solitariefun", 0);
		return settings.getLong(name, defaultData);
	}
	
	public static void saveAppJson(Context ctx){
		SharedPreferences prefs =ctx.getSharedPreferences("Solitariefun", 0);
	    SharedPreferences.Editor editor = prefs.edit();
	    // Global.APP_JSON must be non-null here, or the toString call throws.
	    editor.putString(Global.APP_JSON_TAG, Global.APP_JSON.toString());
	    editor.commit();
	}
	
	public static void getAppJson(Context ctx){
		SharedPreferences prefs = ctx.getSharedPreferences("Solitariefun", 0); 
        try {
        	// If the stored text does not parse, the exception is caught and Global.APP_JSON keeps
        	// its previous value.
        	Global.APP_JSON=new JSONObject(prefs.getString(Global.APP_JSON_TAG, ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void putValueFromAppJson(String key,String value){
		try {
			// put replaces any earlier value stored under key.
			Global.APP_JSON.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
