/*
 * Exercises the reader, MainActivity2, under Robolectric: showing a PDF in a PDFView, and reading
 * a chosen page aloud by synthesizing it to a file with TextToSpeech and playing that file with a
 * static MediaPlayer. It also covers language and voice choice, the playback notification, the
 * layers that back closes, and how file and content URIs map to paths. open() builds the activity
 * and takes its engine's shadow; openReady() also reports a successful init, which reading needs;
 * done() plays the engine's completion callback. Private state, such as the static player and
 * progress dialog or the viewer's pending configuration, is read by reflection.
 */
package com.galrolia.pdfvoicereader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.mobiwise.materialintro.view.MaterialIntroView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String book;
    private MainActivity2 reader;
    private ShadowTextToSpeech engine;

    @Before
    public void setUp() throws Exception {
        // Every media source is given a 1000 ms duration and no preparation delay, so the player
        // can prepare the synthesized file at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A two-page book whose page texts, "first page" and "second page", are compared later
        // with the text sent for synthesis.
        book = Uri.fromFile(Pdfs.write("Docs/book.pdf", "first page", "second page")).toString();
    }

    /**
     * A voice with normal latency, no network need and no features; quality 400 is
     * Voice.QUALITY_HIGH and 500 is Voice.QUALITY_VERY_HIGH.
     */
    private static Voice voice(String name, Locale locale, int quality) {
        return new Voice(name, locale, quality, Voice.LATENCY_NORMAL, false, Collections.emptySet());
    }

    private Intent intent(String fileUri) {
        return new Intent(app, MainActivity2.class).putExtra("ViewType", "storage").putExtra("FileUri", fileUri);
    }

    private void open(String fileUri) {
        reader = Robolectric.buildActivity(MainActivity2.class, intent(fileUri)).setup().get();
        shadowOf(getMainLooper()).idle();
        // The engine is the activity's own textToSpeech field; its shadow gives access to the init
        // and progress listeners the activity registered.
        engine = shadowOf((TextToSpeech) ReflectionHelpers.getField(reader, "textToSpeech"));
    }

    private void openReady(String fileUri) {
        open(fileUri);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The engine's part: it has written the WAV. */
    private void done() {
        // Calls the registered progress listener with utterance id "wpta". The reading tests
        // expect playback to start only after this call.
        engine.getUtteranceProgressListener().onDone("wpta");
    }

    private void click(int id) {
        reader.findViewById(id).performClick();
    }

    /**
     * Puts the page number into the text field and presses the speak button.
     */
    private void read(String page) {
        ((EditText) reader.findViewById(R.id.text)).setText(page);
        click(R.id.button3);
    }

    private static MediaPlayer player() {
        // A static field of MainActivity2, so every instance built within a test shares it.
        return ReflectionHelpers.getStaticField(MainActivity2.class, "mediaPlayer");
    }

    private static ProgressDialog dialog() {
        return ReflectionHelpers.getStaticField(MainActivity2.class, "mProgressDialog");
    }

    private void assertVisibility(int visibility, int... ids) {
        for (int id : ids) {
            // The view's resource entry name is the failure message, so a failed check names the
            // view.
            assertEquals(reader.getResources().getResourceEntryName(id), visibility, reader.findViewById(id).getVisibility());
        }
    }

    @Test
    public void showsThePdfInDayOrNightModeAndSwapsTheLowerBars() {
        // Only created, so the viewer has no size yet and keeps what it is asked to show.
        reader = Robolectric.buildActivity(MainActivity2.class, intent(book)).create().get();
        PDFView view = reader.findViewById(R.id.lv_pdf_viewer);
        // Before it can lay out, PDFView keeps the configuration it was given in
        // waitingDocumentConfigurator, so the source uri, nightMode and tap listener can be read
        // from there.
        Object shown = ReflectionHelpers.getField(view, "waitingDocumentConfigurator");
        assertEquals(Uri.parse(book), ReflectionHelpers.getField(ReflectionHelpers.getField(shown, "documentSource"), "uri"));
        assertFalse(ReflectionHelpers.getField(shown, "nightMode"));
        // Makes the main panel visible so the tap can be seen to hide it.
        reader.findViewById(R.id.main).setVisibility(View.VISIBLE);
        ((OnTapListener) ReflectionHelpers.getField(shown, "onTapListener"))
                .onTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertVisibility(View.INVISIBLE, R.id.main);
        // imag switches the viewer to night mode and shows imag2, and imag2 switches back. Each
        // call replaces the pending configuration, so it is read again every time.
        click(R.id.imag);
        assertTrue(ReflectionHelpers.getField(ReflectionHelpers.getField(view, "waitingDocumentConfigurator"), "nightMode"));
        assertVisibility(View.VISIBLE, R.id.imag2);
        click(R.id.imag2);
        assertFalse(ReflectionHelpers.getField(ReflectionHelpers.getField(view, "waitingDocumentConfigurator"), "nightMode"));
        assertVisibility(View.VISIBLE, R.id.imag);
        // Each click on the viewer swaps the lower bars: the first hides down and shows down2, the
        // second shows down again.
        view.performClick();
        assertVisibility(View.GONE, R.id.down);
        assertVisibility(View.VISIBLE, R.id.down2);
        view.performClick();
        assertVisibility(View.VISIBLE, R.id.down);
    }

    @Test
    public void readsTheChosenPageAloudAndASecondTapPauses() {
        // An earlier instance is destroyed after the tested one is ready; reading must still work,
        // even though the player and dialog are static and shared by both.
        ActivityController<MainActivity2> older = Robolectric.buildActivity(MainActivity2.class, intent(book)).setup();
        openReady(book);
        older.destroy();
        // Page 2 is sent as "second page". The progress dialog shows and the player stays still
        // until done(); then playback starts, the dialog closes and one notification is posted. A
        // second press on the speak button pauses.
        read("2");
        assertEquals("second page", engine.getLastSynthesizeToFileText().trim());
        assertTrue(dialog().isShowing());
        assertFalse(player().isPlaying());
        done();
        assertTrue(player().isPlaying());
        assertFalse(dialog().isShowing());
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        click(R.id.button3);
        assertFalse(player().isPlaying());
    }

    @Test
    public void readingRefusesAnEmptyPageNumberAndFallsBackOrWarns() {
        openReady(book);
        // An empty field gets an error. Page 9 of a two-page book falls back to reading page one
        // and shows a toast, and page 0 shows the same toast.
        read("");
        assertEquals("Please input Page Number", ((EditText) reader.findViewById(R.id.text)).getError().toString());
        read("9");
        assertEquals("first page", engine.getLastSynthesizeToFileText().trim());
        assertEquals("Input valid pagenumber", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        read("0");
        assertEquals("Input valid pagenumber", ShadowToast.getTextOfLatestToast());

        // A file that does not exist gives the toast about choosing a file from the phone or SD
        // card.
        openReady(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "missing.pdf")).toString());
        read("1");
        assertEquals("Not Speaking, Ensure file is selected from Phone or SD card", ShadowToast.getTextOfLatestToast());

        // Without the init success that openReady reports, reading asks for the engine to be set
        // up; the expected text starts with a space.
        open(book);
        read("1");
        assertEquals(" Initialize Google TextToSpeech Engine and Download Voice Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barsPageAndLanguagePanelDropTheCachedAudio() {
        openReady(book);
        ((SeekBar) reader.findViewById(R.id.pitch)).setProgress(0);
        ((SeekBar) reader.findViewById(R.id.speed)).setProgress(100);
        read("1");
        done();
        Bundle set = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        assertEquals(10, set.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(200, set.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        // After each change (speed, pitch, page, or opening the language panel), pressing speak
        // must write a new file. Deleting the last file before the change proves it was written
        // again and not reused.
        Runnable[] changes = {
            () -> ((SeekBar) reader.findViewById(R.id.speed)).setProgress(50),
            () -> ((SeekBar) reader.findViewById(R.id.pitch)).setProgress(50),
            () -> ((EditText) reader.findViewById(R.id.text)).setText("2"),
            () -> click(R.id.image)};
        for (Runnable change : changes) {
            engine.getLastSynthesizeToFile().delete();
            change.run();
            click(R.id.button3);
            assertTrue(engine.getLastSynthesizeToFile().exists());
            done();
        }
    }

    @Test
    public void aCheckedLanguageCollectsItsVoicesAndIsRestoredOnTheNextOpen() {
        Voice us = voice("en-us-x-sfg-local", Locale.US, 400);
        Voice france = voice("fr-fr-x-frd-local", Locale.FRANCE, 400);
        Voice canada = voice("fr-ca-x-caa-local", Locale.CANADA_FRENCH, 400);
        for (Voice voice : Arrays.asList(us, france, canada)) {
            ShadowTextToSpeech.addVoice(voice);
        }
        openReady(book);
        click(R.id.image);
        assertVisibility(View.VISIBLE, R.id.Scroll);
        // Checking French closes the Scroll panel and keeps only the two French voices, France and
        // Canada, in tempVoiceList. Opening again restores the checked button, so the choice is
        // saved.
        click(R.id.frenchf);
        assertVisibility(View.INVISIBLE, R.id.Scroll);
        assertVisibility(View.VISIBLE, R.id.image);
        assertEquals(Arrays.asList(france, canada), reader.tempVoiceList);
        openReady(book);
        assertTrue(((RadioButton) reader.findViewById(R.id.frenchf)).isChecked());
        // Checking porb is also restored on the next open, with porp unchecked. After that open, a
        // click on the page field shows the speak button, albanian reads as checked and the US
        // voice is among the collected voices.
        click(R.id.porb);
        openReady(book);
        assertTrue(((RadioButton) reader.findViewById(R.id.porb)).isChecked());
        assertFalse(((RadioButton) reader.findViewById(R.id.porp)).isChecked());
        click(R.id.text);
        assertVisibility(View.VISIBLE, R.id.button3);
        assertTrue(((RadioButton) reader.findViewById(R.id.albanian)).isChecked());
        assertTrue(reader.tempVoiceList.contains(us));
    }

    @Test
    public void voicesListsEachVoiceOnceSortedAndARowSetsIt() {
        Voice us = voice("en-us-x-sfg-local", Locale.US, 400);
        Voice uk = voice("en-gb-x-gba-local", Locale.UK, 400);
        ShadowTextToSpeech.addVoice(us);
        ShadowTextToSpeech.addVoice(uk);
        openReady(book);
        click(R.id.text);
        // The Voices button shows the main panel listing the engine's voices as us, then uk.
        click(R.id.Voices);
        assertVisibility(View.VISIBLE, R.id.main);
        ListView voices = reader.findViewById(R.id.voiceListView);
        assertEquals(Arrays.asList(us, uk), reader.tempVoiceList);
        assertEquals(2, voices.getAdapter().getCount());
        // Adds a duplicate uk; the refresh listener must drop it, notify the adapter's observers
        // and stop the refresh spinner.
        reader.tempVoiceList.add(uk);
        boolean[] changed = {false};
        voices.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        SwipeRefreshLayout swipe = reader.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertEquals(Arrays.asList(us, uk), reader.tempVoiceList);
        assertTrue(changed[0]);
        assertFalse(swipe.isRefreshing());
        shadowOf(getMainLooper()).idle();
        // Rows are labelled from the voice's locale, here English(UK).
        assertEquals("English(UK)", ((TextView) voices.getAdapter().getView(1, null, voices).findViewById(R.id.pdf_title)).getText());
        // Choosing row 1 sets uk on the engine, closes the panel and puts the player back to IDLE.
        voices.performItemClick(null, 1, 1);
        assertEquals(uk, engine.getCurrentVoice());
        assertVisibility(View.INVISIBLE, R.id.main);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player()).getState());
    }

    @Test
    public void engineCheckWarnsOnceForEachEngineThatIsNotGoogles() {
        // Registers two engines that answer ACTION_CHECK_TTS_DATA, one Google's and one not, so
        // exactly one warning toast is expected.
        for (String engine : new String[] {"com.google.android.tts", "org.example.tts"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = engine;
            info.activityInfo.name = engine + ".Check";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = engine;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), info);
        }
        open(book);
        // down1 opens the swiper panel and hides the lower bar; up1 reverses both.
        click(R.id.down1);
        assertVisibility(View.VISIBLE, R.id.swiper);
        assertVisibility(View.INVISIBLE, R.id.down);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google Text to Speech is not installed!"));
        click(R.id.up1);
        assertVisibility(View.INVISIBLE, R.id.swiper);
        assertVisibility(View.VISIBLE, R.id.down, R.id.down1);
    }

    @Test
    public void firstRunHintOpensThePanelAndTheSpeechSettings() {
        open(book);
        // After 1 s the hint is the decor view's last child. Clicking it opens the swiper panel
        // and starts the TTS settings action.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup decor = (ViewGroup) reader.getWindow().getDecorView();
        View hint = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(hint instanceof MaterialIntroView);
        hint.performClick();
        assertVisibility(View.VISIBLE, R.id.swiper);
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void theNotificationsStopActionPausesAndPlaysAgain() throws Exception {
        openReady(book);
        read("1");
        done();
        // The notification's first action is titled "stop". Each send of its PendingIntent toggles
        // playback, first pausing and then playing again; idling the looper delivers it.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("stop", notification.actions[0].title);
        notification.actions[0].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertFalse(player().isPlaying());
        notification.actions[0].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertTrue(player().isPlaying());
    }

    @Test
    public void backClosesOneLayerAtATimeThenLeaves() {
        open(book);
        click(R.id.down1);
        click(R.id.text);
        click(R.id.image);
        // Back closes the language panel, then the voice list, then the swiper panel, and only the
        // fourth press finishes the activity.
        reader.onBackPressed();
        assertVisibility(View.INVISIBLE, R.id.Scroll);
        assertVisibility(View.VISIBLE, R.id.swiper, R.id.image);
        click(R.id.Voices);
        reader.onBackPressed();
        assertVisibility(View.INVISIBLE, R.id.main);
        assertVisibility(View.VISIBLE, R.id.swiper, R.id.Voices);
        reader.onBackPressed();
        assertVisibility(View.INVISIBLE, R.id.swiper);
        assertFalse(reader.isFinishing());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void contentUriPathsMapToTheFileThatIsRead() {
        // Document URIs map "primary:" to /storage/self/primary and a volume id to /storage/<id>.
        // A path-style content URI under /storage/emulated/0 maps to /storage/self/primary and
        // keeps other volumes as they are. fullPath is filled in when a page is read.
        String[][] cases = {
            {"content://com.android.externalstorage.documents/document/primary%3ADocs%2Fa.pdf", "/storage/self/primary/Docs/a.pdf"},
            {"content://com.android.externalstorage.documents/document/ABCD-1234%3ABooks%2Fa.pdf", "/storage/ABCD-1234/Books/a.pdf"},
            {"content://org.example.files/root/storage/emulated/0/Docs/a.pdf", "/storage/self/primary/Docs/a.pdf"},
            {"content://org.example.files/root/storage/ABCD-1234/Books/a.pdf", "/storage/ABCD-1234/Books/a.pdf"}};
        for (String[] c : cases) {
            openReady(c[0]);
            read("1");
            assertEquals(c[0], c[1], reader.fullPath);
        }
        String[][] files = {
            {"file:///storage/emulated/0/Docs/a.pdf", "/storage/self/primary/Docs/a.pdf"},
            {"file:///storage/ABCD-1234/Books/a.pdf", "/storage/ABCD-1234/Books/a.pdf"}};
        // A file URI passed as the intent's data sets fullPath as soon as the activity is set up,
        // with no reading needed.
        for (String[] c : files) {
            reader = Robolectric.buildActivity(MainActivity2.class, new Intent(app, MainActivity2.class).setData(Uri.parse(c[0]))).setup().get();
            assertEquals(c[0], c[1], reader.fullPath);
        }
    }

    @Test
    public void voiceRowsAreLabelledAndColouredFromNameAndQuality() {
        VoiceAdapter adapter = new VoiceAdapter(app, Arrays.asList(
                voice("fr-FR-x-frd#female_1-local", Locale.FRANCE, 500),
                voice("fr-fr-x-frd#male_1-local", Locale.FRANCE, 400),
                voice("en-GB-x-gbd#male_1-local", Locale.UK, 400),
                voice("xx-unknown", Locale.ROOT, 400)));
        // Titles come from the locale; an unknown one gives "VOICE: " plus the name. Text colours
        // are checked only for the first three rows.
        String[] titles = {"French(France)", "French(France)", "English(UK)", "VOICE: xx-unknown"};
        int[] colours = {Color.MAGENTA, Color.BLUE, Color.GREEN};
        for (int i = 0; i < titles.length; i++) {
            View row = adapter.getView(i, null, new ListView(app));
            TextView title = row.findViewById(R.id.pdf_title);
            assertEquals(titles[i], title.getText().toString());
            if (i < colours.length) {
                assertEquals(colours[i], title.getCurrentTextColor());
            }
            TextView quality = row.findViewById(R.id.voice_quality);
            // The quality label is green only for the quality 500 voice in row 0.
            assertEquals(i == 0, quality.getCurrentTextColor() == Color.GREEN);
        }
    }
}
