/*
 * Shows two deposit device lists as pages of a ViewPager, with a radio group acting as tabs.
 * Checking a radio button moves the pager to its page. Selecting a page, by swiping or otherwise,
 * checks the radio button at the same child index, so the two controls follow each other by
 * position.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.DepositFragmentAdapter;
import com.bradavan.dtjingshuiqikuwa.fragment.DepositOneFragment;
import com.bradavan.dtjingshuiqikuwa.fragment.DepositTwoFragment;

import java.util.ArrayList;
import java.util.List;

//押金退还  待退还的设备 /不欠费的设备
public class DepositDeviceActivity extends BaseTitleActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    /**
     * The order matters: index 0 and index 1 have to match the order of the radio buttons inside
     * the group, because the pager and the group are matched by position.
     */
    private List<Fragment> fragmentList=null;
    private DepositFragmentAdapter depositFragmentAdapter=null;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_deposit_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getResources().getString(R.string.select_device_text));

        fragmentList=new ArrayList<>();
        fragmentList.add(new DepositOneFragment());
        fragmentList.add(new DepositTwoFragment());


        radioGroup.setOnCheckedChangeListener(this);

        depositFragmentAdapter=new DepositFragmentAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(depositFragmentAdapter);
        viewPager.addOnPageChangeListener(new DepositPager());
        //设置默认为第一个Fragment
        viewPager.setCurrentItem(0);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio ID is mapped to a fixed page index, and any other ID is ignored.
        switch (checkedId){
            case R.id.pay_deposit_radio:
                viewPager.setCurrentItem(0);
                break;
            case R.id.need_pay_deposit_radio:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }



    //Viewpage的切换事件
    private class DepositPager implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        //页面切换时同步选中对应的RadioButton
        @Override
        public void onPageSelected(int position) {
             // Casts the child at this position to RadioButton, so the group's children must be
             // radio buttons in page order. Checking it calls onCheckedChanged, which asks for the
             // page that is already shown.
             RadioButton radioButton=(RadioButton) radioGroup.getChildAt(position);
             radioButton.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


}
