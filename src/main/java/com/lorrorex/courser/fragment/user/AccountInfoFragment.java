/*
 * Shows account rows for nickname and password and routes taps on them: nickname opens the
 * nickname editor, password starts the register and login activity with typeKey set to 5. Views
 * are looked up in onCreateView, while listeners are attached in onActivityCreated, after the host
 * activity exists.
 */
package com.lorrorex.courser.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.TwoTextViewWithArrowUseAttrs;

public class AccountInfoFragment
        extends BaseFragment
        implements View.OnClickListener {

    private TwoTextViewWithArrowUseAttrs nicknameView;
    private TwoTextViewWithArrowUseAttrs passwordView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_user_accountinfofragment, container, false);
        nicknameView = (TwoTextViewWithArrowUseAttrs) rootView.findViewById(R.id.nickname);
        passwordView = (TwoTextViewWithArrowUseAttrs) rootView.findViewById(R.id.password);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        nicknameView.setListener(new NicknameClickListener(this));
        passwordView.setListener(new PasswordClickListener(this));
    }

    /**
     * The action is chosen by view id; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nickname:
                PageNavigator.openNickNameEdit(getHostActivity());
                break;
            case R.id.password:
                // The activity is started from this fragment, so results would come back to it.
                Intent intent = new Intent(getHostActivity(), RegisterAndLoginActivity.class);
                intent.putExtra("typeKey", 5);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
