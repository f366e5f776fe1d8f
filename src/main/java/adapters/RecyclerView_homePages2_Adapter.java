/*
 * Binds a list of Home_Pager_Page items into square cards that show a title, a day, month and
 * year, and a background image. Each bind clears the holder's previous image and cancels its
 * pending request. It then asks the file service for the address of the item's image and lets
 * Glide load that address into the card. A tap on the image reports a view with the token and the
 * item's id, then starts ArticleTextView with the item and the token as extras.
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

public class RecyclerView_homePages2_Adapter extends RecyclerView.Adapter<RecyclerView_homePages2_Adapter.MVHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's own list, not a copy. getItemCount, every
     * bind and every click read it, so its size and order must match what the RecyclerView was
     * last told.
     */
    List<Home_Pager_Page> homePagePagerList = new ArrayList<>();
    String token;
    private static final String TOKEN= "TOKEN";

    private static final String CONTENT= "CONTENT";


    public RecyclerView_homePages2_Adapter(Context context, List<Home_Pager_Page> homePagePagerList, String token) {
        this.context = context;
        this.homePagePagerList = homePagePagerList;
        this.inflater = LayoutInflater.from(context);
        this.token=token;
    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the card gets its layout params, but not attached, since
        // the RecyclerView adds the view itself.
        View view=inflater.inflate(R.layout.card_fragment_home_page_sexual_page2_square,parent,false);
        MVHolder mvHolder=new MVHolder(view);

        return mvHolder;
    }

    @Override
    public void onBindViewHolder(MVHolder holder, int position) {
        // The position is used only to fetch the item; setData then overwrites everything a reused
        // holder showed for an earlier item.
        Home_Pager_Page homePagerPage = homePagePagerList.get(position);
        holder.setData(homePagerPage,position);

    }


    @Override
    public int getItemCount() {
        return homePagePagerList.size();
    }

    /**
     * Looks up its views once and acts as the click listener for its image, so a click finds its
     * item through the holder's current adapter position rather than the item last bound.
     */
    class MVHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView ivBack;
        TextView tvTitr;
        TextView tvDateDay;
        TextView tvDateMounth;
        TextView tvDateYear;

        RelativeLayout relativeLayoutBack,relativeLayout;
        ImageView ivLine;
        // The image request of the item bound last, cancelled when the holder is bound again
        Call<FileGiver> imageCall;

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

            // The dimming does not depend on the item, so it is set once per holder rather than on
            // each bind.
            relativeLayout.setAlpha(0.5f);
            ivLine.setAlpha(0.5f);

        }

        private void setData(Home_Pager_Page homePagerPage, int position) {
            // A reused holder drops the image of the item it showed before, and the loads still
            // on their way for it.
            Glide.clear(ivBack);
            if (imageCall != null) imageCall.cancel();






            // Only a null id skips the request and leaves ivBack empty; an empty id is still
            // sent.
            if (homePagerPage.getImageFileIdString()!=null){
                // The file service answers with an address, which Glide loads below; the second
                // argument is 1 on every call here.
                imageCall = RetrofitFactoryForFileManager.getRetrofitClient().getFileUrl(homePagerPage.getImageFileIdString(), 1);
                imageCall.enqueue(new Callback<FileGiver>() {
                    @Override
                    public void onResponse(Call<FileGiver> call, Response<FileGiver> response) {


                        // Nothing is drawn without a body whose success flag is set, or without a
                        // file result; in that case ivBack stays cleared.
                        if (response.body() != null && response.body().isIsSuccessfull()) {

                            FileResult fileResult = response.body().getFileResult();
                            if (fileResult != null) {
                                // The bitmap is decoded at 240 by 320 and centre-cropped: a 1000
                                // by 1000 source scales by 0.32 to 320 by 320, then 40 pixels are
                                // trimmed from each side to reach 240 wide.
                                Glide.with(context)
                                        .load(fileResult.getFileAddress())
                                        .asBitmap()
                                        .override(240, 320)
                                        .centerCrop()
                                        .into(ivBack);

                            }

                        }

                    }

                    // Failures are ignored and leave ivBack cleared. Retrofit also reports a call
                    // cancelled by a later bind here, so a cancelled request draws nothing.
                    @Override
                    public void onFailure(Call<FileGiver> call, Throwable t) {


                    }
                });
            }


            tvTitr.setText(homePagerPage.getTxtText());

            // Appending "" makes the value text; if the getter returns an int, a bare setText(int)
            // would look it up as a string resource id instead.
            tvDateDay.setText(homePagerPage.getDateDayNumber() + "");
            tvDateMounth.setText(homePagerPage.getDateMounthName() + "");
            tvDateYear.setText(homePagerPage.getDateYearName() + "");
        }

        @Override
        public void onClick(View v) {
            // The position is -1 while the item is being removed or awaits layout.
            if (v.getId()== R.id.fragment_home_page_sexualHealth_page2_square_imageBack && getAdapterPosition()!=RecyclerView.NO_POSITION){



                // Report the view to the server; the result is ignored
                int id=homePagePagerList.get(getAdapterPosition()).getId();
                // The call is not kept, so no later bind cancels it, and it can still finish after
                // the article screen opens.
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
                // getAdapterPosition is read at click time. The "CONTENT" and "TOKEN" keys must
                // match what the receiving screen reads.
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
