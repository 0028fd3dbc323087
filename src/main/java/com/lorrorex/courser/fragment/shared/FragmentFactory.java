/*
 * Maps an integer screen code to a newly built fragment for that screen, with one switch case per
 * code. Every call creates a fresh instance, typed as BaseFragment so that callers can host any of
 * these screens the same way. How each fragment gets its data is left to the fragment itself; the
 * factory passes nothing apart from the single flag for code 17. Codes not listed return null, so
 * callers must check the result before using it.
 */
package com.lorrorex.courser.fragment.shared;

import com.lorrorex.courser.fragment.cafe.PublishBulletinFragment;
import com.lorrorex.courser.fragment.mylexue.BindPasswordFragment;
import com.lorrorex.courser.fragment.mylexue.BindPhoneFragment;
import com.lorrorex.courser.fragment.mylexue.BindPhoneVerifyFragment;
import com.lorrorex.courser.fragment.mylexue.ChooseAddressFragment;
import com.lorrorex.courser.fragment.mylexue.MyAddressDetailFragment;
import com.lorrorex.courser.fragment.mylexue.MyAddressFragment;
import com.lorrorex.courser.fragment.mylexue.MyFocusCourserFragment;
import com.lorrorex.courser.fragment.mylexue.MyWalletFragment;
import com.lorrorex.courser.fragment.mylexue.MyWalletRechargeHistoryFragment;
import com.lorrorex.courser.fragment.mylexue.SelectCityFragment;
import com.lorrorex.courser.fragment.setting.SettingFragment;
import com.lorrorex.courser.fragment.studycenter.MyCompletedLessonsFragment;
import com.lorrorex.courser.fragment.studycenter.MyStudyLessonsFragment;
import com.lorrorex.courser.fragment.task.MyTaskFragment;
import com.lorrorex.courser.fragment.teacher.TeacherVideoListFragment;
import com.lorrorex.courser.fragment.user.AccountInfoFragment;
import com.lorrorex.courser.fragment.user.FollowTeacherListFragment;
import com.lorrorex.courser.fragment.user.LoginFragment;
import com.lorrorex.courser.fragment.user.ModifyNickNameFragment;
import com.lorrorex.courser.fragment.user.ModifyPasswordFragment;
import com.lorrorex.courser.fragment.user.ModifySchoolFragment;
import com.lorrorex.courser.fragment.user.RegisterFragment;
import com.lorrorex.courser.fragment.user.RegisterSettingFragment;
import com.lorrorex.courser.fragment.user.ResetPasswordFragment;
import com.lorrorex.courser.fragment.user.ResetPhoneFragment;
import com.lorrorex.courser.fragment.user.ResetVerifyFragment;

/**
 * Fragment创建工厂类
 */
public class FragmentFactory {
    /**
     * Valid codes are 1 to 7, 9 to 12, 14 to 21, 23, 24, 26 and 28 to 33. The gaps 8, 13, 22, 25
     * and 27, and any other number, fall through to default. The numbers exist only as literals
     * here, so changing one changes which screen every caller passing it opens.
     */
    public static BaseFragment create(int fragmentType) {
        // Starts as null, which is what the default branch leaves in place.
        BaseFragment fragment = null;
        switch (fragmentType) {
            case 1:
                // 登陆页面
                fragment = new LoginFragment();
                break;
            case 2:
                // 注册页面
                fragment = new RegisterFragment();
                break;
            case 3:
                // 重置手机号页面
                fragment = new ResetPhoneFragment();
                break;
            case 4:
                // 重置用户昵称页面
                fragment = new ModifyNickNameFragment();
                break;
            case 5:
                // 重置密码页面
                fragment = new ModifyPasswordFragment();
                break;
            case 6:
                // 设置页面
                fragment = new SettingFragment();
                break;
            case 7:
                // 我的账号信息页面
                fragment = new AccountInfoFragment();
                break;
            case 9:
                // 注册设置页面
                fragment = new RegisterSettingFragment();
                break;
            case 10:
                // 修改学校页面
                fragment = new ModifySchoolFragment();
                break;
            case 11:
                // 通过验证码重置
                fragment = new ResetVerifyFragment();
                break;
            case 12:
                // 忘记密码页面
                fragment = new ResetPasswordFragment();
                break;
            case 14:
                // 绑定手机号页面
                fragment = new BindPhoneFragment();
                break;
            case 15:
                // 绑定手机号验证
                fragment = new BindPhoneVerifyFragment();
                break;
            case 16:
                // 第三方绑定账号
                fragment = new BindPasswordFragment();
                break;
            case 17:
                //我的任务
                fragment = new MyTaskFragment(true);
                break;
            case 18:
                //我的关注
                fragment = new FollowTeacherListFragment();
                break;
            case 19:
                //我的关注课程
                fragment = new MyFocusCourserFragment();
                break;
            case 20:
                //我的账户信息
                fragment = new MyWalletFragment();
                break;
            case 21:
                //我的账户记录
                fragment = new MyWalletRechargeHistoryFragment();
                break;
            case 23:
                //查看大图
                fragment = new PhotoBrowserFragment();
                break;
            case 24:
                //老师--课程列表
                fragment = new TeacherVideoListFragment();
                break;
            case 26:
                //发布话题
                fragment = new PublishBulletinFragment();
                break;
            case 28:
                //我的上课--尚未完成
                fragment = new MyStudyLessonsFragment();
                break;
            case 29:
                //我的上课--全部完成
                fragment = new MyCompletedLessonsFragment();
                break;
            case 30://我的地址
                fragment = new MyAddressFragment();
                break;
            case 31://我的地址明细
                fragment = new MyAddressDetailFragment();
                break;
            case 32://选择城市
                fragment = new SelectCityFragment();
                break;
            case 33://选择地区
                fragment = new ChooseAddressFragment();
                break;
            default:
                break;
        }
        // A null return means the code matched no case; nothing is logged or thrown.
        return fragment;
    }
}
