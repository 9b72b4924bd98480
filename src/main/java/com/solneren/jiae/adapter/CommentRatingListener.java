/*
 * Rating bar listener for the comment header: it writes the reported rating back onto the same bar
 * and uses nothing from the adapter.
 */
package com.solneren.jiae.adapter;

import android.widget.RatingBar;

final class CommentRatingListener implements RatingBar.OnRatingBarChangeListener {
    final CommentAdapter adapter;
    CommentRatingListener(CommentAdapter commentAdapter) {
        adapter = commentAdapter;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        ratingBar.setRating(rating);
    }


}
