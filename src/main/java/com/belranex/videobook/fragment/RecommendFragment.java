/*
 * Shows server-recommended books as a snapping stack of cards. initView sets up the shared
 * toolbar, starts the recommendation request and prepares the layout manager and adapter; the
 * response fills books and only then attaches the adapter, logging one exposure analytics event
 * per book. Tapping a card logs a page view, fetches that book's chapters and opens the reader
 * with them. onResume shows a no-network message in the empty view, and onHiddenChanged restores
 * the toolbar when the screen returns.
 */
package com.belranex.videobook.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.belranex.videobook.MainActivity;
import com.belranex.videobook.MyApplication;
import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.adapter.BookAdapter;
import com.belranex.videobook.model.bean.BaseRsp;
import com.belranex.videobook.model.bean.BookBean;
import com.belranex.videobook.model.bean.ChapterBean;
import com.belranex.videobook.model.bean.MessageEvent;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.utils.NetworkUtils;
import com.belranex.videobook.view.GalleyRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import screenrecord.StackCardLayoutTestManager;

import snap.CardSnapHelper;

/**
 * Feature: 为你推荐
 */
public class RecommendFragment extends BaseFragment<MainActivity> implements ItemActionListener {

    /**
     * Filled by the recommendation response; onItemClick indexes it by the tapped position, so a
     * position must be below its size.
     */
    private List<BookBean> books;
    private BookAdapter adapter;

    private GalleyRecycleView recyclerView;
    /**
     * onResume writes the network message into this view, and a successful chapter load hides it.
     */
    private TextView emptyView;

    /**
     * The arguments Bundle is empty; nothing is read back from it.
     */
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the back button and forces title alpha to 1, because the home screen's scroll fade can
     * leave the shared title transparent.
     */
    private void setupToolbar() {
        ((MainActivity) getActivity()).title.setText(getString(R.string.tui_j));
        ((MainActivity) getActivity()).barView.setView(recyclerView);
        ((MainActivity) getActivity()).knobEventEncoder.setScrollView(recyclerView);
        ((MainActivity) getActivity()).back.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).clock.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).blur.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).back.setImageResource(R.mipmap.icon_back);
        ((MainActivity) getActivity()).title.setAlpha(1f);
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.recycle);
        emptyView = findView(R.id.no_add);

        // Runs before books and adapter exist; it touches only the list view and the activity's
        // toolbar widgets.
        setupToolbar();

        books = new ArrayList<>();

        RequestBean bookRequest = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getActivity()), DeviceInfoUtils.getDeviceModel(getActivity()), "", DeviceInfoUtils.getVersionName(getActivity()), "");
        // The callback runs after initView has returned, so the adapter created below is already
        // assigned when the response uses it.
        ApiClient.getInstance().getService().getRecommendBooks(new Gson().toJson(bookRequest)).enqueue(new Callback<BaseRsp<BookBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<BookBean>> call, Response<BaseRsp<BookBean>> response) {
                if (!isAdded()) {
                    return;
                }
                // Same JSON round trip as the other requests; a null body ends up as a null rsp.
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<BookBean>>() {
                }.getType());
                if (rsp != null && rsp.getList() != null) {
                    books.addAll(rsp.getList());
                }
                // The adapter is attached only when at least one book arrived; an empty or failed
                // result leaves the list without an adapter and the empty view as it was.
                if (books.size() > 0) {
                    recyclerView.setAdapter(adapter);
                    ((MainActivity) getActivity()).barView.setView(recyclerView);
                    adapter.notifyDataSetChanged();
                    // One exposure event per received book, each carrying its id under bookId; ten
                    // books send ten events.
                    for (int i = 0; i < books.size(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("bookId", books.get(i).getId());
                        MobclickAgent.onEventObject(getActivity(), "exposure", map);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<BookBean>> call, Throwable t) {
            }
        });

        adapter = new BookAdapter(books, getActivity());
        adapter.setListener(this);
        // Cards are laid out by StackCardLayoutTestManager, and CardSnapHelper is attached to
        // control where scrolling settles.
        recyclerView.setLayoutManager(new StackCardLayoutTestManager());
        new CardSnapHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onItemClick(int position) {
        // The page-view event is logged at tap time, before the chapter request, so it is sent
        // even if loading the chapters fails.
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", books.get(position).getId());
        MobclickAgent.onEventObject(getActivity(), "page_view", map);

        final RequestBean chapterRequest = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getActivity()), DeviceInfoUtils.getDeviceModel(getActivity()), "", DeviceInfoUtils.getVersionName(getActivity()), "");
        // Apart from the book id, the request carries the same device fields as the recommendation
        // request.
        chapterRequest.setBookid(books.get(position).getId());
        ApiClient.getInstance().getService().getChapters(new Gson().toJson(chapterRequest)).enqueue(new Callback<BaseRsp<ChapterBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<ChapterBean>> call, Response<BaseRsp<ChapterBean>> response) {
                if (!isAdded()) {
                    return;
                }
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<ChapterBean>>() {
                }.getType());
                // Result 1 with a non-empty chapter list opens the reader with those chapters and
                // the tapped book; result 1 with no chapters shows a retry toast; a null response
                // or any other result shows a still-requesting toast.
                if (rsp != null && rsp.getResult() == 1) {
                    if (rsp.getList() != null && rsp.getList().size() > 0) {
                        startFragment(ReadFragment.newInstance(rsp.getList(),books.get(position)));
                        // Hides the empty view, which may still show the network message from
                        // onResume, once the reader has been started.
                        emptyView.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getActivity(), "请求章节列表失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "正在请求章节列表...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<ChapterBean>> call, Throwable t) {
                // A failure after the fragment has left its activity shows no toast.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "请求章节列表失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemDelete(int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tui_j;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume; this method only shows the message and never hides it.
        if (!NetworkUtils.isNetworkAvailable(getActivity())){
            emptyView.setText(getString(R.string.net));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
