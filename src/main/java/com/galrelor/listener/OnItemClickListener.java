/*
 * position is the clicked item's index, and view is the view that was clicked.
 */
package com.galrelor.listener;

import android.view.View;

/**
 * 列表项点击
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
