/*
 * Feeds a ViewPager from a list of DoodleFragmentOne pages and lets the whole list be swapped at
 * run time. replaceFragments first removes every fragment held by the given FragmentManager, not
 * only this adapter's pages. It then installs the new list and notifies the pager, so the pager
 * asks getItem for fresh pages.
 */
package com.solnevia.xuesitang.biz.newboradview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.solnevia.xuesitang.bean.DetailRequestBean;

import java.util.List;

public class NewFragmentPagerAdapter extends FragmentPagerAdapter {


    public List<DoodleFragmentOne> fragments;
    public FragmentManager fragmentManager;
    public DetailRequestBean detailRequest;

    public NewFragmentPagerAdapter(FragmentManager fm, List<DoodleFragmentOne> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    /**
     * 移除已添加的 Fragment 并替换为新的列表
     *
     * @param fragments
     */
    public void replaceFragments(List<DoodleFragmentOne> fragments) {

        if (this.fragments != null) {

            // Skipped when the adapter had no list yet. commitAllowingStateLoss lets the removal
            // go through even after state is saved, and executePendingTransactions applies it at
            // once, so the old fragments are gone before notifyDataSetChanged makes the pager
            // rebuild.
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            List<Fragment> fragmentList = fragmentManager.getFragments();

            if (fragmentList != null) {
                for (Fragment frag : fragmentList) { // 移除所有Fragment
                    transaction.remove(frag);
                }
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

        }


        this.fragments = fragments;
        notifyDataSetChanged();

    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
