/*
 * Lists State entries as single text rows, each showing the state's name. getView reuses the row's
 * ViewHolder from its tag and sets the text. setStates replaces the rows and notifies the list.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.State;
import com.zensaren.stica.utils.TypefaceManager;

import java.util.List;

public class StateAdapter extends ArrayAdapter<State> {

	private List<State> states;

	public StateAdapter(Context context, int resource, List<State> states) {
		super(context, resource, states);
		this.states = states;
	}
	
	/**
	 * clear() empties the list the adapter stores, so passing that same list object here leaves
	 * the adapter with no rows.
	 */
	public void setStates(final List<State> states) {
		this.states = states;
		clear();
    	addAll(this.states);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row needs its holder built; a recycled row already has one in
		// its tag.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(2130903153, null);

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		final State state = getItem(position);
		
		viewHolder.mText.setText(state.name);

		return convertView;
	}

	static class ViewHolder {
		
		@InjectView(R.id.text)
		TextView mText;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
			// The typeface is applied once, when the holder is built, rather than on every bind.
			mText.setTypeface(TypefaceManager.tertiaryTypeface);
		}
	}
}
