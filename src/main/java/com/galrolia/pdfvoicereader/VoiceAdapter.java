/*
 * Adapts a list of text-to-speech Voice objects for an Android list widget, building one display
 * row per voice. getCount, getItem and getItemId expose the list size, element and position, and
 * getView does the real work. getView inflates a fresh row, writes the raw voice name and quality,
 * then overwrites the name with a readable language label when a locale code appears in the name.
 * Colors are applied last, so their order decides which color a row ends with. The list passed to
 * the constructor is stored as given, so the caller and the adapter share the same list object.
 */
package com.galrolia.pdfvoicereader;

import android.content.Context;
import android.graphics.Color;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class VoiceAdapter extends BaseAdapter {
    /**
     * Every accessor indexes this list directly, so a position must lie between 0 and size minus
     * 1.
     */
    private final List<Voice> mDataSource;//Main content of each List item
    private final LayoutInflater mInflater;// handles the layout for the items

    /**
     * The items list must not be null, or the first getCount call throws a NullPointerException
     * when it calls size on it.
     */
    public VoiceAdapter(Context context, List<Voice> items) {
        mDataSource = items;
        // The inflater comes from the context's system service and is reused by every getView
        // call.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions are not checked here; List.get throws IndexOutOfBoundsException
        // for them.
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot, not the voice, if the list is
        // reordered.
        return position;
    }


    /**
     * convertView is not used, so each call inflates a new row and returns it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get view for row item
        View rowView = mInflater.inflate(R.layout.list_item_voice, parent, false);

        // Get voice for this row
        Voice v = mDataSource.get(position);

        // The title starts as "VOICE: " plus the raw name and is kept only if no locale check
        // below matches.
        TextView titleTextView = rowView.findViewById(R.id.pdf_title);
        // An exception while setting the title is printed and swallowed, so the row is still built
        // and returned.
        try{titleTextView.setText("VOICE: " +  v.getName());} catch(Exception e) {e.printStackTrace();}

        TextView qualityTextView = rowView.findViewById(R.id.voice_quality);
        // getQuality returns an int constant, so the text shows a number after " QUALITY: ", not a
        // word.
        try{qualityTextView.setText(" QUALITY: " + v.getQuality());} catch (Exception e) {e.printStackTrace();}

        //*******VOICE NAMES*******

        //USA ENGLISH
        if(v.getName().contains("en-US")) {
            // Each check is a separate if, not else-if, so every pattern is tested and the last
            // match wins. contains is case-sensitive, which is why each code is tested in both its
            // upper-case and lower-case form. For example, a name holding "en-us" fails the check
            // above and is caught by the next one.
            titleTextView.setText("English(United States)");
        }
        if(v.getName().contains("en-us")) {
            titleTextView.setText("English(United States)");
        }


        //ARABIC
        if(v.getName().contains("ar-XA")) {
            titleTextView.setText("Arabic");
        }
        if(v.getName().contains("ar-xa")) {
            titleTextView.setText("Arabic");
        }

        //BENGALI
        if(v.getName().contains("bn-IN")) {
            // Several region codes map to the same "Bengali" label, so voices for different
            // regions look identical in the list apart from quality and color.
            titleTextView.setText("Bengali");
        }
        if(v.getName().contains("bn-BA")) {
            titleTextView.setText("Bengali");
        }
        if(v.getName().contains("bn-ba")) {
            titleTextView.setText("Bengali");
        }
        if(v.getName().contains("bn-in")) {
            titleTextView.setText("Bengali");
        }
        if(v.getName().contains("bn-bd")) {
            titleTextView.setText("Bengali");
        }
        if(v.getName().contains("bn-BD")) {
            titleTextView.setText("Bengali");
        }

        //CHINESE
        if(v.getName().contains("yue-HK")) {
            // This Cantonese code gets the label "Chinese", while the two cmn codes further down
            // both get "Mandarin".
            titleTextView.setText("Chinese");
        }
        if(v.getName().contains("yue-hk")) {
            titleTextView.setText("Chinese");
        }

        //CZECH
        if(v.getName().contains("cs-CZ")) {
            titleTextView.setText("Czech");
        }
        if(v.getName().contains("cs-cz")) {
            titleTextView.setText("Czech");
        }

        //DANISH
        if(v.getName().contains("da-DK")) {
            titleTextView.setText("Danish(Denmark)");
        }
        if(v.getName().contains("da-dk")) {
            titleTextView.setText("Danish(Denmark)");
        }

        //DUTCH
        if(v.getName().contains("nl-NL")) {
            titleTextView.setText("Dutch(Netherlands)");
        }
        if(v.getName().contains("nl-nl")) {
            titleTextView.setText("Dutch(Netherlands)");
        }

        //AUSTRALIAN ENGLISH
        if(v.getName().contains("en-AU")) {
            titleTextView.setText("English(Australia)");
        }
        if(v.getName().contains("en-au")) {
            titleTextView.setText("English(Australia)");
        }

        //INDIAN ENGLISH
        if(v.getName().contains("en-IN")) {
            titleTextView.setText("English(India)");
        }
        if(v.getName().contains("en-in")) {
            titleTextView.setText("English(India)");
        }

        //UK ENGLISH
        if(v.getName().contains("en-GB")) {
            // The UK label is set here, but the color for names containing upper-case "GB" is
            // applied separately at the end of the method.
            titleTextView.setText("English(UK)");
        }
        if(v.getName().contains("en-gb")) {
            titleTextView.setText("English(UK)");
        }

        //FILIPINO
        if(v.getName().contains("fil-PH")) {
            titleTextView.setText("Filipino");
        }
        if(v.getName().contains("fil-ph")) {
            titleTextView.setText("Filipino");
        }

        //FINNISH
        if(v.getName().contains("fi-FI")) {
            titleTextView.setText("Finnish");
        }
        if(v.getName().contains("fi-fi")) {
            titleTextView.setText("Finnish");
        }

        //FRENCH-CANADIAN
        if(v.getName().contains("fr-CA")) {
            titleTextView.setText("French(Canada)");
        }
        if(v.getName().contains("fr-ca")) {
            titleTextView.setText("French(Canada)");
        }

        //STANDARD FRENCH
        if(v.getName().contains("fr-FR")) {
            titleTextView.setText("French(France)");
        }
        if(v.getName().contains("fr-fr")) {
            titleTextView.setText("French(France)");
        }

        //STANDARD GERMAN
        if(v.getName().contains("de-DE")) {
            titleTextView.setText("German");
        }
        if(v.getName().contains("de-de")) {
            titleTextView.setText("German");
        }

        //GREEK
        if(v.getName().contains("el-GR")) {
            titleTextView.setText("Greek");
        }
        if(v.getName().contains("el-gr")) {
            titleTextView.setText("Greek");
        }

        //NIGERIAN ENGLISH
        if(v.getName().contains("en-NG")) {
            titleTextView.setText("English(Nigeria)");
        }
        if(v.getName().contains("en-ng")) {
            titleTextView.setText("English(Nigeria)");
        }

        //GUJARATI
        if(v.getName().contains("gu-IN")) {
            titleTextView.setText("Gujarati");
        }
        if(v.getName().contains("gu-in")) {
            titleTextView.setText("Gujarati");
        }

        //STANDARD HINDI
        if(v.getName().contains("hi-IN")) {
            titleTextView.setText("Hindi");
        }
        if(v.getName().contains("hi-in")) {
            titleTextView.setText("Hindi");
        }

        //HUNGARIAN
        if(v.getName().contains("hu-HU")) {
            titleTextView.setText("Hungarian");
        }
        if(v.getName().contains("hu-hu")) {
            titleTextView.setText("Hungarian");
        }

        //INDONESIAN
        if(v.getName().contains("id-ID")) {
            titleTextView.setText("Indonesian");
        }
        if(v.getName().contains("id-id")) {
            titleTextView.setText("Indonesian");
        }

        //STANDARD ITALIAN
        if(v.getName().contains("it-IT")) {
            titleTextView.setText("Italian");
        }
        if(v.getName().contains("it-it")) {
            titleTextView.setText("Italian");
        }

        //JAPANESE
        if(v.getName().contains("ja-JP")) {
            titleTextView.setText("Japanese");
        }
        if(v.getName().contains("ja-jp")) {
            titleTextView.setText("Japanese");
        }

        //KANNADA
        if(v.getName().contains("kn-IN")) {
            titleTextView.setText("Kannada");
        }
        if(v.getName().contains("kn-in")) {
            titleTextView.setText("Kannada");
        }

        //KOREAN
        if(v.getName().contains("ko-KR")) {
            titleTextView.setText("Korean");
        }
        if(v.getName().contains("ko-kr")) {
            titleTextView.setText("Korean");
        }

        //MALAYALAM
        if(v.getName().contains("ml-IN")) {
            titleTextView.setText("Malayalam");
        }
        if(v.getName().contains("ml-in")) {
            titleTextView.setText("Malayalam");
        }

        //MANDARIN CHINESE (MAINLAND CHINA)
        if(v.getName().contains("cmn-CN")) {
            // Mainland and Taiwan codes both produce "Mandarin", so the two cannot be told apart
            // by title alone.
            titleTextView.setText("Mandarin");
        }
        if(v.getName().contains("cmn-cn")) {
            titleTextView.setText("Mandarin");
        }

        //MANDARIN CHINESE (TAIWAN)
        if(v.getName().contains("cmn-TW")) {
            titleTextView.setText("Mandarin");
        }
        if(v.getName().contains("cmn-tw")) {
            titleTextView.setText("Mandarin");
        }

        //NORWEGIAN
        if(v.getName().contains("nb-NO")) {
            titleTextView.setText("Norwegian");
        }
        if(v.getName().contains("nb-no")) {
            titleTextView.setText("Norwegian");
        }

        //POLISH
        if(v.getName().contains("pl-PL")) {
            titleTextView.setText("Polish");
        }
        if(v.getName().contains("pl-pl")) {
            titleTextView.setText("Polish");
        }

        //BRAZILIAN PORTUGUESE
        if(v.getName().contains("pt-BR")) {
            titleTextView.setText("Portuguese(Brazil)");
        }
        if(v.getName().contains("pt-br")) {
            titleTextView.setText("Portuguese(Brazil)");
        }

        //PORTUGAL PORTUGUESE
        if(v.getName().contains("pt-PT")) {
            titleTextView.setText("Portuguese(Portugal)");
        }
        if(v.getName().contains("pt-pt")) {
            titleTextView.setText("Portuguese(Portugal)");
        }

        //RUSSIAN
        if(v.getName().contains("ru-RU")) {
            titleTextView.setText("Russian");
        }
        if(v.getName().contains("ru-ru")) {
            titleTextView.setText("Russian");
        }

        //SLOVAK
        if(v.getName().contains("sk-SK")) {
            titleTextView.setText("Slovak");
        }
        if(v.getName().contains("sk-sk")) {
            titleTextView.setText("Slovak");
        }

        //SPANISH
        if(v.getName().contains("es-ES")) {
            titleTextView.setText("Spanish");
        }
        if(v.getName().contains("es-es")) {
            titleTextView.setText("Spanish");
        }

        //SWEDISH
        if(v.getName().contains("sv-SE")) {
            titleTextView.setText("Swedish");
        }
        if(v.getName().contains("sv-se")) {
            titleTextView.setText("Swedish");
        }

        //TAMIL
        if(v.getName().contains("ta-IN")) {
            titleTextView.setText("Tamil");
        }
        if(v.getName().contains("ta-in")) {
            titleTextView.setText("Tamil");
        }

        //TELUGU
        if(v.getName().contains("te-IN")) {
            titleTextView.setText("Telugu");
        }
        if(v.getName().contains("te-in")) {
            titleTextView.setText("Telugu");
        }

        //THAI
        if(v.getName().contains("th-TH")) {
            titleTextView.setText("Thai");
        }
        if(v.getName().contains("th-th")) {
            titleTextView.setText("Thai");
        }

        //TURKISH
        if(v.getName().contains("tr-TR")) {
            titleTextView.setText("Turkish");
        }
        if(v.getName().contains("tr-tr")) {
            titleTextView.setText("Turkish");
        }

        //UKRAINIAN
        if(v.getName().contains("uk-UA")) {
            titleTextView.setText("Ukrainian");
        }
        if(v.getName().contains("uk-ua")) {
            titleTextView.setText("Ukrainian");
        }

        //VIETNAMESE
        if(v.getName().contains("vi-VN")) {
            // This is the last label check; a name matching none of the codes keeps its "VOICE: "
            // title from the start of the method.
            titleTextView.setText("Vietnamese");
        }
        if(v.getName().contains("vi-vn")) {
            titleTextView.setText("Vietnamese");
        }

        //QUALITY COLOR
        if(v.getQuality() == Voice.QUALITY_VERY_HIGH) qualityTextView.setTextColor(Color.GREEN);
        //GENDER COLORS
        if(v.getName().contains("#female")) titleTextView.setTextColor(Color.MAGENTA);
        // Runs after the female check, so if a name somehow held both markers it would end up
        // blue.
        if(v.getName().contains("#male")) titleTextView.setTextColor(Color.BLUE);

        //UK ENGLISH CHECK
        if(v.getName().contains("GB")) titleTextView.setTextColor(Color.GREEN);


        // The row is returned even if setting the title or quality text failed above.
        return rowView;
    }

}
