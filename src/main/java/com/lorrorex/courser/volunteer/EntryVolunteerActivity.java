/*
 * Screen where the user enters a score, chooses arts or science and picks an exam province before
 * going on to recommendations. onCreate connects every clickable view to one shared click
 * listener. It restores earlier choices from AppSettings, falling back to the signed-in user's
 * data, and registers with EventBus; onDestroy unregisters. A score entered in the score dialog
 * arrives as a UserInfoChangedEvent and updates both the score view and the signed-in user. The
 * click, score and province wheel listeners are separate classes constructed with this activity.
 */
package com.lorrorex.courser.volunteer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.bean.UserInfoChangedEvent;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.shared.LeftRightView;
import com.lorrorex.courser.view.widget.CustomeWheelView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 参加志愿填报：填写分数、选择文理科和考试省份，然后进入志愿推荐。
 */
public class EntryVolunteerActivity extends BaseActivity {

    List<String> provinceList;
    String selectedProvince;
    /**
     * Looked up from the province name at startup; onProvinceSelected replaces it without changing
     * selectedProvince.
     */
    String provinceCode;
    LeftRightView examRegionItem;
    MyScoreAdjustView scoreAdjustView;
    /** 1 arts, 2 science; 0 while none is chosen. */
    int subjectType;
    int clickedViewId;
    CustomeWheelView.OnWheelActionListener provinceWheelListener = new ProvinceWheelListener(this);

    private View scienceContainer;
    private View artContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_volunteer);
        // Registered here and unregistered in onDestroy, so the bus keeps no reference once the
        // screen is gone.
        EventBus.getDefault().register(this);

        View.OnClickListener clickListener = new VolunteerClickListener(this);
        findViewById(R.id.volunteer_back_layout).setOnClickListener(clickListener);
        findViewById(R.id.volunteer_back).setOnClickListener(clickListener);
        scienceContainer = findViewById(R.id.science_container);
        artContainer = findViewById(R.id.art_container);
        scienceContainer.setOnClickListener(clickListener);
        artContainer.setOnClickListener(clickListener);
        examRegionItem = (LeftRightView) findViewById(R.id.guide_1_exam_region);
        examRegionItem.setOnClickListener(clickListener);
        findViewById(R.id.guide_1_select_college).setOnClickListener(clickListener);
        scoreAdjustView = (MyScoreAdjustView) findViewById(R.id.guide_1_score_adjust);
        scoreAdjustView.setScoreAdjustListener(new ScoreAdjustCallback(this));

        // Earlier choices are shown again.
        AppSettings settings = AppSettings.getInstance(getApplicationContext());
        // Score order: the saved volunteer score if above 0, else the user's score if above 0,
        // else -1, which the score view shows as the prompt to enter a score.
        int score = settings.getWakeUpVolunteerScore();
        scoreAdjustView.setCurrentValue(score > 0 ? score : SignInUser.getInstance().getUserScore() > 0
                ? SignInUser.getInstance().getUserScore() : -1);
        // The saved subject is applied as is; any value other than 1 or 2 leaves neither option
        // selected.
        selectSubject(settings.getWakeUpVolunteerSubject());
        String province = settings.getWakeUpVolunteerProvince();
        // Falls back to the signed-in user's province. If both are empty, only the prompt text is
        // shown and selectedProvince and provinceCode stay null.
        if (TextUtils.isEmpty(province)) {
            province = SignInUser.getInstance().getUserProvince();
        }
        if (TextUtils.isEmpty(province)) {
            examRegionItem.setRightText(getString(R.string.click_setting_area));
        } else {
            selectedProvince = province;
            provinceCode = VolunteerData.getProvinceCode(province);
            examRegionItem.setRightText(province);
        }
    }

    /** 1 arts, 2 science; the chosen one is shown selected. */
    final void selectSubject(int subject) {
        subjectType = subject;
        scienceContainer.setSelected(subject == 2);
        artContainer.setSelected(subject == 1);
    }

    final void onProvinceSelected(String code) {
        provinceCode = code;
    }

    /** A score entered in the score dialog. */
    public void onEvent(UserInfoChangedEvent event) {
        // Only events tagged "score" that carry a value are handled. A value that does not parse
        // as an integer leaves both the view and the user unchanged.
        if (event != null && event.value != null && "score".equals(event.text)) {
            try {
                int score = Integer.parseInt(event.value);
                scoreAdjustView.setCurrentValue(score);
                SignInUser.getInstance().setUserScore(score);
            } catch (NumberFormatException e) {
                // Not a score.
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
