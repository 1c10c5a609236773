/*
 * Keeps small pieces of app state in one private SharedPreferences file, "CS_SHARE_PREFERENCE",
 * through static put and get methods keyed by fixed strings. Each call opens the file from the
 * given Context and writes with commit, which saves synchronously. Any exception is swallowed, so
 * a failed write leaves no trace and a failed read falls back to its default. Registration
 * profiles for Facebook, email and LinkedIn are each stored as four keys and rebuilt into a
 * PersonalInfo on read. A GCM registration id is stored together with the app versionCode and is
 * handed back only while that versionCode still matches.
 */
package com.obsatix.contactsingapore.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obsatix.contactsingapore.Parser.PersonalInfo;

/**
 * Only static members; nothing is cached, so every call fetches the preferences again from the
 * Context it is given.
 */
public class SharePreferenceData {
    /** Property for registration id of GCM */
    public static final String PROPERTY_REG_ID = "registration_id";
    /** Property key for application version */
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * Writes under KEY2, the key getConnectedMedia reads, so the two form a pair despite the
     * different names.
     */
    public static void putConnectMedia(Context ctx, String stringValue) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putString("KEY2", stringValue);
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    public static String getConnectedMedia(Context ctx) {
        // Stays empty when KEY2 was never written or when getting the preferences throws, so
        // callers cannot tell the two cases apart.
        String myPrefsValue = "";
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            myPrefsValue = myPrefs.getString("KEY2", "");
        } catch (Exception e) {
        }
        return myPrefsValue;
    }

    public static void putNotification(Context ctx, int stringValue) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putInt("KEY3", stringValue);
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    public static int getNotification(Context ctx) {
        int myPrefsValue = 0;
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            // A missing KEY3 reads as 1, but an exception leaves the 0 set above, so a
            // never-stored value and a failed read give different results.
            myPrefsValue = myPrefs.getInt("KEY3", 1);
        } catch (Exception e) {
        }
        return myPrefsValue;
    }


    /**
     * KEY17 is also the job flag written by putRegisterviaFacebook, so calling this changes the
     * isJobRegister that getRegisterviaFacebook returns.
     */
    public static void putFBRegisterJob(Context ctx, boolean stringValue) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putBoolean("KEY17", stringValue);
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * KEY16 is shared with the job flag of putRegisterviaLinkedIn and getRegisterviaLinkedIn.
     */
    public static void putLinkedInRegisterJob(Context ctx, boolean stringValue) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putBoolean("KEY16", stringValue);
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * KEY21 is shared with the job flag of putRegisterviaEmail and getRegisterviaEmail.
     */
    public static void putEmailRegisterJob(Context ctx, boolean stringValue) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putBoolean("KEY21", stringValue);
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    public static void putTypeID(Context ctx, int typeID) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putInt("KEY18", typeID);
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    public static int getTypeID(Context ctx) {
        int myPrefsValue = 0;
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            // A type id that was never stored reads as 0, the same value returned when an
            // exception is caught.
            myPrefsValue = myPrefs.getInt("KEY18", 0);
        } catch (Exception e) {
        }
        return myPrefsValue;
    }

    /**
     * If personalInfo is null, the first getter throws before commit, the exception is swallowed,
     * and nothing is saved.
     */
    public static void putRegisterviaFacebook(Context ctx, PersonalInfo personalInfo) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            // Job flag, email, name and id go to KEY17, KEY9, KEY10 and KEY19, which are the keys
            // getRegisterviaFacebook reads back.
            prefsEditor.putBoolean("KEY17", personalInfo.isJobRegister());
            prefsEditor.putString("KEY9", personalInfo.getEmail());
            prefsEditor.putString("KEY10", personalInfo.getName());
            prefsEditor.putInt("KEY19", personalInfo.getId());
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    public static void putRegisterviaEmail(Context ctx, PersonalInfo personalInfo) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            // Uses its own key set, KEY21 to KEY24, so an email profile never overwrites a
            // Facebook or LinkedIn one.
            prefsEditor.putBoolean("KEY21", personalInfo.isJobRegister());
            prefsEditor.putString("KEY22", personalInfo.getEmail());
            prefsEditor.putString("KEY23", personalInfo.getName());
            prefsEditor.putInt("KEY24", personalInfo.getId());
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    public static PersonalInfo getRegisterviaEmail(Context ctx) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            // With nothing stored, the result is a PersonalInfo of id 0, false, "" and "", not
            // null, so a non-null return does not mean a registration exists.
            boolean isJobRegister = myPrefs.getBoolean("KEY21", false);
            String strEmail = myPrefs.getString("KEY22", "");
            String strName = myPrefs.getString("KEY23", "");
            int personId = myPrefs.getInt("KEY24", 0);

            return new PersonalInfo(personId, isJobRegister, strEmail, strName);
        } catch (Exception e) {
            // Null comes back only when an exception was thrown while reading.
            return null;
        }
    }

    public static PersonalInfo getRegisterviaFacebook(Context ctx) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            boolean isJobRegister = myPrefs.getBoolean("KEY17", false);
            String strEmail = myPrefs.getString("KEY9", "");
            String strName = myPrefs.getString("KEY10", "");
            int personId = myPrefs.getInt("KEY19", 0);

            return new PersonalInfo(personId, isJobRegister, strEmail, strName);
        } catch (Exception e) {
            return null;
        }
    }

    public static void putLinkedInData(Context ctx, String token, String secret) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", 0);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putString("KEY12", token);
            prefsEditor.putString("KEY13", secret);
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the registration id, app versionCode in the application's
     * {@code SharedPreferences}.
     * 
     * @param context
     *            application's context.
     * @param regId
     *            registration id
     */
    public static void storeGCMRegistrationId(Context context, String regId) {
        try {
            SharedPreferences myPrefs = context.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", 0);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putString(PROPERTY_REG_ID, regId);
            // The current versionCode is saved with the id so getGCMRegistrationId can reject an
            // id saved by another build. If getAppVersion throws, the catch skips commit and
            // neither value is saved.
            prefsEditor.putInt(PROPERTY_APP_VERSION, getAppVersion(context));
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Gets the current registration id for application on GCM service, if there
     * is one.
     * <p>
     * If result is empty string, the registration id is not stored or the app's
     * version has changed.
     * 
     * @param context
     *            application's context.
     * @return registration id, or empty string if there is no existing
     *         registration id.
     */
    public static String getGCMRegistrationId(Context context) {
        String regID = "";
        try {
            SharedPreferences myPrefs = context.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", 0);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            regID = myPrefs.getString(PROPERTY_REG_ID, "");

            // Integer.MIN_VALUE is the fallback when no version was saved, so a missing version
            // normally fails the comparison below and the id is dropped.
            int registeredVersion = myPrefs.getInt(PROPERTY_APP_VERSION,
                    Integer.MIN_VALUE);
            // If getAppVersion throws here, the catch keeps the id already read above, so it is
            // returned without the version check.
            int currentVersion = getAppVersion(context);
            // Example: an id saved at versionCode 5 and read after an upgrade to 6 fails here
            // because 5 differs from 6, so the caller gets "" and sees no id.
            if (registeredVersion != currentVersion) {
                regID = "";
            }
        } catch (Exception e) {
        }
        return regID;
    }

    /**
     * Gets the application version.
     * 
     * @param context
     *            application's context.
     * 
     * @return application version.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer build number of the installed package, and it is what the
            // GCM methods compare.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked NameNotFoundException is rethrown unchecked, and both GCM methods in
            // this class absorb it in their catch blocks.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static void putRegisterviaLinkedIn(Context ctx, PersonalInfo personalInfo) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            // The LinkedIn profile uses KEY16, KEY14, KEY15 and KEY20, and getRegisterviaLinkedIn
            // reads the same four keys.
            prefsEditor.putBoolean("KEY16", personalInfo.isJobRegister());
            prefsEditor.putString("KEY14", personalInfo.getEmail());
            prefsEditor.putString("KEY15", personalInfo.getName());
            prefsEditor.putInt("KEY20", personalInfo.getId());
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    public static PersonalInfo getRegisterviaLinkedIn(Context ctx) {
        try {
            SharedPreferences myPrefs = ctx.getSharedPreferences(
                    "CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            // Defaults match the other profile readers: false, "", "" and 0 when nothing has been
            // stored.
            boolean isJobRegister = myPrefs.getBoolean("KEY16", false);
            String strEmail = myPrefs.getString("KEY14", "");
            String strName = myPrefs.getString("KEY15", "");
            int personId = myPrefs.getInt("KEY20", 0);

            return new PersonalInfo(personId, isJobRegister, strEmail, strName);
        } catch (Exception e) {
            // As in the other readers, null signals only a thrown exception, never an empty
            // profile.
            return null;
        }
    }
}
