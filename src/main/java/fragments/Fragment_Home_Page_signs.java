/*
 * Shows a vertical list of content items fetched with the stored GUID token, ordered by most views
 * first. onActivityCreated sets the window to right-to-left layout, colors the status bar, reads
 * the token, sets up the RecyclerView and then starts TaskLoad. TaskLoad fetches the records off
 * the main thread and turns each one into a Home_Pager_Page with date parts, a shortened subject
 * and attachment ids, then sorts them. onPostExecute hands the list and the token to the adapter.
 * If the fetch fails, the adapter receives an empty list.
 */
package fragments;

import adapters.RecyclerView_allContents_Adapter_with_descriptions;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import apps.valratia.com.sexual.R;

import classes.Home_Pager_Page;
import classes.models.AttachedFile;
import classes.models.ContentsGiver;
import classes.models.Record;
import classes.tools.DateMounthIntToStr;
import classes.tools.helpers.RetrofitFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Fragment_Home_Page_signs extends Fragment {

    SharedPreferences sharedPreferencesHome;
    /**
     * token is read once in onActivityCreated and used by both requests and by the adapter.
     */
    String token = null, typeStr = null, title = null;
    RecyclerView recyclerView;

    /**
     * The same key under which Fragment_CodeRequest saves the token.
     */
    public static final String GUID = "GUID";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page_signs, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Sets right-to-left layout on the whole activity's decor view, not only on this
        // fragment's views.
        getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        Window window = getActivity().getWindow();

        // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.statusBarColor));
        }

        sharedPreferencesHome =  PreferenceManager.getDefaultSharedPreferences(getActivity());

        // With no saved token the default is an empty string, and the requests are still sent with
        // it.
        token = sharedPreferencesHome.getString(GUID, "");

        recyclerView = getActivity().findViewById(R.id.fragment_home_page_sexual_all_content_with_descriptions_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        new TaskLoad().execute();

    }

    /**
     * As an inner class, it reads token and recyclerView from the fragment. doInBackground runs
     * off the main thread and onPostExecute runs on it.
     */
    class TaskLoad extends AsyncTask<Void, Void, List<Home_Pager_Page>> {

        @Override
        protected List<Home_Pager_Page> doInBackground(Void... params) {
            List<Record> records = null;
            List<Home_Pager_Page> pages = new ArrayList<>();

            try {
                // The first request is used only for its isIsSuccessfull flag. The records come
                // from a second request with 100 in place of 10. An IOException or an error status
                // leaves records null and yields an empty list.
                ContentsGiver contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "", 1, 10).execute().body();
                if (contentsGiver != null && contentsGiver.isIsSuccessfull()) {
                    contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "", 1, 100).execute().body();
                    if (contentsGiver != null) records = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (records != null) {
                for (Record record : records) {
                    Home_Pager_Page page = new Home_Pager_Page();
                    page.setId(record.getContentId());

                    String dateShamsi = record.getPublicationDateSh();
                    String dateShamsiYear = "", dateShamsiMounth = "", dateShamsiDay = "";

                    // The date string is cut by position: characters 0–3 are the year, 5–6 the
                    // month number and 8–9 the day, so a non-empty value needs at least ten
                    // characters. The month number is turned into a name, e.g. "05" parses to 5
                    // before lookup.
                    if (dateShamsi.length() > 0) {
                        dateShamsiYear = dateShamsi.substring(0, 4);
                        dateShamsiMounth = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(dateShamsi.substring(5, 7)));
                        dateShamsiDay = dateShamsi.substring(8, 10);
                    }

                    page.setEncryptedContentId(record.getEncryptedContentId());
                    // The day is set only when a date was present; otherwise the page keeps its
                    // default day number.
                    if (dateShamsiDay.length() > 0) {
                        page.setDateDayNumber(Integer.valueOf(dateShamsiDay));
                    }
                    page.setDateMounthName(dateShamsiMounth);
                    page.setDateYearName(dateShamsiYear);

                    page.setDescription(record.getBody());

                    // Subjects over 50 characters are cut to 50 and get " ..." appended, so a
                    // 60-character subject becomes 54 characters. The record itself is changed,
                    // not a copy.
                    if ((record.getSubject()).length() > 50) {
                        record.setSubject((record.getSubject()).substring(0, 50) + " ...");
                    }
                    page.setTxtText(record.getSubject());
                    page.setViewCount(record.getViewCount());
                    page.setLikeCount(record.getLikeCount());

                    List<AttachedFile> attachedFiles = record.getAttachedFiles();

                    // attacheFileTypeId is declared outside the loop, so it carries over between
                    // files. Once a type 4 or 5 file is seen, later files keep that icon until
                    // another 4 or 5 changes it. The icon is set inside the loop, so an item with
                    // no attachments gets no icon call at all.
                    int attacheFileTypeId = 0;
                    for (AttachedFile attachedFile : attachedFiles) {

                        // Type 1 files are sorted by content type: "ContentImage" fills the first
                        // image id and "HeaderImage" the second. A later file of the same kind
                        // overwrites the earlier one.
                        if (attachedFile.getFileType() == 1) {
                            if (attachedFile.getContentType().equals("ContentImage")) {
                                page.setImageFileIdString( attachedFile.getFileID());
                            } else if (attachedFile.getContentType().equals("HeaderImage")) {
                                page.setImage2FileIdString( attachedFile.getFileID());
                            }
                        }

                        if (attachedFile.getFileType() ==4) {
                            page.setVideoFileIdString( attachedFile.getFileID());
                            attacheFileTypeId = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 5;
                        }
                        if (attacheFileTypeId == 4) {
                            page.setImageMovieIconId(R.drawable.audio_type);
                            page.setTxtMovie("صوت");
                        }
                        if (attacheFileTypeId == 5) {
                            page.setImageMovieIconId(R.drawable.video_type);
                            page.setTxtMovie("ویدئو");
                        }
                        if (attacheFileTypeId == 0) {
                            page.setImageMovieIconId(0);
                        }
                    }

                    pages.add(page);
                }
            }

            if (pages.size() > 0) {
                // sort by view count, descending
                Collections.sort(pages, new Comparator<Home_Pager_Page>() {
                    public int compare(Home_Pager_Page o1, Home_Pager_Page o2) {
                        int viewCount1 = o1.getViewCount(), viewCount2 = o2.getViewCount();
                        int comparison = viewCount1 < viewCount2 ? 1 : 0;
                        if (comparison == 0) {
                            comparison = viewCount1 == viewCount2 ? 0 : -1;
                        }
                        return comparison;
                    }
                });
            }

            return pages;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> pages) {
            super.onPostExecute(pages);

            try {
                // getActivity() is read here after the background work has finished. Any exception
                // while building or setting the adapter is dropped, which leaves the list without
                // an adapter.
                RecyclerView_allContents_Adapter_with_descriptions adapter = new RecyclerView_allContents_Adapter_with_descriptions(getActivity(), pages, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }
            } catch (Exception e) {
            }


        }
    }

}
