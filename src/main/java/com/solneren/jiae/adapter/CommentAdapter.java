/*
 * Shows an order's product comments below a header row that holds a count label, a text box, a
 * rating bar and a submit button. The header is an extra position 0 with its own view type, so
 * getCount, getView and isEnabled shift comment positions down by one before passing them to
 * AppBaseAdapter. Submitting goes through CommentSubmitListener, which checks the text and then
 * calls submitComment. That posts the comment for the order's first item with a CommentCallback.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.http.HttpHelper;
import com.solneren.jiae.model.CommentInfo;
import com.solneren.jiae.model.OrderListData;
import com.loopj.android.http.RequestParams;

public final class CommentAdapter extends AppBaseAdapter {

    /**
     * Shown in the header label; it starts at 0 and is changed through setCommentCount.
     */
    int commentCount = 0;
    /**
     * Supplies the orderId and the first orderItemId that submitComment sends.
     */
    OrderListData order;

    public CommentAdapter(Context context, OrderListData order) {
        super(context, R.layout.listitem_design_evaluation);
        this.order = order;
    }

    @Override
    protected final void bindView(ViewHolder holder, Object item) {

        CommentInfo comment = (CommentInfo) item;
        TextView name = (TextView) holder.findViewById(R.id.txt_comment_nickname);
        TextView content = (TextView) holder.findViewById(R.id.txt_comment_content);
        RatingBar ratingBar = (RatingBar) holder.findViewById(R.id.txt_comment_score);
        name.setText(comment.nickname);
        content.setText(comment.content);
        ratingBar.setRating(comment.rating);
    }

    @Override
    public final int getCount() {
        // One more than the comment list, to make room for the header. With 3 comments this
        // returns 4, and an empty list still shows the header.
        return super.getCount() + 1;
    }

    @Override
    public final int getViewTypeCount() {
        // Two view types keep the ListView from handing a comment row's view to the header, or the
        // header's view to a comment row.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the first position is the header (type 0); every other position is a comment (type
        // 1).
        return position == 0 ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        final View view;
        // The header reuses convertView, so a redraw keeps the typed text and the chosen stars.
        if (getItemViewType(position) == 0) {
            view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.include_comment_top, null);
            final EditText editText = (EditText) view.findViewById(R.id.edContent);
            final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            final Button submit = (Button) view.findViewById(R.id.nextBtn);
            TextView commentSize = (TextView) view.findViewById(R.id.tvCommentSize);
            // The label shows the adapter's commentCount field, which setCommentCount changes.
            commentSize.setText(String.format("商品评价(%s)条", commentCount));

            //rating
            ratingBar.setOnRatingBarChangeListener(new CommentRatingListener(this));
            //submit
            submit.setOnClickListener(new CommentSubmitListener(this,editText,ratingBar));
            return view;
        }
        // Comment rows shift by one: position 2 shows the comment at index 1 through the base
        // adapter's binding.
        return super.getView(position - 1, convertView, parent);
    }

    @Override
    public final boolean isEnabled(int position) {
        // The header row is always enabled; comment rows are shifted by one like getView.
        return position == 0 || super.isEnabled(position - 1);
    }

    /**
     * Only the first order item's id is sent, and it is left out when the order has no items. The
     * int cast drops the fraction of the rating, so 3.5 stars is sent as 3.
     */
    public final void submitComment(float rating, String content) {

        RequestParams params = new RequestParams();
        params.put("orderId",order.orderId);
        if (order.orderItems != null && !order.orderItems.isEmpty()) {
            params.put("orderItemId", order.orderItems.get(0).orderItemId);
        }
        params.put("rating", (int)rating);
        params.put("content",content);
        HttpHelper.post(context, "product/postComment", params, new CommentCallback(this));
    }

    public final void setCommentCount(int count) {
        commentCount = count;
        // Redraws the list so the header label picks up the new count.
        notifyDataSetChanged();
    }
}
