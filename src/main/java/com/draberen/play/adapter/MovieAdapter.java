/*
 * RecyclerView adapter for movie posters. setMovies swaps in a list, and binding sets a row's name
 * and loads its poster through Glide. Each view holder adds a click listener, which reports the
 * current adapter position to the listener given to the constructor, and a focus listener that
 * scales the item.
 */
package com.draberen.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draberen.play.model.Movie;

import java.util.List;

import portable.halfspirit.apk.R;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {

    public interface OnMovieClickListener {
        void onMovieClick(View view, int position);
    }

    private final Context context;
    private final OnMovieClickListener listener;
    /**
     * Null until setMovies is called; getItemCount treats null as an empty list.
     */
    private List<Movie> movies;

    public MovieAdapter(Context context, OnMovieClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieViewHolder(LayoutInflater.from(context).inflate(R.layout.movie_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        Movie movie = movies.get(position);
        holder.titleText.setText(movie.getName());
        // Glide shows the placeholder while loading. A new load into the same ImageView replaces
        // the one from its previous binding.
        Glide.with(context).load(movie.getImageUrl()).placeholder(R.drawable.no_image).into(holder.posterImage);
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
        notifyDataSetChanged();
    }

    public Movie getMovie(int position) {
        // Needs setMovies to have been called and a position inside the list.
        return movies.get(position);
    }

    class MovieViewHolder extends RecyclerView.ViewHolder {

        final ImageView posterImage;
        final TextView titleText;

        MovieViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_poster);
            titleText = itemView.findViewById(R.id.movie_name);
            // The position is read at click time, so it matches the holder's current binding.
            // During layout changes it can be RecyclerView.NO_POSITION, and that value is passed
            // on unchanged.
            itemView.setOnClickListener(v -> listener.onMovieClick(v, getAdapterPosition()));
            // One focus listener is created per holder, not per binding.
            itemView.setOnFocusChangeListener(new MovieFocusListener(this, MovieAdapter.this));
        }
    }
}
