/*
 * Drives the home menu screen: initView builds a vertically scaled list of menu entries with one
 * inflated header, and a scroll listener cross-fades that header's title against the activity's
 * shared toolbar title as the list moves. onFirstVisible asks the server for favorites and jumps
 * straight to the recommendation screen when that list comes back empty. Menu taps map fixed
 * positions to other fragments or to the activity's search. onHiddenChanged rebinds the shared
 * toolbar widgets to this list each time the fragment is shown again.
 */
package com.belranex.videobook.fragment;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belranex.videobook.MainActivity;
import com.belranex.videobook.MyApplication;
import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.adapter.MainMenuAdapter;
import com.belranex.videobook.model.bean.BaseRsp;
import com.belranex.videobook.model.bean.FavoritesBean;
import com.belranex.videobook.model.bean.MessageEvent;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.view.ScaleLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Feature: 首页
 */
public class MainFragment extends BaseFragment<MainActivity> implements ItemActionListener {

    /**
     * Created in initView; setupToolbar and onItemClick read its scroll offset, so they rely on
     * initView having run first.
     */
    private RecyclerView recyclerView;
    private MainMenuAdapter adapter;

    /**
     * Other fragments point the activity's shared bar, knob scrolling and title at their own
     * lists, so this method reclaims them; the back button is hidden on this screen.
     */
    private void setupToolbar() {
        ((MainActivity) getActivity()).barView.setView(recyclerView);
        ((MainActivity) getActivity()).knobEventEncoder.setScrollView(recyclerView);
        ((MainActivity) getActivity()).title.setText(getString(R.string.app_name));
        ((MainActivity) getActivity()).back.setVisibility(View.GONE);
        ((MainActivity) getActivity()).clock.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).blur.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).back.setImageResource(R.mipmap.icon_back);
        // At offset 0 the toolbar title starts fully transparent, matching the value the scroll
        // listener produces near the top of the list.
        if ( recyclerView.computeVerticalScrollOffset() == 0) {
            ((MainActivity) getActivity()).title.setAlpha(0f);
        }
    }

    @Override
    public void onFirstVisible() {
        RequestBean favoritesRequest = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getActivity()), DeviceInfoUtils.getDeviceModel(getActivity()), "", DeviceInfoUtils.getVersionName(getActivity()), "");
        // Asynchronous; the result decides only whether to leave this menu for the recommendation
        // screen, and a failed call is ignored.
        ApiClient.getInstance().getService().getFavorites(new Gson().toJson(favoritesRequest)).enqueue(new Callback<BaseRsp<FavoritesBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<FavoritesBean>> call, Response<BaseRsp<FavoritesBean>> response) {
                // The response can arrive after the fragment has left its activity, so nothing is
                // done unless it is still added.
                if (!isAdded()) {
                    return;
                }
                // The body is round-tripped through JSON to get a typed BaseRsp; a null body
                // serializes to "null", which Gson parses back to null, so the check below also
                // covers it.
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<FavoritesBean>>() {
                }.getType());
                if (rsp != null) {
                    // 判断是否没有收藏
                    if (rsp.getList() != null && rsp.getList().size() <= 0) {
                        // Only a present but empty list redirects; a null list, a null body or a
                        // failed call keeps the user on the menu.
                        startFragment(RecommendFragment.newInstance());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<FavoritesBean>> call, Throwable t) {
            }
        });
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.recycle);
        ((MainActivity) getActivity()).barView.setView(recyclerView);
        adapter = new MainMenuAdapter(getActivity());
        adapter.setListener(this);
        // ScaleLayoutManager is given vertical orientation with no reversed layout.
        recyclerView.setLayoutManager(new ScaleLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                                           @Override
                                           public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                               // Insets by adapter position: position 0 gets only a
                                               // dp_90 top gap, position 5 gets a dp_8 top gap plus
                                               // a dp_50 bottom gap, and every other position gets
                                               // just the dp_8 top gap.
                                               if (parent.getChildAdapterPosition(view) == 0) {
                                                   outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_90), 0, 0);
                                               } else if (parent.getChildAdapterPosition(view) == 5) {
                                                   outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_8), 0, getResources().getDimensionPixelSize(R.dimen.dp_50));
                                               } else {
                                                   outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_8), 0, 0);
                                               }
                                           }
                                       }
        );

        // Inflated without a parent; its title view is kept so the scroll listener can fade it.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_header_main, null, false);
        TextView title = headerView.findViewById(R.id.title);
        List<View> listHeader = new ArrayList<>();
        listHeader.add(headerView);
        adapter.setHeaderViews(listHeader);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ((MainActivity) getActivity()).title.setAlpha(recyclerView.computeVerticalScrollOffset() / 50f - 0.2f);
                // Header title alpha is 1 - min(1, offset / 50 + 0.2): 0.8 at the top, 0.3 at 25
                // px and 0 from 40 px on, so the header fades out while the toolbar title fades
                // in.
                title.setAlpha(1 - Math.min(1, recyclerView.computeVerticalScrollOffset() / 50f + 0.2f));
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // At the top of the list the toolbar title is still transparent, so its text is cleared
        // and it is made opaque before the next screen takes over the toolbar.
        if (recyclerView.computeVerticalScrollOffset() == 0) {
            ((MainActivity) getActivity()).title.setText("");
            ((MainActivity) getActivity()).title.setAlpha(1f);
        }
        // Positions 0 to 4 open the bookshelf, recommendations, categories, the activity's search
        // and the account screen with argument 0; any other position does nothing.
        switch (position) {
            case 0:
                startFragment(BookshelfFragment.newInstance());
                break;

            case 1:
                startFragment(RecommendFragment.newInstance());
                break;

            case 2:
                startFragment(CategoryFragment.newInstance());
                break;

            case 3:
                ((MainActivity) getActivity()).openSearch();
                break;

            case 4:
                startFragment(AccountFragment.newInstance(0));
                break;
        }
    }

    @Override
    public void onItemDelete(int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs only when the fragment becomes visible again, restoring the toolbar state that
            // other fragments change.
            setupToolbar();
        }
    }
}
