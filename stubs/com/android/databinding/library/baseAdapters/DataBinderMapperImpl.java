// Stand-in for the data binding base adapters' mapper: it depends on no other mapper.
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

import java.util.Collections;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> a() {
        return Collections.emptyList();
    }
}
