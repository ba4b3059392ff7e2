/*
 * Sets up the preferences manager and then the MySubDAO store from the application context as the
 * app process starts.
 */
package com.galvezo.fig;

import android.app.Application;

import com.galvezo.fig.Data.MySubDAO;
import com.galvezo.fig.Data.SPManager;

public class FigApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPManager.setupSharedPreferencesManager(this);
        MySubDAO.setup(this);
    }
}
