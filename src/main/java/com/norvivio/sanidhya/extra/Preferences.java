/*
 * The app's stored state in SharedPreferences "sanidhya": login flag and date, access level and
 * the received notifications (a JSON array, newest first).
 */
package com.norvivio.sanidhya.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norvivio.sanidhya.model.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Preferences {
    private static final String TAG = "Preferences";
    private static final String NAME = "sanidhya";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_DATE = "date";
    private static final String KEY_ACCESS = "access";
    private static final String KEY_NOTIFICATION = "notification";

    /**
     * The field is null until init runs. Every getter and setter throws NullPointerException if it
     * is called before then.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getAccess() {
        // The level is "public" when no access level has been stored.
        return preferences.getString(KEY_ACCESS, "public");
    }

    public static void setLogin(boolean login) {
        // apply writes to disk in the background, but the new value is visible to the getters at
        // once.
        preferences.edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public static boolean isLogin() {
        return preferences.getBoolean(KEY_LOGIN, false);
    }

    public static void setDate(String date) {
        preferences.edit().putString(KEY_DATE, date).apply();
    }

    /**
     * Login date as dd-MM-yyyy; today's date when none was stored.
     */
    public static String getDate() {
        String date = preferences.getString(KEY_DATE, null);
        if (date == null || date.isEmpty()) {
            // The fallback date is not stored, so each call made without a stored date gives the
            // current day.
            date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        }
        return date;
    }

    public static List<Category> getNotification() {
        List<Category> list = new ArrayList<>();
        try {
            // A stored value that is not a valid JSON array, or holds a non-object item, throws
            // JSONException. The list then holds only the items read before the failure.
            JSONArray array = new JSONArray(preferences.getString(KEY_NOTIFICATION, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // optString gives "" for a missing key. A null field, which JSONObject.put drops,
                // therefore comes back as "".
                list.add(new Category(object.optString("id"), object.optString("title"),
                        object.optString("desc"), object.optString("type"), object.optString("url")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "getNotification: " + e.getMessage());
        }
        return list;
    }

    /**
     * Puts the notification first, so getNotification lists it before the older ones.
     */
    public static void addNotification(Category category) {
        try {
            // The new item goes in at index 0 and the old items are copied after it. For example,
            // [A, B] becomes [N, A, B]. Nothing here ever removes items.
            JSONArray array = new JSONArray();
            array.put(new JSONObject()
                    .put("id", category.getId())
                    .put("title", category.getTitle())
                    .put("desc", category.getDesc())
                    .put("type", category.getType())
                    .put("url", category.getUrl()));
            // If the stored string cannot be parsed, the exception skips the write, and the new
            // notification is not saved.
            JSONArray old = new JSONArray(preferences.getString(KEY_NOTIFICATION, "[]"));
            for (int i = 0; i < old.length(); i++) {
                array.put(old.get(i));
            }
            preferences.edit().putString(KEY_NOTIFICATION, array.toString()).apply();
        } catch (JSONException e) {
            Log.e(TAG, "addNotification: " + e.getMessage());
        }
    }
}
