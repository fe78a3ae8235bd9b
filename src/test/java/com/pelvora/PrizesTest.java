/*
 * Tests prize browsing against the stub server: search buttons open lists with their keys, bad
 * input only shows a toast, and prize lists page, load photos, hints and ranks, show reviews and
 * handle empty results. Course, category and catalog lists open prize lists. Lists load in the
 * background, so each check waits on the main looper until the row count arrives.
 */
package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrizesTest extends AppTestBase {

    /**
     * Fills in both fields, clicks one button and returns the intent the app started, or null.
     */
    Intent searchFor(int button, String keyword, String code) {
        TobeSearch search = start(TobeSearch.class, new Intent());
        ((EditText) search.findViewById(R.id.keyword)).setText(keyword);
        ((EditText) search.findViewById(R.id.scd)).setText(code);
        click(search, button);
        return nextStarted();
    }

    @Test
    public void searchOpensTheRightListWithItsKey() {
        Intent list = searchFor(R.id.btnKeyword, "Rice cooker", "");
        assertEquals(TobePrizeList.class.getName(), list.getComponent().getClassName());
        // The keyword is form-encoded, with + for the space.
        assertEquals("word=Rice+cooker", list.getStringExtra("key"));
        assertEquals("code=5101", searchFor(R.id.btnScd, "", "5101").getStringExtra("key"));
        assertEquals("new=1", searchFor(R.id.btnNew, "", "").getStringExtra("key"));
        Intent voice = searchFor(R.id.btnVoice, "", "");
        assertEquals("get_voice=1", voice.getStringExtra("key"));
        // The review search also sets showVoice so the list shows review rows.
        assertTrue(voice.getBooleanExtra("showVoice", false));
        assertEquals(TobeCategoryList.class.getName(), searchFor(R.id.btnCategory, "", "").getComponent().getClassName());
        assertEquals(TobeCourseList.class.getName(), searchFor(R.id.btnCourse, "", "").getComponent().getClassName());
    }

    @Test
    public void searchRefusesEmptyAndNonDigitInput() {
        // Invalid input starts nothing and only shows a toast.
        assertEquals(null, searchFor(R.id.btnKeyword, "", ""));
        assertEquals("The keyword is not entered.", toast());
        assertEquals(null, searchFor(R.id.btnScd, "", "12a"));
        assertEquals("The search code is not valid.", toast());
        assertEquals(null, searchFor(R.id.btnScd, "", ""));
        assertEquals("The search code is not enterd.", toast());
        // The top button finishes the search screen.
        TobeSearch search = start(TobeSearch.class, new Intent());
        click(search, R.id.btnTop);
        assertTrue(search.isFinishing());
    }

    TobePrizeList list(String key, boolean voice, boolean rank) {
        Intent intent = new Intent().putExtra("key", key).putExtra("title", "T").putExtra("showVoice", voice).putExtra("showRank", rank);
        return start(TobePrizeList.class, intent);
    }

    @Test
    public void prizeListPagesBy51AndOpensAPrizePage() throws Exception {
        TobePrizeList prizes = list("get=1", false, false);
        ListView view = prizes.getListView();
        // 53 rows is a first page of 51 prizes plus header and footer.
        waitFor(() -> view.getCount() == 53);
        TextView footer = prizes.findViewById(R.id.footerText);
        assertEquals("See more", footer.getText().toString());
        // Tapping the footer at position 52 loads the next page.
        tap(view, 52);
        // The second page adds 4 prizes; fewer than 51 hides the footer.
        waitFor(() -> view.getCount() == 57);
        assertEquals(View.GONE, footer.getVisibility());

        Userinfo.user_askl = "askl1001";
        // Row 1 is the first prize; position 0 is the header.
        tap(view, 1);
        Intent page = nextStarted();
        assertEquals(TobeTopPage.class.getName(), page.getComponent().getClassName());
        // The prize page gets for_app, the prize id, askl and region in its query.
        assertEquals(TobeSplash.tobeDomain + "yt_prize_info.php?for_app=1&p=101&askl=askl1001&region=1", page.getStringExtra("setUrl"));
    }

    @Test
    public void prizeRowsLoadPhotosHintsAndRanks() throws Exception {
        Utility.ImageCache.clearCache();
        TobePrizeList prizes = list("c=1", false, true);
        ListView view = prizes.getListView();
        waitFor(() -> view.getCount() == 21);
        View row = view.getAdapter().getView(1, null, view);
        // With showRank on, the first prize shows "No.1" and a crown.
        assertEquals("No.1", ((TextView) row.findViewById(R.id.textRank)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgCrown).getVisibility());
        // Prize 101 has hint 4 and a four-digit visit_id; the hint loads off the UI thread.
        waitFor(() -> Utility.ImageCache.getImage(999994) != null);
        ImageView hint4 = row.findViewById(R.id.hint4);
        waitFor(() -> hint4.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        waitFor(() -> Utility.ImageCache.getImage(101) != null);
        ImageView photo = row.findViewById(R.id.imgPrize);
        waitFor(() -> photo.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMissingPhotoEndsTheWaitAndARecycledRowKeepsItsOwnPhoto() throws Exception {
        Utility.ImageCache.clearCache();
        TobePrizeList prizes = list("get=1", false, false);
        ListView view = prizes.getListView();
        waitFor(() -> view.getCount() == 53);
        // Prize 102's photo is missing on the server.
        View missing = view.getAdapter().getView(2, null, view);
        // A failed photo download still hides the progress bar and caches nothing.
        waitFor(() -> missing.findViewById(R.id.WaitBar).getVisibility() == View.GONE);
        assertEquals(null, Utility.ImageCache.getImage(102));

        // A row still loading prize 101's photo is reused for prize 103, whose photo is cached.
        android.graphics.Bitmap cached = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        Utility.ImageCache.clearCache();
        Utility.ImageCache.setImage(103, cached);
        View row = view.getAdapter().getView(1, null, view);
        // Reuses the row view for prize 103 while prize 101's download is still under way.
        view.getAdapter().getView(3, row, view);
        waitFor(() -> Utility.ImageCache.getImage(101) != null);
        // Gives the late result for 101 time to post back to the row.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView photo = row.findViewById(R.id.imgPrize);
        // The row must keep 103's photo, not the late one for 101.
        assertEquals(cached, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void reviewListShowsLunAndLevelIcons() throws Exception {
        TobePrizeList reviews = list("get_voice=1", true, false);
        ListView view = reviews.getListView();
        waitFor(() -> view.getCount() == 4);
        View row = view.getAdapter().getView(2, null, view);
        assertEquals("Love it.", ((TextView) row.findViewById(R.id.voiceComment)).getText().toString());
        // The review row shows the level text and the matching lun and level icons.
        assertEquals("幸せ♪", ((TextView) row.findViewById(R.id.textLevel)).getText().toString());
        assertEquals(R.drawable.lun11, shadowOf(((ImageView) row.findViewById(R.id.imgLun)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.level4, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyListSaysNoDataAndItsTapCloses() throws Exception {
        TobePrizeList prizes = list("word=nothing-like-this", false, false);
        // Three rows: header, a "No result." row and the footer.
        waitFor(() -> prizes.getListView().getCount() == 3);
        View row = prizes.getListView().getAdapter().getView(1, null, prizes.getListView());
        assertEquals("No result.", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("No data", ((TextView) prizes.findViewById(R.id.footerText)).getText().toString());
        // Tapping the footer of an empty list closes the screen.
        tap(prizes.getListView(), 2);
        assertTrue(prizes.isFinishing());
    }

    /**
     * Opens a list screen, waits for its row count, taps row 1 and checks the key and title passed
     * to the prize list.
     */
    void listOpens(Class<? extends TobeCourseList> type, int rows, String key, String title) throws Exception {
        TobeCourseList lists = start(type, new Intent());
        waitFor(() -> lists.getListView().getCount() == rows);
        tap(lists.getListView(), 1);
        Intent next = nextStarted();
        assertEquals(TobePrizeList.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra("key"));
        assertEquals(title, next.getStringExtra("title"));
    }

    @Test
    public void courseCategoryAndCatalogListsOpenTheirPrizes() throws Exception {
        // Each list opens its first entry with the key prefix of its list type.
        listOpens(TobeCourseList.class, 3, "c=2", "Normal course");
        listOpens(TobeCategoryList.class, 4, "ca=2", "Outdoor");
        listOpens(TobeCatalogList.class, 2, "cl=2", "December 2026");
    }

    @Test
    public void emptyServerListSaysNoResultsAndItsRowOpensNothing() throws Exception {
        ActivityController<TobeCatalogList> controller = Robolectric.buildActivity(TobeCatalogList.class, new Intent());
        // Set before setup so onCreate queries with type 15.
        controller.get().listType = 15; // the country-of-a-locale list, empty for this query
        TobeCourseList lists = controller.setup().get();
        // An empty server list shows a single row, without header or footer.
        waitFor(() -> lists.getListView().getCount() == 1);
        View row = lists.getListView().getAdapter().getView(0, null, lists.getListView());
        assertEquals("検索結果　なし", ((TextView) row.findViewById(R.id.name)).getText().toString());
        tap(lists.getListView(), 0);
        // Tapping that row starts nothing.
        assertEquals(null, nextStarted());
    }
}
