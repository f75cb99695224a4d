package com.belranex.videobook.model.local;

import com.belranex.videobook.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reading records, kept as JSON in the preferences under "record" plus the book id.
 */
public class BookRepository {
    private static final String RECORD_KEY = "record";
    /**
     * volatile so that the double-checked locking below never hands out a half-built instance.
     */
    private static volatile BookRepository instance;
    private final Gson gson = new Gson();

    private BookRepository() {
    }

    public static BookRepository getInstance() {
        if (instance == null) {
            synchronized (BookRepository.class) {
                if (instance == null) {
                    instance = new BookRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the saved record of the book, or null when there is none (or it cannot be read).
     */
    public BookRecordBean getBookRecord(String bookId) {
        String json = PreferenceUtils.getInstance().getString(RECORD_KEY + bookId);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // JSON that cannot be parsed gives null, the same as a missing record.
            return gson.fromJson(json, BookRecordBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Saves (replaces) the record of the record's book.
     */
    public void saveBookRecord(BookRecordBean record) {
        // There is one key per book id, so saving replaces that book's earlier record.
        PreferenceUtils.getInstance().putString(RECORD_KEY + record.bookId, gson.toJson(record));
    }
}
