/*
 * Drives the splash (MainActivity3) and the home screen (MainActivity) under Robolectric. It
 * checks scanning external storage for PDFs, searching, opening the reader, the saved recent and
 * scanned lists, permission prompts, the update check and the first-run hint. Each test writes
 * real PDFs with Pdfs.write, starts the activity with start() and advances the main looper with
 * idle(), so that posted delays and background results arrive before the asserts run. Storage
 * permissions are granted before every test and the update offer is switched off after it, so a
 * test that changes either one affects only itself.
 */
package com.galrolia.pdfvoicereader;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import co.mobiwise.materialintro.view.MaterialIntroView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants both storage permissions before each test, so MainActivity skips the Dexter prompt
     * unless a test denies them again.
     */
    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Switches the update offer off after each test, because
     * updateCheckSaysUpToDateOrStartsTheImmediateFlow turns it on and every later start would then
     * open the update flow.
     */
    @After
    public void noUpdate() {
        AppUpdateManager.offerUpdate(false);
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every message that falls due
     * in that span. scan() waits 3 s, and the splash test steps 4 s and then 1 s so it can see the
     * exact moment of the switch.
     */
    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * setup() runs create, start and resume before returning, so the lists and views are already
     * loaded.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * The storage list holds Strin items and the recent list holds plain Strings, so both are
     * turned into paths; any other item type fails the String cast.
     */
    private static List<String> paths(ListView list) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            paths.add(item instanceof Strin ? ((Strin) item).getName() : (String) item);
        }
        return paths;
    }

    /**
     * Inflates the row at position with no recycled view and a fresh ListView as parent, then
     * reads the TextView with the given id. That text is the title derived from the path, not the
     * path itself.
     */
    private static String title(ListAdapter adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()))
                .findViewById(id)).getText().toString();
    }

    /**
     * The first click shows the storage list and the second starts a scan; 3 s of looper time lets
     * the scan's result be posted before the caller reads the list.
     */
    private static void scan(MainActivity home) {
        home.findViewById(R.id.button).performClick();
        home.findViewById(R.id.renew).performClick();
        idle(3);
    }

    /**
     * Returns the first MaterialIntroView among the decor view's direct children, or null when
     * none is attached, so tests can check both that the hint appeared and that it went away.
     */
    private static MaterialIntroView hint(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialIntroView) {
                return (MaterialIntroView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void splashOpensHomeAfterFiveSecondsAndFinishes() {
        MainActivity3 splash = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // After 4 s the splash must not have started anything yet; one more second must start
        // MainActivity and finish the splash.
        idle(4);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void asksForBothStoragePermissionsThroughDexter() {
        // Undoes grantStorage, so start() has to ask through Dexter. Its request opens
        // DexterActivity, which is then built from that intent to check that both permissions are
        // asked for together.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        start();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Answers 0 (PERMISSION_GRANTED) for both permissions, so the request completes.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
    }

    @Test
    public void scanListsEveryPdfOnceSortedAndTitledFromItsPath() throws Exception {
        // Five PDFs are written, two of them under paths that differ only in letter case, plus a
        // text file beside x/d.pdf that must be skipped. The asserted count of four therefore
        // means the two case-variant paths appear as a single entry.
        Pdfs.write("Docs/b.pdf", "b");
        Pdfs.write("Docs/A.pdf", "a");
        Pdfs.write("docs/a.pdf", "a");
        Pdfs.write("x/c.pdf", "c");
        new File(Pdfs.write("x/d.pdf", "d").getParent(), "notes.txt").createNewFile();
        MainActivity home = start();
        scan(home);
        ListView storage = list(home, R.id.storagelist);
        List<String> paths = paths(storage);
        assertEquals(paths.toString(), 4, paths.size());
        List<String> sorted = new ArrayList<>(paths);
        Collections.sort(sorted);
        assertEquals(sorted, paths);
        assertTrue(paths.get(3).endsWith("x/d.pdf"));
        // Only the end of the title is checked, "xd" for x/d.pdf, because the row derives it from
        // the full path.
        assertTrue(title(storage.getAdapter(), 3, R.id.pdftitl).endsWith("xd"));
    }

    /**
     * With no PDF on storage, the scan shows a toast and then opens this app's details page in
     * Settings, addressed by a package URI.
     */
    @Test
    public void scanWithNoPdfAsksForPermissionInSettings() {
        MainActivity home = start();
        scan(home);
        assertEquals("Files not found, Allow Permission to Files", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    @Test
    public void fileManSwitchesViewsAndBackSavesTheScanForTheNextStart() throws Exception {
        Pdfs.write("a.pdf", "a");
        Pdfs.write("b.pdf", "b");
        MainActivity home = start();
        scan(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.storagelist).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchin).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.renew).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.recent_list).getVisibility());
        // A second click and back return to the recent view. The final assert builds a new
        // activity and still finds both scanned paths, so the scan survives into the next start.
        home.findViewById(R.id.button).performClick();
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.findViewById(R.id.recent_list).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchout).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.storagelist).getVisibility());
        assertEquals(2, paths(list(start(), R.id.storagelist)).size());
    }

    @Test
    public void searchesFilterIgnoringCaseAndAnEmptyQueryShowsAll() throws Exception {
        // Seeds the recent list in preferences and writes files whose names differ in case, so a
        // scan also puts them into the storage list.
        PrefConfig.writelistinPref(app, new ArrayList<>(Arrays.asList("/storage/sd1/Alpha.pdf", "/storage/sd1/beta.pdf")));
        Pdfs.write("Alpha.pdf", "a");
        Pdfs.write("beta.pdf", "b");
        MainActivity home = start();
        // The first pass uses the outer search on the recent list; the second pass scans first and
        // then uses the inner search on the storage list.
        for (int[] ids : new int[][] {{R.id.searchout, R.id.recent_list}, {R.id.searchin, R.id.storagelist}}) {
            if (ids[0] == R.id.searchin) {
                scan(home);
            }
            SearchView search = home.findViewById(ids[0]);
            ListView list = list(home, ids[1]);
            // "aLPHA" must match only Alpha.pdf, whatever the case, and the empty query must bring
            // back both rows. Pdfs.await is needed because the filters publish their results from
            // another thread.
            search.setQuery("aLPHA", false);
            Pdfs.await(() -> list.getAdapter().getCount() == 1);
            assertTrue(paths(list).get(0).endsWith("/Alpha.pdf"));
            search.setQuery("", false);
            Pdfs.await(() -> list.getAdapter().getCount() == 2);
            assertEquals(2, list.getAdapter().getCount());
        }
    }

    @Test
    public void openingAPdfStartsTheReaderAndKeepsItOnceInTheRecentList() throws Exception {
        File a = Pdfs.write("Docs/a.pdf", "a");
        Pdfs.write("Docs/b.pdf", "b");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        scan(home);
        ListView storage = list(home, R.id.storagelist);
        // Two clicks on the same row; the first started intent must be the reader with ViewType
        // "storage" and a's file URI.
        storage.performItemClick(null, 0, 0);
        storage.performItemClick(null, 0, 0);
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), reader.getComponent().getClassName());
        assertEquals("storage", reader.getStringExtra("ViewType"));
        assertEquals(Uri.fromFile(a).toString(), reader.getStringExtra("FileUri"));
        // Cycles the activity through pause, stop, restart and resume so the home screen reloads
        // its recent list. Despite two clicks, a's path must appear exactly once, both there and
        // in a fresh start.
        controller.pause().stop().restart().start().resume();
        idle(1);
        ListView recent = list(home, R.id.recent_list);
        assertEquals(Collections.singletonList(a.getPath()), paths(recent));
        assertEquals(Collections.singletonList(a.getPath()), paths(recent = list(home = start(), R.id.recent_list)));
        recent.performItemClick(null, 0, 0);
        assertEquals(Uri.fromFile(a).toString(), shadowOf(home).getNextStartedActivity().getStringExtra("FileUri"));
    }

    @Test
    public void updateCheckSaysUpToDateOrStartsTheImmediateFlow() {
        MainActivity home = start();
        // The upgrade button opens the Upgrade panel. With no update offered, Upgrade1 toasts that
        // the app is up to date, hides the panel again and starts no activity for result.
        home.findViewById(R.id.upgrade).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.Upgrade).getVisibility());
        home.findViewById(R.id.Upgrade1).performClick();
        assertEquals("You are fully updated", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.Upgrade).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.upgrade).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // With an update offered, a fresh start launches the flow for result by itself with
        // request code 100.
        AppUpdateManager.offerUpdate(true);
        home = start();
        ShadowActivity.IntentForResult flow = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(100, flow.requestCode);
        // Clears earlier toasts, so the check after RESULT_CANCELED proves that no toast was
        // shown. Only RESULT_OK brings the up-to-date toast.
        ShadowToast.reset();
        shadowOf(home).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(home).receiveResult(flow.intent, Activity.RESULT_OK, null);
        assertEquals("You are fully updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstRunHintShowsOnceAndItsClickOpensAndScansTheStorageList() throws Exception {
        Pdfs.write("a.pdf", "a");
        MainActivity home = start();
        // The hint appears after 1 s on a first start. Clicking it removes it, shows the storage
        // list and starts a scan whose result arrives within 3 s. A later start shows no hint, so
        // the shown state is kept.
        idle(1);
        MaterialIntroView hint = hint(home);
        assertNotNull(hint);
        assertTrue(hint.getText().toString().startsWith("Hey! Click and wait"));
        hint.performClick();
        assertNull(hint(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.storagelist).getVisibility());
        idle(3);
        assertEquals(1, paths(list(home, R.id.storagelist)).size());
        MainActivity again = start();
        idle(1);
        assertNull(hint(again));
    }

    @Test
    public void titlesCutPrimaryAndOtherVolumePaths() {
        // Adapter takes Strin items and PdfListAdapter takes strings. Both drop the volume prefix
        // and the .pdf suffix, so for example /storage/sd1/books/x.pdf becomes books/x and
        // /storage/self/primary/Docs/a.pdf becomes Docs/a.
        Adapter scanned = new Adapter(app, new ArrayList<>(Arrays.asList(
                new Strin("/storage/emulated/0/mypdf/a.pdf"), new Strin("/storage/sd1/mypdf/x.pdf"))));
        assertEquals("mypdf/a", title(scanned, 0, R.id.pdftitl));
        assertEquals("mypdf/x", title(scanned, 1, R.id.pdftitl));
        PdfListAdapter recent = new PdfListAdapter(app, new ArrayList<>(Arrays.asList(
                "/storage/self/primary/Docs/a.pdf", "/storage/sd1/books/x.pdf")));
        assertEquals("Docs/a", title(recent, 0, R.id.pdftitle));
        assertEquals("books/x", title(recent, 1, R.id.pdftitle));
    }

    @Test
    public void aFirstStartReadsNeverWrittenListsAsEmpty() {
        // With nothing saved in preferences, both lists load empty instead of failing.
        MainActivity home = start();
        assertEquals(0, list(home, R.id.recent_list).getAdapter().getCount());
        assertEquals(0, list(home, R.id.storagelist).getAdapter().getCount());
    }
}
