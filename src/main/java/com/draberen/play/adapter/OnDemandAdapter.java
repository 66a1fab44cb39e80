/*
 * Shows a list of Channel items as poster tiles with titles in a RecyclerView. The owner passes
 * the list in through setMovies. RecyclerView then calls onCreateViewHolder and onBindViewHolder
 * to inflate movie_item rows and fill them, loading each poster through Glide. Each holder sends
 * clicks to the OnMovieClickListener with its adapter position, and the owner turns that position
 * back into a Channel with getMovie. Focus changes on a row go to a MovieFocusListener, which gets
 * both the holder and this adapter.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draberen.play.models.Channel;

import java.util.List;

import portable.halfspirit.apk.R;

public class OnDemandAdapter extends RecyclerView.Adapter<OnDemandAdapter.MovieViewHolder> {
    // Interface for item click listener
    public interface OnMovieClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays null until setMovies gets a non-null list. Meanwhile getItemCount reports 0, but
     * getMovie and onBindViewHolder need a list to have been set.
     */
    private List<Channel> movies = null;
    private OnMovieClickListener listener;
    private LayoutInflater inflater;
    private Context context;

    public OnDemandAdapter(Context context, OnMovieClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (movies == null) ? 0 : movies.size();
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        Channel channel = movies.get(position);
        // Clears the poster left over from the channel this reused holder showed before, so that
        // poster doesn't appear while Glide loads the new image.
        holder.posterImage.setImageResource(R.drawable.no_image);

        try {
            // Decodes to 300 by 250 pixels with a center crop and caches both the source and the
            // resized image on disk. It shows no_image while loading and again if loading fails.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .override(300, 250)
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(channel.getImageUrl());

            requestBuilder.apply(requestOptions);
            requestBuilder.into(holder.posterImage);

        } catch (Exception e) {
        }

        holder.titleText.setText(channel.getName());
    }

    /**
     * A null list is ignored: the previous list stays and the view is still refreshed, so once a
     * list is set it can't be emptied through this method.
     */
    public void setMovies(List<Channel> myMovies) {
        if (myMovies != null) {
            movies = myMovies;
        }
        notifyDataSetChanged();
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.movie_item, parent, false);
        return new MovieViewHolder(view);
    }

    public Channel getMovie(int position) {
        return movies.get(position);
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // items view
        ImageView posterImage;
        TextView  titleText;

        public MovieViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_poster);
            titleText = itemView.findViewById(R.id.movie_name);
            itemView.setOnClickListener(this);
            // set on focus listener on the view
            itemView.setOnFocusChangeListener(new MovieFocusListener(this, OnDemandAdapter.this));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed; that value is passed on unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
