/*
 * Runs the app's home screen from its host activity's views: the toolbar and drawer actions, three
 * tab frames, and eight RecyclerView rows filled from the server. onActivityCreated wires the
 * views, then starts one AsyncTask per row on the thread pool. Each task turns server records into
 * Home_Pager_Page items in the background and then binds them on the main thread through the
 * shared recyclerView field. A counter, raised as each task starts and lowered as it binds, lets
 * disableProgress replace the progress frame with content, and a stored flag keeps that state
 * across launches. onPause and onStop cancel the loads, and onResume shows a chain of one-time
 * tips and starts a two-second reload timer.
 */
package fragments;

import adapters.RecyclerView_allContents_Adapter_with_descriptions;
import adapters.RecyclerView_homeAudioi_Adapter;
import adapters.RecyclerView_homePages2_Adapter;
import adapters.RecyclerView_homePages3_Adapter;
import adapters.RecyclerView_homePages_Adapter;
import adapters.RecyclerView_homeTexti_Adapter;
import adapters.RecyclerView_homeVideoi_Adapter;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import apps.valratia.com.sexual.AboutUs;
import apps.valratia.com.sexual.AllContentRecycler;
import apps.valratia.com.sexual.CommonQuestion;
import apps.valratia.com.sexual.ContactUsActivity;
import apps.valratia.com.sexual.MessagingActivity;
import apps.valratia.com.sexual.R;

import classes.Home_Pager_Page;
import classes.UnsubscribeActivity;
import classes.models.AttachedFile;
import classes.models.ContentsGiver;
import classes.models.Record;
import classes.tools.DateMounthIntToStr;
import classes.tools.TimerPager;
import classes.tools.helpers.RetrofitFactory;

import com.valratia.messaging.helpers.QuestionHelper;

import factories.FragmentHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Every clickable view in the toolbar, drawer and tabs shares this one listener, and onClick tells
 * them apart by view id. A new clickable view therefore needs both a setOnClickListener(this) call
 * in onActivityCreated and a matching case in onClick, or its taps do nothing.
 */
public class Fragment_Home extends Fragment implements View.OnClickListener {

    /**
     * Keys into the default shared preferences. GUID supplies the token when the fragment has no
     * arguments, and MOBILE_NUMBER fills the drawer's name label. UNREAD_ANSWERS holds the badge
     * count that onPause writes and checkNewAnswerCount reads, and REGISTERED is set to true each
     * time this screen is created.
     */
    public static final String REGISTERED = "REGISTERED";
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    public static final String GUID = "GUID";
    public static final String UNREAD_ANSWERS = "UNREAD_ANSWERS";
    public static final String STYLE_MODE = "STYLE_MODE";
    public static final String PASSWORD = "PASSWORD";


    RelativeLayout relativeLayoutImageMessage, relativeLayoutImageMenu;
    Button btn_subjects, btn_sexualHealth, btn_signs, btn_commonQuestion;

    /**
     * The three tab frames. After any tab tap exactly one of them is visible, because
     * invisibleAllFrames hides all three before the tab's own case shows its frame.
     */
    FrameLayout frameSexualHealth, frameSubjects, frameSigns;

    NavigationView nav;
    DrawerLayout drawerLayout;

    ViewPager viewPager;
    SharedPreferences sharedPreferencesHome;
    Vibrator vibrator;
    // The loads read their labels through the application, which stays when this fragment is
    // detached while they run.
    Context context;
    /**
     * Tracks which sexual-health layout the floating button currently shows. 1, the starting
     * value, means frameLayout2 is visible and 0 means frameLayout1 is, and each tap on the button
     * flips it.
     */
    int styleMode = 1;
    List<Home_Pager_Page> home_pager_pageList = new ArrayList<>();
    String mobileNumberStr = null;
    List<Home_Pager_Page> home_pager_pageList2 = new ArrayList<>();
    /**
     * Shared by every load task. Each onPostExecute points it at its own row and then sets the
     * layout manager and adapter on it. Those callbacks run one at a time on the main thread, so
     * one task's reassignment and use never interleave with another's.
     */
    RecyclerView recyclerView;
    /**
     * Passed to every server call and to every adapter. It comes from the "Token" argument, or
     * from the GUID preference (empty when none is stored) when the fragment was created without
     * arguments.
     */
    String token = null;

    /**
     * Counts the load tasks that have begun their background work but have not yet bound their
     * row, and disableProgress acts only when it reads zero. A cancelled task never reaches
     * onPostExecute, and a task whose binding throws skips its decrement. In both cases the count
     * stays raised until the reload timer in onResume resets it to zero.
     */
    int progressBarEnableNumber = 0;
    /**
     * Copy of the stored "LOADED" flag, read in onActivityCreated. When it is true, the screen
     * goes straight to the content frame instead of showing the progress frame.
     */
    boolean loaded = false;
    ScrollView scrollView;
    /**
     * frameLayout0 is the progress frame shown while loading. frameLayout1 and frameLayout2 are
     * the two sexual-health layouts that the floating button switches between, and frameLayout2 is
     * also the one that disableProgress reveals.
     */
    FrameLayout frameLayout0, frameLayout1, frameLayout2, frameProgress;
    /**
     * Last unread-answer count read from preferences by checkNewAnswerCount, and the number shown
     * on both badges.
     */
    int newAnswerCount = 0;
    FloatingActionButton fabViewChanger;
    FragmentTransaction transaction;
    TextView tvTexti, tvAudioi, tvVideoi;
    TimerPager timerPager;
    TextView tvNewAnswerCount;
    RecyclerView recyclerView1_frame1, recyclerView2_frame2, recyclerView3_frame3;
    boolean stop = false;
    /**
     * Current instances of the eight load tasks. An AsyncTask can run only once, so
     * onActivityCreated and the reload timer create fresh instances before executing them. onPause
     * and onStop cancel whatever instances these fields hold at that moment.
     */
    TaskLoadAll taskLoadAll;
    TaskLoadMostViewed taskLoadMostViewed;
    TaskLoadMostFavourites taskLoadMostFavourites;
    TaskLoadNewest taskLoadNewest;
    TaskLoadTexti taskLoadTexti;
    TaskLoadAudioi taskLoadAudioi;
    TaskLoadVideoi taskLoadVideoi;
    TaskLoadYouMustKnowing taskLoadYouMustKnowing;
    TextView tvMostViewed;
    TextView tvMostFavourites;
    TextView tvNewest;
    TextView tvAnswerCountNav;
    ImageView ivAnswerCountNavBack;
    ImageView ivNewAnswerCountBack;
    /**
     * Read from the "arg1" argument. The drawer's first-page action passes 11 when it rebuilds
     * this fragment, and the value stays 0 when there are no arguments.
     */
    public int iracellOperator;
    TextView tvPeronName, UnsubTxt, lblContactUs;
    LinearLayout linearLayoutUnsubscribe;

    /**
     * Set to true whenever disableProgress finds the counter at zero, and set to false by
     * enableProgress. The reload timer in onResume restarts the loads only while it is false.
     */
    boolean loadAll = false;
    TextView tvAll_viewed, tvAll_newest, tvAll_favourites, tvNavFirstPage, tvNavMessages, tvNavSetPassKey, tvNavEditPersonalInfo, tvNavAboutUs, tvNavExit;
    String operator;
    /**
     * Created and started in each onResume and cancelled in onPause. It therefore fires only when
     * the screen stays in the foreground for the full two seconds.
     */
    CountDownTimer reloadTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated here, but every view lookup in this class goes through
        // getActivity(). The code therefore relies on this view being attached inside the
        // activity's hierarchy by the time onActivityCreated runs.
        return inflater.inflate(R.layout.fragment_home, container, false);

    }

    /**
     * The annotation marks the method as needing API 21 because of setStatusBarColor further down.
     * That call also has its own runtime version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets right-to-left layout on the decor view, which affects every view in the activity
        // window, not only this fragment's.
        getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        context = getActivity().getApplicationContext();
        sharedPreferencesHome = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The drawer's first-page action in onClick supplies both "arg1" and "Token". A fragment
        // created without arguments keeps iracellOperator at 0 and reads the token from the GUID
        // preference, which is empty if nothing was stored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            iracellOperator = bundle.getInt("arg1");
            token = bundle.getString("Token");
        } else {
            token = sharedPreferencesHome.getString(GUID, "");
        }

        // Defaults to "0" when no number has been stored. The value is shown as the drawer's
        // person name further down.
        mobileNumberStr = sharedPreferencesHome.getString(MOBILE_NUMBER, "0");

        // The badge views belong to the activity's toolbar and drawer, so they are looked up on
        // the activity rather than in this fragment's own view.
        tvNewAnswerCount = getActivity().findViewById(R.id.toolbar_home_text_newMessageCount);
        ivNewAnswerCountBack = getActivity().findViewById(R.id.toolbar_home_image_newMessageCountBack);

        tvAnswerCountNav = getActivity().findViewById(R.id.fragment_home_nav_text_newAnswerCount);
        ivAnswerCountNavBack = getActivity().findViewById(R.id.fragment_home_nav_image_newAnswerCountBack);

        frameSexualHealth = getActivity().findViewById(R.id.fragment_home_frameSextualHealth);
        frameSubjects = getActivity().findViewById(R.id.fragment_home_frameSubjects);
        frameSigns = getActivity().findViewById(R.id.fragment_home_frameSignes);
        // commit writes the preference synchronously before the next line runs, unlike apply,
        // which writes in the background.
        sharedPreferencesHome.edit().putBoolean(REGISTERED, true).commit();

        tvMostViewed = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_text_mostViewd);
        tvMostFavourites = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_text_mostFavourites);
        tvNewest = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_text_newest);
        tvTexti = getActivity().findViewById(R.id.fragment_home_page_subjects_frame_text_texti);
        tvAudioi = getActivity().findViewById(R.id.fragment_home_page_subjects_frame_text_audioi);
        tvVideoi = getActivity().findViewById(R.id.fragment_home_page_subjects_frame_text_videoi);
        tvAll_viewed = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_text_mostViewd_all);
        tvAll_newest = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_text_newest_all);
        tvAll_favourites = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_text_mostFavourites_all);
        tvPeronName = getActivity().findViewById(R.id.fragment_personalInfo_textPersonName);
        linearLayoutUnsubscribe = getActivity().findViewById(R.id.fragment_personalInfon_linear_8);
        tvPeronName.setText(mobileNumberStr);

        frameSexualHealth.setOnClickListener(this);
        frameSubjects.setOnClickListener(this);
        frameSigns.setOnClickListener(this);
        // Needs the four badge views looked up above. Calling it any earlier would reach fields
        // that are still null.
        checkNewAnswerCount();

        // A key listener receives events only while its view has focus. The root view is therefore
        // made focusable and given focus before the listener is attached, or Back would never
        // reach it.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-up of Back is handled here. It finishes the host activity and
                // returns true so the event goes no further. Key-down and every other key return
                // false and are left to the default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });

        // Hides the host activity's bottom bar while this screen is shown. INVISIBLE keeps the
        // bar's space in the layout.
        FrameLayout frameLayout = getActivity().findViewById(R.id.frameLayout_bottom_bar);
        frameLayout.setVisibility(View.INVISIBLE);
        Window window = getActivity().getWindow();
        // A status-bar colour takes effect only when the window draws the system bar backgrounds
        // and the translucent-status flag is off. Both flags are therefore set before the colour
        // is applied.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusBarColor));
        }

        tvNavFirstPage = getActivity().findViewById(R.id.fragment_personalInfo_text_firstPage);
        tvNavMessages = getActivity().findViewById(R.id.fragment_personalInfo_text_messages);
        tvNavAboutUs = getActivity().findViewById(R.id.fragment_personalInfo_text_aboutUs);
        tvNavExit = getActivity().findViewById(R.id.fragment_personalInfo_text_exit);
        lblContactUs = getActivity().findViewById(R.id.lbl_contact_us);
        UnsubTxt = getActivity().findViewById(R.id.fragment_personalInfo_text_unsubscribe);

        // The build flavor name is fixed at build time
        if ("hamrahaval".contains("irancell")) {
            UnsubTxt.setVisibility(View.VISIBLE);
            lblContactUs.setVisibility(View.VISIBLE);
        }

        // The drawer entries and the three "all" links are routed to onClick, which either opens
        // the matching activity or rebuilds this fragment.
        tvNavExit.setOnClickListener(this);
        tvNavFirstPage.setOnClickListener(this);
        tvNavMessages.setOnClickListener(this);
        tvNavAboutUs.setOnClickListener(this);
        tvAll_newest.setOnClickListener(this);
        tvAll_viewed.setOnClickListener(this);
        tvAll_favourites.setOnClickListener(this);
        UnsubTxt.setOnClickListener(this);
        lblContactUs.setOnClickListener(this);

        // Toolbar, tab-button and drawer views. The tab buttons must be found and given their
        // listener before the callOnClick at the end of this method.
        relativeLayoutImageMessage = getActivity().findViewById(R.id.toolbar_home_imageMessage_relative);
        relativeLayoutImageMenu = getActivity().findViewById(R.id.toolbar_home_imageMenu_relative);
        btn_subjects = getActivity().findViewById(R.id.fragment_home_btnText_subject);
        btn_sexualHealth = getActivity().findViewById(R.id.fragment_home_btnText_sexualHealth);
        btn_signs = getActivity().findViewById(R.id.fragment_home_btnText_signs);
        btn_commonQuestion = getActivity().findViewById(R.id.fragment_home_btnText_commonQuestion);
        nav = getActivity().findViewById(R.id.fragment_home_nav);
        drawerLayout = getActivity().findViewById(R.id.fragment_home_drawerLayout);

        relativeLayoutImageMessage.setOnClickListener(this);
        relativeLayoutImageMenu.setOnClickListener(this);
        btn_subjects.setOnClickListener(this);
        btn_sexualHealth.setOnClickListener(this);
        btn_signs.setOnClickListener(this);
        btn_commonQuestion.setOnClickListener(this);

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        sharedPreferencesHome = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Found before the LOADED check below, because enableProgress and disableProgress both
        // change the visibility of frameLayout0 and frameLayout2.
        frameLayout0 = getActivity().findViewById(R.id.fragment_home_page_sexual_frame0);
        frameLayout1 = getActivity().findViewById(R.id.fragment_home_page_sexual_frame1);
        frameLayout2 = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2);
        fabViewChanger = getActivity().findViewById(R.id.fragment_home_page_sexualHealth_fabViewChanger);

        // After an earlier completed load, the stored flag goes straight to the content frame.
        // Otherwise enableProgress shows the progress frame and stores false until the counter
        // next reaches zero. The counter is still 0 here, so disableProgress takes effect at once
        // and also sets loadAll, which stops the reload timer from restarting the loads.
        loaded = sharedPreferencesHome.getBoolean("LOADED", false);
        if (loaded) {
            disableProgress();
        } else {
            enableProgress();
        }

        // Each load is its own AsyncTask instance, because one instance can be executed only once.
        taskLoadAll = new TaskLoadAll();
        taskLoadMostViewed = new TaskLoadMostViewed();
        taskLoadMostFavourites = new TaskLoadMostFavourites();
        taskLoadNewest = new TaskLoadNewest();
        taskLoadTexti = new TaskLoadTexti();
        taskLoadAudioi = new TaskLoadAudioi();
        taskLoadVideoi = new TaskLoadVideoi();
        taskLoadYouMustKnowing = new TaskLoadYouMustKnowing();
        // executeOnExecutor with the thread pool lets the eight requests run in parallel. Plain
        // execute() would queue them on AsyncTask's single serial executor and run them one after
        // another.
        taskLoadAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        taskLoadMostViewed.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        taskLoadMostFavourites.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        taskLoadNewest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        taskLoadTexti.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        taskLoadAudioi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        taskLoadVideoi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        taskLoadYouMustKnowing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Switches between the two sexual-health layouts and keeps styleMode in step. Starting
        // from 1, the first tap sets 0, hides frameLayout2, shows frameLayout1 with the
        // from_middle animation and sets the menu_icon image. The next tap sets 1 and reverses
        // each of those steps, with the rotate animation and menu_icon_90.
        fabViewChanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 50 ms vibration as tap feedback. The tab buttons and drawer entries use 65 ms.
                vibrator.vibrate(50);
                switch (styleMode) {
                    case 0:
                        styleMode = 1;

                        frameLayout1.setVisibility(View.INVISIBLE);
                        frameLayout2.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.from_middle));
                        frameLayout2.setVisibility(View.VISIBLE);
                        fabViewChanger.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
                        fabViewChanger.setImageResource(R.drawable.menu_icon_90);
                        break;
                    case 1:
                        styleMode = 0;

                        frameLayout2.setVisibility(View.INVISIBLE);
                        frameLayout1.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.from_middle));
                        frameLayout1.setVisibility(View.VISIBLE);
                        fabViewChanger.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_rev));
                        fabViewChanger.setImageResource(R.drawable.menu_icon);
                        break;

                }
            }
        });
        // Runs onClick as if the sexual-health tab button had been tapped, so that tab is shown
        // and highlighted first. It must come after the button's listener is set above, because
        // callOnClick only invokes the listener already attached.
        btn_sexualHealth.callOnClick();
    }

    /**
     * Copies the stored unread-answer count onto both badges, the one in the toolbar and the one
     * in the drawer. For a stored 3, both labels read "3" and both badges are shown with their
     * backgrounds. For 0, or when nothing is stored, all four views are made INVISIBLE. onPause
     * writes the count, so the number shown here is the one fetched when the screen was last
     * paused.
     */
    private void checkNewAnswerCount() {
        newAnswerCount = sharedPreferencesHome.getInt(UNREAD_ANSWERS, 0);
        if (newAnswerCount > 0) {
            tvNewAnswerCount.setVisibility(View.VISIBLE);
            ivNewAnswerCountBack.setVisibility(View.VISIBLE);

            tvAnswerCountNav.setVisibility(View.VISIBLE);
            ivAnswerCountNavBack.setVisibility(View.VISIBLE);

            tvNewAnswerCount.setText("" + newAnswerCount);
            tvAnswerCountNav.setText("" + newAnswerCount);


        } else {
            tvNewAnswerCount.setVisibility(View.INVISIBLE);
            ivNewAnswerCountBack.setVisibility(View.INVISIBLE);

            tvAnswerCountNav.setVisibility(View.INVISIBLE);
            ivAnswerCountNavBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts all four tab buttons back on the plain background before a tab case marks its own
     * button. Setting a background can replace a view's padding with the drawable's own padding.
     * The 16-pixel horizontal, zero vertical padding is therefore set again after each background.
     */
    private void resetBtnColor() {
        btn_subjects.setBackgroundResource(R.drawable.bg_red_top_shadow);
        btn_subjects.setPadding(16, 0, 16, 0);

        btn_sexualHealth.setBackgroundResource(R.drawable.bg_red_top_shadow);
        btn_sexualHealth.setPadding(16, 0, 16, 0);

        btn_signs.setBackgroundResource(R.drawable.bg_red_top_shadow);
        btn_signs.setPadding(16, 0, 16, 0);

        btn_commonQuestion.setBackgroundResource(R.drawable.bg_red_top_shadow);
        btn_commonQuestion.setPadding(16, 0, 16, 0);
    }

    /**
     * Hides the three tab frames and the floating button. Each tab case then shows only its own
     * frame, and only the sexual-health case shows the button again.
     */
    private void invisibleAllFrames() {
        frameSexualHealth.setVisibility(View.INVISIBLE);
        fabViewChanger.setVisibility(View.INVISIBLE);
        frameSigns.setVisibility(View.INVISIBLE);
        frameSubjects.setVisibility(View.INVISIBLE);
    }

    /**
     * Dispatches by view id. The three tab cases switch the visible frame and highlight their
     * button. The toolbar, drawer and "all" cases open another screen, and the drawer cases also
     * close the drawer afterwards.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_home_imageMenu_relative:
                // Gravity.START opens the drawer from the start edge, which is the right edge
                // under the right-to-left layout set in onActivityCreated.
                drawerLayout.openDrawer(Gravity.START);
                break;

            case R.id.toolbar_home_imageMessage_relative:
                Intent in = new Intent(getActivity(), MessagingActivity.class);
                startActivity(in);
                break;

            case R.id.fragment_home_btnText_subject:
                // The order is hide, show, reset, then mark, so exactly one frame and one
                // highlighted button remain afterwards. The same order is used in the other two
                // tab cases.
                invisibleAllFrames();
                frameSubjects.setVisibility(View.VISIBLE);
                resetBtnColor();
                btn_subjects.setBackgroundResource(R.drawable.bg_red_top_shadow_bottom_shadow);
                btn_subjects.setPadding(16, 0, 16, 0);
                vibrator.vibrate(65);
                break;

            case R.id.fragment_home_btnText_sexualHealth:
                invisibleAllFrames();
                frameSexualHealth.setVisibility(View.VISIBLE);
                fabViewChanger.setVisibility(View.VISIBLE);
                resetBtnColor();
                btn_sexualHealth.setBackgroundResource(R.drawable.bg_red_top_shadow_bottom_shadow);
                btn_sexualHealth.setPadding(16, 0, 16, 0);
                vibrator.vibrate(65);
                break;

            case R.id.fragment_home_btnText_signs:
                invisibleAllFrames();
                frameSigns.setVisibility(View.VISIBLE);
                resetBtnColor();
                btn_signs.setBackgroundResource(R.drawable.bg_red_top_shadow_bottom_shadow);
                btn_signs.setPadding(16, 0, 16, 0);
                vibrator.vibrate(65);
                break;

            // Common questions open as a separate activity instead of a tab, so no frame or button
            // highlight changes here.
            case R.id.fragment_home_btnText_commonQuestion:
                Intent intentCommonQuestion = new Intent(getActivity(), CommonQuestion.class);
                startActivity(intentCommonQuestion);
                vibrator.vibrate(65);
                break;

            case R.id.fragment_personalInfo_text_unsubscribe:
                Intent intent = new Intent(getActivity(), UnsubscribeActivity.class);
                startActivity(intent);
                vibrator.vibrate(65);
                drawerLayout.closeDrawer(Gravity.START);
                break;


            case R.id.fragment_personalInfo_text_firstPage:

                // The build flavor name is fixed at build time
                if ("hamrahaval".equals("hamrahaval")) {
                    token = sharedPreferencesHome.getString(GUID, "");
                } else {
                    token = sharedPreferencesHome.getString("TokenIrancell", "0");
                }
                // Rebuilds the home screen. A new Fragment_Home receives the token and 11 as
                // "arg1" in its arguments, and FragmentHelper replaces the fragment in
                // frameLayout_base with it.
                Fragment_Home fragment_home = new Fragment_Home();
                Bundle bundleHome = new Bundle();
                bundleHome.putInt("arg1", 11);
                bundleHome.putString("Token", token);
                fragment_home.setArguments(bundleHome);
                new FragmentHelper(fragment_home, R.id.frameLayout_base, getActivity().getSupportFragmentManager()).replace(true);

                vibrator.vibrate(65);
                drawerLayout.closeDrawer(Gravity.START);
                break;


            case R.id.fragment_personalInfo_text_messages:
                Intent intent2 = new Intent(getActivity(), MessagingActivity.class);
                startActivity(intent2);
                vibrator.vibrate(65);
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.lbl_contact_us:
                Intent contact = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(contact);
                vibrator.vibrate(65);
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.fragment_personalInfo_text_aboutUs:
                Intent intent3 = new Intent(getActivity(), AboutUs.class);
                startActivity(intent3);
                vibrator.vibrate(65);
                drawerLayout.closeDrawer(Gravity.START);
                break;

            // finish only schedules the end of the activity, so the vibration and the drawer close
            // below still run.
            case R.id.fragment_personalInfo_text_exit:
                getActivity().finish();
                vibrator.vibrate(65);
                drawerLayout.closeDrawer(Gravity.START);
                break;


            // Each of the three "all" links opens AllContentRecycler with its own TYPE extra:
            // VIEWED, NEWEST or FAVOURITES.
            case R.id.fragment_home_page_sexual_frame2_text_mostViewd_all:
                Intent intent4 = new Intent(getActivity(), AllContentRecycler.class);
                intent4.putExtra("TYPE", "VIEWED");
                startActivity(intent4);

                break;
            case R.id.fragment_home_page_sexual_frame2_text_newest_all:
                Intent intent5 = new Intent(getActivity(), AllContentRecycler.class);
                intent5.putExtra("TYPE", "NEWEST");
                startActivity(intent5);

                break;
            case R.id.fragment_home_page_sexual_frame2_text_mostFavourites_all:
                Intent intent6 = new Intent(getActivity(), AllContentRecycler.class);
                intent6.putExtra("TYPE", "FAVOURITES");
                startActivity(intent6);

                break;

        }
    }

    /**
     * Loads ten items ordered by view count into the most-viewed row (recycler1).
     */
    class TaskLoadMostViewed extends AsyncTask<Void, Void, List<Home_Pager_Page>> {

        @Override
        protected List<Home_Pager_Page> doInBackground(Void... voids) {
            // Raised on the pool thread when the work begins and lowered in onPostExecute after
            // the row is bound. Every load task follows this pairing, and disableProgress depends
            // on it.
            progressBarEnableNumber++;

            List<Home_Pager_Page> home_pager_pageList = new ArrayList<>();

            ContentsGiver contentsGiver = null;
            List<Record> records = null;
            try {
                // The first call acts only as a gate. When it returns a body with its success flag
                // set, an identical second call is made and its records are used. A null body, a
                // false flag, or a null body from the second call leaves records null and yields
                // an empty list. An IOException from either call is printed and handled the same
                // way.
                contentsGiver = RetrofitFactory.getRetrofitClient().getContentsWithViewCount(token, "", "0", 1, 10).execute().body();
                if (contentsGiver != null && contentsGiver.isIsSuccessfull()) {
                    contentsGiver = RetrofitFactory.getRetrofitClient().getContentsWithViewCount(token, "", "0", 1, 10).execute().body();
                    if (contentsGiver != null) records = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (records != null) {
                // One Home_Pager_Page is built for each record, in the order the server returned
                // them.
                for (Record record : records) {

                    int attacheFileTypeId = 0;
                    Home_Pager_Page home_pager_page = new Home_Pager_Page();
                    home_pager_page.setId(record.getContentId());
                    // A null date would fail at length() below. A date shorter than ten
                    // characters, or with non-digits where the month or day should be, throws from
                    // substring or Integer.valueOf. None of these is caught by the IOException
                    // handler above.
                    String dateShamsi = record.getPublicationDateSh();

                    String dateShamsiDay = "0";
                    String dateShamsiMounth = "";
                    String dateShamsiYear = "";
                    // The date is read by fixed positions: year from 0–3, month from 5–6 and day
                    // from 8–9, with one separator between the parts. For "1398/07/15" the year is
                    // "1398", the month 7 becomes its name, and the day is 15. An empty date
                    // leaves day 0.
                    if (dateShamsi.length() > 0) {

                        dateShamsiYear = dateShamsi.substring(0, 4);
                        dateShamsiMounth = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(dateShamsi.substring(5, 7)));
                        dateShamsiDay = dateShamsi.substring(8, 10);
                    }

                    home_pager_page.setEncryptedContentId(record.getEncryptedContentId());
                    // With an empty date, the day text stays "0", so the page gets day 0 and empty
                    // month and year names.
                    home_pager_page.setDateDayNumber(Integer.valueOf(dateShamsiDay));
                    home_pager_page.setDateMounthName(dateShamsiMounth);
                    home_pager_page.setDateYearName(dateShamsiYear);
                    home_pager_page.setDescription(record.getBody());
                    // A subject longer than 50 characters is cut to its first 50 characters
                    // followed by " ...", so a 72-character subject becomes 54 characters. The
                    // Record itself is changed, not just the page.
                    if (record.getSubject().length() > 50) {
                        record.setSubject(record.getSubject().substring(0, 50) + " ...");
                    }
                    home_pager_page.setTxtText(record.getSubject());

                    home_pager_page.setViewCount(record.getViewCount());
                    home_pager_page.setLikeCount(record.getLikeCount());

                    // attacheFileTypeId is declared once per record, not once per file, so a media
                    // type found on one file carries over to the files after it.
                    List<AttachedFile> attachedFiles = record.getAttachedFiles();
                    for (AttachedFile attachedFile : attachedFiles) {

                        // Type 1 files are images. A ContentImage sets the first image id and a
                        // HeaderImage sets the second, and other content types are ignored. When
                        // several files match, the last one wins.
                        if (attachedFile.getFileType() == 1) {


                            if (attachedFile.getContentType().equals("ContentImage")) {

                                home_pager_page.setImageFileIdString(attachedFile.getFileID());

                            } else if (attachedFile.getContentType().equals("HeaderImage")) {

                                home_pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }

                        // Types 4 and 5 both store their id through setVideoFileIdString, and only
                        // the icon and label below tell them apart. A later type 4 or 5 file
                        // overwrites the id from an earlier one.
                        if (attachedFile.getFileType() == 4) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 5;
                        }

                        // These checks run inside the file loop, once after each file. For files
                        // [image, type 5], the first pass sets icon 0 and the second sets the
                        // video icon and label. For [type 4, image], the audio icon and label are
                        // set on both passes. A record with no attached files never enters the
                        // loop, so none of these setters is called for it.
                        if (attacheFileTypeId == 4) {
                            home_pager_page.setImageMovieIconId(R.drawable.audio_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.audio));

                        }
                        if (attacheFileTypeId == 5) {
                            home_pager_page.setImageMovieIconId(R.drawable.video_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.video));
                        }
                        if (attacheFileTypeId == 0) {
                            home_pager_page.setImageMovieIconId(0);
                        }




                    }


                    home_pager_pageList.add(home_pager_page);
                }
            }


            // Returns an empty list, never null, when the fetch failed, so onPostExecute can
            // always call size() on it.
            return home_pager_pageList;
        }

        /**
         * Runs on the main thread, and only if the task was not cancelled.
         */
        @Override
        protected void onPostExecute(List<Home_Pager_Page> home_pager_pageList) {
            super.onPostExecute(home_pager_pageList);

            // Any exception while binding is caught and dropped, for example from getActivity()
            // returning null after the fragment is detached. The decrement and the disableProgress
            // call are then skipped for this task.
            try {


                // Points the shared recyclerView at the most-viewed row whenever that row exists
                // in the activity's layout.
                if (getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_recycler1) != null) {
                    recyclerView = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_recycler1);
                }
                // The row's title and its "all" link are shown only when at least one item came
                // back. INVISIBLE keeps their space, so the layout does not shift when the row is
                // empty.
                if (home_pager_pageList.size() > 0) {
                    tvMostViewed.setVisibility(View.VISIBLE);
                    tvAll_viewed.setVisibility(View.VISIBLE);
                } else {
                    tvMostViewed.setVisibility(View.INVISIBLE);
                    tvAll_viewed.setVisibility(View.INVISIBLE);
                }

                // A new horizontal LinearLayoutManager is set on each bind and starts at the first
                // item.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                layoutManager.scrollToPosition(0);
                recyclerView.setLayoutManager(layoutManager);

                // The adapter receives the activity, the items and the token.
                // RecyclerView_homePages2_Adapter is also used by the newest row.
                RecyclerView_homePages2_Adapter adapter = new RecyclerView_homePages2_Adapter(getActivity(), home_pager_pageList, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }

                // Decrements first and then checks. When this was the last task still counted,
                // disableProgress shows the content frame and stores LOADED as true.
                progressBarEnableNumber--;
                disableProgress();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads ten items ordered by like count into the favourites row (recycler2). Its fetch and
     * record mapping are the same as in TaskLoadMostViewed.
     */
    class TaskLoadMostFavourites extends AsyncTask<Void, Void, List<Home_Pager_Page>> {

        @Override
        protected List<Home_Pager_Page> doInBackground(Void... voids) {
            // Same start-of-work increment as TaskLoadMostViewed, matched by the decrement in
            // onPostExecute.
            progressBarEnableNumber++;

            List<Home_Pager_Page> home_pager_pageList = new ArrayList<>();

            ContentsGiver contentsGiver = null;
            List<Record> records = null;
            try {
                // Same gate-then-fetch pattern as TaskLoadMostViewed, with the like-count endpoint.
                contentsGiver = RetrofitFactory.getRetrofitClient().getContentsWithLikeCount(token, "", "0", 1, 10).execute().body();
                if (contentsGiver != null && contentsGiver.isIsSuccessfull()) {
                    contentsGiver = RetrofitFactory.getRetrofitClient().getContentsWithLikeCount(token, "", "0", 1, 10).execute().body();
                    if (contentsGiver != null) records = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Records are turned into pages exactly as in TaskLoadMostViewed: the fixed-position
            // date split, the 50-character subject cut, and the image and media-type pass over the
            // attached files.
            if (records != null) {
                for (Record record : records) {

                    int attacheFileTypeId = 0;
                    Home_Pager_Page home_pager_page = new Home_Pager_Page();
                    home_pager_page.setId(record.getContentId());
                    String dateShamsi = record.getPublicationDateSh();

                    String dateShamsiDay = "0";
                    String dateShamsiMounth = "";
                    String dateShamsiYear = "";
                    if (dateShamsi.length() > 0) {

                        dateShamsiYear = dateShamsi.substring(0, 4);
                        dateShamsiMounth = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(dateShamsi.substring(5, 7)));
                        dateShamsiDay = dateShamsi.substring(8, 10);
                    }

                    home_pager_page.setEncryptedContentId(record.getEncryptedContentId());
                    home_pager_page.setDateDayNumber(Integer.valueOf(dateShamsiDay));
                    home_pager_page.setDateMounthName(dateShamsiMounth);
                    home_pager_page.setDateYearName(dateShamsiYear);
                    home_pager_page.setDescription(record.getBody());
                    // Shortens the subject in the Record itself. Only this row, the most-viewed
                    // row and the newest row shorten subjects.
                    if (record.getSubject().length() > 50) {
                        record.setSubject(record.getSubject().substring(0, 50) + " ...");
                    }
                    home_pager_page.setTxtText(record.getSubject());

                    home_pager_page.setViewCount(record.getViewCount());
                    home_pager_page.setLikeCount(record.getLikeCount());

                    List<AttachedFile> attachedFiles = record.getAttachedFiles();
                    for (AttachedFile attachedFile : attachedFiles) {

                        if (attachedFile.getFileType() == 1) {


                            if (attachedFile.getContentType().equals("ContentImage")) {

                                home_pager_page.setImageFileIdString(attachedFile.getFileID());

                            } else if (attachedFile.getContentType().equals("HeaderImage")) {

                                home_pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }

                        if (attachedFile.getFileType() == 4) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 5;
                        }

                        // As in TaskLoadMostViewed, the icon and label follow the latest type 4 or
                        // 5 file seen so far in this record.
                        if (attacheFileTypeId == 4) {
                            home_pager_page.setImageMovieIconId(R.drawable.audio_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.audio));

                        }
                        if (attacheFileTypeId == 5) {
                            home_pager_page.setImageMovieIconId(R.drawable.video_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.video));
                        }
                        if (attacheFileTypeId == 0) {
                            home_pager_page.setImageMovieIconId(0);
                        }




                    }


                    home_pager_pageList.add(home_pager_page);
                }
            }


            return home_pager_pageList;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> home_pager_pageList) {
            super.onPostExecute(home_pager_pageList);

            try {
                // Unlike the other rows, binding here is guarded by a null check on the activity.
                // A detached fragment therefore binds nothing and leaves the counter raised,
                // without going through the exception path.
                if (getActivity() != null) {
                    if (getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_recycler2) != null) {
                        recyclerView = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_recycler2);
                    }
                    // The favourites title and its "all" link appear only when the list is not
                    // empty.
                    if (home_pager_pageList.size() > 0) {
                        tvMostFavourites.setVisibility(View.VISIBLE);
                        tvAll_favourites.setVisibility(View.VISIBLE);
                    } else {
                        tvMostFavourites.setVisibility(View.INVISIBLE);
                        tvAll_favourites.setVisibility(View.INVISIBLE);
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    layoutManager.scrollToPosition(0);
                    recyclerView.setLayoutManager(layoutManager);
                    // RecyclerView_homePages3_Adapter is used only by this row.
                    RecyclerView_homePages3_Adapter adapter = new RecyclerView_homePages3_Adapter(getActivity(), home_pager_pageList, token);
                    if (adapter != null) {
                        recyclerView.setAdapter(adapter);
                    }

                    progressBarEnableNumber--;
                    disableProgress();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills recycler3 on the second sexual-health layout. It calls getContents with "0" as the
     * third argument and 1 and 10 as the last two, maps records like TaskLoadMostViewed including
     * the 50-character subject cut, and toggles tvNewest and its "all" link.
     */
    class TaskLoadNewest extends AsyncTask<Void, Void, List<Home_Pager_Page>> {

        @Override
        protected List<Home_Pager_Page> doInBackground(Void... voids) {
            // The matching decrement is in onPostExecute, after the row is bound.
            progressBarEnableNumber++;

            List<Home_Pager_Page> home_pager_pageList = new ArrayList<>();

            ContentsGiver contentsGiver = null;
            List<Record> records = null;
            try {
                // Same gate-then-fetch pattern as TaskLoadMostViewed, with the plain getContents
                // endpoint.
                contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "0", 1, 10).execute().body();
                if (contentsGiver != null && contentsGiver.isIsSuccessfull()) {
                    contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "0", 1, 10).execute().body();
                    if (contentsGiver != null) records = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (records != null) {
                for (Record record : records) {

                    int attacheFileTypeId = 0;
                    Home_Pager_Page home_pager_page = new Home_Pager_Page();
                    home_pager_page.setId(record.getContentId());
                    String dateShamsi = record.getPublicationDateSh();

                    String dateShamsiDay = "0";
                    String dateShamsiMounth = "";
                    String dateShamsiYear = "";
                    // Splits the date by fixed positions as in TaskLoadMostViewed, so the same
                    // length and digit requirements apply.
                    if (dateShamsi.length() > 0) {

                        dateShamsiYear = dateShamsi.substring(0, 4);
                        dateShamsiMounth = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(dateShamsi.substring(5, 7)));
                        dateShamsiDay = dateShamsi.substring(8, 10);
                    }

                    home_pager_page.setEncryptedContentId(record.getEncryptedContentId());
                    home_pager_page.setDateDayNumber(Integer.valueOf(dateShamsiDay));
                    home_pager_page.setDateMounthName(dateShamsiMounth);
                    home_pager_page.setDateYearName(dateShamsiYear);
                    home_pager_page.setDescription(record.getBody());
                    // Shortens long subjects in place, as in the other two rows on this layout.
                    if (record.getSubject().length() > 50) {
                        record.setSubject(record.getSubject().substring(0, 50) + " ...");
                    }
                    home_pager_page.setTxtText(record.getSubject());

                    home_pager_page.setViewCount(record.getViewCount());
                    home_pager_page.setLikeCount(record.getLikeCount());

                    List<AttachedFile> attachedFiles = record.getAttachedFiles();
                    for (AttachedFile attachedFile : attachedFiles) {

                        if (attachedFile.getFileType() == 1) {


                            if (attachedFile.getContentType().equals("ContentImage")) {

                                home_pager_page.setImageFileIdString(attachedFile.getFileID());

                            } else if (attachedFile.getContentType().equals("HeaderImage")) {

                                home_pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }

                        if (attachedFile.getFileType() == 4) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 5;
                        }

                        // The icon and label are decided after each file, so the last type 4 or 5
                        // file in the record decides them.
                        if (attacheFileTypeId == 4) {
                            home_pager_page.setImageMovieIconId(R.drawable.audio_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.audio));

                        }
                        if (attacheFileTypeId == 5) {
                            home_pager_page.setImageMovieIconId(R.drawable.video_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.video));
                        }
                        if (attacheFileTypeId == 0) {
                            home_pager_page.setImageMovieIconId(0);
                        }




                    }


                    home_pager_pageList.add(home_pager_page);
                }
            }


            return home_pager_pageList;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> home_pager_pageList) {
            super.onPostExecute(home_pager_pageList);

            try {
                // Binds recycler3 and then, unlike the other rows, also makes the floating button
                // visible again when the sexual-health tab is the one shown.
                if (getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_recycler3) != null) {
                    recyclerView = getActivity().findViewById(R.id.fragment_home_page_sexual_frame2_recycler3);
                }
                // Both the title and the "all" link depend on the list having at least one item.
                if (home_pager_pageList.size() > 0) {
                    tvNewest.setVisibility(View.VISIBLE);
                    tvAll_newest.setVisibility(View.VISIBLE);
                } else {
                    tvNewest.setVisibility(View.INVISIBLE);
                    tvAll_newest.setVisibility(View.INVISIBLE);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                layoutManager.scrollToPosition(0);
                recyclerView.setLayoutManager(layoutManager);
                RecyclerView_homePages2_Adapter adapter = new RecyclerView_homePages2_Adapter(getActivity(), home_pager_pageList, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }

                progressBarEnableNumber--;
                disableProgress();
                // The view-changer button is shown again once this row is filled, on the
                // sexual-health tab only.
                if (frameSexualHealth.getVisibility() == View.VISIBLE) fabViewChanger.setVisibility(View.VISIBLE);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills the text row on the subjects tab. It calls getContents with "5" as the third argument
     * and 100 as the last, maps records like the other tasks but keeps full subjects, and binds
     * recyclerTexti with RecyclerView_homeTexti_Adapter.
     */
    class TaskLoadTexti extends AsyncTask<Void, Void, List<Home_Pager_Page>> {

        @Override
        protected List<Home_Pager_Page> doInBackground(Void... voids) {
            // Counted like every other load, so the progress frame waits for this row too.
            progressBarEnableNumber++;

            List<Home_Pager_Page> home_pager_pageList = new ArrayList<>();

            ContentsGiver contentsGiver = null;
            List<Record> records = null;
            try {
                // Gate call and data call as in TaskLoadMostViewed, with 100 as the last argument
                // instead of 10.
                contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "5", 1, 100).execute().body();
                if (contentsGiver != null && contentsGiver.isIsSuccessfull()) {
                    contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "5", 1, 100).execute().body();
                    if (contentsGiver != null) records = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            if (records != null) {
                for (Record record : records) {

                    int attacheFileTypeId = 0;
                    Home_Pager_Page home_pager_page = new Home_Pager_Page();
                    home_pager_page.setId(record.getContentId());
                    String dateShamsi = record.getPublicationDateSh();

                    String dateShamsiDay = "0";
                    String dateShamsiMounth = "";
                    String dateShamsiYear = "";
                    // Same fixed-position date split as in the other tasks.
                    if (dateShamsi.length() > 0) {

                        dateShamsiYear = dateShamsi.substring(0, 4);
                        dateShamsiMounth = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(dateShamsi.substring(5, 7)));
                        dateShamsiDay = dateShamsi.substring(8, 10);
                    }

                    home_pager_page.setEncryptedContentId(record.getEncryptedContentId());
                    home_pager_page.setDateDayNumber(Integer.valueOf(dateShamsiDay));
                    home_pager_page.setDateMounthName(dateShamsiMounth);
                    home_pager_page.setDateYearName(dateShamsiYear);
                    home_pager_page.setDescription(record.getBody());
                    // The full subject is kept here. Only the three rows on the second
                    // sexual-health layout cut subjects to 50 characters.
                    home_pager_page.setTxtText(record.getSubject());

                    home_pager_page.setViewCount(record.getViewCount());
                    home_pager_page.setLikeCount(record.getLikeCount());

                    List<AttachedFile> attachedFiles = record.getAttachedFiles();
                    for (AttachedFile attachedFile : attachedFiles) {

                        if (attachedFile.getFileType() == 1) {


                            if (attachedFile.getContentType().equals("ContentImage")) {

                                home_pager_page.setImageFileIdString(attachedFile.getFileID());

                            } else if (attachedFile.getContentType().equals("HeaderImage")) {

                                home_pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }

                        if (attachedFile.getFileType() == 4) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 5;
                        }

                        // Audio and video icons are chosen as in the other tasks, after each
                        // attached file.
                        if (attacheFileTypeId == 4) {
                            home_pager_page.setImageMovieIconId(R.drawable.audio_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.audio));

                        }
                        if (attacheFileTypeId == 5) {
                            home_pager_page.setImageMovieIconId(R.drawable.video_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.video));
                        }
                        if (attacheFileTypeId == 0) {
                            home_pager_page.setImageMovieIconId(0);
                        }



                    }


                    home_pager_pageList.add(home_pager_page);
                }
            }


            return home_pager_pageList;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> home_pager_pageList) {
            super.onPostExecute(home_pager_pageList);

            try {


                // Points the shared recyclerView at the text row.
                if (getActivity().findViewById(R.id.fragment_home_page_subjects_frame_recyclerTexti) != null) {
                    recyclerView = getActivity().findViewById(R.id.fragment_home_page_subjects_frame_recyclerTexti);
                }

                // Only the row title is toggled, because the subjects rows have no "all" link.
                if (home_pager_pageList.size() > 0) {
                    tvTexti.setVisibility(View.VISIBLE);
                } else {
                    tvTexti.setVisibility(View.INVISIBLE);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                layoutManager.scrollToPosition(0);
                recyclerView.setLayoutManager(layoutManager);

                // RecyclerView_homeTexti_Adapter gets the items and the token, like the other row
                // adapters.
                RecyclerView_homeTexti_Adapter adapter = new RecyclerView_homeTexti_Adapter(getActivity(), home_pager_pageList, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }

                // Lowers the counter and lets disableProgress decide whether this was the last
                // outstanding row.
                progressBarEnableNumber--;
                disableProgress();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as TaskLoadTexti except for "6" as the third argument, the recyclerAudioi row, tvAudioi
     * as its title and RecyclerView_homeAudioi_Adapter.
     */
    class TaskLoadAudioi extends AsyncTask<Void, Void, List<Home_Pager_Page>> {

        @Override
        protected List<Home_Pager_Page> doInBackground(Void... voids) {
            progressBarEnableNumber++;

            List<Home_Pager_Page> home_pager_pageList = new ArrayList<>();

            ContentsGiver contentsGiver = null;
            List<Record> records = null;
            try {
                // Gate call and data call with 100 as the last argument, as in TaskLoadTexti.
                contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "6", 1, 100).execute().body();
                if (contentsGiver != null && contentsGiver.isIsSuccessfull()) {
                    contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "6", 1, 100).execute().body();
                    if (contentsGiver != null) records = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (records != null) {
                for (Record record : records) {

                    int attacheFileTypeId = 0;
                    Home_Pager_Page home_pager_page = new Home_Pager_Page();
                    home_pager_page.setId(record.getContentId());
                    String dateShamsi = record.getPublicationDateSh();

                    String dateShamsiDay = "0";
                    String dateShamsiMounth = "";
                    String dateShamsiYear = "";
                    if (dateShamsi.length() > 0) {

                        dateShamsiYear = dateShamsi.substring(0, 4);
                        dateShamsiMounth = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(dateShamsi.substring(5, 7)));
                        dateShamsiDay = dateShamsi.substring(8, 10);
                    }

                    home_pager_page.setEncryptedContentId(record.getEncryptedContentId());
                    home_pager_page.setDateDayNumber(Integer.valueOf(dateShamsiDay));
                    home_pager_page.setDateMounthName(dateShamsiMounth);
                    home_pager_page.setDateYearName(dateShamsiYear);
                    home_pager_page.setDescription(record.getBody());
                    // Full subjects are kept, as on the other subjects rows.
                    home_pager_page.setTxtText(record.getSubject());

                    home_pager_page.setViewCount(record.getViewCount());
                    home_pager_page.setLikeCount(record.getLikeCount());

                    List<AttachedFile> attachedFiles = record.getAttachedFiles();
                    for (AttachedFile attachedFile : attachedFiles) {

                        if (attachedFile.getFileType() == 1) {


                            if (attachedFile.getContentType().equals("ContentImage")) {

                                home_pager_page.setImageFileIdString(attachedFile.getFileID());

                            } else if (attachedFile.getContentType().equals("HeaderImage")) {

                                home_pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }

                        if (attachedFile.getFileType() == 4) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 5;
                        }

                        // Even on this row, a record's label comes from its own attached files, so
                        // a type 5 file still shows the video icon.
                        if (attacheFileTypeId == 4) {
                            home_pager_page.setImageMovieIconId(R.drawable.audio_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.audio));

                        }
                        if (attacheFileTypeId == 5) {
                            home_pager_page.setImageMovieIconId(R.drawable.video_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.video));
                        }
                        if (attacheFileTypeId == 0) {
                            home_pager_page.setImageMovieIconId(0);
                        }



                    }


                    home_pager_pageList.add(home_pager_page);
                }
            }


            return home_pager_pageList;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> home_pager_pageList) {
            super.onPostExecute(home_pager_pageList);

            try {
                // Points the shared recyclerView at the audio row.
                if (getActivity().findViewById(R.id.fragment_home_page_subjects_frame_recyclerAudioi) != null) {
                    recyclerView = getActivity().findViewById(R.id.fragment_home_page_subjects_frame_recyclerAudioi);
                }
                // The audio row's title shows only when at least one item came back.
                if (home_pager_pageList.size() > 0) {
                    tvAudioi.setVisibility(View.VISIBLE);
                } else {
                    tvAudioi.setVisibility(View.INVISIBLE);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                layoutManager.scrollToPosition(0);
                recyclerView.setLayoutManager(layoutManager);

                RecyclerView_homeAudioi_Adapter adapter = new RecyclerView_homeAudioi_Adapter(getActivity(), home_pager_pageList, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }

                // Same decrement and check as the other rows.
                progressBarEnableNumber--;
                disableProgress();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as TaskLoadTexti except for "8" as the third argument, the recyclerVideoi row, tvVideoi
     * as its title and RecyclerView_homeVideoi_Adapter.
     */
    class TaskLoadVideoi extends AsyncTask<Void, Void, List<Home_Pager_Page>> {

        @Override
        protected List<Home_Pager_Page> doInBackground(Void... voids) {
            progressBarEnableNumber++;

            List<Home_Pager_Page> home_pager_pageList = new ArrayList<>();

            ContentsGiver contentsGiver = null;
            List<Record> records = null;
            try {
                // Gate call and data call with 100 as the last argument, as in the other subjects
                // rows.
                contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "8", 1, 100).execute().body();
                if (contentsGiver != null && contentsGiver.isIsSuccessfull()) {
                    contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "8", 1, 100).execute().body();
                    if (contentsGiver != null) records = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            if (records != null) {
                for (Record record : records) {

                    int attacheFileTypeId = 0;
                    Home_Pager_Page home_pager_page = new Home_Pager_Page();
                    home_pager_page.setId(record.getContentId());
                    String dateShamsi = record.getPublicationDateSh();

                    String dateShamsiDay = "0";
                    String dateShamsiMounth = "";
                    String dateShamsiYear = "";
                    if (dateShamsi.length() > 0) {

                        dateShamsiYear = dateShamsi.substring(0, 4);
                        dateShamsiMounth = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(dateShamsi.substring(5, 7)));
                        dateShamsiDay = dateShamsi.substring(8, 10);
                    }

                    home_pager_page.setEncryptedContentId(record.getEncryptedContentId());
                    home_pager_page.setDateDayNumber(Integer.valueOf(dateShamsiDay));
                    home_pager_page.setDateMounthName(dateShamsiMounth);
                    home_pager_page.setDateYearName(dateShamsiYear);
                    home_pager_page.setDescription(record.getBody());
                    // Full subjects are kept, as on the other subjects rows.
                    home_pager_page.setTxtText(record.getSubject());

                    home_pager_page.setViewCount(record.getViewCount());
                    home_pager_page.setLikeCount(record.getLikeCount());

                    List<AttachedFile> attachedFiles = record.getAttachedFiles();
                    for (AttachedFile attachedFile : attachedFiles) {

                        if (attachedFile.getFileType() == 1) {


                            if (attachedFile.getContentType().equals("ContentImage")) {

                                home_pager_page.setImageFileIdString(attachedFile.getFileID());

                            } else if (attachedFile.getContentType().equals("HeaderImage")) {

                                home_pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }

                        if (attachedFile.getFileType() == 4) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 5;
                        }

                        if (attacheFileTypeId == 4) {
                            home_pager_page.setImageMovieIconId(R.drawable.audio_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.audio));

                        }
                        // Type 5 gives the video icon and label. A record whose files are all type
                        // 4 still shows the audio icon.
                        if (attacheFileTypeId == 5) {
                            home_pager_page.setImageMovieIconId(R.drawable.video_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.video));
                        }
                        if (attacheFileTypeId == 0) {
                            home_pager_page.setImageMovieIconId(0);
                        }
                    }


                    home_pager_pageList.add(home_pager_page);
                }
            }


            return home_pager_pageList;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> home_pager_pageList) {
            super.onPostExecute(home_pager_pageList);

            try {
                // Points the shared recyclerView at the video row.
                if (getActivity().findViewById(R.id.fragment_home_page_subjects_frame_recyclerVideoi) != null) {
                    recyclerView = getActivity().findViewById(R.id.fragment_home_page_subjects_frame_recyclerVideoi);
                }
                // The video row's title shows only when at least one item came back.
                if (home_pager_pageList.size() > 0) {
                    tvVideoi.setVisibility(View.VISIBLE);
                } else {
                    tvVideoi.setVisibility(View.INVISIBLE);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                layoutManager.scrollToPosition(0);
                recyclerView.setLayoutManager(layoutManager);
                RecyclerView_homeVideoi_Adapter adapter = new RecyclerView_homeVideoi_Adapter(getActivity(), home_pager_pageList, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }

                // Same decrement and check as the other rows.
                progressBarEnableNumber--;
                disableProgress();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills the first sexual-health page (page1_recyclerView). It calls getContents with "0" as
     * the third argument and 100 as the last, keeps full subjects, toggles no title, and binds
     * with RecyclerView_homePages_Adapter.
     */
    class TaskLoadAll extends AsyncTask<Void, Void, List<Home_Pager_Page>> {

        @Override
        protected List<Home_Pager_Page> doInBackground(Void... voids) {
            // The matching decrement is at the end of onPostExecute.
            progressBarEnableNumber++;

            List<Home_Pager_Page> home_pager_pageList = new ArrayList<>();

            ContentsGiver contentsGiver = null;
            List<Record> records = null;

            try {
                contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "0", 1, 100).execute().body();

                if (contentsGiver != null && contentsGiver.isIsSuccessfull()) {
                    contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "0", 1, 100).execute().body();
                    if (contentsGiver != null) records = contentsGiver.getResult().getRecords();
                    // Logs the record list under the tag "--00". String concatenation turns a null
                    // list into the text "null".
                    Log.d("--00", "" + records);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Besides printing the stack trace, the IOException is logged under "--00e".
                Log.d("--00e", "" + e);
            }

            if (records != null) {
                for (Record record : records) {

                    int attacheFileTypeId = 0;
                    Home_Pager_Page home_pager_page = new Home_Pager_Page();
                    home_pager_page.setId(record.getContentId());
                    String dateShamsi = record.getPublicationDateSh();

                    String dateShamsiDay = "0";
                    String dateShamsiMounth = "";
                    String dateShamsiYear = "";
                    // The date is split by fixed positions, as in TaskLoadMostViewed.
                    if (dateShamsi.length() > 0) {

                        dateShamsiYear = dateShamsi.substring(0, 4);
                        dateShamsiMounth = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(dateShamsi.substring(5, 7)));
                        dateShamsiDay = dateShamsi.substring(8, 10);
                    }

                    // The setters run in a different order than in the other tasks, and each reads
                    // only from the record.
                    home_pager_page.setDateDayNumber(Integer.valueOf(dateShamsiDay));
                    home_pager_page.setDateMounthName(dateShamsiMounth);
                    home_pager_page.setDateYearName(dateShamsiYear);
                    home_pager_page.setDescription(record.getBody());
                    home_pager_page.setTxtText(record.getSubject());

                    home_pager_page.setViewCount(record.getViewCount());
                    home_pager_page.setLikeCount(record.getLikeCount());

                    home_pager_page.setEncryptedContentId(record.getEncryptedContentId());

                    List<AttachedFile> attachedFiles = record.getAttachedFiles();
                    for (AttachedFile attachedFile : attachedFiles) {

                        if (attachedFile.getFileType() == 1) {


                            if (attachedFile.getContentType().equals("ContentImage")) {

                                home_pager_page.setImageFileIdString(attachedFile.getFileID());

                            } else if (attachedFile.getContentType().equals("HeaderImage")) {

                                home_pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }

                        if (attachedFile.getFileType() == 4) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 5;
                        }
                        if (attacheFileTypeId == 4) {
                            home_pager_page.setImageMovieIconId(R.drawable.audio_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.audio));

                        }
                        if (attacheFileTypeId == 5) {
                            home_pager_page.setImageMovieIconId(R.drawable.video_type);
                            // For type 5 this task sets a fixed literal label, while the other
                            // tasks read R.string.video.
                            home_pager_page.setTxtMovie("ویدئو");
                        }
                        if (attacheFileTypeId == 0) {
                            home_pager_page.setImageMovieIconId(0);
                        }
                    }


                    home_pager_pageList.add(home_pager_page);
                }
            }


            return home_pager_pageList;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> home_pager_pageList) {
            super.onPostExecute(home_pager_pageList);

            try {
                // Points the shared recyclerView at the first page's horizontal row.
                if (getActivity().findViewById(R.id.fragment_home_page_sexualHealth_page1_recyclerView) != null) {
                    recyclerView = getActivity().findViewById(R.id.fragment_home_page_sexualHealth_page1_recyclerView);

                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                layoutManager.scrollToPosition(0);
                recyclerView.setLayoutManager(layoutManager);

                // RecyclerView_homePages_Adapter is used only by this row.
                RecyclerView_homePages_Adapter adapter = new RecyclerView_homePages_Adapter(getActivity(), home_pager_pageList, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }

                // Same decrement and check as the other rows.
                progressBarEnableNumber--;
                disableProgress();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills the vertical list with descriptions (all_content_with_descriptions_recycler). The gate
     * call passes "10" with 10 as the last argument, but the data call passes 1000, so this list
     * can hold many more items than the other rows. The timer in onResume does not restart it.
     */
    class TaskLoadYouMustKnowing extends AsyncTask<Void, Void, List<Home_Pager_Page>> {

        @Override
        protected List<Home_Pager_Page> doInBackground(Void... voids) {
            // Counted like the other loads, so the progress frame also waits for this list.
            progressBarEnableNumber++;

            List<Home_Pager_Page> home_pager_pageList = new ArrayList<>();

            ContentsGiver contentsGiver = null;
            List<Record> records = null;
            try {
                contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "10", 1, 10).execute().body();

                if (contentsGiver != null && contentsGiver.isIsSuccessfull()) {
                    // Only the data call uses 1000. The gate call above only decides whether this
                    // call is made.
                    contentsGiver = RetrofitFactory.getRetrofitClient().getContents(token, "", "10", 1, 1000).execute().body();
                    if (contentsGiver != null) records = contentsGiver.getResult().getRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (records != null) {
                for (Record record : records) {

                    int attacheFileTypeId = 0;
                    Home_Pager_Page home_pager_page = new Home_Pager_Page();
                    home_pager_page.setId(record.getContentId());
                    String dateShamsi = record.getPublicationDateSh();

                    String dateShamsiDay = "0";
                    String dateShamsiMounth = "";
                    String dateShamsiYear = "";
                    // The date is split by fixed positions, as in the other tasks.
                    if (dateShamsi.length() > 0) {

                        dateShamsiYear = dateShamsi.substring(0, 4);
                        dateShamsiMounth = DateMounthIntToStr.getDateShamsiMounthName(Integer.valueOf(dateShamsi.substring(5, 7)));
                        dateShamsiDay = dateShamsi.substring(8, 10);
                    }

                    home_pager_page.setDateDayNumber(Integer.valueOf(dateShamsiDay));
                    home_pager_page.setDateMounthName(dateShamsiMounth);
                    home_pager_page.setDateYearName(dateShamsiYear);
                    home_pager_page.setDescription(record.getBody());
                    home_pager_page.setTxtText(record.getSubject());

                    home_pager_page.setViewCount(record.getViewCount());
                    home_pager_page.setLikeCount(record.getLikeCount());

                    home_pager_page.setEncryptedContentId(record.getEncryptedContentId());

                    List<AttachedFile> attachedFiles = record.getAttachedFiles();
                    for (AttachedFile attachedFile : attachedFiles) {

                        if (attachedFile.getFileType() == 1) {


                            if (attachedFile.getContentType().equals("ContentImage")) {

                                home_pager_page.setImageFileIdString(attachedFile.getFileID());

                            } else if (attachedFile.getContentType().equals("HeaderImage")) {

                                home_pager_page.setImage2FileIdString(attachedFile.getFileID());
                            }
                        }

                        if (attachedFile.getFileType() == 4) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 4;
                        }
                        if (attachedFile.getFileType() == 5) {
                            home_pager_page.setVideoFileIdString(attachedFile.getFileID());
                            attacheFileTypeId = 5;
                        }
                        // The icon and label are chosen after each attached file, as in the other
                        // tasks.
                        if (attacheFileTypeId == 4) {
                            home_pager_page.setImageMovieIconId(R.drawable.audio_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.audio));

                        }
                        if (attacheFileTypeId == 5) {
                            home_pager_page.setImageMovieIconId(R.drawable.video_type);
                            home_pager_page.setTxtMovie(context.getString(R.string.video));
                        }
                        if (attacheFileTypeId == 0) {
                            home_pager_page.setImageMovieIconId(0);
                        }
                    }


                    home_pager_pageList.add(home_pager_page);
                }
            }


            return home_pager_pageList;
        }

        @Override
        protected void onPostExecute(List<Home_Pager_Page> home_pager_pageList) {
            super.onPostExecute(home_pager_pageList);

            try {
                // Points the shared recyclerView at the descriptions list.
                if (getActivity().findViewById(R.id.fragment_home_page_sexual_all_content_with_descriptions_recycler) != null) {
                    recyclerView = getActivity().findViewById(R.id.fragment_home_page_sexual_all_content_with_descriptions_recycler);

                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                // This is the only vertical list. Every other row scrolls horizontally.
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                layoutManager.scrollToPosition(0);
                recyclerView.setLayoutManager(layoutManager);

                // RecyclerView_allContents_Adapter_with_descriptions is used only by this list.
                RecyclerView_allContents_Adapter_with_descriptions adapter = new RecyclerView_allContents_Adapter_with_descriptions(getActivity(), home_pager_pageList, token);
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }

                // Same decrement and check as the other rows.
                progressBarEnableNumber--;
                disableProgress();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches the ids of the questions with unread answers for the token and stores how many there
     * are under UNREAD_ANSWERS. The badges pick up the number the next time checkNewAnswerCount
     * runs. A null result leaves the stored count unchanged.
     */
    class TaskGetUnreadAnswerCount extends AsyncTask<Void, Void, List<Integer>> {

        @Override
        protected List<Integer> doInBackground(Void... voids) {

            // Runs on AsyncTask's serial executor, because onPause starts this task with plain
            // execute().
            return QuestionHelper.getUnreadAnswerQuestionIds(token);
        }

        @Override
        protected void onPostExecute(List<Integer> integers) {
            super.onPostExecute(integers);
            if (integers != null) {
                // Only the size of the list is kept. For ids [4, 9, 12], the stored count becomes
                // 3.
                sharedPreferencesHome.edit().putInt(UNREAD_ANSWERS, integers.size()).commit();
            }
        }
    }


    /**
     * Hides the progress frame (frameLayout0), shows frameLayout2, sets loadAll and stores LOADED
     * as true, but only when no task is counted as running. With three tasks counted, the first
     * two binds lower the count to 2 and then 1 and return without effect, and the third lowers it
     * to 0 and makes the change. A call at zero simply repeats the same writes.
     */
    private void disableProgress() {
        if (progressBarEnableNumber == 0) {
            loadAll = true;

            frameLayout0.setVisibility(View.INVISIBLE);
            frameLayout2.setVisibility(View.VISIBLE);

            sharedPreferencesHome.edit().putBoolean("LOADED", true).commit();
        }
    }

    /**
     * The reverse of disableProgress, done without any check. It shows the progress frame, hides
     * frameLayout2, and clears loadAll so the reload timer will act. It also stores LOADED as
     * false, so a relaunch before a full load starts on the progress frame again.
     */
    private void enableProgress() {
        loadAll = false;
        frameLayout0.setVisibility(View.VISIBLE);
        frameLayout2.setVisibility(View.INVISIBLE);

        sharedPreferencesHome.edit().putBoolean("LOADED", false).commit();
    }


    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) interrupts tasks that are still in doInBackground. A cancelled task never
        // reaches onPostExecute, so its row stays unbound and its count stays raised.
        taskLoadAll.cancel(true);
        taskLoadMostViewed.cancel(true);
        taskLoadMostFavourites.cancel(true);
        taskLoadNewest.cancel(true);
        taskLoadTexti.cancel(true);
        taskLoadAudioi.cancel(true);
        taskLoadVideoi.cancel(true);
        taskLoadYouMustKnowing.cancel(true);
        // The reload timer that onResume starts is cancelled too; the next onResume starts a new
        // one.
        reloadTimer.cancel();
        // A new instance each time, because an AsyncTask can be executed only once.
        TaskGetUnreadAnswerCount taskGetUnreadAnswerCount = new TaskGetUnreadAnswerCount();
        taskGetUnreadAnswerCount.execute();

        // Hides the progress frame when leaving the screen.
        frameLayout0.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStop() {
        // Cancels the loads again, as onPause does. Cancelling a task that has finished or was
        // already cancelled changes nothing.
        super.onStop();
        stop = true;
        taskLoadAll.cancel(true);
        taskLoadMostViewed.cancel(true);
        taskLoadMostFavourites.cancel(true);
        taskLoadNewest.cancel(true);
        taskLoadTexti.cancel(true);
        taskLoadAudioi.cancel(true);
        taskLoadVideoi.cancel(true);
    }

    /**
     * Runs a five-step tip chain, refreshes the badge, and after two seconds restarts the loads if
     * they never completed and the screen was not left in the meantime.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first tip points at the toolbar's message icon. Each tip has its own singleUse id,
        // "1" to "5", so the library shows each of them only once.
        ImageView ivMessage = getActivity().findViewById(R.id.toolbar_home_imageMessage);
        final MaterialShowcaseView mv = new MaterialShowcaseView.Builder(getActivity())
                .setTarget(ivMessage)
                .setDismissText(getString(R.string.okText))
                .setContentText(getString(R.string.privteText))
                .setTitleText(getString(R.string.privteTextdr))
                .setContentTextColor(R.color.white)
                .setMaskColour(Color.parseColor("#DD0033a7"))
                .setDelay(500)
                .setShapePadding(30)
                .singleUse("1")
                .show();
        // Looks up the tip's own title, text and dismiss views through the activity. The styling
        // and the rest of the chain are set up only when all three are found.
        TextView tvTitle = getActivity().findViewById(R.id.tv_title);
        TextView tvContent = getActivity().findViewById(R.id.tv_content);
        TextView tvDismiss = getActivity().findViewById(R.id.tv_dismiss);
        if (tvTitle != null && tvContent != null && tvDismiss != null) {
            // The margins and padding here are in pixels and the text sizes in scaled pixels, the
            // default units of these calls. The same values are reused for all five tips so they
            // look alike.
            LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llpTitle.setMargins(0, 50, 0, 50);
            tvTitle.setLayoutParams(llpTitle);
            tvTitle.setTextSize(16);
            LinearLayout.LayoutParams llpContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llpContent.setMargins(0, 50, 0, 50);
            tvContent.setLayoutParams(llpContent);
            tvContent.setTextSize(14);
            tvContent.setTextColor(Color.WHITE);
            tvContent.setLinkTextColor(Color.WHITE);
            tvContent.setHighlightColor(Color.GRAY);
            // Adds 1 pixel to each line and doubles the line height of the tip text.
            tvContent.setLineSpacing(1.0f, 2.0f);
            tvContent.setAlpha(1);
            tvDismiss.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, 100, 0, 0);
            tvDismiss.setLayoutParams(llp);
            tvDismiss.setTextColor(Color.GREEN);
            tvDismiss.setPadding(32, 0, 32, 0);
            tvDismiss.setTextSize(16);
            // Because this replaces the dismiss view's click listener, the code must hide the
            // current tip itself before building the next one. Each later tip repeats the same
            // styling and hooks its own dismiss view in the same way.
            tvDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mv.hide();
                    // The second tip points at the subjects button. Its title comes from the
                    // messaging module's string resources, not from this app's R.
                    final MaterialShowcaseView mv2 = new MaterialShowcaseView.Builder(getActivity())
                            .setTarget(btn_subjects)
                            .setDismissText(getString(R.string.okText))
                            .setContentText(getString(R.string.wholeText))
                            .setTitleText(getString(com.valratia.messaging.R.string.subjects))
                            .setContentTextColor(R.color.white)
                            .setMaskColour(Color.parseColor("#DD0033a7"))
                            .setDelay(500)
                            .setShapePadding(30)
                            .singleUse("2")
                            .show();
                    // From the second tip on, the views are read from the tip view itself rather
                    // than from the activity, and without a null check.
                    TextView tvTitle = (TextView) mv2.findViewById(R.id.tv_title);
                    LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    llpTitle.setMargins(0, 50, 0, 50);
                    tvTitle.setLayoutParams(llpTitle);
                    tvTitle.setTextSize(16);
                    TextView tvContent = (TextView) mv2.findViewById(R.id.tv_content);
                    LinearLayout.LayoutParams llpContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    llpContent.setMargins(0, 50, 0, 50);
                    tvContent.setLayoutParams(llpContent);
                    tvContent.setTextSize(14);
                    tvContent.setTextColor(Color.WHITE);
                    tvContent.setLinkTextColor(Color.WHITE);
                    tvContent.setHighlightColor(Color.GRAY);
                    tvContent.setLineSpacing(1.0f, 2.0f);
                    tvContent.setAlpha(1);
                    TextView tvDismiss = (TextView) mv2.findViewById(R.id.tv_dismiss);
                    tvDismiss.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    llp.setMargins(0, 100, 0, 0);
                    tvDismiss.setLayoutParams(llp);
                    tvDismiss.setTextColor(Color.GREEN);
                    tvDismiss.setPadding(32, 0, 32, 0);
                    tvDismiss.setTextSize(16);
                    tvDismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mv2.hide();
                            // The third tip points at the sexual-health button, and its dismiss
                            // view leads to the fourth.
                            final MaterialShowcaseView mv3 = new MaterialShowcaseView.Builder(getActivity())
                                    .setTarget(btn_sexualHealth)
                                    .setDismissText(getString(R.string.okText))
                                    .setContentText(getString(R.string.wholelists))
                                    .setTitleText(getString(R.string.filter_Txt))
                                    .setContentTextColor(R.color.white)
                                    .setMaskColour(Color.parseColor("#DD0033a7"))
                                    .setDelay(500)
                                    .setShapePadding(30)
                                    .singleUse("3")
                                    .show();
                            TextView tvTitle = (TextView) mv3.findViewById(R.id.tv_title);
                            LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            llpTitle.setMargins(0, 50, 0, 50);
                            tvTitle.setLayoutParams(llpTitle);
                            tvTitle.setTextSize(16);
                            TextView tvContent = (TextView) mv3.findViewById(R.id.tv_content);
                            LinearLayout.LayoutParams llpContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            llpContent.setMargins(0, 50, 0, 50);
                            tvContent.setLayoutParams(llpContent);
                            tvContent.setTextSize(14);
                            tvContent.setTextColor(Color.WHITE);
                            tvContent.setLinkTextColor(Color.WHITE);
                            tvContent.setHighlightColor(Color.GRAY);
                            tvContent.setLineSpacing(1.0f, 2.0f);
                            tvContent.setAlpha(1);
                            TextView tvDismiss = (TextView) mv3.findViewById(R.id.tv_dismiss);
                            tvDismiss.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            llp.setMargins(0, 100, 0, 0);
                            tvDismiss.setLayoutParams(llp);
                            tvDismiss.setTextColor(Color.GREEN);
                            tvDismiss.setPadding(32, 0, 32, 0);
                            tvDismiss.setTextSize(16);
                            tvDismiss.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mv3.hide();
                                    // The fourth tip points at the signs button, and its dismiss
                                    // view leads to the fifth.
                                    final MaterialShowcaseView mv4 = new MaterialShowcaseView.Builder(getActivity())
                                            .setTarget(btn_signs)
                                            .setDismissText(getString(R.string.okText))
                                            .setContentText(getString(R.string.important_Text))
                                            .setTitleText(getString(R.string.educational_Text))
                                            .setContentTextColor(R.color.white)
                                            .setMaskColour(Color.parseColor("#DD0033a7"))
                                            .setDelay(500)
                                            .setShapePadding(30)
                                            .singleUse("4")
                                            .show();
                                    TextView tvTitle = (TextView) mv4.findViewById(R.id.tv_title);
                                    LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    llpTitle.setMargins(0, 50, 0, 50);
                                    tvTitle.setLayoutParams(llpTitle);
                                    tvTitle.setTextSize(16);
                                    TextView tvContent = (TextView) mv4.findViewById(R.id.tv_content);
                                    LinearLayout.LayoutParams llpContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    llpContent.setMargins(0, 50, 0, 50);
                                    tvContent.setLayoutParams(llpContent);
                                    tvContent.setTextSize(14);
                                    tvContent.setTextColor(Color.WHITE);
                                    tvContent.setLinkTextColor(Color.WHITE);
                                    tvContent.setHighlightColor(Color.GRAY);
                                    tvContent.setLineSpacing(1.0f, 2.0f);
                                    tvContent.setAlpha(1);
                                    TextView tvDismiss = (TextView) mv4.findViewById(R.id.tv_dismiss);
                                    tvDismiss.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
                                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    llp.setMargins(0, 100, 0, 0);
                                    tvDismiss.setLayoutParams(llp);
                                    tvDismiss.setTextColor(Color.GREEN);
                                    tvDismiss.setPadding(32, 0, 32, 0);
                                    tvDismiss.setTextSize(16);
                                    tvDismiss.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mv4.hide();
                                            // The fifth and last tip points at the common-question
                                            // button. Its dismiss view only hides it.
                                            final MaterialShowcaseView mv5 = new MaterialShowcaseView.Builder(getActivity())
                                                    .setTarget(btn_commonQuestion)
                                                    .setDismissText(getString(R.string.okText))
                                                    .setContentText(getString(R.string.commnuserQuestions))
                                                    .setTitleText(getString(R.string.commnquestions))
                                                    .setContentTextColor(R.color.white)
                                                    .setMaskColour(Color.parseColor("#DD0033a7"))
                                                    .setDelay(500)
                                                    .setShapePadding(30)
                                                    .singleUse("5")
                                                    .show();
                                            TextView tvTitle = (TextView) mv5.findViewById(R.id.tv_title);
                                            LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                            llpTitle.setMargins(0, 50, 0, 50);
                                            tvTitle.setLayoutParams(llpTitle);
                                            tvTitle.setTextSize(16);
                                            TextView tvContent = (TextView) mv5.findViewById(R.id.tv_content);
                                            LinearLayout.LayoutParams llpContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                            llpContent.setMargins(0, 50, 0, 50);
                                            tvContent.setLayoutParams(llpContent);
                                            tvContent.setTextSize(14);
                                            tvContent.setTextColor(Color.WHITE);
                                            tvContent.setLinkTextColor(Color.WHITE);
                                            tvContent.setHighlightColor(Color.GRAY);
                                            tvContent.setLineSpacing(1.0f, 2.0f);
                                            tvContent.setAlpha(1);
                                            TextView tvDismiss = (TextView) mv5.findViewById(R.id.tv_dismiss);
                                            tvDismiss.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
                                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                            llp.setMargins(0, 100, 0, 0);
                                            tvDismiss.setLayoutParams(llp);
                                            tvDismiss.setTextColor(Color.GREEN);
                                            tvDismiss.setPadding(32, 0, 32, 0);
                                            tvDismiss.setTextSize(16);
                                            tvDismiss.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mv5.hide();
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }

        // Updates the badges from the count that the last onPause stored.
        checkNewAnswerCount();

        // A one-shot timer. Because the interval equals the total time, only onFinish matters and
        // onTick stays empty.
        reloadTimer = new CountDownTimer(2000, 2000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // Any exception from the restart is caught and dropped.
                try {
                    // Restarts the loads while loadAll is still false, which means disableProgress
                    // has not found the counter at zero since enableProgress ran. Fresh instances
                    // are needed because each old one can run only once. The descriptions list is
                    // not among the seven loads restarted here.
                    if (!loadAll) {
                        taskLoadAll = new TaskLoadAll();
                        taskLoadMostViewed = new TaskLoadMostViewed();
                        taskLoadMostFavourites = new TaskLoadMostFavourites();
                        taskLoadNewest = new TaskLoadNewest();
                        taskLoadAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        taskLoadMostViewed.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        taskLoadMostFavourites.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        taskLoadNewest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        taskLoadTexti = new TaskLoadTexti();
                        taskLoadAudioi = new TaskLoadAudioi();
                        taskLoadVideoi = new TaskLoadVideoi();

                        taskLoadTexti.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        taskLoadAudioi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        taskLoadVideoi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        // Right after the restart, the counter is set to 0 and disableProgress
                        // runs. The content frame therefore appears and loadAll becomes true
                        // without waiting for these tasks, so later timers skip the restart.
                        progressBarEnableNumber = 0;
                        disableProgress();
                    }

                } catch (Exception e) {

                }

            }
        };

        reloadTimer.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
