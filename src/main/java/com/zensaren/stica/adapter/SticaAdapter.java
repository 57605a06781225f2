/*
 * Fills a RecyclerView grid with stica cells whose badges depend on the AlbumMode fixed at
 * construction. onCreateViewHolder inflates a cell and builds a SticaViewHolder. onBindViewHolder
 * hands the item at that position to bindStica, which resets shared badges, sets mode-specific
 * counters and badges, runs or stops the rotating glow, and loads the image with Picasso, in
 * grayscale for unowned cells in NORMAL mode. setCurrentStica, setGlowEnabled and the click
 * listener are read at bind time, so changing them affects only rows bound afterwards. setStickas
 * replaces the list and rebinds everything.
 */
package com.zensaren.stica.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.utils.GrayscaleTransform;
import com.zensaren.stica.utils.TypefaceManager;
import com.zensaren.stica.utils.mode.AlbumMode;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SticaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<Stica> stickas;
	private Context context;
	private Stica currentStica;
	private AlbumMode albumMode;
	private boolean glowEnabled;
	OnSticaClickListener clickListener;

	public SticaAdapter(Context context, ArrayList<Stica> stickas, AlbumMode albumMode) {
		this.context = context;
		this.stickas = stickas;
		this.albumMode = albumMode;
		
		ensureStickasNotNull();
	}

	/**
	 * Keeps stickas non-null after construction and after every setStickas call, so a null list
	 * gives getItemCount 0 instead of failing.
	 */
	private void ensureStickasNotNull() {
		if (stickas == null) {
			stickas = new ArrayList<Stica>();
		}
	}

	/**
	 * Returns the list the adapter reads, not a copy; changing it changes what later binds show.
	 */
	public ArrayList<Stica> getStickas() {
		return stickas;
	}
	
	public void setOnStickaClickListener(OnSticaClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setCurrentStica(Stica currentStica) {
		this.currentStica = currentStica;
	}

	public void setStickas(ArrayList<Stica> stickas) {
		this.stickas = stickas;
		
		ensureStickasNotNull();
		
		notifyDataSetChanged();
	}

	public void setGlowEnabled(boolean glowEnabled) {
		this.glowEnabled = glowEnabled;
	}

	@Override
	public int getItemCount() {
		return stickas.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever builds SticaViewHolder.
		bindStica((SticaViewHolder) holder, position, stickas.get(position));
	}
	
	private void bindStica(final SticaViewHolder viewHolder, final int position, final Stica stica) {
		
        // Holders are reused across positions, so both badges are hidden first and only the cases
        // below turn them back on.
        viewHolder.mExchangeImage.setVisibility(View.GONE);
        viewHolder.mOwnedImage.setVisibility(View.GONE);

        viewHolder.mCounterText.setVisibility(albumMode == AlbumMode.NORMAL ? View.VISIBLE : View.INVISIBLE);
        viewHolder.mUsersCount.setVisibility(albumMode == AlbumMode.EXCHANGE_WITH_MY_STICA ? View.VISIBLE : View.INVISIBLE);
        viewHolder.mTitleText.setText(stica.title);
        // position and stica are captured per bind, so the listener set here replaces the one from
        // the holder's previous item.
        viewHolder.mPhotoImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (clickListener != null)
					clickListener.onStickaClick(position, stica);
				
			}
		});
        
        // The request is built here but started only after the switch, so the grayscale transform
        // added in NORMAL mode becomes part of it.
        RequestCreator requestCreator = Picasso.with(context).load(stica.image).placeholder(2130837774).error(2130837774);

    	// Example: with glow enabled, a new stica owned once shows the glow. The same stica with
    	// ownedCount 0, or with glow disabled, hides the glow and stops any rotation left running
    	// on a reused holder.
    	if (glowEnabled && stica.isNew && stica.ownedCount > 0) {
    		viewHolder.mGlowImage.setVisibility(View.VISIBLE);
    		// Keeps the glow rotating by restarting the rotation when it ends
    		viewHolder.mGlowImage.animate().setListener(new AnimatorListenerAdapter() {
    			
    			@Override
    			public void onAnimationEnd(Animator animation) {
    				viewHolder.mGlowImage.animate().rotationBy(360).setDuration(10000);
    			}
    		}).rotationBy(360).setDuration(10000).setInterpolator(new LinearInterpolator());
    	} else {
    		viewHolder.mGlowImage.setVisibility(View.GONE);
    		viewHolder.mGlowImage.clearAnimation();
    		// The listener goes first, or the cancel's end callback would start the rotation again.
    		viewHolder.mGlowImage.animate().setListener(null).cancel();
    	}

    	switch (albumMode) {
    	case NORMAL:
            // An unowned stica (ownedCount 0) is drawn in grayscale. The counter shows only
            // duplicates, so ownedCount 3 shows "3" and ownedCount 1 shows nothing.
            if (stica.ownedCount == 0) {
                requestCreator.transform(new GrayscaleTransform());
            } else {
                if (stica.ownedCount > 1) {
                    viewHolder.mCounterText.setText(Integer.toString(stica.ownedCount));
                }
            }
            
            // This overrides the NORMAL-mode visibility set at the top of the method, hiding the
            // counter for counts of 0 or 1.
            viewHolder.mCounterText.setVisibility(stica.ownedCount > 1 ? View.VISIBLE : View.GONE);
    		break;
		case FRIEND_ALBUM:
		case LEADERBOARD_USER_ALBUM:
			// In another user's album, the owned badge reflects whether the current user has this
			// stica. The exchange icon is activated when the album's owner has a spare, that is,
			// ownedCount above 1.
			viewHolder.mOwnedImage.setVisibility(stica.currentUserOwns ? View.VISIBLE : View.GONE);
			viewHolder.mExchangeImage.setVisibility(View.VISIBLE);
			viewHolder.mExchangeImage.setActivated(stica.ownedCount > 1 ? true : false);
			break;
		case EXCHANGE_WITH_FRIENDS_STICA:
			viewHolder.mExchangeImage.setVisibility(View.VISIBLE);
			// currentStica must be set before binding in this mode, because its nid is read for
			// every cell. The cell matching it is never activated, even when it has spares.
			viewHolder.mExchangeImage.setActivated(stica.ownedCount > 1 && !currentStica.nid.equals(stica.nid) ? true : false);
			break;
		case EXCHANGE_WITH_MY_STICA:
			viewHolder.mOwnedImage.setVisibility(stica.ownedCount > 0 ? View.VISIBLE : View.GONE);
			// Example: ownedCountByUsers 4 formats the count 4 together with the plural form
			// chosen for 4.
			Resources resources = viewHolder.mUsersCount.getResources();
			viewHolder.mUsersCount.setText(String.format(resources.getString(2131165447),
					stica.ownedCountByUsers, resources.getQuantityString(2131558405, stica.ownedCountByUsers)));
		default:
			break;
		}

		requestCreator.into(viewHolder.mPhotoImage);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflating with the parent but without attaching gives the cell the parent's layout
		// parameters and leaves attaching it to the RecyclerView.
		View v = mInflater.inflate(2130903154, viewGroup, false);
		return new SticaViewHolder(v);
	}

	public static class SticaViewHolder extends RecyclerView.ViewHolder {

		@InjectView(R.id.photo_image)
		ImageView mPhotoImage;

		@InjectView(R.id.owned_image)
		TextView mOwnedImage;

		@InjectView(R.id.title_text)
		TextView mTitleText;

		@InjectView(R.id.counter_text)
		TextView mCounterText;

		@InjectView(R.id.users_count)
		TextView mUsersCount;
		
		@InjectView(R.id.exchange_image)
		ImageView mExchangeImage;
		
		@InjectView(R.id.glow_image)
		ImageView mGlowImage;

		public SticaViewHolder(View v) {
			super(v);
			ButterKnife.inject(this, v);
			mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
		}
	}
	
	public interface OnSticaClickListener {
		
		public void onStickaClick(int index, Stica stica);
	}
}
