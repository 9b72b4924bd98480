package com.solneren.jiae.adapter;

import android.widget.RatingBar;

/**
 * Rating bar listener for the comment header.
 */
final class CommentRatingListener implements RatingBar.OnRatingBarChangeListener {
    final CommentAdapter adapter;
    CommentRatingListener(CommentAdapter commentadapter) {
        adapter = commentadapter;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingbar, float f, boolean flag) {
        // Writes the reported value back onto the bar.
        ratingbar.setRating(f);
    }


}
