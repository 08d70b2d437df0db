/*
 * Saves and loads the recently opened path strings as JSON in the default SharedPreferences. Its
 * key differs from PrefConfi's, so the two lists do not overwrite each other.
 */
package com.galrolia.pdfvoicereader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PrefConfig {


    private static final String LIST_KEY = "list_key";

    public static void writelistinPref (Context context ,List<String> list){

        Gson gson = new Gson();

        String jsonString = gson.toJson(list);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LIST_KEY,jsonString);
        editor.apply();
        
    }

    /**
     * When nothing is stored, fromJson gives null instead of a list, and the callers replace it
     * with an empty one.
     */
    public static List<String> readlistfrompref(Context context){

        String jsonString = PreferenceManager.getDefaultSharedPreferences(context).
                getString(LIST_KEY,"");

        Gson gson = new Gson();

        List<String> lis = gson.fromJson(jsonString,new TypeToken <ArrayList<String>>(){}.getType());

        return lis;
    }



}
