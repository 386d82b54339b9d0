/*
 * Registers the browser_item_separator layout under id 1 in a static map, and its a() method
 * returns a one-element list holding the base adapters library's DataBinderMapperImpl.
 */
package com.video.player.vclplayer;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(R.layout.browser_item_separator, 1);
  }

  @Override
  public List<DataBinderMapper> a() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
