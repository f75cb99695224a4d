/*
 * Shows book categories under two header views that switch between two groups, saved under the
 * "sex" preference key. Tapping a group header moves the visible marker, saves the group, and
 * calls loadCategories. That method fetches every category through ApiClient and refills the
 * shared list with those whose type equals the saved group. Category rows report their index in
 * that filtered list to an ItemActionListener. The list given to the constructor is the one
 * cleared and refilled, so the caller sees the reloaded categories in it too.
 */
package com.belranex.videobook.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belranex.videobook.MyApplication;
import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.model.bean.BaseRsp;
import com.belranex.videobook.model.bean.FenLeiBean;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.utils.PreferenceUtils;
import com.belranex.videobook.utils.ViewUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FenLeiAdapter extends HeaderFooterAdapter {
    private Activity activity;
    /**
     * Held by reference; loadCategories clears and refills it in place.
     */
    private final List<FenLeiBean> categories;
    private ItemActionListener listener;

    @Override
    public void bindFooter(List<View> list) {
    }

    public FenLeiAdapter(Activity activity, List<FenLeiBean> list) {
        this.activity = activity;
        this.categories = list;
    }

    // Reloads the categories and keeps only those matching the stored "sex" preference.
    private void loadCategories() {
        // The request body is a RequestBean serialized to JSON with the watch id, device id,
        // version name and channel; enqueue runs the call asynchronously, so the list changes only
        // inside these callbacks.
        ApiClient.getInstance().getService().getCategories(new Gson().toJson(new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(this.activity), DeviceInfoUtils.getVersionName(this.activity), "", DeviceInfoUtils.getChannel(this.activity), ""))).enqueue(new Callback<BaseRsp<FenLeiBean>>() {
            @Override
            public void onFailure(Call<BaseRsp<FenLeiBean>> call, Throwable t) {
                // The marker and the stored choice have switched already, so the other group's
                // categories go.
                FenLeiAdapter.this.categories.clear();
                FenLeiAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onResponse(Call<BaseRsp<FenLeiBean>> call, Response<BaseRsp<FenLeiBean>> response) {
                // The body is written back to JSON and parsed with a TypeToken to get a BaseRsp
                // typed with FenLeiBean; with Gson a null body gives a null baseRsp.
                BaseRsp<FenLeiBean> baseRsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<FenLeiBean>>() {
                }.getType());
                // Cleared before filtering, so categories from the previous group never survive a
                // reload.
                FenLeiAdapter.this.categories.clear();
                // A reply without a body or a list leaves no categories.
                if (baseRsp != null && baseRsp.getList() != null) {
                    for (int i = 0; i < baseRsp.getList().size(); i++) {
                        // The preference is read for each item and defaults to "男频" when unset;
                        // only categories whose type equals it exactly are kept.
                        if (baseRsp.getList().get(i).getType().equals(PreferenceUtils.getInstance().getString("sex", "男频"))) {
                            FenLeiAdapter.this.categories.add(baseRsp.getList().get(i));
                        }
                    }
                }
                FenLeiAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getDataCount() {
        return this.categories.size();
    }

    /**
     * Needs two header views, the first holding man and man_rl and the second holding women and
     * women_rl; markers start from the stored preference, so the first group shows when nothing is
     * stored.
     */
    @Override
    public void bindHeader(final List<View> list) {
        // The unselected marker is INVISIBLE, so it keeps its space.
        if (PreferenceUtils.getInstance().getString("sex", "男频").equals("男频")) {
            list.get(0).findViewById(R.id.man).setVisibility(View.VISIBLE);
            list.get(1).findViewById(R.id.women).setVisibility(View.INVISIBLE);
        } else {
            list.get(0).findViewById(R.id.man).setVisibility(View.INVISIBLE);
            list.get(1).findViewById(R.id.women).setVisibility(View.VISIBLE);
        }
        list.get(0).findViewById(R.id.man_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.get(0).findViewById(R.id.man).setVisibility(View.VISIBLE);
                list.get(1).findViewById(R.id.women).setVisibility(View.INVISIBLE);
                // Saved before loadCategories because the response filter reads the preference
                // when the reply arrives and must see the new group.
                PreferenceUtils.getInstance().putString("sex", "男频");
                FenLeiAdapter.this.loadCategories();
            }
        });
        list.get(1).findViewById(R.id.women_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.get(0).findViewById(R.id.man).setVisibility(View.INVISIBLE);
                list.get(1).findViewById(R.id.women).setVisibility(View.VISIBLE);
                // Same order as the first header: move the markers, save the group, then reload.
                PreferenceUtils.getInstance().putString("sex", "女频");
                FenLeiAdapter.this.loadCategories();
            }
        });
        ViewUtils.setTouchFeedback(list.get(0).findViewById(R.id.man_rl));
        ViewUtils.setTouchFeedback(list.get(1).findViewById(R.id.women_rl));
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, final int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        categoryViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FenLeiAdapter.this.listener != null) {
                    // The position is an index into the filtered list, not into the server's full
                    // reply.
                    FenLeiAdapter.this.listener.onItemClick(position);
                }
            }
        });
        categoryViewHolder.titleView.setText(this.categories.get(position).getName());
    }

    @Override
    public CategoryViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(this.activity.getLayoutInflater().inflate(R.layout.fragment_item_fen_lei, viewGroup, false));
    }

    public void setListener(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView titleView;

        public CategoryViewHolder(@NonNull View view) {
            super(view);
            this.itemRoot = view;
            this.titleView = view.findViewById(R.id.title);
            ViewUtils.setTouchFeedback(view);
        }
    }
}
