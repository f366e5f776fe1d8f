package adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.valratia.com.sexual.ArticleTextView;
import apps.valratia.com.sexual.R;

import classes.Home_Pager_Page;
import classes.models.FileGiver;
import classes.models.FileResult;
import classes.models.ResultJson;
import classes.tools.helpers.RetrofitFactory;
import classes.tools.helpers.RetrofitFactoryForFileManager;

import com.bumptech.glide.Glide;

import fragments.Fragment_ArticleTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for square cards showing a title and a date. Only a click on the background image
 * reports a view and opens ArticleTextView.
 */
public class RecyclerView_homeAudioi_Adapter extends RecyclerView.Adapter<RecyclerView_homeAudioi_Adapter.MVHolder> {

    List<Home_Pager_Page> homePagePagerList = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    String token;

    /**
     * Bundle keys under which the clicked item and the token go to the article screen.
     */
    private static final String CONTENT = "CONTENT";
    private static final String TOKEN = "TOKEN";

    /**
     * The list is kept by reference, so changes to it show only after the adapter is notified.
     */
    public RecyclerView_homeAudioi_Adapter(Context context, List<Home_Pager_Page> homePagePagerList, String token) {
        this.context = context;
        this.homePagePagerList = homePagePagerList;
        inflater = LayoutInflater.from(context);
        this.token = token;
    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.card_fragment_home_page_sexual_page2_square, parent, false);
        MVHolder holder = new MVHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MVHolder holder, int position) {
        Home_Pager_Page current = homePagePagerList.get(position);
        holder.setData(current, position);
    }

    @Override
    public int getItemCount() {
        return homePagePagerList.size();
    }

    class MVHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout relativeLayoutBack;
        ImageView ivBack;
        TextView tvTitr;
        RelativeLayout relativeLayout;
        ImageView ivLine;
        TextView tvDateDay;
        TextView tvDateMounth;
        TextView tvDateYear;
        // The image request of the item bound last, cancelled when the holder is bound again
        Call<FileGiver> imageCall;

        public MVHolder(View itemView) {
            super(itemView);

            ivBack = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_imageBack);
            tvTitr = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_txtText);
            relativeLayout = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_relative);
            ivLine = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_imageLine);
            tvDateDay = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_square_txtDateDay);
            tvDateMounth = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_square_txtDateMounth);
            tvDateYear = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_square_txtDateYear);

            // Only ivBack is given this holder as its click listener.
            ivBack.setOnClickListener(this);

            // The alpha is set once here because these views keep it for every item the holder
            // later shows.
            relativeLayout.setAlpha(0.5f);
            ivLine.setAlpha(0.5f);


        }

        private void setData(Home_Pager_Page current, final int position) {
            // A reused holder drops the image of the item it showed before, and the loads still
            // on their way for it.
            Glide.clear(ivBack);
            if (imageCall != null) imageCall.cancel();


            // Items without a file id skip the request. Otherwise the image is set later, when the
            // reply arrives.
            if (current.getImageFileIdString() != null) {

                // Resolve the image file id to its address, then load it into the background image
                (imageCall = RetrofitFactoryForFileManager.getRetrofitClient().getFileUrl(current.getImageFileIdString(), 1)).enqueue(new Callback<FileGiver>() {
                    @Override
                    public void onResponse(Call<FileGiver> call, Response<FileGiver> response) {

                        // Only a non-null, successful body with a file result loads an image. Any
                        // other reply, or a failure, leaves ivBack unchanged.
                        if (response.body() != null && response.body().isIsSuccessfull()) {
                            FileResult fileResult = response.body().getFileResult();

                            if (fileResult != null) {

                                // Decodes at 240x320 and crops to fill ivBack, so the bitmap stays
                                // small.
                                Glide.with(context).load(fileResult.getFileAddress())
                                        .asBitmap()
                                        .override(240, 320)
                                        .centerCrop()
                                        .into(ivBack);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FileGiver> call, Throwable t) {


                    }
                });

            }


            tvTitr.setText(current.getTxtText());
            // Appending "" makes each value a String, so setText never gets a number that it would
            // read as a string resource id.
            tvDateDay.setText(current.getDateDayNumber() + "");
            tvDateMounth.setText(current.getDateMounthName() + "");
            tvDateYear.setText(current.getDateYearName() + "");


        }


        @Override
        public void onClick(View v) {

            // Only the background image navigates. Clicks from any other view given this listener
            // are ignored.
            // The position is -1 while the item is being removed or awaits layout.
            if (v.getId() == R.id.fragment_home_page_sexualHealth_page2_square_imageBack && getAdapterPosition() != RecyclerView.NO_POSITION) {

                // getAdapterPosition is read at click time, so it names the item shown now rather
                // than the one bound first.
                int contentId = homePagePagerList.get(getAdapterPosition()).getId();
                // Report the view to the server; the result is ignored
                RetrofitFactory.getRetrofitClient().setViewCount(token, contentId).enqueue(new Callback<ResultJson>() {
                    @Override
                    public void onResponse(Call<ResultJson> call, Response<ResultJson> response) {

                    }

                    @Override
                    public void onFailure(Call<ResultJson> call, Throwable t) {

                    }
                });
                // One bundle serves as both the fragment arguments and the intent extras, with the
                // item carried as a Parcelable.
                Bundle bundle = new Bundle();
                Home_Pager_Page myPageModel = homePagePagerList.get(getAdapterPosition());
                bundle.putParcelable(CONTENT, myPageModel);
                bundle.putString(TOKEN, token);

                Fragment_ArticleTextView articleTextView = new Fragment_ArticleTextView();
                articleTextView.setArguments(bundle);

                Intent intent = new Intent(context, ArticleTextView.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }

        }
    }

}
