// Stand-in, empty: Glide 3.7.0 names this support-library class in its API, so it must exist to compile.
package android.support.v4.app;

public class Fragment {
}
