/*
 * Shows the settings screen, built from a preference XML inside a custom layout that has a close
 * button. The theme and orientation list entries show the chosen name as their summary: the stored
 * id is found in one resource array, and the name at the same position is read from a parallel
 * array. When either entry changes, a delayed task refreshes that summary. A theme change also
 * writes a background color and a card-back color into shared preferences. Two keys open a color
 * picker whose result is committed straight to shared preferences, and on pause the settings are
 * copied from shared preferences into Memory.
 */
package com.obdetix.solitaire.android;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.Window;

import com.obdetix.commonutils.common.ColorPickerDialogPreference;
import com.obdetix.commonutils.common.FJPreferenceActivity;
import com.obdetix.commonutils.common.Global;
import com.obdetix.commonutils.common.Memory;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends FJPreferenceActivity{
	/**
	 * Default shared preferences, assigned in onCreate; the change listeners, the color callback
	 * and the saveSingleData helpers all read or write through it, so they work only after
	 * onCreate.
	 */
	SharedPreferences mSharedPreferences;
	
	/**
	 * Each theme array holds a background color then a card-back color; position i in the themeid
	 * array selects theme(i+1), so index 0 picks theme1.
	 */
	public static  String theme1[] = {"#ff4bc416","#ffa50000"};
	public static  String theme2[] = {"#ff0053cf","#ff3bedde"};
	public static  String theme3[] = {"#ff333333","#ffC0C0C0"};
	public static  String theme4[] = {"#ffd588d5","#ffc972fb"};
	public static  String theme5[] = {"#ff4bc416","#ff0053cf"};
	public static  String theme6[] = {"#ffff7b09","#ffC0C0C0"};
	public static  String theme7[] = {"#ffCCCC99","#ff99CC99"};
	public static  String theme8[] = {"#ff333300","#ffCC9900"};
	public static  String theme9[] = {"#ff663300","#ffFFFFCC"};
	public static  String theme10[] = {"#ffFFFFCC","#ff9999CC"};
	
	/**
	 * Maps each color preference key to the fallback color used when nothing is stored yet; it
	 * also decides which clicked preferences open the picker.
	 */
	private Map<String, Integer> COLOR_PREFERENCES;
	
    private void initializeMaps(){
    	  // Built here rather than at the field declaration because the keys come from string
    	  // resources, which the activity can only read once it is attached.
    	  COLOR_PREFERENCES= new HashMap<String, Integer>(){
   		   {
   			   put(SettingsActivity.this.getResources().getString(R.string.key_background),1227005926);
   			   put(SettingsActivity.this.getResources().getString(R.string.key_cardback),1827005926);
   		   }
   	   };
    }
	/**
	 * Linear search that returns the first matching position, or -1 when nothing matches; for
	 * example, {"1","2","3"} with "2" gives 1.
	 */
	int getIndex(String arr[] , String value)
	{
		for(int i=0; i<=arr.length -1;i++)
		{
			if(arr[i].equals(value))
				return i;
		}
		return -1;
	}

	@SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before the content is set, because Android rejects window feature requests
		// after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		 mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		setContentView(R.layout.settings);
		addPreferencesFromResource(R.xml.preferences);
		findViewById(R.id.closesettings).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initializeMaps();
		
		final String themeid[] =  getResources().getStringArray(R.array.themeid);
		final String themename[] =  getResources().getStringArray(R.array.themename);
		// Falls back to "1" when no theme has been stored yet.
		String defaulttheme = mSharedPreferences.getString(getResources().getString(R.string.key_defaulttheme), "1");
		
		int index = getIndex(themeid, defaulttheme);
		// If the stored id is not in themeid, neither the summary nor the change listener is set
		// up.
		if(index != -1)
		{
			 
			// The cast relies on the XML declaring a ListPreference under this key.
			ListPreference customlp = (ListPreference)findPreference(getResources().getString(R.string.key_defaulttheme));
			
			
			customlp.setSummary(themename[index]);
			
			customlp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	            public boolean onPreferenceChange(final Preference preference, Object o) {
	            	
	            	
	    			// The Handler is bound to the calling UI thread, so the delayed task can touch
	    			// the preference directly.
	    			final Handler mMainHandler = new Handler();
	    			
	    			// Read the new value once it has been stored
	    			mMainHandler.postDelayed(new Runnable() {
	    				public void run() {
	    					String defaulttheme1 = mSharedPreferences.getString(getResources().getString(R.string.key_defaulttheme), "1");
	    					
	    					int index1 = getIndex(themeid, defaulttheme1);
	    					
	    					
	    					// The summary is taken from the freshly stored id, not from the
	    					// listener's argument o.
	    					preference.setSummary(themename[index1]);
	    					
	    					String str1 ="";
	    					String str2 ="";
	    					
	    					// Maps index1 0 to 9 onto theme1 to theme10, so index1 == 3 selects
	    					// theme4; a larger index leaves both strings empty.
	    					if(index1==0)
	    					{
	    						str1 = SettingsActivity.theme1[0];
	    						str2 = SettingsActivity.theme1[1];
	    					}
	    					else if(index1==1)
	    					{
	    						str1 = SettingsActivity.theme2[0];
	    						str2 = SettingsActivity.theme2[1];
	    					}

	    					else if(index1==2)
	    					{
	    						str1 = SettingsActivity.theme3[0];
	    						str2 = SettingsActivity.theme3[1];
	    					}
	    					else if(index1==3)
	    					{
	    						str1 = SettingsActivity.theme4[0];
	    						str2 = SettingsActivity.theme4[1];
	    					}
	    					else if(index1==4)
	    					{
	    						str1 = SettingsActivity.theme5[0];
	    						str2 = SettingsActivity.theme5[1];
	    					}

	    					else if(index1==5)
	    					{
	    						str1 = SettingsActivity.theme6[0];
	    						str2 = SettingsActivity.theme6[1];
	    					}

	    					else if(index1==6)
	    					{
	    						str1 = SettingsActivity.theme7[0];
	    						str2 = SettingsActivity.theme7[1];
	    					}

	    					else if(index1==7)
	    					{
	    						str1 = SettingsActivity.theme8[0];
	    						str2 = SettingsActivity.theme8[1];
	    					}

	    					else if(index1==8)
	    					{
	    						str1 = SettingsActivity.theme9[0];
	    						str2 = SettingsActivity.theme9[1];
	    					}
	    					else if(index1==9)
	    					{
	    						str1 = SettingsActivity.theme10[0];
	    						str2 = SettingsActivity.theme10[1];
	    					}

	    					if(index1 != -1)
	    					{
	    							SharedPreferences.Editor editor = mSharedPreferences.edit();
	    							
	    							// The colors are stored as ints because the picker and onPause
	    							// read these keys with getInt.
	    							editor.putInt(getResources().getString(R.string.key_background), ColorPickerDialogPreference.convertToColorInt(str1));
	    							editor.putInt(getResources().getString(R.string.key_cardback), ColorPickerDialogPreference.convertToColorInt(str2));
	    							// commit writes synchronously, so the new colors are in place
	    							// before onPause copies them into Memory.
	    							editor.commit();

	    					}
	    				}
	    			}, 200);
	            	
	                // Returning true lets the new value be persisted, and the delayed task then
	                // picks it up.
	                return true;
	            }
	        });
			
			
		}
		
		
		final String orientationid[] =  getResources().getStringArray(R.array.orientationid);
		final String orientationname[] =  getResources().getStringArray(R.array.orientationname);
		
		// Orientation follows the same pattern as the theme, with "1" as the default id and a
		// summary-only refresh on change.
		String orientation = mSharedPreferences.getString(getResources().getString(R.string.key_orientation), "1");
		
		int index1 = getIndex(orientationid, orientation);
		if(index1 != -1)
		{
			 
			ListPreference customlp = (ListPreference)findPreference(getResources().getString(R.string.key_orientation));
			
			
			customlp.setSummary(orientationname[index1]);
			
			customlp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	            public boolean onPreferenceChange(final Preference preference, Object o) {
	            	
	            	
	    			final Handler mMainHandler = new Handler();
	    			
	    			mMainHandler.postDelayed(new Runnable() {
	    				public void run() {
	    					String orientation1 = mSharedPreferences.getString(getResources().getString(R.string.key_orientation), "1");
	    					
	    					int index2 = getIndex(orientationid, orientation1);
	    					
	    					preference.setSummary(orientationname[index2]);
	    					
	    					
	    				}
	    			}, 200);
	            	
	                return true;
	            }
	        });
			
		}
		
		// marketCheck runs last because it removes the share and rate entries; findPreference
		// would no longer find them for the earlier setup calls.
		setAppversion();
		setEmail();
		setRateUs();
		tellAFriend();
		marketCheck();
	}
	
	 void marketCheck(){
		 // Removal happens only for the MARKET_3RDPARTY build type; other builds keep both
		 // entries.
		 if(Global.BUILD_TYPE == Global.MARKET_3RDPARTY){
			Preference pref = findPreference(getResources().getString(R.string.key_tellfriend));
		     getPreferenceScreen().removePreference(pref);
		     
		     Preference pref1 = findPreference(getResources().getString(R.string.key_rateus));
		     getPreferenceScreen().removePreference(pref1);
		 }
	 }
	 
	 void tellAFriend(){
		   Preference pref = findPreference(getResources().getString(R.string.key_tellfriend));
		    
		   pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference) {
				Global.share(SettingsActivity.this);
				// Returning false leaves the click unconsumed, so default preference handling
				// still runs after the share call.
				return false;
			}
		});
	 }
	 
	 
	 void setAppversion()
	 {
		    Preference pref = findPreference(getResources().getString(R.string.key_copyright));
		    // The summary is a fixed app label followed by the version string from Global.
		    pref.setSummary("Solitaire Fun v"+Global.getVersion(this));
	 }
	
	void setRateUs()
	{
		    Preference pref = findPreference(getResources().getString(R.string.key_rateus));
		    
		    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				public boolean onPreferenceClick(Preference preference) {
					Global.openGooglePlay(SettingsActivity.this);
					return false;
				}
			});
	}
	
	void setEmail()
	{
		    Preference pref = findPreference(getResources().getString(R.string.key_email));
		    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				public boolean onPreferenceClick(Preference preference) {
					Global.mailToSupport(SettingsActivity.this);
					return false;
				}
			});
	}
	

   void saveAllSettingsData()
   {
   }
	   
	   
	   /**
	    * Each saveSingleData overload copies one shared-preferences value into Memory under the
	    * same key.
	    */
	   void saveSingleData(String key,String defaultvalue)
	   {
		    String value = mSharedPreferences.getString(key, defaultvalue);
			Memory.saveToMemory(this, key , value );  
	   }
	   
	   void saveSingleData(String key,int defaultvalue)
	   {
		    int value = defaultvalue;
			 
			try{
				  // Any failure, such as a missing key read as "" or a non-numeric string like
				  // "abc", falls back to defaultvalue.
				  value = Integer.parseInt(mSharedPreferences.getString(key, ""));
			}catch(Exception e)
			{
				  value = defaultvalue;
			}
			
			Memory.saveToMemory(this, key , value );  
	   }
	   
	   
	   void saveSingleData(String key,boolean defaultvalue)
	   {
		    boolean value = mSharedPreferences.getBoolean(key, defaultvalue);
			Memory.saveToMemory(this, key , value );  
	   }
	    
  @Override
  protected void onPause() {
	  super.onPause();
	  
	  try
	  {
		  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		  Resources res = getResources();
		  
		  // ListPreference stores ids as strings, so theme and orientation are parsed to ints
		  // here; a parse failure jumps to the catch and skips every save after it.
		  Memory.saveToMemory(this, res.getString(R.string.key_defaulttheme) , Integer.parseInt(prefs.getString(res.getString(R.string.key_defaulttheme), "1")) );
		  // With no stored color, theme1's background is used; the int is converted to ARGB form
		  // before it goes into Memory.
		  Memory.saveToMemory(this, res.getString(R.string.key_background) , ColorPickerDialogPreference.convertToARGB(prefs.getInt(res.getString(R.string.key_background), ColorPickerDialogPreference.convertToColorInt(theme1[0]))));
		  Memory.saveToMemory(this, res.getString(R.string.key_cardback) , ColorPickerDialogPreference.convertToARGB(prefs.getInt(res.getString(R.string.key_cardback), ColorPickerDialogPreference.convertToColorInt(theme1[1]))));
		  Memory.saveToMemory(this, res.getString(R.string.key_winningdeal), prefs.getBoolean(res.getString(R.string.key_winningdeal), true));
		  Memory.saveToMemory(this, res.getString(R.string.key_drawthree) , prefs.getBoolean(res.getString(R.string.key_drawthree), false) );
		  Memory.saveToMemory(this, res.getString(R.string.key_sounds) , prefs.getBoolean(res.getString(R.string.key_sounds), true) );  
		  Memory.saveToMemory(this, res.getString(R.string.key_orientation), Integer.parseInt(prefs.getString(res.getString(R.string.key_orientation), "1")) );
		  Memory.saveToMemory(this, res.getString(R.string.key_righthanded) , prefs.getBoolean(res.getString(R.string.key_righthanded), true));
	  }catch(Exception e)
	  {
		   // A failure is only printed, and values saved before the failing line stay in Memory.
		   System.out.println("I am going in catch"); 
	  }
	}
  
  
  /**
   * Receives the picker's result and commits it under the clicked preference's own key, so the two
   * color keys share this one callback.
   */
  ColorPickerDialogPreference.OnPreferenceColorChangedListener colorChanged = new ColorPickerDialogPreference.OnPreferenceColorChangedListener() {
      @Override
      public void colorChanged(Preference p, int color) {
          mSharedPreferences.edit().putInt(
                  p.getKey(), color).commit();
      }
  };

  private boolean isColorPreference(String key) {
      return COLOR_PREFERENCES.containsKey(key);
  }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The superclass handles the click first, and returning false leaves normal handling in
        // place for non-color entries.
        super.onPreferenceTreeClick(preferenceScreen, preference);
        String key = preference.getKey();

        if (isColorPreference(key)) {
            ColorPickerDialogPreference cp = new ColorPickerDialogPreference(
                    this, colorChanged, preference,
                    mSharedPreferences.getInt(key, COLOR_PREFERENCES.get(key)));
                    cp.show();
        }
        return false;
    }
  }
