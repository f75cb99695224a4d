/*
 * Shows the user's favorite books as a stack of cards and lets the user open or remove them.
 * initView fetches the favorites from the server into mFavorites, the list handed to
 * FavoritesAdapter, and switches between the card list and an empty message. Tapping a card loads
 * its chapters and opens ReadFragment. Deleting a card, or a delete MessageEvent carrying a book
 * id, sends a removal request and drops the book from mFavorites only after the server replies
 * with result 1. onHiddenChanged restores the host toolbar, and onResume shows the network message
 * when offline.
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
import com.belranex.videobook.adapter.FavoritesAdapter;
import com.belranex.videobook.model.bean.BaseRsp;
import com.belranex.videobook.model.bean.BookBean;
import com.belranex.videobook.model.bean.ChapterBean;
import com.belranex.videobook.model.bean.FavoritesBean;
import com.belranex.videobook.model.bean.MessageEvent;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.utils.NetworkUtils;
import com.belranex.videobook.utils.PreferenceUtils;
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

public class BookshelfFragment extends BaseFragment<MainActivity> implements ItemActionListener {
    private GalleyRecycleView mRecyclerView;
    private TextView mEmptyView;
    /**
     * Created anew in each initView, so a recreated view starts empty; every reply handler edits
     * this list and then refreshes the views.
     */
    private List<FavoritesBean> mFavorites;
    private FavoritesAdapter mAdapter;
    /**
     * Holds the latest favorites or removal request; each new removal replaces it.
     */
    private Call mCall;


    public static BookshelfFragment newInstance() {
        BookshelfFragment fragment = new BookshelfFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after mRecyclerView is found, because it hands that view to the host's barView and
     * knobEventEncoder; it also sets the shared title and header views.
     */
    private void updateToolbar() {
        ((MainActivity)(requireActivity())).title.setText(getString(R.string.shu_jia));
        ((MainActivity)(requireActivity())).barView.setView(mRecyclerView);
        ((MainActivity)(requireActivity())).knobEventEncoder.setScrollView(mRecyclerView);
        ((MainActivity)(requireActivity())).back.setVisibility(View.VISIBLE);
        ((MainActivity)(requireActivity())).clock.setVisibility(View.VISIBLE);
        ((MainActivity)(requireActivity())).blur.setVisibility(View.VISIBLE);
        ((MainActivity)(requireActivity())).back.setImageResource(R.mipmap.icon_back);
    }

    /**
     * Loading starts in initView instead, so it repeats on each view creation.
     */
    @Override
    public void onFirstVisible() {

    }

    @Override
    public void initView() {
        mRecyclerView = findView(R.id.recycle);
        mEmptyView = findView(R.id.no_add);
        updateToolbar();
        mFavorites = new ArrayList<>();
        RequestBean bean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getPackageName(requireActivity()),
                DeviceInfoUtils.getVersionName(requireActivity()),"", DeviceInfoUtils.getDeviceId(requireActivity()),"");
        String strEntity = new Gson().toJson(bean);
        // The adapter is assigned after enqueue. This works because Retrofit delivers the callback
        // on the main thread, after initView has returned.
        mCall = ApiClient.getInstance().getService().getFavorites(strEntity);
        mCall.enqueue(new Callback<BaseRsp<FavoritesBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<FavoritesBean>> call, Response<BaseRsp<FavoritesBean>> response) {
                if(!isAdded()) {
                    return;
                }
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()),
                        new TypeToken<BaseRsp<FavoritesBean>>(){}.getType());
                // Items from the reply are appended to whatever mFavorites already holds.
                if(rsp != null && rsp.getList() != null) {
                    mFavorites.addAll(rsp.getList());
                }
                // An empty reply, or one without a body or list, shows the empty message and never
                // attaches the adapter.
                if(mFavorites.size() == 0) {
                    mEmptyView.setText(getString(R.string.no_add));
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<FavoritesBean>> call, Throwable t) {

            }
        });
        // Built on the same list the reply fills, with this fragment set as the listener for item
        // taps and deletes.
        mAdapter = new FavoritesAdapter(mFavorites, requireActivity());
        mAdapter.setListener(this);
        mRecyclerView.setLayoutManager(new StackCardLayoutTestManager());
        CardSnapHelper helper = new CardSnapHelper();
        helper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tui_j;
    }

    /**
     * Requests the chapters of the tapped book and opens the reader with them.
     */
    @Override
    public void onItemClick(int position) {
        RequestBean bean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getPackageName(requireActivity()),
                DeviceInfoUtils.getVersionName(requireActivity()),"", DeviceInfoUtils.getDeviceId(requireActivity()),"");
        // The book is taken from the list when tapped, so a removal before the reply changes
        // nothing.
        BookBean book = mFavorites.get(position).getBookitem();
        bean.setBookid(book.getId());
        String strEntity = new Gson().toJson(bean);
        ApiClient.getInstance().getService().getChapters(strEntity).enqueue(new Callback<BaseRsp<ChapterBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<ChapterBean>> call, Response<BaseRsp<ChapterBean>> response) {
                if(!isAdded()) {
                    return;
                }
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()),
                        new TypeToken<BaseRsp<ChapterBean>>(){}.getType());
                // There are three outcomes. A missing reply or a result other than 1 shows the
                // first toast, and an empty or missing chapter list shows the retry toast. Only a
                // non-empty list opens ReadFragment.
                if(rsp == null || rsp.getResult().intValue() != 1) {
                    Toast.makeText(requireActivity(), "正在请求章节列表...", Toast.LENGTH_SHORT).show();
                } else if(rsp.getList() == null || rsp.getList().size() <= 0) {
                    Toast.makeText(requireActivity(), "请求章节列表失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    // The chapter list and the tapped book go to ReadFragment, which is started on
                    // top of this fragment.
                    startFragment(ReadFragment.newInstance(rsp.getList(), book));
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<ChapterBean>> call, Throwable t) {
                if(!isAdded()) {
                    return;
                }
                Toast.makeText(requireActivity(), "请求章节列表失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to remove the tapped book. The list and the stored flag change only when the
     * reply has result 1; any other reply, or a failure, leaves the card in place.
     */
    @Override
    public void onItemDelete(int position) {
        RequestBean bean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getPackageName(requireActivity()),
                DeviceInfoUtils.getVersionName(requireActivity()),"", DeviceInfoUtils.getDeviceId(requireActivity()),"");
        // The card deleted is the one tapped, wherever it stands when the reply comes.
        FavoritesBean favorite = mFavorites.get(position);
        bean.setBookid(favorite.getBookitem().getId());
        String strEntity = new Gson().toJson(bean);
        mCall = ApiClient.getInstance().getService().removeFavorite(strEntity);
        mCall.enqueue(new Callback<BaseRsp<FavoritesBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<FavoritesBean>> call, Response<BaseRsp<FavoritesBean>> response) {
                if(!isAdded()) {
                    return;
                }
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()),
                        new TypeToken<BaseRsp<FavoritesBean>>(){}.getType());
                if(rsp != null && rsp.getResult().intValue() == 1) {
                    // A card already removed by an earlier reply is not removed again.
                    if(mFavorites.contains(favorite)) {
                        // Clears the saved favorite flag, whose key is add followed by the book
                        // id, for example add42 for id 42.
                        PreferenceUtils.getInstance().putBoolean("add" + favorite.getBookitem().getId(), false);
                        mFavorites.remove(favorite);
                    }
                    // With no items left, the recycler is hidden under the empty message;
                    // otherwise the adapter is refreshed so the removed card disappears.
                    if(mFavorites.size() <= 0) {
                        mEmptyView.setText(getString(R.string.no_add));
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<FavoritesBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Restores the title and rebinds barView and knobEventEncoder to this list each time the
     * fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateToolbar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Handles only events whose key is delete, delivered on the main thread; the event text is
        // sent as the book id unchanged.
        if(messageEvent != null && messageEvent.getKey().equals("delete")) {
            RequestBean bean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getPackageName(requireActivity()),
                    DeviceInfoUtils.getVersionName(requireActivity()),"", DeviceInfoUtils.getDeviceId(requireActivity()),"");
            bean.setBookid(messageEvent.getText());
            String strEntity = new Gson().toJson(bean);
            mCall = ApiClient.getInstance().getService().removeFavorite(strEntity);
            mCall.enqueue(new Callback<BaseRsp<FavoritesBean>>() {
                @Override
                public void onResponse(Call<BaseRsp<FavoritesBean>> call, Response<BaseRsp<FavoritesBean>> response) {
                    if(!isAdded()) {
                        return;
                    }
                    BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()),
                            new TypeToken<BaseRsp<FavoritesBean>>(){}.getType());
                    if(rsp != null && rsp.getResult().intValue() == 1) {
                        // Removes only the first favorite whose book id equals the event text. If
                        // none matches, the list stays as it is, but the views are still updated.
                        for(int i = 0; i < mFavorites.size(); ++i) {
                            if(mFavorites.get(i).getBookitem().getId().equals(messageEvent.getText())) {
                                mFavorites.remove(i);
                                break;
                            }
                        }
                        if(mFavorites.size() <= 0) {
                            mEmptyView.setText(getString(R.string.no_add));
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseRsp<FavoritesBean>> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the empty view shows the network message whenever there is no
        // connection, even if the list has items; with a connection it goes from over the cards.
        if(!NetworkUtils.isNetworkAvailable(requireActivity())) {
            mEmptyView.setText(getString(R.string.net));
            mEmptyView.setVisibility(View.VISIBLE);
        } else if(mFavorites.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
