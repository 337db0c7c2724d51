package de.telderex.app.lfi.common;

import android.view.View;

/**
 * Tablet menu entry; opens its activity through openActivity, which also sets startingOwnActivity.
 */
class MenuItemClickListener implements View.OnClickListener {

    final BaseActivity activity;
    final Class menuClass;

    MenuItemClickListener(BaseActivity activity, Class menuClass) {
        this.activity = activity;
        this.menuClass = menuClass;
    }

    @Override
    public void onClick(View view) {
        activity.openActivity(menuClass);
    }
}
