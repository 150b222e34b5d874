/*
 * Drives HomeActivity under Robolectric through its drawer entries and checks what each screen
 * shows and does: profile tabs, personal and bank updates, redeem limits and requests, points and
 * play history with search and cancel, result rows, the chart web view, the offline notice, push
 * data, the points refresh and the Validator rules. Small helpers open a drawer entry and return
 * the current fragment, lay out a RecyclerView so its rows exist, and run an adapter filter to
 * completion. Most tests begin with startHome and store the activity in the shared home field.
 */
package com.zalmebex;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zalmebex.adapter.PointsHistAdapter;
import com.zalmebex.adapter.UserHistAdapter;
import com.zalmebex.adapter.ViewResultAdapterSecond;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.classes.VerticalSpacingDecoration;
import com.zalmebex.fcm.MyFcmListenerService;
import com.zalmebex.fragment.DashboardFragment;
import com.zalmebex.fragment.PlayGameFragment;
import com.zalmebex.model.BankData;
import com.zalmebex.model.BaseResponse;
import com.zalmebex.model.PlayHistory;
import com.zalmebex.model.PointHistory;
import com.zalmebex.model.ViewResultModel;
import com.zalmebex.util.Validator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile, points, history, results and chart screens, connectivity, push messages and the
 * helpers.
 */
public class AccountScreensTest extends AppTestCase {

    /**
     * Set at the start of each test that uses it; open, profilePage and redeem all read it, so it
     * must be set before they are called.
     */
    private HomeActivity home;

    /** Clicks a drawer entry of HomeActivity and returns the fragment it switched to. */
    private Fragment open(int navId) {
        // current(home) is read straight after the click with no waiting, so the click must
        // already have replaced the fragment.
        home.findViewById(navId).performClick();
        return current(home);
    }

    /**
     * Searches only this fragment's own view, so an id that also exists elsewhere resolves to this
     * screen's view. getView is null until the fragment has created its view.
     */
    private static View find(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Waits until the fragment's list holds the given number of rows. */
    private static RecyclerView waitForRows(Fragment f, int id, final int rows) throws Exception {
        final RecyclerView rv = (RecyclerView) find(f, id);
        // The adapter can be null until the answer arrives, so the condition checks for it before
        // counting. The count must match exactly, which lets the same helper wait for a filtered
        // list to shrink.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows; }
        });
        return rv;
    }

    /** The row view at a position, after laying the list out. */
    private static View row(RecyclerView rv, int position) {
        // A RecyclerView that has not been measured and laid out has no view holders, and
        // findViewHolderForAdapterPosition would return null. 1080 by 4000 pixels leaves room for
        // the few rows these tests use.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // If the position falls outside the laid-out area, there is no holder and this line throws
        // NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment profilePage(int page) {
        Fragment profile = open(R.id.profileNav);
        ViewPager pager = (ViewPager) find(profile, R.id.pager);
        // setCurrentItem followed by idle lets the pager create the page fragment before it is
        // looked up.
        pager.setCurrentItem(page);
        idle();
        // The child fragment at index page is taken to be that page, which relies on the pager
        // having added its fragments in page order.
        return profile.getChildFragmentManager().getFragments().get(page);
    }

    /** Redeems points on the redeem screen and waits for the server's message. */
    private void redeem(String points, boolean cheque, String message) throws Exception {
        Fragment redeem = open(R.id.redeemPoints);
        // Waiting for the maximum-limit text means the limits answer has arrived before the amount
        // is checked against it.
        waitText(home, R.id.maxLimit, "Maximum limit: 10000");
        // The stored balance must also have loaded; the limits test shows that an amount above the
        // balance is refused.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return PreferenceManager.getDefaultSharedPreferences(home).getInt(Constants.TOTAL_POINTS, 0) > 0; }
        });
        // Without this click the screen's default payment method stays selected. The history test
        // relies on exactly one of its two requests being a cheque.
        if (cheque) {
            find(redeem, R.id.chequeRadioButton).performClick();
        }
        type(home, R.id.editRedeemPoints, points);
        find(redeem, R.id.redeemBtn).performClick();
        waitForDialog(message);
    }

    @Test
    public void profileHasPersonalAndBankTabs() throws Exception {
        home = startHome();
        Fragment profile = open(R.id.profileNav);
        // The tab strip is the first child of the tabs view, and its children are the tab views,
        // each read here as a TextView.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) find(profile, R.id.tabs)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Profile", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Bank Details", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Clicking the second tab must both move the pager to page 1 and mark that tab as
        // selected.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, ((ViewPager) find(profile, R.id.pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void personalDetailsUpdateShowsMessageAndGoesToDashboard() throws Exception {
        home = startHome();
        // Page 0 of the profile pager is the personal details form.
        Fragment personal = profilePage(0);
        type(home, R.id.editNamePD, "New Name");
        ((RadioButton) find(personal, R.id.radioFemalePD)).setChecked(true);
        find(personal, R.id.updateProfile).performClick();
        waitForDialog("Profile updated");
        // A successful update writes the new name and gender into Constants statics, and the
        // screen then returns to the dashboard.
        assertEquals("New Name", Constants.NAME);
        assertEquals("female", Constants.USER_GENDER);
        assertTrue(current(home) instanceof DashboardFragment);
    }

    @Test
    public void bankDetailsLoadValidateUpdateAndReload() throws Exception {
        home = startHome();
        Fragment bank = profilePage(1);
        // The button reads "Add" while no bank details are stored; the end of this test checks
        // that it reads "Update" once they are.
        waitText(home, R.id.updateBannkBtn, "Add");
        // With all five fields empty, the click sets an error on each field and sends no request,
        // so no dialog appears.
        find(bank, R.id.updateBannkBtn).performClick();
        assertEquals("Enter Bank Name", error(home, R.id.bankName));
        assertEquals("Enter Branch", error(home, R.id.branch));
        assertEquals("Enter ifsc", error(home, R.id.ifsc));
        assertEquals("Enter account number", error(home, R.id.acNo));
        assertEquals("Enter account holder name", error(home, R.id.acHolderName));
        assertNull(dialogMessage());

        type(home, R.id.bankName, "State Bank");
        type(home, R.id.branch, "Hyderabad");
        type(home, R.id.ifsc, "SBIN0000001");
        type(home, R.id.acNo, "12345678");
        type(home, R.id.acHolderName, "Demo Player");
        find(bank, R.id.updateBannkBtn).performClick();
        waitForDialog("Bank details added");
        assertTrue(current(home) instanceof DashboardFragment);

        // Reopening the profile loads the details from the service again, which shows the update
        // was stored and not only kept in the form.
        bank = profilePage(1);
        waitText(home, R.id.bankName, "State Bank");
        assertEquals("12345678", text(home, R.id.acNo));
        assertEquals("Update", text(home, R.id.updateBannkBtn));
    }

    @Test
    public void redeemShowsLimitsAndBankAndPlacesRequest() throws Exception {
        BankData bank = new BankData();
        bank.setUserId("1");
        bank.setBankName("State Bank");
        bank.setBranch("Hyderabad");
        bank.setIfsc("SBIN0000001");
        bank.setAcNo("12345678");
        bank.setAcName("Demo Player");
        final BaseResponse[] saved = new BaseResponse[1];
        // Stores bank details through the service before the screen opens, so the redeem screen
        // has an account to show. The callback only records the reply; on failure saved stays
        // empty and the wait does not end.
        ServiceGenerator.createServiceEnglish(RestInterface.class).updateBankDetails(bank, new Callback<BaseResponse>() {
            public void success(BaseResponse r, Response response) { saved[0] = r; }
            public void failure(RetrofitError error) { }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return saved[0] != null; }
        });

        home = startHome();
        Fragment redeem = open(R.id.redeemPoints);
        // The limits answer gives 100 and 10000, shown with their labels. The bank name and
        // account number come from the details stored above.
        waitText(home, R.id.minLimit, "Minimum limit: 100");
        assertEquals("Maximum limit: 10000", text(home, R.id.maxLimit));
        waitText(home, R.id.bankNameRedeem, "State Bank");
        assertEquals("12345678", text(home, R.id.accountRedeem));
        type(home, R.id.editRedeemPoints, "500");
        find(redeem, R.id.redeemBtn).performClick();
        waitForDialog("Redeem request for 500 points has been placed");
    }

    @Test
    public void redeemAmountMustBeWithinLimitsAndBalance() throws Exception {
        home = startHome();
        final Fragment redeem = open(R.id.redeemPoints);
        waitText(home, R.id.maxLimit, "Maximum limit: 10000");
        // The balance must be exactly 1000 before checking, so the last case tests 5000 against
        // 1000.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PreferenceManager.getDefaultSharedPreferences(home).getInt(Constants.TOTAL_POINTS, 0) == 1000;
            }
        });
        // Each pair is an input and the field error it must raise: empty, below the minimum of
        // 100, above the maximum of 10000, and within the limits but above the 1000-point balance.
        String[][] cases = {
                {"", "Please enter a value"},
                {"50", "The buy points has to be greater than or equal to 100"},
                {"20000", "The buy points has to be less than  10000"},
                {"5000", "You do not have sufficient points in your account"}};
        for (String[] c : cases) {
            type(home, R.id.editRedeemPoints, c[0]);
            find(redeem, R.id.redeemBtn).performClick();
            idle();
            // The input is used as the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], error(home, R.id.editRedeemPoints));
        }
        // The sleep and idle give any request a click may have started time to come back. No
        // dialog may appear, because every case fails validation first.
        Thread.sleep(300);
        idle();
        assertNull(dialogMessage());
    }

    @Test
    public void pointsHistoryListsFiltersAndCancels() throws Exception {
        home = startHome();
        // Places two requests, 200 online and then 300 by cheque, so the list holds two rows and
        // the cheque filter leaves one.
        redeem("200", false, "Redeem request for 200 points has been placed");
        redeem("300", true, "Redeem request for 300 points has been placed");

        Fragment history = open(R.id.pointHistLayout);
        RecyclerView rv = waitForRows(history, R.id.recycler_view, 2);
        ((SearchView) find(history, R.id.search_view)).setQuery("cheque", false);
        waitForRows(history, R.id.recycler_view, 1);
        ((SearchView) find(history, R.id.search_view)).setQuery("", false);
        waitForRows(history, R.id.recycler_view, 2);

        View first = row(rv, 0);
        // Row 0 holds the request placed second, the 300-point one.
        assertEquals("300", ((TextView) first.findViewById(R.id.pointPh)).getText().toString());
        View cancel = first.findViewById(R.id.cancelBtnPoint);
        // A pending request shows its cancel button.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        waitForDialog("Redeem request cancelled, 300 points returned");
        first = row(rv, 0);
        assertEquals(View.GONE, first.findViewById(R.id.cancelBtnPoint).getVisibility());
        ((PointsHistAdapter) rv.getAdapter()).onBindViewHolder((PointsHistAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(0), 0);
        assertEquals(View.GONE, first.findViewById(R.id.cancelBtnPoint).getVisibility());
        assertEquals("Cancelled", ((TextView) first.findViewById(R.id.stausPh)).getText().toString());
    }

    @Test
    public void playHistoryListsBidsWithSearch() throws Exception {
        home = startHome();
        // Sets the static game selection before showing the play fragment.
        Constants.VENDOR_ID = "1";
        Constants.GAME_TIME = "open";
        home.switchFragment(new PlayGameFragment());
        Fragment play = current(home);
        // Two bids of 50 points, on 5 and 128, so the dialog reports 2 bids for 100 points.
        type(home, R.id.playGameAmount, "50");
        type(home, R.id.playGameNumber, "5");
        find(play, R.id.addBidPlayGame).performClick();
        type(home, R.id.playGameNumber, "128");
        find(play, R.id.addBidPlayGame).performClick();
        find(play, R.id.submitPlayGame).performClick();
        waitForDialog("2 bid(s) placed for 100 points");

        Fragment history = open(R.id.playHistNav);
        RecyclerView rv = waitForRows(history, R.id.recycler_view, 2);
        // Exactly one decoration must be attached, and it must be a VerticalSpacingDecoration.
        assertEquals(1, rv.getItemDecorationCount());
        assertTrue(rv.getItemDecorationAt(0) instanceof VerticalSpacingDecoration);
        ((SearchView) find(history, R.id.search_view)).setQuery("128", false);
        waitForRows(history, R.id.recycler_view, 1);
        assertEquals("128", ((TextView) row(rv, 0).findViewById(R.id.bid_no)).getText().toString());
    }

    @Test
    public void historyFiltersMatchEachField() throws Exception {
        home = startHome();
        PointHistory p1 = new PointHistory();
        p1.setPoints("250");
        p1.setStatus("Pending");
        p1.setPointDate("01-02-2024");
        p1.setPointType("cheque");
        PointHistory p2 = new PointHistory();
        p2.setPoints("400");
        p2.setStatus("Cancelled");
        p2.setPointDate("05-03-2024");
        p2.setPointType("online");
        PointsHistAdapter points = new PointsHistAdapter(home, Arrays.asList(p1, p2), "OK");
        // filter returns before the list changes: right after the call and after the 300 ms sleep
        // the count is still 2. It drops to 1 only once idle runs the main-thread work the filter
        // posted.
        points.filter("PEND");
        Thread.sleep(300);
        assertEquals(2, points.getItemCount());
        idle();
        assertEquals(1, points.getItemCount());
        // Each query matches a single field of one item. "PEND" matches "Pending", so case is
        // ignored. "25" is part of the points, another query is part of a date, and "onl" is part
        // of the type. "paid" matches nothing, and an empty query restores both items.
        assertEquals(1, filtered(points, "PEND"));
        assertEquals(1, filtered(points, "25"));
        assertEquals(1, filtered(points, "03-2024"));
        assertEquals(1, filtered(points, "onl"));
        assertEquals(0, filtered(points, "paid"));
        assertEquals(2, filtered(points, ""));

        // Bid numbers and points keep their braces, so "{7}" matches literally and "30" matches
        // inside "{30}".
        PlayHistory h1 = play("Sunrise", "open", "01-02-2024", "{128}", "{50}", "Pending");
        PlayHistory h2 = play("Evening", "close", "05-03-2024", "{7}", "{30}", "Won");
        UserHistAdapter plays = new UserHistAdapter(home, Arrays.asList(h1, h2));
        plays.filter("sunr");
        Thread.sleep(300);
        assertEquals(2, plays.getItemCount());
        idle();
        assertEquals(1, plays.getItemCount());
        assertEquals(1, filtered(plays, "sunr"));
        assertEquals(1, filtered(plays, "clo"));
        assertEquals(1, filtered(plays, "02-2024"));
        assertEquals(1, filtered(plays, "{7}"));
        assertEquals(1, filtered(plays, "30"));
        assertEquals(1, filtered(plays, "won"));
        assertEquals(0, filtered(plays, "lost"));
        // A null query restores the full list, just as an empty one does.
        assertEquals(2, filtered(plays, null));
    }

    /**
     * Builds a play-history item with only the fields the filter test searches.
     */
    private static PlayHistory play(String vendor, String time, String date, String no, String points, String status) {
        PlayHistory h = new PlayHistory();
        h.setVendor_name(vendor);
        h.setVendor_time(time);
        h.setPlay_date(date);
        h.setBid_no(no);
        h.setBid_points(points);
        h.setBiding_status(status);
        return h;
    }

    /** Runs an adapter's filter (a background thread, then a post to the main thread) to its end. */
    private static int filtered(final RecyclerView.Adapter<?> adapter, String query) throws Exception {
        // A one-element array lets the anonymous observer set a flag that the wait can read.
        final boolean[] notified = new boolean[1];
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            // The wait ends when the adapter calls onChanged, which notifyDataSetChanged triggers.
            @Override
            public void onChanged() { notified[0] = true; }
        };
        adapter.registerAdapterDataObserver(observer);
        // Only these two adapter types are handled; any other adapter is cast to UserHistAdapter
        // and throws ClassCastException.
        if (adapter instanceof PointsHistAdapter) {
            ((PointsHistAdapter) adapter).filter(query);
        } else {
            ((UserHistAdapter) adapter).filter(query);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return notified[0]; }
        });
        // Each call registers its own observer, so removing it stops a finished call's flag from
        // being set by later filters.
        adapter.unregisterAdapterDataObserver(observer);
        return adapter.getItemCount();
    }

    @Test
    public void viewResultsShowDigitsAndRedChutta() throws Exception {
        home = startHome();
        Fragment results = open(R.id.liveResultNav);
        // Three results are expected; rows 0, 1 and 2 are read below as Sunrise, the red-chutta
        // row and Midnight.
        RecyclerView rv = waitForRows(results, R.id.recycler_viewVR, 3);
        View sunrise = row(rv, 0);
        // Six digit views, three for open and three for close, joined in order into one string.
        int[] digits = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six};
        StringBuilder shown = new StringBuilder();
        for (int id : digits) {
            shown.append(((TextView) sunrise.findViewById(id)).getText());
        }
        assertEquals("128357", shown.toString());
        // Opaque red as an ARGB int, the colour of a listed chutta.
        int red = 0xffff0000;
        TextView chutta = (TextView) sunrise.findViewById(R.id.open_chutta);
        assertEquals("15", chutta.getText().toString());
        // Sunrise's chutta 15 is not red; the next row's chutta 50 is red.
        assertTrue(chutta.getCurrentTextColor() != red);
        chutta = (TextView) row(rv, 1).findViewById(R.id.open_chutta);
        assertEquals("50", chutta.getText().toString());
        assertEquals(red, chutta.getCurrentTextColor());
        // a row view recycled for a result whose chutta is not listed
        ViewResultAdapterSecond adapter = (ViewResultAdapterSecond) rv.getAdapter();
        // Binding result 0 into row 1's holder checks that a reused holder loses its red colour,
        // so the adapter must reset the colour for an unlisted chutta.
        adapter.onBindViewHolder((ViewResultAdapterSecond.VrViewHolder) rv.findViewHolderForAdapterPosition(1), 0);
        assertEquals("15", chutta.getText().toString());
        assertTrue(chutta.getCurrentTextColor() != red);
        View midnight = row(rv, 2);
        assertEquals("9", ((TextView) midnight.findViewById(R.id.open_chutta)).getText().toString());
        // Midnight's close is not out yet, so its close digits are empty.
        assertEquals("", ((TextView) midnight.findViewById(R.id.four)).getText().toString());
        // Sunrise's row view reused for Midnight, whose close is not out yet, then for a short result
        ViewResultAdapterSecond.VrViewHolder holder = (ViewResultAdapterSecond.VrViewHolder) rv.findViewHolderForAdapterPosition(0);
        // Binding Midnight into the holder that showed Sunrise must clear the three close digits
        // Sunrise left there.
        adapter.onBindViewHolder(holder, 2);
        assertEquals("469", holder.one.getText().toString() + holder.two.getText() + holder.three.getText());
        assertEquals("", holder.four.getText().toString() + holder.five.getText() + holder.six.getText());
        // A short result, two open digits and one close digit, fills only some of the views; the
        // trimmed text shows no extra characters remain.
        ViewResultModel shortResult = new ViewResultModel();
        shortResult.setOpen("12");
        shortResult.setClose("4");
        new ViewResultAdapterSecond(Arrays.asList(shortResult)).onBindViewHolder(holder, 0);
        assertEquals("12", (holder.one.getText().toString() + holder.two.getText() + holder.three.getText()).trim());
        assertEquals("4", (holder.four.getText().toString() + holder.five.getText() + holder.six.getText()).trim());
        // A model with no open or close values leaves all three open views empty.
        new ViewResultAdapterSecond(Arrays.asList(new ViewResultModel())).onBindViewHolder(holder, 0);
        assertEquals("", holder.one.getText().toString() + holder.two.getText() + holder.three.getText());
    }

    @Test
    public void screensLeftBeforeTheirAnswersStayQuiet() throws Exception {
        ActivityController<HomeActivity> controller = homeController();
        home = controller.get();
        // Waits until the points have loaded, so the only answers still pending are the ones the
        // runnable starts.
        waitText(home, R.id.totalPoints, "1000");
        // No assertion of its own: the test fails only if an exception arises while
        // leaveBeforeAnswers runs these screen visits with the controller.
        leaveBeforeAnswers(controller, new Runnable() {
            public void run() {
                int[] entries = {R.id.pannaChart, R.id.playHistNav, R.id.liveResultNav, R.id.pointHistLayout,
                        R.id.selectLanguage, R.id.redeemPoints};
                for (int entry : entries) {
                    open(entry);
                }
                Fragment personal = profilePage(0);
                type(home, R.id.editNamePD, "Left Early");
                find(personal, R.id.updateProfile).performClick();
                Fragment bank = profilePage(1);
                int[] fields = {R.id.bankName, R.id.branch, R.id.ifsc, R.id.acNo, R.id.acHolderName};
                for (int field : fields) {
                    // Filling all five fields passes the form's checks, so the bank update request
                    // is actually sent.
                    type(home, field, "1234");
                }
                find(bank, R.id.updateBannkBtn).performClick();
            }
        });
    }

    @Test
    public void panaChartLoadsTheChartForTheLanguage() throws Exception {
        home = startHome();
        WebView web = (WebView) find(open(R.id.pannaChart), R.id.panaChartWebView);
        // The chart URL follows Constants.MY_LANGUAGE at the moment the screen is opened: English
        // by default, and PANA_CHART after switching to TELUGU.
        assertEquals(Constants.PANA_CHART_ENGLISH, shadowOf(web).getLastLoadedUrl());
        Constants.MY_LANGUAGE = Constants.TELUGU;
        web = (WebView) find(open(R.id.pannaChart), R.id.panaChartWebView);
        assertEquals(Constants.PANA_CHART, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noInternetTextFollowsTheNetwork() throws Exception {
        ActivityController<HomeActivity> controller = homeController();
        home = controller.get();
        Fragment redeem = open(R.id.redeemPoints);
        View noInternet = find(redeem, R.id.noInternetRedeemFragment);
        assertEquals(View.GONE, noInternet.getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Keeps the active network so it can be restored later.
        NetworkInfo up = cm.getActiveNetworkInfo();
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION makes the screen show
        // its no-internet text; restoring the network and broadcasting again hides it.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals("No internet connection", ((TextView) noInternet).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, noInternet.getVisibility());

        // The app left with Back: the screen that listened last is gone when the network drops.
        controller.pause().stop().destroy();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void pushMessageKeepsRgid() {
        // RGID is cleared first, so "abc" can only come from the message's "rgid" data.
        Constants.RGID = "";
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData("rgid", "abc").build());
        assertEquals("abc", Constants.RGID);
    }

    @Test
    public void bidPointsRefreshWritesHomePoints() throws Exception {
        home = startHome();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return "1000".equals(home.totalPoints.getText().toString()); }
        });
        // Stores 7 points under user id 99 and clears the text, so the wait can pass only after
        // the refresh has written. For this user the text ends as the stored 7.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putInt(Constants.TOTAL_POINTS, 7)
                .putString(Constants.USER_ID, "99").commit();
        home.totalPoints.setText("");
        ActivityStringInfo.getBidPoints(home);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return "7".equals(home.totalPoints.getText().toString()); }
        });

        // For user 1 the refresh shows 1000 and also writes 1000 back to TOTAL_POINTS.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString(Constants.USER_ID, "1").commit();
        ActivityStringInfo.getBidPoints(home);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return "1000".equals(home.totalPoints.getText().toString()); }
        });
        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(home).getInt(Constants.TOTAL_POINTS, 0));
    }

    @Test
    public void validatorRules() {
        // An email needs a dotted domain, and upper case is accepted.
        assertTrue(Validator.validEmail("demo@example.com"));
        assertTrue(Validator.validEmail("Demo.Player@Example.COM"));
        assertFalse(Validator.validEmail("demo@example"));
        // A mobile number is ten digits, optionally prefixed by 0, 91 or +91. Another country
        // code, nine digits or spaces are rejected.
        assertTrue(Validator.validMobile("9876543210"));
        assertTrue(Validator.validMobile("09876543210"));
        assertTrue(Validator.validMobile("919876543210"));
        assertTrue(Validator.validMobile("+919876543210"));
        assertFalse(Validator.validMobile("+929876543210"));
        assertFalse(Validator.validMobile("987654321"));
        assertFalse(Validator.validMobile("+91 98765 43210"));
        // Only the empty string counts as empty; a single space does not.
        assertTrue(Validator.emptyString(""));
        assertFalse(Validator.emptyString(" "));
        // A discount must be a whole number; a decimal is refused.
        assertTrue(Validator.validDiscount("100"));
        assertFalse(Validator.validDiscount("100.5"));
        // validDate passes when the first date is not before the second, and equal dates pass.
        // Unparseable text fails.
        assertTrue(Validator.validDate("01-02-2024", "01-02-2024"));
        assertFalse(Validator.validDate("02-02-2024", "01-02-2024"));
        assertTrue(Validator.validDate("02-02-2024", "01-01-1970"));
        assertFalse(Validator.validDate("x", "01-03-2024"));
        // validFutureDate accepts a far future date and, as asserted, the epoch start, but rejects
        // a past date and text that is not a date.
        assertTrue(Validator.validFutureDate("01-01-1970"));
        assertTrue(Validator.validFutureDate("01-01-2999"));
        assertFalse(Validator.validFutureDate("01-01-2000"));
        assertFalse(Validator.validFutureDate("tomorrow"));
    }
}
