/*
 * One row of the side menu: a title and an icon inflated from item_navigation_drawer, plus a
 * selection flag of its own. The owner sets text, color and icon through setItemData, which loads
 * the icon with Picasso, or through setItemDataWithIcons, which sets it directly. getText reads
 * the label back.
 */
package com.dordario.shop.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordario.shop.R;
import com.squareup.picasso.Picasso;

public class NavigationDrawerItem extends RelativeLayout {

  private LayoutInflater layoutInflater;
  private TextView title;
  private ImageView icon;
  /**
   * Overrides View's own selected state: isSelected and setSelected use only this field and do not
   * call super, so changing it neither updates the drawable state nor redraws; the owner repaints
   * the row through the data setters.
   */
  private boolean selected = false;
  private Context context;

  public NavigationDrawerItem(Context context) {
    super(context);
    this.context = context;
    initializeViews();
  }

  public NavigationDrawerItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initializeViews();
  }

  public NavigationDrawerItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initializeViews();
  }

  /**
   * Runs from every constructor, so title and icon are bound before any setter can use them.
   */
  private void initializeViews() {
    layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(R.layout.item_navigation_drawer, this, true);
    title = ((TextView) findViewById(R.id.tv_nav_title));
    icon = ((ImageView) findViewById(R.id.iv_nav_icon));
  }

  public void setItemData(String title, int iconId, int color) {
    this.title.setText(title);
    this.title.setTextColor(color);
    // Picasso fills icon asynchronously, so the image may appear after this call returns.
    Picasso.with(context).load(iconId).into(icon);
  }

  public void setItemDataWithIcons(String title, int iconId, int color) {
    this.title.setText(title);
    this.title.setTextColor(color);
    icon.setImageResource(iconId);
  }

  public String getText() {
    return this.title.getText().toString();
  }

  @Override public boolean isSelected() {
    return selected;
  }

  @Override public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
