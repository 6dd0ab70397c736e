package unnamed;

import android.support.v4.app.Fragment;

/**
 * Abstract fragment transaction. Builder methods return FragmentTx so calls can be chained; commit
 * or commitAllowingStateLoss ends the chain.
 */
public abstract class FragmentTx {
    public abstract int commit();
    public abstract FragmentTx setCustomAnimations(int enter, int exit, int popEnter, int popExit);
    public abstract FragmentTx replace(int id, Fragment f);
    public abstract FragmentTx replace(int id, Fragment f, String name);
    public abstract FragmentTx add(Fragment f);
    public abstract FragmentTx add(Fragment f, String name);
    public abstract FragmentTx addToBackStack(String name);
    public abstract int commitAllowingStateLoss();
    public abstract FragmentTx show(Fragment f);
    public abstract FragmentTx hide(Fragment f);
}
