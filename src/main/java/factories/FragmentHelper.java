package factories;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Puts a fragment in a container, in place of what it held.
 */
public class FragmentHelper {
    private final Fragment fragment;
    private final int containerId;
    private final FragmentManager fragmentManager;

    public FragmentHelper(Fragment fragment, int containerId, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    /**
     * With addToBackStack, Back brings the earlier fragment back.
     */
    public void replace(boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
