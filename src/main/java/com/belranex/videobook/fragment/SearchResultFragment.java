/*
 * Runs a keyword search and shows the matching books as the same snapping card stack used for
 * recommendations, on the same layout file. initView reads the keywords stored by newInstance,
 * sends them with category "0", and on response either shows a no-results message or attaches the
 * adapter. Tapping a card loads that book's chapters and opens the reader with them. onResume and
 * onHiddenChanged keep the network message and the shared toolbar up to date.
 */
package com.belranex.videobook.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import screenrecord.StackCardLayoutTestManager;

import snap.CardSnapHelper;

/**
 * Feature: 搜索结果
 */
public class SearchResultFragment extends BaseFragment<MainActivity> implements ItemActionListener {

    /**
     * Bundle key written by newInstance and read by initView.
     */
    private static final String KEYWORDS_KEY = "keywords";

    /**
     * Stays null when the fragment has no arguments, and is then passed to setKeywords as null.
     */
    private String keywords;
    private List<BookBean> books;
    private BookAdapter adapter;
    private GalleyRecycleView recyclerView;
    private TextView emptyView;

    /**
     * Stores the keywords in the arguments so that initView can read them back.
     */
    public static SearchResultFragment newInstance(String keywords) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(KEYWORDS_KEY, keywords);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the recommendation screen, this leaves the title alpha as it is.
     */
    private void setupToolbar() {
        ((MainActivity) getActivity()).title.setText(getString(R.string.search_res));
        ((MainActivity) getActivity()).barView.setView(recyclerView);
        ((MainActivity) getActivity()).knobEventEncoder.setScrollView(recyclerView);
        ((MainActivity) getActivity()).back.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).clock.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).blur.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).back.setImageResource(R.mipmap.icon_back);
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void initView() {
        // Arguments are read before the request is built, because the request needs the keywords.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keywords = bundle.getString(KEYWORDS_KEY);
        }

        recyclerView = findView(R.id.recycle);
        emptyView = findView(R.id.no_add);

        setupToolbar();

        books = new ArrayList<>();
        RequestBean bookRequest = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getActivity()), DeviceInfoUtils.getDeviceModel(getActivity()), "", DeviceInfoUtils.getVersionName(getActivity()), "");
        // Category "0" is sent with every search.
        bookRequest.setCateid("0");
        bookRequest.setKeywords(keywords);
        // The callback runs after initView has returned, so the adapter created below exists when
        // the response uses it.
        ApiClient.getInstance().getService().searchBooks(new Gson().toJson(bookRequest)).enqueue(new Callback<BaseRsp<BookBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<BookBean>> call, Response<BaseRsp<BookBean>> response) {
                if (!isAdded()) {
                    return;
                }
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<BookBean>>() {
                }.getType());
                if (rsp != null && rsp.getList() != null) {
                    books.addAll(rsp.getList());
                }
                // Zero books, whether from an empty list, a null list or a null body, shows the
                // no-results text; otherwise the adapter is attached and the empty view, including
                // any network message from onResume, is hidden.
                if (books.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.no_res));
                } else {
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<BookBean>> call, Throwable t) {
            }
        });
        adapter = new BookAdapter(books, getActivity());
        adapter.setListener(this);
        // Same card stack and snapping as the recommendation screen.
        recyclerView.setLayoutManager(new StackCardLayoutTestManager());
        new CardSnapHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    public void onItemClick(int position) {
        // Follows the recommendation screen's chapter flow, without analytics and without touching
        // the empty view.
        final RequestBean chapterRequest = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getActivity()), DeviceInfoUtils.getDeviceModel(getActivity()), "", DeviceInfoUtils.getVersionName(getActivity()), "");
        chapterRequest.setBookid(books.get(position).getId());
        ApiClient.getInstance().getService().getChapters(new Gson().toJson(chapterRequest)).enqueue(new Callback<BaseRsp<ChapterBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<ChapterBean>> call, Response<BaseRsp<ChapterBean>> response) {
                if (!isAdded()) {
                    return;
                }
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<ChapterBean>>() {
                }.getType());
                // Result 1 with chapters opens the reader; result 1 with none shows a retry toast;
                // a null response or any other result shows a still-requesting toast.
                if (rsp != null && rsp.getResult() == 1) {
                    if (rsp.getList() != null && rsp.getList().size() > 0) {
                        startFragment(ReadFragment.newInstance(rsp.getList(), books.get(position)));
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
        // Shares the recommendation layout, which provides the recycle and no_add views looked up
        // in initView.
        return R.layout.fragment_tui_j;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only on becoming visible again is the shared toolbar pointed back at this list.
            setupToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no network the message replaces whatever the empty view showed, including the
        // no-results text.
        if (!NetworkUtils.isNetworkAvailable(getActivity())){
            emptyView.setText(getString(R.string.net));
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
