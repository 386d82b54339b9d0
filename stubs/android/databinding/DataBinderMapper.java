// Stand-in for the data binding library's DataBinderMapper: a mapper lists the mappers it depends on.
package android.databinding;

import java.util.List;

public abstract class DataBinderMapper {

    public abstract List<DataBinderMapper> a();
}
