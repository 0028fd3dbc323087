/*
 * Inflates the password-change layout and returns it, adding no listeners, arguments or state of
 * its own.
 */
package com.lorrorex.courser.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.fragment.shared.BaseFragment;

public class ModifyPasswordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(
                R.layout.fragment_user_modifypasswordfragment, container, false);
        return viewGroup;
    }

}
