package com.belranex.videobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.belranex.videobook.fragment.BookshelfFragment;
import com.belranex.videobook.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheMenuWhoseFirstRowOpensTheBookshelf() {
        MainActivity activity = TestApp.startApp();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(activity.getTopFragment() instanceof MainFragment);

        RecyclerView menu = activity.getTopFragment().getView().findViewById(R.id.recycle);
        List<String> rows = new ArrayList<>();
        for (int position = 1; position <= 5; position++) {
            TestApp.waitFor("menu row", () -> menu.getChildCount() > 0);
            menu.scrollToPosition(position);
            TestApp.idle();
            rows.addAll(TestApp.texts(menu.findViewHolderForAdapterPosition(position).itemView));
        }
        System.out.println("Main screen: " + activity.title.getText() + " " + rows);
        assertEquals(List.of("书架", "推荐", "分类", "搜索", "账户"), rows);
        assertEquals(activity.getString(R.string.app_name), activity.title.getText().toString());

        menu.scrollToPosition(0);
        TestApp.clickRow(menu, 1);
        TestApp.waitFor("bookshelf", () -> activity.getTopFragment() instanceof BookshelfFragment);
        assertEquals("书架", activity.title.getText().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.waitFor("menu again", () -> activity.getTopFragment() instanceof MainFragment);
        assertEquals(activity.getString(R.string.app_name), activity.title.getText().toString());
    }
}
