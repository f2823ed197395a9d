/*
 * Lets the user pick a colour theme by paging through a ThemePagerAdapter, and saves the chosen
 * index as themeKey in the package-named preferences. It then restarts the main screen in a fresh
 * task. The saved index is the pager item modulo 6, one of the six ThemeColorEnum values.
 */
package lanrofen.pro.prodl.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.adapter.ThemePagerAdapter;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener {
    public ViewPager pager;

    public enum ThemeColorEnum {
        BLACK(0), BLUE(1), RED_LIGHT(2), RED_DARK(3), GREEN(4), PURPLE(5);

        private final int value;

        ThemeColorEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        pager = (ViewPager) findViewById(R.id.pager);
        ThemePagerAdapter adapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The adapter also receives page changes, besides supplying the pages.
        pager.addOnPageChangeListener(adapter);
        // 3000 is a multiple of 6, so the first page shown maps to index 0, BLACK, and the user
        // can swipe far in either direction.
        pager.setCurrentItem(3000);
        findViewById(R.id.button_choose_theme).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For example, item 3004 stores 3004 % 6 = 4, which is GREEN's value.
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                .putInt("themeKey", pager.getCurrentItem() % 6).apply();
        // The main screen reads the theme only when it is created, so it is started afresh.
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so no screen drawn with the
        // old theme stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
