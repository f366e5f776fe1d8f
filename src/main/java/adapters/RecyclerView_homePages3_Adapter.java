/*
 * Binds a list of Home_Pager_Page items into rectangular cards that show only an image. Each bind
 * clears the holder's old image and cancels its pending request. It then picks the item's second
 * image id, or else its main one, asks the file service for that file's address and lets Glide
 * load it. A tap on the image reports a view with the token and item id, then starts
 * ArticleTextView with the item and token as extras.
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

public class RecyclerView_homePages3_Adapter extends RecyclerView.Adapter<RecyclerView_homePages3_Adapter.MVHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Replaced in the constructor by the caller's list itself. The count, binds and clicks all
     * read it, so it must stay in step with what the RecyclerView was told.
     */
    List<Home_Pager_Page> homePagePagerList = new ArrayList<>();
    String token;
    private static final String TOKEN= "TOKEN";

    private static final String CONTENT= "CONTENT";


    public RecyclerView_homePages3_Adapter(Context context, List<Home_Pager_Page> homePagePagerList, String token) {
        this.context = context;
        this.homePagePagerList = homePagePagerList;
        this.inflater = LayoutInflater.from(context);
        this.token=token;
    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; the RecyclerView attaches
        // it.
        View view=inflater.inflate(R.layout.card_fragment_home_page_sexual_page2_rectangle,parent,false);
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
     * Holds the one image view and its pending request; the holder itself is the click listener,
     * so a click resolves its item from the current adapter position.
     */
    class MVHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView ivBack;
        // The image request of the item bound last, cancelled when the holder is bound again
        Call<FileGiver> imageCall;


        public MVHolder(View itemView) {
            super(itemView);
            ivBack = itemView.findViewById(R.id.card_fragment_home_page_sexual_page2_rectangle_imageBack);



            // Set once here because the listener does not depend on the bound item.
            ivBack.setOnClickListener(this);



        }

        private void setData(Home_Pager_Page homePagerPage, int position) {
            // A reused holder drops the image of the item it showed before, and the loads still
            // on their way for it.
            Glide.clear(ivBack);
            if (imageCall != null) imageCall.cancel();

            String imageFileIdString;



            // Prefer the second image; fall back to the main one when it is missing
            if (homePagerPage.getImage2FileIdString()!=null && homePagerPage.getImage2FileIdString().length()>0){
                imageFileIdString=homePagerPage.getImage2FileIdString();
            }else {
                // Reached when the second id is null or "". For example, an empty second id with
                // main id "a1" requests "a1"; with a null main id nothing is requested.
                imageFileIdString=homePagerPage.getImageFileIdString();
            }





            // An empty main id is still requested; only null skips it and leaves ivBack empty.
            if (imageFileIdString!=null){
                // The service returns an address, not the image; the second argument is 1 on every
                // call here.
                imageCall = RetrofitFactoryForFileManager.getRetrofitClient().getFileUrl(imageFileIdString, 1);
                imageCall.enqueue(new Callback<FileGiver>() {
                    @Override
                    public void onResponse(Call<FileGiver> call, Response<FileGiver> response) {


                        // Without a successful body and a file result nothing is drawn, and ivBack
                        // stays cleared.
                        if (response.body() != null && response.body().isIsSuccessfull()) {

                            FileResult fileResult = response.body().getFileResult();
                            if (fileResult != null) {
                                // Decoded at 512 by 384 and centre-cropped: a 1024 by 1024 source
                                // scales by 0.5 to 512 by 512, then 64 pixels are cut from the top
                                // and from the bottom.
                                Glide.with(context)
                                        .load(fileResult.getFileAddress())
                                        .asBitmap()
                                        .override(512, 384)
                                        .centerCrop()
                                        .into(ivBack);

                            }

                        }

                    }

                    // Errors are dropped; a call cancelled by a later bind also lands here, so it
                    // draws nothing.
                    @Override
                    public void onFailure(Call<FileGiver> call, Throwable t) {


                    }
                });
            }




        }

        @Override
        public void onClick(View v) {
            // The position is -1 while the item is being removed or awaits layout.
            if (v.getId()== R.id.card_fragment_home_page_sexual_page2_rectangle_imageBack && getAdapterPosition()!=RecyclerView.NO_POSITION){



                // Report the view to the server; the result is ignored
                int id=homePagePagerList.get(getAdapterPosition()).getId();
                // Not stored, so no rebind cancels it; it can finish after the article screen has
                // opened.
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
                // The position is read at click time. The bundle keys must match the receiving
                // screen.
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
