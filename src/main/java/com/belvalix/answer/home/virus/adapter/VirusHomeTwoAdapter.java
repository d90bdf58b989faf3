/*
 * Subclass that adds nothing. It gives the second grid its own adapter type while inheriting all
 * binding and data handling from VirusHomeAdapter.
 */
package com.belvalix.answer.home.virus.adapter;

import android.content.Context;

import com.belvalix.answer.home.virus.entry.VirusHomeEntry;

import java.util.List;

/** The second-level friends' grid: the same cells as VirusHomeAdapter. */
public class VirusHomeTwoAdapter extends VirusHomeAdapter {
    public VirusHomeTwoAdapter(Context context, List<VirusHomeEntry.DataBean.Friend> friends) {
        super(context, friends);
    }
}
