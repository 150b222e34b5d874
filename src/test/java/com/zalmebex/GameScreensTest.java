/*
 * Drives HomeActivity through Robolectric against the GameServer that AppTestCase starts for each
 * test. The tests check which fragment each drawer entry and dashboard button leaves in
 * R.id.frame_container, how the common and motor panna screens turn one number into ten bids, and
 * how PlayGameFragment and JodiFragment check, list and submit bids and update the points shown.
 * Tests that need a game screen call play, which picks the first vendor and the open time and
 * waits for DashboardFragment's private timeCheckPassed flag before pressing a button. The private
 * helpers wrap view lookups, and click idles the main looper so fragment transactions have run
 * before the next assertion. Two tests read private fields by reflection, so renaming
 * timeCheckPassed or GameServer's data field breaks them.
 */
package com.zalmebex;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalmebex.fragment.CommonPannaFragment;
import com.zalmebex.fragment.DashboardFragment;
import com.zalmebex.fragment.JodiFragment;
import com.zalmebex.fragment.MotorPannaFragment;
import com.zalmebex.fragment.PanaChartFragment;
import com.zalmebex.fragment.PlayGameFragment;
import com.zalmebex.fragment.PlayHistoryFragment;
import com.zalmebex.fragment.PointsHistoryFragment;
import com.zalmebex.fragment.ProfileFragment;
import com.zalmebex.fragment.RedeemFragment;
import com.zalmebex.fragment.SelectLanguageFragment;
import com.zalmebex.fragment.ViewResultsFragment;
import com.zalmebex.model.GetVendors;
import com.zalmebex.stub.GameServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home drawer, the dashboard, common and motor panna, play game and jodi, with the time check,
 * amount limits and points rules they rest on.
 */
public class GameScreensTest extends AppTestCase {

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        // startHome stores a logged-in user 1 in the preferences and builds HomeActivity, which is
        // expected to show the dashboard first.
        HomeActivity home = startHome();
        assertEquals(DashboardFragment.class, current(home).getClass());
        // entries and screens are parallel arrays: pressing entries[i] must leave screens[i] in
        // the frame. dashNav comes last so the loop ends back on the dashboard, and a new entry
        // needs its class at the same index.
        int[] entries = {R.id.profileNav, R.id.playHistNav, R.id.liveResultNav, R.id.pannaChart,
                R.id.redeemPoints, R.id.pointHistLayout, R.id.selectLanguage, R.id.dashNav};
        Class<?>[] screens = {ProfileFragment.class, PlayHistoryFragment.class, ViewResultsFragment.class,
                PanaChartFragment.class, RedeemFragment.class, PointsHistoryFragment.class,
                SelectLanguageFragment.class, DashboardFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // click idles once and current idles again, so the replace transaction has committed
            // before getClass is read.
            click(home, entries[i]);
            assertEquals(screens[i], current(home).getClass());
        }
        // Terms open as a separate activity, not a fragment, so this step reads the next started
        // intent instead of the frame.
        click(home, R.id.termsCondTextMenu);
        assertEquals(TermsAndConditionsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsPointsDialsAndLogsOut() throws Exception {
        HomeActivity home = startHome();
        // Polls until the points request has answered; 1000 is the balance the server gives user
        // 1, which the later steps compare against.
        waitText(home, R.id.totalPoints, "1000");
        // Opening without animation (false) lets one idle settle the drawer, and pointsAvailable
        // must show the same value as totalPoints.
        home.drawer.openDrawer(GravityCompat.START, false);
        idle();
        assertEquals("1000", text(home, R.id.pointsAvailable));

        click(home, R.id.callUsMenu);
        // getNextStartedActivity consumes the intent, so the logout check below sees only the
        // activity started after it.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is CALLMOBILENUMBER from homeController's preferences with a leading plus:
        // 919876500000 becomes tel:+919876500000.
        assertEquals("tel:+919876500000", dial.getDataString());

        click(home, R.id.logout);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // contains checks that the key is removed, so writing false to it would fail this
        // assertion.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains(Constants.HASLOGGEDIN));
        assertTrue(home.isFinishing());
    }

    @Test
    public void dashboardShowsVendorsAndRatiosAndOpensEachGame() throws Exception {
        HomeActivity home = startHome();
        // vendor waits for all three vendors before selecting position 0.
        Spinner spinner = vendor(home, 0);
        assertEquals("Sunrise", ((GetVendors) spinner.getSelectedItem()).getVendorName());
        // getView checks that the adapter renders the vendor name, not the GetVendors object's
        // default text.
        assertEquals("Sunrise", ((TextView) spinner.getAdapter().getView(0, null, spinner)).getText().toString());
        waitText(home, R.id.totalPoints, "1000");
        // waitText on chutta_value waits for the ratios answer; jodi_value then arrives in the
        // same answer, so a plain read is enough.
        waitText(home, R.id.chutta_value, "9");
        assertEquals("90", text(home, R.id.jodi_value));

        // The chained assignment sets both globals to "", so the asserts below prove that play
        // sets them to "1" and "open" and that no value is left over from another test.
        Constants.VENDOR_ID = Constants.GAME_TIME = "";
        assertEquals(PlayGameFragment.class, play(home, R.id.nextButton).getClass());
        assertEquals("1", Constants.VENDOR_ID);
        assertEquals("open", Constants.GAME_TIME);
        int[] buttons = {R.id.addJodiBtn, R.id.addCommonPannaBtn, R.id.addMotorBtn};
        Class<?>[] screens = {JodiFragment.class, CommonPannaFragment.class, MotorPannaFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each pass goes back to the dashboard first, because play starts from a dashboard: it
            // selects a vendor and reads the current fragment as DashboardFragment.
            click(home, R.id.dashNav);
            assertEquals(screens[i], play(home, buttons[i]).getClass());
        }
    }

    @Test
    public void commonPannaNumbersGoToPlayGame() throws Exception {
        // Common panna takes "12" and expects ten three-digit numbers; its view ids have no
        // suffix, so the suffix is "".
        pannaNumbersGoToPlayGame(new CommonPannaFragment(), "commonPanna", "", "12",
                "012", "112", "122", "123", "124", "125", "126", "127", "128", "129");
    }

    @Test
    public void motorPannaNumbersGoToPlayGame() throws Exception {
        // "12345" has five distinct digits, and the ten expected numbers are every choice of three
        // of them in ascending order: 5·4·3/6 = 10.
        pannaNumbersGoToPlayGame(new MotorPannaFragment(), "motorPanna", "Motor", "12345",
                "123", "124", "125", "134", "135", "145", "234", "235", "245", "345");
    }

    @Test
    public void playGameSubmitsBidsAndRefreshesPoints() throws Exception {
        HomeActivity home = startHome();
        waitText(home, R.id.totalPoints, "1000");
        play(home, R.id.nextButton);
        // bid fills the number and points fields and presses Add Bid; each accepted bid adds one
        // row to playGameBidList.
        bid(home, "5", "100");
        bid(home, "123", "150");
        // Rows read "number - points", in the order they were added.
        assertEquals("5 - 100", ((TextView) rows(home).getChildAt(0)).getText().toString());
        assertEquals(2, rows(home).getChildCount());

        click(home, R.id.submitPlayGame);
        // Two bids of 100 and 150 give 250 points; the balance then drops from 1000 to 750, and
        // the list is emptied after the accepted submit.
        waitForDialog("2 bid(s) placed for 250 points");
        waitText(home, R.id.totalPoints, "750");
        assertEquals(0, rows(home).getChildCount());
    }

    @Test
    public void jodiTakesTwoDigitNumbers() throws Exception {
        HomeActivity home = startHome();
        waitText(home, R.id.totalPoints, "1000");
        play(home, R.id.addJodiBtn);
        bid(home, "5", "20");
        // A one-digit number is refused with an error on the number field and adds no row.
        assertEquals("Number length should be 2", error(home, R.id.playGameNumber));
        assertEquals(0, rows(home).getChildCount());

        // Two digits are accepted; after the submit the balance is 1000 − 20 = 980.
        bid(home, "42", "20");
        click(home, R.id.submitPlayGame);
        waitForDialog("1 bid(s) placed for 20 points");
        waitText(home, R.id.totalPoints, "980");
    }

    @Test
    public void motorPannaDigitsMustBeUnique() {
        // isUniqueChars takes an int: 12345 has no repeated digit, 12321 repeats 1 and 2, and
        // 98789 repeats 8 and 9.
        assertTrue(MotorPannaFragment.isUniqueChars(12345));
        assertFalse(MotorPannaFragment.isUniqueChars(12321));
        assertFalse(MotorPannaFragment.isUniqueChars(98789));
    }

    @Test
    public void pannaAmountOutsideLimitsIsRefused() throws Exception {
        HomeActivity home = startHome();
        Fragment[] screens = {new CommonPannaFragment(), new MotorPannaFragment()};
        // Each row holds the panna field name, the id suffix and a valid panna number for the
        // screen at the same index in screens.
        String[][] fields = {{"commonPanna", "", "12"}, {"motorPanna", "Motor", "12345"}};
        for (int s = 0; s < screens.length; s++) {
            home.switchFragment(screens[s]);
            idle();
            // id looks names up at run time, so one loop serves both screens despite their
            // different suffixes.
            int amount = id("amount" + fields[s][1]), submit = id("submitPanna" + fields[s][1]);
            type(home, id(fields[s][0]), fields[s][2]);
            // Each case pairs the typed amount with the exact error, double and trailing spaces
            // included. 9 is refused as too low and 5001 as too high, and 99999999999 is above the
            // int maximum 2147483647 yet must get the same upper-limit message.
            String[][] cases = {{"", "Enter amount"}, {"9", "Points should  be greater than 9"},
                    {"5001", "Points should be less than 5001 "}, {"99999999999", "Points should be less than 5001 "}};
            for (String[] c : cases) {
                type(home, amount, c[0]);
                click(home, submit);
                assertEquals(c[1], error(home, amount));
                // A refused amount must leave Submit enabled so the user can correct it and press
                // again.
                assertTrue(home.findViewById(submit).isEnabled());
            }
            // 5000 is accepted: the error is cleared and the number panel appears once the lookup
            // answers.
            type(home, amount, "5000");
            click(home, submit);
            assertNull(error(home, amount));
            waitVisible(home, id("linearLayoutFirst" + fields[s][1]));
        }
    }

    @Test
    public void motorPannaLookupFailureLetsSubmitAgain() throws Exception {
        final HomeActivity home = startHome();
        home.switchFragment(new MotorPannaFragment());
        idle();
        type(home, R.id.motorPanna, "12345");
        type(home, R.id.amountMotor, "50");
        // Stopping the server before the click makes the panna lookup fail. The button is disabled
        // while the request runs and must become enabled again once the failure is handled.
        server.stop();
        home.findViewById(R.id.submitPannaMotor).performClick();
        assertFalse(home.findViewById(R.id.submitPannaMotor).isEnabled());
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return home.findViewById(R.id.submitPannaMotor).isEnabled(); }
        });
    }

    @Test
    public void screensLeftBeforeTheirAnswersStayQuiet() throws Exception {
        // Reflection on GameServer's private data object turns game_switch_on off before
        // HomeActivity starts, so home shows the switched-off dialog.
        Field data = GameServer.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(server)).addProperty("game_switch_on", false);
        ActivityController<HomeActivity> controller = homeController();
        final HomeActivity home = controller.get();
        waitForDialog("Game is switched off for now");
        // PlayGameFragment is opened here without the dashboard, so the vendor and play time that
        // play would set are set by hand.
        Constants.VENDOR_ID = "1";
        Constants.GAME_TIME = "open";
        // Inside leaveBeforeAnswers the server lock holds back every request these screens start.
        // The activity is then destroyed, and all late answers must reach their detached fragments
        // without throwing.
        leaveBeforeAnswers(controller, new Runnable() {
            public void run() {
                Fragment[] screens = {new DashboardFragment(), new CommonPannaFragment(),
                        new MotorPannaFragment(), new PlayGameFragment()};
                for (Fragment screen : screens) {
                    // Each switch and idle replaces the previous screen, so every screen starts
                    // its requests and is then left.
                    home.switchFragment(screen);
                    idle();
                }
                // On PlayGameFragment, the last screen, a bid is submitted so that the submit
                // answer also arrives late.
                bid(home, "5", "100");
                click(home, R.id.submitPlayGame);
            }
        });
    }

    @Test
    public void rejectedTimeCheckClearsThePlayTime() throws Exception {
        HomeActivity home = startHome();
        // Position 2 is the third vendor, whose open-time check the server rejects.
        vendor(home, 2);
        RadioButton open = (RadioButton) home.findViewById(R.id.openRadioButton);
        click(home, R.id.openRadioButton);
        waitForDialog("Midnight open bids closed at 00:00");
        // -1 means no radio button is checked, so the rejected check must clear the open choice.
        assertEquals(-1, ((RadioGroup) open.getParent()).getCheckedRadioButtonId());

        // With no play time chosen, Next must show the prompt and stay on the dashboard.
        click(home, R.id.nextButton);
        assertEquals("Please select play time", dialogMessage());
        assertEquals(DashboardFragment.class, current(home).getClass());
    }

    @Test
    public void bidsOverThePointsAreRefusedAndKept() throws Exception {
        HomeActivity home = startHome();
        waitText(home, R.id.totalPoints, "1000");
        play(home, R.id.nextButton);
        // 900 + 200 = 1100 is more than the 1000 balance, so the submit is refused, both rows stay
        // and the total is unchanged.
        bid(home, "7", "900");
        bid(home, "8", "200");
        click(home, R.id.submitPlayGame);
        waitForDialog("Insufficient points: the bids need 1100, your balance is 1000");
        assertEquals(2, rows(home).getChildCount());
        assertEquals("1000", text(home, R.id.totalPoints));
    }

    /** Panna number and 50 points, Submit, the 10 numbers, Reset, again, then Add Bid to PlayGameFragment. */
    private static void pannaNumbersGoToPlayGame(Fragment screen, String field, String suffix, String no,
            String... expected) throws Exception {
        HomeActivity home = startHome();
        home.switchFragment(screen);
        idle();
        // slots[i] plus the suffix names the view that must show expected[i].
        String[] slots = {"firstText", "secondText", "thirdText", "fourthText", "fifthText", "sixthText",
                "seventhText", "eightText", "nineText", "tenthText"};
        int panna = id(field), amount = id("amount" + suffix), submit = id("submitPanna" + suffix);
        type(home, panna, no);
        type(home, amount, "50");
        click(home, submit);
        waitVisible(home, id("linearLayoutFirst" + suffix));
        for (int i = 0; i < 10; i++) {
            assertEquals(expected[i], text(home, id(slots[i] + suffix)));
        }
        // After the lookup the panna field stays locked until Reset.
        assertFalse(home.findViewById(panna).isEnabled());

        // Reset must clear both fields, unlock the panna field and hide the panel again.
        click(home, id("reset" + suffix));
        assertEquals("", text(home, panna));
        assertEquals("", text(home, amount));
        assertTrue(home.findViewById(panna).isEnabled());
        assertEquals(View.GONE, home.findViewById(id("linearLayoutFirst" + suffix)).getVisibility());

        type(home, panna, no);
        type(home, amount, "50");
        click(home, submit);
        waitVisible(home, id("linearLayoutFirst" + suffix));
        // Add Bid must carry all ten numbers with amount 50 to PlayGameFragment, in the same order
        // as the panel.
        click(home, id("addBid" + suffix));
        assertEquals(PlayGameFragment.class, current(home).getClass());
        assertEquals(10, rows(home).getChildCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(expected[i] + " - 50", ((TextView) rows(home).getChildAt(i)).getText().toString());
        }
    }

    /** Waits for the dashboard's 3 vendors and selects one. */
    private static Spinner vendor(final HomeActivity home, int position) throws Exception {
        // Polls until the adapter holds exactly three vendors; the null checks cover the time
        // before the spinner and its adapter exist.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Spinner s = (Spinner) home.findViewById(R.id.matkaKhelSpinner);
                return s != null && s.getAdapter() != null && s.getAdapter().getCount() == 3;
            }
        });
        Spinner spinner = (Spinner) home.findViewById(R.id.matkaKhelSpinner);
        // The selection is followed by an idle so the spinner's selection listener runs before the
        // caller reads anything.
        spinner.setSelection(position);
        idle();
        return spinner;
    }

    /** On a fresh dashboard: Sunrise, open, waits for the accepted time check, then the given button. */
    private static Fragment play(HomeActivity home, int button) throws Exception {
        vendor(home, 0);
        final Fragment dashboard = current(home);
        // timeCheckPassed is private, so it is read by reflection; renaming it breaks every test
        // that uses play.
        final Field timeCheckPassed = DashboardFragment.class.getDeclaredField("timeCheckPassed");
        timeCheckPassed.setAccessible(true);
        // Clicking open sends the time check; the wait ends only when the flag becomes true, which
        // for vendor 0 means the check was accepted.
        click(home, R.id.openRadioButton);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return timeCheckPassed.getBoolean(dashboard);
            }
        });
        click(home, button);
        return current(home);
    }

    private static void bid(Activity a, String number, String points) {
        type(a, R.id.playGameNumber, number);
        type(a, R.id.playGameAmount, points);
        click(a, R.id.addBidPlayGame);
    }

    private static ViewGroup rows(Activity a) {
        return (ViewGroup) a.findViewById(R.id.playGameBidList);
    }

    private static int id(String name) {
        // getIdentifier returns 0 when no id has the name, so a misspelled name makes the
        // following view lookup fail.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.zalmebex");
    }

    private static void click(Activity a, int id) {
        // The idle runs the work posted by the click, such as fragment transactions, before the
        // caller asserts.
        a.findViewById(id).performClick();
        idle();
    }

    private static void waitVisible(final Activity a, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only VISIBLE ends the wait; INVISIBLE and GONE both keep polling until the 10 s
                // limit.
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }
}
