/*
 * Main screen with two lists. recent_list shows paths the user has opened, kept as strings through
 * PrefConfig and shown by PdfListAdapter. storagelist shows PDFs found on the device, kept as
 * Strin entries through PrefConfi and shown by Adapter. A scan starts from the renew button or the
 * intro hint: a Handler runs searchFolderRecursive over primary storage and /storage after one
 * second, then at three seconds it closes the progress dialog, saves the results and opens the app
 * settings if nothing was found. Tapping a found file opens it in MainActivity2 and records its
 * path, which onStart then shows in the recent list; fileMan and onBackPressed switch between the
 * two lists.
 */
package com.galrolia.pdfvoicereader;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE;

public class MainActivity extends AppCompatActivity {

    ListView storagelist;
    TextView openfiles;
    ScrollView upgradePanel;
    TextView Upgrade1;
    ListView recent_list;
    ImageView renew;
    SearchView searchin;
    SearchView searchout;
    RelativeLayout tap;
    /**
     * Paths opened from the storage list. PdfListAdapter, built in onStart, shows this same list
     * object, and it is saved under PrefConfig's key.
     */
    List<String> pdfList = new ArrayList<>();
   /**
    * Scanned entries. searchFolderRecursive and fileMan reassign this field, so an Adapter only
    * shows the list object that was current when it was built.
    */
   ArrayList<Strin> pdf_names = new ArrayList<>();
     Button upgrade;
     File primaryStorage, storageRoot;
     RelativeLayout lay;
     ImageButton button;
     Adapter adapter;
     PdfListAdapter pdfAdapter;
    String pdfPath;
    private static final int PICK_PDF_CODE = 1000;

    /**
     * Request code for the immediate update flow; onActivityResult matches it to show the
     * up-to-date message.
     */
    private static final int REQUEST_CODE = 100;
    private static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        recent_list = findViewById(R.id.recent_list);

        searchin = findViewById(R.id.searchin);
        searchout = findViewById(R.id.searchout);

        tap = findViewById(R.id.tap);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);
        progressDialog.setTitle("Getting files");
        progressDialog.setMessage("Please wait...");


        storagelist = findViewById(R.id.storagelist);
        lay = findViewById(R.id.lay);
       upgrade = findViewById(R.id.upgrade);
       openfiles = findViewById(R.id.openfiles);
       upgradePanel = findViewById(R.id.Upgrade);
        Upgrade1 = findViewById(R.id.Upgrade1);
        button = findViewById(R.id.button);
        renew=findViewById(R.id.renew);

        // When nothing is stored yet the read gives null, so both lists fall back to empty ones.
        if ((pdfList = PrefConfig.readlistfrompref(MainActivity.this)) == null)
            pdfList = new ArrayList<>();

        if ((pdf_names = PrefConfi.readlistfrompref(MainActivity.this)) == null)
            pdf_names = new ArrayList<>();

        adapter = new Adapter(this,pdf_names);
        // The saved copy is written before the deduplication below, so it may still hold repeats.
        PrefConfi.writelistinPref(getApplicationContext(),pdf_names);
        storagelist.setAdapter(adapter);
        // The HashSet drops entries that are equal by Strin's equals and hashCode. Refilling
        // pdf_names in place keeps the adapter on the same list object, but the entry order is not
        // kept.
        HashSet hashSet = new HashSet(pdf_names);
        pdf_names.clear();
        pdf_names.addAll(hashSet);

         // primaryStorage is the primary storage root. storageRoot covers the other volumes, and
         // /storage can also reach the primary volume, so one file may turn up under more than one
         // path.
         primaryStorage = new File(Environment.getExternalStorageDirectory()+"");
         storageRoot = new File("/storage");

        // Asks Play for update info at every start. Only an available update that allows the
        // immediate type starts the flow, and its result comes back to onActivityResult with
        // REQUEST_CODE.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                if (appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

       // Swaps the upgrade button for the panel; updat hides the panel and shows the button again.
       upgrade.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               upgrade.setVisibility(View.INVISIBLE);
               upgradePanel.setVisibility(View.VISIBLE);
           }
       });

        // Requests both storage permissions. The listener only defers to the base class, so
        // nothing here reacts to a denial; a missing grant shows up later as an empty scan.
        Dexter.withActivity(this).withPermissions(

                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE

            ).withListener(new BaseMultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                super.onPermissionsChecked(multiplePermissionsReport);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                super.onPermissionRationaleShouldBeShown(list, permissionToken);
            }
        }).check();

        recent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Recent-list items are plain path strings from pdfList.
                String data = (String) adapterView.getAdapter().getItem(position);

                try {

                    // Both branches build the same intent: MainActivity2 gets ViewType "storage"
                    // and the file URI as a string.
                    if (data.contains("primary")) {

                        Uri uri = Uri.fromFile(new File(data));
                        Intent intent = new Intent(MainActivity.this, MainActivity2.class);
                        intent.putExtra("ViewType", "storage");
                        intent.putExtra("FileUri", uri.toString());
                        startActivity(intent);

                    } else {

                        Uri uri = Uri.fromFile(new File(data));
                        Intent intent = new Intent(MainActivity.this, MainActivity2.class);
                        intent.putExtra("ViewType", "storage");
                        intent.putExtra("FileUri", uri.toString());
                        startActivity(intent);

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

       renew.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // Both runnables go to the main thread's queue, so the scan runs on the UI thread
               // while the dialog shows. The three-second runnable cannot start before the scan
               // returns, so the save and the empty check see the finished list.
               progressDialog.show();
               //Create the Handler object
               final Handler handler = new Handler();
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {

                       try {

                           searchFolderRecursive(primaryStorage);
                           searchFolderRecursive(storageRoot);

                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                   }
               }, 1000);

               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {

                       progressDialog.cancel();
                       // Saves the finished scan under PrefConfi's key, so the next start can show
                       // it without rescanning.
                       PrefConfi.writelistinPref(getApplicationContext(),pdf_names);

                       // An empty result is taken as missing storage access: a toast appears, then
                       // the system settings page for this package opens.
                       if (pdf_names.size() == 0) {

                           Toast.makeText(getApplicationContext(), "Files not found, Allow Permission to Files", Toast.LENGTH_LONG).show();

                           Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           Uri uri = Uri.fromParts("package", getPackageName(), null);
                           intent.setData(uri);
                           startActivity(intent);

                       }

                   }
               }, 3000);

           }
       });

        storagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Storage-list items are Strin entries whose getName holds the full path.
                Strin data = (Strin) adapterView.getAdapter().getItem(position);

                  if (data.getName().contains("emulated")) {

                      // Rewrites the primary path to the form that PdfListAdapter's "primary"
                      // branch strips. Example: "/storage/emulated/0/Docs/a.pdf" is opened and
                      // recorded as "/storage/self/primary/Docs/a.pdf", and the recent list then
                      // shows "Docs/a".
                      String dataalt = data.getName().replace("/storage/emulated/0/", "/storage/self/primary/");
                    try {

                        Uri uri = Uri.fromFile(new File(dataalt));
                        Intent intent = new Intent(MainActivity.this, MainActivity2.class);
                        intent.putExtra("ViewType", "storage");
                        intent.putExtra("FileUri", uri.toString());


                        // The path is only added to pdfList in memory; onStart saves it and shows
                        // it when this activity comes back.
                        pdfPath = uri.getPath();
                        pdfList.add(pdfPath);
                        startActivity(intent);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else{

                      String dataalt = data.getName();
                    try {

                        Uri uri = Uri.fromFile(new File(dataalt));
                        Intent intent = new Intent(MainActivity.this, MainActivity2.class);
                        intent.putExtra("ViewType", "storage");
                        intent.putExtra("FileUri", uri.toString());

                        pdfPath = uri.getPath();
                        pdfList.add(pdfPath);
                        startActivity(intent);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }


            }
        });

        // pdfAdapter is created in onStart, which runs before this view can take input.
        searchout.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                pdfAdapter.getFilter().filter(s);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                pdfAdapter.getFilter().filter(newText);

                return false;
            }
        });

        // Circles button with a hint after one second. performClick passes the tap through to
        // button, and the listener starts the same delayed scan and save as renew.
        new MaterialIntroView.Builder(this)
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(1000)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText("Hey! Click and wait for 1minute to load all PDF files on device ")
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String materialIntroViewId) {

                        progressDialog.show();
                        //Create the Handler object
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    searchFolderRecursive(primaryStorage);
                                    searchFolderRecursive(storageRoot);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 1000);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.cancel();
                                PrefConfi.writelistinPref(getApplicationContext(),pdf_names);

                                if (pdf_names.size() == 0) {

                                    Toast.makeText(getApplicationContext(), "Files not found, Allow Permission to Files", Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);

                                }

                            }
                        }, 3000);

                    }
                })
                .setShape(ShapeType.CIRCLE)
                .setTextColor(Color.BLUE)
                .setTarget(button)
                .setUsageId("Opti_card")
                .show();

    }

    /**
     * Walks folder depth first and appends every PDF it finds to pdf_names, then collapses and
     * sorts the list and sets a new Adapter. That tail runs at the end of each call, nested ones
     * too, so it repeats for every folder visited. A null folder, or one whose listFiles returns
     * null, skips the walk but still reaches the tail.
     */
    private void searchFolderRecursive(File folder) {


        if (folder != null) {
            if (folder.listFiles() != null) {
                for (File file : folder.listFiles()) {

                    if (file.isFile()) {

                        // The test is contains, so a path with ".pdf" anywhere passes here; the
                        // list below keeps only names that end with ".pdf".
                        if (file.getPath().contains(".pdf")) {

                            // The entry is added once per PDF name in this folder, not once per
                            // file. Example: with a.pdf and b.pdf in a folder each is added twice,
                            // and the TreeSet below collapses them to one each. If no name in the
                            // folder ends with ".pdf", nothing is added.
                            String[] list = folder.list(new FilenameFilter() {
                                @Override
                                public boolean accept(File file, String name) {
                                    return name.endsWith(".pdf");
                                }
                            });

                            String path = file.getPath();

                            Strin model = new Strin(path);

                            for (String s : list) {

                                pdf_names.add(model);

                            }

                        }

                    } else {

                        searchFolderRecursive(file);

                    }

                }

            }
        }

        // drops entries whose names differ only in case
        Set<Strin> set = new TreeSet<Strin>(new Comparator<Strin>() {

            @Override
            public int compare(Strin o1, Strin o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        // The TreeSet iterates in case-insensitive order and keeps the first of any names equal
        // ignoring case. pdf_names then becomes a new list, which is why a new Adapter is set on
        // it.
        set.addAll(pdf_names);
        pdf_names = new ArrayList(set);
        adapter = new Adapter(this,pdf_names);
        storagelist.setAdapter(adapter);
        // Re-sorts case-sensitively, so uppercase letters come first: "/storage/Z.pdf" sorts
        // before "/storage/a.pdf". The adapter holds this same list, so it shows the new order.
        Collections.sort(pdf_names, new Comparator<Strin>() {
            @Override
            public int compare(Strin change, Strin tf) {
                adapter.notifyDataSetChanged();
                return change.getName().compareTo(tf.getName());
            }
        });


           // Attached again on every call. The listener reads the adapter field when the user
           // types, so it filters whichever Adapter was set last; typing also hides the
           // recent-list search box.
           searchin.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                adapter.getFilter().filter(s);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);

                searchout.setVisibility(View.INVISIBLE);
                return false;
            }
        });

           adapter.notifyDataSetChanged();


    }

    /**
     * Layout click handler that shows the storage list and its search box in place of the recent
     * list.
     */
    public void fileMan(View view) {

        recent_list.setVisibility(View.INVISIBLE);
        storagelist.setVisibility(View.VISIBLE);
        searchout.setVisibility(View.INVISIBLE);
        searchin.setVisibility(View.VISIBLE);
        renew.setVisibility(View.VISIBLE);
        openfiles.setVisibility(View.INVISIBLE);


            // Reloading changes pdf_names only. storagelist keeps the Adapter and list it already
            // had until a scan or Back sets a new Adapter.
            if ((pdf_names = PrefConfi.readlistfrompref(MainActivity.this)) == null)
                pdf_names = new ArrayList<>();

    }

    /**
     * Layout click handler for the upgrade panel. It runs the same update check as at start, but
     * shows a toast when no immediate update is available; the panel closes at once, before the
     * check answers.
     */
    public void updat(View view)
    {

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                if (appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                {

                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                } else {

                    Toast.makeText(getApplicationContext(),"You are fully updated", Toast.LENGTH_LONG).show();

                }
            }
        });

        upgradePanel.setVisibility(View.INVISIBLE);
        upgrade.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The message appears only for a successful immediate update flow with this request code.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                Toast.makeText(getApplicationContext(),"You are fully updated", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rebuilt on every start so that paths added by storage-list taps appear on return.
        // pdfList is saved first, then deduplicated in place, and the adapter shares that list
        // object.
        pdfAdapter = new PdfListAdapter(this, pdfList);

        PrefConfig.writelistinPref(getApplicationContext(),pdfList);
        recent_list.setAdapter(pdfAdapter);
        HashSet hashSet = new HashSet(pdfList);
        pdfList.clear();
        pdfList.addAll(hashSet);

    }

    @Override
    public void onBackPressed() {
        // With the storage list showing, Back returns to the recent list instead of leaving. The
        // views swap back, and pdf_names gets a new Adapter, is saved, and is then deduplicated in
        // place.
        if (storagelist.getVisibility()==View.VISIBLE){
            storagelist.setVisibility(View.INVISIBLE);
            recent_list.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            lay.setVisibility(View.VISIBLE);
            renew.setVisibility(View.INVISIBLE);
            searchout.setVisibility(View.VISIBLE);
            searchin.setVisibility(View.INVISIBLE);
            openfiles.setVisibility(View.VISIBLE);
            adapter = new Adapter(this,pdf_names);
            PrefConfi.writelistinPref(getApplicationContext(),pdf_names);
            storagelist.setAdapter(adapter);
            HashSet hashSet = new HashSet(pdf_names);
            pdf_names.clear();
            pdf_names.addAll(hashSet);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
