/*
 * Shows albums in a RecyclerView, one item_album row each, with a cover image, the name, a
 * collected/total counter and a progress line. The list is never null: the constructor and
 * setAlbums both pass through ensureAlbums, so getItemCount and onBindViewHolder need no null
 * check. Each bind attaches a click handler that passes the row's album to the listener given to
 * setListener, if one is set. AlbumViewHolder binds the row's views by id and sets the title
 * typeface once per holder.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.Album;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;
import com.zensaren.stica.view.ProgressLineView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FriendAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read when the row is tapped, so a listener set after binding still applies; null ignores
     * taps.
     */
    OnAlbumClickListener listener;
    private Context context;
    private List<Album> albums;

    public FriendAlbumAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
        ensureAlbums();
    }

    /**
     * Replaces a null list with an empty one, keeping the non-null rule the rest of the class
     * relies on.
     */
    private void ensureAlbums() {
        if (albums == null) {
            albums = new ArrayList<>();
        }
    }

    private void bindAlbumView(AlbumViewHolder holder, int position, final Album album) {
        holder.mMainLayout.setTag(position);

        // Recreated on each bind so the captured album matches what this recycled row now shows.
        holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumClicked(album);
                }
            }
        });

        // The users count is hidden with INVISIBLE, which keeps its space in the layout, unlike
        // GONE.
        holder.mCounterText.setVisibility(View.VISIBLE);
        holder.mUsersCount.setVisibility(View.INVISIBLE);

        holder.mTitleText.setText(album.name);

        // An album without progress shows 0/0 with a silver counter.
        int collected = 0;
        int total = 0;
        if (album.progress != null) {
            collected = album.progress.collected;
            total = album.progress.total;
        }

        // Orange marks an album with at least one collected item, silver one with none.
        if (collected > 0) {
            holder.mCounterText.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.mCounterText.setTextColor(context.getResources().getColor(R.color.silver));
        }

        holder.mCounterText.setText(collected + "/" + total);

        // Float division keeps the fraction that integer division would drop: 3 collected of 12
        // gives 0.25, times 100, cast to 25.
        holder.mProgressLineView.setPercentageOfWidth(
            (int) ((((float) collected) / total) * 100));

        // With a cover URL the placeholder shows while loading and on error; without one, the
        // placeholder itself is loaded as the image, which also replaces any earlier request still
        // bound to this recycled ImageView.
        if (TextUtils.isNotEmpty(album.coverPhoto)) {
            Picasso.with(context)
                .load(album.coverPhoto)
                .placeholder(R.drawable.placeholder_album)
                .error(R.drawable.placeholder_album)
                .into(holder.mPhotoImage);
        } else {
            Picasso.with(context)
                .load(R.drawable.placeholder_album)
                .placeholder(R.drawable.placeholder_album)
                .into(holder.mPhotoImage);
        }
    }

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        // setAlbums(null) leaves an empty list, not null.
        ensureAlbums();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumView((AlbumViewHolder) holder, position, albums.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        return new AlbumViewHolder(v);
    }

    public interface OnAlbumClickListener {

        public void onAlbumClicked(Album album);
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.main_layout)
        RelativeLayout mMainLayout;

        @InjectView(R.id.image)
        ImageView mPhotoImage;

        @InjectView(R.id.title)
        TextView mTitleText;

        @InjectView(R.id.users_count)
        TextView mUsersCount;

        @InjectView(R.id.progress_line)
        ProgressLineView mProgressLineView;

        @InjectView(R.id.counter)
        TextView mCounterText;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            // Set once per holder, since the typeface is the same for every row and need not be
            // repeated on each bind.
            mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
        }
    }
}
