/*
 * Stores the series player choice under the "series_player" key.
 */
package com.draberen.play.fragment;

class SeriesPlayerSelectListener extends PlayerSelectListener {

    SeriesPlayerSelectListener(PlayerFragment fragment) {
        super(fragment, "series_player");
    }
}
