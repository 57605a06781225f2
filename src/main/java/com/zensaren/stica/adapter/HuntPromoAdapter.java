/*
 * Shows promos in a RecyclerView, one row per promo, with title, merchant name, distance and a
 * picture. setPromos and clearPromos change the list and notify the view. onCreateViewHolder
 * inflates a row and builds a holder whose constructor injects its views, and onBindViewHolder
 * fills it through bindPromo. A tap on a row passes that row's promo to the listener given at
 * construction.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.utils.RoundedTransform;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class HuntPromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  /**
   * Null until setPromos is called, and getItemCount then reports zero; the caller's list is kept
   * by reference, so clearPromos empties that same list.
   */
  private List<Promo> promos;
  OnHuntPromoClickedListener listener;

  public HuntPromoAdapter(Context context, OnHuntPromoClickedListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Stores the position as the image view's tag, and uses an empty merchant line when the promo
   * has no merchant.
   */
  private void bindPromo(HuntPromoViewHolder holder, int position, final Promo promo) {
    holder.mPhotoImage.setTag(position);
    holder.mTitleText.setText(promo.title);
    holder.mSubtitleText.setText(promo.merchant != null ? promo.merchant.name : "");
    // The distance keeps at most two decimals and drops trailing zeros, so 1.5 shows as "1.5" and
    // 2.3456 as "2.35", followed by a space and a string resource.
    holder.mDistanceText.setText(new DecimalFormat("#.##").format(promo.distance) + " " + context.getString(2131165416));

    // The click listener is set again on every bind so that a recycled row reports the promo it
    // now shows; listener is read at click time, so a null listener makes taps do nothing.
    holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onPromoClicked(promo);
        }
      }
    });

    // When stica is null the pending load is cancelled and the image cleared, so a recycled row
    // does not show the previous promo's picture.
    if (promo.stica != null) {
      // A remote, rounded image is loaded only when the stica is owned at least once and has an
      // image URL; otherwise a fixed drawable is loaded without rounding.
      if (promo.stica.ownedCount > 0 && TextUtils.isNotEmpty(promo.stica.image)) {
        Picasso.with(context)
          .load(promo.stica.image)
          .placeholder(2130837774)
          .transform(new RoundedTransform())
          .error(2130837774)
          .into(holder.mPhotoImage);
      } else {
        Picasso.with(context)
          .load(2130837783)
          .placeholder(2130837774)
          .error(2130837774)
          .into(holder.mPhotoImage);
      }
    } else {
      Picasso.with(context).cancelRequest(holder.mPhotoImage);
      holder.mPhotoImage.setImageDrawable(null);
    }
  }

  /**
   * Does nothing before setPromos has been called.
   */
  public void clearPromos() {
    if (promos != null) {
      promos.clear();
      notifyDataSetChanged();
    }
  }

  public void setPromos(List<Promo> promos) {
    this.promos = promos;
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return promos != null ? promos.size() : 0;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    bindPromo((HuntPromoViewHolder) viewHolder, position, promos.get(position));
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(context).inflate(2130903148, viewGroup, false);
    return new HuntPromoViewHolder(view);
  }

  public interface OnHuntPromoClickedListener {
    void onPromoClicked(Promo promo);
  }

  public static class HuntPromoViewHolder extends RecyclerView.ViewHolder {

    // For image
    @InjectView(R.id.image_photo) ImageView mPhotoImage;

    // For text
    @InjectView(R.id.text_title) TextView mTitleText;
    @InjectView(R.id.text_subtitle) TextView mSubtitleText;
    @InjectView(R.id.text_distance) TextView mDistanceText;

    // For layout
    @InjectView(R.id.layout_main) LinearLayout mMainLayout;

    /**
     * The fonts are set once, when the holder is created, rather than on every bind.
     */
    public HuntPromoViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);

      mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
      mDistanceText.setTypeface(TypefaceManager.tertiaryTypeface);
    }
  }
}
