/*
 * Binds a list of Home_Pager_Page items into content cards showing an image, a movie icon and
 * label, text, a day, month and year, and view and like counts. Each bind clears the holder's old
 * image and cancels its pending request. It asks the file service for the image's address and lets
 * Glide load it, then fills the remaining views and attaches the click listener. A tap on the
 * image reports a view with the token and item id and starts ArticleTextView with the item and
 * token as extras.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class RecyclerView_homePages_Adapter extends RecyclerView.Adapter<RecyclerView_homePages_Adapter.MVHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * The constructor swaps this for the caller's list itself. The count, binds and clicks all
     * read it, so it must match what the RecyclerView was last told.
     */
    List<Home_Pager_Page> homePagePagerList = new ArrayList<>();
    String token;
    private static final String TOKEN= "TOKEN";

    private static final String CONTENT= "CONTENT";


    public RecyclerView_homePages_Adapter(Context context, List<Home_Pager_Page> homePagePagerList, String token) {
        this.context = context;
        this.homePagePagerList = homePagePagerList;
        // The inflater is made only for a non-null context, and onCreateViewHolder needs it, so
        // holders can be created only when a context was given.
        if (context!=null){
            this.inflater= LayoutInflater.from(context);
        }
        this.token=token;
    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but left unattached, as the RecyclerView
        // attaches it.
        View view=inflater.inflate(R.layout.card_fragment_home_page_sexual_helath_recycler_content,parent,false);
        MVHolder mvHolder=new MVHolder(view);

        return mvHolder;
    }

    @Override
    public void onBindViewHolder(MVHolder holder, int position) {
        Home_Pager_Page homePagerPage = homePagePagerList.get(position);
        holder.setData(homePagerPage,position);

    }


    @Override
    public int getItemCount() {
        return homePagePagerList.size();
    }

    /**
     * Holds the card's views and the last image request; the holder is also its image's click
     * listener and finds its item by adapter position at click time.
     */
    class MVHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        ImageView ivBack;
        ImageView ivMovieIcon;
        TextView tvMovieTxt;
        TextView tvText;
        TextView tvDateDay;
        TextView tvDateMounth;
        TextView tvDateYear;

        TextView tvViewCount;
        TextView tvLikeCount;
        ImageView ivBackText;
        ImageView ivLine;
        // The image request of the item bound last, cancelled when the holder is bound again
        Call<FileGiver> imageCall;

        /**
         * Only looks up views; the listener and the dimming are applied in setData.
         */
        public MVHolder(View itemView) {
            super(itemView);


            ivBack = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_imageFull);
            ivMovieIcon = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_movieIcon);
            tvMovieTxt = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_txtMovie);
            tvText = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_txtText);
            tvDateDay = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_txtDateDay);
            tvDateMounth = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_txtDateMounth);
            tvDateYear = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_txtDateYear);
            tvViewCount = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_textViewCount);
            tvLikeCount = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_textLikeCount);
            ivBackText=itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_imageBackText);
            ivLine=itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_content_imageLine);



        }

        private void setData(Home_Pager_Page homePagerPage, int position) {
            // A reused holder drops the image of the item it showed before, and the loads still
            // on their way for it.
            Glide.clear(ivBack);
            if (imageCall != null) imageCall.cancel();


            // Only a null id skips the request and leaves ivBack empty; an empty id is still sent.
            if (homePagerPage.getImageFileIdString()!=null){
                // The service answers with an address, not the image; the second argument is 1 on
                // every call here.
                imageCall = RetrofitFactoryForFileManager.getRetrofitClient().getFileUrl(homePagerPage.getImageFileIdString(), 1);
                imageCall.enqueue(new Callback<FileGiver>() {
                    @Override
                    public void onResponse(Call<FileGiver> call, Response<FileGiver> response) {


                        // With no body, a false success flag or no file result, nothing is drawn
                        // and ivBack stays cleared.
                        if (response.body() != null && response.body().isIsSuccessfull()) {

                            FileResult fileResult = response.body().getFileResult();
                            if (fileResult != null) {
                                // Decoded at 320 by 540 and centre-cropped: a 1000 by 1000 source
                                // scales by 0.54 to 540 by 540, then 110 pixels are cut from each
                                // side to reach 320 wide.
                                Glide.with(context)
                                        .load(fileResult.getFileAddress())
                                        .asBitmap()
                                        .override(320, 540)
                                        .centerCrop()
                                        .into(ivBack);

                            }

                        }

                    }

                    // Errors are dropped; a call cancelled by a later bind arrives here too, so it
                    // draws nothing.
                    @Override
                    public void onFailure(Call<FileGiver> call, Throwable t) {


                    }
                });
            }

            // The value is used as a drawable resource id, not as image data.
            ivMovieIcon.setImageResource(homePagerPage.getImageMovieIconId());
            tvMovieTxt.setText(homePagerPage.getTxtMovie());
            tvText.setText(homePagerPage.getTxtText());

            // Appending "" turns each value into text; if a getter returns an int, a bare
            // setText(int) would take it as a string resource id.
            tvDateDay.setText(homePagerPage.getDateDayNumber() + "");
            tvDateMounth.setText(homePagerPage.getDateMounthName() + "");
            tvDateYear.setText(homePagerPage.getDateYearName() + "");

            tvViewCount.setText(homePagerPage.getViewCount()+"");
            tvLikeCount.setText(homePagerPage.getLikeCount()+"");

            // The same alpha is set on every bind, since it does not depend on the item.
            ivBackText.setAlpha(0.5f);
            ivLine.setAlpha(0.5f);

            // Setting it on each bind only repeats the same listener; the item is looked up when
            // clicked, not here.
            ivBack.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The position is -1 while the item is being removed or awaits layout.
            if (v.getId()== R.id.fragment_home_page_sexualHealth_recycler_conent_imageFull && getAdapterPosition()!=RecyclerView.NO_POSITION){

                // Report the view to the server; the result is ignored
                int id=homePagePagerList.get(getAdapterPosition()).getId();
                // Not kept, so no rebind cancels it; it may finish after the article screen is
                // open.
                Call<ResultJson> setViewCountContentCall=RetrofitFactory.getRetrofitClient().setViewCount(token,id);
                setViewCountContentCall.enqueue(new Callback<ResultJson>() {
                    @Override
                    public void onResponse(Call<ResultJson> call, Response<ResultJson> response) {

                    }

                    @Override
                    public void onFailure(Call<ResultJson> call, Throwable t) {

                    }
                });


                Bundle bundle = new Bundle();
                // The "CONTENT" and "TOKEN" keys must match the receiver, and Home_Pager_Page
                // travels as a Parcelable.
                bundle.putParcelable("CONTENT", homePagePagerList.get(getAdapterPosition()));
                bundle.putString("TOKEN", token);
                Fragment_ArticleTextView fragment = new Fragment_ArticleTextView();
                fragment.setArguments(bundle);

                Intent in = new Intent(context, ArticleTextView.class);
                in.putExtras(bundle);
                context.startActivity(in);

            }
        }
    }

}
