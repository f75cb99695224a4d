/*
 * Shows the purchase options for one book and carries out a purchase. The book and a flag arrive
 * in the argument bundle and are read in onCreate. initView builds the fee list and its adapter,
 * and onFirstVisible then fetches the fee entries for the book into that same list. Tapping an
 * entry sends a buy request with that entry's fee code; after a buy result of 1 the book's
 * chapters are fetched, posted on the EventBus as a "buy" event, and the screen is popped. The
 * anonymous network callbacks reach the fragment's private fields through the static getters.
 */
package com.belranex.videobook.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belranex.videobook.MainActivity;
import com.belranex.videobook.MyApplication;
import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.adapter.FeeAdapter;
import com.belranex.videobook.model.bean.BaseRsp;
import com.belranex.videobook.model.bean.BookBean;
import com.belranex.videobook.model.bean.ChapterBean;
import com.belranex.videobook.model.bean.FeeBean;
import com.belranex.videobook.model.bean.MessageEvent;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.view.ScaleLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookBuyFragment extends BaseFragment<MainActivity> implements ItemActionListener {
    /**
     * BEAN_KEY and MUST_KEY are the bundle keys that newInstance writes and onCreate reads back;
     * if the two sides stopped matching, the book would come back null.
     */
    private static final String BEAN_KEY = "bean";
    private RecyclerView recyclerView;
    private FeeAdapter feeAdapter;
    /**
     * Filled only by the fee reply in onFirstVisible. Its positions match the adapter's, so
     * onItemClick picks the fee code by the same index.
     */
    private List<FeeBean> feeList;
    private TextView emptyView;
    private BookBean book;
    public boolean mustBuy;

    private static final String MUST_KEY = "must";

    public BookBuyFragment() {
    }

    /**
     * Use this factory instead of the empty constructor. The book is stored as a Serializable and
     * the flag as a boolean, so both come back from the arguments when the fragment is recreated.
     */
    public static BookBuyFragment newInstance(BookBean book, boolean mustBuy) {
        BookBuyFragment fragment = new BookBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN_KEY, book);
        bundle.putBoolean(MUST_KEY, mustBuy);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Points the host's shared scroll bar and knob input at this list, and sets the buy title,
     * back arrow, blur and clock. It runs from initView and again whenever the fragment is shown,
     * because the other screens set the same host views.
     */
    private void setupToolbar() {
        getHostActivity().barView.setView(recyclerView);
        getHostActivity().knobEventEncoder.setScrollView(recyclerView);
        getHostActivity().title.setText(getString(R.string.buy));
        getHostActivity().back.setVisibility(View.VISIBLE);
        getHostActivity().blur.setVisibility(View.VISIBLE);
        getHostActivity().clock.setVisibility(View.VISIBLE);
        getHostActivity().back.setImageResource(R.mipmap.icon_back);
    }

    private void resetToolbar() {
    }

    /**
     * The purchase has been handled: the buy screen closes and the reader beneath resumes.
     */
    private void dismissLoading() {
        pop();
    }

    @Override
    public void onFirstVisible() {
        // Every request shares this base: watch id, device id, version name, channel and two empty
        // strings. The book id is set on it before it is serialised.
        RequestBean requestBean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getHostActivity()), DeviceInfoUtils.getVersionName(getHostActivity()), "", DeviceInfoUtils.getChannel(getHostActivity()), "");
        requestBean.setBookid(book.getId());
        // The whole request goes to the service as one JSON string. The callback comes back later,
        // possibly after the fragment was removed, which is why it checks isAdded before touching
        // any view.
        ApiClient.getInstance().getService().getFees(new Gson().toJson(requestBean)).enqueue(new Callback<BaseRsp<FeeBean>>() {
            @Override
            public void onResponse(Call<BaseRsp<FeeBean>> call, Response<BaseRsp<FeeBean>> response) {
                if(!isAdded()){
                    return;
                }
                Gson gsonResult = new Gson();
                // The body is written back to JSON and read again with a TypeToken to get a typed
                // BaseRsp. A null body becomes the JSON text null, which Gson reads back as null,
                // so the null check below also covers a missing body.
                BaseRsp baseRsp = gsonResult.fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<FeeBean>>() {
                }.getType());
                // Result 1 with a non-empty list appends the fees, refreshes the adapter and hides
                // the empty view. Result 1 with an empty list, or any other result, only shows a
                // toast and leaves the list unchanged.
                if (baseRsp != null && baseRsp.getResult().intValue() == 1) {
                    if(baseRsp.getList()!=null && baseRsp.getList().size()>0){
                        getFeeList(BookBuyFragment.this).addAll(baseRsp.getList());
                        getFeeAdapter(BookBuyFragment.this).notifyDataSetChanged();
                        getEmptyView(BookBuyFragment.this).setVisibility(View.GONE);
                    }else{
                        Toast.makeText(getHostActivity(), "请求章节列表失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getHostActivity(), "正在请求章节列表...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRsp<FeeBean>> call, Throwable t) {

            }
        });
    }

    @Override
    public void initView() {
        // The list must exist before the adapter is built on it. The fee reply adds into this same
        // list object and then only calls notifyDataSetChanged.
        feeList = new ArrayList<>();
        recyclerView = findView(R.id.recycle);
        emptyView = findView(R.id.no_add);
        // setupToolbar hands recyclerView to the host, so it has to run after findView has set
        // that field.
        setupToolbar();
        feeAdapter = new FeeAdapter(getHostActivity(), feeList);
        feeAdapter.setListener(this);
        recyclerView.setLayoutManager(new ScaleLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adapter position 0 gets a top gap of dp_112 and every later position gets dp_8.
                // For example, items at positions 0, 1 and 2 get top offsets of dp_112, dp_8 and
                // dp_8.
                if (parent.getChildAdapterPosition(view) == 0) // 设置第一个item 距离顶部几dp
                {
                    outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_112), 0, 0);
                } else // 空出每个item 的高度
                {
                    outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_8), 0, 0);
                }
            }
        });
        recyclerView.setAdapter(feeAdapter);
    }

    @Override
    public void onItemClick(int position) {
        // The buy request repeats the fee request's base fields and book id, adds the fixed
        // package name, and takes the fee code from the tapped position in feeList.
        RequestBean requestBean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getHostActivity()), DeviceInfoUtils.getVersionName(getHostActivity()), "", DeviceInfoUtils.getChannel(getHostActivity()), "");
        requestBean.setBookid(book.getId());
        requestBean.setPackage_name("com.belranex.videobook");
        requestBean.setFeecode(feeList.get(position).getFeecode());

        ApiClient.getInstance().getService().buyBook(new Gson().toJson(requestBean)).enqueue(new Callback<BaseRsp>() {
            @Override
            public void onResponse(Call<BaseRsp> call, Response<BaseRsp> response) {
                if(!isAdded()){
                    return;
                }
                Gson gsonResult = new Gson();
                // Parsed through the same JSON round trip as the fee reply. Only the result, error
                // code and message are read here, not the list.
                BaseRsp baseRsp = gsonResult.fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<FeeBean>>() {
                }.getType());
                if (baseRsp != null && baseRsp.getResult().intValue() == 1) {
                    // On result 1, a second request fetches the chapter list of the same book;
                    // this branch leaves the fee list untouched.
                    getEmptyView(BookBuyFragment.this).setVisibility(View.GONE);
                    RequestBean requestBean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(getHostActivity()), DeviceInfoUtils.getVersionName(getHostActivity()), "", DeviceInfoUtils.getChannel(getHostActivity()), "");
                    requestBean.setBookid(BookBuyFragment.getBook(BookBuyFragment.this).getId());
                    ApiClient.getInstance().getService().getChapters(new Gson().toJson(requestBean)).enqueue(new Callback<BaseRsp<ChapterBean>>() {
                        @Override
                        public void onResponse(Call<BaseRsp<ChapterBean>> call, Response<BaseRsp<ChapterBean>> response) {
                            Gson gsonResult = new Gson();
                            BaseRsp baseRsp = gsonResult.fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<ChapterBean>>() {
                            }.getType());
                            if (baseRsp != null && baseRsp.getResult().intValue() == 1) {
                                if(baseRsp.getList()!=null && baseRsp.getList().size()>0){
                                    // The chapters are handed on as a "buy" MessageEvent on the
                                    // default EventBus, so a subscriber elsewhere receives the
                                    // list; this class's own onMessageEvent does nothing with it.
                                    MessageEvent event = new MessageEvent("buy", baseRsp.getList());
                                    EventBus.getDefault().post(event);
                                }else{
                                    Toast.makeText(getHostActivity(), "请求章节列表失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getHostActivity(), "正在请求章节列表...", Toast.LENGTH_SHORT).show();
                            }
                            // Runs for every chapter reply, so the screen is popped whether or not
                            // the event was posted. A chapter call that fails goes to onFailure
                            // instead, and the screen stays.
                            dismissLoading();
                        }

                        @Override
                        public void onFailure(Call<BaseRsp<ChapterBean>> call, Throwable t) {

                        }
                    });
                } else {
                    // A non-1 result with error code -8 opens AccountFragment with argument 1; any
                    // other error code shows the server's error message as a toast.
                    if(baseRsp.getErrCode().intValue()==-8){
                        startFragment(AccountFragment.newInstance(1));
                    }else{
                        Toast.makeText(getHostActivity(), baseRsp.getErrMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRsp> call, Throwable t) {

            }
        });
    }

    @Override
    public void onItemDelete(int position) {

    }

    /**
     * These static getters take the instance explicitly and are how the anonymous callbacks reach
     * private fields. getFeeList returns the raw List type, so addAll of the untyped reply list
     * compiles without a cast.
     */
    public static TextView getEmptyView(BookBuyFragment bookBuyFragment) {
        return bookBuyFragment.emptyView;
    }

    public static BookBean getBook(BookBuyFragment bookBuyFragment) {
        return bookBuyFragment.book;
    }

    public static List getFeeList(BookBuyFragment bookBuyFragment) {
        return bookBuyFragment.feeList;
    }

    public static FeeAdapter getFeeAdapter(BookBuyFragment bookBuyFragment) {
        return bookBuyFragment.feeAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Only the shown case acts: it reapplies the title and host bindings after another screen
     * changed them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            //显示
            setupToolbar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    /**
     * Reads the arguments before the view exists, so book is set by the time onFirstVisible and
     * onItemClick use its id. Without arguments, book stays null and mustBuy stays false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            book = (BookBean) getArguments().getSerializable(BEAN_KEY);
            mustBuy = getArguments().getBoolean(MUST_KEY);
        }
    }
}
