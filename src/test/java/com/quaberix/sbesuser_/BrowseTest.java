/*
 * Drives the browsing screens under Robolectric: the dashboard's category grid and banner pager,
 * one category's entry list and one entry's detail screen. Each next screen is opened with the
 * Intent the previous one started, read from its shadow, so the tests follow the app's own
 * navigation and extras. BackendServer's get_category_data.php filters entries by city as well as
 * category, so the city is stored in preferences before a list is opened.
 */
package com.quaberix.sbesuser_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quaberix.sbesuser_.model.Data;
import com.quaberix.sbesuser_.utils.SharedPreffrences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Categories on the dashboard, a category's entries, an entry's detail. */
public class BrowseTest extends AppTestBase {

    /**
     * Stores the city, opens one category's list and returns once the list has an adapter; rows
     * may not be laid out yet, so a caller that clicks a row waits for children as well.
     */
    private ShowDataActivity showCategory(String catId) throws Exception {
        new SharedPreffrences(RuntimeEnvironment.getApplication()).setCity("Pune");
        Intent intent = new Intent().putExtra("cat_id", catId).putExtra("cat_name", "Category " + catId);
        ShowDataActivity activity = open(ShowDataActivity.class, intent);
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        return activity;
    }

    @Test
    public void dashboardShowsCategoriesAndOpensTheirEntries() throws Exception {
        new SharedPreffrences(RuntimeEnvironment.getApplication()).setCity("Pune");
        DashboardUserActivity dashboard = open(DashboardUserActivity.class, null);
        waitFor(() -> dashboard.gridView.getAdapter() != null);
        assertEquals(3, dashboard.gridView.getAdapter().getCount());
        assertEquals(3, dashboard.viewPager.getAdapter().getCount());

        // Instantiating page 1 builds the second banner's view directly, without scrolling the
        // pager, so its button can be clicked; it must start the list for category id 2.
        View banner = (View) dashboard.viewPager.getAdapter().instantiateItem(dashboard.viewPager, 1);
        banner.findViewById(R.id.btn_view_more).performClick();
        assertEquals("2", shadowOf(dashboard).getNextStartedActivity().getStringExtra("cat_id"));

        // Position 0 of the grid must start the list for the first category, and that very Intent
        // is used to open the list, so the extras checked are the ones ShowDataActivity receives.
        dashboard.gridView.performItemClick(null, 0, 0);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Hospitals", next.getStringExtra("cat_name"));
        ShowDataActivity list = open(ShowDataActivity.class, next);
        waitFor(() -> list.recyclerView.getAdapter() != null);
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void categoryWithoutEntriesShowsEmptyList() throws Exception {
        assertEquals(0, showCategory("3").recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void entryDetailShowsFieldsPagesImagesAndCalls() throws Exception {
        ShowDataActivity list = showCategory("2");
        waitFor(() -> list.recyclerView.getChildCount() > 0);
        list.recyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        Data data = (Data) next.getSerializableExtra("data");
        ShowDataDetailActivity detail = open(ShowDataDetailActivity.class, next);
        assertEquals("Wellness Pharmacy", detail.textViewName.getText().toString());
        assertEquals("(5% off)", detail.textViewDiscount.getText().toString());
        assertEquals(5, detail.viewPager.getAdapter().getCount());
        // The pager is expected to move from page 0 to page 1 by itself once six seconds of
        // main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(1, detail.viewPager.getCurrentItem());

        // Without the CALL_PHONE grant, a click must only toast and request the permission,
        // starting no call; after the grant, the same click must start ACTION_CALL with a tel: URI
        // built from the entry's phone.
        detail.imageViewCall.performClick();
        assertEquals("Permission Call Phone denied", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.imageViewCall.performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + data.getPhone(), call.getDataString());
    }
}
