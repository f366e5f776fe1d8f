/*
 * Confirms a phone number with a one-time code. The screen starts a countdown, listens for an
 * incoming SMS that can fill in the code, and sends the typed code to the server in exchange for a
 * token. The mobile number and request id it sends are read from default shared preferences under
 * MOBILE_NUMBER and FIRST_RESULT_CODE. On a successful confirmation, the returned token is saved
 * under GUID and Fragment_Register replaces this screen in frameLayout_base. When the countdown
 * ends, the resend area appears. Tapping it restarts the countdown and posts the stored number to
 * registerOtp again.
 */
package fragments;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.valratia.com.sexual.R;
import apps.valratia.com.sexual.SMSReceiver;

import classes.models.OtpConfirmation;
import classes.models.RequestMobileGiverModel;
import classes.models.ResultJson;
import classes.models.ResultJsonInteger;
import classes.tools.Validator;
import classes.tools.helpers.RetrofitFactory;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import factories.FragmentHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the EasyPermissions callbacks so that a granted SMS permission binds the SMS listener
 * again.
 */
public class Fragment_CodeRequest extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Views are found through the host activity in onActivityCreated, so none of them is set
     * before that call.
     */
    Button btnCodeRequestSender;
    EditText editCode;
    TextView tvTimer;
    ProgressBar progressBar, progress;
    RelativeLayout relativeLayoutGiveAnotherCode;
    // The running countdown, cancelled when the screen's view goes
    CountDownTimer countDown;
    // variable----------------------------------------------
    String token = null;
    /**
     * Default preferences, holding the number and request id read on submit and the GUID written
     * on success.
     */
    SharedPreferences sharedPreferencesHome;
    // const string-------------------------------------------
    private static final int Permissions_ReqCode = 2018;
    /**
     * Both permissions are checked and requested together; hasPermissions is false if either one
     * is missing.
     */
    private String[] smsPermission = {Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS};
    /**
     * Key of the confirmed token; Fragment_Home_Page_signs reads the same key.
     */
    public static final String GUID = "GUID";
    // preference keys-------------------------------------------------------
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    public static final String PASSWORD = "PASSWORD";
    /**
     * The request id is read with getInt, so it must have been stored as an int value.
     */
    public static final String FIRST_RESULT_CODE = "FIRST_RESULT_CODE";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_code_request, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // preferences -----------------------------------------------------------------------------------------------------------------------
        sharedPreferencesHome = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // initialize id's of views
        editCode = getActivity().findViewById(R.id.fragment_codeRequest_editCodeRequest);
        btnCodeRequestSender = getActivity().findViewById(R.id.fragment_register_Btn_register);
        tvTimer = getActivity().findViewById(R.id.tvTimer);
        relativeLayoutGiveAnotherCode = getActivity().findViewById(R.id.relativeCodeRequestAgain);
        progressBar = getActivity().findViewById(R.id.progressAccept);
        progress = getActivity().findViewById(R.id.progress);

        //call permission
        if (!EasyPermissions.hasPermissions(getActivity(), smsPermission)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(getActivity(), "test", Permissions_ReqCode, smsPermission);
        }

        // call bindReceiverSMS
        bindSMSReciver();

        // The first countdown starts with the screen; only its onFinish makes the resend area
        // visible.
        countDownTimer();

        relativeLayoutGiveAnotherCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes what onFinish did: it shows the timer and progress bar and hides the
                // resend area, so that area cannot be tapped again until the new countdown ends.
                // The "99" text stays until the first tick replaces it.
                tvTimer.setVisibility(View.VISIBLE);
                tvTimer.setText("99");
                progressBar.setVisibility(View.VISIBLE);
                relativeLayoutGiveAnotherCode.setVisibility(View.INVISIBLE);

                countDownTimer();

                RequestMobileGiverModel mobileGiverModel = new RequestMobileGiverModel();
                // The stored number string is parsed to a long for the request. The response and
                // any failure are ignored, so the only feedback the user gets is the restarted
                // countdown.
                mobileGiverModel.setMobileNumber(Long.valueOf(sharedPreferencesHome.getString(MOBILE_NUMBER, null)));
                RetrofitFactory.getRetrofitClient().registerOtp(mobileGiverModel).enqueue(new Callback<ResultJsonInteger>() {
                    @Override
                    public void onResponse(Call<ResultJsonInteger> call, Response<ResultJsonInteger> response) {
                    }

                    @Override
                    public void onFailure(Call<ResultJsonInteger> call, Throwable t) {
                    }
                });
            }
        });

        btnCodeRequestSender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pattern uses *, so it also matches an empty string; the length check below
                // is what rejects empty input. Input with any non-digit, such as "12a4", fails
                // here and nothing happens.
                String regexStr = "^[0-9]*$";
                String code = editCode.getText().toString().trim();

                if (code.matches(regexStr)) {
                    if (code.length() > 0) {
                        OtpConfirmation otpConfirmation = new OtpConfirmation();
                        otpConfirmation.setMobileNumber((sharedPreferencesHome.getString(MOBILE_NUMBER, "0")));
                        otpConfirmation.setRequestId(sharedPreferencesHome.getInt(FIRST_RESULT_CODE, 0));
                        // Parsing drops leading zeros: "0042" becomes pin 42 and passes the check
                        // below, while "0000" becomes 0 and is rejected.
                        otpConfirmation.setPin(Integer.valueOf(code));

                        // Each failed check (number format, a pin of zero, a request id of zero or
                        // missing) ends the click silently, with no message.
                        if (Validator.isMobileNumber(sharedPreferencesHome.getString(MOBILE_NUMBER, "0"))) {
                            if (otpConfirmation.getPin() > 0) {
                                if (otpConfirmation.getRequestId() > 0) {
                                    // The button is hidden while the request runs so the code
                                    // cannot be sent twice. It reappears only on an unsuccessful
                                    // response or a failure.
                                    btnCodeRequestSender.setVisibility(View.INVISIBLE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    RetrofitFactory.getRetrofitClient().confirmOtp(otpConfirmation).enqueue(new Callback<ResultJson>() {
                                        @Override
                                        public void onResponse(Call<ResultJson> call, Response<ResultJson> response) {

                                            // Success needs a response body whose isIsSuccessfull
                                            // flag is true. Any other response, including an HTTP
                                            // error with no body, is treated as a wrong code.
                                            if (response != null && response.body() != null && response.body().isIsSuccessfull()) {
                                                token = response.body().getResult();

                                                if (token != null && token.length() > 0) {
                                                    // commit writes the token synchronously, so the next
                                                    // screen can read GUID as soon as it starts.
                                                    sharedPreferencesHome.edit().putString(GUID, token).commit();

                                                    // An analytics event is sent through Adjust before
                                                    // the screen changes.
                                                    AdjustEvent event = new AdjustEvent("v25ypw");
                                                    Adjust.trackEvent(event);
                                                    // Swaps this screen for Fragment_Register inside
                                                    // frameLayout_base.
                                                    new FragmentHelper(new Fragment_Register(), R.id.frameLayout_base, getActivity().getSupportFragmentManager()).replace(false);
                                                    btnCodeRequestSender.setEnabled(true);

                                                }
                                            } else {
                                                btnCodeRequestSender.setVisibility(View.VISIBLE);
                                                Toast.makeText(getActivity(), "کد اشتباه است .", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResultJson> call, Throwable t) {
                                            // A network failure shows the button again without any
                                            // message.
                                            btnCodeRequestSender.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Runs for 101 s and ticks every 1 s, showing the seconds left. Each call starts a new timer;
     * a resend comes only after the earlier one has finished.
     */
    private void countDownTimer() {
        // Runs for 101000 ms with a 1000 ms interval. onTick shows whole seconds by integer
        // division, e.g. 45600 ms left shows 45.
        countDown = new CountDownTimer(101000, 1000) {

            public void onTick(long millisUntilFinished) {
                tvTimer.setText("" + millisUntilFinished / 1000);
            }

            // When time runs out, the timer and progress bar are hidden and the resend area is
            // shown.
            public void onFinish() {
                tvTimer.setVisibility(View.INVISIBLE);
                tvTimer.setText("0");
                progressBar.setVisibility(View.INVISIBLE);
                relativeLayoutGiveAnotherCode.setVisibility(View.VISIBLE);
            }

        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with the screen, so it updates no view that is gone.
        countDown.cancel();
    }

    /**
     * EasyPermissions calls this after a grant, so the SMS listener is bound once the permission
     * exists.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        bindSMSReciver();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, Fragment_CodeRequest.this);
    }

    /**
     * Registers a listener with SMSReceiver that copies a 4-digit code from an incoming message
     * into editCode. The code is not sent automatically; the user still has to press the send
     * button.
     */
    void bindSMSReciver () {
        Log.v("000m1", "hi");

                SMSReceiver.bindListener(new SMSReceiver.SmsListener() {
                    @Override
                    public void messageReceived(String number, String message) {
                        Log.v("000m1",  "message");

                        // take the first 4-digit number in the message as the code
                        Pattern p = Pattern.compile("-?\\d+");
                        Matcher m = p.matcher(message);
                        Log.v("000m1",  ""+m);
                        while (m.find()) {
                            String code = m.group();
                            int length_code=code.length();
                            if(length_code==4) {
                                // Unbinding after the first code keeps later messages from
                                // replacing it, and break ends the search.
                                SMSReceiver.unBindListener();
                                btnCodeRequestSender.setEnabled(true);
                                editCode.setText(code);

                                // A CountDownTimer with zero duration calls onFinish at once from
                                // start, hiding the progress bar and timer. The main countdown
                                // keeps running and still shows the resend area when it ends.
                                new CountDownTimer(0, 0) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        tvTimer.setVisibility(View.INVISIBLE);
                                    }
                                }.start();
                                break;
                            }

                        }
                    }
                });

    }
}
