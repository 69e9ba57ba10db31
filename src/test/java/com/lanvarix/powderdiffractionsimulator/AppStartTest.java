/*
 * Robolectric tests that build MainActivity and call its drawer and options-menu handlers
 * directly, not through clicks. After each call they read the Intent it started from the
 * activity's shadow. drawerOpensEveryScreen walks the SCREENS table and also starts each target
 * screen. The other tests check the dialog shown for an app that is not installed and the store
 * link behind it. They also check the share and rate actions, and the path from the About screen
 * on to ChangeLog.
 */
package com.lanvarix.powderdiffractionsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen, its drawer and menu, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Each row pairs a drawer item id (row[0], an Integer) with the activity class that item must
     * start (row[1]). There are fourteen rows against the 19 drawer items asserted below, so five
     * items are not opened through this table.
     */
    static final Object[][] SCREENS = {
            {R.id.nav_powSimulator, MainActivity.class}, {R.id.nav_qe_tools, QeTools.class},
            {R.id.nav_formFactorCalculator, AtomicFormFactor.class}, {R.id.nav_cifCreator, CIFCreator.class},
            {R.id.nav_crystalliteSizeCalculator, CrystalliteSize.class},
            {R.id.nav_interplanarSpacingCalculator, InterplanarSpacingCalculator.class},
            {R.id.nav_molar_mass, MolarMassCalculator.class}, {R.id.nav_peridoc_table, PeriodicTableGraphic.class},
            {R.id.nav_eos_fitter, eosDataEntry.class}, {R.id.nav_eos_details, EOSdetails.class},
            {R.id.nav_spaceGroupDecoder, SpaceGroupDecoder.class}, {R.id.nav_plotxrd, PlotXRDPattern.class},
            {R.id.nav_gifCreator, GIFCreator.class}, {R.id.nav_materialsapi, MaterialsAPI.class}};

    @Test
    public void drawerOpensEveryScreen() {
        // setup() takes the activity through create, start, resume and visible, so the drawer and
        // action bar exist before they are queried.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.getSupportActionBar());
        Menu drawerMenu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(19, drawerMenu.size());
        for (Object[] row : SCREENS) {
            main.onNavigationItemSelected(drawerMenu.findItem((Integer) row[0]));
            // getNextStartedActivity removes the Intent it returns, so each pass of the loop sees
            // only the Intent its own selection started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // The screen itself starts.
            Robolectric.buildActivity(((Class<?>) row[1]).asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void otherAppsOfferTheStoreWhenMissing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawerMenu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        main.onNavigationItemSelected(drawerMenu.findItem(R.id.nav_crystalVisualizerAR));
        // The handler shows a dialog instead of starting anything; getLatestDialog fetches the
        // most recently shown one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("CrysX-AR is not installed ", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button click posted, so the store Intent is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.lanvarix.crysxar", shadowOf(main).getNextStartedActivity().getData().toString());

        main.onNavigationItemSelected(drawerMenu.findItem(R.id.nav_youtubeTutorials));
        // Only the action is checked here, not the address opened.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void optionsMenuSharesRatesAndOpensAboutThenChangeLog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_shareapp));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing goes through a chooser, so the ACTION_SEND Intent is the one wrapped inside it
        // under EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        // Only the store prefix is checked, so the test does not depend on the application id.
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());

        // The About screen is built from the very Intent the menu started, then its change-log
        // button is followed.
        About aboutScreen = Robolectric.buildActivity(About.class, about).setup().get();
        ((Button) aboutScreen.findViewById(R.id.changeLogButton)).performClick();
        assertEquals(ChangeLog.class.getName(), shadowOf(aboutScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
