package com.belranex.videobook.read.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.belranex.videobook.model.bean.BookChapterBean;
import com.belranex.videobook.model.bean.CollBookBean;
import com.belranex.videobook.model.local.BookRecordBean;
import com.belranex.videobook.model.local.BookRepository;
import com.belranex.videobook.utils.DimenUtils;
import com.belranex.videobook.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages the chapters of one book to the size of its PageView, keeps the reading place (chapter and
 * page) and the reading settings, and tells a listener when the chapter or page changes.
 */
public class PageController {
    private static final String KEY_NIGHT = "night";
    private static final String KEY_PAGE_MODE = "page_mode";
    private static final String KEY_PAGE_STYLE = "page_style";
    private static final String KEY_FONT_SIZE = "font_size";
    static final String LOADING_TEXT = "正在加载…";
    private static final String INDENT = "\u3000\u3000";
    /** Line height as a multiple of the font size. */
    private static final float LINE_SPACING = 1.5f;
    private static final float TITLE_SCALE = 1.15f;
    /** Page index meaning "the last page of the chapter", resolved once the chapter is paged. */
    private static final int LAST_PAGE = Integer.MAX_VALUE;

    public interface PageChangeListener {
        /** Pages of chapters whose text is needed (loading pages; getPosition() is the chapter). */
        void onRequest(List<PageEntity> list);

        /** The reader moved into chapter page. */
        void onChapterChange(int page);

        /** The current chapter now has this many pages. */
        void onPageCountChange(int page);

        /** The current page index inside the chapter. */
        void onPageChange(int page);

        /** The current chapter was paged again (refresh). */
        void onListFinished(List<PageEntity> list);
    }

    private final PageView pageView;
    private final CollBookBean collBook;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** Pages of each chapter paged so far; emptied whenever text, size or font change. */
    private final Map<Integer, List<PageEntity>> pages = new HashMap<>();
    private final int paddingX = DimenUtils.dpToPx(14);
    private final int paddingY = DimenUtils.dpToPx(18);
    private PageChangeListener listener;
    private boolean nightMode;
    private PageMode pageMode;
    /** The chosen background, kept while night mode is on. */
    private PageStyle pageStyle;
    private float fontSize;
    private int chapter;
    private int pageIndex;

    PageController(PageView pageView, CollBookBean collBook) {
        this.pageView = pageView;
        this.collBook = collBook;
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        nightMode = prefs.getBoolean(KEY_NIGHT, false);
        pageMode = parse(PageMode.class, prefs.getString(KEY_PAGE_MODE), PageMode.SIMULATION);
        pageStyle = parse(PageStyle.class, prefs.getString(KEY_PAGE_STYLE), PageStyle.BG_0);
        if (pageStyle == PageStyle.NIGHT) {
            pageStyle = PageStyle.BG_0;
        }
        fontSize = DimenUtils.dpToPx(28);
        try {
            float saved = Float.parseFloat(prefs.getString(KEY_FONT_SIZE));
            if (saved > 0) {
                fontSize = saved;
            }
        } catch (NumberFormatException ignored) {
        }
        titlePaint.setFakeBoldText(true);
        applyFontSize();
        BookRecordBean record = collBook.get_id() == null ? null
                : BookRepository.getInstance().getBookRecord(collBook.get_id());
        if (record != null) {
            chapter = Math.max(0, record.getChapter());
            pageIndex = Math.max(0, record.getPagePos());
        }
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String name, E fallback) {
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return fallback;
        }
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        PreferenceUtils.getInstance().putBoolean(KEY_NIGHT, nightMode);
        pageView.invalidate();
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    public void setPageMode(PageMode pageMode) {
        if (pageMode == null) {
            return;
        }
        this.pageMode = pageMode;
        PreferenceUtils.getInstance().putString(KEY_PAGE_MODE, pageMode.name());
    }

    /**
     * NIGHT while night mode is on, else the chosen background.
     */
    public PageStyle getPageStyle() {
        return nightMode ? PageStyle.NIGHT : pageStyle;
    }

    /**
     * Chooses a background; it shows once night mode is off. NIGHT turns night mode on.
     */
    public void setPageStyle(PageStyle pageStyle) {
        if (pageStyle == null) {
            return;
        }
        if (pageStyle == PageStyle.NIGHT) {
            setNightMode(true);
            return;
        }
        this.pageStyle = pageStyle;
        PreferenceUtils.getInstance().putString(KEY_PAGE_STYLE, pageStyle.name());
        pageView.invalidate();
    }

    /**
     * Text size in pixels.
     */
    public float getFontSize() {
        return fontSize;
    }

    /**
     * Pages the text again at this size, staying at the text that was showing.
     */
    public void setFontSize(float fontSize) {
        if (fontSize <= 0 || fontSize == this.fontSize) {
            return;
        }
        this.fontSize = fontSize;
        PreferenceUtils.getInstance().putString(KEY_FONT_SIZE, String.valueOf(fontSize));
        applyFontSize();
        relayout();
    }

    private void applyFontSize() {
        textPaint.setTextSize(fontSize);
        titlePaint.setTextSize(fontSize * TITLE_SCALE);
    }

    /**
     * Pages the book's chapters again (for text that arrived) and redraws, keeping the chapter and
     * page.
     */
    public void refresh() {
        pages.clear();
        List<BookChapterBean> chapters = collBook.getBookChapters();
        if (chapters != null && !chapters.isEmpty() && chapter >= chapters.size()) {
            chapter = chapters.size() - 1;
            pageIndex = 0;
        }
        if (pageView.getWidth() > 0 && pageView.getHeight() > 0) {
            chapterPages(chapter);
        }
        PageChangeListener l = listener;
        if (l != null) {
            l.onListFinished(chapterPages(chapter));
        }
        notifyPage();
        requestIfNeeded();
        pageView.invalidate();
    }

    /**
     * Goes to the first page of the chapter and reports the chapter change.
     */
    public void jumpToChapter(int chapter) {
        if (!isChapter(chapter)) {
            return;
        }
        this.chapter = chapter;
        pageIndex = 0;
        pageView.stopAnimation();
        PageChangeListener l = listener;
        if (l != null) {
            l.onChapterChange(chapter);
        }
        notifyPage();
        requestIfNeeded();
        pageView.invalidate();
    }

    /**
     * Puts the reader in this chapter without telling the listener: at its last page when going
     * back, at its first page when going forward, at the same page when it is the current one.
     * Used to send the reader back from a locked chapter to where it came from.
     */
    public void turnPage(int chapter) {
        if (!isChapter(chapter)) {
            return;
        }
        if (chapter != this.chapter) {
            pageIndex = chapter < this.chapter ? LAST_PAGE : 0;
            this.chapter = chapter;
        }
        pageView.invalidate();
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener and the pages and detaches from the view.
     */
    public void release() {
        listener = null;
        pages.clear();
        pageView.unbind(this);
    }

    /**
     * Saves the reading record (chapter and page) of the book.
     */
    public void onPause() {
        if (collBook.get_id() == null) {
            return;
        }
        PageEntity page = current();
        int pos = page.loading ? pageIndex : page.index;
        BookRepository.getInstance().saveBookRecord(new BookRecordBean(collBook.get_id(), chapter, pos));
    }

    public CollBookBean getCollBook() {
        return collBook;
    }

    private int chapterCount() {
        List<BookChapterBean> chapters = collBook.getBookChapters();
        return chapters == null ? 0 : chapters.size();
    }

    /** Any chapter >= 0 is taken while the chapter list is not there yet. */
    private boolean isChapter(int chapter) {
        return chapter >= 0 && (collBook.getBookChapters() == null || chapter < chapterCount());
    }

    PageEntity current() {
        List<PageEntity> list = chapterPages(chapter);
        return list.get(Math.min(pageIndex, list.size() - 1));
    }

    /**
     * The page a turn would show, crossing chapters; null at either end of the book.
     */
    PageEntity peek(boolean next) {
        List<PageEntity> list = chapterPages(chapter);
        int index = Math.min(pageIndex, list.size() - 1);
        if (next) {
            if (index + 1 < list.size()) {
                return list.get(index + 1);
            }
            return chapter + 1 < chapterCount() ? chapterPages(chapter + 1).get(0) : null;
        }
        if (index > 0) {
            return list.get(index - 1);
        }
        if (chapter > 0 && chapter - 1 < chapterCount()) {
            List<PageEntity> previous = chapterPages(chapter - 1);
            return previous.get(previous.size() - 1);
        }
        return null;
    }

    /**
     * Turns one page; entering another chapter reports onChapterChange. False when there is no
     * page that way.
     */
    boolean turn(boolean next) {
        PageEntity target = peek(next);
        if (target == null) {
            return false;
        }
        boolean chapterChanged = target.getPosition() != chapter;
        chapter = target.getPosition();
        // Going back into a chapter still loading: land on its last page once it is paged.
        pageIndex = !next && target.loading ? LAST_PAGE : target.index;
        PageChangeListener l = listener;
        if (chapterChanged && l != null) {
            l.onChapterChange(chapter);
        }
        notifyPage();
        if (chapterChanged) {
            requestIfNeeded();
        }
        return true;
    }

    /**
     * Pages again after a size or font change, staying on the page holding the text shown before.
     */
    void relayout() {
        List<PageEntity> old = pages.get(chapter);
        PageEntity was = old == null ? null : old.get(Math.min(pageIndex, old.size() - 1));
        pages.clear();
        if (was != null && !was.loading && pageIndex != LAST_PAGE) {
            List<PageEntity> list = chapterPages(chapter);
            int index = 0;
            while (index + 1 < list.size() && list.get(index + 1).start <= was.start) {
                index++;
            }
            pageIndex = index;
        }
        notifyPage();
        pageView.invalidate();
    }

    private void notifyPage() {
        PageChangeListener l = listener;
        if (l != null) {
            List<PageEntity> list = chapterPages(chapter);
            l.onPageCountChange(list.size());
            l.onPageChange(Math.min(pageIndex, list.size() - 1));
        }
    }

    private void requestIfNeeded() {
        PageChangeListener l = listener;
        PageEntity page = current();
        if (l != null && page.loading && chapter < chapterCount()) {
            List<PageEntity> list = new ArrayList<>();
            list.add(page);
            l.onRequest(list);
        }
    }

    private List<PageEntity> chapterPages(int chapter) {
        List<PageEntity> list = pages.get(chapter);
        if (list == null) {
            list = paginate(chapter);
            pages.put(chapter, list);
        }
        return list;
    }

    /**
     * Splits a chapter into pages: the title on the first page, then each paragraph (split on
     * '\n', indented) broken into lines that fit the width, as many lines as fit the height. A
     * chapter without its text is one loading page.
     */
    private List<PageEntity> paginate(int chapter) {
        List<BookChapterBean> chapters = collBook.getBookChapters();
        BookChapterBean bean = chapters == null || chapter >= chapters.size() ? null : chapters.get(chapter);
        String title = bean == null || bean.getTitle() == null ? "" : bean.getTitle().trim();
        if (bean == null || !bean.isLoad() || bean.getContent() == null) {
            return Collections.singletonList(new PageEntity(chapter, 0, title,
                    Collections.singletonList(LOADING_TEXT), 0, true, 0));
        }
        int w = pageView.getWidth();
        int h = pageView.getHeight();
        if (w <= 0 || h <= 0) {
            // Not laid out yet: page to the screen; onSizeChanged pages again.
            int[] screen = DimenUtils.getScreenSize();
            w = screen[0];
            h = screen[1];
        }
        float width = w - 2 * paddingX;
        float height = h - 2 * paddingY;
        float lineHeight = fontSize * LINE_SPACING;
        List<PageEntity> result = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        float used = 0;
        for (int off = 0; off < title.length(); ) {
            int n = breakLine(titlePaint, title, off, width);
            lines.add(title.substring(off, off + n));
            off += n;
            titleLines++;
            used += titlePaint.getTextSize() * LINE_SPACING;
        }
        if (titleLines > 0) {
            used += titleGap();
        }
        int consumed = 0;
        int pageStart = 0;
        for (String paragraph : bean.getContent().split("\n")) {
            String text = paragraph.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (text.isEmpty()) {
                continue;
            }
            text = INDENT + text;
            for (int off = 0; off < text.length(); ) {
                if (used + lineHeight > height && !lines.isEmpty()) {
                    result.add(new PageEntity(chapter, result.size(), title, lines, titleLines, false, pageStart));
                    lines = new ArrayList<>();
                    titleLines = 0;
                    used = 0;
                    pageStart = consumed + Math.max(0, off - INDENT.length());
                }
                int n = breakLine(textPaint, text, off, width);
                lines.add(text.substring(off, off + n));
                off += n;
                used += lineHeight;
            }
            consumed += text.length() - INDENT.length();
        }
        if (!lines.isEmpty() || result.isEmpty()) {
            result.add(new PageEntity(chapter, result.size(), title, lines, titleLines, false, pageStart));
        }
        return result;
    }

    private float titleGap() {
        return fontSize * LINE_SPACING / 2;
    }

    /**
     * How many characters from off fit in width (at least one). Where the paint has no real font
     * metrics (a glyph measuring far under the text size, as headless), widths are estimated:
     * one em for CJK and other wide characters, 0.55 em for ASCII.
     */
    private static int breakLine(TextPaint paint, String text, int off, float width) {
        int n;
        if (paint.measureText("\u4e2d") >= paint.getTextSize() / 2) {
            n = paint.breakText(text, off, text.length(), true, width, null);
        } else {
            float used = 0;
            n = 0;
            while (off + n < text.length()) {
                float cw = text.charAt(off + n) < 0x80 ? paint.getTextSize() * 0.55f : paint.getTextSize();
                if (used + cw > width) {
                    break;
                }
                used += cw;
                n++;
            }
        }
        n = Math.max(1, Math.min(n, text.length() - off));
        // Do not split a surrogate pair.
        if (off + n < text.length() && n > 1 && Character.isHighSurrogate(text.charAt(off + n - 1))) {
            n--;
        }
        return n;
    }

    /**
     * Draws a page (background and text) in the current style, filling w x h.
     */
    void draw(Canvas canvas, PageEntity page, int w, int h) {
        PageStyle style = getPageStyle();
        canvas.drawColor(style.getBgColor());
        if (page == null) {
            return;
        }
        textPaint.setColor(style.getTextColor());
        titlePaint.setColor(style.getTextColor());
        if (page.loading) {
            float x = (w - textPaint.measureText(LOADING_TEXT)) / 2;
            float y = h / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(LOADING_TEXT, x, y, textPaint);
            return;
        }
        float top = paddingY;
        for (int i = 0; i < page.lines.size(); i++) {
            TextPaint paint = i < page.titleLines ? titlePaint : textPaint;
            float lineHeight = paint.getTextSize() * LINE_SPACING;
            float baseline = top + lineHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(page.lines.get(i), paddingX, baseline, paint);
            top += lineHeight;
            if (i == page.titleLines - 1) {
                top += titleGap();
            }
        }
    }
}
