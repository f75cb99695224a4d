/*
 * Stand-in for the Fragmentation library's SupportFragment (not served by any registry): a
 * fragment of SupportActivity's stack that opens another on top of itself and pops itself.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    public FragmentAnimator onCreateFragmentAnimator() {
        // All zero here, so no animation; Fragmentation's default slides vertically.
        return new FragmentAnimator();
    }

    /** Hides this fragment and adds the given one on top of the stack. */
    public void startFragment(SupportFragment fragment) {
        ((SupportActivity) requireActivity()).start(fragment);
    }

    /** Removes this fragment from the stack and shows the one beneath it. */
    public void pop() {
        ((SupportActivity) requireActivity()).remove(this);
    }

    /** The fragment beneath this one in the stack, or null. */
    public SupportFragment getPreFragment() {
        return ((SupportActivity) requireActivity()).below(this);
    }
}
