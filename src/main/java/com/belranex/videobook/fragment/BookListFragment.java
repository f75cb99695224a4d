/*
 * Lists the books of one category as a stack of cards and opens the reader for a tapped book. The
 * category comes from the argument bundle, and its name becomes the host's title. initView then
 * requests that category's books; the reply fills bookList and attaches the adapter only when the
 * list has entries, and otherwise shows the no-results text in the empty view. A tap fetches the
 * chapter list of the book at that position and starts ReadFragment with those chapters and the
 * book.
 */
package com.belranex.videobook.fragment;

import android.os.Bundle;
import android.util.TypedValue;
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
import com.belranex.videobook.model.bean.FenLeiBean;
import com.belranex.videobook.model.bean.MessageEvent;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.view.GalleyRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import screenrecord.StackCardLayoutTestManager;

import snap.CardSnapHelper;

public class BookListFragment extends BaseFragment<MainActivity> implements ItemActionListener {
    private GalleyRecycleView recyclerView;
    private BookAdapter bookAdapter;
    private List<BookBean> bookList;
    private TextView emptyView;
    private static final String BEAN_KEY = "bean";

    /**
     * Read from the arguments inside initView rather than onCreate. setupToolbar and the book
     * request both use it, so it must be set before either of them runs.
     */
    private FenLeiBean category;

    public BookListFragment() {
    }

    /**
     * Stores the category as a Serializable under BEAN_KEY, the key initView reads it back from.
     */
    public static BookListFragment newInstance(FenLeiBean category) {
        BookListFragment fragment = new BookListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN_KEY, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets the title to the category name and shrinks it to sp_20 when the name is longer than
     * four characters. A six-character name gets sp_20, while a three-character name keeps
     * whatever size the host already had, such as the sp_32 that CategoryFragment sets.
     */
    private void setupToolbar() {
        getHostActivity().title.setText(category.getName());
        if(getHostActivity().title.getText().length()>4){
            getHostActivity().title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHostActivity().getResources().getDimension(R.dimen.sp_20));
        }
        getHostActivity().barView.setView(recyclerView);
        getHostActivity().knobEventEncoder.setScrollView(recyclerView);
        getHostActivity().back.setVisibility(View.VISIBLE);
        getHostActivity().clock.setVisibility(View.VISIBLE);
        getHostActivity().blur.setVisibility(View.VISIBLE);
        getHostActivity().back.setImageResource(R.mipmap.icon_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tui_j;
    }

    /**
     * The book request is made in initView, so nothing is loaded here.
     */
    @Override
    public void onFirstVisible() {

    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            category = (FenLeiBean) getArguments().getSerializable(BEAN_KEY);
        }
        recyclerView = findView(R.id.recycle);
        emptyView = findView(R.id.no_add);
        setupToolbar();

        bookList = new ArrayList<>();
        RequestBean requestBean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getHostActivity()), DeviceInfoUtils.getVersionName(getHostActivity()), "", DeviceInfoUtils.getChannel(getHostActivity()), "");
        // Only the category id is added to the shared base request fields.
        requestBean.setCateid(category.getId());
        ApiClient.getInstance().getService().getBooksByCategory(new Gson().toJson(requestBean)).enqueue(new Callback<BaseRsp<BookBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<BookBean>> call, Response<BaseRsp<BookBean>> response) {
                if(!isAdded()){
                    return;
                }
                Gson gsonResult = new Gson();
                BaseRsp<BookBean> baseRsp = gsonResult.fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<BookBean>>() {
                }.getType());
                // A null body or a missing list adds nothing, so the empty-result message shows.
                if (baseRsp != null && baseRsp.getList() != null) {
                    bookList.addAll(baseRsp.getList());
                }
                // The adapter is attached only in this branch. An empty result therefore leaves
                // the list without an adapter and shows the no_res text instead of an empty card
                // stack.
                if(bookList.size()==0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.no_res));
                }else {
                    recyclerView.setAdapter(bookAdapter);
                    bookAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<BookBean>> call, Throwable t) {

            }
        });

        // The adapter is built after enqueue but before any reply can be delivered on the main
        // thread. This keeps the calls in the reply valid.
        bookAdapter = new BookAdapter(bookList, getHostActivity());
        bookAdapter.setListener(this);
        recyclerView.setLayoutManager(new StackCardLayoutTestManager());
        // The card layout manager and CardSnapHelper are attached here, while the adapter waits
        // for the reply.
        new CardSnapHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    public void onItemClick(int position) {
        RequestBean requestBean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getHostActivity()), DeviceInfoUtils.getVersionName(getHostActivity()), "", DeviceInfoUtils.getChannel(getHostActivity()), "");
        // The book id comes from the tapped position in bookList, which only holds entries once
        // the book reply has arrived.
        requestBean.setBookid(bookList.get(position).getId());
        ApiClient.getInstance().getService().getChapters(new Gson().toJson(requestBean)).enqueue(new Callback<BaseRsp<ChapterBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<ChapterBean>> call, Response<BaseRsp<ChapterBean>> response) {
                if(!isAdded()){
                    return;
                }
                Gson gsonResult = new Gson();
                BaseRsp baseRsp = gsonResult.fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<ChapterBean>>() {
                }.getType());
                // Result 1 with chapters opens ReadFragment with the chapter list and the same
                // book object. Result 1 with no chapters, or any other result, only shows a toast.
                if (baseRsp != null && baseRsp.getResult().intValue() == 1) {
                    if(baseRsp.getList()!=null && baseRsp.getList().size()>0){
                        startFragment(ReadFragment.newInstance(baseRsp.getList(), bookList.get(position)));
                    }else{
                        Toast.makeText(getHostActivity(), "请求章节列表失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getHostActivity(), "正在请求章节列表...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<ChapterBean>> call, Throwable t) {
                // The failure toast needs the host activity, so it is shown only while the
                // fragment is still added.
                if(!isAdded()){
                    return;
                }
                Toast.makeText(getHostActivity(), "请求章节列表失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemDelete(int position) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reapplies the title, its size and the host bindings when the fragment is shown again.
        if (!hidden) {
            //显示
            setupToolbar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

}
