package com.bratenia.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bratenia.bikinibody.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The community's jobs, each from the Start screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityJobsTest extends CommunityFlow {

    @Test
    public void signInRegistersAnUnknownUserThenShowsPointsSignsOutAndDeletes() throws Exception {
        CommunityMainActivity community = startCommunity();
        capture(community, "login");
        signIn(community, "g-101", "ada@mail.test", "Ada Lovelace");
        await(() -> dialog() != null && dialog().findViewById(R.id.editTextUsername) != null);
        AlertDialog profile = dialog();
        ((EditText) profile.findViewById(R.id.editTextUsername)).setText("Ada");
        ((RadioGroup) profile.findViewById(R.id.myRadioGroup)).check(R.id.community_radio_male);
        profile.findViewById(R.id.editTextBirthday).performClick();
        idle();
        DialogFragment picker = (DialogFragment) community.getSupportFragmentManager().findFragmentByTag("MyDatePicker");
        ((DatePicker) picker.getDialog().findViewById(R.id.dialog_date_datePicker)).updateDate(1990, 4, 17);
        capture(profile, "profile");
        capture(picker.getDialog(), "birthday");
        press((AlertDialog) picker.getDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("17.5.1990", ((EditText) profile.findViewById(R.id.editTextBirthday)).getText().toString());
        press(profile, AlertDialog.BUTTON_POSITIVE);
        await(() -> shown(community) instanceof ThreeButtonsMenuFragment);
        assertArrayEquals(new int[]{0, 0}, server.points("g-101"));
        capture(community, "menu");

        drawer(community, R.id.profil);
        CommunityMainActivity profileScreen = next(community);
        await(() -> visible(profileScreen, R.id.login_information));
        capture(profileScreen, "points");
        assertEquals("Ada", text(profileScreen, R.id.title_text));
        assertEquals(str(R.string.total_points_heading) + " 0", text(profileScreen, R.id.detail));
        profileScreen.findViewById(R.id.sign_out_button).performClick();
        idle();
        assertTrue(visible(profileScreen, R.id.sign_in_button));
        assertFalse(visible(profileScreen, R.id.login_information));

        signIn(profileScreen, "g-101", "ada@mail.test", "Ada Lovelace");
        await(() -> visible(profileScreen, R.id.login_information));
        profileScreen.findViewById(R.id.disconnect_button).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        await(() -> shadowOf(profileScreen).peekNextStartedActivity() != null);
        assertNull(server.points("g-101"));
        assertTrue(profileScreen.isFinishing());
    }
}
