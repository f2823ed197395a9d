/*
 * Shows the welcome layout as a plain page with no state of its own; newInstance ignores both of
 * its arguments and returns a new fragment.
 */
package lanrofen.pro.prodl.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lanrofen.pro.prodl.R;

public class WelcomeFragment extends Fragment {

  public static WelcomeFragment newInstance(String param1, String param2) {
    return new WelcomeFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_welcome, container, false);
  }
}
