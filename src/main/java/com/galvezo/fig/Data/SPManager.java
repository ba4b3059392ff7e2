/*
 * Keeps the login email, password and last sync time in one private SharedPreferences file through
 * static getters and setters; setupSharedPreferencesManager must run first, since every method
 * uses the preferences and editor it stores.
 */
package com.galvezo.fig.Data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SPManager {

    private static final String FIG_SP = "sosSP";
    private static SharedPreferences preferences ;
    /**
     * One editor is reused by every setter, and each apply writes its change asynchronously.
     */
    private static SharedPreferences.Editor editor;

    private static final String EMAIL_KEY="email_key";
    private static final String PASSWORD_KEY="password_key";

    private static final String LASTSYNCDT_KEY="lastSyncDt_key";

    public static void setupSharedPreferencesManager(Context context)
    {
        preferences = context.getSharedPreferences(FIG_SP ,Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static String getEmail() {

        // Empty string when no email has been saved.
        return preferences.getString(EMAIL_KEY,"");
    }

    public static void setEmail(String email) {

        editor.putString(EMAIL_KEY,email);
        editor.apply();
    }

    public static String getPassword() {

        return preferences.getString(PASSWORD_KEY,"");
    }

    public static void setPassword(String password) {

        editor.putString(PASSWORD_KEY,password);
        editor.apply();
    }

    public static long getLastSyncDt() {

        // With nothing saved, a fixed calendar day in the device's default time zone is returned,
        // as epoch milliseconds.
        long lastSyncEpoch = new GregorianCalendar(2020, Calendar.SEPTEMBER,1).getTimeInMillis();
        return preferences.getLong(LASTSYNCDT_KEY,lastSyncEpoch);
    }

    public static void setLastsyncDate(long lastsyncDate) {

        editor.putLong(LASTSYNCDT_KEY,lastsyncDate);
        editor.apply();
    }
}
