/*
 * A horizontal address bar that inflates a layout holding a SearchView, a progress bar and a
 * navigate button, then restyles the SearchView's inner views. setUrl records the current URL.
 * showPopup later looks that URL up in the bookmark DAO to pick which menu the button's popup
 * shows. One registered URLInputListener hears when that popup opens and closes.
 */
package lanrofen.pro.prodl.widget;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.SystemUtils;
import com.brivotra.mysdk.widget.IconPopupMenu;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.database.dao.BookmarkDao;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.model.SiteModel;

public class URLInput extends LinearLayout {
    public static final String TAG = URLInput.class.getSimpleName();
    private ProgressBar mProgressBar;
    private SearchView mSearchView;
    private String mUrl;
    private IconPopupMenu mPopupMenu;
    private ImageButton mImageButtonNavigate;
    // Listener.
    private URLInputListener mListener;

    /**
     * Replaces any earlier listener instead of adding one. Null is allowed because every callback
     * site checks for it.
     */
    public void addURLInputListener(URLInputListener listener) {
        mListener = listener;
    }

    public URLInput(Context context) {
        super(context);
        init();
    }

    public URLInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public URLInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates url_input with this LinearLayout as parent, so the findViewById lookups below
        // must come after this call.
        inflate(getContext(), R.layout.url_input, this);
        setOrientation(HORIZONTAL);

        mSearchView = (SearchView) findViewById(R.id.search_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mImageButtonNavigate = (ImageButton) findViewById(R.id.image_button_navigate);
        mProgressBar.setMax(100);
        setupSearchView();
        // The popup is anchored to mImageButtonNavigate, so the button has to be looked up before
        // this runs.
        setupPopupMenu();

        mImageButtonNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified only after the popup is shown. The matching dismiss
                // callback comes later from the popup's dismiss listener.
                showPopup();
                if (mListener != null) {
                    mListener.onMenuPopupShow();
                }
            }
        });
    }

    private void setupSearchView() {
        if (mSearchView != null) {
            mSearchView.setQueryHint(getContext().getString(R.string.search_video));
            mSearchView.setIconifiedByDefault(false);

            // The SearchView's internal child ids are resolved by name at runtime. If a name is
            // not found, the lookup yields no view, so each view is restyled only when it exists.
            int searchEditTextId = mSearchView.getContext().getResources()
                    .getIdentifier("search_src_text", "id", getContext().getPackageName());
            EditText searchEditText = (EditText) mSearchView.findViewById(searchEditTextId);
            if (searchEditText != null) {
                searchEditText.setTextColor(SystemUtils.getColor(getContext(), android.R.color.black));
            }
            int searchPlateId = mSearchView.getContext().getResources()
                    .getIdentifier("search_plate", "id", getContext().getPackageName());
            View searchPlate = mSearchView.findViewById(searchPlateId);
            if (searchPlate != null) {
                searchPlate.setBackgroundResource(R.drawable.search_view_bg);
            }
            int searchIconId = mSearchView.getContext().getResources()
                    .getIdentifier("search_mag_icon", "id", getContext().getPackageName());
            ImageView searchIcon = (ImageView) mSearchView.findViewById(searchIconId);
            if (searchIcon != null) {
                // Zero-size layout params collapse the magnifier icon so it takes no space.
                searchIcon.setLayoutParams(new LayoutParams(0, 0));
            }
        }
    }

    public void setSearchQueryListener(SearchView.OnQueryTextListener listener) {
        mSearchView.setOnQueryTextListener(listener);
    }

    public void setSearchManager(Activity context) {
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(context.getComponentName()));
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // Reaching the max of 100 immediately resets the bar to 0, so a finished load leaves it
        // empty. For example, 40 shows 40%, while 100 shows nothing.
        if (progress == 100) {
            mProgressBar.setProgress(0);
        }
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public void setUrl(String url) {
        // The field is set before setQuery, so showPopup sees the new URL even if setQuery throws
        // OutOfMemoryError. That error is logged rather than rethrown.
        mUrl = url;
        try {
            mSearchView.setQuery(mUrl, false);
        } catch (OutOfMemoryError ex) {
            Logging.writeErrorLog(TAG, ex.toString());
        }
    }

    public void setPopupMenuListener(IconPopupMenu.OnMenuItemClickListener listener) {
        mPopupMenu.setOnMenuItemClickListener(listener);
    }

    private void setupPopupMenu() {
        mPopupMenu = new IconPopupMenu(getContext(), mImageButtonNavigate);
        mPopupMenu.setOnDismissListener(new IconPopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(IconPopupMenu menu) {
                if (mListener != null) {
                    mListener.onMenuPopupDismiss();
                }
            }
        });
    }

    public void showPopup() {
        // Clear first.
        mPopupMenu.getMenu().clear();
        if (!TextUtils.isEmpty(mUrl)) {
            // If a bookmark matches mUrl, the bookmark variant of the menu is used. Otherwise, and
            // for an empty or null URL, the plain navigate menu is used.
            BookmarkDao bookmarkDao = (BookmarkDao) DaoFactory.getDao(1);
            SiteModel data = bookmarkDao.getBookmarkViaURL(mUrl);
            if (data != null) {
                mPopupMenu.inflate(R.menu.menu_url_input_navigate_bookmark);
            } else {
                mPopupMenu.inflate(R.menu.menu_url_input_navigate);
            }
        } else {
            mPopupMenu.inflate(R.menu.menu_url_input_navigate);
        }
        mPopupMenu.show();
    }

    /**
     * onMenuPopupShow fires after each button-triggered show. onMenuPopupDismiss fires whenever
     * the popup closes.
     */
    public interface URLInputListener {
        void onMenuPopupShow();

        void onMenuPopupDismiss();
    }
}
