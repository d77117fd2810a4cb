/*
 * Feeds a ViewPager2 with tab fragments. The tab count comes from the constructor, and position 1
 * is the TabFragmentMeusJogos tab.
 */
package br.com.telreto.lotterywheeling.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class PagerAdapter extends FragmentStateAdapter {

	private int mNumOfTabs;

	public PagerAdapter(FragmentActivity fa, int numOfTabs) {
		super(fa);
		mNumOfTabs = numOfTabs;

	}

	@Override
	public Fragment createFragment(int position) {
		// Every position other than 1, including 0 and any index of 2 or more, gets a fresh
		// TabFragmentHome.
		switch (position) {
			case 1:
				return new TabFragmentMeusJogos();
			default:
				return new TabFragmentHome();
		}
	}

	@Override
	public int getItemCount() {
		return mNumOfTabs;
	}

}
