package fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import apps.valratia.com.sexual.R;

import classes.Home_Pager_Page;
import classes.models.FileGiver;
import classes.tools.MediaPlayerSingle;
import classes.tools.helpers.RetrofitFactoryForFileManager;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One content (argument CONTENT): its subject, date, body and images; its audio (file type 4) or
 * video (file type 5) plays through MediaPlayerSingle when the play button is pressed.
 */
public class Fragment_ArticleTextView extends Fragment {

    private static final String CONTENT = "CONTENT";

    Home_Pager_Page content;
    SurfaceView surfaceVideo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_text_view, container, false);
        content = getArguments().getParcelable(CONTENT);

        ((TextView) view.findViewById(R.id.article_text_subject)).setText(content.getTxtText());
        ((TextView) view.findViewById(R.id.article_text_date)).setText(content.getDateDayNumber() + " "
                + content.getDateMounthName() + " " + content.getDateYearName());
        ((TextView) view.findViewById(R.id.article_text_body)).setText(Html.fromHtml(content.getDescription()));
        loadImage(content.getImage2FileIdString(), (ImageView) view.findViewById(R.id.article_image_header));
        loadImage(content.getImageFileIdString(), (ImageView) view.findViewById(R.id.article_image_content));

        surfaceVideo = view.findViewById(R.id.article_surface_video);
        Button btnPlay = view.findViewById(R.id.article_btn_play);
        if (content.getVideoFileIdString() != null) {
            btnPlay.setVisibility(View.VISIBLE);
            btnPlay.setText(content.getTxtMovie());
            if (isVideo()) {
                surfaceVideo.setVisibility(View.VISIBLE);
            }
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                }
            });
        }
        return view;
    }

    private void loadImage(String fileId, final ImageView imageView) {
        if (fileId == null) {
            return;
        }
        RetrofitFactoryForFileManager.getRetrofitClient().getFileUrl(fileId, 1).enqueue(new Callback<FileGiver>() {
            @Override
            public void onResponse(Call<FileGiver> call, Response<FileGiver> response) {
                if (isAdded() && response.body() != null && response.body().isIsSuccessfull()) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(response.body().getFileResult().getFileAddress()).into(imageView);
                }
            }

            @Override
            public void onFailure(Call<FileGiver> call, Throwable t) {
            }
        });
    }

    private boolean isVideo() {
        return content.getImageMovieIconId() == R.drawable.video_type;
    }

    private void play() {
        RetrofitFactoryForFileManager.getRetrofitClient().getFileUrl(content.getVideoFileIdString(), isVideo() ? 5 : 4).enqueue(new Callback<FileGiver>() {
            @Override
            public void onResponse(Call<FileGiver> call, Response<FileGiver> response) {
                if (isAdded() && response.body() != null && response.body().isIsSuccessfull()) {
                    MediaPlayer player = MediaPlayerSingle.getMediaPlayerInstance(getActivity(), response.body().getFileResult().getFileAddress());
                    if (isVideo()) {
                        player.setDisplay(surfaceVideo.getHolder());
                    }
                }
            }

            @Override
            public void onFailure(Call<FileGiver> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayerSingle.stopForAll();
    }
}
