/*
 * Runs a book reader screen that fetches chapter text from the server and passes it to a
 * PageController, which draws the pages in a PageView. The chapter list and book come from the
 * fragment arguments. bookChapters is a parallel list, indexed like chapters, that receives each
 * fetched text; it is saved to preferences under "load" plus the book id and read back when the
 * screen opens again. Page changes from the controller fetch neighbouring chapters, or open
 * BookBuyFragment for chapters whose isorder is -1, and a "buy" MessageEvent replaces the list and
 * resumes at the chosen chapter. The chapter menu and settings panel are inflated from ViewStubs
 * on first use, and both switch MainActivity's shared title, back, blur and clock views.
 */
package com.belranex.videobook.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belranex.videobook.MainActivity;
import com.belranex.videobook.MyApplication;
import com.belranex.videobook.R;
import com.belranex.videobook.action.ItemActionListener;
import com.belranex.videobook.adapter.ChapterAdapter;
import com.belranex.videobook.model.bean.BaseRsp;
import com.belranex.videobook.model.bean.BookBean;
import com.belranex.videobook.model.bean.BookChapterBean;
import com.belranex.videobook.model.bean.ChapterBean;
import com.belranex.videobook.model.bean.CollBookBean;
import com.belranex.videobook.model.bean.FavoritesBean;
import com.belranex.videobook.model.bean.MessageEvent;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.model.local.BookRepository;
import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.read.page.PageController;
import com.belranex.videobook.read.page.PageEntity;
import com.belranex.videobook.read.page.PageMode;
import com.belranex.videobook.read.page.PageStyle;
import com.belranex.videobook.read.page.PageView;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.utils.DimenUtils;
import com.belranex.videobook.utils.PreferenceUtils;
import com.belranex.videobook.utils.ViewUtils;
import com.belranex.videobook.view.ScaleLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.ChapterCallbacks;

/**
 * Works as the ChapterAdapter's item listener and the click listener for the reader's own settings
 * and menu buttons. The index fields below all refer to positions in chapters, which is in reading
 * order, never in the possibly reversed display order.
 */
public class ReadFragment extends BaseFragment<MainActivity> implements ChapterCallbacks.ChapterListener, View.OnClickListener, ItemActionListener {
    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private static final String BEAN_KEY = "bean";
    private static final String LIST_KEY = "list";

    private PageView pageView;
    private ImageView settingsButton;
    private ImageView menuButton;
    public View settingsView;
    public View chapterView;
    private RecyclerView chapterRecycler;
    private ViewStub settingsStub;
    private TextView addButton;
    private ViewStub chapterStub;
    private ImageView addImage;
    private BookBean book;
    public PageController pageController;
    private ChapterAdapter chapterAdapter;
    /**
     * Chapter picked from the menu, or -1 when none is pending. onChapterChange resets it to -1,
     * so a late content response does not jump back to an old pick.
     */
    private int currentChapter = -1;
    /**
     * Last chapter reported by the page controller or restored from the stored book record. The
     * chapter menu uses it to choose its scroll position.
     */
    private int recordedChapter;
    private CollBookBean collBook;
    /**
     * Slot that the next loadChapterContent call writes into, and the chapter a purchase is
     * pending for. The "buy" event handler reads it.
     */
    private int selectedIndex = 0;
    /**
     * Same length and index order as chapters once initView has padded it. Each entry is blank
     * until storeChapterContent fills it and sets its load flag.
     */
    private List<BookChapterBean> bookChapters;
    private List<ChapterBean> chapters;
    /**
     * Copy of chapters that the adapter shows. It is reversed in place when the header toggle
     * flips reversed, and chapters keeps its order.
     */
    private List<ChapterBean> displayChapters;
    /**
     * Last chapter the reader settled on. onChapterChange compares the new page with it to tell
     * forward from backward turns.
     */
    private int lastReadIndex = 0;

    private boolean reversed = false;

    /**
     * The chapter list must be an ArrayList at run time, because it is cast to one before it goes
     * into the Bundle.
     */
    public static ReadFragment newInstance(List<ChapterBean> chapters, BookBean book) {
        ReadFragment fragment = new ReadFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(LIST_KEY, (ArrayList) chapters);
        args.putSerializable(BEAN_KEY, book);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Precondition: currentChapter is a valid index into chapters. The method closes the menu and
     * restores the reading bar. Then it either jumps to an already fetched chapter, or fetches it
     * together with the one before it.
     */
    private void showChapter() {
        chapterView.setVisibility(View.GONE);
        ((MainActivity) requireContext()).title.setText("");
        ((MainActivity) requireContext()).blur.setVisibility(View.GONE);
        ((MainActivity) requireContext()).clock.setVisibility(View.GONE);
        // Keeps the back icon's contrast matched to the page colours.
        if (pageController.isNightMode()) {
            ((MainActivity) requireContext()).back.setImageResource(R.mipmap.icon_back_night);
        } else {
            ((MainActivity) requireContext()).back.setImageResource(R.mipmap.icon_back_day);
        }
        // Fetched entries are matched by the id that storeChapterContent copied from the response.
        // An entry that is still blank never matches, so this search finds only content that has
        // really arrived.
        for (int i = 0; i < bookChapters.size(); i++) {
            if (chapters.get(currentChapter).getChapterid().equals(bookChapters.get(i).getId())) {
                pageController.jumpToChapter(i);
                return;
            }
        }
        // The previous chapter goes into its own slot without a jump, so turning back from the
        // picked chapter finds text already there.
        if (currentChapter > 0) {
            loadChapterPage(chapters.get(currentChapter - 1).getChapterid(), currentChapter - 1, false);
        }
        // onItemClick has set selectedIndex to the picked position before calling here, so this
        // response lands in slot currentChapter. Because currentChapter is not -1, it then jumps
        // there.
        loadChapterContent(chapters.get(currentChapter).getChapterid(), false);
        // This updates the reading flags for the whole list and refreshes the adapter, on the main
        // thread like every other change to the list. It is skipped when the content was already
        // loaded, because of the early return above.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chapters.get(currentChapter).setReading(true);
                for (int i = 0; i < chapters.size(); i++) {
                    if (i != currentChapter) {
                        chapters.get(i).setReading(false);
                    }
                }
                if (chapterAdapter != null) {
                    chapterAdapter.refresh();
                }
            }
        });
    }

    /**
     * Fetches one chapter's text. first is true only for the chain started by initView when
     * nothing is cached. Every other call stores into the selectedIndex value captured below, then
     * refreshes and jumps to the menu pick if one is pending.
     */
    private void loadChapterContent(String id, boolean first) {
        // Captured now, because onChapterChange or onItemClick may change selectedIndex before the
        // response arrives.
        int page = selectedIndex;
        // The same device-identifying request body is built by every network call in this class.
        // Only the book and chapter ids differ.
        RequestBean request = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(requireContext()),
                DeviceInfoUtils.getDeviceModel(requireContext()), "", DeviceInfoUtils.getChannel(requireContext()), "");
        request.setBookid(book.getId());
        request.setChapterid(id);
        // Retrofit on Android delivers these callbacks on the main thread, so the views and lists
        // below are touched on that thread.
        ApiClient.getInstance().getService().loadChapter(new Gson().toJson(request)).enqueue(new Callback<BaseRsp>() {
            @Override
            public void onResponse(Call<BaseRsp> call, Response<BaseRsp> response) {
                // The response may arrive after the fragment is detached, and requireContext would
                // then throw.
                if (!isAdded()) {
                    return;
                }
                // Serialising the body and parsing it back gives a BaseRsp built by this Gson. A
                // null body becomes JSON null, which parses to null, and storeChapterContent
                // ignores it.
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp>() {

                }.getType());
                // The first-load chain runs in two steps. With a second chapter, the chapter 0
                // response is stored at index 0 and triggers the chapter 1 request, whose response
                // is stored at index 1. A one-chapter book stores chapter 0 at index 0 and ends
                // there. Only then are the chapters handed to collBook and the pages refreshed.
                if (first) {
                    // The request's own chapter id tells which step of the chain this response
                    // belongs to. For a three-chapter book, the chapter 0 response matches here,
                    // and the chapter 1 response falls to the else branch.
                    if (chapters.size() > 1 && request.getChapterid().equals(String.valueOf(chapters.get(0).getChapterid()))) {
                        storeChapterContent(rsp, 0);
                        loadChapterContent(String.valueOf(chapters.get(1).getChapterid()), true);
                    } else {
                        storeChapterContent(rsp, chapters.size() > 1 ? 1 : 0);
                        if (collBook != null) {
                            collBook.setBookChapters(bookChapters);
                        }
                        // pageController is null after onDestroyView, so late responses must not
                        // touch it.
                        if (pageController != null) {
                            pageController.refresh();
                        }
                    }
                } else {
                    // The slot is selectedIndex as it was when the request was made.
                    storeChapterContent(rsp, page);

                    // Refresh comes first so the new text is paginated before the jump targets it.
                    if (pageController != null) {
                        pageController.refresh();
                        if (currentChapter != -1) {
                            pageController.jumpToChapter(currentChapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRsp> call, Throwable t) {
                // A failed first load still hands the chapters over, so the pages show and a
                // chapter without its text is asked for again when it is turned to.
                if (first && isAdded()) {
                    if (collBook != null) {
                        collBook.setBookChapters(bookChapters);
                    }
                    if (pageController != null) {
                        pageController.refresh();
                    }
                }
            }
        });
    }

    /**
     * Adds the book to favourites on the server. A result of 1 counts as success; any other
     * result, a null body or a network failure shows a toast. It updates addButton and addImage,
     * so it needs the settings panel to be inflated, and the panel's add row is where it is called
     * from.
     */
    private void addFavorite() {
        RequestBean req = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(requireContext()),
                DeviceInfoUtils.getDeviceModel(requireContext()), "", DeviceInfoUtils.getChannel(requireContext()), "");
        FavoritesBean bean = new FavoritesBean(book.getId(), "", "", "0", "0", book);
        req.setBean(bean);
        ApiClient.getInstance().getService().addFavorite(new Gson().toJson(req)).enqueue(new Callback<BaseRsp>() {
            @Override
            public void onResponse(Call<BaseRsp> call, Response<BaseRsp> response) {
                if (!isAdded()) {
                    return;
                }
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp>() {

                }.getType());
                // rsp is null when the body was missing, so a null body is treated as a failure.
                if (rsp != null && rsp.getResult() == 1) {
                    addButton.setText(R.string.already_add);
                    addButton.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                    addImage.setImageResource(R.mipmap.icon_add_main);
                    // The stored flag is what showSettingsPanel and the add row read, so the state
                    // persists across panel openings and sessions.
                    PreferenceUtils.getInstance().putBoolean("add" + book.getId(), true);
                } else {
                    Toast.makeText(requireContext(), getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRsp> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(requireContext(), getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the book from favourites. On result 1 it clears the stored flag, resets the button
     * to its unadded look, and posts a "delete" MessageEvent carrying the book id to EventBus
     * subscribers. Network failures are ignored and leave everything unchanged.
     */
    public void removeFavorite() {
        RequestBean req = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(requireContext()),
                DeviceInfoUtils.getDeviceModel(requireContext()), "", DeviceInfoUtils.getChannel(requireContext()), "");
        req.setBookid(book.getId());
        ApiClient.getInstance().getService().removeFavorite(new Gson().toJson(req)).enqueue(new Callback<BaseRsp>() {
            @Override
            public void onResponse(Call<BaseRsp> call, Response<BaseRsp> response) {
                if (!isAdded()) {
                    return;
                }
                // Only getResult is read, so the generic type given to the token does not affect
                // the check below.
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp<FavoritesBean>>() {

                }.getType());
                if (rsp != null && rsp.getResult() == 1) {
                    PreferenceUtils.getInstance().putBoolean("add" + book.getId(), false);
                    addButton.setText(R.string.add);
                    addButton.setTextColor(requireContext().getResources().getColor(R.color.white));
                    addImage.setImageResource(R.mipmap.icon_add);
                    EventBus.getDefault().post(new MessageEvent("delete", book.getId()));
                }
            }

            @Override
            public void onFailure(Call<BaseRsp> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches one chapter straight into the given slot, with none of the first-load chaining. jump
     * decides whether the reader moves to that slot afterwards. A failed request leaves the slot
     * unloaded, so a later page request can ask for it again.
     */
    private void loadChapterPage(String id, int page, boolean jump) {
        RequestBean request = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getDeviceId(requireContext()),
                DeviceInfoUtils.getDeviceModel(requireContext()), "", DeviceInfoUtils.getChannel(requireContext()), "");
        request.setBookid(book.getId());
        request.setChapterid(id);

        ApiClient.getInstance().getService().loadChapter(new Gson().toJson(request)).enqueue(new Callback<BaseRsp>() {
            @Override
            public void onResponse(Call<BaseRsp> call, Response<BaseRsp> response) {
                if (!isAdded()) {
                    return;
                }
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()), new TypeToken<BaseRsp>() {

                }.getType());
                // page is passed in by the caller, so the slot cannot drift the way selectedIndex
                // can.
                storeChapterContent(rsp, page);
                if (pageController != null) {
                    pageController.refresh();
                    if (jump) {
                        pageController.jumpToChapter(page);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRsp> call, Throwable t) {

            }
        });
    }

    /**
     * Copies the response's id, book id, title and content into slot page and marks the slot
     * loaded. A null response or null data leaves the slot unchanged. Precondition: page is a
     * valid index into bookChapters. The load flag is what onChapterChange checks to skip
     * refetching.
     */
    private void storeChapterContent(BaseRsp rsp, int page) {
        if (rsp == null || rsp.getData() == null) {
            return;
        }
        bookChapters.get(page).setId(rsp.getData().getId());
        bookChapters.get(page).setBookId(rsp.getData().getBookid());
        bookChapters.get(page).setTitle(rsp.getData().getTitle());
        bookChapters.get(page).setContent(rsp.getData().getContent());
        bookChapters.get(page).setLoad(true);
    }

    /**
     * Puts MainActivity's shared top bar back into reading state: empty title, visible back button
     * with a day or night icon, and clock and blur hidden. It is called on first setup and
     * whenever the fragment is shown again.
     */
    private void hideReadingControls() {
        ((MainActivity) requireContext()).title.setText("");
        ((MainActivity) requireContext()).back.setVisibility(View.VISIBLE);
        if (pageController.isNightMode()) {
            ((MainActivity) requireContext()).back.setImageResource(R.mipmap.icon_back_night);
        } else {
            ((MainActivity) requireContext()).back.setImageResource(R.mipmap.icon_back_day);
        }
        ((MainActivity) requireContext()).clock.setVisibility(View.GONE);
        ((MainActivity) requireContext()).blur.setVisibility(View.GONE);
    }

    /**
     * Scrolls the chapter list with animation. SNAP_TO_END stops with the target's bottom edge on
     * the list's bottom edge.
     */
    private void smoothScrollToPosition(int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            public int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_END;
            }
        };

        smoothScroller.setTargetPosition(position);

        // Requires showChapterMenu to have run first, since that is where the recycler gets its
        // layout manager.
        chapterRecycler.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * 显示章节菜单
     */
    private void showChapterMenu() {
        // A ViewStub can be inflated only once. Later calls therefore reuse the inflated view and
        // only make it visible again.
        if (chapterView == null) {
            chapterView = chapterStub.inflate();
            chapterRecycler = chapterView.findViewById(R.id.recycle);
            // The adapter holds displayChapters itself. Reversing that list reorders the menu
            // without touching chapters, and onItemClick maps positions back.
            chapterAdapter = new ChapterAdapter(requireActivity(), displayChapters, book);
            View head = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_header_chapter, null, false);
            List<View> headers = new ArrayList<>();
            headers.add(head);
            chapterAdapter.setHeaderViews(headers);
            View reverseLayout = head.findViewById(R.id.reverse_ll);
            reverseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips reversed. onItemClick and the "buy" handler both depend on it matching
                    // the actual order of displayChapters.
                    if (reversed) {
                        reversed = false;
                    } else {
                        reversed = true;
                    }
                    // Reversing in place is enough, because the adapter shares this list object.
                    Collections.reverse(displayChapters);
                    chapterAdapter.refresh();
                }
            });
            chapterAdapter.setListener(this);
            chapterRecycler.setLayoutManager(new ScaleLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            chapterRecycler.setAdapter(chapterAdapter);
        } else {
            chapterView.setVisibility(View.VISIBLE);
        }
        ((MainActivity) requireContext()).barView.setView(chapterRecycler);
        ((MainActivity) requireContext()).knobEventEncoder.setScrollView(chapterRecycler);
        ((MainActivity) requireContext()).title.setText(getString(R.string.z_j));
        ((MainActivity) requireContext()).back.setVisibility(View.VISIBLE);
        ((MainActivity) requireContext()).blur.setVisibility(View.VISIBLE);
        ((MainActivity) requireContext()).clock.setVisibility(View.VISIBLE);
        ((MainActivity) requireContext()).back.setImageResource(R.mipmap.icon_back);
        // Posted so the scroll runs after the list has been laid out. For recordedChapter 5 in a
        // 20-chapter book it scrolls to position 6. For chapter 0 or chapter 19 it scrolls to that
        // index itself.
        chapterRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (recordedChapter == 0 || recordedChapter == chapters.size() - 1) {
                    chapterRecycler.scrollToPosition(recordedChapter);
                } else {
                    chapterRecycler.scrollToPosition(recordedChapter + 1);
                }
            }
        });
    }

    /**
     * On the first call it inflates the settings stub, marks the current page mode, background,
     * day or night choice and favourite state from pageController and preferences, and wires every
     * control. Each control applies its change to pageController and then redraws its own group's
     * highlight. Later calls only show the panel and set the top bar.
     */
    private void showSettingsPanel() {
        if (settingsView == null) {
            settingsView = settingsStub.inflate();
            TextView coverText = settingsView.findViewById(R.id.cover);
            TextView simulationText = settingsView.findViewById(R.id.simulation);
            TextView slideText = settingsView.findViewById(R.id.slide);
            ImageView bg0 = settingsView.findViewById(R.id.bg0);
            ImageView bg1 = settingsView.findViewById(R.id.bg1);
            ImageView bg2 = settingsView.findViewById(R.id.bg2);
            ImageView bg3 = settingsView.findViewById(R.id.bg3);
            ImageView bg4 = settingsView.findViewById(R.id.bg4);

            ImageView lightLowButton = settingsView.findViewById(R.id.light_low);
            ImageView lightHighButton = settingsView.findViewById(R.id.light_high);
            ImageView textSmallButton = settingsView.findViewById(R.id.text_little);
            ImageView textBigButton = settingsView.findViewById(R.id.text_big);
            ProgressBar lightProgress = settingsView.findViewById(R.id.progress_light);
            ProgressBar fontProgress = settingsView.findViewById(R.id.progress_l_b);
            LinearLayout dayLayout = settingsView.findViewById(R.id.day_ll);
            LinearLayout nightLayout = settingsView.findViewById(R.id.night_ll);
            ImageView dayIcon = settingsView.findViewById(R.id.day);
            ImageView nightIcon = settingsView.findViewById(R.id.night);
            TextView dayText = settingsView.findViewById(R.id.day_text);
            TextView nightText = settingsView.findViewById(R.id.night_text);

            // Kept in fields because addFavorite and removeFavorite update them when their
            // responses arrive.
            addButton = settingsView.findViewById(R.id.btn_add);
            addImage = settingsView.findViewById(R.id.img_add);
            if (PreferenceUtils.getInstance().getBoolean("add" + book.getId(), false)) {
                addButton.setText(R.string.already_add);
                addButton.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                addImage.setImageResource(R.mipmap.icon_add_main);
            } else {
                addButton.setText(R.string.add);
                addButton.setTextColor(requireContext().getResources().getColor(R.color.white));
                addImage.setImageResource(R.mipmap.icon_add);
            }
            // The current mode gets main_color and the other two get white. Any other mode leaves
            // the layout's colours unchanged.
            switch (pageController.getPageMode()) {
                case COVER:
                    coverText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                    simulationText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    slideText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    break;
                case SIMULATION:
                    coverText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    simulationText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                    slideText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    break;
                case SLIDE:
                    coverText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    simulationText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    slideText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                    break;
                default:
            }
            // A check icon marks the selected background, and setImageResource(0) clears the other
            // four. A style outside BG_0 to BG_4, such as NIGHT, hits default and leaves the icons
            // as the layout has them.
            switch (pageController.getPageStyle()) {
                case BG_0:
                    bg0.setImageResource(R.mipmap.icon_gou);
                    bg1.setImageResource(0);
                    bg2.setImageResource(0);
                    bg3.setImageResource(0);
                    bg4.setImageResource(0);
                    break;
                case BG_1:
                    bg1.setImageResource(R.mipmap.icon_gou);
                    bg0.setImageResource(0);
                    bg2.setImageResource(0);
                    bg3.setImageResource(0);
                    bg4.setImageResource(0);
                    break;
                case BG_2:
                    bg2.setImageResource(R.mipmap.icon_gou);
                    bg1.setImageResource(0);
                    bg0.setImageResource(0);
                    bg3.setImageResource(0);
                    bg4.setImageResource(0);
                    break;
                case BG_3:
                    bg3.setImageResource(R.mipmap.icon_gou);
                    bg1.setImageResource(0);
                    bg2.setImageResource(0);
                    bg0.setImageResource(0);
                    bg4.setImageResource(0);
                    break;
                case BG_4:
                    bg4.setImageResource(R.mipmap.icon_gou);
                    bg1.setImageResource(0);
                    bg2.setImageResource(0);
                    bg3.setImageResource(0);
                    bg0.setImageResource(0);
                    break;
                default:
            }
            // The three mode listeners repeat the same highlight pattern as the switch above,
            // after applying the new mode.
            coverText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageController.setPageMode(PageMode.COVER);
                    coverText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                    simulationText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    slideText.setTextColor(requireContext().getResources().getColor(R.color.white));
                }
            });
            simulationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageController.setPageMode(PageMode.SIMULATION);
                    coverText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    simulationText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                    slideText.setTextColor(requireContext().getResources().getColor(R.color.white));
                }
            });
            slideText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageController.setPageMode(PageMode.SLIDE);
                    coverText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    simulationText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    slideText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                }
            });
            bg0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageController.setPageStyle(PageStyle.BG_0);
                    bg0.setImageResource(R.mipmap.icon_gou);
                    bg1.setImageResource(0);
                    bg2.setImageResource(0);
                    bg3.setImageResource(0);
                    bg4.setImageResource(0);
                }
            });
            bg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageController.setPageStyle(PageStyle.BG_1);
                    bg1.setImageResource(R.mipmap.icon_gou);
                    bg0.setImageResource(0);
                    bg2.setImageResource(0);
                    bg3.setImageResource(0);
                    bg4.setImageResource(0);
                }
            });
            bg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageController.setPageStyle(PageStyle.BG_2);
                    bg2.setImageResource(R.mipmap.icon_gou);
                    bg1.setImageResource(0);
                    bg0.setImageResource(0);
                    bg3.setImageResource(0);
                    bg4.setImageResource(0);
                }
            });
            bg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageController.setPageStyle(PageStyle.BG_3);
                    bg3.setImageResource(R.mipmap.icon_gou);
                    bg1.setImageResource(0);
                    bg2.setImageResource(0);
                    bg0.setImageResource(0);
                    bg4.setImageResource(0);
                }
            });
            bg4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageController.setPageStyle(PageStyle.BG_4);
                    bg4.setImageResource(R.mipmap.icon_gou);
                    bg1.setImageResource(0);
                    bg2.setImageResource(0);
                    bg3.setImageResource(0);
                    bg0.setImageResource(0);
                }
            });
            // On Android 6.0 and later, if the app may not write system settings, this opens the
            // system screen for granting that right to this package. Otherwise it lowers
            // brightness by 10 and clamps at 0: 100 becomes 90, and 5 becomes 0. Below 6.0 nothing
            // is written. The bar is re-read either way.
            lightLowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean settingsCanWrite = Settings.System.canWrite(requireContext());
                            if (!settingsCanWrite) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                requireContext().startActivity(intent);
                            } else {
                                int value = Settings.System.getInt(requireContext().getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS) - 10;
                                if (value <= 0) {
                                    value = 0;
                                } else {
                                    value = Settings.System.getInt(getActivity().getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS) - 10;
                                }
                                Settings.System.putInt(requireContext().getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS, value);
                            }
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        // System brightness runs from 0 to 255, and dividing by 2.55 maps it onto
                        // 0 to 100. For example, 128 gives 50.19, which is cut to 50.
                        double light = Settings.System.getInt(requireContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 2.55;
                        lightProgress.setProgress((int) light);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The same permission path applies, then brightness rises by 10 and is clamped at 255:
            // 100 becomes 110, and 250 becomes 255.
            lightHighButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean settingsCanWrite = Settings.System.canWrite(requireContext());
                            if (!settingsCanWrite) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                requireContext().startActivity(intent);
                            } else {
                                int value = Settings.System.getInt(requireContext().getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS) + 10;
                                if (value < 255) {
                                    value = Settings.System.getInt(getActivity().getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS) + 10;
                                } else {
                                    value = 255;
                                }
                                Settings.System.putInt(requireContext().getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS, value);
                            }
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        double light = Settings.System.getInt(requireContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 2.55;
                        lightProgress.setProgress((int) light);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Posted so the bar shows the current brightness once the panel's views are attached.
            lightProgress.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        double light = Settings.System.getInt(requireContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 2.55;
                        lightProgress.setProgress((int) light);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            textSmallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The floor check runs before the 2dp step, so 22dp goes down to 20dp and the
                    // next click does nothing.
                    if (pageController.getFontSize() <= DimenUtils.dpToPx(20)) {
                        return;
                    }
                    pageController.setFontSize(pageController.getFontSize() - DimenUtils.dpToPx(2));
                    // The bar shows how far the size is above the 20dp floor, as a share of 16sp,
                    // times 100.
                    double progress = (pageController.getFontSize() - DimenUtils.dpToPx(20)) / DimenUtils.spToPx(16) * 100.0;
                    fontProgress.setProgress((int) progress);
                }
            });

            textBigButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mirror of the floor: 34dp goes up to 36dp, and further clicks do
                    // nothing.
                    if (pageController.getFontSize() >= DimenUtils.dpToPx(36)) {
                        return;
                    }
                    pageController.setFontSize(pageController.getFontSize() + DimenUtils.dpToPx(2));
                    double progress = (pageController.getFontSize() - DimenUtils.dpToPx(20)) / DimenUtils.spToPx(16) * 100.0;
                    fontProgress.setProgress((int) progress);
                }
            });

            fontProgress.post(new Runnable() {
                @Override
                public void run() {
                    double progress = (pageController.getFontSize() - DimenUtils.dpToPx(20)) / DimenUtils.spToPx(16) * 100.0;
                    fontProgress.setProgress((int) progress);
                }
            });

            // Day mode turns night mode off in the controller and gives the reader's own settings
            // and menu buttons their _day icons. The night row below does the opposite.
            dayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dayIcon.setImageResource(R.mipmap.icon_day_select);
                    dayText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                    nightIcon.setImageResource(R.mipmap.icon_night);
                    nightText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    pageController.setNightMode(false);
                    settingsButton.setImageResource(R.mipmap.icon_set_day);
                    menuButton.setImageResource(R.mipmap.icon_menu_day);
                }
            });
            nightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nightIcon.setImageResource(R.mipmap.icon_night_select);
                    nightText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                    dayIcon.setImageResource(R.mipmap.icon_day);
                    dayText.setTextColor(requireContext().getResources().getColor(R.color.white));
                    pageController.setNightMode(true);
                    settingsButton.setImageResource(R.mipmap.icon_set);
                    menuButton.setImageResource(R.mipmap.icon_menu);
                }
            });
            // Initial highlight, taken from the controller's night flag.
            if (pageController.isNightMode()) {
                nightIcon.setImageResource(R.mipmap.icon_night_select);
                nightText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                dayIcon.setImageResource(R.mipmap.icon_day);
                dayText.setTextColor(requireContext().getResources().getColor(R.color.white));
            } else {
                dayIcon.setImageResource(R.mipmap.icon_day_select);
                dayText.setTextColor(requireContext().getResources().getColor(R.color.main_color));
                nightIcon.setImageResource(R.mipmap.icon_night);
                nightText.setTextColor(requireContext().getResources().getColor(R.color.white));
            }
            // The stored "add" flag decides between removing and adding, so the row works as a
            // toggle.
            settingsView.findViewById(R.id.add_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferenceUtils.getInstance().getBoolean("add" + book.getId(), false)) {
                        removeFavorite();
                    } else {
                        addFavorite();
                    }
                }
            });
            ((MainActivity) requireContext()).blur.setVisibility(View.VISIBLE);
            ((MainActivity) requireContext()).title.setText(getString(R.string.z_j));
            ((MainActivity) requireContext()).clock.setVisibility(View.VISIBLE);
            ((MainActivity) requireContext()).back.setImageResource(R.mipmap.icon_back);
        } else {
            // Already inflated, so only visibility and the shared top bar need setting.
            settingsView.setVisibility(View.VISIBLE);
            ((MainActivity) requireContext()).blur.setVisibility(View.VISIBLE);
            ((MainActivity) requireContext()).clock.setVisibility(View.VISIBLE);
            ((MainActivity) requireContext()).title.setText(getString(R.string.z_j));
            ((MainActivity) requireContext()).back.setImageResource(R.mipmap.icon_back);
        }
    }

    /**
     * Connects the page controller and the page view to this fragment. Page requests and chapter
     * changes drive the fetching and purchase logic, and a centre tap flips the top bar.
     */
    @Override
    public void onFirstVisible() {

        pageController.setPageChangeListener(new PageController.PageChangeListener() {
            @Override
            public void onRequest(List<PageEntity> list) {
                // Each requested entity names a chapter position. Its text is fetched into that
                // same slot without a jump.
                for (PageEntity entity : list) {
                    loadChapterPage(chapters.get(entity.getPosition()).getChapterid(), entity.getPosition(), false);
                }
            }

            @Override
            public void onChapterChange(int page) {
                // Any pending menu pick is dropped here, and the reading flags and menu marker
                // follow the reader.
                currentChapter = -1;
                recordedChapter = page;
                chapters.get(page).setReading(true);
                for (int i = 0; i < chapters.size(); i++) {
                    if (i != page) {
                        chapters.get(i).setReading(false);
                    }
                }
                if (chapterAdapter != null) {
                    chapterAdapter.refresh();
                }
                // Forward turn. A chapter with isorder -1 opens the purchase screen and turns back
                // one page, with selectedIndex kept for the "buy" event. Otherwise the next
                // chapter is prefetched if it is neither loaded nor unpurchased. For example, from
                // lastReadIndex 3 to page 4, slot 5 is requested with selectedIndex 5 captured.
                if (page > lastReadIndex) {
                    if (chapters.get(page).getIsorder() == -1) {
                        selectedIndex = page;
                        startFragment(BookBuyFragment.newInstance(book, true));
                        pageController.turnPage(page - 1);
                        return;
                    }
                    lastReadIndex = page;
                    // The last chapter has no next chapter to prefetch.
                    if (page >= chapters.size() - 1) {
                        return;
                    }
                    selectedIndex = page + 1;
                    if (bookChapters.get(selectedIndex).isLoad()) {
                        return;
                    }
                    if (chapters.get(selectedIndex).getIsorder() != -1) {
                        loadChapterContent(chapters.get(selectedIndex).getChapterid(), false);
                    }
                } else if (page < lastReadIndex) {
                    if (chapters.get(page).getIsorder() == -1) {
                        selectedIndex = page;
                        startFragment(BookBuyFragment.newInstance(book, true));
                        pageController.turnPage(page + 1);
                        return;
                    }
                    lastReadIndex = page;
                    // Chapter 0 has no previous chapter to prefetch.
                    if (page < 1) {
                        return;
                    }
                    selectedIndex = page - 1;
                    if (bookChapters.get(selectedIndex).isLoad()) {
                        return;
                    }
                    if (chapters.get(selectedIndex).getIsorder() != -1) {
                        loadChapterContent(chapters.get(selectedIndex).getChapterid(), false);
                    }
                }
            }

            @Override
            public void onPageCountChange(int page) {

            }

            @Override
            public void onPageChange(int page) {

            }

            @Override
            public void onListFinished(List<PageEntity> list) {

            }
        });
        pageView.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // Returning true claims every touch for the page view. The only action wired is
                // the centre tap below.
                return true;
            }

            @Override
            public void onPrevious() {
            }

            @Override
            public void onNext() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void onCenterClick() {
                toggleTopBar(true);
            }
        });
    }

    @Override
    public void initView() {
        // Reads the arguments, loads bookChapters from the cache, and binds a CollBookBean to the
        // page view. A missing or empty cache starts the two-step first load. An existing cache is
        // padded, handed over and positioned from the stored book record. Then it sets the button
        // icons and schedules the top-bar flip.
        Bundle bundle = getArguments();
        if (bundle != null) {
            chapters = bundle.getParcelableArrayList(LIST_KEY);
            book = (BookBean) bundle.getSerializable(BEAN_KEY);
            // A separate list, so reversing the menu never reorders chapters.
            displayChapters = new ArrayList<>();
            displayChapters.addAll(chapters);
        }
        pageView = findView(R.id.read_pv_page);
        settingsButton = findView(R.id.set);
        menuButton = findView(R.id.menu);
        settingsStub = findView(R.id.view_stub_set);
        chapterStub = findView(R.id.view_stub_chapter);
        settingsButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        ViewUtils.setTouchFeedback(settingsButton);
        ViewUtils.setTouchFeedback(menuButton);
        // A missing preference parses to null, which sends execution to the first-load branch
        // below.
        bookChapters = new Gson().fromJson(PreferenceUtils.getInstance().getString("load" + book.getId()), new TypeToken<List<BookChapterBean>>() {

        }.getType());
        collBook = new CollBookBean();
        collBook.set_id(book.getId());
        // The controller returned here is used for every later refresh, jump and setting change.
        pageController = pageView.bindBook(collBook);
        if (chapters != null) {
            if (bookChapters == null || bookChapters.size() <= 0) {
                // Arrays.asList gives a fixed-size list: set works here, but add would throw. The
                // padding branch below only sees lists parsed by Gson, which are ArrayLists.
                bookChapters = Arrays.asList(new BookChapterBean[chapters.size()]);
                for (int i = 0; i < bookChapters.size(); i++) {
                    bookChapters.set(i, new BookChapterBean());
                }
                // On first open nothing is cached, so content is fetched starting at chapter 0.
                // The callback then chains to chapter 1 when the book has one.
                loadChapterContent(chapters.get(0).getChapterid(), true);
                chapters.get(0).setReading(true);
            } else {
                // Only a grown chapter list is padded. With 10 cached slots and 12 chapters, two
                // blank beans are appended. A longer cache is kept as it is.
                if (chapters.size() != bookChapters.size()) {
                    if (chapters.size() > bookChapters.size()) {
                        int add = chapters.size() - bookChapters.size();
                        for (int i = 0; i < add; i++) {
                            bookChapters.add(new BookChapterBean());
                        }
                    }
                }
                collBook.setBookChapters(bookChapters);
                pageController.refresh();
                // The stored record's chapter index restores the reading flag, the menu position,
                // the direction baseline and the fetch slot together.
                if (BookRepository.getInstance().getBookRecord(book.getId()) != null) {
                    chapters.get(BookRepository.getInstance().getBookRecord(book.getId()).getChapter()).setReading(true);
                    recordedChapter = BookRepository.getInstance().getBookRecord(book.getId()).getChapter();
                    lastReadIndex = BookRepository.getInstance().getBookRecord(book.getId()).getChapter();
                    selectedIndex = BookRepository.getInstance().getBookRecord(book.getId()).getChapter();
                }
            }
        }
        // The initial icons follow the page style being NIGHT. The day and night rows in the
        // settings panel set them from the night-mode choice instead.
        if (pageController.getPageStyle() != PageStyle.NIGHT) {
            settingsButton.setImageResource(R.mipmap.icon_set_day);
            menuButton.setImageResource(R.mipmap.icon_menu_day);
        } else {
            settingsButton.setImageResource(R.mipmap.icon_set);
            menuButton.setImageResource(R.mipmap.icon_menu);
        }
        // Called right after setup, so the back button is visible when the delayed task runs.
        hideReadingControls();
        // After 3 seconds it flips the top bar, which normally hides the back, settings and menu
        // buttons that hideReadingControls just showed. It skips this if the fragment is detached,
        // a panel is open, or the parent fragment is a BookBuyFragment or AccountFragment.
        pageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (chapterView != null && chapterView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (settingsView != null && settingsView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (getParentFragment() instanceof BookBuyFragment) {
                    return;
                }
                if (getParentFragment() instanceof AccountFragment) {
                    return;
                }
                toggleTopBar(true);
            }
        }, 3000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_read;
    }

    /**
     * The ChapterListener load callbacks do nothing here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void complete() {
    }

    /**
     * status is not read. The back button's current visibility decides the direction, and the
     * settings and menu buttons follow it.
     */
    private void toggleTopBar(boolean status) {
        if (((MainActivity) requireContext()).back == null) {
            return;
        }
        if (((MainActivity) requireContext()).back.getVisibility() == View.VISIBLE) {
            ((MainActivity) requireContext()).back.setVisibility(View.GONE);
            settingsButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        } else {
            ((MainActivity) requireContext()).back.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position arrives in display order. It is bounds-checked, then mapped back to reading order
     * when the list is reversed: in a 10-chapter book, position 2 becomes 7. A VIP chapter with
     * isorder -1 opens the purchase screen and remembers the index for the "buy" event. Any other
     * chapter sets the three indices and opens it.
     */
    @Override
    public void onItemClick(int position) {
        if (position >= chapters.size()) {
            return;
        }
        if (reversed) {
            position = chapters.size() - 1 - position;
        }
        if (chapters.get(position).getIsvip().equals("1")) {
            if (chapters.get(position).getIsorder() == -1) {
                startFragment(BookBuyFragment.newInstance(book, false));
                selectedIndex = position;
            } else {
                currentChapter = position;
                selectedIndex = position;
                lastReadIndex = position;
                showChapter();
            }
        } else {
            currentChapter = position;
            selectedIndex = position;
            lastReadIndex = position;
            showChapter();
        }
    }

    @Override
    public void onItemDelete(int position) {

    }

    @Override
    public void onDestroyView() {
        // The controller is released and nulled after the view goes away, so network callbacks
        // that arrive later skip their refresh. The fetched texts are then written to the cache.
        super.onDestroyView();
        pageController.release();
        pageController = null;
        saveBookChapters();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view restores the reading state of the shared top bar, which the menu,
        // the settings panel or other screens may have changed.
        if (!hidden) {
            hideReadingControls();
        }
    }

    /**
     * Stores the whole bookChapters list, content included, as JSON under "load" plus the book id.
     * initView reads the same key back.
     */
    public void saveBookChapters() {
        PreferenceUtils.getInstance().putString("load" + book.getId(), new Gson().toJson(bookChapters));
    }

    @Override
    public void onClick(View v) {
        // Routes the menu and settings buttons. Any other view does nothing.
        switch (v.getId()) {
            case R.id.menu:
                showChapterMenu();
                break;
            case R.id.set:
                showSettingsPanel();
            default:
                break;
        }
    }

    /**
     * Runs on the main thread. A "buy" event carries the refreshed chapter list. Both chapters and
     * displayChapters are rebuilt from it in place, keeping the current order direction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.getKey().equals("buy")) {
            chapters.clear();
            chapters.addAll(event.getList());
            displayChapters.clear();
            displayChapters.addAll(chapters);
            if (reversed) {
                Collections.reverse(displayChapters);
            }
            // the chapter list is only created once the chapter menu has been opened
            if (chapterAdapter != null) {
                chapterAdapter.refresh();
            }
            // Precondition: selectedIndex is a valid index in the new list. If that chapter is
            // still unpurchased, the reader returns to lastReadIndex. Otherwise that chapter
            // becomes the baseline, and it and the one before it are fetched into their slots,
            // jumping to the selected one.
            if (chapters.get(selectedIndex).getIsorder() == -1) {
                pageController.jumpToChapter(lastReadIndex);
                selectedIndex = lastReadIndex;
            } else {
                lastReadIndex = selectedIndex;
                if (selectedIndex > 0) {

                    loadChapterPage(chapters.get(selectedIndex - 1).getChapterid(), selectedIndex - 1, false);
                }
                loadChapterPage(chapters.get(selectedIndex).getChapterid(), selectedIndex, true);
            }
            // This runs on both paths. After a failed purchase selectedIndex already equals
            // lastReadIndex, so it turns to the chapter just jumped to.
            pageController.turnPage(selectedIndex);
        }
    }

    /**
     * Replaces the chapter list on the controller's book and repaginates it.
     */
    @Override
    public void onChaptersChanged(List<BookChapterBean> mChapterList) {
        pageController.getCollBook().setBookChapters(mChapterList);
        pageController.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the controller. It relies on onPause coming before onDestroyView,
        // which nulls the controller.
        pageController.onPause();
    }
}
