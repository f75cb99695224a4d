/*
 * Lists fee options as title and price rows and reports the tapped row's data position to an
 * ItemActionListener. The base adapter provides header and footer handling, but this class binds
 * neither. Rows read the FeeBean list given to the constructor each time they are bound.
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
import com.belranex.videobook.model.bean.FeeBean;
import com.belranex.videobook.utils.ViewUtils;

import java.util.List;

public class FeeAdapter extends HeaderFooterAdapter {
    private Activity activity;
    private final List<FeeBean> fees;
    private ItemActionListener listener;

    @Override
    public void bindFooter(List<View> list) {
    }

    @Override
    public void bindHeader(List<View> list) {
    }

    public FeeAdapter(Activity activity, List<FeeBean> list) {
        this.activity = activity;
        this.fees = list;
    }

    @Override
    public int getDataCount() {
        return this.fees.size();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, final int position) {
        FeeViewHolder feeViewHolder = (FeeViewHolder) viewHolder;
        // No fast-click guard here; each tap while a listener is set reaches onItemClick with the
        // position captured at bind.
        feeViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FeeAdapter.this.listener != null) {
                    FeeAdapter.this.listener.onItemClick(position);
                }
            }
        });
        // Title and price are set on every bind because recycled holders still show the previous
        // row's text.
        feeViewHolder.titleView.setText(this.fees.get(position).getTitle());
        feeViewHolder.priceView.setText(this.fees.get(position).getPrice());
    }

    @Override
    public FeeViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        return new FeeViewHolder(this.activity.getLayoutInflater().inflate(R.layout.fragment_item_fee, viewGroup, false));
    }

    public void setListener(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
    }

    public class FeeViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView priceView;
        public TextView titleView;

        public FeeViewHolder(@NonNull View view) {
            super(view);
            this.itemRoot = view;
            this.titleView = view.findViewById(R.id.title);
            this.priceView = view.findViewById(R.id.price);
            // Feedback is on the whole row, which is also the click target.
            ViewUtils.setTouchFeedback(view);
        }
    }
}
