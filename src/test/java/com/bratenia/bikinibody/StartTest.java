/*
 * Checks that each of the four start buttons on the main screen launches its own mode's activity.
 * Every button gets a fresh main activity, and the test reads the launch intent that Robolectric
 * recorded.
 */
package com.bratenia.bikinibody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratenia.community.CommunityMainActivity;
import com.bratenia.personal_coach.PersonalCoachWelcome;
import com.bratenia.seven_minutes.MenuChooseDifficultySeven;
import com.bratenia.tabata.MenuChooseDifficultyTabata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds and fully sets up a new MainActivity on every call, so no launch recorded by an
     * earlier click is left over. The START fragment must be visible before the click. Returns
     * null if the click started nothing, which makes the caller's getComponent() fail.
     */
    private Intent clickOnStart(int buttonId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("START").isVisible());
        main.findViewById(buttonId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachStartButtonOpensItsMode() {
        assertEquals(MenuChooseDifficultySeven.class.getName(),
                clickOnStart(R.id.start_seven_minutes).getComponent().getClassName());
        assertEquals(MenuChooseDifficultyTabata.class.getName(),
                clickOnStart(R.id.start_tabata).getComponent().getClassName());
        assertEquals(PersonalCoachWelcome.class.getName(),
                clickOnStart(R.id.start_personal_coach).getComponent().getClassName());
        assertEquals(CommunityMainActivity.class.getName(),
                clickOnStart(R.id.start_community).getComponent().getClassName());
    }
}
