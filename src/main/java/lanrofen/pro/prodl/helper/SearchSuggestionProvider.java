package lanrofen.pro.prodl.helper;

import android.content.SearchRecentSuggestionsProvider;

import lanrofen.pro.prodl.R;

/**
 * Keeps the recent queries of the URL bar for its suggestions.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    @Override
    public boolean onCreate() {
        // Must run before super.onCreate, which fails when no authority and mode have been set.
        setupSuggestions(getContext().getString(R.string.search_suggestion_provider_authority), DATABASE_MODE_QUERIES);
        return super.onCreate();
    }
}
