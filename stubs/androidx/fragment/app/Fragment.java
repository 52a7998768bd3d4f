package androidx.fragment.app;

/**
 * Stand-in for androidx Fragment: the framework Fragment does its work.
 */
public class Fragment extends android.app.Fragment {
}
