/*
 * Lists outlet locations in an ArrayAdapter, each row with name, address and opening hours.
 * getView reuses convertView and the ViewHolder stored in its tag when one is given; otherwise it
 * inflates a row and tags it. It then fills the views from getItem. setLocations replaces the
 * adapter's items with a copy of the given list.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.request.model.Location;
import com.zensaren.stica.api.request.model.Location.OpeningHours;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;

import java.util.ArrayList;
import java.util.List;

public class OutletAdapter extends ArrayAdapter<Location> {
  /**
   * getView reads rows through getItem, not through this field; after setLocations this field
   * holds the copy rather than the constructor's list.
   */
  private List<Location> locations;

  public OutletAdapter(Context context, int resource, List<Location> locations) {
    super(context, resource, locations);
    this.locations = locations;
  }

  /**
   * clear followed by addAll replaces the items inside ArrayAdapter. The list passed in is copied
   * first, since it may be the adapter's own backing list, which clear empties.
   */
  public void setLocations(List<Location> locations) {
    this.locations = new ArrayList<Location>(locations);
    this.clear();
    this.addAll(this.locations);
    this.notifyDataSetChanged();
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      // Inflating with a null parent means the row root's layout params are not applied.
      convertView = LayoutInflater.from(getContext()).inflate(2130903151, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }

    Location location = getItem(position);
    // The heading and the hours text are both hidden when openingHours is null or empty, and shown
    // otherwise. Setting this on every call keeps a reused row from keeping the previous outlet's
    // visibility.
    boolean hasBusinessHours = location.openingHours != null && location.openingHours.size() != 0;

    holder.mNameText.setText(location.name);
    // The address is decoded twice, so escaped markup such as "&lt;b&gt;" first becomes "<b>" and
    // is then rendered as bold.
    holder.mAddressText.setText(Html.fromHtml(Html.fromHtml(location.address).toString()));
    holder.mTitleBusinessHoursText.setVisibility(hasBusinessHours ? View.VISIBLE : View.GONE);
    holder.mBusinessHoursText.setVisibility(hasBusinessHours ? View.VISIBLE : View.GONE);

    if (hasBusinessHours) {
      StringBuilder buffer = new StringBuilder();

      // Each entry becomes one line, "day: hours", or just the hours when the day is empty. For
      // example, Mon with 9-5 and a dayless Closed give "Mon: 9-5\nClosed", once trim drops the
      // final newline.
      for (Location.OpeningHours item : location.openingHours) {
        if (TextUtils.isNotEmpty(item.day)) {
          buffer.append(item.day).append(": ");
        }

        buffer.append(item.hours).append("\n");
      }

      holder.mBusinessHoursText.setText(buffer.toString().trim());
    }

    return convertView;
  }

  static class ViewHolder {
    @InjectView(R.id.text_name) TextView mNameText;
    @InjectView(R.id.text_address) TextView mAddressText;
    @InjectView(R.id.text_title_business_hours) TextView mTitleBusinessHoursText;
    @InjectView(R.id.text_business_hours) TextView mBusinessHoursText;

    public ViewHolder(View view) {
      // Only the name text gets the tertiary typeface, and it is set once per holder.
      ButterKnife.inject(this, view);
      mNameText.setTypeface(TypefaceManager.tertiaryTypeface);
    }
  }
}
