/*
 * Lists a book's chapters under a header that shows the book's name, finished state and chapter
 * count. The base adapter calls bindHeader with the header views and bindDataItem with data
 * positions. Each row shows the chapter title, a VIP or free tag, and a highlight for the chapter
 * being read. Taps go to the ItemActionListener, and refresh lets code running off the main thread
 * redraw after changing the shared chapter list.
 */
package com.belranex.videobook.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.model.bean.BookBean;
import com.belranex.videobook.model.bean.ChapterBean;
import com.belranex.videobook.utils.ViewUtils;

import java.util.List;

public class ChapterAdapter extends HeaderFooterAdapter {
    private Activity activity;
    private final List<ChapterBean> chapters;
    /**
     * Source of the header text, read again each time the header is bound.
     */
    private BookBean book;
    private ItemActionListener listener;

    @Override
    public void bindFooter(List<View> list) {
    }

    public ChapterAdapter(Activity activity, List<ChapterBean> list, BookBean bookBean) {
        this.activity = activity;
        this.chapters = list;
        this.book = bookBean;
    }

    @Override
    public int getDataCount() {
        return this.chapters.size();
    }

    /**
     * Needs at least one header view holding title, finish and count; the count line is the g
     * string, then the list size, then the z string, so 12 chapters gives g + "12" + z.
     */
    @Override
    public void bindHeader(List<View> list) {
        ((TextView) list.get(0).findViewById(R.id.title)).setText(this.book.getName());
        TextView finishView = list.get(0).findViewById(R.id.finish);
        // Only the exact string "0" shows the unfinished text; any other value shows the finished
        // text, and a null value throws.
        finishView.setText(this.activity.getString(this.book.getFinish().equals("0") ? R.string.no_finish : R.string.finish));
        ((TextView) list.get(0).findViewById(R.id.count))
                .setText(this.activity.getString(R.string.g) + this.chapters.size() + this.activity.getString(R.string.z));
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, final int position) {
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) viewHolder;
        // The listener is read at tap time and receives the data position captured at bind; there
        // is no fast-click guard on chapter rows.
        chapterViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChapterAdapter.this.listener != null) {
                    ChapterAdapter.this.listener.onItemClick(position);
                }
            }
        });
        chapterViewHolder.titleView.setText(this.chapters.get(position).getTitle());
        // An isorder of -1 marks a VIP chapter drawn in main_color; every other value shows the
        // free text in gray.
        chapterViewHolder.vipView.setText(this.chapters.get(position).getIsorder() == -1 ? "VIP" : this.activity.getString(R.string.free));
        chapterViewHolder.vipView.setTextColor(this.chapters.get(position).getIsorder() == -1
                ? this.activity.getResources().getColor(R.color.main_color)
                : this.activity.getResources().getColor(R.color.gray));
        // The chapter flagged as reading is drawn in main_color and the rest in white; both colors
        // are set on each bind because recycled holders keep the previous row's color.
        chapterViewHolder.titleView.setTextColor(this.chapters.get(position).isReading()
                ? this.activity.getResources().getColor(R.color.main_color)
                : this.activity.getResources().getColor(R.color.white));
    }

    @Override
    public ChapterViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChapterViewHolder(this.activity.getLayoutInflater().inflate(R.layout.fragment_item_chapter, viewGroup, false));
    }

    /**
     * Redraws the rows on the main thread; callers may be on any thread.
     */
    public void refresh() {
        this.activity.runOnUiThread(this::notifyDataSetChanged);
    }

    public void setListener(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView titleView;
        public TextView vipView;

        public ChapterViewHolder(@NonNull View view) {
            super(view);
            this.itemRoot = view;
            this.titleView = view.findViewById(R.id.title);
            this.vipView = view.findViewById(R.id.vip);
            // Touch feedback covers the whole row, which is also the click target.
            ViewUtils.setTouchFeedback(view);
        }
    }
}
