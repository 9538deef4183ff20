// Stand-in for the data-binding runtime's android.databinding.ObservableBoolean.
package android.databinding;

import java.io.Serializable;

/**
 * Only Serializable here, unlike the library's ObservableBoolean, which is also Parcelable.
 */
public class ObservableBoolean extends BaseObservable implements Serializable {
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
