/*
 * Persists the feature-notification settings in the default SharedPreferences: the ordered list of
 * feature keys, the index to try next, and an on/off flag.
 */
package com.app.autocallrecorder.notifcation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class NotificationPreference {
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * One editor is created here and reused by both save methods.
     */
    public NotificationPreference(Context context) {
        this.context=context;
        preferences= PreferenceManager.getDefaultSharedPreferences(context);
        editor=preferences.edit();
    }

    /**
     * The list is stored as a count plus one string per index (val_tools_list0, val_tools_list1,
     * …). A missing count gives an empty list, and a missing entry is returned as null.
     */
    public ArrayList getToolsList(){
        ArrayList<String> arrayList=new ArrayList<>();
        int count=preferences.getInt("KEY_ALL_TOOLS_LIST",0);
        for (int i=0;i<count;i++){
            arrayList.add(preferences.getString("val_tools_list"+i,null));
        }
        return arrayList;
    }

    public int getLastPosition(){
        return preferences.getInt("KEY_LAST_TOOLS_POS",0);
    }

    public boolean isFeatureNotificationEnabled(){
        // Defaults to true, so notifications stay on until the flag is written.
        return preferences.getBoolean("KEY_TOOL_FEATURES_NOTI",true);
    }
    /**
     * Entries beyond a shorter new list remain in storage but are ignored, because reads stop at
     * the saved count. commit writes synchronously, unlike the apply in saveLastPosition.
     */
    public void saveToolsList(ArrayList<String> arrayList){
        for (int i=0;i<arrayList.size();i++){
            editor.putString("val_tools_list"+i,arrayList.get(i));
        }
        editor.putInt("KEY_ALL_TOOLS_LIST",arrayList.size());
        editor.commit();
    }

    public void saveLastPosition(int i){
        editor.putInt("KEY_LAST_TOOLS_POS",i);
        editor.apply();
    }

}
