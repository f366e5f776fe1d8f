package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
 * Adapter for content cards that also show a short plain-text description. A click reports a view
 * and opens ArticleTextView with the item and the token.
 */
public class RecyclerView_allContents_Adapter_with_descriptions extends RecyclerView.Adapter<RecyclerView_allContents_Adapter_with_descriptions.MVHolder> {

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
    public RecyclerView_allContents_Adapter_with_descriptions(Context context, List<Home_Pager_Page> homePagePagerList, String token) {
        this.context = context;
        this.homePagePagerList = homePagePagerList;
        inflater = LayoutInflater.from(context);
        this.token = token;
    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.card_fragment_home_page_sexual_forallcontent_with_descriptions, parent, false);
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
        TextView tvDateDay;
        TextView tvDateMounth;
        TextView tvDateYear;
        TextView tvViewCount;
        TextView tvLikeCount;
        ImageView ivMovieIcon;
        TextView tvDescription;
        // The image request of the item bound last, cancelled when the holder is bound again
        Call<FileGiver> imageCall;

        public MVHolder(View itemView) {
            super(itemView);

            relativeLayoutBack = itemView.findViewById(R.id.fragment_home_page_sexualHealth_allcontent_square_relative_layout);
            ivBack = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_imageBack);
            tvTitr = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_txtText);
            relativeLayout = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_relative);
            tvDateDay = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_square_txtDateDay);
            tvDateMounth = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_square_txtDateMounth);
            tvDateYear = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_square_txtDateYear);
            tvViewCount = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_textViewCount);
            tvLikeCount = itemView.findViewById(R.id.fragment_home_page_sexualHealth_recycler_conent_textLikeCount);
            ivMovieIcon = itemView.findViewById(R.id.fragment_home_page_sexualHealth_allcontent_imagevideotype);
            tvDescription = itemView.findViewById(R.id.fragment_home_page_sexualHealth_page2_square_txtDescription);


            // The font is loaded once per holder, not on each bind, since holders are reused
            // across items.
            Typeface font1 = Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf");
            tvTitr.setTypeface(font1);
            // The title and the description share one font instance.
            tvDescription.setTypeface(font1);

            // Both the image and the layout around it open the article.
            ivBack.setOnClickListener(this);
            relativeLayoutBack.setOnClickListener(this);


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

            // Show the description as plain text, shortened to 50 characters
            String strDescription = Html.fromHtml(current.getDescription()).toString();
            // Length counts text with the markup already removed. For example, 80 characters
            // become the first 50 plus " ...", 54 in all, while exactly 50 stay unchanged.
            if (strDescription.length() > 50) {
                strDescription = strDescription.substring(0, 50) + " ...";
            }

            tvDescription.setText(strDescription);

            tvTitr.setText(current.getTxtText());
            // Appending "" makes each value a String, so setText never gets a number that it would
            // read as a string resource id.
            tvDateDay.setText(current.getDateDayNumber() + "");
            tvDateMounth.setText(current.getDateMounthName() + "");
            tvDateYear.setText(current.getDateYearName() + "");
            tvViewCount.setText(current.getViewCount() + "");
            tvLikeCount.setText(current.getLikeCount() + "");


            // Ids above zero are drawable resources, and zero or less falls back to the text icon.
            // Both branches set an icon, so a reused holder never keeps the previous item's icon.
            if (current.getImageMovieIconId() > 0) {
                ivMovieIcon.setImageResource(current.getImageMovieIconId());
            } else {
                ivMovieIcon.setImageResource(R.drawable.text_type);
            }

        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so it names the item shown now rather than
            // the one bound first; it is -1 while the item is being removed or awaits layout.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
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
            bundle.putString(TOKEN,token);

            Fragment_ArticleTextView articleTextView = new Fragment_ArticleTextView();
            articleTextView.setArguments(bundle);

            Intent intent = new Intent(context, ArticleTextView.class);
            intent.putExtras(bundle);
            context.startActivity(intent);

        }
    }


}
