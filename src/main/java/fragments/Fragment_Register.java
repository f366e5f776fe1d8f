package fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import apps.valratia.com.sexual.R;

import classes.models.RequestMobileGiverModel;
import classes.models.ResultJsonInteger;
import classes.tools.Validator;
import classes.tools.helpers.RetrofitFactory;

import factories.FragmentHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Phone-number entry. A member with a stored token goes straight on to Fragment_Home; otherwise a
 * valid number asks the server for a code by SMS, and Fragment_CodeRequest takes the code.
 */
public class Fragment_Register extends Fragment {

    EditText editMobile;
    Button btnRegister;
    SharedPreferences sharedPreferencesHome;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharedPreferencesHome = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (sharedPreferencesHome.getString(Fragment_CodeRequest.GUID, "").length() > 0) {
            new FragmentHelper(new Fragment_Home(), R.id.frameLayout_base, getActivity().getSupportFragmentManager()).replace(false);
            return;
        }

        editMobile = getActivity().findViewById(R.id.fragment_register_editMobile);
        btnRegister = getActivity().findViewById(R.id.fragment_register_Btn_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = editMobile.getText().toString().trim();
                if (!Validator.isMobileNumber(number)) {
                    // Message text: "The mobile number is not valid."
                    Toast.makeText(getActivity(), "شماره موبایل صحیح نیست .", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String digits = number.replaceAll("\\D", "");
                btnRegister.setEnabled(false);
                RequestMobileGiverModel mobileGiverModel = new RequestMobileGiverModel();
                mobileGiverModel.setMobileNumber(Long.valueOf(digits));
                RetrofitFactory.getRetrofitClient().registerOtp(mobileGiverModel).enqueue(new Callback<ResultJsonInteger>() {
                    @Override
                    public void onResponse(Call<ResultJsonInteger> call, Response<ResultJsonInteger> response) {
                        if (response.body() != null && response.body().isIsSuccessfull()) {
                            sharedPreferencesHome.edit()
                                    .putString(Fragment_CodeRequest.MOBILE_NUMBER, digits)
                                    .putInt(Fragment_CodeRequest.FIRST_RESULT_CODE, response.body().getResult())
                                    .commit();
                            new FragmentHelper(new Fragment_CodeRequest(), R.id.frameLayout_base, getActivity().getSupportFragmentManager()).replace(true);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultJsonInteger> call, Throwable t) {
                        btnRegister.setEnabled(true);
                        // Message text: "The code could not be sent; try again."
                        Toast.makeText(getActivity(), "ارسال کد انجام نشد، دوباره تلاش کنید .", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
