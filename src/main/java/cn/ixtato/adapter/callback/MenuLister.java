/*
 * Passes the position of the row whose menu was clicked.
 */
package cn.ixtato.adapter.callback;

/**
 * Told that the menu button of a row was clicked.
 */
public interface MenuLister {

	void onClickMenu(int position);
}
