/*
 * Callbacks a list adapter fires with a row's data position when the row is tapped or deleted.
 */
package com.belranex.videobook.action;

public interface ItemActionListener {
    void onItemClick(int position);

    void onItemDelete(int position);
}
