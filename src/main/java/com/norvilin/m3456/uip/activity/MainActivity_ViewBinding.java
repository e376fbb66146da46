/*
 * Connects MainActivity to its layout. The constructor looks up the container, tab icons, tab
 * labels and bottom bar by id and stores them in the activity's fields. It also attaches
 * debouncing click listeners to the three tab views, which call onMainTabClick, onCourseTabClick
 * and onMineTabClick. unbind nulls every field it set, detaches the three listeners, and throws if
 * called a second time. Create it on the UI thread after setContentView, because lookups start
 * from the window's decor view.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The three tab views are held here so unbind can remove their listeners; only tab_main is also
   * stored in the activity, as tabMain.
   */
  private View tabMainView;

  private View tabCourseView;

  private View tabMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
    target.iconMain = Utils.findRequiredViewAsType(source, R.id.tab_main_icon, "field 'iconMain'", ImageView.class);
    target.textMain = Utils.findRequiredViewAsType(source, R.id.tab_main_text, "field 'textMain'", TextView.class);
    target.iconMine = Utils.findRequiredViewAsType(source, R.id.tab_mine_icon, "field 'iconMine'", ImageView.class);
    target.textMine = Utils.findRequiredViewAsType(source, R.id.tab_mine_text, "field 'textMine'", TextView.class);
    target.iconCourse = Utils.findRequiredViewAsType(source, R.id.tab_course_icon, "field 'iconCourse'", ImageView.class);
    target.textCourse = Utils.findRequiredViewAsType(source, R.id.tab_course_text, "field 'textCourse'", TextView.class);
    target.bottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    // The description names both the field and the method, so a missing id reports every binding
    // that needed it.
    view = Utils.findRequiredView(source, R.id.tab_main, "field 'tabMain' and method 'onMainTabClick'");
    target.tabMain = view;
    tabMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainTabClick();
      }
    });
    // tab_course and tab_mine get listeners only; the activity holds no field for either view.
    view = Utils.findRequiredView(source, R.id.tab_course, "method 'onCourseTabClick'");
    tabCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine, "method 'onMineTabClick'");
    tabMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineTabClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The first unbind sets target to null, which makes any later call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.iconMain = null;
    target.textMain = null;
    target.iconMine = null;
    target.textMine = null;
    target.iconCourse = null;
    target.textCourse = null;
    target.bottomBar = null;
    target.tabMain = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    tabMainView.setOnClickListener(null);
    tabMainView = null;
    tabCourseView.setOnClickListener(null);
    tabCourseView = null;
    tabMineView.setOnClickListener(null);
    tabMineView = null;
  }
}
