/*
 * A plain Java View.OnClickListener. Its public final fields are set once in the constructor, so
 * each listener keeps the row values from when it was made, not later state.
 */
package com.solvilin.client.view.adapters;

import android.view.View;

import com.solvilin.client.data.response.SiteDetailsInfo;

/**
 * This click listener holds the values captured for one row and forwards every click to
 * EditProfileAdapter.handleClick.
 */
public final class EditProfileDateClickListener implements View.OnClickListener {
    public final SiteDetailsInfo info;
    public final EditProfileAdapter adapter;
    public final String label;
    public final int position;
    public final EditProfileAdapter.ItemViewHolder holder;

    public EditProfileDateClickListener(SiteDetailsInfo info, EditProfileAdapter adapter, String label,
            int position, EditProfileAdapter.ItemViewHolder holder) {
        this.info = info;
        this.adapter = adapter;
        this.label = label;
        this.position = position;
        this.holder = holder;
    }

    /**
     * The arguments are passed in their stored order, followed by the clicked view.
     */
    @Override
    public final void onClick(View view) {
        // This static call works because handleClick is marked @JvmStatic.
        EditProfileAdapter.handleClick(info, adapter, label, position, holder, view);
    }
}
