/*
 * Stores the movie player choice under the "movies_player" key.
 */
package com.draberen.play.fragment;

class MoviesPlayerSelectListener extends PlayerSelectListener {

    MoviesPlayerSelectListener(PlayerFragment fragment) {
        super(fragment, "movies_player");
    }
}
