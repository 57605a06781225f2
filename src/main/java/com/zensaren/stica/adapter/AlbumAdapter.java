/*
 * Turns two album lists into one RecyclerView list made of a first section and a second section,
 * each led by a header row. The constructor and setAlbums replace null lists with empty ones, then
 * updateCounts works out which sections show, where the second header sits and the total row
 * count. getItemViewType uses those values to map each adapter position to one of four view types
 * (1 first header, 2 second header, 3 first-section album, 4 second-section album), and
 * onBindViewHolder turns the position back into a list index. Album rows show a progress counter
 * or a user count depending on the AlbumMode, and taps on rows and browse buttons go to the two
 * listener interfaces with the index inside the matching list.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.api.model.Album;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;
import com.zensaren.stica.utils.mode.AlbumMode;
import com.zensaren.stica.view.ProgressLineView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String firstSectionTitle;
    private String secondSectionTitle;

    private boolean hasFirstSection;
    private boolean hasSecondSection;
    /**
     * Row count cached by updateCounts, so it is stale until updateCounts runs again after the
     * lists change.
     */
    private int itemCount;
    /**
     * The browse and divider flags are read only when a header is bound, and their setters don't
     * notify, so a change shows only once the header rows are rebound.
     */
    private boolean firstBrowseVisible;
    private boolean secondBrowseVisible;
    /**
     * Adapter position of the first header; set to 0 in the constructor, and updateCounts places
     * the second header relative to it.
     */
    private int firstHeaderPosition;
    private int secondHeaderPosition;
    private boolean firstLineVisible;
    private boolean secondLineVisible;
    private AlbumMode mode;
    /**
     * Neither list is null after ensureLists; the caller's list object is kept as given, so
     * changes made to it outside show only after setAlbums or a notify call.
     */
    List<Album> firstAlbums;
    List<Album> secondAlbums;
    AlbumAdapter.OnAlbumClickListener albumClickListener;
    AlbumAdapter.OnHeaderClickListener headerClickListener;

    /**
     * Starts with the first browse button hidden, the second shown and both dividers shown.
     * ensureLists must run before updateCounts because updateCounts reads the size of both lists.
     */
    public AlbumAdapter(Context context, List<Album> firstAlbums, List<Album> secondAlbums, AlbumMode albumMode) {
        this.firstHeaderPosition = 0;
        this.secondHeaderPosition = 0;
        this.hasFirstSection = false;
        this.hasSecondSection = false;
        this.itemCount = 0;
        this.firstBrowseVisible = false;
        this.secondBrowseVisible = true;
        this.firstLineVisible = true;
        this.secondLineVisible = true;
        this.context = context;
        this.firstAlbums = firstAlbums;
        this.secondAlbums = secondAlbums;
        this.mode = albumMode;
        this.ensureLists();
        this.updateCounts();
    }

    /**
     * Counts albums only, without header rows: 3 and 2 albums give 5, while getItemCount gives 7.
     */
    public int getAlbumCount() {
        return (this.firstAlbums != null?this.firstAlbums.size():0) + (this.secondAlbums != null?this.secondAlbums.size():0);
    }

    public void setOnAlbumClickListener(AlbumAdapter.OnAlbumClickListener listener) {
        this.albumClickListener = listener;
    }

    public void setOnHeaderClickListener(AlbumAdapter.OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    /**
     * Matches on both albumTid and name, searching the first list before the second, and reports
     * only the first match through the album click listener as if its row had been tapped, with
     * the index inside its own list. Nothing is reported when no album matches.
     */
    public void findAndNotifyAlbum(Stica stica) {
        if(this.getAlbumCount() > 0) {
            int i;
            for(i = 0; i < this.firstAlbums.size(); ++i) {
                Album album = this.firstAlbums.get(i);
                if(album.albumTid.equals(stica.albumTid) && album.name.equals(stica.albumName)) {
                    if(this.albumClickListener != null) {
                        this.albumClickListener.onFirstAlbumClick(i, this.firstAlbums.get(i));
                    }

                    return;
                }
            }

            for(i = 0; i < this.secondAlbums.size(); ++i) {
                Album album = this.secondAlbums.get(i);
                if(album.albumTid.equals(stica.albumTid) && album.name.equals(stica.albumName)) {
                    if(this.albumClickListener != null) {
                        this.albumClickListener.onSecondAlbumClick(i, this.secondAlbums.get(i));
                    }

                    return;
                }
            }

        }
    }

    /**
     * Takes effect the next time the second header is bound; an empty title makes bindSecondHeader
     * fall back to a resource string.
     */
    public void setSecondSectionTitle(String title) {
        this.secondSectionTitle = title;
    }

    /**
     * Recomputes the section layout before notifyDataSetChanged, so the RecyclerView then reads
     * the new count and view types; a null list becomes an empty one.
     */
    public void setAlbums(List<Album> firstAlbums, List<Album> secondAlbums) {
        this.firstAlbums = firstAlbums;
        this.secondAlbums = secondAlbums;
        this.ensureLists();
        this.updateCounts();
        this.notifyDataSetChanged();
    }

    public void setFirstBrowseVisible(boolean visible) {
        this.firstBrowseVisible = visible;
    }

    /**
     * Follows the same case split as getItemViewType: with both sections either header position
     * matches, otherwise only the header of the section that exists. With no first section both
     * header positions are equal, so position 0 is the header.
     */
    public boolean isHeaderPosition(int position) {
        return this.hasFirstSection && this.hasSecondSection?position == this.firstHeaderPosition || position == this.secondHeaderPosition:(this.hasFirstSection?position == this.firstHeaderPosition:this.hasSecondSection && position == this.secondHeaderPosition);
    }

    public void setSecondBrowseVisible(boolean visible) {
        this.secondBrowseVisible = visible;
    }

    public void setFirstLineVisible(boolean visible) {
        this.firstLineVisible = visible;
    }

    public void setSecondLineVisible(boolean visible) {
        this.secondLineVisible = visible;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    /**
     * With 3 first and 2 second albums the headers sit at 0 and 4, so 0 is type 1, 1 to 3 are type
     * 3, 4 is type 2, and 5 and 6 are type 4. Without a first section getSecondSectionViewType
     * alone decides.
     */
    public int getItemViewType(int position) {
        return this.hasFirstSection && this.hasSecondSection?this.getViewTypeAt(position):(this.hasFirstSection?this.getFirstSectionViewType(position):this.getSecondSectionViewType(position));
    }

    /**
     * The list index is the position minus the header position plus one: in the example above
     * position 6 gives second-list index 6 - (4 + 1) = 1. Click listeners are set again on every
     * bind because holders are reused for other positions.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = this.getItemViewType(position);
        if(itemViewType == 1) {
            AlbumAdapter.AlbumHeaderViewHolder headerViewHolder = (AlbumAdapter.AlbumHeaderViewHolder)viewHolder;
            this.bindFirstHeader(headerViewHolder);
            this.attachFirstBrowseClick(headerViewHolder);
        } else if(itemViewType == 2) {
            AlbumAdapter.AlbumHeaderViewHolder headerViewHolder = (AlbumAdapter.AlbumHeaderViewHolder)viewHolder;
            this.bindSecondHeader(headerViewHolder);
            this.attachSecondBrowseClick(headerViewHolder);
        } else {
            AlbumAdapter.AlbumViewHolder holder = (AlbumAdapter.AlbumViewHolder)viewHolder;
            if(itemViewType == 3) {
                int index = position - (this.firstHeaderPosition + 1);
                this.bindAlbumView(index, holder, this.firstAlbums.get(index));
                this.attachFirstClickListener(holder);
            } else {
                int index = position - (this.secondHeaderPosition + 1);
                this.bindAlbumView(index, holder, this.secondAlbums.get(index));
                this.attachSecondClickListener(holder);
            }

        }
    }

    /**
     * Types 1 and 2 inflate the same header layout and differ only in how onBindViewHolder fills
     * them; every other type gets an album row.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if(viewType == 1) {
            view = LayoutInflater.from(this.context).inflate(2130903141, parent, false);
            viewHolder = new AlbumAdapter.AlbumHeaderViewHolder(view);
        } else if(viewType == 2) {
            view = LayoutInflater.from(this.context).inflate(2130903141, parent, false);
            viewHolder = new AlbumAdapter.AlbumHeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(this.context).inflate(2130903140, parent, false);
            viewHolder = new AlbumAdapter.AlbumViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * position here is the index inside the section's list; it is stored as the row's tag so the
     * click listeners can look the album up again.
     */
    private void bindAlbumView(int position, AlbumAdapter.AlbumViewHolder holder, Album album) {
        int collectedProgress = 0;
        int totalProgress = 0;
        holder.mMainLayout.setTag(position);
        // In EXCHANGE_WITH_MY_STICA the user count replaces the progress counter. INVISIBLE
        // rather than GONE keeps the row layout the same in both modes.
        holder.mCounterText.setVisibility(this.mode == AlbumMode.EXCHANGE_WITH_MY_STICA?View.INVISIBLE:View.VISIBLE);
        holder.mUsersCount.setVisibility(this.mode == AlbumMode.EXCHANGE_WITH_MY_STICA?View.VISIBLE:View.INVISIBLE);
        holder.mTitleText.setText(album.name);
        // progress stays 0 in EXCHANGE_WITH_MY_STICA and in the default branch, so the progress
        // line is drawn at zero width there.
        int progress = 0;
        switch(this.mode) {
            case NORMAL:
            case EXCHANGE_WITH_FRIENDS_STICA:
                // A missing progress object counts as 0/0.
                if(album.progress != null) {
                    collectedProgress = album.progress.collected;
                    totalProgress = album.progress.total;
                }

                // The counter colour shows whether any of the album has been collected.
                if(collectedProgress > 0) {
                    holder.mCounterText.setTextColor(this.context.getResources().getColor(2131296267));
                } else {
                    holder.mCounterText.setTextColor(this.context.getResources().getColor(2131296264));
                }

                holder.mCounterText.setText(collectedProgress + "/" + totalProgress);
                DebugLog.logDebug("AlbumAdapter", "collectedProgress: " + collectedProgress + ", totalProgress: " + totalProgress);
                // Percentage truncated to an int: 3 of 8 gives 37.5, stored as 37. With 0/0 the
                // float division gives NaN, which the int cast turns into 0.
                progress = (int)((float)collectedProgress / totalProgress * 100.0F);
                break;
            case EXCHANGE_WITH_MY_STICA:
                Resources resources = holder.mUsersCount.getResources();
                // Fills the resource format with the count and the plural word that
                // getQuantityString picks for that count.
                holder.mUsersCount.setText(String.format(resources.getString(2131165447), album.userCount, resources.getQuantityString(2131558405, (int)album.userCount)));
                break;
            default:
                break;
        }

        holder.mProgressLineView.setPercentageOfWidth(progress);
        // A set cover URL shows the default drawable while loading and on error; without one the
        // default drawable is loaded directly.
        if(TextUtils.isNotEmpty(album.coverPhoto)) {
            Picasso.with(this.context).load(album.coverPhoto).placeholder(2130837774).error(2130837774).into(holder.mPhotoImage);
        } else {
            Picasso.with(this.context).load(2130837774).placeholder(2130837774).into(holder.mPhotoImage);
        }

    }

    /**
     * The message text is hidden here because updateCounts only creates the first section when it
     * has albums. Browse stays hidden in EXCHANGE_WITH_MY_STICA whatever firstBrowseVisible says.
     */
    private void bindFirstHeader(AlbumAdapter.AlbumHeaderViewHolder holder) {
        holder.mMessageText.setVisibility(View.GONE);
        if(TextUtils.isNotEmpty(this.firstSectionTitle)) {
            holder.mTitleText.setText(this.firstSectionTitle);
        } else {
            holder.mTitleText.setText(2131165350);
        }

        holder.mHorizontalLine.setVisibility(this.firstLineVisible?View.VISIBLE:View.GONE);
        holder.mBrowseButton.setVisibility(this.firstBrowseVisible && this.mode != AlbumMode.EXCHANGE_WITH_MY_STICA?View.VISIBLE:View.GONE);
    }

    /**
     * The second header is kept even with no albums, so its message text is shown exactly when the
     * second list is empty.
     */
    private void bindSecondHeader(AlbumAdapter.AlbumHeaderViewHolder holder) {
        if(this.secondAlbums.size() == 0) {
            holder.mMessageText.setVisibility(View.VISIBLE);
        } else {
            holder.mMessageText.setVisibility(View.GONE);
        }

        if(TextUtils.isNotEmpty(this.secondSectionTitle)) {
            holder.mTitleText.setText(this.secondSectionTitle);
        } else {
            holder.mTitleText.setText(2131165349);
        }

        holder.mHorizontalLine.setVisibility(this.secondLineVisible?View.VISIBLE:View.GONE);
        holder.mBrowseButton.setVisibility(this.secondBrowseVisible && this.mode != AlbumMode.EXCHANGE_WITH_MY_STICA?View.VISIBLE:View.GONE);
    }

    /**
     * The index is read from the view tag at tap time rather than captured, so a reused row uses
     * whatever bindAlbumView stored last.
     */
    private void attachFirstClickListener(AlbumAdapter.AlbumViewHolder holder) {
        holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AlbumAdapter.this.albumClickListener != null) {
                    int tag = (Integer)v.getTag();
                    AlbumAdapter.this.albumClickListener.onFirstAlbumClick(tag, AlbumAdapter.this.firstAlbums.get(tag));
                }

            }
        });
    }

    /**
     * Same as the first-section listener, but the tag is resolved against secondAlbums.
     */
    private void attachSecondClickListener(AlbumAdapter.AlbumViewHolder holder) {
        holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AlbumAdapter.this.albumClickListener != null) {
                    int tag = (Integer)v.getTag();
                    AlbumAdapter.this.albumClickListener.onSecondAlbumClick(tag, AlbumAdapter.this.secondAlbums.get(tag));
                }

            }
        });
    }

    /**
     * The header listener is checked at tap time, so one set after binding still gets the call.
     */
    private void attachFirstBrowseClick(AlbumAdapter.AlbumHeaderViewHolder holder) {
        holder.mBrowseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AlbumAdapter.this.headerClickListener != null) {
                    AlbumAdapter.this.headerClickListener.onFirstHeaderBrowse();
                }

            }
        });
    }

    private void attachSecondBrowseClick(AlbumAdapter.AlbumHeaderViewHolder holder) {
        holder.mBrowseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AlbumAdapter.this.headerClickListener != null) {
                    AlbumAdapter.this.headerClickListener.onSecondHeaderBrowse();
                }

            }
        });
    }

    /**
     * Used only when both sections exist: anything before the second header that isn't the first
     * header is a first-section album, and the rest goes to getSecondSectionViewType.
     */
    private int getViewTypeAt(int position) {
        return position == this.firstHeaderPosition?1:(position < this.secondHeaderPosition?3:this.getSecondSectionViewType(position));
    }

    /**
     * With only the first section, every position other than its header is a first-section album.
     */
    private int getFirstSectionViewType(int position) {
        return position == this.firstHeaderPosition?1:3;
    }

    /**
     * Every position other than the second header counts as a second-section album.
     */
    private int getSecondSectionViewType(int position) {
        return position == this.secondHeaderPosition?2:4;
    }

    /**
     * After this both lists are non-null, which lets the rest of the adapter call size() and get()
     * on them without checks.
     */
    private void ensureLists() {
        if(this.firstAlbums == null) {
            this.firstAlbums = new ArrayList<>();
        }

        if(this.secondAlbums == null) {
            this.secondAlbums = new ArrayList<>();
        }

    }

    /**
     * Adds one header row per shown section: 3 and 2 albums give (3 + 1) + (2 + 1) = 7 rows; no
     * first albums and 2 second albums give 3 rows with the second header at 0.
     */
    private void updateCounts() {
        this.hasFirstSection = this.firstAlbums != null && this.firstAlbums.size() > 0;
        // the second section keeps its header even when it has no albums
        this.hasSecondSection = this.secondAlbums != null && this.secondAlbums.size() >= 0;
        // secondHeaderPosition is only moved here. When there is no first section the second
        // header takes the first header's place.
        if(this.hasFirstSection && this.hasSecondSection) {
            // The first header and the first section's albums come before the second header.
            this.secondHeaderPosition = this.firstHeaderPosition + this.firstAlbums.size() + 1;
        } else {
            this.secondHeaderPosition = this.firstHeaderPosition;
        }

        this.itemCount = 0;
        if(this.hasFirstSection) {
            this.itemCount += this.firstAlbums.size() + 1;
        }

        if(this.hasSecondSection) {
            this.itemCount += this.secondAlbums.size() + 1;
        }

    }

//LISTENER INTERFACES
    public interface OnAlbumClickListener {
        /**
         * position is the index inside firstAlbums, not the adapter position.
         */
        void onFirstAlbumClick(int position, Album album);

        /**
         * position is the index inside secondAlbums, not the adapter position.
         */
        void onSecondAlbumClick(int position, Album album);
    }

    public interface OnHeaderClickListener {
        /**
         * Called when the browse button of the matching header is tapped.
         */
        void onFirstHeaderBrowse();

        void onSecondHeaderBrowse();
    }


//VIEW HOLDERS
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.inject in the constructor fills these fields from the row view by id.
         */
        @InjectView(2131427528)
        RelativeLayout mMainLayout;
        @InjectView(2131427507)
        ImageView mPhotoImage;
        @InjectView(2131427506)
        TextView mTitleText;
        @InjectView(2131427586)
        TextView mUsersCount;
        @InjectView(2131427600)
        ProgressLineView mProgressLineView;
        @InjectView(2131427601)
        TextView mCounterText;

        public AlbumViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // The typeface is set once when the holder is created, not on each bind.
            this.mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
        }
    }

    public static class AlbumHeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(2131427506)
        TextView mTitleText;
        @InjectView(2131427630)
        View mHorizontalLine;
        @InjectView(2131427631)
        Button mBrowseButton;
        @InjectView(2131427494)
        TextView mMessageText;

        public AlbumHeaderViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Set once per holder; bindFirstHeader and bindSecondHeader only change the button's
            // visibility and click handler.
            this.mBrowseButton.setTypeface(TypefaceManager.tertiaryTypeface);
        }
    }
}
