/*
 * Shows every content of one kind in a vertical RecyclerView under a toolbar. onCreate reads the
 * token from default shared preferences, chooses one of three AsyncTasks by the TYPE extra and
 * picks the matching toolbar title. Each task makes two blocking Retrofit calls on a worker
 * thread, turns each returned Record into a Home_Pager_Page, and in onPostExecute installs a
 * RecyclerView_allContents_Adapter on the shared recyclerView. The tasks read the activity's token
 * and write its recyclerView, so onCreate has to set both before a task's result is handled.
 */
package apps.valratia.com.sexual;

import adapters.RecyclerView_allContents_Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import classes.Home_Pager_Page;
import classes.models.AttachedFile;
import classes.models.ContentsGiver;
import classes.models.Record;
import classes.tools.DateMounthIntToStr;
import classes.tools.helpers.RetrofitFactory;

import factories.FragmentHelper;

import fragments.Fragment_ToolbarAll;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists contents of one kind chosen by the "TYPE" extra. NEWEST uses TaskLoadNewest, FAVOURITES
 * uses TaskLoadMostFavourites and VIEWED uses TaskLoadMostViewed.
 */
public class AllContentRecycler extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context before onCreate inflates the layout, so its fonts
        // reach every view of this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    RecyclerView recyclerView;
    SharedPreferences sharedPreferencesHome;
    /**
     * Preference key under which the token is stored; when the key is missing, onCreate uses "" as
     * the token.
     */
    public static final String GUID = "GUID";
    String token = null;
    /**
     * Stays null when the intent has no TYPE; in that case no load task runs.
     */
    String typeStr = null;
    /**
     * Stays null unless typeStr matches one of the three known values, and it is passed to the
     * toolbar as is.
     */
    String title = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_content_recycler);


        // Forces right-to-left layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        Window window = getWindow();
        // Both flags are set before the color so the status bar paints its own background;
        // setStatusBarColor exists only from API 21, hence the check.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.statusBarColor));
        }


        // The application context gives the same default preferences as the activity context
        // would.
        sharedPreferencesHome = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        token = sharedPreferencesHome.getString(GUID, "");

        recyclerView = findViewById(R.id.fragment_home_page_sexual_all_content_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // getExtras() is used without a null check, so this activity must be started with an
        // extras bundle.
        if (getIntent().getExtras().containsKey("TYPE")) {
            typeStr = getIntent().getExtras().getString("TYPE");
        }
        // A TYPE other than NEWEST, FAVOURITES or VIEWED starts no task, leaves the list empty and
        // gives the toolbar a null title.
        if (typeStr != null) {
            if (typeStr.equals("NEWEST")) {
                // execute() returns at once; title is set in the next line on the main thread,
                // long before onPostExecute can run.
                new AllContentRecycler.TaskLoadNewest().execute();
                title = getString(R.string.newest);
            }
            if (typeStr.equals("FAVOURITES")) {
                new AllContentRecycler.TaskLoadMostFavourites().execute();
                title = getString(R.string.favourites);
            }

            if (typeStr.equals("VIEWED")) {
                new AllContentRecycler.TaskLoadMostViewed().execute();
                title = getString(R.string.all_views_item);
            }
        }
        Fragment_ToolbarAll fragment_toolbarAll = new Fragment_ToolbarAll();
        Bundle bundleToolBarTitle = new Bundle();
        bundleToolBarTitle.putString("TITLE", title);
        fragment_toolbarAll.setArguments(bundleToolBarTitle);
        // The toolbar fragment is added after the task starts, but its title was fixed above, so
        // it always shows the title chosen here.
        new FragmentHelper(fragment_toolbarAll, R.id.allContent_toolbarFrame, getSupportFragmentManager()).replace(false);

    }


    /**
     * Loads contents through getContents. Its record parsing is duplicated in
     * TaskLoadMostFavourites and TaskLoadMostViewed, so any change here must be copied to both.
     */
    class TaskLoadNewest extends AsyncTask<Void, Void, List<Home_Pager_Page>> {


        @Override
        protected List<Home_Pager_Page> doInBackground(Void... params) {
            List<Home_Pager_Page> list = new ArrayList<>();
            List<Record> recordList = null;
            try {
                // The first request, with 10 as its last argument, is only used as a success check
                // and its records are discarded; the records come from a second request that
                // differs only in that argument, 1000.
                Response<ContentsGiver> resp = RetrofitFactory.getRetrofitClient().getContents(token, "", "0", 1, 10).execute();
                if (resp.body() != null && resp.body().isIsSuccessfull()) {
                    // A null second body leaves recordList null, so the task returns an empty list
                    // and the screen shows no rows.
                    ContentsGiver contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "0", 1, 1000).execute().body();
                    if (contentsGiver != null) recordList = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (recordList != null) {
                for (Record record : recordList) {
                    Home_Pager_Page pager_page = new Home_Pager_Page();
                    pager_page.setId(record.getContentId());
                    String dateStr = record.getPublicationDateSh();
                    // fileType is reset for each record but kept across that record's attachments,
                    // so the last audio or video attachment decides the icon.
                    int dayInt = 0, fileType = 0;
                    String dayStr = "", mounthStr = "", yearStr = "";
                    // The date string needs a fixed layout: year at characters 0 to 3, month at 5
                    // to 6 and day at 8 to 9. A month part "05" becomes 5 and then a month name,
                    // and a day part "07" becomes the int 7. An empty string keeps day 0 and empty
                    // month and year texts.
                    if (dateStr.length() > 0) {
                        yearStr = dateStr.substring(0, 4);
                        mounthStr = dateStr.substring(5, 7);
                        dayStr = dateStr.substring(8, 10);

                        dayInt = Integer.valueOf(dayStr);
                        mounthStr = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(mounthStr));
                    }
                    pager_page.setEncryptedContentId(record.getEncryptedContentId());
                    pager_page.setDateDayNumber(dayInt);
                    pager_page.setDateMounthName(mounthStr);
                    pager_page.setDateYearName(yearStr);


                    pager_page.setDescription(record.getBody());

                    // A 60-character subject becomes its first 50 characters plus " ...", 54
                    // characters in all. The Record itself is changed, not just the page.
                    if (record.getSubject().length() > 50) {
                        record.setSubject(record.getSubject().substring(0, 50) + " ...");
                    }
                    pager_page.setTxtText(record.getSubject());
                    pager_page.setViewCount(record.getViewCount());
                    pager_page.setLikeCount(record.getLikeCount());
                    List<AttachedFile> attachedFileList = record.getAttachedFiles();
                    //get files attached to content
                    for (AttachedFile attachedFile : attachedFileList) {
                        if (attachedFile.getFileType() == 1) {
                            if (attachedFile.getContentType().equals("ContentImage")) {
                                pager_page.setImageFileIdString(attachedFile.getFileID());
                            } else if (attachedFile.getContentType().equals("HeaderImage")) {
                                pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }
                        if (attachedFile.getFileType() == 4) {
                            pager_page.setVideoFileIdString(attachedFile.getFileID());
                            fileType = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            pager_page.setVideoFileIdString(attachedFile.getFileID());
                            fileType = 5;
                        }
                        // These checks run inside the loop, so the icon is set again after each
                        // attachment. With types [5, 4] the video icon is set first, then replaced
                        // by the audio icon.
                        if (fileType == 4) {

                            pager_page.setImageMovieIconId(R.drawable.audio_type);
                            pager_page.setTxtMovie(getString(R.string.audio));
                        }
                        if (fileType == 5) {
                            pager_page.setImageMovieIconId(R.drawable.video_type);
                            pager_page.setTxtMovie(getString(R.string.video));
                        }
                        // Holds while no audio or video file has been seen yet. With an empty
                        // attachment list, no icon setter runs at all.
                        if (fileType == 0) {
                            pager_page.setImageMovieIconId(0);
                        }
                    }
                    // Each record adds exactly one page, even with no date or no attachments, so
                    // row order follows the server's record order.
                    list.add(pager_page);
                }
            }


            return list;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> homePagePages) {
            super.onPostExecute(homePagePages);
            try {
                RecyclerView_allContents_Adapter adapter = new RecyclerView_allContents_Adapter(getApplicationContext(), homePagePages, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }
            } catch (Exception ignored) {
            }


        }
    }


    /**
     * Same flow as TaskLoadNewest, but it uses getContentsWithLikeCount and backs the FAVOURITES
     * type.
     */
    class TaskLoadMostFavourites extends AsyncTask<Void, Void, List<Home_Pager_Page>> {


        @Override
        protected List<Home_Pager_Page> doInBackground(Void... params) {
            List<Home_Pager_Page> list = new ArrayList<>();
            List<Record> recordList = null;
            try {
                // Uses getContentsWithLikeCount with the same arguments as TaskLoadNewest; only
                // the 1000-record second request feeds the list.
                Response<ContentsGiver> resp = RetrofitFactory.getRetrofitClient().getContentsWithLikeCount(token, "", "0", 1, 10).execute();
                if (resp.body() != null && resp.body().isIsSuccessfull()) {
                    ContentsGiver contentsGiver = RetrofitFactory.getRetrofitClient().getContentsWithLikeCount(token, "", "0", 1, 1000).execute().body();
                    if (contentsGiver != null) recordList = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (recordList != null) {
                for (Record record : recordList) {
                    Home_Pager_Page pager_page = new Home_Pager_Page();
                    pager_page.setId(record.getContentId());
                    String dateStr = record.getPublicationDateSh();
                    int dayInt = 0, fileType = 0;
                    String dayStr = "", mounthStr = "", yearStr = "";
                    // The same fixed positions are read here, so a non-empty date shorter than 10
                    // characters throws in the worker thread.
                    if (dateStr.length() > 0) {
                        yearStr = dateStr.substring(0, 4);
                        mounthStr = dateStr.substring(5, 7);
                        dayStr = dateStr.substring(8, 10);

                        dayInt = Integer.valueOf(dayStr);
                        mounthStr = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(mounthStr));
                    }
                    pager_page.setEncryptedContentId(record.getEncryptedContentId());
                    pager_page.setDateDayNumber(dayInt);
                    pager_page.setDateMounthName(mounthStr);
                    pager_page.setDateYearName(yearStr);


                    pager_page.setDescription(record.getBody());

                    // Truncation writes back into the Record, so the same record object keeps the
                    // shortened subject afterwards.
                    if (record.getSubject().length() > 50) {
                        record.setSubject(record.getSubject().substring(0, 50) + " ...");
                    }
                    pager_page.setTxtText(record.getSubject());
                    pager_page.setViewCount(record.getViewCount());
                    pager_page.setLikeCount(record.getLikeCount());
                    List<AttachedFile> attachedFileList = record.getAttachedFiles();
                    //get files attached to content
                    for (AttachedFile attachedFile : attachedFileList) {
                        if (attachedFile.getFileType() == 1) {
                            if (attachedFile.getContentType().equals("ContentImage")) {
                                pager_page.setImageFileIdString(attachedFile.getFileID());
                            } else if (attachedFile.getContentType().equals("HeaderImage")) {
                                pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }
                        if (attachedFile.getFileType() == 4) {
                            pager_page.setVideoFileIdString(attachedFile.getFileID());
                            fileType = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            pager_page.setVideoFileIdString(attachedFile.getFileID());
                            fileType = 5;
                        }
                        // The icon follows the last audio (4) or video (5) attachment seen so far
                        // in this record.
                        if (fileType == 4) {

                            pager_page.setImageMovieIconId(R.drawable.audio_type);
                            pager_page.setTxtMovie(getString(R.string.audio));
                        }
                        if (fileType == 5) {
                            pager_page.setImageMovieIconId(R.drawable.video_type);
                            pager_page.setTxtMovie(getString(R.string.video));
                        }
                        if (fileType == 0) {
                            pager_page.setImageMovieIconId(0);
                        }
                    }
                    list.add(pager_page);
                }
            }


            return list;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> homePagePages) {
            super.onPostExecute(homePagePages);
            try {
                // Replaces whatever adapter the RecyclerView had, so the list is shown in one step
                // once the task finishes.
                RecyclerView_allContents_Adapter adapter = new RecyclerView_allContents_Adapter(getApplicationContext(), homePagePages, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }
            } catch (Exception ignored) {
            }


        }
    }


    /**
     * Same flow as TaskLoadNewest, but it uses getContentsWithViewCount and backs the VIEWED
     * type.
     */
    class TaskLoadMostViewed extends AsyncTask<Void, Void, List<Home_Pager_Page>> {


        @Override
        protected List<Home_Pager_Page> doInBackground(Void... params) {
            List<Home_Pager_Page> list = new ArrayList<>();
            List<Record> recordList = null;
            try {
                // Same two-step fetch through getContentsWithViewCount: a 10-record success check,
                // then the 1000-record request that supplies the records.
                Response<ContentsGiver> resp = RetrofitFactory.getRetrofitClient().getContentsWithViewCount(token, "", "0", 1, 10).execute();
                if (resp.body() != null && resp.body().isIsSuccessfull()) {
                    ContentsGiver contentsGiver = RetrofitFactory.getRetrofitClient().getContentsWithViewCount(token, "", "0", 1, 1000).execute().body();
                    if (contentsGiver != null) recordList = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (recordList != null) {
                for (Record record : recordList) {
                    Home_Pager_Page pager_page = new Home_Pager_Page();
                    pager_page.setId(record.getContentId());
                    String dateStr = record.getPublicationDateSh();
                    int dayInt = 0, fileType = 0;
                    String dayStr = "", mounthStr = "", yearStr = "";
                    // Reads the same fixed character positions for year, month and day as the
                    // other two tasks.
                    if (dateStr.length() > 0) {
                        yearStr = dateStr.substring(0, 4);
                        mounthStr = dateStr.substring(5, 7);
                        dayStr = dateStr.substring(8, 10);

                        dayInt = Integer.valueOf(dayStr);
                        mounthStr = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(mounthStr));
                    }
                    pager_page.setEncryptedContentId(record.getEncryptedContentId());
                    pager_page.setDateDayNumber(dayInt);
                    pager_page.setDateMounthName(mounthStr);
                    pager_page.setDateYearName(yearStr);


                    pager_page.setDescription(record.getBody());

                    // Subjects of exactly 50 characters are kept whole; only longer ones get cut
                    // and " ..." added.
                    if (record.getSubject().length() > 50) {
                        record.setSubject(record.getSubject().substring(0, 50) + " ...");
                    }
                    pager_page.setTxtText(record.getSubject());
                    pager_page.setViewCount(record.getViewCount());
                    pager_page.setLikeCount(record.getLikeCount());
                    List<AttachedFile> attachedFileList = record.getAttachedFiles();
                    //get files attached to content
                    for (AttachedFile attachedFile : attachedFileList) {
                        if (attachedFile.getFileType() == 1) {
                            if (attachedFile.getContentType().equals("ContentImage")) {
                                pager_page.setImageFileIdString(attachedFile.getFileID());
                            } else if (attachedFile.getContentType().equals("HeaderImage")) {
                                pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }
                        if (attachedFile.getFileType() == 4) {
                            pager_page.setVideoFileIdString(attachedFile.getFileID());
                            fileType = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            pager_page.setVideoFileIdString(attachedFile.getFileID());
                            fileType = 5;
                        }
                        // Audio gets audio_type and the audio string, video gets video_type and
                        // the video string.
                        if (fileType == 4) {

                            pager_page.setImageMovieIconId(R.drawable.audio_type);
                            pager_page.setTxtMovie(getString(R.string.audio));
                        }
                        if (fileType == 5) {
                            pager_page.setImageMovieIconId(R.drawable.video_type);
                            pager_page.setTxtMovie(getString(R.string.video));
                        }
                        if (fileType == 0) {
                            pager_page.setImageMovieIconId(0);
                        }
                    }
                    list.add(pager_page);
                }
            }


            return list;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> homePagePages) {
            super.onPostExecute(homePagePages);
            try {
                // The token goes to the adapter too, so its rows can pass it on when tapped.
                RecyclerView_allContents_Adapter adapter = new RecyclerView_allContents_Adapter(getApplicationContext(), homePagePages, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }
            } catch (Exception ignored) {
            }


        }
    }
}
