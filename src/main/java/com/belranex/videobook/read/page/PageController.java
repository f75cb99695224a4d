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
 * page) and the reading settings (kept in the preferences), and tells a listener about changes.
 */
public class PageController {
    /**
     * These are preference key names. Renaming one makes saved settings fall back to their
     * defaults.
     */
    private static final String KEY_NIGHT = "night";
    private static final String KEY_PAGE_MODE = "page_mode";
    private static final String KEY_PAGE_STYLE = "page_style";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String LOADING_TEXT = "正在加载…";
    private static final String INDENT = "\u3000\u3000";
    /** Line height as a multiple of the text size. */
    private static final float LINE_SPACING = 1.5f;
    /** Page index meaning "the chapter's last page", resolved once the chapter is paged. */
    private static final int LAST_PAGE = Integer.MAX_VALUE;

    public interface PageChangeListener {
        /** Loading pages of chapters whose text is needed; getPosition() is the chapter. */
        void onRequest(List<PageEntity> list);

        /** The reader entered chapter page. */
        void onChapterChange(int page);

        /** The current chapter has this many pages. */
        void onPageCountChange(int page);

        /** The page index inside the current chapter. */
        void onPageChange(int page);

        /** The current chapter was paged again by refresh(). */
        void onListFinished(List<PageEntity> list);
    }

    private final PageView pageView;
    private final CollBookBean collBook;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** Pages of the chapters paged so far; cleared when the text, size or font change. */
    private final Map<Integer, List<PageEntity>> pages = new HashMap<>();
    private final int paddingX = DimenUtils.dpToPx(14);
    private final int paddingY = DimenUtils.dpToPx(18);
    private PageChangeListener listener;
    private boolean nightMode;
    private PageMode pageMode;
    /** The chosen background, kept while night mode shows NIGHT. */
    private PageStyle pageStyle;
    private float fontSize = DimenUtils.dpToPx(28);
    private int chapter;
    private int pageIndex;

    PageController(PageView pageView, CollBookBean collBook) {
        this.pageView = pageView;
        this.collBook = collBook;
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        nightMode = prefs.getBoolean(KEY_NIGHT, false);
        // Values are stored with name(), so renaming an enum constant makes the saved choice fall
        // back to the default.
        pageMode = parse(PageMode.class, prefs.getString(KEY_PAGE_MODE), PageMode.SIMULATION);
        pageStyle = parse(PageStyle.class, prefs.getString(KEY_PAGE_STYLE), PageStyle.BG_0);
        // NIGHT is never kept as the chosen background, because night mode has its own flag.
        if (pageStyle == PageStyle.NIGHT) {
            pageStyle = PageStyle.BG_0;
        }
        try {
            // Parsed sizes under 1 px are raised to 1, so a saved 0 cannot give a zero line
            // height.
            fontSize = Math.max(1, Float.parseFloat(prefs.getString(KEY_FONT_SIZE)));
        } catch (NumberFormatException ignored) {
            // none saved: the default size
        }
        titlePaint.setFakeBoldText(true);
        // This must run before any paging, because paginate() measures text with these paints.
        applyFontSize();
        BookRecordBean record = collBook.get_id() == null ? null
                : BookRepository.getInstance().getBookRecord(collBook.get_id());
        if (record != null) {
            // Negative saved values become 0. Values that are too large are clamped later: the
            // chapter in refresh(), the page by current().
            chapter = Math.max(0, record.getChapter());
            pageIndex = Math.max(0, record.getPagePos());
        }
    }

    /**
     * Enum.valueOf throws NullPointerException for a null name and IllegalArgumentException for an
     * unknown one. Both give the fallback.
     */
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
        // Only colours change, so a redraw is enough and nothing is paged again.
        pageView.invalidate();
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
        // onDraw reads this on every frame, so the next turn uses it. Nothing needs to be redrawn
        // or paged.
        PreferenceUtils.getInstance().putString(KEY_PAGE_MODE, pageMode.name());
    }

    /** NIGHT while night mode is on, else the chosen background. */
    public PageStyle getPageStyle() {
        return nightMode ? PageStyle.NIGHT : pageStyle;
    }

    /** Chooses the background (shown once night mode is off); NIGHT turns night mode on. */
    public void setPageStyle(PageStyle pageStyle) {
        if (pageStyle == PageStyle.NIGHT) {
            setNightMode(true);
            return;
        }
        this.pageStyle = pageStyle;
        PreferenceUtils.getInstance().putString(KEY_PAGE_STYLE, pageStyle.name());
        pageView.invalidate();
    }

    /** Text size in pixels. */
    public float getFontSize() {
        return fontSize;
    }

    /** Pages again at this size, staying at the text that was showing. */
    public void setFontSize(float fontSize) {
        // A size that is not positive, or unchanged, is ignored: nothing is saved or paged.
        if (fontSize <= 0 || fontSize == this.fontSize) {
            return;
        }
        this.fontSize = fontSize;
        PreferenceUtils.getInstance().putString(KEY_FONT_SIZE, String.valueOf(fontSize));
        applyFontSize();
        // This comes after applyFontSize() because relayout() pages with the paints.
        relayout();
    }

    private void applyFontSize() {
        textPaint.setTextSize(fontSize);
        // The title is 15% larger: 28 px text gives a 32.2 px title.
        titlePaint.setTextSize(fontSize * 1.15f);
    }

    /**
     * Pages the book's chapters again (text arrived or changed) and redraws, keeping the chapter and
     * page.
     */
    public void refresh() {
        // Cleared first so that chapterPages() pages again from the new text.
        pages.clear();
        int count = chapterCount();
        // If the chapter list shrank, the reader moves to the first page of the last chapter.
        if (count > 0 && chapter >= count) {
            chapter = count - 1;
            pageIndex = 0;
        }
        // Pages ahead only once the view has a size. Before that, paginate() falls back to the
        // screen size.
        if (pageView.getWidth() > 0 && pageView.getHeight() > 0) {
            chapterPages(chapter);
        }
        PageChangeListener l = listener;
        if (l != null) {
            l.onListFinished(chapterPages(chapter));
        }
        notifyPage();
        pageView.invalidate();
    }

    /** Goes to the first page of the chapter and reports onChapterChange. */
    public void jumpToChapter(int chapter) {
        // Chapters out of range are ignored without notifying anyone.
        if (!isChapter(chapter)) {
            return;
        }
        this.chapter = chapter;
        pageIndex = 0;
        // Stops any turn in flight, which would otherwise go on drawing pages of the old chapter.
        pageView.stopAnimation();
        PageChangeListener l = listener;
        if (l != null) {
            l.onChapterChange(chapter);
        }
        notifyPage();
        requestIfNeeded();
    }

    /**
     * Puts the reader in this chapter without telling the listener: at its last page when it lies
     * before the current chapter, at its first page when after, on the same page when it is the
     * current one. Sends the reader back from a locked chapter to where it came from.
     */
    public void turnPage(int chapter) {
        if (!isChapter(chapter)) {
            return;
        }
        if (chapter != this.chapter) {
            // LAST_PAGE is resolved by the clamp in current() once the chapter is paged.
            pageIndex = chapter < this.chapter ? LAST_PAGE : 0;
            this.chapter = chapter;
        }
        pageView.invalidate();
    }

    /** Sets the listener and asks it at once for the chapter shown if its text is still needed. */
    public void setPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
        requestIfNeeded();
    }

    /** Drops the listener and the pages and leaves the view. */
    public void release() {
        listener = null;
        pages.clear();
        pageView.unbind(this);
    }

    /** Saves the reading record (chapter and page) of the book. */
    public void onPause() {
        if (collBook.get_id() == null) {
            return;
        }
        PageEntity page = current();
        // A loading page's index is always 0, so the intended pageIndex is saved instead. A saved
        // LAST_PAGE reopens on the chapter's last page.
        int pos = page.loading ? pageIndex : page.index;
        BookRepository.getInstance().saveBookRecord(new BookRecordBean(collBook.get_id(), chapter, pos));
    }

    public CollBookBean getCollBook() {
        return collBook;
    }

    private int chapterCount() {
        List<BookChapterBean> chapters = collBook.getBookChapters();
        // A missing list counts as no chapters.
        return chapters == null ? 0 : chapters.size();
    }

    /** Any chapter >= 0 is taken while there is no chapter list yet. */
    private boolean isChapter(int chapter) {
        return chapter >= 0 && (collBook.getBookChapters() == null || chapter < chapterCount());
    }

    PageEntity current() {
        List<PageEntity> list = chapterPages(chapter);
        // pageIndex may be past the end (LAST_PAGE, or fewer pages after a font change), so it is
        // clamped. Every paged chapter has at least one page.
        return list.get(Math.min(pageIndex, list.size() - 1));
    }

    /** The page a turn would show, across chapters; null at either end of the book. */
    PageEntity peek(boolean next) {
        List<PageEntity> list = chapterPages(chapter);
        int index = Math.min(pageIndex, list.size() - 1);
        if (next && index + 1 < list.size()) {
            return list.get(index + 1);
        } else if (next) {
            // Past the last chapter, or with no chapter list, there is no next page.
            return chapter + 1 < chapterCount() ? chapterPages(chapter + 1).get(0) : null;
        } else if (index > 0) {
            return list.get(index - 1);
        } else if (chapter > 0 && chapter <= chapterCount()) {
            List<PageEntity> previous = chapterPages(chapter - 1);
            return previous.get(previous.size() - 1);
        }
        return null;
    }

    /** Turns one page; entering another chapter reports onChapterChange. False if there is none. */
    boolean turn(boolean next) {
        PageEntity target = peek(next);
        if (target == null) {
            return false;
        }
        // Compared before chapter is overwritten below.
        boolean chapterChanged = target.getPosition() != chapter;
        chapter = target.getPosition();
        // Back into a chapter still loading: its last page once it is paged.
        pageIndex = !next && target.loading ? LAST_PAGE : target.index;
        PageChangeListener l = listener;
        if (chapterChanged && l != null) {
            l.onChapterChange(chapter);
        }
        notifyPage();
        // Only a new chapter can need text; pages inside a chapter come from text that is already
        // there.
        if (chapterChanged) {
            requestIfNeeded();
        }
        return true;
    }

    /** Pages again after a size or font change, on the page holding the text shown before. */
    void relayout() {
        List<PageEntity> old = pages.get(chapter);
        // The page shown before must be captured before the cache is cleared.
        PageEntity was = old == null ? null : old.get(Math.min(pageIndex, old.size() - 1));
        pages.clear();
        // Loading pages and a pending LAST_PAGE keep pageIndex, and LAST_PAGE still resolves to
        // the new last page.
        if (was != null && !was.loading && pageIndex != LAST_PAGE) {
            List<PageEntity> list = chapterPages(chapter);
            pageIndex = 0;
            // Picks the last new page starting at or before the old page's start. For an old start
            // of 700 and new starts of 0, 450 and 900, the index is 1.
            while (pageIndex + 1 < list.size() && list.get(pageIndex + 1).start <= was.start) {
                pageIndex++;
            }
        }
        notifyPage();
        pageView.invalidate();
    }

    private void notifyPage() {
        PageChangeListener l = listener;
        if (l != null) {
            List<PageEntity> list = chapterPages(chapter);
            l.onPageCountChange(list.size());
            // Clamped so the listener never sees LAST_PAGE.
            l.onPageChange(Math.min(pageIndex, list.size() - 1));
        }
    }

    private void requestIfNeeded() {
        PageChangeListener l = listener;
        // Only for a chapter that is in the list and is still its loading page.
        if (l != null && chapter < chapterCount() && current().loading) {
            List<PageEntity> list = new ArrayList<>();
            // A single page, whose getPosition() is the chapter to load.
            list.add(current());
            l.onRequest(list);
        }
    }

    private List<PageEntity> chapterPages(int chapter) {
        List<PageEntity> list = pages.get(chapter);
        if (list == null) {
            // Each chapter is cached until the whole map is cleared.
            list = paginate(chapter);
            pages.put(chapter, list);
        }
        return list;
    }

    /**
     * Splits a chapter into pages: the title first, then each paragraph (split on '\n', indented)
     * broken into lines that fit the width, as many lines a page as fit the height. A chapter
     * without its text is one loading page.
     */
    private List<PageEntity> paginate(int chapter) {
        // An index beyond the list is paged as a loading chapter.
        BookChapterBean bean = chapter < chapterCount() ? collBook.getBookChapters().get(chapter) : null;
        String title = bean == null || bean.getTitle() == null ? "" : bean.getTitle().trim();
        if (bean == null || !bean.isLoad() || bean.getContent() == null) {
            return Collections.singletonList(new PageEntity(chapter, 0,
                    Collections.singletonList(LOADING_TEXT), 0, true, 0));
        }
        int w = pageView.getWidth();
        int h = pageView.getHeight();
        if (w <= 0 || h <= 0) {
            // Not laid out yet: page to the screen; onSizeChanged pages again.
            w = DimenUtils.getScreenSize()[0];
            h = DimenUtils.getScreenSize()[1];
        }
        // Padding is taken off both sides: with w 1080 and paddingX 42, 996 px remain.
        float width = w - 2 * paddingX;
        float height = h - 2 * paddingY;
        // A 28 px font gives 42 px lines.
        float lineHeight = fontSize * LINE_SPACING;
        // Headless (no fonts) a CJK glyph measures far under the text size: estimate widths then.
        boolean metrics = textPaint.measureText("\u4e2d") >= fontSize / 2;
        List<PageEntity> result = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        float used = 0;
        // Every title line goes on the first page without a height check, each 1.5 title sizes
        // high.
        for (int off = 0; off < title.length(); titleLines++) {
            int n = breakLine(titlePaint, title, off, width, metrics);
            lines.add(title.substring(off, off += n));
            used += titlePaint.getTextSize() * LINE_SPACING;
        }
        // Half a body line of space follows the title. This must match the gap draw() adds after
        // the last title line.
        used += titleLines > 0 ? lineHeight / 2 : 0;
        int consumed = 0;
        int pageStart = 0;
        for (String paragraph : bean.getContent().split("\n")) {
            String text = paragraph.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            // Blank paragraphs take no line and add nothing to consumed.
            if (text.isEmpty()) {
                continue;
            }
            text = INDENT + text;
            for (int off = 0; off < text.length(); used += lineHeight) {
                // A page is closed only if it already holds a line, so a line taller than the page
                // still fits alone and the loop always progresses.
                if (used + lineHeight > height && !lines.isEmpty()) {
                    result.add(new PageEntity(chapter, result.size(), lines, titleLines, false, pageStart));
                    lines = new ArrayList<>();
                    titleLines = 0;
                    used = 0;
                    // Counts body characters without the indent. With 500 consumed and a break at
                    // off 30, the page starts at 500 + 28 = 528.
                    pageStart = consumed + Math.max(0, off - INDENT.length());
                }
                int n = breakLine(textPaint, text, off, width, metrics);
                lines.add(text.substring(off, off += n));
            }
            // Each paragraph adds its trimmed length without the indent or newline, matching the
            // pageStart arithmetic.
            consumed += text.length() - INDENT.length();
        }
        // A chapter whose text has no lines still gets one page, possibly holding only the title.
        if (!lines.isEmpty() || result.isEmpty()) {
            result.add(new PageEntity(chapter, result.size(), lines, titleLines, false, pageStart));
        }
        return result;
    }

    /**
     * How many characters from off fit in width, at least one. Without font metrics a character
     * is taken as one em wide, 0.55 em for ASCII.
     */
    private static int breakLine(TextPaint paint, String text, int off, float width, boolean metrics) {
        int n = 0;
        if (metrics) {
            n = paint.breakText(text, off, text.length(), true, width, null);
        } else {
            for (float used = 0; off + n < text.length(); n++) {
                // Example: a 28 px font in 996 px fits 35 CJK characters, because the 36th would
                // bring the total to 1008 px.
                used += text.charAt(off + n) < 0x80 ? paint.getTextSize() * 0.55f : paint.getTextSize();
                if (used > width) {
                    break;
                }
            }
        }
        // At least one character, so a glyph wider than the line still advances.
        n = Math.max(1, Math.min(n, text.length() - off));
        // A line never ends between the two halves of a surrogate pair. n > 1 keeps at least one
        // character per line.
        if (n > 1 && off + n < text.length() && Character.isHighSurrogate(text.charAt(off + n - 1))) {
            n--;
        }
        return n;
    }

    /** Draws a page (background and text) in the current style, filling w x h. */
    void draw(Canvas canvas, PageEntity page, int w, int h) {
        PageStyle style = getPageStyle();
        // The paints are shared, so their colours are set on every draw.
        canvas.drawColor(style.getBgColor());
        textPaint.setColor(style.getTextColor());
        titlePaint.setColor(style.getTextColor());
        if (page.loading) {
            float x = (w - textPaint.measureText(LOADING_TEXT)) / 2;
            // The baseline that centres the glyphs vertically on h/2.
            canvas.drawText(LOADING_TEXT, x, h / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            return;
        }
        float top = paddingY;
        for (int i = 0; i < page.lines.size(); i++) {
            TextPaint paint = i < page.titleLines ? titlePaint : textPaint;
            float lineHeight = paint.getTextSize() * LINE_SPACING;
            // Centres the glyphs inside each line's box, which is 1.5 sizes tall.
            float baseline = top + lineHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(page.lines.get(i), paddingX, baseline, paint);
            // Adds half a body line after the last title line, matching paginate().
            top += lineHeight + (i == page.titleLines - 1 ? fontSize * LINE_SPACING / 2 : 0);
        }
    }
}
