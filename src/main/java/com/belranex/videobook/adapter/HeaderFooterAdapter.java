/*
 * Lets a RecyclerView adapter show fixed header views before its data rows and footer views after
 * them. Subclasses supply the data count, the data holders and the binding. This class adds the
 * extra rows to the count, gives them reserved view types, and wraps the supplied views in
 * holders. It also turns adapter positions into data positions before calling bindDataItem. Both
 * lists are set by the caller and stay null until then.
 */
package com.belranex.videobook.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {
    private static final int TYPE_EXTRA_1 = -100;
    private static final int TYPE_EXTRA_2 = -101;
    /**
     * Null means no headers; the supplied views become the row views themselves, and since an
     * Android view has only one parent, each can appear in only one row.
     */
    private List<View> headerViews;
    private List<View> footerViews;

    /**
     * Override this for several data layouts; the values must avoid -99, -98, -102 and -103, which
     * onCreateViewHolder checks first.
     */
    public int getDataViewType(int position) {
        return 0;
    }

    public abstract void bindDataItem(RecyclerView.ViewHolder viewHolder, int position);

    public abstract void bindFooter(List<View> list);

    public abstract void bindHeader(List<View> list);

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType);

    public abstract int getDataCount();

    public void setFooterViews(List<View> list) {
        this.footerViews = list;
    }

    public void setHeaderViews(List<View> list) {
        this.headerViews = list;
    }

    /**
     * Example: two headers, ten data rows and one footer give 13 rows; a null list counts as zero.
     */
    @Override
    public int getItemCount() {
        int headerCount;
        int footerCount;
        int dataCount = getDataCount();
        if (this.headerViews == null) {
            headerCount = 0;
        } else {
            headerCount = this.headerViews.size();
        }
        if (this.footerViews == null) {
            footerCount = 0;
        } else {
            footerCount = this.footerViews.size();
        }
        return headerCount + dataCount + footerCount;
    }

    // Header rows use view types -99 and -98, footer rows -102 and -103.
    @Override
    public int getItemViewType(int position) {
        // Four cases follow: headers only in the last else, footers only, both lists, or neither,
        // where every row is a data row.
        if (this.headerViews == null || this.footerViews != null) {
            if (this.footerViews == null || this.headerViews != null) {
                if (this.footerViews == null || this.headerViews == null) {
                    return getDataViewType(position);
                }
                if (position < this.headerViews.size()) {
                    return position - 99;
                }
                // The first footer sits at item count minus footer count: with 2 headers, 10 data
                // rows and 1 footer that is 13 - 1 = 12, typed -102, and any later footer is typed
                // -103.
                if (position == getItemCount() - this.footerViews.size()) {
                    return -102;
                }
                if (position > getItemCount() - this.footerViews.size()) {
                    return -103;
                }
                // With both lists set, data rows pass position - 1 to getDataViewType.
                return getDataViewType(position - 1);
            } else if (position == getItemCount() - this.footerViews.size()) {
                return -102;
            } else {
                if (position > getItemCount() - this.footerViews.size()) {
                    return -103;
                }
                // With footers only, positions before the footers are already data positions.
                return getDataViewType(position);
            }
        } else if (position < this.headerViews.size()) {
            return position - 99;
        } else {
            // With headers only, data rows also get getDataViewType(position - 1).
            return getDataViewType(position - 1);
        }
    }

    /**
     * Header rows call bindHeader with the whole header list and footer rows call bindFooter with
     * the whole footer list, so a subclass sets up every such view in one call; data rows get the
     * position minus the header count.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        List<View> headers = this.headerViews;
        if (headers == null || this.footerViews != null) {
            List<View> footers = this.footerViews;
            if (footers == null || headers != null) {
                if (headers == null || footers == null) {
                    bindDataItem(viewHolder, position);
                } else if (position < headers.size()) {
                    bindHeader(this.headerViews);
                } else if (position >= getItemCount() - this.footerViews.size()) {
                    bindFooter(this.footerViews);
                } else {
                    // Example: with 2 headers, adapter position 5 binds data item 3.
                    bindDataItem(viewHolder, position - this.headerViews.size());
                }
            } else if (position >= getItemCount() - footers.size()) {
                bindFooter(this.footerViews);
            } else {
                bindDataItem(viewHolder, position);
            }
        } else if (position < headers.size()) {
            bindHeader(this.headerViews);
        } else {
            bindDataItem(viewHolder, position - this.headerViews.size());
        }
    }

    /**
     * Header and footer types map to the first two supplied views of each list; every other type
     * goes to createDataViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == -99) {
            return new HeaderFooterViewHolder(this.headerViews.get(0));
        }
        if (viewType == -98) {
            return new HeaderFooterViewHolder(this.headerViews.get(1));
        }
        if (viewType == -102) {
            return new HeaderFooterViewHolder(this.footerViews.get(0));
        }
        if (viewType == -103) {
            return new HeaderFooterViewHolder(this.footerViews.get(1));
        }
        return createDataViewHolder(viewGroup, viewType);
    }

    /**
     * Holds a supplied header or footer view as is; the content comes from bindHeader or
     * bindFooter.
     */
    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View view) {
            super(view);
        }
    }
}
