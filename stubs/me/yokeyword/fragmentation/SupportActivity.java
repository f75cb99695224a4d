/*
 * Stand-in for the Fragmentation library's SupportActivity (not served by any registry): keeps a
 * stack of fragments in one container, starting each on top of the last (hide, add) and popping
 * the top one (remove, show the one beneath) with the fragments' animators; the back key goes to
 * onBackPressedSupport.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    /**
     * Kept only in this list, not in the fragment manager's back stack as in Fragmentation, so it
     * starts empty again when the activity is recreated.
     */
    private final List<SupportFragment> stack = new ArrayList<>();
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedSupport();
            }
        });
    }

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        this.containerId = containerId;
        stack.add(fragment);
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void start(SupportFragment fragment) {
        FragmentAnimator animator = fragment.onCreateFragmentAnimator();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(animator.enter, animator.popExit);
        SupportFragment top = getTopFragment();
        if (top != null) {
            transaction.hide(top);
        }
        stack.add(fragment);
        transaction.add(containerId, fragment).commit();
    }

    public void pop() {
        SupportFragment top = getTopFragment();
        if (top != null) {
            remove(top);
        }
    }

    /** Removes the fragment; when it was on top, the one beneath is shown again. */
    void remove(SupportFragment fragment) {
        if (!stack.contains(fragment)) {
            return;
        }
        FragmentAnimator animator = fragment.onCreateFragmentAnimator();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(animator.popEnter, animator.exit);
        boolean top = fragment == getTopFragment();
        stack.remove(fragment);
        if (top && getTopFragment() != null) {
            transaction.show(getTopFragment());
        }
        transaction.remove(fragment).commit();
    }

    SupportFragment below(SupportFragment fragment) {
        int index = stack.indexOf(fragment);
        return index > 0 ? stack.get(index - 1) : null;
    }

    public SupportFragment getTopFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Pops the top fragment; with only the root left, the activity finishes. */
    public void onBackPressedSupport() {
        if (stack.size() > 1) {
            pop();
        } else {
            finish();
        }
    }
}
