/*
 * Shows a PDF named by the launching intent, pulls the text of one page the user types in, has
 * TextToSpeech render it to a WAV file in the app's files directory, and plays that file through a
 * MediaPlayer. A play tap goes to readPdfFile, which turns the URI into a file path for PdfReader
 * and then either starts synthesis or replays the existing file when mProcessed says it is
 * current. When synthesis finishes, the completion callback installed by setTts prepares and
 * starts the player. Changing speed, pitch, page number, voice or opening the language list resets
 * the player and clears mProcessed, so the next tap synthesizes again. Language radio buttons
 * append matching engine voices to tempVoiceList and store their checked state in
 * SharedPreferences, which onCreate reads back before any listener is attached.
 */
package com.galrolia.pdfvoicereader;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The activity owns every view, the speech engine and the player, and wires nearly all behaviour
 * inside onCreate through anonymous listeners. Those listeners do not pass values to one another;
 * they share state through fields such as mProcessed, fullPath, pdfFile and tempVoiceList.
 */
@SuppressWarnings("ConstantConditions")
public class MainActivity2 extends AppCompatActivity {

    /**
     * playButton is read by the static togglePlayback, and each onCreate overwrites all three, so
     * they always point at the views of the most recently created instance.
     */
    static TextView Voices;
    static ImageButton playButton;
    static ImageView languageButton;
    /**
     * Used as both the channel id and its visible name in createNotificationChannel, and as the
     * channel that showNotification posts to.
     */
    public static final String CHANNEL_1_ID = "channel";
    private int mstatus = TextToSpeech.ERROR;
    /**
     * Only the completion callback installed by setTts sets this to true. Every handler that
     * changes what would be spoken sets it back to false.
     */
    private boolean mProcessed = false;
    private PDFView pdfView;
    Uri pdfFile;
    /**
     * Appended to the files directory path by both readPdfFile and initializeMediaPlayer, so
     * synthesis writes the same file that playback later opens. Each new synthesis overwrites the
     * previous page's audio.
     */
    private final String FILENAME = "/wpta_tts.wav";
    /**
     * Voices offered in voiceListView. The language handlers only ever append to it. The Voices
     * click, the refresh handler and onStart drop duplicates by copying it through a HashSet.
     */
    List<Voice> tempVoiceList = new ArrayList<>();
    TextView progressView;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageButton nightModeButton, dayModeButton;
    ListView voiceListView;
    private RelativeLayout swiper, main;
    /**
     * These are static so the static togglePlayback() and playMediaPlayer() can reach them. Each
     * onCreate replaces them with the newest activity's instances.
     */
    private static ProgressDialog mProgressDialog;
    RadioGroup languageGroup;
    ScrollView Scroll;
    private SeekBar speed;
    private EditText text;
    private TextToSpeech textToSpeech;
    private static MediaPlayer mediaPlayer;
    /** This activity's own player, which onDestroy releases even when a newer one is in mediaPlayer. */
    private MediaPlayer player;
    RelativeLayout down, down2;
    ImageButton down1, up1;
    RadioButton albanian, arabic, bangla, chinese, czech, danish, dutch, enguns, filipino,
            finnish, frenchc, frenchf, germany, greek, gujarati, hindi, hungarian,
            indonesian, italian, japanese, kannada, korean, malayalam, latin,
            norwegian, polish, porp, porb, rus, slovak, spanish, swedish, tamil, telugu,
            thai, turkish, ukrainian, vietnamese;

    /**
     * Text of the page most recently extracted by readPdfFile; it is the string handed to
     * synthesizeToFile.
     */
    String pageText;
    private SeekBar pitch;

    /**
     * Static so that showNotification can post through it. Inside that method a local variable of
     * the same name shadows it, which is why the post is written as MainActivity2.notification.
     */
    private static NotificationManagerCompat notification;
    /**
     * Stored when onInit arrives; progressListener subtracts it from the current time to log
     * elapsed milliseconds.
     */
    Long timeOfSpeakRequest;
    int counter = 0;
    /**
     * File system path handed to PdfReader. onCreate and readPdfFile derive it from the intent's
     * URIs. When none of their conversions succeeds it keeps its earlier value, which can still be
     * null.
     */
    String fullPath;
    private static final String COLON = ":";
    private static final String LOCAL_STORAGE = "/storage/self/primary/";
    private static final String EXT_STORAGE = "/storage/";
    private static final int REQUEST_CODE = 100;
    private static final String PRIMARY = "primary";
    /**
     * Stores the engine and attaches the handling that turns a finished synthesis into playback:
     * onDone marks the WAV as current, prepares the player on it and starts it. Devices below API
     * 15 get the older completed listener, which does the same three steps. It is called from
     * onInit, so the engine is ready by the time it runs.
     */
    public void setTts(TextToSpeech tts)
    {
        textToSpeech = tts;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) { }

                @Override
                public void onDone(String utteranceId) {
                    mProcessed = true;
                    initializeMediaPlayer();
                    playMediaPlayer(0);
                }

                @Override
                public void onError(String utteranceId) { }
            });
        } else {
            textToSpeech.setOnUtteranceCompletedListener(utteranceId -> {
                mProcessed = true;
                initializeMediaPlayer();
                playMediaPlayer(0);
            });
        }
    }


    /**
     * Binds the views, restores each language button from preferences, creates the dialog and
     * player, loads the PDF, and attaches all handlers. It ends with togglePlayback, which needs
     * every static field to be set already.
     */
    @SuppressLint({"NewApi", "MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // onInit arrives asynchronously. mstatus stays ERROR until then, and readPdfFile only speaks
        // when it equals TextToSpeech.SUCCESS.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                mstatus = status;
                timeOfSpeakRequest = System.currentTimeMillis();
                // Sets US English as the starting language; a voice picked later from
                // voiceListView replaces it through setVoice.
                textToSpeech.setLanguage(Locale.US);
                setTts(textToSpeech);
            }
        });

        playButton = findViewById(R.id.button3);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        progressView = findViewById(R.id.progressView);
        createNotificationChannel();
        Voices = findViewById(R.id.Voices);
        languageButton = findViewById(R.id.image);
        nightModeButton = findViewById(R.id.imag);
        dayModeButton = findViewById(R.id.imag2);
        voiceListView = findViewById(R.id.voiceListView);
        swiper = findViewById(R.id.swiper);
        languageGroup = findViewById(R.id.radioButton2);
        Scroll = findViewById(R.id.Scroll);
        speed = findViewById(R.id.speed);
        pitch = findViewById(R.id.pitch);
        main = findViewById(R.id.main);
        down = findViewById(R.id.down);
        down2 = findViewById(R.id.down2);
        down1 = findViewById(R.id.down1);
        up1 = findViewById(R.id.up1);
        albanian = findViewById(R.id.albanian);
        // Each button reads its own preference key. These calls run before the CheckedChange
        // listeners are attached further down, so restoring a state fires no listener, appends no
        // voices and writes nothing back.
        albanian.setChecked(update("KEY2"));
        arabic = findViewById(R.id.arabic);
        arabic.setChecked(update("KEY1"));
        bangla = findViewById(R.id.bangla);
        bangla.setChecked(update("KEY3"));
        chinese = findViewById(R.id.chinese);
        chinese.setChecked(update("KEY4"));
        czech = findViewById(R.id.czech);
        czech.setChecked(update("KEY5"));
        danish = findViewById(R.id.danish);
        danish.setChecked(update("KEY6"));
        dutch = findViewById(R.id.dutch);
        dutch.setChecked(update("KEY7"));
        enguns = findViewById(R.id.enguns);
        enguns.setChecked(update("KEY8"));
        filipino = findViewById(R.id.filipino);
        filipino.setChecked(update("KEY9"));
        finnish = findViewById(R.id.finnish);
        finnish.setChecked(update("KEY10"));
        frenchc = findViewById(R.id.frenchc);
        frenchc.setChecked(update("KEY11"));
        frenchf = findViewById(R.id.frenchf);
        frenchf.setChecked(update("KEY37"));
        germany = findViewById(R.id.german);
        germany.setChecked(update("KEY12"));
        greek = findViewById(R.id.greek);
        greek.setChecked(update("KEY13"));
        gujarati = findViewById(R.id.gujarati);
        gujarati.setChecked(update("KEY14"));
        hindi = findViewById(R.id.hindi);
        hindi.setChecked(update("KEY15"));
        hungarian = findViewById(R.id.hungarian);
        hungarian.setChecked(update("KEY16"));
        indonesian = findViewById(R.id.indonesian);
        indonesian.setChecked(update("KEY17"));
        italian = findViewById(R.id.italian);
        italian.setChecked(update("KEY18"));
        japanese = findViewById(R.id.japanese);
        japanese.setChecked(update("KEY19"));
        kannada = findViewById(R.id.kannada);
        kannada.setChecked(update("KEY20"));
        korean = findViewById(R.id.korean);
        korean.setChecked(update("KEY21"));
        malayalam = findViewById(R.id.malayalam);
        malayalam.setChecked(update("KEY22"));
        latin = findViewById(R.id.latin);
        latin.setChecked(update("KEY23"));
        norwegian = findViewById(R.id.norwegian);
        norwegian.setChecked(update("KEY24"));
        polish = findViewById(R.id.polish);
        polish.setChecked(update("KEY25"));
        porp = findViewById(R.id.porp);
        porp.setChecked(update("KEY26"));
        porb = findViewById(R.id.porb);
        porb.setChecked(update("KEY50"));
        rus = findViewById(R.id.rus);
        rus.setChecked(update("KEY27"));
        slovak = findViewById(R.id.slovak);
        slovak.setChecked(update("KEY28"));
        spanish = findViewById(R.id.spanishs);
        spanish.setChecked(update("KEY29"));
        swedish = findViewById(R.id.swedish);
        swedish.setChecked(update("KEY30"));
        tamil = findViewById(R.id.tamil);
        tamil.setChecked(update("KEY31"));
        telugu = findViewById(R.id.telugu);
        telugu.setChecked(update("KEY32"));
        thai = findViewById(R.id.thai);
        thai.setChecked(update("KEY33"));
        turkish = findViewById(R.id.turkish);
        turkish.setChecked(update("KEY34"));
        ukrainian = findViewById(R.id.urkraianian);
        ukrainian.setChecked(update("KEY35"));
        vietnamese = findViewById(R.id.vietnamses);
        vietnamese.setChecked(update("KEY36"));
        notification = NotificationManagerCompat.from(this);
        // The adapter is built over tempVoiceList and later set on voiceListView. Handlers that
        // change the list call notifyDataSetChanged on this instance so the list view redraws.
        VoiceAdapter tempAdapter = new VoiceAdapter(this, tempVoiceList);
        tempAdapter.notifyDataSetChanged();
        Drawable playIcon = getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24);
        // Shown when readPdfFile starts working on a page. playMediaPlayer dismisses it once audio
        // starts or pauses, and the engine-not-ready and IOException paths close it with cancel.
        mProgressDialog = new ProgressDialog(this);
        // Both fields start as one new player. The static one is what the handlers and
        // playMediaPlayer use.
        mediaPlayer = player = new MediaPlayer();
        mProgressDialog.setCancelable(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setTitle("Converting");
        mProgressDialog.setMessage("Please wait...");
        text = findViewById(R.id.text);
        pdfView = findViewById(R.id.lv_pdf_viewer);
        // pdfFile starts as the intent's data URI. The extra written on the next line makes the
        // ViewType check below see "storage" on every launch. So the FileUri extra, when it is
        // present and parses, replaces the data URI for the viewer; if parsing throws, the catch
        // keeps the data URI.
        pdfFile = getIntent().getData();
        getIntent().putExtra("ViewType", "storage");

        if (getIntent() != null) {
            String type = getIntent().getStringExtra("ViewType");
            if (type != null) {
                if (type.equals("storage")) {
                    try {
                        pdfFile = Uri.parse(getIntent().getStringExtra("FileUri"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Loads the document with vertical scrolling, a spacing of 2 between pages,
                    // each page fitted to the view width, annotations drawn and night mode off,
                    // starting at page index 0. A page that fails to render shows a toast with its
                    // index.
                    pdfView.fromUri(pdfFile)

                            .password(null)
                            .defaultPage(0)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .enableDoubletap(true)
                            .scrollHandle(new DefaultScrollHandle(MainActivity2.this, true))
                            .spacing(2)
                            .onDraw(new OnDrawListener() {
                                @Override
                                public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                                }
                            })
                            .onDrawAll(new OnDrawListener() {
                                @Override
                                public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                                }
                            })
                            .onPageError(new OnPageErrorListener() {
                                @Override
                                public void onPageError(int page, Throwable t) {
                                    Toast.makeText(MainActivity2.this, "Error while open page" + page, Toast.LENGTH_LONG).show();
                                }
                            })
                            .onPageChange(new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {

                                }
                            })
                            .enableAntialiasing(true)
                            .onTap(new OnTapListener() {
                                @Override
                                public boolean onTap(MotionEvent e) {
                                    // A tap on the document hides the voice panel main if it is
                                    // showing. Returning true reports the tap as handled.
                                    if (main.getVisibility() == View.VISIBLE) {
                                        main.setVisibility(View.INVISIBLE);
                                    }
                                    return true;
                                }
                            })
                            .onRender(new OnRenderListener() {
                                @Override
                                public void onInitiallyRendered(int nbPages) {

                                }
                            })

                            .pageFitPolicy(FitPolicy.WIDTH)
                            .fitEachPage(true)
                            .enableAnnotationRendering(true)
                            .nightMode(false)
                            .load();
                }


            }

        }

// Opens the voice panel. If albanian is checked, enguns is checked as well. When that changes
// enguns's state, its listener runs, appends voices whose language contains "en" and saves KEY8.
// If enguns is already checked, setChecked changes nothing and no listener fires.
Voices.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        main.setVisibility(View.VISIBLE);
        Voices.setVisibility(View.INVISIBLE);
        voiceListView.setVisibility(View.VISIBLE);
        languageButton.setVisibility(View.INVISIBLE);
        if (albanian.isChecked()) {
            enguns.setChecked(true);
        }
        // The HashSet copy drops voices that compare equal, but it also loses the list's order,
        // which the sort then rebuilds. The comparator compares model2 to model1, so names come
        // out in reverse alphabetical order, ignoring case: "en-us-x-a" sorts before "en-gb-x-b".
        // This handler does not notify the adapter.
        HashSet<Voice> voiceSet = new HashSet<Voice>(tempVoiceList);
        tempVoiceList.clear();
        tempVoiceList.addAll(voiceSet);
        Collections.sort(tempVoiceList, new Comparator<Voice>() {
            @Override
            public int compare(Voice model1, Voice model2) {
                return model2.getName().compareToIgnoreCase(model1.getName());
            }

        });

    }

});
        // Pull-to-refresh repeats the same dedup and reverse-name sort. It then notifies the
        // adapter so the new order shows, and stops the spinner so the gesture completes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
        HashSet<Voice> voiceSet = new HashSet<Voice>(tempVoiceList);
        tempVoiceList.clear();
        tempVoiceList.addAll(voiceSet);
        Collections.sort(tempVoiceList, new Comparator<Voice>() {
            @Override
            public int compare(Voice model1, Voice model2) {
                return model2.getName().compareToIgnoreCase(model1.getName());
            }

        });
        tempAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

});
        // Puts pdfFile back to the data URI, undoing the FileUri replacement made for the viewer,
        // and writes the same extra again. The block further down applies FileUri once more.
        pdfFile = getIntent().getData();
        getIntent().putExtra("ViewType", "storage");

// If the intent has no data URI, pdfFile is null and the first getPath call throws
// NullPointerException. requireNonNull throws the same way for a URI without a path. The catch
// only prints the exception, and fullPath keeps whatever it held.
try {
            // Both branches assign the raw URI path. The emulated or storage conversion just below
            // overwrites it, unless that conversion throws.
            if (Objects.requireNonNull(pdfFile.getPath()).contains("self/primary")) {
                    fullPath = pdfFile.getPath();
            } else {
                try {
                    fullPath = pdfFile.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
       if (Objects.requireNonNull(pdfFile.getPath()).contains("emulated")) {
                    // Example: "/storage/emulated/0/Download/a.pdf" keeps what follows
                    // "emulated/0/", giving "/storage/self/primary/Download/a.pdf". A path without
                    // it throws, the catch below logs it, and fullPath keeps its earlier value.
                    fullPath = "/storage/self/primary/" + pdfFile.getPath().split("emulated/0/", 2)[1];
                }
                else {
                    // Keeps what follows the first "storage/", so "/storage/ABCD-1234/Books/a.pdf"
                    // stays as it is. A path without it throws and is caught by the handler below.
                    fullPath = "/storage/" + pdfFile.getPath().split("storage/", 2)[1];

        }
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Runs after the conversion above. Because the extra is forced to "storage", pdfFile
        // becomes the FileUri extra again and fullPath becomes that URI's raw path, replacing the
        // converted value. readPdfFile may convert it once more before opening the file.
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("ViewType");
            if (type != null) {
                if (type.equals("storage")) {
                    try {
                       pdfFile = Uri.parse(getIntent().getStringExtra("FileUri"));
                        if (Objects.requireNonNull(pdfFile.getPath()).contains("self/primary")) {
                            fullPath = pdfFile.getPath();
                        } else {
                            try {
                                fullPath = pdfFile.getPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

        }

        // Each tap shows the Voices button and reads from the current value of the pdfFile field,
        // as onCreate left it.
        playButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                Voices.setVisibility(View.VISIBLE);
readPdfFile(pdfFile);

            }

            // A public method declared on the anonymous listener, so only this listener's onClick
            // can call it. It rewrites fullPath from the URI path, checks the page number,
            // extracts the page text and applies pitch and speed. It then pauses, replays or
            // synthesizes, depending on whether the player is playing and on mProcessed.
            public void readPdfFile(Uri fileUri) {
// Maps paths under /root/storage/ back to storage paths. "/root/storage/emulated/0/Download/a.pdf"
// becomes "/storage/self/primary/Download/a.pdf", and "/root/storage/ABCD-1234/a.pdf" becomes
// "/storage/ABCD-1234/a.pdf". This block sits outside the try, so an exception here is not caught
// in this method.
if (Objects.requireNonNull(fileUri.getPath()).contains("/root/storage/")) {
    if (Objects.requireNonNull(fileUri.getPath()).contains("root/storage/emulated/0/")) {
        fullPath = "/storage/self/primary/" + fileUri.getPath().split("/root/storage/emulated/0/")[1];
    } else {
        fullPath = "/storage/" + fileUri.getPath().split("/root/storage/")[1];

    }
}
                try {
                    // Document-provider paths carry a volume and a relative path on either side of
                    // a colon. "/document/primary:Download/a.pdf" becomes
                    // "/storage/self/primary/Download/a.pdf". For
                    // "/document/ABCD-1234:Books/a.pdf", splitting on "/" gives "", "document",
                    // "ABCD-1234:Books", "a.pdf". The text before the colon in the third part is
                    // the volume, and the text after the first colon is the relative path, giving
                    // "/storage/ABCD-1234/Books/a.pdf".
                    if (Objects.requireNonNull(fileUri.getPath()).contains("document/")) {
                        if (Objects.requireNonNull(fileUri.getPath()).contains("document/primary")) {
                            fullPath = "/storage/self/primary/" + fileUri.getPath().split(":")[1];
                        } else {
                            if (fileUri.getPath().contains("document/") && fileUri.getPath().contains(":")) {
                                fullPath = "/storage/" + fileUri.getPath().split("/")[2].split(":")[0] + "/" + fileUri.getPath().split(":")[1];

                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty field gets an error marker and the play button stays visible; nothing
                // is opened or spoken.
                String pageInput = text.getText().toString();

                if (TextUtils.isEmpty(pageInput)) {

                    text.setError("Please input Page Number");
                    playButton.setVisibility(View.VISIBLE);

                } else {
                    mProgressDialog.show();
                    int requestedPage = Integer.parseInt(pageInput);
                    int pageNumber;
                    try {
                        // PdfReader opens fullPath as a file on disk, so the path conversions
                        // above decide whether the read succeeds. A path it cannot open ends in
                        // the IOException handler below.
                        PdfReader reader = new PdfReader(fullPath);
                        reader.getNumberOfPages();
                        // A page number outside the document's pages falls back to page 1 and
                        // shows a toast; it is not rejected.
                        if (requestedPage > reader.getNumberOfPages() || requestedPage < 1) {
                            pageNumber = 1;
                            Toast.makeText(getApplicationContext(), "Input valid pagenumber", Toast.LENGTH_LONG).show();
                        } else {
                            pageNumber = requestedPage;
                        }

                        // PdfReader numbers pages from 1, which matches the range accepted by the
                        // check above.
                        pageText = PdfTextExtractor.getTextFromPage(reader, pageNumber);
                        // Both bars turn progress into a rate by dividing by 50, so 50 gives the
                        // normal rate 1.0 and 100 gives 2.0. The float cast keeps the fraction: 75
                        // becomes 1.5, not 1. Values below 0.1 are raised to 0.1, so progress 0
                        // (rate 0) and progress 4 (rate 0.08) both end up as 0.1.
                        float pitchRate = (float) pitch.getProgress() / 50;
                        float speechRate = (float) speed.getProgress() / 50;
                        if (pitchRate < 0.1) pitchRate = 0.1f;
                        if (speechRate < 0.1) speechRate = 0.1f;
                        textToSpeech.setPitch(pitchRate);
                        textToSpeech.setSpeechRate(speechRate);
                        if (mstatus == TextToSpeech.SUCCESS) {


                            // The pause icon and the notification are set before the code knows
                            // which branch runs. The pausing branch below switches the icon back
                            // to play.
                            playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);
                            showNotification(R.drawable.ic_baseline_radio_button_checked_24);


                            // A tap while audio is playing pauses it instead of starting
                            // synthesis, so the same button serves as both play and pause.
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                playMediaPlayer(1);
                                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
mProgressDialog.cancel();
                            }
                            else {

                                // The engine reports completion only for requests that carry an
                                // utterance id. That completion is what setTts turns into
                                // playback. The id's value is just a label for the request.
                                HashMap<String, String> myHashRender = new HashMap();
                                String wakeUpText = "wpta";
                                myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, wakeUpText);
                                // The same path that initializeMediaPlayer opens, so synthesis
                                // overwrites the audio of the previous page there.
                                String fullFileName = getApplicationContext().getFilesDir().getPath() + FILENAME;
                                // The empty-page toast does not end the method; synthesis or
                                // replay still follows.
                                if ("".equals(pageText)) {
                                    Toast.makeText(getApplicationContext(), "Empty page, please load page with content", Toast.LENGTH_LONG).show();
                                }
                                // mProcessed records whether the WAV on disk matches the current
                                // page, voice, pitch and speed. When it is false, the text is
                                // synthesized again and playback begins from onDone. When it is
                                // true, the existing file is played. Speed, pitch, page text,
                                // voice choice and the language button all set it back to false.
                                if (!mProcessed) {
                                    // Returns at once because synthesis is queued asynchronously.
                                    // Playback starts only when onDone fires after the file has
                                    // been written.
                                    textToSpeech.synthesizeToFile(pageText, myHashRender, fullFileName);

                                } else {
                                    // The file on disk already matches the current settings, so it
                                    // is played without synthesizing again. start resumes a paused
                                    // player and restarts one that has reached the end.
                                    playMediaPlayer(0);
                                }


                            }
                        } else {
                            // Shown while onInit has not reported success, including the time
                            // before onInit has arrived at all.
                            Toast.makeText(getBaseContext(), " Initialize Google TextToSpeech Engine and Download Voice Data", Toast.LENGTH_SHORT).show();
                            mProgressDialog.cancel();
                        }

                        reader.close();
                    } catch (IOException e) {
                        // Reached when PdfReader cannot open or read fullPath. The dialog is
                        // closed and any queued speech is stopped.
                        Toast.makeText(getApplicationContext(), "Not Speaking, Ensure file is selected from Phone or SD card", Toast.LENGTH_LONG).show();
                        mProgressDialog.cancel();
                        textToSpeech.stop();
                        e.printStackTrace();
                    }

                }
            }

        });
        // Opening the language list discards the prepared audio. reset returns the player to its
        // idle state, where initializeMediaPlayer can give it a new data source. Clearing
        // mProcessed makes the next play synthesize again.
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mediaPlayer.reset();
                mProcessed = false;
                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                Scroll.setVisibility(View.VISIBLE);
                languageButton.setVisibility(View.INVISIBLE);
                voiceListView.setVisibility(View.INVISIBLE);
                Voices.setVisibility(View.INVISIBLE);


            }

        });
        // onProgressChanged fires for every step of a drag, and, since fromUser is not checked,
        // for changes not made by the user too. Each step resets the player and marks the WAV as
        // stale.
        speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mediaPlayer.reset();
                mProcessed = false;
                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same invalidation as the speed bar. The two calls are in the other order, which changes
        // nothing because neither depends on the other.
        pitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProcessed = false;
                mediaPlayer.reset();
                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The language handlers share one pattern. On any state change, checked or unchecked, they
        // append every engine voice whose locale language contains a code, then save isChecked
        // under the button's key. Unchecking removes nothing, so repeated toggles add duplicates
        // until a dedup runs. This handler wraps its loop in a try and calls savein once per
        // voice.
        albanian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    for (Voice temp : textToSpeech.getVoices()) {
                        savein("KEY2", isChecked);
                        if (temp.getLocale().getLanguage().contains("en")) {
                            tempVoiceList.add(temp);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Any check in the group closes the language list, brings back the language button and
        // refreshes the adapter with whatever the button handlers appended.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Scroll.setVisibility(View.INVISIBLE);
                languageButton.setVisibility(View.VISIBLE);
                tempAdapter.notifyDataSetChanged();
            }
        });

        // Same pattern as above with code "ar" and key KEY1, without the surrounding try.
        arabic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("ar")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY1", isChecked);

            }
        });
        bangla.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("bn")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY3", isChecked);
            }
        });
        chinese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("yue")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY4", isChecked);

            }
        });
        czech.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("cs")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY5", isChecked);

            }
        });
        danish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("da")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY6", isChecked);

            }
        });
        dutch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("nl")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY7", isChecked);

            }
        });
        // The Voices click checks this button whenever albanian is checked; that is how English
        // voices reach the list along that route.
        enguns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("en")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY8", isChecked);
            }
        });
        filipino.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("fil")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY9", isChecked);
            }
        });
        finnish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    // contains is a substring test, so "fi" also matches the language code "fil".
                    // Voices appended by the filipino button therefore match this filter too.
                    if (temp.getLocale().getLanguage().contains("fi")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY10", isChecked);

            }
        });
        frenchc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("fr")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY11", isChecked);
            }
        });
        // Uses the same "fr" filter as frenchc but saves under KEY37, so the two buttons add the
        // same voices and differ only in the preference they write.
        frenchf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("fr")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY37", isChecked);
            }
        });
        germany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("de")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY12", isChecked);

            }
        });
        greek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("el")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY13", isChecked);
            }
        });
        gujarati.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("gu")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY14", isChecked);
            }
        });
        hindi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("hi")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY15", isChecked);

            }
        });
        hungarian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("hu")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY16", isChecked);
            }
        });
        indonesian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("id")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY17", isChecked);
            }
        });
        italian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("it")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY18", isChecked);
            }
        });
        japanese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("ja")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY19", isChecked);
            }
        });
        kannada.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("kn")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY20", isChecked);
            }
        });
        korean.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("ko")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY21", isChecked);
            }
        });
        malayalam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("ml")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY22", isChecked);
            }
        });
        latin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("cmn")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY23", isChecked);
            }
        });
        norwegian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("nb")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY24", isChecked);
            }
        });
        polish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("pl")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY25", isChecked);
            }
        });
        // porb and porp both filter on "pt" and differ only in their keys, KEY50 and KEY26.
        porb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("pt")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY50", isChecked);
            }
        });
        porp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("pt")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY26", isChecked);
            }
        });
        rus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("ru")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY27", isChecked);
            }
        });
        slovak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("sk")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY28", isChecked);

            }
        });
        // A final copy is needed because the night and day handlers capture it. It holds pdfFile
        // as it stands at this point, so later assignments to the field do not reach them.
        Uri finalPdfFile = pdfFile;
        // Each fromUri call starts a fresh configuration, so only the options chained here apply
        // to the reload. The spacing, fit policy, tap handler and other settings from the first
        // load are not carried over. The two mode buttons then swap visibility.
        nightModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfView.fromUri(finalPdfFile)
                        .nightMode(true)
                        .scrollHandle(new DefaultScrollHandle(MainActivity2.this, true))
                        .load();
                nightModeButton.setVisibility(View.INVISIBLE);
                dayModeButton.setVisibility(View.VISIBLE);
            }
        });
        dayModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same reload with night mode off and no scroll handle, after which the
                // buttons swap back.
                pdfView.fromUri(finalPdfFile)
                        .nightMode(false)

                        .load();
                nightModeButton.setVisibility(View.VISIBLE);
                dayModeButton.setVisibility(View.INVISIBLE);
            }
        });
        spanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("es")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY29", isChecked);

            }
        });
        swedish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {

                    if (temp.getLocale().getLanguage().contains("sv")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY30", isChecked);

            }
        });
        tamil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("ta")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY31", isChecked);

            }
        });
        telugu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("te")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY32", isChecked);

            }
        });
        thai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("th")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY33", isChecked);

            }
        });
        turkish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("tr")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY34", isChecked);
            }
        });
        ukrainian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("uk")) {
                        tempVoiceList.add(temp);

                    }
                }

                savein("KEY35", isChecked);

            }
        });
        vietnamese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Voice temp : textToSpeech.getVoices()) {
                    if (temp.getLocale().getLanguage().contains("vi")) {
                        tempVoiceList.add(temp);

                    }
                }
                savein("KEY36", isChecked);

            }
        });
        // Alternates between down and down2 so that one of them is showing, and closes the
        // language list.
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Scroll.setVisibility(View.INVISIBLE);
                languageButton.setVisibility(View.VISIBLE);
                if (down.getVisibility() == View.VISIBLE) {
                    down.setVisibility(View.GONE);
                    down2.setVisibility(View.VISIBLE);
                } else {
                    down.setVisibility(View.VISIBLE);
                    down2.setVisibility(View.GONE);
                }

            }

        });

        // Reports synthesis progress as coloured text in progressView. The engine delivers these
        // callbacks off the main thread, so each change to the view is posted through
        // runOnUiThread.
        final UtteranceProgressListener progressListener = new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId)
            {
                final long timeToStartTheSpeakRequest = System.currentTimeMillis() - timeOfSpeakRequest;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setTextColor(Color.GREEN);
                        progressView.setText("PROGRESS: STARTED");
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                final long timeFromSpeakRequest = System.currentTimeMillis() - timeOfSpeakRequest;
                Log.i("XXX", "progress.onDone() callback.  " + timeFromSpeakRequest + " millis since speak() was called.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setTextColor(Color.GREEN);
                        progressView.setText("PROGRESS: DONE");
                    }
                });
            }

            @Override
            public void onError(String utteranceId)
            {
                final long timeFromSpeakRequest = System.currentTimeMillis() - timeOfSpeakRequest;
                Log.i("XXX", "progress.onERROR() callback.  " + timeFromSpeakRequest + " millis since speak() was called.");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setTextColor(Color.RED);
                        progressView.setText("PROGRESS: ERROR");
                    }
                });
            }
        };

        // A TextToSpeech holds one progress listener, so this call and the one in setTts replace
        // each other. Whichever runs later receives the callbacks; setTts runs from onInit, which
        // the engine delivers asynchronously.
        textToSpeech.setOnUtteranceProgressListener(progressListener);

        // From here on, voiceListView shows tempVoiceList. The progress text starts in a neutral
        // black state until a callback changes it.
        voiceListView.setAdapter(tempAdapter);
        tempAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        progressView.setTextColor(Color.BLACK);
        progressView.setText("PROGRESS: ...");

        // Closes the swiper panel and brings back down and down1.
        up1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swiper.setVisibility(View.INVISIBLE);
                down.setVisibility(View.VISIBLE);
                down1.setVisibility(View.VISIBLE);
            }
        });
        // Picking a voice closes the panel and marks the WAV as stale, just as the other setting
        // changes do, then applies the voice. The "Voice Loaded" check compares references, so it
        // depends on getVoice returning the very object held in the list. The connection toast
        // appears on every pick.
        voiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Voice model;
                model = (Voice) parent.getAdapter().getItem(position);
                if (textToSpeech.getVoice() == model) {
                    Toast.makeText(getApplicationContext(), "Voice Loaded", Toast.LENGTH_LONG).show();
                }
                Toast.makeText(getApplicationContext(), "Ensure Internet Connection", Toast.LENGTH_SHORT).show();
                main.setVisibility(View.INVISIBLE);
                Voices.setVisibility(View.VISIBLE);
                languageButton.setVisibility(View.VISIBLE);
                mediaPlayer.reset();
                mProcessed = false;
                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                // setVoice reports SUCCESS when the engine accepts the voice; only then is the
                // choice logged. The next synthesis uses it either way.
                if (textToSpeech.setVoice(model) == TextToSpeech.SUCCESS) {
                    Log.i("XXX", "Speech voice set to: " + model.toString());
                }
            }
        });
        // Opens the swiper panel and lists the packages that answer ACTION_CHECK_TTS_DATA, which
        // is how installed speech engines are found. Each entry whose package differs from the one
        // named in the check shows the not-installed toast. A device with that engine plus one
        // other shows the toast once; a device with no engines shows nothing.
        down1.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                down.setVisibility(View.INVISIBLE);
                swiper.setVisibility(View.VISIBLE);
                List<ResolveInfo> resInfos;
                String engineText;
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                PackageManager pm = getPackageManager();
                resInfos = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
                for (int i = 0; i < resInfos.size(); i++) {
                    final ResolveInfo ri = resInfos.get(i);
                    engineText = ri.activityInfo.applicationInfo.packageName;
                    if (engineText.equals("com.google.android.tts")) {
                        String engineVersion = "";
                        try {
                            PackageInfo pInfo = pm.getPackageInfo(engineText, PackageManager.GET_META_DATA);
                            engineVersion = pInfo.versionName;
                        } catch (Exception e) {
                            Log.i("XXX", "Error getting google engine verion: " + e.toString());
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Google Text to Speech is not installed! Please Install to load App and download Voice Data", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        // A guide pointing at down1. Tapping it opens the system text-to-speech settings, started
        // with FLAG_ACTIVITY_NEW_TASK.
        new MaterialIntroView.Builder(this)
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(1000).setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String materialIntroViewId) {
                        Intent intent = new Intent();
                        intent.setAction("com.android.settings.TTS_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText("Hi There! Tap screen and drag up the lower layout. Tap to set Google TTS as preferred engine in setttings")
                .setShape(ShapeType.CIRCLE)
                .setTarget(down1)
                .setUsageId("Opti_card2")
                .show();
        // Every edit to the page number clears mProcessed and resets the player, even deleting a
        // digit and typing it back, so the next play extracts and synthesizes the page again.
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void afterTextChanged(Editable s) {
                mProcessed = false;
                mediaPlayer.reset();
                playButton.setBackground(playIcon);
            }
        });

        // When playback reaches the end, the play icon returns. The player stays prepared, so the
        // next start plays the file again from the beginning.
        MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setBackground(playIcon);
            }
        };

        mediaPlayer.setOnCompletionListener(onCompletionListener);
        // Runs last in onCreate, after the completion listener is attached and every static field
        // used by togglePlayback() has been set.
        togglePlayback();
    }
    /**
     * Toggles playback: pauses and shows the play icon if audio is playing, otherwise starts it.
     * It uses the static playButton, mediaPlayer and mProgressDialog, so it can only run after
     * onCreate has assigned them.
     */
    public static void togglePlayback() {
        playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);
        // On the call from onCreate, the player has just been created and is not playing, so the
        // else branch runs and playMediaPlayer dismisses the dialog.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playMediaPlayer(1);
            playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
        } else {
            playMediaPlayer(0);
        }

    }

    @Override
    protected void onDestroy() {
        // The engine is stopped and shut down before this instance's player is released. After
        // shutdown, this TextToSpeech object cannot be used again.
        textToSpeech.stop();
        textToSpeech.shutdown();
        textToSpeech.stop();
        player.release();
        super.onDestroy();

    }

    /**
     * Channels exist only on API 26 and later. This runs in onCreate before showNotification can
     * post to CHANNEL_1_ID. Creating a channel again with the same id does not add a second one.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW posts without sound. The channel's id and visible name are the same
            // string.
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_1_ID,
                    CHANNEL_1_ID,
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("PDF Voice Reader");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

    }

    /**
     * Checking albanian fires its listener only when the button was unchecked before. In that case
     * it appends voices and saves KEY2. The language list then closes. If main is hidden, the
     * Voices and language buttons appear, and a guide points at the language button.
     */
    public void onClick(View view) {
        playButton.setVisibility(View.VISIBLE);
        albanian.setChecked(true);
        if (Scroll.getVisibility() == View.VISIBLE) {
            Scroll.setVisibility(View.INVISIBLE);
        }
        if (main.getVisibility() == View.INVISIBLE) {
            Voices.setVisibility(View.VISIBLE);
            languageButton.setVisibility(View.VISIBLE);
        }

        new MaterialIntroView.Builder(this)
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(1000).enableFadeAnimation(true)
                .performClick(true)
                .setInfoText("Hey! Click to select Language ")
                .setShape(ShapeType.CIRCLE)
                .setTextColor(Color.BLUE)
                .setTarget(languageButton)
                .setUsageId("Opti_car")
                .show();
    }

    /**
     * Posts under id 1, so each call replaces the previous notification instead of adding another.
     * Tapping it brings MainActivity2 forward with SINGLE_TOP and CLEAR_TOP, reusing an instance
     * at the top of the task. Its stop action sends a broadcast to notify1. With no arguments,
     * setShowActionsInCompactView shows no actions in the compact view.
     */
    public void showNotification(int icon) {

        Intent intent = new Intent(getApplicationContext(), MainActivity2.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT drops an earlier matching PendingIntent before creating this one.
        // The stop action below instead uses FLAG_UPDATE_CURRENT, which keeps an existing one and
        // refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent stopIntent = new Intent(getApplicationContext(), notify1.class);
        PendingIntent stopAction = PendingIntent.getBroadcast(getApplicationContext(), 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.pvcreclogo);
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(getApplicationContext(), CHANNEL_1_ID)
                .setSmallIcon(R.drawable.ic_baseline_picture_as_pdf_24)
                .setLargeIcon(bitmap)
                .setContentText("Click To Pause/Play Reader")
                .setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH)
                .setCategory(androidx.core.app.NotificationCompat.CATEGORY_SERVICE)

                .addAction(R.drawable.ic_baseline_radio_button_checked_24, "stop", stopAction)
                .setContentIntent(pendingIntent).setAutoCancel(true).setOnlyAlertOnce(true).setOngoing(false)
                .setColor(Color.GRAY)

                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView());
        Notification notification = builder.build();
        MainActivity2.notification.notify(1, notification);
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

    }

    /**
     * Every language flag lives in one private preferences file, as one boolean per KEY string.
     */
    private static final String PREF_NAME = "KEY";
    /**
     * apply stores the value in memory at once and writes it to disk in the background. A later
     * update call in this process therefore sees the new value, even before the write finishes.
     */
    private void savein(String key, boolean value) {
        SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }
    /**
     * A key that was never saved reads as false, so every language button starts unchecked on a
     * first launch.
     */
    private boolean update(String key) {
        SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    private void initializeMediaPlayer() {
        String fullFileName = getApplicationContext().getFilesDir().getPath() + FILENAME;
        Log.v("URI", getApplicationContext().getFilesDir().getPath() + FILENAME);
        Uri playUri = Uri.parse("file://" + fullFileName);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(getApplicationContext(), playUri);
            mediaPlayer.prepare();
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog for any value. 0 also starts or resumes playback and 1 also pauses; any
     * other value only closes the dialog.
     */
    private static void playMediaPlayer(int value) {

        mProgressDialog.dismiss();
        if (value == 0) {
            mediaPlayer.start();
        }
        if (value == 1) {
            mediaPlayer.pause();
        }
    }

    /**
     * Each back press closes one open panel, chosen by the visibility of swiper, Scroll and main.
     * The system back action runs only when no case matches. The tests compare with VISIBLE and
     * INVISIBLE, so a panel that is GONE matches neither and falls through to the default.
     */
    @Override
    public void onBackPressed() {

        // With the swiper open and both Scroll and main hidden, the swiper closes, the down bar
        // returns and a toast says reading stops on exit.
        if (swiper.getVisibility() == View.VISIBLE && Scroll.getVisibility() == View.INVISIBLE && main.getVisibility() == View.INVISIBLE) {
            swiper.setVisibility(View.INVISIBLE);
            down.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Voice Reading stops on page exit", Toast.LENGTH_LONG).show();

        } else if (swiper.getVisibility() == View.VISIBLE && Scroll.getVisibility() == View.VISIBLE && main.getVisibility() == View.INVISIBLE) {
            // Swiper open with the language list showing: the list closes and the language button
            // comes back.
            Scroll.setVisibility(View.INVISIBLE);
            languageButton.setVisibility(View.VISIBLE);
        } else if (swiper.getVisibility() == View.VISIBLE && main.getVisibility() == View.INVISIBLE && Scroll.getVisibility() == View.INVISIBLE) {
                swiper.setVisibility(View.INVISIBLE);
        down.setVisibility(View.VISIBLE);
        } else if (swiper.getVisibility() == View.VISIBLE && main.getVisibility() == View.VISIBLE && Scroll.getVisibility() == View.INVISIBLE) {
        // Swiper and voice panel both open: the panel closes and the Voices button returns.
        main.setVisibility(View.INVISIBLE);
        Voices.setVisibility(View.VISIBLE);
        } else if (swiper.getVisibility() == View.INVISIBLE && Scroll.getVisibility() == View.VISIBLE && main.getVisibility() == View.INVISIBLE) {
                // Swiper closed with the language list open: the list closes and the language
                // button returns.
                Scroll.setVisibility(View.INVISIBLE);
                languageButton.setVisibility(View.VISIBLE);
        } else if (swiper.getVisibility() == View.INVISIBLE && main.getVisibility() == View.VISIBLE && Scroll.getVisibility() == View.INVISIBLE) {
                // Swiper closed with the voice panel open: the panel closes and the Voices button
                // returns.
                main.setVisibility(View.INVISIBLE);
            Voices.setVisibility(View.VISIBLE);
        }
        else {
                super.onBackPressed();
            }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible and drops duplicate voices. Afterwards the
        // order follows the HashSet, not the reverse-name sort, until the next sort runs.
        HashSet<Voice> voiceSet = new HashSet<Voice>(tempVoiceList);
        tempVoiceList.clear();
        tempVoiceList.addAll(voiceSet);




    }
}
