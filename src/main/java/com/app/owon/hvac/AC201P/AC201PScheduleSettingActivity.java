package com.app.owon.hvac.AC201P;

import com.app.owon.hvac.activity.AC211EScheduleSettingActivity;

/**
 * Adds or edits one AC201P on/off schedule entry. The AC201P list passes the same extras and reads back the same
 * result as the AC211E list (both lists share the schedule bean and the 1195/1198 requests), so the screen is the
 * AC211E one under the name the AC201P list starts.
 */
public class AC201PScheduleSettingActivity extends AC211EScheduleSettingActivity {
}
