package res;

import com.image.translate.cameratranslator.R;

/** Menu ids under the names the code uses. */
public final class MenuIds {
    public static final int b = R.menu.history_selection;
    public static final int word_selection = R.menu.word_selection;
    public static final int collectionSelection = R.menu.collection_selection;
    public static final int search_menu = R.menu.search_menu;
    public static final int history_menu = R.menu.history_menu;
}
