/*
 * Shows favorited books as rounded covers, each with a delete control, and forwards taps and
 * deletes to an ItemActionListener. Each FavoritesBean wraps its book, whose cover image Glide
 * loads into the row. The positions passed to the listener are data indexes captured at bind time,
 * and a row keeps its index until it is bound again.
 */
package com.belranex.videobook.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.model.bean.FavoritesBean;
import com.belranex.videobook.utils.ClickUtils;
import com.belranex.videobook.utils.ViewUtils;

import java.util.List;

public class FavoritesAdapter extends HeaderFooterAdapter {
    private Activity activity;
    /**
     * Kept by reference, not copied; the caller edits this list and then notifies the adapter.
     */
    private final List<FavoritesBean> favorites;
    private ItemActionListener listener;

    @Override
    public void bindFooter(List<View> list) {
    }

    @Override
    public void bindHeader(List<View> list) {
    }

    public FavoritesAdapter(List<FavoritesBean> list, Activity activity) {
        this.favorites = list;
        this.activity = activity;
    }

    @Override
    public int getDataCount() {
        return this.favorites.size();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, final int position) {
        FavoritesViewHolder favoritesViewHolder = (FavoritesViewHolder) viewHolder;
        RequestOptions requestOptions = new RequestOptions();
        // Corner radius is the dp_48 dimension in pixels, truncated to an int.
        RequestOptions transform = requestOptions.transform(new RoundedCorners((int) this.activity.getResources().getDimension(R.dimen.dp_48)));
        // A favorite whose bookitem is null throws here.
        Glide.with(this.activity).load(this.favorites.get(position).getBookitem().getCorverimg()).apply(transform).into(favoritesViewHolder.coverImage);
        favoritesViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening a favorite is throttled by ClickUtils.isFastClick(); the delete tap
                // below has no such guard.
                if (!ClickUtils.isFastClick() && FavoritesAdapter.this.listener != null) {
                    FavoritesAdapter.this.listener.onItemClick(position);
                }
            }
        });
        favoritesViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete tap only reports the position; removing the favorite and refreshing
                // the list are left to the listener.
                if (FavoritesAdapter.this.listener != null) {
                    FavoritesAdapter.this.listener.onItemDelete(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        return new FavoritesViewHolder(this.activity.getLayoutInflater().inflate(R.layout.fragment_item_tui_j, viewGroup, false));
    }

    public void setListener(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
    }

    @Override
    public int getItemCount() {
        // Counts only favorites, so header or footer views set through the base class add no rows.
        return this.favorites.size();
    }

    public class FavoritesViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public RelativeLayout deleteButton;
        public View itemRoot;

        /**
         * Expects the layout to contain an ImageView img and a RelativeLayout rl_delete, or the
         * assignments fail.
         */
        public FavoritesViewHolder(@NonNull View view) {
            super(view);
            this.itemRoot = view;
            this.coverImage = view.findViewById(R.id.img);
            this.deleteButton = view.findViewById(R.id.rl_delete);
            // Only the delete area gets touch feedback, while a tap anywhere else on the row opens
            // the favorite.
            ViewUtils.setTouchFeedback(this.deleteButton);
        }
    }
}
