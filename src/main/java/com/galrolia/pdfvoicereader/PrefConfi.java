/*
 * Saves and loads the scanned Strin list as JSON in the app's default SharedPreferences under one
 * key. MainActivity writes it after scans and on Back, and reads it at start and in fileMan.
 */
package com.galrolia.pdfvoicereader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PrefConfi {

    private static final String SCANNED_LIST_KEY = "list_ke";

    public static void writelistinPref (Context context , ArrayList<Strin> list){

        Gson gson = new Gson();

        String jsonString = gson.toJson(list);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SCANNED_LIST_KEY,jsonString);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new list.
        editor.apply();

    }

    public static ArrayList<Strin> readlistfrompref(Context context){

        String jsonString = PreferenceManager.getDefaultSharedPreferences(context).
                getString(SCANNED_LIST_KEY,"");

        Gson gson = new Gson();

        // An empty or missing value reads back as null, not as an empty list.
        ArrayList<Strin> lis = gson.fromJson(jsonString,new TypeToken <ArrayList<Strin>>(){}.getType());

        return lis;
    }

}
