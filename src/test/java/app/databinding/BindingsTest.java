/*
 * Robolectric tests of the generated view binding classes. The first test inflates each listed
 * binding by reflection with a themed inflater and checks every public view field against the
 * inflated tree. The second removes a required view and expects bind to refuse the layout with an
 * exact message.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.belranex.videobook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private static final String[] BINDINGS = {"AccountFragment", "CategoryFemaleHeader",
            "CategoryMaleHeader", "ChapterHeader", "ChapterItem", "DetailFragment", "FeeItem",
            "ItemFenLei", "ItemTui", "MainActivity", "MainFragment", "MainHeader", "MainItem",
            "ReadFragment", "SearchView", "SetView", "TuiFragment"};

    /**
     * Layouts are inflated under R.style.AppTheme so that the theme attributes they use resolve.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void eachBindingInflatesItsLayoutAndReturnsTheViewsItNames() throws Exception {
        for (String name : BINDINGS) {
            // The class name is built as name + "Binding", e.g. "MainItem" gives
            // app.databinding.MainItemBinding; a listed name with no such class fails with
            // ClassNotFoundException.
            Class<?> type = Class.forName("app.databinding." + name + "Binding");
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class)
                    .invoke(null, inflater);
            View root = binding.getRoot();
            // getFields returns public fields only, and each one is cast to View.
            for (Field field : type.getFields()) {
                View view = (View) field.get(binding);
                assertNotNull(name + "." + field.getName(), view);
                // Every view except the root must be the first view found under the root by its
                // id, so an id reused earlier in the tree makes assertSame fail.
                if (view != root) {
                    assertSame(name + "." + field.getName(), view, root.findViewById(view.getId()));
                }
            }
            // bind on an already inflated root must wrap that same root rather than inflating
            // again.
            ViewBinding again = (ViewBinding) type.getMethod("bind", View.class).invoke(null, root);
            assertSame(name, root, again.getRoot());
        }
    }

    @Test
    public void aLayoutWithoutARequiredViewIsRefused() {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_account, null);
        View qrCode = root.findViewById(R.id.qr_code);
        ((ViewGroup) qrCode.getParent()).removeView(qrCode);
        try {
            AccountFragmentBinding.bind(root);
            fail("bound without qr_code");
        } catch (NullPointerException e) {
            // The message names the missing view by its full resource name.
            assertEquals("Missing required view with ID: com.belranex.videobook:id/qr_code", e.getMessage());
        }
    }
}
