package com.zensaren.stica.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.TypefaceManager;

/**
 * Caches the row views inside the convertView tag, so each recycled row skips the view lookups.
 */
class OutletAdapter$ViewHolder {
  @InjectView(R.id.text_name) TextView mNameText;
  @InjectView(R.id.text_address) TextView mAddressText;
  @InjectView(R.id.text_title_business_hours) TextView mTitleBusinessHoursText;
  @InjectView(R.id.text_business_hours) TextView mBusinessHoursText;

  public OutletAdapter$ViewHolder(View view) {
    ButterKnife.inject(this, view);
    // The typeface must be set after inject, because until then mNameText is null.
    mNameText.setTypeface(TypefaceManager.tertiaryTypeface);
  }
}
