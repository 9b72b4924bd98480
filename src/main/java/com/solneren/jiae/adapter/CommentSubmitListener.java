/*
 * Submit handler for the comment header. It trims the typed text and shows a prompt toast when
 * nothing is left. Otherwise it passes the bar's current rating and the text to
 * CommentAdapter.submitComment.
 */
package com.solneren.jiae.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

final class CommentSubmitListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final EditText input;
    final RatingBar ratingBar;

    CommentSubmitListener(CommentAdapter commentAdapter, EditText editText, RatingBar ratingBar) {
        adapter = commentAdapter;
        input = editText;
        this.ratingBar = ratingBar;
    }

    @Override
    public final void onClick(View view) {
        // Because of the trim, input made only of spaces counts as empty and is never sent.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content))
            Toast.makeText(adapter.context, "请输入评论内容", Toast.LENGTH_LONG).show();
        else
            adapter.submitComment(ratingBar.getRating(), content);
    }


}
