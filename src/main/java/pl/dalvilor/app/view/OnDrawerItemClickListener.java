/*
 * Callback that DrawerItemAdapter invokes with the position of the tapped row.
 */
package pl.dalvilor.app.view;

public interface OnDrawerItemClickListener {
    void onClick(int position);
}
