/*
 * Binds a list of Home_Pager_Page items to square cards, each with a title, a day/month/year date
 * and a background image. The image is fetched in two steps: the file-manager Retrofit client
 * turns the item's image file id into a file address, then Glide loads that address into ivBack.
 * Tapping the image reports a view to the server without waiting for the reply and opens
 * ArticleTextView, which receives the tapped item and the token in one bundle. Each holder keeps
 * its own pending image call so that a reused card can cancel it.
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

public class RecyclerView_homeVideoi_Adapter extends RecyclerView.Adapter<RecyclerView_homeVideoi_Adapter.MVHolder> {
    /**
     * The constructor replaces this empty list with the caller's list by assignment, so binding,
     * counting and clicks all read that same list by position.
     */
    List<Home_Pager_Page> homePagePagerList = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * Token that is sent with the view-count report and handed to ArticleTextView with each click.
     */
    String token;
    /**
     * Bundle keys under which the tapped item and the token are stored; the receiving screen has
     * to read them with the same strings.
     */
    private static final String CONTENT = "CONTENT";
    private static final String TOKEN = "TOKEN";



    public RecyclerView_homeVideoi_Adapter(Context context, List<Home_Pager_Page> homePagePagerList,String token) {
        this.context = context;
        this.homePagePagerList = homePagePagerList;
        // Built once from the constructor's context and reused for every card that
        // onCreateViewHolder inflates.
        inflater = LayoutInflater.from(context);
        this.token=token;


    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View v = inflater.inflate(R.layout.card_fragment_home_page_sexual_page2_square, parent, false);
        MVHolder mvHolder = new MVHolder(v);

        return mvHolder;

    }

    @Override
    public void onBindViewHolder(MVHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so the get cannot go past
        // the list.
        Home_Pager_Page model = homePagePagerList.get(position);
        holder.setData(model, position);


    }


    @Override
    public int getItemCount() {
        return homePagePagerList.size();
    }


    /**
     * Only ivBack gets this holder as its click listener, so only a tap on the image opens the
     * article; taps on the title or date do nothing.
     */
    class MVHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MVHolder(View itemView) {
            super(itemView);
            ivBack = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_imageBack);
            tvTitr = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_txtText);
            relativeLayout=itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_relative);
            ivLine=itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_imageLine);
            tvDateDay = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_square_txtDateDay);
            tvDateMounth = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_square_txtDateMounth);
            tvDateYear = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_square_txtDateYear);
            ivBack.setOnClickListener(this);
            // Applied once, when the holder is created; because holders are reused, every card
            // shown keeps these half-transparent layers.
            relativeLayout.setAlpha(.5f);
            ivLine.setAlpha(.5f);

        }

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




        private void setData(Home_Pager_Page homePagerPage, int position) {
            // A reused holder drops the image of the item it showed before, and the loads still
            // on their way for it.
            Glide.clear(ivBack);
            if (imageCall != null) imageCall.cancel();
            // The image is loaded asynchronously and only when a file id exists. With no id, no
            // load starts and ivBack stays empty.
            if (homePagerPage.getImageFileIdString() != null) {
                imageCall = RetrofitFactoryForFileManager.getRetrofitClient().getFileUrl(homePagerPage.getImageFileIdString(), 1);
                imageCall.enqueue(new Callback<FileGiver>() {
                    @Override
                    public void onResponse(Call<FileGiver> call, Response<FileGiver> response) {
                        // Both a body and its success flag are needed; any other reply leaves the
                        // card without an image.
                        if (response.body() != null && response.body().isIsSuccessfull()) {
                            FileResult res = response.body().getFileResult();
                            if (res != null) {


                                // Glide decodes to a 240 by 320 bitmap, then centerCrop fills the
                                // image view with it.
                                Glide.with(context).load(res.getFileAddress()).
                                        asBitmap().override(240, 320).centerCrop().into(ivBack);

                            }
                        }

                    }

                    // A failed lookup is ignored and the card keeps no image.
                    @Override
                    public void onFailure(Call<FileGiver> call, Throwable t) {
                    }
                });


            }
            tvTitr.setText(homePagerPage.getTxtText());
            // Concatenating with "" turns the int into text; TextView.setText(int) would treat the
            // number as a string resource id.
            tvDateDay.setText(""+homePagerPage.getDateDayNumber());
            tvDateMounth.setText(""+homePagerPage.getDateMounthName());
            tvDateYear.setText(""+homePagerPage.getDateYearName());
        }

        @Override
        public void onClick(View v) {
            // The position is -1 while the item is being removed or awaits layout.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            switch (v.getId()) {
                case R.id.fragment_home_page_sexualHealth_page2_square_imageBack:
                    // The adapter position is read again here, so the id matches the item shown at
                    // tap time, even if items moved after binding.
                    int contentId=homePagePagerList.get(getAdapterPosition()).getId();
                    // Sent and forgotten: both callbacks are empty, so the screen opens whether or
                    // not the count reaches the server.
                    Call<ResultJson> call= RetrofitFactory.getRetrofitClient().setViewCount(token,contentId);
                    call.enqueue(new Callback<ResultJson>() {
                        @Override
                        public void onResponse(Call<ResultJson> call, Response<ResultJson> response) {

                        }

                        @Override
                        public void onFailure(Call<ResultJson> call, Throwable t) {
                        }
                    });

                    Bundle bundle = new Bundle();
                    bundle.putParcelable(RecyclerView_homeVideoi_Adapter.CONTENT,(homePagePagerList.get(getAdapterPosition())));
                    bundle.putString(RecyclerView_homeVideoi_Adapter.TOKEN,token);
                    Fragment_ArticleTextView articleTextView=new Fragment_ArticleTextView();
                    articleTextView.setArguments(bundle);
                    Intent intent = new Intent(context, ArticleTextView.class);
                    // The intent carries the same bundle, so ArticleTextView finds the item under
                    // CONTENT and the token under TOKEN.
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                    break;
            }
        }
    }
}
