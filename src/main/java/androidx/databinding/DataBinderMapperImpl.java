package androidx.databinding;

import android.view.View;

/**
 * The mapper that DataBindingUtil reads, as a data-binding build generates it for this app: the
 * app's own mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private final DataBinderMapper app = new eu.dalmedex.pretixprint.DataBinderMapperImpl();

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return app.getDataBinder(component, view, layoutId);
    }
}
