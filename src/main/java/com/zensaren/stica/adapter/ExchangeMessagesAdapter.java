/*
 * Displays a list of exchange messages, one row per message with no header row, styling each row
 * by whether the message type is SOURCE. setMessages stores the list and redraws; until it is
 * called the item count is 0. Each bind sets the text, a text color and a background drawable,
 * right-bordered for SOURCE messages and left-bordered for every other type.
 */
package com.zensaren.stica.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.ExchangeMessage;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class ExchangeMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setMessages is called; held by reference, not copied.
     */
    private List<ExchangeMessage> messages;

    private void bindMessage(MessageViewHolder holder, int position, ExchangeMessage message) {
        holder.mText.setText(message.message);
        // Both the color and the background are set on every bind for either type, so a recycled
        // holder never keeps the styling of a previous message.
        holder.mText.setTextColor(holder.mText.getResources()
                .getColor(message.type == ExchangeMessage.Type.SOURCE?
                        2131296321 : R.color.stica_text_white));
        holder.mLayout.setBackgroundResource(message.type == ExchangeMessage.Type.SOURCE ? R.drawable.message_right_border
            : R.drawable.message_left_border);
    }

    public void setMessages(List<ExchangeMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder messageHolder = (MessageViewHolder)holder;
        // Guards against binding before setMessages has been called.
        if (messages != null) {
            bindMessage(messageHolder, position, messages.get(position));
        }
    }

    /**
     * There is only one view type, so every holder is a MessageViewHolder, which the cast in
     * onBindViewHolder relies on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exchange_details_message, parent, false);
        return new MessageViewHolder(itemView);
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.exchange_message_frame_layout)
        FrameLayout mLayout;
        @InjectView(R.id.exchange_details_message)
        TextView mText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
