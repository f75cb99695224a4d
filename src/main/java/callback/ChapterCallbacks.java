package callback;

import com.belranex.videobook.model.bean.BookChapterBean;

import java.util.List;

/**
 * Callbacks around loading a book's chapters.
 */
public final class ChapterCallbacks {

    /**
     * Only a holder for the nested listener type, so it cannot be instantiated.
     */
    private ChapterCallbacks() {
    }

    /**
     * Told about a chapter load and about the chapter list changing.
     */
    public interface ChapterListener {
        void onRefresh();

        void onLoadStart();

        void onLoadFailed();

        void complete();

        /**
         * The book's chapters were replaced by this list.
         */
        void onChaptersChanged(List<BookChapterBean> chapters);
    }
}
