/*
 * The Settings/Settings document: admission and recruitment switches, and the minutes to wait
 * between ads.
 */
package com.norvivio.sanidhya.model;

public class Settings {
    private boolean registration;
    private boolean recruitment;
    private int adTime;

    public Settings() {
    }

    public boolean isRegistration() {
        return registration;
    }

    public boolean isRecruitment() {
        return recruitment;
    }

    public int getAdTime() {
        return adTime;
    }
}
