/*
 * Stand-in for the Fragmentation library's FragmentAnimator (not served by any registry): the four
 * animation resources a fragment uses when it is started on top and when it is popped.
 */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    /** The started fragment coming in, and going out when it is popped. */
    public int enter;
    public int exit;
    /** The fragment beneath coming back on a pop, and going away when another is started. */
    public int popEnter;
    public int popExit;

    public FragmentAnimator setEnter(int enter) {
        this.enter = enter;
        return this;
    }

    public FragmentAnimator setExit(int exit) {
        this.exit = exit;
        return this;
    }

    public FragmentAnimator setPopEnter(int popEnter) {
        this.popEnter = popEnter;
        return this;
    }

    public FragmentAnimator setPopExit(int popExit) {
        this.popExit = popExit;
        return this;
    }
}
