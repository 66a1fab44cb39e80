/*
 * Category list for a ListView, kept in the adapter's own copy. setCategories replaces that copy's
 * contents and sorts it, and all accessors and views read from it.
 */
package com.draberen.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberen.play.models.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Live TV's category list, in the stored order; a row marks a lock with a padlock. */
public class LiveCatAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Category> categories = new ArrayList<>();

    public LiveCatAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setCategories(List<Category> categories) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.categories.clear();
        this.categories.addAll(categories);
        // Sorted by ascending position. Collections.sort is stable, so equal positions keep their
        // input order, and Integer.compare cannot overflow the way subtraction could.
        Collections.sort(this.categories, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        notifyDataSetChanged();
    }

    /** The adapter's own list: changing it changes what is shown. */
    public List<Category> getCategories() {
        // Nothing is re-sorted after such a change, and the list view redraws only after
        // notifyDataSetChanged.
        return categories;
    }

    public Category getCategory(int position) {
        // Unlike LiveAdapter.getChannel, an out-of-range position throws instead of returning
        // null.
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        Category category = categories.get(position);
        view.setText(category.getName() + (category.isLocked() ? " \uD83D\uDD12" : ""));
        return view;
    }
}
