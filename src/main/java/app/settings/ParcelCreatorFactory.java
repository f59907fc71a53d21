package app.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for FragmentManagerState (kind 6). The state holds fragment-library records whose
 * creators are not public, so a parcel of it cannot be read back here.
 */
public final class ParcelCreatorFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException("FragmentManagerState cannot be read from a parcel");
    }

    @Override
    public Object[] newArray(int size) {
        return new FragmentManagerState[size];
    }
}
