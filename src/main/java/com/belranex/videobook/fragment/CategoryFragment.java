/*
 * Shows the categories whose type matches the saved "sex" preference and opens the book list of a
 * tapped one. initView creates the list, gives the adapter two inflated header views, and sets up
 * the toolbar. onFirstVisible then requests all categories, keeps only the matching ones in that
 * same list, and refreshes the adapter. A tap passes the category at that position in categoryList
 * to BookListFragment.
 */
package com.belranex.videobook.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belranex.videobook.MainActivity;
import com.belranex.videobook.MyApplication;
import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.adapter.FenLeiAdapter;
import com.belranex.videobook.model.bean.BaseRsp;
import com.belranex.videobook.model.bean.FenLeiBean;
import com.belranex.videobook.model.bean.MessageEvent;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.utils.PreferenceUtils;
import com.belranex.videobook.view.ScaleLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment extends BaseFragment<MainActivity> implements ItemActionListener {
    private RecyclerView recyclerView;
    private FenLeiAdapter categoryAdapter;
    private List<FenLeiBean> categoryList;
    private TextView emptyView;

    /**
     * Sets an empty bundle, so getArguments returns a Bundle rather than null.
     */
    public static CategoryFragment newInstance(){
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Unlike BookListFragment, this sets the title size to sp_32 on every call, which also
     * restores the size after a book list has shrunk it to sp_20.
     */
    private void setupToolbar() {
        getHostActivity().barView.setView(recyclerView);
        getHostActivity().knobEventEncoder.setScrollView(recyclerView);
        getHostActivity().title.setText(getString(R.string.fen_lei));
        getHostActivity().back.setVisibility(View.VISIBLE);
        getHostActivity().clock.setVisibility(View.VISIBLE);
        getHostActivity().blur.setVisibility(View.VISIBLE);
        getHostActivity().back.setImageResource(R.mipmap.icon_back);
        getHostActivity().title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHostActivity().getResources().getDimension(R.dimen.sp_32));
    }

    @Override
    public void onFirstVisible() {
        // The category request carries only the shared base fields, with no book or category id.
        RequestBean requestBean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getHostActivity()), DeviceInfoUtils.getVersionName(getHostActivity()), "", DeviceInfoUtils.getChannel(getHostActivity()), "");
        ApiClient.getInstance().getService().getCategories(new Gson().toJson(requestBean)).enqueue(new Callback<BaseRsp<FenLeiBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<FenLeiBean>> call, Response<BaseRsp<FenLeiBean>> response) {
                if(!isAdded()){
                    return;
                }
                Gson gsonResult = new Gson();
                BaseRsp<FenLeiBean> baseRsp = gsonResult.fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<FenLeiBean>>(){}.getType());
                // The list is filtered on the client side. Only entries whose type equals the
                // saved "sex" preference, defaulting to "男频", are kept. A null body or list adds
                // nothing.
                if (baseRsp != null && baseRsp.getList() != null) {
                    for (int i=0;i<baseRsp.getList().size();i++){
                        if(baseRsp.getList().get(i).getType().equals(PreferenceUtils.getInstance().getString("sex", "男频"))){
                            categoryList.add(baseRsp.getList().get(i));
                        }
                    }
                }
                // The adapter is refreshed and the empty view hidden even when nothing matched or
                // the reply was empty, so an empty result shows no empty-view message.
                categoryAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseRsp<FenLeiBean>> call, Throwable t) {

            }
        });
    }

    @Override
    public void initView() {
        // The list is created before the adapter and stays the same object. onFirstVisible adds
        // into it, so initView has to run first.
        categoryList = new ArrayList<>();
        recyclerView = findView(R.id.recycle);
        emptyView = findView(R.id.no_add);
        setupToolbar();
        categoryAdapter = new FenLeiAdapter(getHostActivity(), categoryList);
        // Both header views are inflated without a parent and handed to the adapter as one list,
        // in this order.
        View headerOneView = LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_header_fen_lei_1, null, false);
        View headerTwoView = LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_header_fen_lei_2, null, false);
        List<View> headerViews = new ArrayList<>();
        headerViews.add(headerOneView);
        headerViews.add(headerTwoView);
        categoryAdapter.setHeaderViews(headerViews);
        categoryAdapter.setListener(this);
        recyclerView.setLayoutManager(new ScaleLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adapter position 0 gets a top gap of dp_112 and every other position gets dp_8.
                // Which view sits at position 0 depends on where the adapter places its header
                // views.
                if (parent.getChildAdapterPosition(view) == 0) // 设置第一个item 距离顶部几dp
                {
                    outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_112), 0, 0);
                } else // 空出每个item 的高度
                {
                    outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_8), 0, 0);
                }
            }
        });
        recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void onItemClick(int position) {
        // The position is used directly as an index into the filtered categoryList, so the
        // listener must receive data indices, not positions that count the two headers.
        startFragment(BookListFragment.newInstance(categoryList.get(position)));
    }

    @Override
    public void onItemDelete(int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reapplies the title, its size and the host bindings when returning to this screen.
        if (!hidden) {
            //显示
            setupToolbar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
