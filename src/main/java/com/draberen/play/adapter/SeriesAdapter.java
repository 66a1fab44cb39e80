/*
 * Lists Series items as poster tiles in the same movie_item layout, with views filled in by Butter
 * Knife. The list is replaced as a whole through setSeries, updateList or clear, and each of these
 * refreshes the whole view. Binding puts the name in the title and loads the image with Glide.
 * Holders report clicks to the OnSeriesClickListener by adapter position, which the owner turns
 * back into a Series with getItem, and they pass focus changes to a SeriesFocusListener.
 */
package com.draberen.play.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.draberen.play.model.Series;

import java.util.List;

import portable.halfspirit.apk.R;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {

    /**
     * Null before the first setSeries and after clear; getItemCount then reports 0, but getItem
     * would throw.
     */
    private List<Series> series;
    private Context context;

    // Interface for item click listener
    public interface OnSeriesClickListener {
        void onItemClick(View view, int position);
    }

    // items click listener
    private OnSeriesClickListener listener;

    public SeriesAdapter(Context context, OnSeriesClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (series == null) ? 0 : series.size();
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create and return our custom view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_item, parent, false);
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        // bind data to view holder items
        Series item = series.get(position);

        holder.movieTitle.setText(item.getName());
        // Set on every bind because holders are reused and keep whatever visibility an earlier use
        // left them with.
        holder.movieTitle.setVisibility(View.VISIBLE);

        String imageUrl = item.getImageUrl();
        // Uses Glide's default disk caching and priority; both the placeholder and the error image
        // are no_image.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .override(300, 250)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(imageUrl);

        requestBuilder.apply(requestOptions);
        requestBuilder.into(holder.movieImageView);
    }

    /**
     * Accepts null, which empties the list. The list is kept by reference, so changes the caller
     * makes to it later show only after another notify.
     */
    public void setSeries(List<Series> series) {
        this.series = series;
        notifyDataSetChanged();
    }

    public void updateList(List<Series> series) {
        setSeries(series);
    }

    public void clear() {
        setSeries(null);
    }

    public Series getItem(int position) {
        return series.get(position);
    }

    // Class for item views
    class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // items views
        TextView movieTitle;

        ImageView movieImageView;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            // Fills movieTitle and movieImageView from movie_name and iv_poster. It must run
            // before the focus listener or any bind uses those fields.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // set on focus listener on the view
            itemView.setOnFocusChangeListener(new SeriesFocusListener(this, SeriesAdapter.this));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
