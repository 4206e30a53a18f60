package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

public class AdPrefs {
	public static String PREF_NAME="mg_info_data_sdk";
	
    
    public static int getAdClickNum(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getInt("AdClickNum", 0);
    }
    public static int getInstallerType(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getInt("Installer", -1);
    }
    public static String getInstallerName(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("InstallerName", "");
    }
    public static boolean isOrganic(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("Orgen", false);
    }
    public static boolean resetDailyIfChanged(Context context)
    {
        boolean reseted = false;
        try
        {
            Time now = new Time();
            now.setToNow();
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            int storedHourVal = preferences.getInt("MGHOURVAL", -1);
            int storedDayVal = preferences.getInt("MGDAYVAL", -1);
            int mDayVal = now.monthDay;
            int mHourVal = now.hour;
            if (mHourVal != storedHourVal || storedDayVal != mDayVal)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("MGHOURVAL", mHourVal);
                editor.putInt("MGDAYVAL", mDayVal);
                editor.commit();
                setAdClickNum(AdSdk.getContext(), 0);
                reseted = true;
            }
        }
        catch(Throwable e)
        {
        }
        return reseted;
    }

    public static void setAdClickNum(Context context,int v)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("AdClickNum", v);
        editor.commit();
    }
    public static void setInstallerType(Context context,int v)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("Installer", v);
        editor.commit();
    }
    public static void setInstallerName(Context context,String v)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("InstallerName", v);
        editor.commit();
    }
    public static void setOrganic(Context context,boolean v)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Orgen",v );
        editor.commit();
    }
	  
}
