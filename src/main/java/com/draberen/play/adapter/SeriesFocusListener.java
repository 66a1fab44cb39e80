/*
 * The same focus scaling, built from a SeriesAdapter holder and adapter.
 */
package com.draberen.play.adapter;

class SeriesFocusListener extends MovieFocusListener {

    SeriesFocusListener(SeriesAdapter.SeriesViewHolder holder, SeriesAdapter adapter) {
        super(holder, adapter);
    }
}
