/*
 * Exercises the entry screens hosted by MainActivity (login, register, reset password and
 * language), plus the splash, the terms activity and the update check in HomeActivity and
 * ActivityStringInfo, against the GameServer that AppTestCase starts for each test. Tests type
 * into views, click, then use waitForDialog to run the main looper until the server's answer shows
 * as a dialog, and clickOk to press its positive button. prefs reads back what login and register
 * store. setInstalledVersion changes the versionName Robolectric reports for the package, so the
 * update dialog must appear only when it differs from the version fetched from the server.
 */
package com.zalmebex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmebex.fragment.LoginFragment;
import com.zalmebex.fragment.RegisterFragment;
import com.zalmebex.fragment.ResetPasswordFragment;
import com.zalmebex.fragment.SelectLanguageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, update check, login, language, register, reset password and terms screens, and the
 * rules they rest on, driven through MainActivity, HomeActivity and the stand-in server.
 */
public class MainScreensTest extends AppTestCase {

    /**
     * The update message must match exactly; three tests compare dialogs against it.
     */
    private static final String UPDATE = "A new version of the app is available. Please update the app.";

    @Test
    public void splashOpensMainOrHomeAfterThreeSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 2900 ms stays short of the 3 s delay, so nothing is started yet; the next 200 ms passes
        // 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With HASLOGGEDIN true the same delay must open HomeActivity instead of MainActivity.
        prefs().edit().putBoolean(Constants.HASLOGGEDIN, true).commit();
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Back before the 3 s: the splash is gone and opens nothing.
        ActivityController<SplashScreenActivity> left = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Back is pressed and the splash destroyed before 3 s; idling past the delay must still
        // start nothing.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void updateDialogOpensStorePageWhenVersionDiffers() throws Exception {
        // 0.9 differs from the fetched version, so the dialog appears, and OK must open the store
        // page for the package.
        setInstalledVersion("0.9");
        MainActivity main = startMain();
        waitForDialog(UPDATE);
        clickOk();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalmebex", store.getDataString());
    }

    @Test
    public void updateCheckShowsDialogOnlyOnMismatch() throws Exception {
        startHome();
        // Waits for the versionCode log entry, which shows the check has finished; without it the
        // no-dialog assertion could pass only because no answer had come yet.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !ShadowLog.getLogsForTag("versionCode").isEmpty(); }
        });
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(UPDATE.equals(messageOf(d)));
        }
        // 2.0 is a mismatch in the other direction and must also show the dialog.
        setInstalledVersion("2.0");
        startHome();
        waitForDialog(UPDATE);
    }

    @Test
    public void updateCheckHelperComparesTheFetchedVersion() throws Exception {
        // These statics persist across tests, so they are reset; the first appupdate call fetches
        // the version and clears versionNotFetched.
        ActivityStringInfo.fetchedVersion = "";
        ActivityStringInfo.versionNotFetched = true;
        HomeActivity home = startHome();
        ActivityStringInfo.appupdate(home);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !ActivityStringInfo.versionNotFetched; }
        });
        // With the default installed version the comparison matches, so no update dialog may
        // appear.
        ActivityStringInfo.appupdate(home);
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(UPDATE.equals(messageOf(d)));
        }
        // Only the installed version changed between the calls, so the dialog must come from the
        // comparison with the fetched version.
        setInstalledVersion("0.9");
        ActivityStringInfo.appupdate(home);
        waitForDialog(UPDATE);
    }

    @Test
    public void loginSavesUserAndOpensHome() throws Exception {
        MainActivity main = startMain();
        type(main, R.id.userName, "demo");
        type(main, R.id.password, "demo123");
        // No idle follows the click; waitForDialog runs the looper until the answer appears.
        main.findViewById(R.id.loginBtn).performClick();
        waitForDialog("Login successful");
        clickOk();
        assertTrue(prefs().getBoolean(Constants.HASLOGGEDIN, false));
        assertEquals("1", prefs().getString(Constants.USER_ID, null));
        // Points are stored as an int, so getInt must read 1000.
        assertEquals(1000, prefs().getInt(Constants.TOTAL_POINTS, 0));
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // No log line may contain the typed password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, item.msg.contains("demo123"));
        }
    }

    @Test
    public void screensLeftBeforeTheirAnswersStayQuiet() throws Exception {
        // The test builds its own controller because leaveBeforeAnswers needs it to destroy the
        // activity.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        leaveBeforeAnswers(controller, new Runnable() {
            public void run() {
                type(main, R.id.userName, "demo");
                type(main, R.id.password, "demo123");
                main.findViewById(R.id.loginBtn).performClick();

                // Login, register and reset password each start a request while the server lock is
                // held, so all three answers arrive after the activity is gone.
                RegisterFragment reg = openRegister(main);
                type(main, R.id.userReg, "leaver");
                type(main, R.id.passwordReg, "secret1");
                type(main, R.id.emailReg, "leaver@example.com");
                type(main, R.id.mobileReg, "9876543212");
                // datePass sets the date without the picker; month 0 is January, as in Calendar.
                reg.datePass(2000, 0, 5);
                ((CheckBox) main.findViewById(R.id.agreeReg)).setChecked(true);
                main.findViewById(R.id.regBtn).performClick();

                main.switchFragment(new ResetPasswordFragment());
                idle();
                type(main, R.id.email, "demo@example.com");
                main.findViewById(R.id.updateBtn).performClick();
            }
        });
    }

    @Test
    public void loginEmptyFieldsShowBothErrors() {
        MainActivity main = startMain();
        // Both fields are empty, so both errors must appear after a single click, not just the
        // first.
        main.findViewById(R.id.loginBtn).performClick();
        assertEquals("Enter user name", ((EditText) main.findViewById(R.id.userName)).getError().toString());
        assertEquals("Enter password", ((EditText) main.findViewById(R.id.password)).getError().toString());
        // With the user name filled its error clears, but the empty password still blocks the
        // request, so the progress bar stays GONE.
        type(main, R.id.userName, "demo");
        main.findViewById(R.id.loginBtn).performClick();
        assertNull(((EditText) main.findViewById(R.id.userName)).getError());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void loginBadPasswordShowsServerMessageAndStays() throws Exception {
        MainActivity main = startMain();
        type(main, R.id.userName, "demo");
        type(main, R.id.password, "wrong");
        main.findViewById(R.id.loginBtn).performClick();
        // The server's message is shown as is, and nothing is stored or started afterwards.
        waitForDialog("Invalid user name or password");
        clickOk();
        assertFalse(prefs().getBoolean(Constants.HASLOGGEDIN, false));
        assertTrue(current(main) instanceof LoginFragment);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loginSpinnerTeluguRelabelsScreen() {
        MainActivity main = startMain();
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(2);
        idle();
        assertEquals(Constants.TELUGU, Constants.MY_LANGUAGE);
        assertEquals(main.getString(R.string.login_tel), main.toolbar_title_txt.getText().toString());
        assertEquals(main.getString(R.string.username_tel), ((EditText) main.findViewById(R.id.userName)).getHint().toString());
    }

    @Test
    public void homeSelectLanguageTeluguRelabelsDrawerAndToolbar() {
        HomeActivity home = startHome();
        // The drawer's selectLanguage entry opens SelectLanguageFragment; picking position 2 there
        // must relabel both the drawer's logout entry and the toolbar.
        home.selectLanguage.performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SelectLanguageFragment);
        ((Spinner) home.findViewById(R.id.languageSpinner)).setSelection(2);
        idle();
        assertEquals(home.getString(R.string.logout_tel), home.logout.getText().toString());
        assertEquals(home.getString(R.string.select_language_tel), home.toolbar_title_txt.getText().toString());
    }

    @Test
    public void registerWithPickedDateReturnsToLogin() throws Exception {
        MainActivity main = startMain();
        openRegister(main);
        main.findViewById(R.id.dobReg).performClick();
        idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a 0-based month, so (2000, 0, 5) must show as "5-1-2000": day, month
        // plus 1, year.
        picker.updateDate(2000, 0, 5);
        clickOk();
        assertEquals("5-1-2000", text(main, R.id.dobReg));
        type(main, R.id.userReg, "newplayer");
        type(main, R.id.passwordReg, "secret1");
        type(main, R.id.emailReg, "new@example.com");
        type(main, R.id.mobileReg, "9876543211");
        ((CheckBox) main.findViewById(R.id.agreeReg)).setChecked(true);
        main.findViewById(R.id.regBtn).performClick();
        waitForDialog("Registration successful, please log in");
        clickOk();
        assertTrue(current(main) instanceof LoginFragment);
        // After success the screen returns to login and HASREGISTER is stored.
        assertTrue(prefs().getBoolean(Constants.HASREGISTER, false));
    }

    @Test
    public void registerChecksTermsMobileEmailAndAgeOver18() {
        MainActivity main = startMain();
        RegisterFragment reg = openRegister(main);
        type(main, R.id.userReg, "another");
        type(main, R.id.passwordReg, "secret1");
        type(main, R.id.mobileReg, "12345");
        type(main, R.id.emailReg, "bad@");
        // c is exactly 18 years ago today, which is refused because the age must be greater than
        // 18. One click reports the terms toast and all three field errors together.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -18);
        reg.datePass(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        main.findViewById(R.id.regBtn).performClick();
        assertTrue(ShadowToast.showedToast("Accept Terms & conditions"));
        assertEquals("Age should be greater than 18", error(main, R.id.dobReg));
        assertEquals("Enter proper mobile number", error(main, R.id.mobileReg));
        assertEquals("Enter proper email", error(main, R.id.emailReg));

        // All else valid, born 19 years ago tomorrow: still 18 today, so nothing is sent.
        type(main, R.id.mobileReg, "9876543211");
        // The mobile number and email are now valid, so only the date still blocks the request.
        type(main, R.id.emailReg, "another@example.com");
        CheckBox agree = (CheckBox) main.findViewById(R.id.agreeReg);
        agree.setChecked(true);
        c.add(Calendar.YEAR, -1);
        c.add(Calendar.DAY_OF_MONTH, 1);
        reg.datePass(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        main.findViewById(R.id.regBtn).performClick();
        assertEquals("Age should be greater than 18", error(main, R.id.dobReg));
        // The valid number clears its old error, and the hidden progress bar shows that no request
        // was sent.
        assertNull(error(main, R.id.mobileReg));
        assertEquals(View.GONE, main.findViewById(R.id.registerProgressbar).getVisibility());

        // 19 today is accepted; the unchecked terms still hold the request back.
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Exactly 19 today clears the date error, but the terms box, now unchecked, still keeps
        // the progress bar hidden.
        reg.datePass(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        agree.setChecked(false);
        main.findViewById(R.id.regBtn).performClick();
        assertNull(error(main, R.id.dobReg));
        assertEquals(View.GONE, main.findViewById(R.id.registerProgressbar).getVisibility());
    }

    @Test
    public void resetPasswordChecksEmailAndReturnsToLoginOnSuccess() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.resetPasswordText).performClick();
        idle();
        assertTrue(current(main) instanceof ResetPasswordFragment);
        // "nobody" is refused on the device: the error shows and the progress bar stays hidden.
        type(main, R.id.email, "nobody");
        main.findViewById(R.id.updateBtn).performClick();
        assertEquals("Please enter proper email", error(main, R.id.email));
        assertEquals(View.GONE, main.findViewById(R.id.resetPasswordProgressbar).getVisibility());

        type(main, R.id.email, "nobody@example.com");
        main.findViewById(R.id.updateBtn).performClick();
        // An unknown address gets the server's error and stays on the reset screen; the demo
        // user's email succeeds and returns to login.
        waitForDialog("This email is not registered");
        clickOk();
        assertTrue(current(main) instanceof ResetPasswordFragment);

        type(main, R.id.email, "demo@example.com");
        main.findViewById(R.id.updateBtn).performClick();
        waitForDialog("Password reset instructions have been sent to demo@example.com");
        clickOk();
        assertTrue(current(main) instanceof LoginFragment);
    }

    @Test
    public void termsShowServerHtml() throws Exception {
        final TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            // Polls for a sentence from the server's terms, then checks that no "<p>" tag is left,
            // so the text is shown rendered rather than as raw HTML.
            public Boolean call() { return text(terms, R.id.tdText).contains("Players must be over 18 years of age."); }
        });
        assertFalse(text(terms, R.id.tdText).contains("<p>"));
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RegisterFragment openRegister(MainActivity main) {
        // newUser switches to RegisterFragment; the cast fails if a different fragment is shown.
        main.findViewById(R.id.newUser).performClick();
        idle();
        return (RegisterFragment) current(main);
    }

    private static void setInstalledVersion(String versionName) {
        // This changes the versionName the package manager reports for com.zalmebex for the rest
        // of the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.zalmebex").versionName = versionName;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String messageOf(Dialog d) {
        // Returns null when the dialog has no message view.
        TextView m = (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /** Presses the positive button of the latest dialog (support or framework AlertDialog). */
    private static void clickOk() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The support AlertDialog does not extend the framework AlertDialog, so each needs its own
        // cast; DatePickerDialog extends the framework class and takes the else branch.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The idle lets the button's listener finish (an activity start or fragment switch) before
        // the caller asserts.
        idle();
    }
}
