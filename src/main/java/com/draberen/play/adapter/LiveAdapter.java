/*
 * Channel list for a ListView that keeps two lists: allChannels, the full set passed to
 * setChannels, and channels, the ones now shown. The filter searches allChannels and replaces
 * channels with its results, so positions in getChannel, getItemId and getView refer to the
 * filtered list. setChannels points both fields at the new list, which drops any active filter.
 */
package com.draberen.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.draberen.play.models.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Live TV's channel list, filterable by name; a row marks a favourite with a star and a lock with a padlock. */
public class LiveAdapter extends BaseAdapter implements Filterable {

    private final LayoutInflater inflater;
    private List<Channel> allChannels = new ArrayList<>();
    /**
     * Starts as the same list object as allChannels, which is also the state after setChannels.
     */
    private List<Channel> channels = allChannels;

    public LiveAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setChannels(List<Channel> channels) {
        // The caller's list is kept by reference, not copied.
        this.allChannels = channels;
        this.channels = channels;
        notifyDataSetChanged();
    }

    /** The channel at this index of the list shown, or null outside it. */
    public Channel getChannel(int index) {
        // For example, -1 or an index equal to the size gives null. getItemId and getView instead
        // assume a valid position.
        return index >= 0 && index < channels.size() ? channels.get(index) : null;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are stream ids, so an id follows its channel rather than its position.
        return channels.get(position).getStreamId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is reset.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        Channel channel = channels.get(position);
        view.setText(channel.getName() + (channel.isFavorite() ? " \u2605" : "") + (channel.isLocked() ? " \uD83D\uDD12" : ""));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // The match ignores case and looks for a substring anywhere in the name.
                // Locale.ROOT keeps lowercasing independent of the device language. An empty query
                // matches every channel.
                String text = query.toString().toLowerCase(Locale.ROOT);
                List<Channel> found = new ArrayList<>();
                for (Channel channel : allChannels) {
                    if (channel.getName().toLowerCase(Locale.ROOT).contains(text)) {
                        found.add(channel);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // Runs on the UI thread and swaps in the new list. Clearing the search means
                // filtering again with an empty query, or calling setChannels.
                channels = (List<Channel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
