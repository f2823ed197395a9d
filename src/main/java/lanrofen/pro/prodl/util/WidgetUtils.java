/*
 * Maps a stored theme code to styling. setTheme reads the code from the app's private preferences
 * file, which is named after the package, and applies the matching app style to a context.
 * setActionBarTheme takes a code from the caller and paints the support action bar with a matching
 * system color. Both compare against the same ThemeActivity.ThemeColorEnum values, so a code that
 * matches none of them leaves the theme or bar as it was.
 */
package lanrofen.pro.prodl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.ui.activity.ThemeActivity;

public class WidgetUtils {

  private static final String TAG = WidgetUtils.class.getSimpleName();

  /**
   * Set theme.
   *
   * @param context Context.
   */
  public static void setTheme(Context context) {
    // The style only affects views inflated afterwards, so an activity must call this before
    // setContentView; whatever saves the user's choice must use this same file name and the
    // "themeKey" key for it to be read here.
    SharedPreferences sharedPreference = context.getSharedPreferences(context.getPackageName(),
        Context.MODE_PRIVATE);
    // If no code has been saved yet, the BLACK value is returned, so a fresh install gets
    // BlackTheme.
    int themeCode = sharedPreference.getInt("themeKey",
        ThemeActivity.ThemeColorEnum.BLACK.getValue());

    // Choose theme.
    if (themeCode == ThemeActivity.ThemeColorEnum.BLUE.getValue()) {
      context.setTheme(R.style.BlueTheme);
    } else if (themeCode == ThemeActivity.ThemeColorEnum.RED_LIGHT.getValue()) {
      context.setTheme(R.style.RedTheme);
    } else if (themeCode == ThemeActivity.ThemeColorEnum.RED_DARK.getValue()) {
      context.setTheme(R.style.RedDarkTheme);
    } else if (themeCode == ThemeActivity.ThemeColorEnum.GREEN.getValue()) {
      context.setTheme(R.style.GreenTheme);
    } else if (themeCode == ThemeActivity.ThemeColorEnum.PURPLE.getValue()) {
      context.setTheme(R.style.PurpleTheme);
    } else if (themeCode == ThemeActivity.ThemeColorEnum.BLACK.getValue()) {
      context.setTheme(R.style.BlackTheme);
    }
  }

  /**
   * Set theme for ActionBar.
   *
   * @param context Context
   * @param themeCode Theme code
   */
  public static void setActionBarTheme(AppCompatActivity context, int themeCode) {
    // Precondition: the activity has a support action bar, since each branch uses
    // getSupportActionBar's result directly.
    if (themeCode == ThemeActivity.ThemeColorEnum.BLUE.getValue()) {
      context.getSupportActionBar().setBackgroundDrawable(
          new ColorDrawable(context.getResources().getColor(android.R.color.holo_blue_dark)));
    } else if (themeCode == ThemeActivity.ThemeColorEnum.RED_LIGHT.getValue()) {
      context.getSupportActionBar().setBackgroundDrawable(
          new ColorDrawable(context.getResources().getColor(android.R.color.holo_red_light)));
    } else if (themeCode == ThemeActivity.ThemeColorEnum.RED_DARK.getValue()) {
      context.getSupportActionBar().setBackgroundDrawable(
          new ColorDrawable(context.getResources().getColor(android.R.color.holo_red_dark)));
    } else if (themeCode == ThemeActivity.ThemeColorEnum.GREEN.getValue()) {
      context.getSupportActionBar().setBackgroundDrawable(
          new ColorDrawable(context.getResources().getColor(android.R.color.holo_green_dark)));
    } else if (themeCode == ThemeActivity.ThemeColorEnum.PURPLE.getValue()) {
      context.getSupportActionBar().setBackgroundDrawable(
          new ColorDrawable(context.getResources().getColor(android.R.color.holo_purple)));
    } else if (themeCode == ThemeActivity.ThemeColorEnum.BLACK.getValue()) {
      context.getSupportActionBar()
          .setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.black)));
    }
  }
}
