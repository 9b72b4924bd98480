/*
 * Binds comment rows, showing each comment's nickname, text and rating, with the rating used
 * directly as the RatingBar's star value.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.CommentInfo;

public class CommListAdapter extends AppBaseAdapter {

	public CommListAdapter(Context context) {
		super(context, R.layout.listitem_design_evaluation);
	}

	@Override
	protected final void bindView(ViewHolder holder, Object item) {
		CommentInfo comment = (CommentInfo) item;

		TextView name = (TextView) holder
				.findViewById(R.id.txt_comment_nickname);
		TextView content = (TextView) holder
				.findViewById(R.id.txt_comment_content);
		RatingBar score = (RatingBar) holder
				.findViewById(R.id.txt_comment_score);

		name.setText(comment.nickname);
		content.setText(comment.content);

		// The rating is set on every bind, so a recycled row never keeps an earlier comment's
		// stars.
		score.setRating(comment.rating);
	}
}
