/*
 * Shows book covers as rows of rounded images loaded with Glide and reports taps through an
 * ItemActionListener. The activity supplies the resources, the inflater and the Glide context. The
 * book list passed in is kept by reference, not copied, so changes to it show once the adapter is
 * notified. The position handed to the listener is the data index captured when the row was bound.
 */
package com.belranex.videobook.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.model.bean.BookBean;
import com.belranex.videobook.utils.ClickUtils;

import java.util.List;

public class BookAdapter extends HeaderFooterAdapter {
    private Activity activity;
    private final List<BookBean> books;
    private ItemActionListener listener;

    @Override
    public void bindFooter(List<View> list) {
    }

    @Override
    public void bindHeader(List<View> list) {
    }

    public BookAdapter(List<BookBean> list, Activity activity) {
        this.books = list;
        this.activity = activity;
    }

    @Override
    public int getDataCount() {
        return this.books.size();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, final int position) {
        BookViewHolder bookViewHolder = (BookViewHolder) viewHolder;
        // The corner radius is the dp_48 dimension converted to pixels and truncated to an int; it
        // is rebuilt on every bind.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) this.activity.getResources().getDimension(R.dimen.dp_48)));
        Glide.with(this.activity).load(this.books.get(position).getCorverimg()).apply(requestOptions).into(bookViewHolder.coverImage);
        bookViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while ClickUtils.isFastClick() returns true or while no
                // listener is set; the listener is read at tap time, so one set after binding
                // still gets clicks.
                if (!ClickUtils.isFastClick() && BookAdapter.this.listener != null) {
                    BookAdapter.this.listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        return new BookViewHolder(this.activity.getLayoutInflater().inflate(R.layout.fragment_item_tui_j, viewGroup, false));
    }

    public void setListener(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
    }

    /**
     * Counts only the books, so header or footer views set through the base class add no rows
     * here.
     */
    @Override
    public int getItemCount() {
        return this.books.size();
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public View itemRoot;

        public BookViewHolder(@NonNull View view) {
            super(view);
            this.itemRoot = view;
            this.coverImage = view.findViewById(R.id.img);
            // The row layout is shared with FavoritesAdapter, and hiding rl_delete removes the
            // delete control from book rows.
            view.findViewById(R.id.rl_delete).setVisibility(View.GONE);
        }
    }
}
