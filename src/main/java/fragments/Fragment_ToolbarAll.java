package fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.valratia.com.sexual.R;

/**
 * A screen's toolbar: the title from the TITLE argument and a back button that closes the screen.
 */
public class Fragment_ToolbarAll extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_all, container, false);
        TextView tvTitle = view.findViewById(R.id.toolbarAll_text_title);
        if (getArguments() != null) {
            tvTitle.setText(getArguments().getString("TITLE"));
        }
        view.findViewById(R.id.toolbarAll_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }
}
