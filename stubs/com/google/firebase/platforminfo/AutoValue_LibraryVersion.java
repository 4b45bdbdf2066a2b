// Stand-in for Firebase's generated platforminfo.AutoValue_LibraryVersion: the value class behind
// LibraryVersion, equal when name and version are.
package com.google.firebase.platforminfo;

public final class AutoValue_LibraryVersion extends LibraryVersion {
    private final String libraryName;
    private final String version;

    public AutoValue_LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.libraryName = libraryName;
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion that = (LibraryVersion) other;
        return libraryName.equals(that.getLibraryName()) && version.equals(that.getVersion());
    }

    @Override
    public int hashCode() {
        // Mixes differently from AutoValue, which first multiplies a starting 1, so hash values
        // differ.
        return libraryName.hashCode() * 1000003 ^ version.hashCode();
    }
}
