/*
 * Builds a fixed menu of five entries, each an icon and a title taken from parallel resource
 * arrays, and reports the tapped entry's index to an ItemActionListener. That index is the array
 * slot, so the listener's handling of each index has to follow the order of these arrays. Header
 * and footer hooks are left empty.
 */
package com.belranex.videobook.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.utils.ViewUtils;

import java.util.List;

public class MainMenuAdapter extends HeaderFooterAdapter {
    private Activity activity;
    private ItemActionListener listener;
    /**
     * Parallel with titleResIds: slot i gives row i its icon, and the row count comes from this
     * array, so both arrays must keep the same length.
     */
    private int[] iconResIds = {R.mipmap.icon_main1, R.mipmap.icon_main2, R.mipmap.icon_main3, R.mipmap.icon_main4, R.mipmap.icon_main5};
    private int[] titleResIds = {R.string.shu_jia, R.string.tui_j, R.string.fen_lei, R.string.sou_suo, R.string.z_hu};

    @Override
    public void bindFooter(List<View> list) {
    }

    @Override
    public void bindHeader(List<View> list) {
    }

    public MainMenuAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getDataCount() {
        return this.iconResIds.length;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, final int position) {
        MainMenuViewHolder mainMenuViewHolder = (MainMenuViewHolder) viewHolder;
        mainMenuViewHolder.iconView.setImageResource(this.iconResIds[position]);
        // The value is a string resource id, so setText loads the text from resources.
        mainMenuViewHolder.titleView.setText(this.titleResIds[position]);
        mainMenuViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No fast-click guard; the position is the array slot bound to this row.
                if (MainMenuAdapter.this.listener != null) {
                    MainMenuAdapter.this.listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public MainMenuViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        return new MainMenuViewHolder(this.activity.getLayoutInflater().inflate(R.layout.main_item, viewGroup, false));
    }

    public void setListener(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
    }

    public class MainMenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public LinearLayout layoutRoot;
        public View itemRoot;
        public TextView titleView;

        public MainMenuViewHolder(@NonNull View view) {
            super(view);
            this.itemRoot = view;
            this.iconView = view.findViewById(R.id.main_img);
            this.titleView = view.findViewById(R.id.main_text);
            this.layoutRoot = view.findViewById(R.id.main_ll);
            // Feedback is set on the inner main_ll, while clicks are caught on the row root.
            ViewUtils.setTouchFeedback(this.layoutRoot);
        }
    }
}
