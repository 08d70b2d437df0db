package com.galrolia.pdfvoicereader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class notify1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

         // Any exception from MainActivity2.togglePlayback() is printed and swallowed, so onReceive
         // never throws.
         try{MainActivity2.togglePlayback();} catch (Exception e) {e.printStackTrace();}
    }
}
