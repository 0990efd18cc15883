/*
 * Connects a PIN dialog layout to a PINInputDataHolder so that the holder's observable text is
 * shown in textView31. The constructor collects the layout's views into a 17-slot array, passes
 * them to the superclass and invalidates everything, so the first rebind runs even before any data
 * is set. setData and setVariable store the holder, and changes to the holder's text field arrive
 * through onFieldChange; each path only sets a bit in mDirtyFlags. executeBindings then reads and
 * clears those bits under the lock, re-registers the listener on the current text field and writes
 * its value into the TextView.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.dalmedex.pretixprint.R;

public class DialogPinBindingImpl extends DialogPinBinding   {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id here is stored at the given index of the array the constructor unpacks. Indices
        // 0 and 1 are absent because they hold the root layout and textView31.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view, 2);
        sViewsWithIds.put(R.id.llKeyboard, 3);
        sViewsWithIds.put(R.id.keyboardButtonView1, 4);
        sViewsWithIds.put(R.id.keyboardButtonView2, 5);
        sViewsWithIds.put(R.id.keyboardButtonView3, 6);
        sViewsWithIds.put(R.id.keyboardButtonView4, 7);
        sViewsWithIds.put(R.id.keyboardButtonView5, 8);
        sViewsWithIds.put(R.id.keyboardButtonView6, 9);
        sViewsWithIds.put(R.id.keyboardButtonView7, 10);
        sViewsWithIds.put(R.id.keyboardButtonView8, 11);
        sViewsWithIds.put(R.id.keyboardButtonView9, 12);
        sViewsWithIds.put(R.id.keyboardButtonView00, 13);
        sViewsWithIds.put(R.id.keyboardButtonView0, 14);
        sViewsWithIds.put(R.id.keyboardButtonViewBackspace, 15);
        sViewsWithIds.put(R.id.textView_headline, 16);
    }

    public DialogPinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length: indices 0 through 16, the highest index mapped above being 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private DialogPinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields this binding listens to, which is the text field
        // under local id 0. The array is reordered to the superclass's parameter order, so
        // bindings[14] (keyboardButtonView0) comes before bindings[13] (keyboardButtonView00).
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[14]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[13]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[4]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[5]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[6]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[7]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[8]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[9]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[10]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[11]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[12]
            , (eu.dalmedex.pretixprint.ui.KeyboardButtonView) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (View) bindings[2]
            );
        // Clears the tags on the two views that were located through them, leaving both views
        // without a tag.
        this.activityOperationInput.setTag(null);
        this.textView31.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so textView31 is written (with null) even if setData is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. Bit 0x4 alone is enough, because executeBindings tests
                // the mask 0x7, so any of the three bits triggers the full update.
                mDirtyFlags = 0x4L;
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

    /**
     * Only variable id 2 (data) belongs to this layout. Any other id leaves the binding unchanged
     * and returns false, so the caller can tell that the variable was not taken.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setData((eu.dalmedex.pretixprint.ui.PINInputDataHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable eu.dalmedex.pretixprint.ui.PINInputDataHolder Data) {
        // The holder is stored before the dirty bit is set, so a rebind triggered by that bit
        // already sees the new holder.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding itself that property 2 changed. This is separate from
        // the rebind requested on the next line.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the slot that executeBindings fills through
                // updateRegistration(0, dataText). Any other slot is ignored and reports no
                // change.
                return onChangeDataText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataText(androidx.databinding.ObservableField<java.lang.String> Data_Text, int fieldId) {
        // Field id 0 means the observable as a whole changed, for example after set(). Returning
        // true tells the base class that a rebind is needed, and bit 0x1 records the reason.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step. A change that arrives during the
            // update sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> dataText = null;
        java.lang.String dataTextGet = null;
        eu.dalmedex.pretixprint.ui.PINInputDataHolder data = mData;

        if ((dirtyFlags & 0x7L) != 0) {



                if (data != null) {
                    // read data.text
                    dataText = data.getText();
                }
                // Registering a null field drops the listener on the previous one. After a holder
                // swap, or with a null holder, the old text field no longer triggers rebinds.
                updateRegistration(0, dataText);


                if (dataText != null) {
                    // read data.text.get()
                    dataTextGet = dataText.get();
                }
        }
        // With a null holder or a null text field, dataTextGet stays null and the view's text is
        // cleared.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView31, dataTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.text
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
