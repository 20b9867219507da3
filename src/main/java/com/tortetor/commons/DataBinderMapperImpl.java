/*
 * Serves as this module's data-binding mapper. collectDependencies hands off to the base adapters'
 * mapper, and getDataBinder checks a view tag, then returns null.
 */
package com.tortetor.commons;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Per-layout tag flags keyed by layout id. The table is created empty, so get returns its
   * default of 0 for every id.
   */
  public static final SparseIntArray layoutTagFlags;
  static {
    layoutTagFlags = new SparseIntArray(0);
  }
  public static class InnerBrLookup {
    public static final SparseArray<String> keyNames = new SparseArray<String>(1);
    static {
      keyNames.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }

    @Override
    public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
    }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      // With an empty flag table, tagFlag is 0 for any layoutId. The tag check therefore never
      // throws, and every call returns null.
      int tagFlag = layoutTagFlags.get(layoutId);
      if ((tagFlag > 0) && (view.getTag() == null)) {
        throw new RuntimeException("view must have a tag");
      }
    return null;
  }

}
