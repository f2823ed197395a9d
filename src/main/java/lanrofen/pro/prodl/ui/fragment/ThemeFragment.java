/*
 * One page of a theme picker: it shows a colour swatch chosen by position and scales the page's
 * root layout. newInstance packs the position and scale into the arguments, and onCreateView reads
 * them back to pick the drawable and set the scale.
 */
package lanrofen.pro.prodl.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.ui.activity.ThemeActivity;
import lanrofen.pro.prodl.widget.ThemeLinearLayout;

public class ThemeFragment extends Fragment {

  public static Fragment newInstance(ThemeActivity context, int pos,
      float scale) {
    Bundle b = new Bundle();
    b.putInt("pos", pos);
    b.putFloat("scale", scale);
    // Fragment.instantiate builds the fragment and attaches the Bundle as its arguments.
    return Fragment.instantiate(context, ThemeFragment.class.getName(), b);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // With no container there is no parent to attach to, so no view is created.
    if (container == null) {
      return null;
    }
    View rootView = inflater.inflate(R.layout.fragment_theme, container, false);

    View viewColor = rootView.findViewById(R.id.color_review);
    // pos is compared with each ThemeColorEnum value; if none matches, the swatch keeps the
    // background set in the layout.
    int pos = this.getArguments().getInt("pos");
    // Check color
    if (pos == ThemeActivity.ThemeColorEnum.BLACK.getValue()) {
    viewColor.setBackgroundResource(R.drawable.round_shape_black);
    } else if (pos == ThemeActivity.ThemeColorEnum.BLUE.getValue()) {
      viewColor.setBackgroundResource(R.drawable.round_shape_blue);
    } else if (pos == ThemeActivity.ThemeColorEnum.RED_LIGHT.getValue()) {
      viewColor.setBackgroundResource(R.drawable.round_shape_red);
    } else if (pos == ThemeActivity.ThemeColorEnum.RED_DARK.getValue()) {
      viewColor.setBackgroundResource(R.drawable.round_shape_red_dark);
    } else if (pos == ThemeActivity.ThemeColorEnum.GREEN.getValue()) {
      viewColor.setBackgroundResource(R.drawable.round_shape_green);
    } else if (pos == ThemeActivity.ThemeColorEnum.PURPLE.getValue()) {
      viewColor.setBackgroundResource(R.drawable.round_shape_purple);
    }

    ThemeLinearLayout root = (ThemeLinearLayout) rootView.findViewById(R.id.root);
    float scale = this.getArguments().getFloat("scale");
    // The same factor is applied to both axes through setScaleBoth.
    root.setScaleBoth(scale);
    return rootView;
  }

}
