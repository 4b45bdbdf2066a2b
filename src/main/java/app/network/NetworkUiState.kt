/*
 * Holds the network details the UI shows and carries them through a Parcel. writeToParcel writes
 * the five fields in a fixed order, and CREATOR reads them back in exactly that order.
 */
package app.network

import android.os.Parcel
import android.os.Parcelable

data class NetworkUiState(
    var networkTypeInt: Int = -1,
    var networkConnectionType : NetworkType = NetworkType.NONE,
    var networkConnectionTypeInt: Int = -1,
    var wifiSsid: String = "",
    var networkName: String = ""
) : Parcelable {

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(networkTypeInt)
        // The enum is written as its name, so createFromParcel rebuilds it with valueOf. A name
        // that matches no NetworkType constant makes that read throw.
        out.writeString(networkConnectionType.name)
        out.writeInt(networkConnectionTypeInt)
        out.writeString(wifiSsid)
        out.writeString(networkName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NetworkUiState> {
        override fun createFromParcel(parcel: Parcel): NetworkUiState {
            // Reads must mirror writeToParcel's order: int, enum name, int, then the two strings.
            return NetworkUiState(
                parcel.readInt(),
                NetworkType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(i: Int): Array<NetworkUiState?> {
            return arrayOfNulls(i)
        }
    }
}
