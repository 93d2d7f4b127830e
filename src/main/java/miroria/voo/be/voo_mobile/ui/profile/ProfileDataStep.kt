/*
 * Holds a step type and whether back and closing are allowed there, and writes itself to a Parcel
 * by hand.
 */
package miroria.voo.be.voo_mobile.ui.profile

import android.os.Parcel
import android.os.Parcelable

/** The name the step fragments and BaseActivity give this class. */
typealias ProfileStep = ProfileDataStep

data class ProfileDataStep(
    var step: StepType,
    var canBeBack: Boolean,
    var canBeClose: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match createFromParcel: the name, then back and close as 1 or 0. The type
        // is stored by name, so valueOf throws on an unknown name.
        parcel.writeString(step.name)
        parcel.writeInt(if (canBeBack) 1 else 0)
        parcel.writeInt(if (canBeClose) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileDataStep> {
        override fun createFromParcel(parcel: Parcel): ProfileDataStep {
            return ProfileDataStep(
                StepType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ProfileDataStep?> {
            return arrayOfNulls(size)
        }
    }
}
