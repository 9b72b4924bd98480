/*
 * Handles the text response of a request that adds a home image to the wish list. If the parsed
 * response has code "200", it posts event code 302, records the image's imageUrl in the app-wide
 * wish list, marks the adapter's image at the stored position as added, and refreshes the list.
 * Any other code, a parse error or an HTTP failure only shows a toast. Loading is shown at start
 * and hidden at finish when the context is a BaseActivity.
 */
package com.solneren.jiae.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.HomeImgsData;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import de.greenrobot.event.EventBus;

final class FavoriteAddHandler extends TextHttpResponseHandler {

    final HomeImageAdapter adapter;
    final HomeImgsData item;
    /**
     * Index into adapter.images, fixed when the request was made. The success path flags the entry
     * at this index, not the item field.
     */
    final int position;

    FavoriteAddHandler(HomeImageAdapter homeImageAdapter, HomeImgsData imgsData, int position) {
        adapter = homeImageAdapter;
        item = imgsData;
        this.position = position;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        Toast.makeText(adapter.context, "添加心愿单失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).hideProgress();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).showLoading();
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        String tag = HomeImageAdapter.TAG;
        String message = "添加到心愿单结果：" + responseString;

        // Hides the loading indicator through TagUtils before parsing, separately from onFinish.
        TagUtils.hideLoading();
        try {
            // A body that fastjson cannot parse, or one that yields null, ends in the catch block
            // and shows the failure toast.
            BaseRespData respData = JSON.parseObject(responseString, BaseRespData.class);
            if (TextUtils.equals(respData.code, "200")) {
                EventBus.getDefault().post(new EventMessage(302, null));
                // The wish list is keyed by imageUrl, matching the remove path.
                JApplication.getInstance().addToWishList(item.imageUrl);
                // Setting isAdded makes HomeCollectClickListener take the remove path on the next
                // tap for this image.
                adapter.images.get(position).isAdded = true;
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(adapter.context, "添加心愿单失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(adapter.context, "添加心愿单失败", Toast.LENGTH_SHORT).show();
        }
    }
}
