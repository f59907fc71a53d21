/*
 * Holds a saved fragment-manager snapshot in public fields and flattens it into a Parcel; the
 * CREATOR built by ParcelCreatorFactory(6) rebuilds it.
 */
package app.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class FragmentManagerState implements Parcelable {
    public static final Parcelable.Creator<FragmentManagerState> CREATOR = new ParcelCreatorFactory(6);
    public ArrayList fragments;
    public ArrayList fragmentTags;
    public Parcelable[] backStack;
    public int backStackIndex;
    public String primaryFragmentTag;
    public ArrayList addedFragments;
    public ArrayList savedStates;
    public ArrayList retainedFragments;

    @Override 
    public final int describeContents() {
        return 0;
    }

    @Override 
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.fragments);
        parcel.writeStringList(this.fragmentTags);
        parcel.writeTypedArray(this.backStack, flags);
        parcel.writeInt(this.backStackIndex);
        parcel.writeString(this.primaryFragmentTag);
        parcel.writeStringList(this.addedFragments);
        parcel.writeTypedList(this.savedStates);
        parcel.writeTypedList(this.retainedFragments);
    }
}
