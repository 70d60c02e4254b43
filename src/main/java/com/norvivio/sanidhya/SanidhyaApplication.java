/*
 * The app's Application: opens the stored preferences before any screen starts.
 */
package com.norvivio.sanidhya;

import android.app.Application;

import com.norvivio.sanidhya.extra.Preferences;

public class SanidhyaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
    }
}
