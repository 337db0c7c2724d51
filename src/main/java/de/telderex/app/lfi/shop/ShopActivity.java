/*
 * Hosts the shop list. It sets its title, menu entry and layout before the base onCreate runs. It
 * adds a ShopFragment to the container only when there is no saved state, because after recreation
 * the fragment manager restores the existing fragment.
 */
package de.telderex.app.lfi.shop;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;

public class ShopActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		title = getString(R.string.menubar_title_shop);
		menuTextId = R.id.MENU_TEXT_SHOP;
		setContentView(R.layout.shop);
		
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState == null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.shopContainer, new ShopFragment());
			ft.commit();
			
		}
		
		getFragmentManager().addOnBackStackChangedListener(this);
	}



	@Override
	public void onBackStackChanged() {
		
	}

}
