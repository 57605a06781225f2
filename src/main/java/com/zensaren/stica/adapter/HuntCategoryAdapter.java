/*
 * Presents merchant categories as an endlessly repeating strip: getItemCount reports
 * Integer.MAX_VALUE whenever the list is non-empty, and each position maps to a category by
 * position modulo list size. setCategories computes startPosition, a position near the middle that
 * maps to the first category, so the strip can scroll either way from there. Only the row at
 * selectedPosition shows its active icon. The two onEvent methods move that selection to a snapped
 * position or clear it while the list is dragged, and each change rebinds all rows.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.MerchantCategory;
import com.zensaren.stica.event.ItemSnappedEvent;
import com.zensaren.stica.event.RecyclerDraggedEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HuntCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public; set by setCategories and 0 for an empty list.
     */
    public int startPosition;
    /**
     * -1 matches no adapter position, since positions are never negative, so no active icon is
     * visible.
     */
    private int selectedPosition = -1;
    private ArrayList<MerchantCategory> categories = new ArrayList<MerchantCategory>();

    public HuntCategoryAdapter(Context context) {
    }

    /**
     * Both icons are loaded on every bind; only the active one's visibility depends on whether
     * this position is selected.
     */
    private void bindCategoryView(CategoryHolder holder, MerchantCategory category, int position) {
        final Context context = holder.mActiveImage.getContext();

        Picasso.with(context)
            .load(category.sticaIcon)
            .placeholder(R.drawable.placeholder_category)
            .error(R.drawable.placeholder_category)
            .into(holder.mActiveImage);

        Picasso.with(context)
            .load(category.sticaIconOff)
            .placeholder(R.drawable.placeholder_category)
            .error(R.drawable.placeholder_category)
            .into(holder.mInActiveImage);

        holder.mActiveImage.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * Any position, however large, wraps into the list, e.g. position 7 with 5 categories gives
     * index 2.
     */
    public MerchantCategory getCategory(int position) {
        // No category maps to a position of an empty list.
        return categories.isEmpty() ? null : categories.get(position % categories.size());
    }

    /**
     * An empty list starts at position 0, which maps to no category.
     */
    public void setCategories(ArrayList<MerchantCategory> categories) {
        // The list must be non-null, as isEmpty is called on it next.
        this.categories = categories;
        // Start in the middle of the virtually endless list, aligned to the first category
        startPosition = this.categories.isEmpty() ? 0 : Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % this.categories.size();
        // With 5 categories, Integer.MAX_VALUE / 2 is 1073741823, minus its remainder 3 gives
        // 1073741820, which maps to index 0; that row is selected at once, before any snap event.
        selectedPosition = startPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list must report 0 rows, since the modulo by list size in onBindViewHolder
        // would otherwise divide by zero.
        return categories.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unwrapped adapter position is passed so the selection check compares it with the
        // absolute positions that snap events set.
        bindCategoryView((CategoryHolder) holder, categories.get(position % categories.size()),
            position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(v);
    }

    public void onEvent(ItemSnappedEvent event) {
        // event.position is compared directly with each bound adapter position, not with a wrapped
        // category index.
        selectedPosition = event.position;
        notifyDataSetChanged();
    }

    public void onEvent(RecyclerDraggedEvent event) {
        selectedPosition = -1;
        // Rebinding all rows hides the active icon that was shown before the drag.
        notifyDataSetChanged();
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.main_layout)
        FrameLayout mMainLayout;

        @InjectView(R.id.imageActive)
        ImageView mActiveImage;

        @InjectView(R.id.imageInActive)
        ImageView mInActiveImage;

        public CategoryHolder(View itemView) {
            super(itemView);

            // Fills the @InjectView fields from itemView by id before bindCategoryView uses them.
            ButterKnife.inject(this, itemView);
        }
    }
}
