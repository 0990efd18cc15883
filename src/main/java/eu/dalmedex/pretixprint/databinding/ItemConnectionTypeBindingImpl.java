/*
 * Binds one list item, a constraint layout holding a radio button and a title, to a ConnectionType
 * and shows that type's name string in the title. The constructor collects the views, then marks
 * everything dirty and asks for a rebind. setCt, or setVariable with id 1, stores the type, sets
 * dirty bit 0x1 and requests a rebind. The rebind runs executeBindings on the main thread, which
 * takes and clears the dirty bits under the object's lock before writing the text.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import eu.dalmedex.pretixprint.R;

public class ItemConnectionTypeBindingImpl extends ItemConnectionTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the radio button is found by its id, landing in slot 2; mapBindings must find the
        // root and the title at slots 0 and 1 through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.radioButton, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemConnectionTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemConnectionTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means the binding watches no observables, so onFieldChange is
        // never reached.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Without this first invalidation the title would stay empty until a connection type is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0x2 alone is enough to make the 0x3 check in executeBindings refresh
                // the title, even before any connection type is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false and leaves the binding as it was.
        if (1 == variableId) {
            setCt((eu.dalmedex.pretixprint.connections.ConnectionType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCt(@Nullable eu.dalmedex.pretixprint.connections.ConnectionType Ct) {
        this.mCt = Ct;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // requestRebind posts at most one pending rebind, so several quick calls to setCt lead to
        // a single executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags inside the lock means a setCt that runs during binding sets its bit
        // again and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.dalmedex.pretixprint.connections.ConnectionType ct = mCt;
        java.lang.String ctGetNameResource = null;
        int ctGetNameResourceInt0 = 0;

        // After setCt alone the flags are 0x1, and 0x1 & 0x3 = 1, so the title is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no connection type set, the resource id stays 0.
                if (ct != null) {
                    // read ct.getNameResource()
                    ctGetNameResourceInt0 = ct.getNameResource();
                }


                // read context.getString(ct.getNameResource())
                ctGetNameResource = getRoot().getContext().getString(ctGetNameResourceInt0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, ctGetNameResource);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ct
        flag 1 (0x2L): null
    flag mapping end*/
}
