package app.booster.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.bumptech.glide.Glide;
import com.fun.mango.video.sdk.VideoSdk;

import java.util.List;

/** The tiny-video tab: the video SDK's videos in a grid (a tap plays one), or an empty state. */
public class TinyVideoFragment extends BaseFragment
{
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_tiny_video, container, false);
        RecyclerView list = view.findViewById(R.id.tiny_video_list);
        TextView empty = view.findViewById(R.id.tiny_video_empty);
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        VideoSdk.getInstance().loadVideos(inflater.getContext(), videos ->
        {
            // The callback may run after the fragment's view is gone. The captured list and text
            // views are then stale, so they are left alone.
            if (getView() == null)
            {
                return;
            }
            list.setAdapter(new VideoAdapter(videos));
            empty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        });
        return view;
    }

    private class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private final List<VideoSdk.Video> videos;

        VideoAdapter(List<VideoSdk.Video> videos)
        {
            this.videos = videos;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tiny_video, parent, false);
            // This is an empty anonymous subclass because RecyclerView.ViewHolder is abstract. The
            // row's views are looked up by id at bind time.
            return new RecyclerView.ViewHolder(item)
            {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            VideoSdk.Video video = videos.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tiny_video_title)).setText(video.title);
            ImageView cover = holder.itemView.findViewById(R.id.tiny_video_cover);
            // Glide.with(fragment) ties the image load to this fragment's lifecycle.
            Glide.with(TinyVideoFragment.this).load(video.cover).into(cover);
            // The listener is set on every bind, so a recycled row opens the video it now shows.
            holder.itemView.setOnClickListener(v ->
            {
                try
                {
                    // setDataAndType sets both values at once, because Intent.setType alone would
                    // clear the data URI. If no app can handle the intent, the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(video.url), "video/*"));
                }
                catch (ActivityNotFoundException ignored)
                {
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return videos.size();
        }
    }
}
