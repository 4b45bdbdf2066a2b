// Stand-in for an obfuscated AndroidX SavedState type the shrunk build calls c_2: the code only names it as a parameter type.
package androidx.savedstate;

public interface c_2 {
}
